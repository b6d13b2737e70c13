/*
 * Login reply: errorCode and member fields as strings, sync switches as Ints, itemsList as one
 * String.
 */
package com.zenvifen.vsheetmusic.network

data class VsmLoginUser(
    val errorCode: String,
    val memberFlag: String,
    val memberID: String,
    val membershipExpirationDate: String,
    val memberStatus: String,
    val isMainAutoSyncOn: Int,
    val isAutoSyncOn: Int,
    val itemsList: String
)
