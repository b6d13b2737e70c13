package com.zenvifen.vsheetmusic.viewer

import android.os.Build
import android.view.MotionEvent
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.zenvifen.vsheetmusic.R
import com.zenvifen.vsheetmusic.database.Items
import com.zenvifen.vsheetmusic.databinding.FragmentMusicViewerBinding
import com.zenvifen.vsheetmusic.fprintln
import com.zenvifen.vsheetmusic.initiateChromeCall
import com.zenvifen.vsheetmusic.isOnline
import com.zenvifen.vsheetmusic.isUserActiveMember
import com.zenvifen.vsheetmusic.makeSnackBar
import com.zenvifen.vsheetmusic.pdfviewer.pdfviewer.PDFView
import com.zenvifen.vsheetmusic.pdfviewer.pdfviewer.listener.OnLongPressListener
import com.zenvifen.vsheetmusic.pdfviewer.pdfviewer.model.LinkTapEvent
import com.zenvifen.vsheetmusic.pdfviewer.pdfviewer.util.FitPolicy
import com.zenvifen.vsheetmusic.purchaseInitiated
import com.zenvifen.vsheetmusic.setAvoidFlinging
import com.zenvifen.vsheetmusic.setPdfLinkClicked
import com.zenvifen.vsheetmusic.setPdfViewerOpen
import com.zenvifen.vsheetmusic.setViewerBtClicked
import com.zenvifen.vsheetmusic.writeFile
import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class MusicViewerFragment() : Fragment(R.layout.fragment_music_viewer){
	
	lateinit var binding: FragmentMusicViewerBinding
	private var tempPdf: String = ""
	private lateinit var localItem: Items
	private lateinit var localItemId: String

	

	/**
	 * Resets scroll and zoom state, prepares documents/tmp, writes or fetches the PDF file, then
	 * renders the view from the myPdf bytes.
	 */
	private fun loadPdf(
		viewer_fragment: MusicViewerFragment, zoomOn: Ref.BooleanRef, zoomedScrollY: Ref.FloatRef,
		normalScrollY: Ref.IntRef, pageturnUserActivated: Ref.BooleanRef, isViewerOpen: Ref.BooleanRef,
		initialSliderPos: Ref.IntRef, totPages: Ref.IntRef, isPdfRendered: Ref.BooleanRef,
		lastDrawWidth: Ref.FloatRef, lastDrawHeight: Ref.FloatRef, zoomLevel: Ref.FloatRef,
		recentlyZoomed: Ref.BooleanRef, showPageInt: Int, fitPolicy: FitPolicy, myPdf: ByteArray
	) {
		viewer_fragment.requireView().findViewById<PDFView>(R.id.pdfView).translationY = 0F
		viewer_fragment.requireView().findViewById<TextView>(R.id.scrollingHook).translationY = 0F
		setAvoidFlinging(false)

		zoomOn.element = false
		zoomedScrollY.element = 0f
		normalScrollY.element = 0
		pageturnUserActivated.element = false

		isViewerOpen.element = true

		fprintln("fitPolicy: $fitPolicy")

		//== create ".../files/documents/tmp/" tmp directory for pdf files files
		tempPdf = "${viewer_fragment.context?.filesDir?.absolutePath}/documents/"

		// Starts true so an existing folder counts as ready; only a failed mkdir() turns it false
		// and skips the file steps below.
		var createdFolder = true
		val dirCheck = File(tempPdf)
		if (!dirCheck.exists()) {
			// mkdir() creates one level only, so documents must exist before tmp can be made.
			createdFolder = dirCheck.mkdir()
		}
		if (createdFolder) {
			tempPdf += "/tmp/"
			// Create "tmp" folder
			val dirCheckFiles2 = File(tempPdf)
			if (!dirCheckFiles2.exists()) {
				createdFolder = dirCheckFiles2.mkdir()
			}
		}

		// Clean up "tmp" folder
		if (createdFolder) {
			// Clears earlier temp PDFs before this item's file is written.
			cleanupTmpPdfs(tempPdf)
			// Check for First page autorization
			if (!localItem.authorized && (!isUserActiveMember() || (isUserActiveMember() && localItem.item_memberPrice > 0))) {
				// Preview path: the item is not authorized, and the user is either not an active
				// member or the item has a member price above 0.
				tempPdf += "${localItemId}First.pdf"

				if (isOnline(viewer_fragment.requireContext())) {
					CoroutineScope(Job() + Dispatchers.IO).launch {
						loadPdfFetch()
					}
				} else {
					// Offline, nothing is fetched, but the view below still renders from myPdf.
					makeSnackBar.postValue("No Internet connection. Please, check your connection.")
				}
			} else {
				tempPdf += localItemId + ".pdf"
				writeFile(myPdf, tempPdf)
			}
		}
		// The view always renders from the in-memory bytes; the temp file is never read here.
		viewer_fragment.requireView().findViewById<PDFView>(R.id.pdfView).fromBytes(myPdf)
			.password(null)
			.defaultPage(showPageInt)
			.enableSwipe(true)
			.swipeHorizontal(true)
			.enableDoubletap(false)
			.pageSnap(true)
			.autoSpacing(true)
			.pageFling(true)
			.onPageError { page, _ ->
				fprintln("Error at page: $page")
			}
			.onPageChange { page, pageCount ->
				initialSliderPos.element = page
				totPages.element = pageCount

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					binding.seekBar.setProgress(initialSliderPos.element, true)
				} else {
					binding.seekBar.progress = initialSliderPos.element
				}

			}
		.onTap(loadPdfTapListener(initialSliderPos, totPages, viewer_fragment))
			.onLongPress(object : OnLongPressListener {
				override fun onLongPress(e: MotionEvent) {
					fprintln("Long press??")
				}
			})
			.onRender { pages ->
				fprintln("Rendered!: $pages - showPage: $showPageInt")
				showDoubleTapWarning()
				totPages.element = pages
				binding.root.findViewById<ProgressBar>(R.id.progress_bar_loading_circle_music_viewer).visibility =
					View.INVISIBLE
				binding.pdfView.visibility = View.VISIBLE
				// A zero-based max makes seekBar progress equal the page index, e.g. 5 pages give
				// max 4.
				binding.seekBar.max = totPages.element - 1

				snapPage(viewer_fragment, totPages, initialSliderPos)

				// Set the progress one page ahead and back again
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					// Stepping one ahead and back makes the progress actually change, so a change
					// is reported even when the bar already sits at showPageInt.
					binding.seekBar.setProgress(showPageInt + 1, true)
					binding.seekBar.setProgress(showPageInt, true)
				} else {
					binding.seekBar.progress = showPageInt + 1
					binding.seekBar.progress = showPageInt
				}

				isPdfRendered.element = true
				setPdfViewerOpen(true)
				showDefaultButtons()
			}
			.onDraw { _, pageWidth, pageHeight, _ ->
				if (pageWidth != lastDrawWidth.element || pageHeight != lastDrawHeight.element) {
					lastDrawWidth.element = pageWidth
					lastDrawHeight.element = pageHeight
					manageZoom(zoomLevel, viewer_fragment, recentlyZoomed, totPages, initialSliderPos, pageWidth, pageHeight)
				}
			}
			.linkHandler { event: LinkTapEvent ->
				setPdfLinkClicked(true)
				fprintln("it: ${event.link.uri}")
				initiateChromeCall(event.link.uri, viewer_fragment.requireContext())
			}
			.pageFitPolicy(fitPolicy)
			.load()

		fprintln("Loaded PDF???!")

	}




	 private fun onSliderStartClick(
		viewer_fragment: MusicViewerFragment, zoomOn: Ref.BooleanRef, pageturnUserActivated: Ref.BooleanRef,
		zoomLevel: Ref.FloatRef, totPages: Ref.IntRef, initialSliderPos: Ref.IntRef, it: View
	) {
		// A purchaseInitiated value other than 0 makes the button do nothing.
		if (purchaseInitiated.value==0) {
			if (viewer_fragment.requireView().findViewById<PDFView>(R.id.pdfView) != null && sharedViewModel.selectedIdToOpen.value != "") {
				if (!zoomOn.element) {
					checkCopyrightLayer(0)
					goToPage(viewer_fragment, totPages, initialSliderPos, 0)

				} else {
					//                   GO TO PAGE 0 or moveTo when zooming
					pageturnUserActivated.element = true
					val currentXOffset = viewer_fragment.requireView().findViewById<PDFView>(R.id.pdfView).currentXOffset
					val currentYOffset = viewer_fragment.requireView().findViewById<PDFView>(R.id.pdfView).currentYOffset

					// Multiplying and then dividing by totPages leaves width * zoom, e.g. 1000 px
					// at zoom 2 gives 2000 per page.
					val offset2 =
						viewer_fragment.requireView().findViewById<PDFView>(R.id.pdfView).width * zoomLevel.element * totPages.element / totPages.element
					// Adds one scaled page width for each page before the current one, e.g. page 3
					// adds 3 * 2000 to reach page 0.
					viewer_fragment.requireView().findViewById<PDFView>(R.id.pdfView)
						.moveTo(currentXOffset + offset2 * initialSliderPos.element, currentYOffset)
					viewer_fragment.requireView().findViewById<PDFView>(R.id.pdfView).loadPages()

					// Kept by hand here because this path moves by offset rather than through
					// goToPage.
					initialSliderPos.element = 0

					fprintln("sliderStart in zoom!")
				}
				setViewerBtClicked(true)

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					binding.seekBar.setProgress(0, true)
				} else {
					binding.seekBar.progress = 0
				}

			}
		}

	}

	 private fun onSliderEndClick(
		viewer_fragment: MusicViewerFragment, zoomOn: Ref.BooleanRef, totPages: Ref.IntRef,
		pageturnUserActivated: Ref.BooleanRef, zoomLevel: Ref.FloatRef, initialSliderPos: Ref.IntRef, it: View
	) {
		if (purchaseInitiated.value==0) {
			if (viewer_fragment.requireView().findViewById<PDFView>(R.id.pdfView) != null && sharedViewModel.selectedIdToOpen.value != "") {
				// GO TO PAGE LAST or moveTo when zooming
				setViewerBtClicked(true)

				if (!zoomOn.element) {
					checkCopyrightLayer(totPages.element -1)
					goToPage(viewer_fragment, totPages, initialSliderPos, totPages.element - 1)
				} else {
					pageturnUserActivated.element = true
					val currentXOffset = viewer_fragment.requireView().findViewById<PDFView>(R.id.pdfView).currentXOffset
					val currentYOffset = viewer_fragment.requireView().findViewById<PDFView>(R.id.pdfView).currentYOffset

					val offset2 =
						viewer_fragment.requireView().findViewById<PDFView>(R.id.pdfView).width * zoomLevel.element * totPages.element / totPages.element
					viewer_fragment.requireView().findViewById<PDFView>(R.id.pdfView)
						.moveTo(
							currentXOffset - offset2 * (totPages.element - initialSliderPos.element - 1),
							currentYOffset
						)
					viewer_fragment.requireView().findViewById<PDFView>(R.id.pdfView).loadPages()

					initialSliderPos.element = totPages.element - 1

					fprintln("Copyright check call 3")
					checkCopyrightLayer(initialSliderPos.element)
					fprintln("sliderEnd in zoom!")
				}

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					binding.seekBar.setProgress(totPages.element - 1, true)
				} else {
					binding.seekBar.progress = totPages.element - 1
				}
			}
		}

	 }
	
	
   private fun onCloseButtonResult(viewer_fragment: MusicViewerFragment, it: Boolean?) {
	  // A null result is ignored; any non-null value, true or false, closes the viewer.
	  if (it!=null) {
		 fprintln("Close button clicked inside fragment BRAMBLE! localitem ID: ${localItem.item_id}")
		 if (purchaseInitiated.value==0) {
			// Clears the same documents/tmp folder that loadPdf fills.
			cleanupTmpPdfs("${viewer_fragment.context?.filesDir?.absolutePath}/documents/tmp")
			closeMusicViewer()
		 }
	  }
   }

}
