/*
 * Runs startup housekeeping. It loads local content, clears unauthorized items and sets the
 * Purchased and Imported folder flags. It also makes sure a user row exists and sends any stored
 * Firebase token to the server. It then lists the files in the pdfs, pngs and tmp directories and
 * deletes the ones that no database entry references.
 */
package com.zenvifen.vsheetmusic

import com.zenvifen.vsheetmusic.database.UserInfo
import com.zenvifen.vsheetmusic.database.VsmDatabase
import com.zenvifen.vsheetmusic.notifications.storeTokenOnServer
import java.io.File

suspend fun FullscreenActivity.webViewCoroutine() {
    try {
        loadLocalContent()
        cleanupNotAuthorizedStuff()
        val tmpPurchased = database.checkFolder("Purchased")
        // The flags are only ever set to true here and are never reset to false.
        if (tmpPurchased) {
            purchasedFolderExists = true
        }
        val tmpImported = database.checkFolder("Imported")
        if (tmpImported) {
            importedFolderExists = true
        }

        // A placeholder user with an empty email is inserted so that later reads of the user info
        // find a row.
        if(database.getUserInfo() == null){
            val user = UserInfo()
            user.email = ""
            database.insertUserInfo(user)
        }
        val firebaseToken = database.checkFirebaseToken()
        // An empty token means none is stored, so nothing is sent.
        if(firebaseToken != ""){
            storeTokenOnServer(firebaseToken,applicationContext)
        }

        // If applicationContext is null, the template builds a path starting with "null".
        val pdfsFolder = "${applicationContext?.filesDir?.absolutePath}/documents/pdfs/"
        val tmpPdfList: MutableList<String> = mutableListOf()
        for (f in File(pdfsFolder).walk()) {
            val str = f.absoluteFile.toString()
            if (str.contains(".pdf")) {
                tmpPdfList.add(str)
            }
        }

        val pngsFolder = "${applicationContext?.filesDir?.absolutePath}/documents/pngs/"
        val tmpPngList: MutableList<String> = mutableListOf()
        for (f in File(pngsFolder).walk()) {
            val str = f.absoluteFile.toString()
            if (str.contains(".png")) {
                tmpPngList.add(str)
            }
        }

        val tmpFolder = "${applicationContext?.filesDir?.absolutePath}/documents/tmp/"
        val tmpTmpList: MutableList<String> = mutableListOf()
        for (f in File(tmpFolder).walk()) {
            val str = f.absoluteFile.toString()
            if (str.contains(".pdf")) {
                tmpTmpList.add(str)
            }
        }

        // Remove stored files that are no longer referenced in the database, and all temporary files
        VsmDatabase.getInstance(applicationContext).runInTransaction(Runnable {
            // A PDF survives only if checkPdfFile finds its bare file name.
            for (s in tmpPdfList) {
                val fileName = s.substringAfterLast("/")
                if (!database.checkPdfFile(fileName)) {
                    val file = File(s)
                    // The result of delete is ignored, so a failed deletion passes silently.
                    file.delete()
                }
            }

            // Every PDF in tmp is deleted unconditionally.
            for (s in tmpTmpList) {
                val file = File(s)
                file.delete()
            }

            for (s in tmpPngList) {
                // A thumbnail is matched to its PDF by name: "song.png" is checked as "song.pdf"
                // and deleted if that PDF is not referenced.
                val fileName = s.substringAfterLast("/").replace(".png", ".pdf")
                if (!database.checkPdfFile(fileName)) {
                    val file = File(s)
                    file.delete()
                }
            }
        })
    }catch(e:Exception){
        fprintln("FailureWebViewCoroutine: "+e.message)
    }
}
