/*
 * Downloads an item's PDF from the URL stored in the database, saves it under pdfsDir and renders
 * its first page to PNG. It then downloads the item's small icon and saves it in the app's
 * documents/pngs folder, named after the item's stored PNG URL. Only after both files are written
 * does it mark the item downloaded, add it to "Local Content", refresh that folder's count and
 * reload the fragment's items. Errors are caught and logged.
 */
package com.zenvifen.vsheetmusic.viewer

import com.zenvifen.vsheetmusic.database
import com.zenvifen.vsheetmusic.firstPagePdfToPng
import com.zenvifen.vsheetmusic.fprintln
import com.zenvifen.vsheetmusic.makeSnackBar
import com.zenvifen.vsheetmusic.network.VsmApi
import com.zenvifen.vsheetmusic.writeFile

import java.io.File
import java.net.URI

import kotlin.jvm.internal.Ref

import okhttp3.ResponseBody

import retrofit2.Response

suspend fun downloadPdf(localItemId: String, pdfsDir: String, musicViewerFragment: MusicViewerFragment,
                        successHere: Ref.BooleanRef) {
    try {
        val cdnPdfUrl: String = database.selectPdfUrl(localItemId)
        val path: String? = URI(cdnPdfUrl).path
        // The file name is the text after the last slash of the URL path, e.g. /media/a/song.pdf
        // gives song.pdf; pdfsDir is joined with no separator, so it must end with one.
        val pdfName = path!!.substring(path.lastIndexOf('/') + 1)
        val pdfToStore = pdfsDir + pdfName
        fprintln("FF: pdfToStore: $pdfToStore")
        val pdf: Response<ResponseBody> = VsmApi.retrofitService.downloadFile(cdnPdfUrl)
        // A response with no body ends the call with nothing written and successHere left as the
        // caller set it.
        val pdfBody: ResponseBody = pdf.body() ?: return
        writeFile(pdfBody.bytes(), pdfToStore)

        //Read, then convert to PNG.
        val pdfFile = File(pdfToStore)

        if (pdfFile.exists()) {
            firstPagePdfToPng(pdfFile, 54)
        }
        else
            return

        val cdnIconUrl: String = musicViewerFragment.localItem.item_small_icon

        val icon: Response<ResponseBody> = VsmApi.retrofitService.downloadFile(cdnIconUrl)
        val iconBody: ResponseBody = icon.body() ?: return
        val iconBytes = iconBody.bytes()

        val pngsDir = musicViewerFragment.context?.filesDir?.absolutePath + "/documents/pngs/"
        val pngsDirFile = File(pngsDir)
        // This is set to true first so that an existing folder counts as success; mkdir creates
        // only the last folder level.
        successHere.element = true
        if (!pngsDirFile.exists()) {
            successHere.element = pngsDirFile.mkdir()
        }
        if (successHere.element) {
            //Get the name of the PNG from its URL.
            val cdnPngUrl: String = database.selectPngUrl(localItemId)
            val pngPath: String? = URI(cdnPngUrl).path
            val pngName = pngPath!!.substring(pngPath.lastIndexOf('/') + 1)

            val pngToStore = pngsDir + pngName

            writeFile(iconBytes, pngToStore)

            makeSnackBar.postValue("Item downloaded successfully.")
            // These database updates run only after both files are written, so an item is never
            // marked downloaded without its PDF and icon.
            database.setItemDownloaded(localItemId, pdfName)
            database.insertFolderItems("Local Content", localItemId)
            val countNumber = database.returnItemsFolderCount("Local Content")
            database.storeItemsFolderCount("Local Content", countNumber)

            musicViewerFragment.localItem =
                database.get(musicViewerFragment.localItemId)!!

            musicViewerFragment.mainLocalItem = musicViewerFragment.localItem
        }
    }
    catch (e: Exception)
    {
        fprintln("Failure downloadPdfJob: " + e.message)
    }
}
