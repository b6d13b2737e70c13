/*
 * Reply body for calls whose only decoded result is an errorCode string.
 */
package com.zenvifen.vsheetmusic.network

data class VsmErrorCode(
    val errorCode: String
)
