/*
 * Room entity for a named folder, keeping a count of its items and the time the object was built.
 */
package com.zenvifen.vsheetmusic.database

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * The unique index on folder_name makes a second row with the same name a conflict; tempo
 * truncates, so 3999 ms becomes 3 s.
 */
@Entity(tableName = "folders_table", indices = [Index(value = ["folder_name"], unique = true)])
data class Folders(
    @PrimaryKey(autoGenerate = true) var uid: Long = 0,
    var uniqueID: String = "",
    var folder_name: String = "",
    var items_count: Int = 0, // number of items in folder
    val tempo: Long = System.currentTimeMillis() / 1000 // epoch time in seconds
)
