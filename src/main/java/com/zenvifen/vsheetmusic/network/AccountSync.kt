/*
 * Bundles a sync reply's error code, integer timestamp and nested user data.
 */
package com.zenvifen.vsheetmusic.network

data class AccountSync (
    val errorCode: String,
    val timestamp: Int,
    val userData: AccountSyncUserData
) {}
