/*
 * Links a PDF item's ID to its annotations and jumps, both kept as plain strings.
 */
package com.zenvifen.vsheetmusic.network

data class AccountSyncPdfMediaItems (
    val uniqueID: String = "",
    val pdfAnnotations: String = "",
    val pdfJumps: String = ""
) {}
