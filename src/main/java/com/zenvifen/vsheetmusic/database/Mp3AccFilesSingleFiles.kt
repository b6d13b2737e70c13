/*
 * Room entity for a titled file, with its url and file name, attached to an item_id.
 */
package com.zenvifen.vsheetmusic.database

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * item_id and file are indexed but neither is unique, so one item can own many rows.
 */
@Entity(tableName = "mp3_acc_files_single_files_table", indices = [Index(value = ["item_id"]), Index(value = ["file"])])
data class Mp3AccFilesSingleFiles(
    @PrimaryKey(autoGenerate = true)
    var uid: Long = 0,
    var item_id: String = "",
    var title: String = "",
    var url:String = "",
    var file:String = "", // file name
)
