/*
 * Room entity linking an item_id to a folder by its name; both columns are indexed but not unique,
 * so duplicate pairs can be stored.
 */
package com.zenvifen.vsheetmusic.database

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(tableName = "folders_items_table", indices = [Index(value = ["folder_name"]), Index(value = ["item_id"])])
data class FoldersItems(
    @PrimaryKey(autoGenerate = true) var uid: Long = 0,
    var folder_name: String = "", // Folder name
    var item_id: String = ""
)
