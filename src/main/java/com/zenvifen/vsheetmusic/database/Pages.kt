package com.zenvifen.vsheetmusic.database

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * item_id is only indexed, and count defaults to 0.
 */
@Entity(tableName = "pages_table", indices = [Index(value = ["item_id"])])
data class Pages(
    @PrimaryKey(autoGenerate = true)
    var uid: Long = 0,

    var item_id: String = "",

    var name: String = "",

    var count: Int = 0
)
