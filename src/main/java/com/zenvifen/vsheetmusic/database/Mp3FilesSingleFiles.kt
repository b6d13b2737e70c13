package com.zenvifen.vsheetmusic.database

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Each url may appear once in the table, while item_id is indexed but not unique.
 */
@Entity(tableName = "mp3_files_single_files", indices = [Index(value = ["url"], unique = true),Index(value = ["item_id"])])
data class Mp3FilesSingleFiles(

    @PrimaryKey(autoGenerate = true)
    var uid: Long = 0,

    var item_id:String = "",

    var title:String = "",

    var url:String = "",

    var file:String = ""
)
