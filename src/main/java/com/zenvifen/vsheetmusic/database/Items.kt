package com.zenvifen.vsheetmusic.database

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor. tempo is
 * fixed when the object is built and copy() keeps it unless overridden. Because equals and
 * hashCode cover every field, including tempo, two otherwise identical items created in different
 * seconds compare unequal.
 */
data class Items(

        var uid: Long = 0,

        var item_id: String = "",

        var item_title: String = "",

        var item_link: String = "",

        var item_author: String = "",

        var item_pdf_preview: String = "",

        var item_rating: Int = 0,

        var item_price: Double = 0.0,

        var item_memberPrice: Double = 0.0,

        var item_iOSInAppPurchaseTier: Int = 0,

        var item_iOSMemberInAppPurchaseTier: Int = 0,

        var item_instruments: String = "",

        var item_subinstruments: String = "",

        var item_skill: String = "",

        var item_genres: String = "",

        var item_pubDate: Long = 0,

        var item_display: String = "",

        var item_display_url: String = "",

        var item_tot_pages: Int = 1,

        var item_start_page: Int = 1,

        var item_last_preview_page: Int = 2,

        var item_small_icon: String = "",

        var item_keywords: String = "",

        var pdf_file: String = "",

        var item_has_mp3: Int = 0,

        var pubTempo: Long = 0,

        // Creation time in seconds
        val tempo: Long = System.currentTimeMillis() / 1000,

        var tempo_update: Long = 0,

        var selected: Boolean = false,

        var stored: Boolean = false,

        var authorized: Boolean = false,

        var purchased: Boolean = false,

        var purchased_inapp: Boolean = false,

        var purchase_stored: Boolean = false,

        var local_content: Boolean = false,

        var has_pdf: Int = 0,

        var is_interactive: Int = 0,

        var is_refunded: Int = 0,

        var parent: String = "",

        var imported: Boolean = false,

        var downloaded: Boolean = false
)
