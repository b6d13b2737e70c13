/*
 * DiffUtil treats two rows as the same entry when their ids match, and as unchanged when the whole
 * wrappers compare equal.
 */
package com.zenvifen.vsheetmusic.mymusic.viewer

import androidx.recyclerview.widget.DiffUtil

class ItemsSelectionDiffCallback : DiffUtil.ItemCallback<DataItemSelection>() {
    override fun areItemsTheSame(oldItem: DataItemSelection, newItem: DataItemSelection)= oldItem.id == newItem.id
    override fun areContentsTheSame(oldItem: DataItemSelection, newItem: DataItemSelection) = oldItem == newItem
}
