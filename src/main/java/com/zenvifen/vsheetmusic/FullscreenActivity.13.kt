package com.zenvifen.vsheetmusic

import android.content.Context
import android.net.Uri
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputEditText
import com.itextpdf.text.pdf.PdfReader
import com.zenvifen.vsheetmusic.network.VsmNewUser
import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

private fun onCreateLambda1(e: Throwable) { }

class FullscreenActivity : AppCompatActivity() {
    companion object {
        /**
         * Set elsewhere; stays null until then.
         */
        var instance: FullscreenActivity? = null

        fun applicationContext(): Context {
            // Throws NullPointerException if called before instance is set.
            return instance!!.applicationContext
        }
    }

    fun onCreateRecyclerClick25(activity: FullscreenActivity, recyclerView: RecyclerView, intro: ConstraintLayout, introOneContainer: ConstraintLayout, signinContainer: ConstraintLayout, createPdfBtn: ImageView, createPdfText: TextView, justify: Ref.ObjectRef<Float>, padding: Ref.ObjectRef<Float>, view: View?) { onCreateLambda25(activity, recyclerView, intro, introOneContainer, signinContainer, createPdfBtn, createPdfText, justify, padding, view) }

    fun importFile(pdfFile: Uri) {
        fprintln("FF: inside importFile")

        // mkdir creates one level only, so documents/ must exist before pdfs/ and pngs/ can be
        // made under it.
        var pathname = "${applicationContext?.filesDir?.absolutePath}/documents/"
        var documentsDir = File(pathname)
        var documentsCreated = true
        if (!documentsDir.exists()) {
            documentsCreated = documentsDir.mkdir()
        }
        if (documentsCreated) {
            fprintln("FF: After documents creation")
            pathname += "pdfs/"
            fprintln("FF: pdfsDir: $pathname")
            val pdfsDir = File(pathname)
            var pdfsCreated = true
            if (!pdfsDir.exists()) {
                pdfsCreated = pdfsDir.mkdir()
            }
            fprintln("FF: after pdfs dir creation")
            if (pdfsCreated) {
                fprintln("FF: inside pdfs dir creation")
                // Keeps only the last path component of the Uri's name, so the copy always lands
                // directly inside pdfs/.
                val fileName = baseFileName(getFileNameFromUri(applicationContext, pdfFile))
                pathname += fileName
                val pdfPath = pathname
                val pathAsFile = File(pathname)

                fprintln("FF: fileName: $fileName")
                fprintln("FF: pdfFile: $pdfFile")
                if (fileName != null && File(pdfFile.toString()).exists()) {
                    val inputStream = contentResolver.openInputStream(pdfFile)
                    val byteArray = inputStream?.readBytes()
                    if (byteArray != null) {
                        writeFile(byteArray, pathname)
                    }
                }

                // create png for pdf
                if (pathAsFile.exists()) {
                    val pngStream = firstPagePdfToPng(pathAsFile, 54)
                    if (pngStream != null) {
                        pathname =
                            "${applicationContext?.filesDir?.absolutePath}/documents/pngs/".toString()
                        fprintln("FF: pngsDir: $pathname")
                        documentsDir = File(pathname)
                        documentsCreated = true
                        if (!documentsDir.exists()) {
                            documentsCreated = documentsDir.mkdir()
                        }
                        if (documentsCreated) {
                            // write png to phone
                            val newPngName = fileName?.replace(".pdf", ".png")
                            if (newPngName != null) {
                                pathname += newPngName
                                writeFile(pngStream, pathname)
                                // check if it got written
                                if (File(pathname).exists()) {
                                    // Reads the copied file at pdfPath, not the Uri.
                                    val reader = PdfReader(pdfPath)
                                    val pageCount = reader.numberOfPages
                                    val docInfo = reader.info
                                    // A missing key yields null, and null.toString() is the text
                                    // "null", hence the check below.
                                    var title = docInfo["Title"].toString()
                                    var composer = docInfo["Author"].toString()
                                    val subject = docInfo["Subject"].toString()
                                    val nameNoExt = fileName?.replace(".pdf", "")

                                    if (title == "" || title == "null") {
                                        // fileName is non-null here because newPngName was derived
                                        // from it.
                                        title = nameNoExt!!
                                    }
                                    if (composer == "" || composer == "null") {
                                        composer = "Unknown Composer"
                                    }

                                    // seconds since 01-01-1970
                                    val timeNow = System.currentTimeMillis() / 1000
                                    // Own Job, not bound to the activity's lifecycle, so the task
                                    // keeps running after the activity goes away. pathname now
                                    // points at the PNG, not the PDF.
                                    CoroutineScope(Job() + Dispatchers.IO).launch {
                                        importFileTask(
                                            nameNoExt!!,
                                            title,
                                            composer,
                                            subject,
                                            pageCount,
                                            pathname,
                                            fileName,
                                            timeNow,
                                            this@FullscreenActivity
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns null for a null name and for "", "." or "..", which would not name a file inside
     * pdfs/. For example, "a/b/song.pdf" gives "song.pdf".
     */
    private fun baseFileName(name: String?): String? {
        val base = name?.let { File(it).name } ?: return null
        return if (base.isEmpty() || base == "." || base == "..") null else base
    }

    fun onSetupCreateAccountKey65(registrationBtn: Button, activity: FullscreenActivity, readyToSubmit: Ref.BooleanRef, loading: View, newUserInfo: VsmNewUser, emailInput: View, keyCode: Int, keyEvent: KeyEvent): Boolean { return setupCreateAccountLambda65(registrationBtn, activity, readyToSubmit, loading, newUserInfo, emailInput, keyCode, keyEvent) }

    fun onSetupCreateAccountKey67(continueBtn: Button, accountDescription: TextInputEditText, emailInput: TextView, passwordReady: Ref.BooleanRef, passwordTwoReady: Ref.BooleanRef, activity: FullscreenActivity, readyToSubmit: Ref.BooleanRef, loading: View, newUserInfo: VsmNewUser, emailObject: View, keyCode: Int, keyEvent: KeyEvent): Boolean { return setupCreateAccountLambda67(continueBtn, accountDescription, emailInput, passwordReady, passwordTwoReady, activity, readyToSubmit, loading, newUserInfo, emailObject, keyCode, keyEvent) }
}
