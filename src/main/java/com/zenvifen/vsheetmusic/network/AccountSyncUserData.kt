/*
 * Groups user settings with lists of folders, PDF items and downloads; only the settings have no
 * default, so every construction must pass them.
 */
package com.zenvifen.vsheetmusic.network

data class AccountSyncUserData(
    var userSettings: AccountSyncUserSettings,
    var musicItemFolders: List<AccountSyncMusicItemFolders> = emptyList(),
    val pdfMediaItems: List<AccountSyncPdfMediaItems> = emptyList(),
    var websiteDownloads: List<String> = emptyList()
) {}
