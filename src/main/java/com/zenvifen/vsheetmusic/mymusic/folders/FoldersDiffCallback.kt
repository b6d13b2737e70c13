/*
 * Tells DiffUtil how to compare folder rows: matching ids mean the same row, and equality of the
 * whole row decides whether it needs redrawing.
 */
package com.zenvifen.vsheetmusic.mymusic.folders

import androidx.recyclerview.widget.DiffUtil

class FoldersDiffCallback : DiffUtil.ItemCallback<DataFolder>() {

    override fun areItemsTheSame(oldFolder: DataFolder, newFolder: DataFolder): Boolean {
        return oldFolder.id == newFolder.id
    }

    override fun areContentsTheSame(oldFolder: DataFolder, newFolder: DataFolder): Boolean {
        return oldFolder == newFolder
    }
}
