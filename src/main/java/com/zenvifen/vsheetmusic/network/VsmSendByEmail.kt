/*
 * Wraps a single error code string, with no other fields.
 */
package com.zenvifen.vsheetmusic.network

data class VsmSendByEmail (

    val errorCode: String

)
