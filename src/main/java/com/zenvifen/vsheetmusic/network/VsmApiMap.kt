/*
 * Pairs a success flag with a list of VsmApiItemDetails records.
 */
package com.zenvifen.vsheetmusic.network

data class VsmApiMap (
    val success: Boolean,
    val items: List<VsmApiItemDetails>
)
