/*
 * Downloads one audio file for an item into app storage and reports progress through status values
 * posted to the fragment's audioDownloadStatusChange and messages posted to makeSnackBar. invoke
 * posts status 1, builds the folder MP3/<itemId>/ under the fragment's files directory, fetches
 * the url through VsmApi.retrofitService and hands the response body to saveFile. A result of "OK"
 * posts status 2 and a success message. Any other result, or any exception, posts status 0 and an
 * error message.
 */
package com.zenvifen.vsheetmusic.viewer

import com.zenvifen.vsheetmusic.fprintln
import com.zenvifen.vsheetmusic.makeSnackBar
import com.zenvifen.vsheetmusic.network.VsmApi
import com.zenvifen.vsheetmusic.saveFile
import com.zenvifen.vsheetmusic.viewer.MusicViewerFragment.audioDownloadStatus
import java.io.File
import java.io.IOException

internal class AudioDownloadJob(private val url: String?,
                                private val audioFile: String,
                                private val fileName: String,
                                private val fragment: MusicViewerFragment,
                                private val itemId: String) {


    suspend operator fun invoke() {
        try {
            // A null url ends the job before any status is posted, so observers see no change.
            if (url == null) return
            // Status 1 is posted first. A failure below throws, and the catch posts 0.
            val downloadStatus = audioDownloadStatus(audioFile, fileName, 1)
            fragment.audioDownloadStatusChange.postValue(downloadStatus)

            // Start downloading
            val fileNameFromUrl = url.substring(url.lastIndexOf("/") + 1)
            var itemAudioDir = "${fragment.context?.filesDir?.absolutePath}/MP3/"

            var destinationFolderStatus: Boolean = true
            val destinationFolder = File(itemAudioDir)
            if (!destinationFolder.exists()) {
                // mkdir makes only one level, so the MP3 folder has to exist before the item
                // folder is made below it.
                destinationFolderStatus = destinationFolder.mkdir()
            }
            if (!destinationFolderStatus) throw IOException("Cannot create $itemAudioDir")

            itemAudioDir += "${itemId}/"
            var destinationItemFolderStatus: Boolean = true
            val destinationItemFolder = File(itemAudioDir)
            if (!destinationItemFolder.exists()) {
                destinationItemFolderStatus = destinationItemFolder.mkdir()
            }

            if (!destinationItemFolderStatus) throw IOException("Cannot create $itemAudioDir")
            fprintln("itemAudioDir: $itemAudioDir")
            // Now you can save the file.
            val pathWhereYouWantToSaveFile = "$itemAudioDir$fileNameFromUrl"  // will contain file path

            fprintln("pathWhereYouWantToSaveFile: $pathWhereYouWantToSaveFile")
            if (pathWhereYouWantToSaveFile == "") throw IOException("No path to save to")
            val response =
                VsmApi.retrofitService.downloadFile(url)
            // Only the exact string "OK" from saveFile counts as success.
            val result = saveFile(response.body(), pathWhereYouWantToSaveFile)
            // Status codes: 2 = downloaded, 0 = downloadable again
            if (result == "OK") {
                downloadStatus.status = 2
                makeSnackBar.postValue("Your file has been successfully downloaded!")
            } else {
                downloadStatus.status = 0
                makeSnackBar.postValue("Something went wrong, please, try again.")
            }
            // The same object posted at status 1 is changed and posted again.
            fragment.audioDownloadStatusChange.postValue(downloadStatus)
        }
        catch (e: Exception) {
            // The file is downloadable again (0), as after a failed save.
            fprintln("Failure downloadAudio Coroutine: ${e.message}")
            fragment.audioDownloadStatusChange.postValue(audioDownloadStatus(audioFile, fileName, 0))
            makeSnackBar.postValue("Something went wrong, please, try again.")
        }
    }
}
