/*
 * One smart folder drill entry keyed by a numeric uid, with itemCount held as text.
 */
package com.zenvifen.vsheetmusic.mymusic.smartfolders

data class SmartFolderDrill(

    var uid: Long,

    var drill: String,

    var itemCount: String,

    var drillTitle: String,

    var origDrill: String,
)
