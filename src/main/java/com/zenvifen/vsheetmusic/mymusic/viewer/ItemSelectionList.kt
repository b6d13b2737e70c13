/*
 * Holds one row's mutable display and state fields; uid also serves as the row's id when wrapped
 * as an item.
 */
package com.zenvifen.vsheetmusic.mymusic.viewer

data class ItemSelectionList(
    var uid: Long,
    var name: String,
    var file: String,
    var isHeader: Boolean,
    var icon: Int,
    var isMusic: Boolean,
    var isDownloadingStatus: Int,
    var isList: Boolean,
    var showArrow: Boolean,
    var disabled: Boolean
)
