/*
 * Pairs a name with a file string in one mutable data class.
 */
package com.zenvifen.vsheetmusic.network

data class SelectedItemDetails(
    var name: String,
    var file: String
)
