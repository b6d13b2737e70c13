package com.zenvifen.vsheetmusic.database

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * section_title is unique across all items, not per item_id, so a repeated title conflicts.
 */
@Entity(tableName = "mp3_files", indices = [Index(value = ["section_title"], unique = true),Index(value = ["item_id"])])
data class Mp3Files(

    @PrimaryKey(autoGenerate = true)
    var uid: Long = 0,

    var item_id:String = "",

    var section_title:String = ""
)
