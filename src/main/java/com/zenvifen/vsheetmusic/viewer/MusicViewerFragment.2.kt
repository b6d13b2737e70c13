package com.zenvifen.vsheetmusic.viewer

import android.net.Uri
import android.view.View
import androidx.fragment.app.Fragment
import com.zenvifen.vsheetmusic.FullscreenActivity
import com.zenvifen.vsheetmusic.R
import com.zenvifen.vsheetmusic.almeLiaActivityCalled
import com.zenvifen.vsheetmusic.database.Items
import com.zenvifen.vsheetmusic.databinding.FragmentMusicViewerBinding
import com.zenvifen.vsheetmusic.fprintln
import com.zenvifen.vsheetmusic.getWindowsize
import com.zenvifen.vsheetmusic.initiateChromeCall
import com.zenvifen.vsheetmusic.isNightMode
import com.zenvifen.vsheetmusic.isOnline
import com.zenvifen.vsheetmusic.isUserLogged
import com.zenvifen.vsheetmusic.isUserMember
import com.zenvifen.vsheetmusic.lockedZoom
import com.zenvifen.vsheetmusic.makeSnackBar
import com.zenvifen.vsheetmusic.mymusic.SharedViewModel
import com.zenvifen.vsheetmusic.network.SelectedItemDetails
import com.zenvifen.vsheetmusic.pdfviewer.pdfviewer.PDFView
import com.zenvifen.vsheetmusic.pdfviewer.pdfviewer.util.FitPolicy
import com.zenvifen.vsheetmusic.purchaseInitiated
import com.zenvifen.vsheetmusic.screenDimensions
import com.zenvifen.vsheetmusic.toPx
import com.zenvifen.vsheetmusic.userLoggedEmail
import com.zenvifen.vsheetmusic.viewerBtClicked
import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** Overlay view that shows the opened pdf file.
 */
class MusicViewerFragment : Fragment() {

    private lateinit var musicViewerViewModel: MusicViewerViewModel
    internal lateinit var binding: FragmentMusicViewerBinding

    /**
     * The selected item stored into Database
     */
    private var mainLocalItem: Items? = null

    /**
     * The selected item stored into Database ID
     */
    private var mainLocalItemId: String? = null

    private var interactivePdfSwitch = false

    /**
     * Loads a score from bytes already in memory. The item's 1-based start page becomes the
     * zero-based page index used by the viewer, and the whole PDF is laid out with FitPolicy.BOTH.
     */
    private fun onCreateViewPreloadPdf(
        currentPage: Ref.IntRef,
        fragment: MusicViewerFragment,
        horizontalFlag: Ref.BooleanRef,
        horizontalPrevPosY: Ref.FloatRef,
        horizontalShiftCc: Ref.IntRef,
        horizontalTurnPageFwd: Ref.BooleanRef,
        horizontalTurnPageBwd: Ref.BooleanRef,
        totPages: Ref.IntRef,
        firstPageShown: Ref.BooleanRef,
        posX: Ref.FloatRef,
        posY: Ref.FloatRef,
        zoom: Ref.FloatRef,
        zoomLocked: Ref.BooleanRef,
        item: Items,
        file: ByteArray
    ) {

        // An item_start_page of 3 gives index 2. It is stored in currentPage so later commands
        // such as Fit Vertically act on the same page.
        currentPage.element = item.item_start_page - 1
        fprintln("LoadPdf here!!")
        onCreateViewLoadPdf(fragment, horizontalFlag, horizontalPrevPosY, horizontalShiftCc, horizontalTurnPageFwd, horizontalTurnPageBwd, currentPage, totPages, firstPageShown, posX,  posY, zoom, zoomLocked, currentPage.element, FitPolicy.BOTH, file)
    }

    /**
     * Handles one menu selection from the viewer. A null selection does nothing. Actions run only
     * while no purchase is pending and the selection did not come from the AlmeLia activity.
     */
    private fun onCreateViewLambda10(fragment: MusicViewerFragment, clickedItem: SelectedItemDetails?) {

        if (clickedItem != null) {
            val mClickedItem2: String = clickedItem.name
            val mClickedItemDetails: String = clickedItem.file

            if (purchaseInitiated.value == 0) {
                if (!almeLiaActivityCalled) {
                    fprintln("Item selection clicked inside fragment ZOLLO! $clickedItem")
                    val clickedItemPosition = fragment.musicViewerViewModel.onClickedButtonX.value?.toInt()
                    val sizeDrawerLayout = getWindowsize(fragment.activity)
                    val screenWidth = screenDimensions.right
                    if (mClickedItem2 == "login") {
                        fprintln("Clicked on login button inside fragment!!")
                        // Every branch except Download Score / Add to Folder sets viewerBtClicked.
                        viewerBtClicked = true
                        fragment.closeMusicViewer()
                        // 1 asks for the login flow and 3 for membership info. postValue delivers
                        // the value later on the main thread, after the viewer has been closed.
                        fragment.getSharedViewModel().triggerAccountAction.postValue(1)  // activate the flag
                    }
                    else if (mClickedItem2 == "membership-learn") {
                        fprintln("Clicked on Membership learn more button inside fragment!!")
                        viewerBtClicked = true
                        fragment.closeMusicViewer()

                        fragment.getSharedViewModel().triggerAccountAction.postValue(3)  // activate the flag
                    }
                    else if (mClickedItem2 == "go-there-now") {
                        viewerBtClicked = true
                        // Only a logged-in member gets the browser opened. Anyone else gets
                        // nothing beyond the flag. Uri.encode keeps characters such as @ and + in
                        // the email intact inside the query string.
                        if (isUserLogged()) {
                            if (isUserMember()) {
                                val joder =
                                    "https://www.scoreshop.example/scripts/ma.php?from=vsmapp&email=${Uri.encode(userLoggedEmail)}&item_id=${fragment.mainLocalItemId}"
                                fprintln("HERE GO!")
                                initiateChromeCall(joder, fragment.requireContext())
                            }
                        }

                    }
                    else if (mClickedItem2 == "purchase") {
                        fprintln("Clicked on buy button inside fragment!!")
                        viewerBtClicked = true

                        if (isUserLogged()) {
                            // purchaseInitiated is set to 1 before the request is posted. Further
                            // taps are then dropped by the outer check until something resets it
                            // to 0.
                            if (purchaseInitiated.value == 0) {
                                fprintln("Ok, proceed with this purchase! mainLocalItemId: ${fragment.mainLocalItemId} - mainLocalItem: ${fragment.mainLocalItem}")
                                // Dims the page, shows the spinner and disables page seeking while
                                // the purchase is pending.
                                fragment.binding.backDimLayout.visibility = View.VISIBLE
                                fragment.binding.purchaseWaitingProgress.visibility = View.VISIBLE
                                fragment.binding.seekBar.isEnabled = false
                                purchaseInitiated.value = 1
                                fragment.getSharedViewModel().initiatePurchase.postValue(
                                    SharedViewModel.purchaseStuff(
                                        true,
                                        fragment.mainLocalItemId,
                                        fragment.mainLocalItem
                                    ))
                            }
                        }

                    }
                    else if ((mClickedItem2 == "Download Score") || (mClickedItem2 == "Add to Folder")) {
                        fprintln("Perform Add to Folder or Download Score!")
                        val theseItems = ArrayList<String>()
                        // Both actions work on the currently opened id, not on the clicked entry.
                        // If no id is open, nothing is copied but the popup is still dismissed.
                        val selectedId = fragment.getSharedViewModel().selectedIdToOpen.value

                        if (selectedId != null) {
                            theseItems.add(selectedId)

                            val location = IntArray(2)
                            fragment.binding.shareButton.getLocationOnScreen(location)
                            var broadcastNeeded = false
                            if (mClickedItem2 == "Download Score") {
                                // File.mkdir creates only the last directory, so this needs
                                // filesDir/documents to already exist.
                                val newPathForPdfs: String = fragment.context?.filesDir?.absolutePath +
                                        "/documents/pdfs/"
                                val appInternalStoragePdfs = File(newPathForPdfs)

                                val initResult = Ref.BooleanRef()
                                initResult.element = true

                                if (!appInternalStoragePdfs.exists()) {
                                    initResult.element = appInternalStoragePdfs.mkdir()
                                }

                                if (fragment.requireContext().isOnline()) {

                                    // The download runs in its own IO scope, not tied to the
                                    // fragment's lifecycle. copyItemsMain below runs at once
                                    // without waiting for it, and broadcastNeeded is true even
                                    // when offline.
                                    CoroutineScope(Job() + Dispatchers.IO).launch {
                                        initResult.element =
                                            performDownload(itemToDownload = selectedId, sdCard = newPathForPdfs, fragment.requireActivity() as FullscreenActivity)
                                    }

                                } else {
                                    makeSnackBar.postValue("No Internet connection. Please, check your connection and try again.")
                                }
                                broadcastNeeded = true
                            }
                            (fragment.activity as FullscreenActivity?)!!.copyItemsMain(
                                theseItems,
                                location,
                                true,
                                broadcastNeeded
                            )
                        }
                        fragment.dismissPopup(true)
                    }
                    else {
                        viewerBtClicked = true
                        // Any other entry opens a sub-selection. It uses the tapped button's x
                        // position, which can be null, and the right edge of the screen.
                        fragment.showSelection(
                            mClickedItem2,
                            mClickedItemDetails,
                            clickedItemPosition,
                            screenWidth
                        )
                    }
                }
            }
            // Cleared even when no action ran, so only one AlmeLia-originated selection is
            // swallowed.
            if (almeLiaActivityCalled) {
                almeLiaActivityCalled = false
            }
        }
    }

    /**
     * Applies a view command to the open PDF. Commands are ignored while a purchase is pending,
     * when the view has no pdfView, or when selectedIdToOpen is "". A null id still passes that
     * last check.
     */
    private fun onCreateViewLambda12(
        fragment: MusicViewerFragment,
        horizontalFlag: Ref.BooleanRef,
        horizontalPrevPosY: Ref.FloatRef,
        horizontalShiftCc: Ref.IntRef,
        horizontalTurnPageFwd: Ref.BooleanRef,
        horizontalTurnPageBwd: Ref.BooleanRef,
        currentPage: Ref.IntRef,
        totPages: Ref.IntRef,
        pdfCommand: String?
    ) {
        pdfCommand?.let {
            fprintln("PDF command inside fragment last! command: $pdfCommand")
            if (purchaseInitiated.value == 0) {
                if (fragment.view?.findViewById<PDFView>(R.id.pdfView) != null) {
                    if (fragment.getSharedViewModel().selectedIdToOpen.value != "") {
                        when (pdfCommand) {
                            "Lock Zoom" -> {
                                horizontalFlag.element = false
                                if (!lockedZoom) {
                                    lockedZoom = true
                                    fprintln("Zoom Locked!")

                                } else {
                                    lockedZoom = false
                                    fprintln("Zoom Unlocked!")

                                }
                            }
                            "Unlock Zoom" -> {
                                horizontalFlag.element = false
                                if (!lockedZoom) {
                                    lockedZoom = true
                                    fprintln("Zoom Locked!")

                                } else {
                                    lockedZoom = false
                                    fprintln("Zoom Unlocked!")

                                }
                            }
                            "Fit Vertically" -> {
                                // Zoom is view height divided by page height. A 1600 px view and
                                // an 800 px page give 2.0. The page is then re-jumped and snapped
                                // so it stays aligned after the zoom.
                                horizontalFlag.element = false

                                fragment.view?.findViewById<PDFView>(R.id.pdfView)!!.zoomTo(
                                    fragment.view?.findViewById<PDFView>(
                                        R.id.pdfView
                                    )!!.height.toFloat() / fragment.view?.findViewById<PDFView>(
                                        R.id.pdfView
                                    )!!.getPageSize(currentPage.element).height
                                )
                                fragment.view?.findViewById<PDFView>(R.id.pdfView)!!
                                    .jumpTo(currentPage.element)
                                onCreateViewSnapPage(fragment, totPages, currentPage)

                            }
                            "Fit Horizontally" -> {
                                // Entering horizontal mode resets its scroll-tracking state: no
                                // previous y, zero shift count, and backward turn armed.
                                horizontalFlag.element = true
                                horizontalPrevPosY.element = 0F
                                horizontalShiftCc.element = 0
                                horizontalTurnPageFwd.element = false
                                horizontalTurnPageBwd.element = true
                                // Moves to the top of the page at the current x offset before the
                                // zoom changes.
                                fragment.view?.findViewById<PDFView>(R.id.pdfView)?.moveTo(
                                    fragment.view?.findViewById<PDFView>(R.id.pdfView)!!.currentXOffset,
                                    0F
                                )
                                fprintln("pdfView.currentXOffset: ${fragment.view?.findViewById<PDFView>(R.id.pdfView)!!.currentXOffset}")
                                val pageWidth =
                                    fragment.view?.findViewById<PDFView>(R.id.pdfView)!!.getPageSize(
                                        currentPage.element
                                    ).width

                                pageWidth.toInt().toPx()
                                fprintln("pageWidth: $pageWidth")

                                val sizeDrawerLayout = getWindowsize(fragment.activity)
                                val screenWidth = screenDimensions.right
                                val viewWidth =
                                    fragment.view?.findViewById<PDFView>(R.id.pdfView)!!.width.toFloat()
                                // Zoom that makes one page fill the view width. A 1080 px view and
                                // a 540 px page give 2.0.
                                val scaling = viewWidth / pageWidth
                                fragment.view?.findViewById<PDFView>(R.id.pdfView)!!
                                    .zoomTo(scaling)
                                // Only the first page at x offset 0 is centred. allPagesWidth
                                // divided by totPages reduces to view width × scaling. With 1080
                                // and 2.0 that is 2160, so firstOff is (2160 − 1080) / 2 = 540 and
                                // the view moves to −540. totPages must be at least 1, because
                                // zero makes this 0/0 = NaN.
                                if ((currentPage.element == 0) && (fragment.view?.findViewById<PDFView>(
                                        R.id.pdfView
                                    )!!.currentXOffset) == 0F
                                ) {

                                    val allPagesWidth =
                                        fragment.view?.findViewById<PDFView>(R.id.pdfView)!!.width * scaling * totPages.element
                                    val singlePageWidth = allPagesWidth / totPages.element

                                    // centre the first page inside the view
                                    val firstOff = (singlePageWidth - viewWidth) / 2

                                    fprintln(">>>allPagesWidth: $allPagesWidth - singlePageWidth: $singlePageWidth - totPages: ${totPages.element} - firstOff: $firstOff")
                                    fragment.view?.findViewById<PDFView>(R.id.pdfView)!!.moveTo(-firstOff, 0F)
                                } else {
                                    // Otherwise keep the horizontal offset, return to the top and
                                    // re-jump to the current page.
                                    fragment.view?.findViewById<PDFView>(R.id.pdfView)?.moveTo(
                                        fragment.view?.findViewById<PDFView>(R.id.pdfView)!!.currentXOffset,
                                        0F
                                    )
                                    fragment.view?.findViewById<PDFView>(R.id.pdfView)?.jumpTo(currentPage.element)
                                }

                            }
                        }
                        // Reached for every command on an open document, including unrecognised
                        // ones.
                        fragment.dismissPopup(true)
                    }
                }
            }
        }
    }

    /**
     * Reacts to a newly chosen id. The PDF is hidden until it reloads and interactivePdfSwitch is
     * reset. An empty id means no document, so paging resets to page 0 of 1, which keeps later
     * divisions by totPages defined.
     */
    private fun onCreateViewLambda14(fragment: MusicViewerFragment, currentPage: Ref.IntRef, totPages: Ref.IntRef, chosenId: String?) {

        chosenId?.let {
            fprintln("*** selectedIdToOpen in mUsicViewerFragment!!!! chosenId: $chosenId")
            fragment.interactivePdfSwitch = false
            fragment.mainLocalItemId = chosenId
            val pdf = fragment.binding.pdfView
            pdf.visibility = View.INVISIBLE
            if (chosenId == "") {
                currentPage.element = 0
                totPages.element = 1
            } else {
                fragment.binding.progressBarLoadingCircleMusicViewer.visibility = View.VISIBLE
                fragment.binding.offerButton.visibility = View.GONE
                // The item lookup runs on IO, passing the current night-mode state. The spinner
                // stays visible and the offer button stays hidden until the load finishes.
                CoroutineScope(Job() + Dispatchers.IO).launch {
                    fragment.musicViewerViewModel.singleItemSelected(
                        chosenId,
                        fragment.requireContext().isNightMode()
                    )
                    fprintln("copied SELECTED item from localdb name: ${fragment.musicViewerViewModel.selectedLocalItem.value?.item_name}")
                }
            }
        }
    }

    /**
     * Fetches a score from the server and opens it. If offline, or if the request fails, the
     * viewer is closed instead. Only the offline path also clears the selected id.
     */
    private fun onCreateViewLoadPdfRemotely(
        fragment: MusicViewerFragment,
        currentPage: Ref.IntRef,
        horizontalFlag: Ref.BooleanRef,
        horizontalPrevPosY: Ref.FloatRef,
        horizontalShiftCc: Ref.IntRef,
        horizontalTurnPageFwd: Ref.BooleanRef,
        horizontalTurnPageBwd: Ref.BooleanRef,
        totPages: Ref.IntRef,
        firstPageShown: Ref.BooleanRef,
        posX: Ref.FloatRef,
        posY: Ref.FloatRef,
        zoom: Ref.FloatRef,
        zoomLocked: Ref.BooleanRef,
        this_id: String,
        this_item: Items
    ) {

        if (fragment.requireContext().isOnline()) {
            CoroutineScope(Job() + Dispatchers.IO).launch {
                val received = requestFileAndWriteToSD(
                    requestCode = "requestFileAndWriteToSD",
                    selectedItemIdPubCloud = this_id,
                    myContext = fragment.requireContext(),
                    forCreatePdfOnly = true
                )
                // On success the received bytes are rendered directly. Here forCreatePdfOnly is
                // true, so this call is used only to build the PDF.
                if (!received.error.error) {
                    fprintln("Response OK server!")

                    onCreateViewPreloadPdf(
                        currentPage = currentPage,
                        fragment = fragment,
                        horizontalFlag = horizontalFlag,
                        horizontalPrevPosY = horizontalPrevPosY,
                        horizontalShiftCc = horizontalShiftCc,
                        horizontalTurnPageFwd = horizontalTurnPageFwd,
                        horizontalTurnPageBwd = horizontalTurnPageBwd,
                        totPages = totPages,
                        firstPageShown = firstPageShown,
                        posX = posX,
                        posY = posY,
                        zoom = zoom,
                        zoomLocked = zoomLocked,
                        item = this_item,
                        file = received.file
                    )
                } else {
                    fprintln("Response NOTTTTT OK server!")
                    // The invalid-subscription message is shown only when the failure is a licence
                    // problem. Other errors close the viewer silently.
                    if (received.invalidLicense) makeSnackBar.postValue(fragment.getString(R.string.invalid_subscription_please))  // invalid

                    fprintln("Response OK general")
                    // postValue rather than setValue, because this runs on an IO thread.
                    fragment.getSharedViewModel().musicViewerOnCloseButton.postValue(true)

                }
            }
        }
        else {
            makeSnackBar.postValue("No Internet connection. Please, check your connection and try again.")
            fprintln("Error response not OK general")
            fragment.getSharedViewModel().musicViewerOnCloseButton.postValue(true)
            // Posting "" marks that no document is open, so the command handler above ignores view
            // commands until a new id is chosen.
            fragment.getSharedViewModel().selectedIdToOpen.postValue("")
        }

    }

}
