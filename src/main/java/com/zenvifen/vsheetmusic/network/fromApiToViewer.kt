/*
 * Pairs an item id with optional Items and an optional list of offer ids.
 */
package com.zenvifen.vsheetmusic.network

import com.zenvifen.vsheetmusic.database.Items

data class fromApiToViewer (
    val itemId: String,
    val items: Items?,
    val offerIds: List<String>?
)
