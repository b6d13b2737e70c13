/*
 * Holds one item's details as a data class, including prices, preview settings, media file lists
 * and pages; VsmApiMap wraps a list of these.
 */
package com.zenvifen.vsheetmusic.network

/**
 * Four lists default to empty while pages has no default; pdf_preview, start_page,
 * last_preview_page and parent may be null.
 */
data class VsmApiItemDetails (
    val id: String,
    val title: String,
    val link: String,
    val author: String,
    val pdf_preview: VsmApiItemDetailsPdfPreview?,
    val Mp3_files: List<VsmApiMp3Files> = listOf(),
    val Mp3_acc_files: List<VsmApiMp3AccFiles> = listOf(),
    val rating: Int,
    val price: Double,
    val memberPrice: Double,
    val iOSInAppPurchaseTier: Int,
    val iOSMemberInAppPurchaseTier: Int,
    val instruments: String,
    val subinstruments: String,
    val skill: String,
    val genres: String,
    val pages: List<VsmApiPages>,
    val PDFs: List<VsmApiPdfs> = listOf(),
    val IDs: List<String> = listOf(),
    val pubDate: Long,
    val display: String,
    val display_url: String,
    val start_page: Int?,
    val last_preview_page: Int?,
    val small_icon: String,
    val keywords: String,
    val has_pdf: Int,
    val parent: String?,
    val is_refunded: Int,
)
