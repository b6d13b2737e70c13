/*
 * Carries the same text fields as SmartFolderDrill, without the uid.
 */
package com.zenvifen.vsheetmusic.mymusic.smartfolders

data class SmartFolderDrillSql(

    var drill: String,
    var itemCount: String,
    var drillTitle: String,
    var origDrill: String,
)
