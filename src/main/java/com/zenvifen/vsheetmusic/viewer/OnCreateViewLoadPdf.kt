/*
 * Suspending step that asks the shared Retrofit service for the file at the local item's preview
 * path and hands the body bytes to writeFile; exceptions are only logged, so callers never see an
 * error.
 */
package com.zenvifen.vsheetmusic.viewer

import com.zenvifen.vsheetmusic.fprintln
import com.zenvifen.vsheetmusic.network.VsmApi
import com.zenvifen.vsheetmusic.writeFile

//Download the preview PDF of the local item into the temporary file
class OnCreateViewLoadPdf(
    private val f: MusicViewerFragment
){

    suspend fun run() {
        try {
            val api = VsmApi.retrofitService
            val req = api.downloadFile(f.localItem.item_pdf_preview)
            val pdf = req.body()?.bytes()
            // A null body leaves the temporary file as it was.
            if(pdf != null) {
                writeFile(pdf, f.tempPdf)
            }
        }  catch (e: Exception){
            fprintln("Failure getFirstPageJob: "+e.message)
        }
    }
}
