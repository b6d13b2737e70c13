package com.zenvifen.vsheetmusic.viewer

import android.view.MotionEvent
import com.zenvifen.vsheetmusic.fprintln
import com.zenvifen.vsheetmusic.pdfviewer.pdfviewer.listener.OnTapListener
import com.zenvifen.vsheetmusic.viewer.MusicViewerFragment.Companion.goToPage
import kotlin.jvm.internal.Ref
import kotlin.random.Random

class OnCreateViewLoadPdfTapListener(
    private val currentPage: Ref.IntRef,
    private val totPages: Ref.IntRef,
    private val f: MusicViewerFragment
) : OnTapListener {

    override fun onTap(e: MotionEvent): Boolean {
        val rand = Random.nextInt(0, 100)
        fprintln("Tapped?? $rand - ${currentPage.element} - ${totPages.element}")
        // Example: with 5 pages, a tap moves index 3 to 4, and further taps stop there because 4
        // is not below 4.
        if(currentPage.element < totPages.element-1) {
            f.checkCopyrightLayer(currentPage.element+1)
            goToPage(f,totPages, currentPage, currentPage.element+1)
            fprintln("Load new page!")
        }
        return true
    }
}
