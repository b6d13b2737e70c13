package com.zenvifen.vsheetmusic.mymusic.viewer

import androidx.recyclerview.widget.DiffUtil

class ItemsSelectionDiffCallback : DiffUtil.ItemCallback<DataItemSelection>() {
    /**
     * Items match by id alone; any differing field in the wrapped item counts as changed content.
     */
    override fun areItemsTheSame(oldFolder: DataItemSelection, newFolder: DataItemSelection)= oldFolder.id == newFolder.id
    override fun areContentsTheSame(oldFolder: DataItemSelection, newFolder: DataItemSelection) = oldFolder == newFolder
}
