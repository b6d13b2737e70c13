package com.zenvifen.vsheetmusic.database

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Several rows may share one item_id; only uid is unique.
 */
@Entity
data class Mp3AccFilesSingleFiles(
    @PrimaryKey(autoGenerate = true)
    var uid: Long = 0,
    var item_id: String = "",
    var title: String = "",
    var url:String = "",
    var file:String = "", // file name
)
