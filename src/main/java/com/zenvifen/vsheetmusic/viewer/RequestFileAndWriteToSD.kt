package com.zenvifen.vsheetmusic.viewer

import android.content.Context
import com.zenvifen.vsheetmusic.database
import com.zenvifen.vsheetmusic.fprintln
import com.zenvifen.vsheetmusic.network.VsmApi

/**
 * The answer of requestFileAndWriteToSD: the file's bytes, or error.error set; invalidLicense
 * when the server refused the file to this user (HTTP 403).
 */
class RequestedFile(val error: Error, val file: ByteArray, val invalidLicense: Boolean) {
    class Error(val error: Boolean)
}

/**
 * Requests the item's PDF (its pdf_url) from the server. Only the forCreatePdfOnly use is made
 * here: the bytes are handed back to be shown and nothing is stored.
 */
suspend fun requestFileAndWriteToSD(requestCode: String, selectedItemIdPubCloud: String, myContext: Context, forCreatePdfOnly: Boolean): RequestedFile {
    return try {
        fprintln("$requestCode: $selectedItemIdPubCloud (${myContext.packageName}, $forCreatePdfOnly)")
        val response = VsmApi.retrofitService.downloadFile(database.selectPdfUrl(selectedItemIdPubCloud))
        val pdf = response.body()?.bytes()
        RequestedFile(RequestedFile.Error(pdf == null), pdf ?: ByteArray(0), response.code() == 403)
    } catch (e: Exception) {
        fprintln("Failure requestFileAndWriteToSD: ${e.message}")
        RequestedFile(RequestedFile.Error(true), ByteArray(0), false)
    }
}
