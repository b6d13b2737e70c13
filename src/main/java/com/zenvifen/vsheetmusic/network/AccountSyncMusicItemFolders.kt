/*
 * Holds one music item folder; its item IDs share a single String rather than a list.
 */
package com.zenvifen.vsheetmusic.network

data class AccountSyncMusicItemFolders(
    var uniqueID: String = "",
    var attributes: Int = 0,
    var title: String = "",
    var type: Int = 0,
    var musicItemUniqueIDs: String = ""
) {}
