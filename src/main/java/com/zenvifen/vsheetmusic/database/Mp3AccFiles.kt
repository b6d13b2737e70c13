/*
 * Room entity giving an item_id a section_title; item_id is indexed but not unique, so one item
 * can have several rows.
 */
package com.zenvifen.vsheetmusic.database

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(tableName = "mp3_acc_files_table", indices = [Index(value = ["item_id"])])
data class Mp3AccFiles(
    @PrimaryKey(autoGenerate = true)
    var uid: Long = 0,
    var item_id: String = "",
    var section_title: String = ""
)
