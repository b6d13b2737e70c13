/*
 * Holds the preview url for VsmApiItemDetails, which defaults to empty when omitted.
 */
package com.zenvifen.vsheetmusic.network

data class VsmApiItemDetailsPdfPreview(
    val url: String = ""
)
