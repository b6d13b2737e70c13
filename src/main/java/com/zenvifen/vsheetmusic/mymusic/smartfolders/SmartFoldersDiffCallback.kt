/*
 * Lets a ListAdapter diff smart folders: the same id is the same row, and it rebinds only when the
 * whole folder value differs.
 */
package com.zenvifen.vsheetmusic.mymusic.smartfolders

import androidx.recyclerview.widget.DiffUtil

class SmartFoldersDiffCallback : DiffUtil.ItemCallback<SmartDataFolder>() {

    override fun areItemsTheSame(oldFolder: SmartDataFolder, newFolder: SmartDataFolder): Boolean {
        return oldFolder.id == newFolder.id
    }

    override fun areContentsTheSame(oldFolder: SmartDataFolder, newFolder: SmartDataFolder): Boolean {
        return oldFolder == newFolder
    }
}
