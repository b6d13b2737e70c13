package com.zenvifen.vsheetmusic.database

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Only item_id is indexed; the same url may be stored for several items.
 */
@Entity(tableName = "pdfs_table", indices = [Index(value = ["item_id"])])
data class Pdfs(

    @PrimaryKey(autoGenerate = true)
    var uid: Long = 0,

    var item_id:String = "",

    var source_id:String = "",

    var url: String = ""
)
