/*
 * Describes one stored catalog item for Room, held as a row of items_table, with its identity,
 * descriptive text, prices, page counts, local file path and status flags. Room maps each
 * constructor property to a column of the same name. Each @ColumnInfo default is the column
 * default in the database schema, while the Kotlin default is used when an object is built in
 * code. A new object keeps uid = 0, which Room's autoGenerate treats as unset, so SQLite assigns
 * the key on insert.
 */
package com.zenvifen.vsheetmusic.database

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * The unique index on item_id means a second row with an existing item_id violates the constraint
 * on insert, while uid stays the internal row key. The plain indexes on item_title, authorized and
 * parent serve queries that filter or sort on those columns. Room stores the Boolean flags as
 * integers 0 or 1, which is why their column defaults are "0". The schema and code defaults differ
 * for tempo: a row inserted without it gets 0, but an object built in code takes the current time
 * in whole seconds, so 12345 ms becomes 12.
 */
@Entity(tableName = "items_table", indices = [Index(value = ["item_id"], unique = true), Index(value = ["item_title"]), Index(value = ["authorized"]), Index(value = ["parent"])])
data class Items(

        @PrimaryKey(autoGenerate = true)
        var uid: Long = 0,

        var item_id: String = "",

        @ColumnInfo(defaultValue = "''")
        var item_title: String = "",

        @ColumnInfo(defaultValue = "''")
        var item_link: String = "",

        @ColumnInfo(defaultValue = "''")
        var item_author: String = "",

        @ColumnInfo(defaultValue = "''")
        var item_pdf_preview: String = "",

        @ColumnInfo(defaultValue = "0")
        var item_rating: Int = 0,

        @ColumnInfo(defaultValue = "0.00")
        var item_price: Double = 0.0,

        @ColumnInfo(defaultValue = "0.00")
        var item_memberPrice: Double = 0.0,

        @ColumnInfo(defaultValue = "0")
        var item_iOSInAppPurchaseTier: Int = 0,

        @ColumnInfo(defaultValue = "0")
        var item_iOSMemberInAppPurchaseTier: Int = 0,

        @ColumnInfo(defaultValue = "''")
        var item_instruments: String = "",

        @ColumnInfo(defaultValue = "''")
        var item_subinstruments: String = "",

        @ColumnInfo(defaultValue = "''")
        var item_skill: String = "",

        @ColumnInfo(defaultValue = "''")
        var item_genres: String = "",

        @ColumnInfo(defaultValue = "0")
        var item_pubDate: Long = 0,

        @ColumnInfo(defaultValue = "''")
        var item_display: String = "",

        @ColumnInfo(defaultValue = "''")
        var item_display_url: String = "",

        @ColumnInfo(defaultValue = "1")
        var item_tot_pages: Int = 1,

        @ColumnInfo(defaultValue = "1")
        var item_start_page: Int = 1,

        @ColumnInfo(defaultValue = "2")
        var item_last_preview_page: Int = 2,

        @ColumnInfo(defaultValue = "''")
        var item_small_icon: String = "",

        @ColumnInfo(defaultValue = "''")
        var item_keywords: String = "",

        @ColumnInfo(defaultValue = "''")
        var pdf_file: String = "",

        @ColumnInfo(defaultValue = "0")
        var item_has_mp3: Int = 0,

        @ColumnInfo(defaultValue = "0")
        var pubTempo: Long = 0,

        // Creation time in seconds
        @ColumnInfo(defaultValue = "0")
        val tempo: Long = System.currentTimeMillis() / 1000,

        @ColumnInfo(defaultValue = "0")
        var tempo_update: Long = 0,

        @ColumnInfo(defaultValue = "0")
        var selected: Boolean = false,

        @ColumnInfo(defaultValue = "0")
        var stored: Boolean = false,

        @ColumnInfo(defaultValue = "0")
        var authorized: Boolean = false,

        @ColumnInfo(defaultValue = "0")
        var purchased: Boolean = false,

        @ColumnInfo(defaultValue = "0")
        var purchased_inapp: Boolean = false,

        @ColumnInfo(defaultValue = "0")
        var purchase_stored: Boolean = false,

        @ColumnInfo(defaultValue = "0")
        var local_content: Boolean = false,

        @ColumnInfo(defaultValue = "0")
        var has_pdf: Int = 0,

        @ColumnInfo(defaultValue = "0")
        var is_interactive: Int = 0,

        @ColumnInfo(defaultValue = "0")
        var is_refunded: Int = 0,

        @ColumnInfo(defaultValue = "''")
        var parent: String = "",

        @ColumnInfo(defaultValue = "0")
        var imported: Boolean = false,

        @ColumnInfo(defaultValue = "0")
        var downloaded: Boolean = false
)
