package com.zenvifen.vsheetmusic.database

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "app_prefs")
data class AppPrefs(
    @PrimaryKey (autoGenerate = true) var uid: Long = 0,
    var review_trigger_count: Int = 0,
    var review_done: Boolean = false,
    var doubletap_warn: Boolean = false,
    var almelia_warn: Boolean = false,
    var firebase_token: String = "",
    var firebase_token_stored: Boolean = false,
    val first_launch_tempo: Long = 0L
)
