package com.zenvifen.vsheetmusic.database

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * The index is not unique, so one item_id can have many included_id rows.
 */
@Entity(tableName = "offer_ids_table", indices = [Index(value = ["item_id"])])
data class OfferIds(

    @PrimaryKey(autoGenerate = true)
    var uid: Long = 0,

    var item_id:String = "",

    var included_id:String = ""
)
