package com.zenvifen.vsheetmusic.database

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * tempo defaults to Unix seconds when the object is created, not when it is
 * inserted.
 */
@Entity(tableName = "open_transactions", indices = [Index(value = ["item_id"])])
data class OpenTransactions(
    @PrimaryKey(autoGenerate = true)
    var uid: Long = 0,
    var item_id:String = "",
    var email:String = "",
    var token: String = "",
    var order_id: String = "",
    val tempo: Long = System.currentTimeMillis()/1000
)
