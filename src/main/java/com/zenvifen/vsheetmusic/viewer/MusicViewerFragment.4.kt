package com.zenvifen.vsheetmusic.viewer

import android.animation.ObjectAnimator
import android.os.Build
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.zenvifen.vsheetmusic.R
import com.zenvifen.vsheetmusic.database.Items
import com.zenvifen.vsheetmusic.databinding.FragmentMusicViewerBinding
import com.zenvifen.vsheetmusic.fprintln
import com.zenvifen.vsheetmusic.isPdfViewerOpen
import com.zenvifen.vsheetmusic.pdfLinkClicked
import com.zenvifen.vsheetmusic.pdfviewer.pdfviewer.PDFView
import com.zenvifen.vsheetmusic.pdfviewer.pdfviewer.util.MathUtils
import com.zenvifen.vsheetmusic.purchaseInitiated
import com.zenvifen.vsheetmusic.screenDimensions
import com.zenvifen.vsheetmusic.setAvoidFlinging
import kotlin.jvm.internal.Ref
import kotlin.math.abs

class MusicViewerFragment : Fragment() {

    private lateinit var localItem: Items
    private var showControls = false
    private var lightningFlag = false
    lateinit var binding: FragmentMusicViewerBinding
    var horizontalShiftSpeed: Long = 0

    /**
     * Applies one gesture to the viewer; the Ref arguments are the caller's state, changed in
     * place so the next gesture sees the new page, shift count and flags.
     */
    private fun handlePdfGesture(fragment: MusicViewerFragment, currentPage: Ref.IntRef, horizontalFlag: Ref.BooleanRef, totPages: Ref.IntRef, zoomLevel: Ref.FloatRef, horizontalTurnPageFwd: Ref.BooleanRef, horizontalPrevPosY: Ref.FloatRef, horizontalShiftCc: Ref.IntRef, horizontalTurnPageBwd: Ref.BooleanRef, zoomOn: Ref.BooleanRef, pageturnUserActivated: Ref.BooleanRef, message: String?){
        fprintln("pdfGesture: $message")

        // Click to turn page
        if(!pdfLinkClicked && purchaseInitiated.value == 0 && fragment.requireView().findViewById<PDFView?>(R.id.pdfView) != null && fragment.sharedViewModel.selectedIdToOpen.value != "" && isPdfViewerOpen() && message != null){

            when(message){

                // Double tap to show controls
                "doubleTap" -> {

                    fprintln("Execute double-tap in viewer!!")
                    // showControls is true while the default buttons are hidden, so double tap
                    // toggles between the two states.
                    if (fragment.showControls){
                        fragment.showDefaultButtons()
                        fragment.showControls = false
                    }
                    else{
                        fragment.hideDefaultButtons()
                        fragment.showControls = true
                    }

                }

                "singleTap", "flingForward" -> {

                    fprintln("**Forward preview page start: ${fragment.localItem.item_last_preview_page} - ${currentPage.element}")

                    // Handles horizontal scaling
                    if(horizontalFlag.element){

                        fprintln("Handles forward in horizontal mode - currentPage: ${currentPage.element} - totPages: ${totPages.element}")

                        val screenHeight = screenDimensions.bottom
                        val pdfH = fragment.requireView().findViewById<PDFView>(R.id.pdfView).height*zoomLevel.element
                        val unmovedPart = pdfH - screenHeight
                        // Number of half-screen steps needed to scroll through a zoomed page
                        // before it turns. Example: screenHeight 2000, pdfH 5000 gives unmovedPart
                        // 3000 and 3000/1000 = 3 steps; a page up to 1.5 screens tall gives 0 and
                        // turns at once.
                        val moduleShift = MathUtils.floor(unmovedPart/(screenHeight/2))
                        fprintln("moduleShift: $moduleShift")

                        // Turns only after all moduleShift downward steps are done
                        // (horizontalTurnPageFwd set), or when the page needs no scrolling at all.
                        if((horizontalTurnPageFwd.element && currentPage.element < (totPages.element-1)) || moduleShift == 0){

                            fprintln("Copyright check call 4")
                            fragment.checkCopyrightLayer(currentPage.element+1)
                            fragment.CheckLightning()

                            // A fresh page starts at its top with no shifts counted, so a backward
                            // gesture from here turns back instead of scrolling.
                            horizontalPrevPosY.element = 0F
                            horizontalShiftCc.element = 0
                            horizontalTurnPageFwd.element = false
                            horizontalTurnPageBwd.element = true

                            fprintln("Turn page forward here! moduleShift: $moduleShift")
                            // One page width at the current zoom; moving X by this amount shows
                            // the neighbouring page.
                            val pdfW = fragment.requireView().findViewById<PDFView>(R.id.pdfView).width* zoomLevel.element*totPages.element/totPages.element

                            fragment.requireView().findViewById<PDFView>(R.id.pdfView).moveTo(fragment.requireView().findViewById<PDFView>(R.id.pdfView).currentXOffset-pdfW, 0F)
                            fragment.requireView().findViewById<PDFView>(R.id.pdfView).loadPages()
                            // The seek bar follows the page; the animated setProgress overload
                            // exists only from Android N.
                            currentPage.element++
                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) fragment.binding.seekBar.setProgress(currentPage.element, true)
                            else fragment.binding.seekBar.progress = currentPage.element

                        }

                        else if(!horizontalTurnPageFwd.element){

                            horizontalTurnPageBwd.element = false

                            // Define vertical shift amount and direction
                            val shiftOffsetY = -(unmovedPart/moduleShift)
                            // Each step moves the page up by an equal share of the hidden part,
                            // e.g. 3000/3 = 1000 per tap.
                            val nextPosY = horizontalPrevPosY.element + shiftOffsetY

                            // Avoid interference from fling
                            setAvoidFlinging(true)

                            // Equals shiftOffsetY; this is how far the animation travels from the
                            // current offset.
                            val calculatedShift = (horizontalPrevPosY.element-nextPosY)*-1
                            val previousYOffset = fragment.requireView().findViewById<PDFView>(R.id.pdfView).currentYOffset

                            // Animate vertical scroll with descending update
                            val anim = ObjectAnimator.ofFloat(fragment.requireView().findViewById<TextView?>(R.id.scrollingHook), "translationY", calculatedShift)
                            anim.duration = fragment.horizontalShiftSpeed
                            anim.start()
                            anim.addUpdateListener { valueAnimator ->
                                val animatedValue = valueAnimator.animatedValue as Float
                                fragment.requireView().findViewById<PDFView>(R.id.pdfView)
                                    .moveTo(fragment.requireView().findViewById<PDFView>(R.id.pdfView).currentXOffset, previousYOffset + animatedValue)
                                fragment.requireView().findViewById<PDFView>(R.id.pdfView).loadPages()
                            }

                            // Reset offset
                            anim.addListener(HorizontalForwardShiftListener(fragment))

                            // Keep track of current shift
                            horizontalPrevPosY.element = nextPosY
                            fprintln("horizontalPrevPosY: ${horizontalPrevPosY.element}")

                            // When the count reaches moduleShift the bottom of the page is
                            // showing, so the next forward gesture turns the page.
                            horizontalShiftCc.element += 1
                            if(horizontalShiftCc.element >= moduleShift){
                                fprintln("Turn Page next time! ${horizontalShiftCc.element}")
                                horizontalTurnPageFwd.element = true
                            }
                        }
                    }
                    else{

                        // Load next page
                        if(currentPage.element < (totPages.element-1)) {
                            fprintln("Load new page forward! ${zoomOn.element} - ${fragment.lightningFlag}")

                            fprintln("Copyright check call 5")
                            fragment.checkCopyrightLayer(currentPage.element+1)
                            fragment.CheckLightning()

                            // Without zoom the page is jumped to and snapped; with zoom the view
                            // shifts by one page width and keeps its vertical position.
                            if(!zoomOn.element) {
                                goToPage(fragment, totPages, currentPage, currentPage.element + 1)
                                snapPage(fragment, totPages, currentPage)
                            }
                            else{
                                fprintln("Move forward with zoom!")
                                // Marks this move as a page turn triggered by the user rather than
                                // a free scroll.
                                pageturnUserActivated.element = true

                                // Get offsets
                                val origPosX = fragment.requireView().findViewById<PDFView>(R.id.pdfView).currentXOffset
                                val origPosY = fragment.requireView().findViewById<PDFView>(R.id.pdfView).currentYOffset
                                val pdfW = fragment.requireView().findViewById<PDFView>(R.id.pdfView).width* zoomLevel.element*totPages.element/totPages.element

                                // Re-center on new position
                                fragment.requireView().findViewById<PDFView>(R.id.pdfView).moveTo(origPosX-pdfW, origPosY)
                                fragment.requireView().findViewById<PDFView>(R.id.pdfView).loadPages()

                                currentPage.element++
                                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) fragment.binding.seekBar.setProgress(currentPage.element, true)
                                else fragment.binding.seekBar.progress = currentPage.element
                            }
                        }
                    }
                }

                "flingBackwards" -> {

                    fprintln("**Backwards preview page start: ${fragment.localItem.item_last_preview_page} - ${currentPage.element}")

                    // Handles horizontal scaling
                    if(horizontalFlag.element){

                        fprintln("Handles backwards in horizontal mode - currentPage: ${currentPage.element} - totPages: ${totPages.element}")

                        val screenHeight = screenDimensions.bottom
                        val pdfH = (fragment.requireView().findViewById<PDFView>(R.id.pdfView).height*zoomLevel.element)
                        val unmovedPart = pdfH - screenHeight
                        val moduleShift = MathUtils.floor(unmovedPart/(screenHeight/2))

                        // Turn page back
                        fprintln("Turn the page here? ${horizontalTurnPageBwd.element} - $moduleShift")
                        // Mirrors the forward rule: turn back only after scrolling up to the top
                        // of the current page, or when the page needs no scrolling.
                        if((horizontalTurnPageBwd.element && currentPage.element > 0) || moduleShift == 0){

                            fprintln("Copyright check call 6")
                            fragment.checkCopyrightLayer(currentPage.element-1)
                            fragment.CheckLightning()

                            horizontalPrevPosY.element = 0F
                            horizontalTurnPageFwd.element = true
                            horizontalTurnPageBwd.element = false

                            fprintln("Turn page backwards here! moduleShift: $moduleShift")
                            val pdfW = fragment.requireView().findViewById<PDFView>(R.id.pdfView).width* zoomLevel.element*totPages.element/totPages.element
                            // The previous page is entered at its bottom with the shift count
                            // full, so backward gestures then scroll it up step by step and
                            // forward gestures turn to the next page.
                            horizontalShiftCc.element = moduleShift
                            // A Y offset of minus the page height puts the bottom of the previous
                            // page in view.
                            val nextPosY = pdfH*-1
                            horizontalPrevPosY.element = nextPosY
                            fprintln("nextPosY: $nextPosY - screenHeight: $screenHeight - pdfH: $pdfH - shiftOffsetY: ${(unmovedPart/moduleShift)}")
                            fragment.requireView().findViewById<PDFView>(R.id.pdfView).moveTo(fragment.requireView().findViewById<PDFView>(R.id.pdfView).currentXOffset+pdfW, nextPosY)
                            fragment.requireView().findViewById<PDFView>(R.id.pdfView).loadPages()
                            currentPage.element--
                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) fragment.binding.seekBar.setProgress(currentPage.element, true)
                            else fragment.binding.seekBar.progress = currentPage.element

                        }

                        // Otherwise shift up
                        else if(!horizontalTurnPageBwd.element){

                            horizontalTurnPageFwd.element = false

                            // Positive offset moves the page down, undoing one forward step.
                            val shiftOffsetY = (unmovedPart/moduleShift)
                            var nextPosY = horizontalPrevPosY.element + shiftOffsetY

                            fprintln("horizontalPrevPosY: ${horizontalPrevPosY.element} - shiftOffsetY: $shiftOffsetY")

                            // Within 200 units of the top the position snaps to 0, so the last
                            // upward step always ends exactly at the top of the page.
                            if(abs(nextPosY) < 200) nextPosY = 0f

                            // Avoid interference from fling
                            setAvoidFlinging(true)

                            // Uses the snapped nextPosY, so the final step may be shorter than
                            // shiftOffsetY.
                            val calculatedShift = (horizontalPrevPosY.element-nextPosY)*-1
                            val previousYOffset = fragment.requireView().findViewById<PDFView>(R.id.pdfView).currentYOffset

                            // Animate vertically
                            val anim = ObjectAnimator.ofFloat(fragment.requireView().findViewById<TextView?>(R.id.scrollingHook), "translationY", calculatedShift)
                            anim.duration = fragment.horizontalShiftSpeed
                            anim.start()
                            anim.addUpdateListener { valueAnimator ->
                                val animatedValue = valueAnimator.animatedValue as Float
                                fragment.requireView().findViewById<PDFView>(R.id.pdfView).moveTo(fragment.requireView().findViewById<PDFView>(R.id.pdfView).currentXOffset, previousYOffset + animatedValue)
                                fragment.requireView().findViewById<PDFView>(R.id.pdfView)
                                    .loadPages()
                            }

                            // Reset offset
                            anim.addListener(HorizontalBackShiftListener(nextPosY, fragment))

                            horizontalPrevPosY.element = nextPosY
                            fprintln("horizontalPrevPosY: ${horizontalPrevPosY.element} - shiftOffsetY: $shiftOffsetY")

                            // At 0 the top of the page is showing, so the next backward gesture
                            // turns to the previous page.
                            horizontalShiftCc.element -= 1
                            if(horizontalShiftCc.element == 0){
                                fprintln("Turn Page back next time! ${horizontalShiftCc.element}")
                                horizontalTurnPageBwd.element = true
                            }
                        }
                    }

                    // Load previous page
                    else if(currentPage.element>0) {

                        fprintln("Load new page back! ${zoomOn.element}")

                        fprintln("Copyright check call 7")
                        fragment.checkCopyrightLayer(currentPage.element-1)
                        fragment.CheckLightning()

                        if(!zoomOn.element) {
                            goToPage(fragment, totPages, currentPage, currentPage.element - 1)
                            snapPage(fragment, totPages, currentPage)
                        }
                        else{
                            fprintln("Move backwards with zoom!")
                            pageturnUserActivated.element = true

                            // Get offsets
                            val origPosX = fragment.requireView().findViewById<PDFView>(R.id.pdfView).currentXOffset
                            val origPosY = fragment.requireView().findViewById<PDFView>(R.id.pdfView).currentYOffset
                            val pdfW = fragment.requireView().findViewById<PDFView>(R.id.pdfView).width* zoomLevel.element*totPages.element/totPages.element

                            // Re-center on new position
                            fragment.requireView().findViewById<PDFView>(R.id.pdfView).moveTo(origPosX+pdfW, origPosY)
                            fragment.requireView().findViewById<PDFView>(R.id.pdfView).loadPages()
                            currentPage.element--
                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) fragment.binding.seekBar.setProgress(currentPage.element, true)
                            else fragment.binding.seekBar.progress = currentPage.element
                        }
                    }
                }
            }
        }

        // Cleared after every gesture, so a tapped link suppresses only the gesture that came with
        // it.
        pdfLinkClicked = false
    }
}
