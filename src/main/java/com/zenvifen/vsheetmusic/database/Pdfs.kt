package com.zenvifen.vsheetmusic.database

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Each url is stored once across all items. source_id has no index.
 */
@Entity(tableName = "pdfs", indices = [Index(value = ["url"], unique = true),Index(value = ["item_id"])])
data class Pdfs(

    @PrimaryKey(autoGenerate = true)
    var uid: Long = 0,

    var item_id:String = "",

    var source_id:String = "",

    var url: String = ""
)
