package com.zenvifen.vsheetmusic.viewer

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.graphics.PointF
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.Button
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ShareCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.content.res.ResourcesCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import androidx.sqlite.db.SimpleSQLiteQuery
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.textfield.TextInputEditText
import com.zenvifen.vsheetmusic.DrawingLayout
import com.zenvifen.vsheetmusic.FullscreenActivity
import com.zenvifen.vsheetmusic.R
import com.zenvifen.vsheetmusic.almeLiaActivityCalled
import com.zenvifen.vsheetmusic.avoidFlinging
import com.zenvifen.vsheetmusic.almeLiaSwitchMain
import com.zenvifen.vsheetmusic.createDoubleTapWarningDialog
import com.zenvifen.vsheetmusic.createGeneralWarningDialog
import com.zenvifen.vsheetmusic.database
import com.zenvifen.vsheetmusic.database.Items
import com.zenvifen.vsheetmusic.database.Pages
import com.zenvifen.vsheetmusic.dimsBackground
import com.zenvifen.vsheetmusic.databinding.FragmentMusicViewerBinding
import com.zenvifen.vsheetmusic.dimmingValue
import com.zenvifen.vsheetmusic.disableDimmingSwitchFlag
import com.zenvifen.vsheetmusic.fprintln
import com.zenvifen.vsheetmusic.getDatabase
import com.zenvifen.vsheetmusic.getWindowsize
import com.zenvifen.vsheetmusic.handleOsDimming
import com.zenvifen.vsheetmusic.hideKeyboard
import com.zenvifen.vsheetmusic.initiateChromeCall
import com.zenvifen.vsheetmusic.isOnline
import com.zenvifen.vsheetmusic.isPdfViewerOpen
import com.zenvifen.vsheetmusic.isUserActiveMember
import com.zenvifen.vsheetmusic.isUserLogged
import com.zenvifen.vsheetmusic.isUserMember
import com.zenvifen.vsheetmusic.lastUserEmail
import com.zenvifen.vsheetmusic.lockedZoom
import com.zenvifen.vsheetmusic.makeSnackBar
import com.zenvifen.vsheetmusic.mymusic.SharedViewModel
import com.zenvifen.vsheetmusic.mymusic.viewer.DownloadClickedListener
import com.zenvifen.vsheetmusic.mymusic.viewer.ItemClickedListener
import com.zenvifen.vsheetmusic.mymusic.viewer.ItemSelectionList
import com.zenvifen.vsheetmusic.mymusic.viewer.MusicViewerPopupAdapter
import com.zenvifen.vsheetmusic.network.SelectedItemDetails
import com.zenvifen.vsheetmusic.network.fromApiToViewer
import com.zenvifen.vsheetmusic.pageTurnLightingEffectSwitchFlag
import com.zenvifen.vsheetmusic.panVals
import com.zenvifen.vsheetmusic.panFactor
import com.zenvifen.vsheetmusic.pdfGesture
import com.zenvifen.vsheetmusic.pdfLinkClicked
import com.zenvifen.vsheetmusic.pdfviewer.pdfviewer.PDFView
import com.zenvifen.vsheetmusic.pdfviewer.pdfviewer.listener.OnLongPressListener
import com.zenvifen.vsheetmusic.pdfviewer.pdfviewer.model.LinkTapEvent
import com.zenvifen.vsheetmusic.pdfviewer.pdfviewer.util.FitPolicy
import com.zenvifen.vsheetmusic.pdfviewer.pdfviewer.util.MathUtils
import com.zenvifen.vsheetmusic.proceedMusicViewerDisplay
import com.zenvifen.vsheetmusic.purchaseInitiated
import com.zenvifen.vsheetmusic.screenDimensions
import com.zenvifen.vsheetmusic.sendEmail
import com.zenvifen.vsheetmusic.triggerSync
import com.zenvifen.vsheetmusic.userLoggedEmail
import com.zenvifen.vsheetmusic.viewerBtClicked
import com.zenvifen.vsheetmusic.writeFile
import com.zenvifen.vsheetmusic.toDp
import com.zenvifen.vsheetmusic.toPx
import com.zenvifen.vsheetmusic.zoomDone
import com.zenvifen.vsheetmusic.zoomFactor
import com.zenvifen.vsheetmusic.zoomVals
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/** Overlay view that shows the opened pdf file.
 * Viewer screen that opens the toolbar menus as sheets or anchored popups, switches between the
 * interactive and PDF viewers, shares the score and plays the item's MP3 files.
 */
class MusicViewerFragment() : Fragment(R.layout.fragment_music_viewer){
	
	/**
	 * Set in onCreateView. The companion functions reach every view through fragment.binding, so
	 * none of them may run before onCreateView has assigned it.
	 */
	lateinit var binding: FragmentMusicViewerBinding
	/**
	 * Path of the temporary PDF copy that loadPdf writes or fetches under files/documents/tmp.
	 * "Share Score" shares whatever file this names, so it stays empty until the first item has
	 * been loaded.
	 */
	var tempPdf: String = ""
	/**
	 * The [Items] shown by the viewer.
	 */
	var localItem: Items = Items()
	/**
	 * The id of the item shown by the viewer
	 */
	var localItemId = ""
	/**
	 * Created on first access from the three producers, each given this fragment. It carries
	 * selectedIdToOpen, the purchase request and the close signal, which this fragment both posts
	 * and observes.
	 */
	val sharedViewModel: SharedViewModel by ViewModelLazy(SharedViewModel::class, ActivityViewModelStoreProducer(this), ActivityViewModelFactoryProducer(this), ActivityCreationExtrasProducer(null, this))
	/**
	 * Receives one status per audio file download; onAudioDownloadStatusChanged copies each status
	 * into the matching row of the open audio list.
	 */
	val audioDownloadStatusChange = MutableLiveData<audioDownloadStatus>()
	/**
	 * Posted with an included item's id and Items; onOfferSelected then loads that item in place
	 * of the one on screen.
	 */
	val offerIncludedItemLoad = MutableLiveData<offerIdSelection>()
	// Posted by purchaseUpdateBlock once a purchase is done; handlePurchaseState then reloads the item.
	private val purchaseUpdate = MutableLiveData<Boolean>()

	/**
	 * Binds fragment_music_viewer to its view model and registers each handler below with the viewer
	 * state it shares (page, page count, zoom, horizontal-mode scroll), held in Refs that the
	 * handlers change in place.
	 */
	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		// Inflated with attachToRoot false; the fragment manager attaches binding.root, which this
		// method returns at its end.
		binding = DataBindingUtil.inflate(inflater, R.layout.fragment_music_viewer, container, false)
		// requireNotNull throws when the fragment has no activity yet; the application is what the
		// view model factory needs.
		val application = requireNotNull(this.activity).application
		// Scoped to this fragment, so the view model holding onClickedButton, pdfConfigCommand and
		// the popup state survives configuration changes and is dropped with the fragment.
		musicViewerViewModel = ViewModelProvider(this, MusicViewerViewModelFactory(getDatabase(), application)).get(MusicViewerViewModel::class.java)
		binding.musicViewerViewModel = musicViewerViewModel
		// Lets the layout's bound expressions follow the view model's LiveData for as long as this
		// fragment is alive.
		binding.lifecycleOwner = this
		// isOfferFlag is lateinit and is observed further down, so it has to be assigned before
		// that observe call runs.
		isOfferFlag = MutableLiveData()

		// Each Ref is a single mutable cell passed by reference to several handlers, so a change
		// made by one of them, for example onPageChange setting the page, is seen by all the
		// others.
		val pdfName = Ref.ObjectRef<String>()
		pdfName.element = ""
		// 0-based index of the page on screen; onPageChange, goToPage, the sliders and the gesture
		// handler all write it.
		val currentPage = Ref.IntRef()
		val totPages = Ref.IntRef()
		// Starts at 1 so that the last-page index totPages - 1 is 0 and not -1 before the first
		// render sets the real page count.
		totPages.element = 1
		// True only after the "Fit Horizontally" command; loadPdf, "Fit Vertically", both
		// zoom-lock commands and any pinch step in onZoomChanged set it back to false.
		val horizontalFlag = Ref.BooleanRef()
		// Vertical position reached by horizontal-mode steps on the current page; forward steps
		// make it more negative, backward steps bring it back toward 0.
		val horizontalPrevPosY = Ref.FloatRef()
		// Counts the downward steps taken on the current page in horizontal mode; a backward page
		// turn sets it to the full step count.
		val horizontalShiftCc = Ref.IntRef()
		// Set when every downward step has been taken, so the next forward gesture turns the page
		// instead of scrolling.
		val horizontalTurnPageFwd = Ref.BooleanRef()
		// Starts false here; loadPdf and "Fit Horizontally" set it true, because the view then
		// sits at the top of a page where a backward fling can turn straight away.
		val horizontalTurnPageBwd = Ref.BooleanRef()
		// Set by onRender once the document has been drawn for the first time.
		val pdfRendered = Ref.BooleanRef()
		// Last page width and height seen by onDraw; manageZoom runs only when one of them differs
		// from the new draw.
		val onDrawPrevW = Ref.FloatRef()
		val onDrawPrevH = Ref.FloatRef()
		val zoomLevel = Ref.FloatRef()
		// 1 is the fitted size. Zoom-mode page moves multiply the view width by this value to get
		// the width of one page.
		zoomLevel.element = 1f
		// Written by manageZoom as zoom > 1. While true, the sliders and gesture handlers move the
		// view by offsets instead of jumping to a page, which keeps the zoom.
		val zoomOn = Ref.BooleanRef()
		// Set true by the zoom-mode page moves of the sliders and the gesture handler.
		val pageturnUserActivated = Ref.BooleanRef()
		// Last pan finger position. Both at 0 marks the start of a new pan, which onPanChanged
		// uses to seed the baseline.
		val prevPanX = Ref.FloatRef()
		val prevPanY = Ref.FloatRef()
		// True after playback completed or was paused; onStartButtonClicked resumes only when it
		// is set.
		val audioIsPaused = Ref.BooleanRef()

		// Observers are bound to the view lifecycle, so they stop delivering when the view is
		// destroyed even while the fragment instance lives on.
		val owner = viewLifecycleOwner
		// An empty id resets the page holders of a closed viewer; any other id starts loading that
		// item.
		sharedViewModel.selectedIdToOpen.observe(owner) { onSelectedIdToOpen(this, currentPage, totPages, it) }
		// proceedMusicViewerDisplay delivers the item together with its offer ids;
		// handleViewerItems stores them and then runs the offer check with the shared holders.
		proceedMusicViewerDisplay.observe(owner) { handleViewerItems(this, pdfName, currentPage, horizontalFlag, horizontalPrevPosY, horizontalShiftCc, horizontalTurnPageFwd, horizontalTurnPageBwd, totPages, pdfRendered, onDrawPrevW, onDrawPrevH, zoomLevel, zoomOn, it) }
		offerIncludedItemLoad.observe(owner) { onOfferSelected(pdfName, currentPage, horizontalFlag, horizontalPrevPosY, horizontalShiftCc, horizontalTurnPageFwd, horizontalTurnPageBwd, totPages, pdfRendered, onDrawPrevW, onDrawPrevH, zoomLevel, zoomOn, it) }
		// Posted by itemStartPreLoadPdf when the item is to be shown in the web view rather than
		// as a PDF.
		productWebViewUrl.observe(owner) { loadProductWebView(this, it) }
		// Each toggle posted by showSelection runs PdfSwitchObserver on a new IO coroutine with
		// the same state holders as the other loaders.
		interactivePdfSwitchChoice.observe(owner) { choice ->
			CoroutineScope(Job() + Dispatchers.IO).launch {
				PdfSwitchObserver(this@MusicViewerFragment, choice, pdfName, currentPage, horizontalFlag, horizontalPrevPosY, horizontalShiftCc, horizontalTurnPageFwd, horizontalTurnPageBwd, totPages, pdfRendered, onDrawPrevW, onDrawPrevH, zoomLevel, zoomOn)()
			}
		}
		// purchaseInitiated is the shared purchase state: 0 idle and 1 pending, set in
		// onViewerItemClicked; onPurchaseResult handles the results 2, 3 and 4.
		purchaseInitiated.observe(owner) { onPurchaseResult(it) }
		purchaseUpdate.observe(owner) { handlePurchaseState(this, pdfName, currentPage, horizontalFlag, horizontalPrevPosY, horizontalShiftCc, horizontalTurnPageFwd, horizontalTurnPageBwd, totPages, pdfRendered, onDrawPrevW, onDrawPrevH, zoomLevel, zoomOn, it) }
		// Menu rows and toolbar buttons arrive here as SelectedItemDetails with a name and a file.
		musicViewerViewModel.onClickedButton.observe(owner) { onViewerItemClicked(this, it) }
		// View options chosen in the "screen" menu: the zoom lock and the two fit commands.
		musicViewerViewModel.pdfConfigCommand.observe(owner) { onPdfConfigCommand(this, horizontalFlag, horizontalPrevPosY, horizontalShiftCc, horizontalTurnPageFwd, horizontalTurnPageBwd, currentPage, totPages, it) }
		musicViewerViewModel.onClosedButton.observe(owner) { onCloseButtonResult(this, it) }
		// A download tap in the audio list; its name is the title and its file the key into
		// lastSelectedMp3AudioFilesUrls.
		musicViewerViewModel.audioFileToDownload.observe(owner) { onAudioDownloadInitiated(it) }
		audioDownloadStatusChange.observe(owner) { onAudioDownloadStatusChanged(it) }
		// pdfGesture carries strings such as "singleTap", "doubleTap", "flingForward" and
		// "flingBackwards"; the handler gets every state holder it may change.
		pdfGesture.observe(owner) { handlePdfGesture(this, currentPage, horizontalFlag, totPages, zoomLevel, horizontalTurnPageFwd, horizontalPrevPosY, horizontalShiftCc, horizontalTurnPageBwd, zoomOn, pageturnUserActivated, it) }
		// Pinch steps: a zoom factor and focus point per event, applied relative to the current
		// zoom.
		zoomFactor.observe(owner) { onZoomChanged(horizontalFlag, zoomLevel, it) }
		// Finger positions of a pan; onPanChanged turns the change between two events into a move.
		panFactor.observe(owner) { onPanChanged(prevPanX, prevPanY, it) }
		// End of a zoom or pan gesture; onZoomDone zeroes the pan baseline so the next pan starts
		// fresh.
		zoomDone.observe(owner) { onZoomDone(prevPanX, prevPanY, it) }
		dimsBackground.observe(owner) { setBackDimVisible(it) }
		isOfferFlag.observe(owner) { setOfferButtonVisible(it) }

		// The start and end buttons on either side of the seek bar go to the first and last page.
		binding.sliderStart.setOnClickListener { onSliderStartClick(this, zoomOn, pageturnUserActivated, zoomLevel, totPages, currentPage, it) }
		binding.sliderEnd.setOnClickListener { onSliderEndClick(this, zoomOn, totPages, pageturnUserActivated, zoomLevel, currentPage, it) }
		// Default audio player handlers. When showSelection starts a track it sets new click
		// listeners on these same views, which replace these.
		val player = binding.audioPlayerContainerOut
		player.playerLayout.setOnClickListener { onAudioPlayerClicked(it) }
		player.audioStop.setOnClickListener { onBackButtonClicked(this, it) }
		player.btnPlay.setOnClickListener { onStartButtonClicked(audioIsPaused, this, player.btnPause, player.btnPlay, it) }
		player.btnPause.setOnClickListener { onPauseButtonClicked(this, audioIsPaused, player.btnPause, player.btnPlay, it) }
		player.audioSeekBar.setOnClickListener { onAudioSeekBarClicked(it) }
		// Registered on the MediaPlayer created with the fragment. A player made in showSelection
		// replaces mediaPlayer and carries its own completion listener instead.
		mediaPlayer.setOnCompletionListener { onAudioCompleted(audioIsPaused, player.btnPause, player.btnPlay, it) }
		return binding.root
	}

	/**
	 * Runs when the drawn page size changes, that is after a zoom: keeps the zoom level, and marks the
	 * view as zoomed while it is above the fitted size, so page turns then shift the view by one zoomed
	 * page and keep its position instead of jumping.
	 */
	private fun manageZoom(zoomLevel: Ref.FloatRef, viewer_fragment: MusicViewerFragment, recentlyZoomed: Ref.BooleanRef, totPages: Ref.IntRef, initialSliderPos: Ref.IntRef, pageWidth: Float, pageHeight: Float) {
		// Reads the zoom the view has already applied, so zoomLevel follows pinch zoom and the fit
		// commands alike.
		zoomLevel.element = viewer_fragment.binding.pdfView.zoom
		recentlyZoomed.element = zoomLevel.element > 1f
		fprintln("manageZoom: ${zoomLevel.element} - page ${initialSliderPos.element} of ${totPages.element} - $pageWidth x $pageHeight")
	}

	/**
	 * The work run once a purchase is done: it asks for the item to be reloaded (handlePurchaseState).
	 */
	private fun purchaseUpdateBlock(): () -> Unit = { purchaseUpdate.postValue(false) }

	

	/**
	 * Resets the horizontal-mode state, prepares the temporary copy used for sharing, then builds
	 * PDFView from the bytes with horizontal swiping, page snap and fling, the given start page
	 * and fit policy. preloadPdf passes currentPage as initialSliderPos and zoomOn as
	 * recentlyZoomed, so every callback registered here writes the holders created in
	 * onCreateView. It touches views and must run on the main thread, which preloadPdf ensures
	 * with runOnUiThread.
	 */
	private fun loadPdf(
		viewer_fragment: MusicViewerFragment, horizontalFlag: Ref.BooleanRef, horizontalPrevPosY: Ref.FloatRef,
		horizontalShiftCc: Ref.IntRef, horizontalTurnPageFwd: Ref.BooleanRef, horizontalTurnPageBwd: Ref.BooleanRef,
		initialSliderPos: Ref.IntRef, totPages: Ref.IntRef, isPdfRendered: Ref.BooleanRef,
		lastDrawWidth: Ref.FloatRef, lastDrawHeight: Ref.FloatRef, zoomLevel: Ref.FloatRef,
		recentlyZoomed: Ref.BooleanRef, showPageInt: Int, fitPolicy: FitPolicy, myPdf: ByteArray
	) {
		// Undoes any vertical translation left by a horizontal-mode scroll, so the new document
		// starts unshifted.
		viewer_fragment.requireView().findViewById<PDFView>(R.id.pdfView).translationY = 0F
		viewer_fragment.requireView().findViewById<TextView>(R.id.scrollingHook).translationY = 0F
		// Pan and horizontal-mode steps set avoidFlinging; clearing it here gives the new document
		// a clean start.
		avoidFlinging = false

		horizontalFlag.element = false
		horizontalPrevPosY.element = 0f
		horizontalShiftCc.element = 0
		horizontalTurnPageFwd.element = false

		// Same reset that "Fit Horizontally" applies: at the top of a page a backward fling may
		// turn at once, while forward gestures first scroll down.
		horizontalTurnPageBwd.element = true

		fprintln("fitPolicy: $fitPolicy")

		//== create ".../files/documents/tmp/" tmp directory for pdf files files
		tempPdf = "${viewer_fragment.context?.filesDir?.absolutePath}/documents/"

		// Stays true when the folders already exist and turns false only when a mkdir fails. A
		// failure skips the cleanup and the temporary copy, but the document is still displayed
		// below.
		var createdFolder = true
		val documentsDir = File(tempPdf)
		if (!documentsDir.exists()) {
			createdFolder = documentsDir.mkdir()
		}
		if (createdFolder) {
			// tempPdf now ends in "documents//tmp/"; java.io.File treats the doubled separator as
			// a single one.
			tempPdf += "/tmp/"
			// Create "tmp" folder
			val tmpDir = File(tempPdf)
			if (!tmpDir.exists()) {
				createdFolder = tmpDir.mkdir()
			}
		}

		// Clean up "tmp" folder
		if (createdFolder) {
			// Removes every earlier temporary PDF before the copy for the new item is written or
			// fetched.
			cleanupTmpPdfs(tempPdf)
			// Check for First page autorization
			if (!localItem.authorized && (!isUserActiveMember || (isUserActiveMember && localItem.item_memberPrice > 0))) {
				// Users without rights to the full score, that is not authorized and either not an
				// active member or a member facing a member price above zero, get a
				// "<id>First.pdf" copy fetched by OnCreateViewLoadPdf instead of one written from
				// the shown bytes.
				tempPdf += "${localItemId}First.pdf"

				if (isOnline(viewer_fragment.requireContext())) {
					CoroutineScope(Job() + Dispatchers.IO).launch {
						// Runs on its own IO coroutine; the display below does not wait for this
						// fetch to finish.
						OnCreateViewLoadPdf(viewer_fragment).run()
					}
				} else {
					// Offline, the temporary copy is skipped and only a snackbar explains why; the
					// document itself is still shown.
					makeSnackBar.postValue("No Internet connection. Please, check your connection.")
				}
			} else {
				// Authorized users get the shown bytes written as "<id>.pdf", which is the file
				// "Share Score" later shares.
				tempPdf += localItemId + ".pdf"
				writeFile(myPdf, tempPdf)
			}
		}
		// The document is shown from the in-memory bytes in every case, whatever happened to the
		// temporary copy above.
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
				// The page count is refreshed on every page change too, so it follows a reload
				// without waiting for onRender.
				totPages.element = pageCount

				// The animated setProgress overload exists only from API 24 (N); older versions
				// set the property directly.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					binding.seekBar.setProgress(initialSliderPos.element, true)
				} else {
					binding.seekBar.progress = initialSliderPos.element
				}

			}
		.onTap(OnCreateViewLoadPdfTapListener(initialSliderPos, totPages, viewer_fragment))
			.onLongPress(object : OnLongPressListener {
				override fun onLongPress(e: MotionEvent) {
					fprintln("Long press??")
				}
			})
			.onRender { pages ->
				fprintln("Rendered!: $pages - showPage: $showPageInt")
				// Started on every render; the database check inside showDoubleTapWarning decides
				// whether the dialog actually appears.
				showDoubleTapWarning()
				totPages.element = pages
				binding.root.findViewById<ProgressBar>(R.id.progress_bar_loading_circle_music_viewer).visibility =
					View.INVISIBLE
				binding.pdfView.visibility = View.VISIBLE
				// The seek bar range is 0..pages-1, so its progress equals the 0-based page index:
				// 10 pages give a max of 9.
				binding.seekBar.max = totPages.element - 1

				// Jumps to currentPage, which preloadPdf set from the item's start page, so the
				// first visible page matches the seek bar.
				snapPage(viewer_fragment, totPages, initialSliderPos)

				// Set the progress one page ahead and back again
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					// A ProgressBar ignores a progress equal to its current value; stepping one
					// page ahead and back makes the bar register showPageInt even when it already
					// held that number.
					binding.seekBar.setProgress(showPageInt + 1, true)
					binding.seekBar.setProgress(showPageInt, true)
				} else {
					binding.seekBar.progress = showPageInt + 1
					binding.seekBar.progress = showPageInt
				}

				// isPdfViewerOpen gates handlePdfGesture, onZoomChanged, onPanChanged, onZoomDone
				// and onResume, and it is set only after the document has rendered.
				isPdfRendered.element = true
				isPdfViewerOpen = true
				// The toolbar appears only after rendering, built from localItem as loaded for
				// this document.
				showDefaultButtons()
			}
			.onDraw { _, pageWidth, pageHeight, _ ->
				if (pageWidth != lastDrawWidth.element || pageHeight != lastDrawHeight.element) {
					// onDraw fires on every draw; comparing with the last width and height limits
					// manageZoom to draws where the page size changed, such as after a zoom.
					lastDrawWidth.element = pageWidth
					lastDrawHeight.element = pageHeight
					manageZoom(zoomLevel, viewer_fragment, recentlyZoomed, totPages, initialSliderPos, pageWidth, pageHeight)
				}
			}
			.linkHandler { event: LinkTapEvent ->
				pdfLinkClicked = true
				// pdfLinkClicked was set just above so that handlePdfGesture skips the page turn
				// this same tap would cause; handlePdfGesture clears it again.
				fprintln("it: ${event.link.uri}")
				// The link's URI is handed to initiateChromeCall, which opens it outside the
				// viewer.
				initiateChromeCall(event.link.uri, viewer_fragment.requireContext())
			}
			.pageFitPolicy(fitPolicy)
			.load()

		fprintln("Loaded PDF???!")

	}




	 /**
	  * Goes to the first page. Without zoom it jumps; with zoom it moves the view right by one
	  * zoomed page width per page before the current one and keeps the vertical offset, so zoom
	  * and position within the page are kept. Ignored while a purchase is pending or when no item
	  * is selected.
	  */
	 private fun onSliderStartClick(
		viewer_fragment: MusicViewerFragment, zoomOn: Ref.BooleanRef, pageturnUserActivated: Ref.BooleanRef,
		zoomLevel: Ref.FloatRef, totPages: Ref.IntRef, initialSliderPos: Ref.IntRef, view: View
	) {
		if (purchaseInitiated.value==0) {
			// An empty selectedIdToOpen means the viewer has been closed, so there is no document
			// to move.
			if (viewer_fragment.requireView().findViewById<PDFView>(R.id.pdfView) != null && sharedViewModel.selectedIdToOpen.value != "") {
				if (!zoomOn.element) {
					checkCopyrightLayer(0)
					goToPage(viewer_fragment, totPages, initialSliderPos, 0)

				} else {
					//                   GO TO PAGE 0 or moveTo when zooming
					pageturnUserActivated.element = true
					val currentXOffset = viewer_fragment.requireView().findViewById<PDFView>(R.id.pdfView).currentXOffset
					val currentYOffset = viewer_fragment.requireView().findViewById<PDFView>(R.id.pdfView).currentYOffset

					// totPages cancels out, so this is the view width times the zoom: width 1080
					// at zoom 2 gives 2160.
					val zoomedPageWidth =
						viewer_fragment.requireView().findViewById<PDFView>(R.id.pdfView).width * zoomLevel.element * totPages.element / totPages.element
					// X offsets grow more negative for later pages. From page 3 with a page width
					// of 2160 the offset grows by 6480, which brings page 0 back into view at the
					// same zoom.
					viewer_fragment.requireView().findViewById<PDFView>(R.id.pdfView)
						.moveTo(currentXOffset + zoomedPageWidth * initialSliderPos.element, currentYOffset)
					// Renders the parts now in view after the manual move.
					viewer_fragment.requireView().findViewById<PDFView>(R.id.pdfView).loadPages()

					// Kept in step by hand after the offset move, so later slider and gesture
					// maths start from page 0.
					initialSliderPos.element = 0

					fprintln("sliderStart in zoom!")
				}
				// Signals that this touch was taken by a viewer button.
				viewerBtClicked = true

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					// The seek bar follows the jump to page 0.
					binding.seekBar.setProgress(0, true)
				} else {
					binding.seekBar.progress = 0
				}

			}
		}

	}

	 private fun onSliderEndClick(
		viewer_fragment: MusicViewerFragment, zoomOn: Ref.BooleanRef, totPages: Ref.IntRef,
		pageturnUserActivated: Ref.BooleanRef, zoomLevel: Ref.FloatRef, initialSliderPos: Ref.IntRef, view: View
	) {
		if (purchaseInitiated.value==0) {
			if (viewer_fragment.requireView().findViewById<PDFView>(R.id.pdfView) != null && sharedViewModel.selectedIdToOpen.value != "") {
				// GO TO PAGE LAST or moveTo when zooming
				viewerBtClicked = true

				if (!zoomOn.element) {
					// The last index is totPages - 1; with the initial totPages of 1 this is page
					// 0.
					checkCopyrightLayer(totPages.element -1)
					goToPage(viewer_fragment, totPages, initialSliderPos, totPages.element - 1)
				} else {
					pageturnUserActivated.element = true
					val currentXOffset = viewer_fragment.requireView().findViewById<PDFView>(R.id.pdfView).currentXOffset
					val currentYOffset = viewer_fragment.requireView().findViewById<PDFView>(R.id.pdfView).currentYOffset

					// totPages cancels out, leaving one page width at the current zoom.
					val zoomedPageWidth =
						viewer_fragment.requireView().findViewById<PDFView>(R.id.pdfView).width * zoomLevel.element * totPages.element / totPages.element
					viewer_fragment.requireView().findViewById<PDFView>(R.id.pdfView)
						.moveTo(
							currentXOffset - zoomedPageWidth * (totPages.element - initialSliderPos.element - 1),
							currentYOffset
						)
					viewer_fragment.requireView().findViewById<PDFView>(R.id.pdfView).loadPages()

					// Set by hand after the offset move so the overlay check and seek bar below
					// see the last page.
					initialSliderPos.element = totPages.element - 1

					fprintln("Copyright check call 3")
					checkCopyrightLayer(initialSliderPos.element)
					fprintln("sliderEnd in zoom!")
				}

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					// The seek bar follows to the last index.
					binding.seekBar.setProgress(totPages.element - 1, true)
				} else {
					binding.seekBar.progress = totPages.element - 1
				}
			}
		}

	 }
	
	
   /**
    * Closing clears the temporary PDFs and resets the viewer; while a purchase is pending the
    * close signal is ignored.
    */
   private fun onCloseButtonResult(viewer_fragment: MusicViewerFragment, closed: Boolean?) {
	  if (closed!=null) {
		 fprintln("Close button clicked inside fragment BRAMBLE! localitem ID: ${localItem.item_id}")
		 if (purchaseInitiated.value==0) {
			// Same folder loadPdf writes into, given here without the trailing slash.
			cleanupTmpPdfs("${viewer_fragment.context?.filesDir?.absolutePath}/documents/tmp")
			closeMusicViewer()
		 }
	  }
   }


    /**
     * Created in onCreateView; it holds the menu clicks, view commands, popup status and phone
     * sheet state of this screen.
     */
    private lateinit var musicViewerViewModel: MusicViewerViewModel

    /**
     * The selected item stored into Database
     */
    lateinit var mainLocalItem: Items

    /**
     * The selected item stored into Database ID
     */
    var mainLocalItemId = ""

    /**
     * Handles one menu selection from the viewer. A null selection does nothing. Actions run only
     * while no purchase is pending and the selection did not come from the AlmeLia activity.
     */
    private fun onViewerItemClicked(fragment: MusicViewerFragment, clickedItem: SelectedItemDetails?) {

        if (clickedItem != null) {
            val clickedName: String = clickedItem.name
            val clickedFile: String = clickedItem.file

            if (purchaseInitiated.value == 0) {
                if (!almeLiaActivityCalled) {
                    fprintln("Item selection clicked inside fragment ZOLLO! $clickedItem")
                    // X of the button that opened the menu, used to place an anchored popup; null
                    // when none was recorded.
                    val clickedItemPosition = fragment.musicViewerViewModel.onClickedButtonX.value?.toInt()
                    // Refreshes screenDimensions, so screenWidth below is the current window
                    // width.
                    getWindowsize(fragment.activity)
                    val screenWidth = screenDimensions.right
                    if (clickedName == "login") {
                        fprintln("Clicked on login button inside fragment!!")
                        viewerBtClicked = true
                        // The viewer closes first, then the account screen is requested through
                        // triggerAccountAction 1.
                        fragment.closeMusicViewer()
                        fragment.sharedViewModel.triggerAccountAction.postValue(1)  // activate the flag
                    }
                    else if (clickedName == "membership-learn") {
                        fprintln("Clicked on Membership learn more button inside fragment!!")
                        viewerBtClicked = true
                        fragment.closeMusicViewer()

                        // Value 3 asks for the membership information, the same value
                        // createPaymentDialog posts.
                        fragment.sharedViewModel.triggerAccountAction.postValue(3)  // activate the flag
                    }
                    else if (clickedName == "go-there-now") {
                        viewerBtClicked = true
                        // Only a logged-in member is sent on; other users get no response to this
                        // button.
                        if (isUserLogged) {
                            if (isUserMember) {
                                val membershipUrl =
                                    "https://www.scoreshop.example/scripts/ma.php?from=vsmapp&email=${Uri.encode(userLoggedEmail)}&item_id=${fragment.mainLocalItemId}"
                                fprintln("HERE GO!")
                                // The link carries the URI-encoded user email and the main item
                                // id.
                                initiateChromeCall(membershipUrl, fragment.requireContext())
                            }
                        }

                    }
                    else if (clickedName == "purchase") {
                        fprintln("Clicked on buy button inside fragment!!")
                        viewerBtClicked = true

                        if (isUserLogged) {
                            if (purchaseInitiated.value == 0) {
                                fprintln("Ok, proceed with this purchase! mainLocalItemId: ${fragment.mainLocalItemId} - mainLocalItem: ${fragment.mainLocalItem}")
                                // Dims the screen, shows the waiting spinner and disables the seek
                                // bar until onPurchaseResult restores them.
                                fragment.binding.backDimLayout.visibility = View.VISIBLE
                                fragment.binding.purchaseWaitingProgress.visibility = View.VISIBLE
                                fragment.binding.seekBar.isEnabled = false
                                // Set synchronously with setValue, so every handler gated on 0 is
                                // blocked from this point until onPurchaseResult resets it.
                                purchaseInitiated.value = 1
                                // Uses mainLocalItem and mainLocalItemId, the item opened from the
                                // list, not localItem, which an offer selection may have replaced.
                                fragment.sharedViewModel.initiatePurchase.postValue(
                                    SharedViewModel.purchaseStuff(
                                        true,
                                        fragment.mainLocalItemId,
                                        fragment.mainLocalItem
                                    ))
                            }
                        }

                    }
                    else if ((clickedName == "Download Score") || (clickedName == "Add to Folder")) {
                        fprintln("Perform Add to Folder or Download Score!")
                        val theseItems = ArrayList<String>()
                        // The id to copy is the one open in the viewer; a null id skips both
                        // actions.
                        val selectedId = fragment.sharedViewModel.selectedIdToOpen.value

                        if (selectedId != null) {
                            theseItems.add(selectedId)

                            val location = IntArray(2)
                            // The share button's screen position is passed to copyItemsMain as the
                            // location.
                            fragment.binding.shareButton.getLocationOnScreen(location)
                            var broadcastNeeded = false
                            if (clickedName == "Download Score") {
                                val newPathForPdfs: String = fragment.context?.filesDir?.absolutePath +
                                        "/documents/pdfs/"
                                val appInternalStoragePdfs = File(newPathForPdfs)

                                // initResult tells downloadPdf whether the pdfs folder exists or
                                // was just created.
                                val initResult = Ref.BooleanRef()
                                initResult.element = true

                                if (!appInternalStoragePdfs.exists()) {
                                    initResult.element = appInternalStoragePdfs.mkdir()
                                }

                                if (isOnline(fragment.requireContext())) {

                                    // The download runs on IO; copyItemsMain below runs at once
                                    // and does not wait for it.
                                    CoroutineScope(Job() + Dispatchers.IO).launch {
                                        downloadPdf(selectedId, newPathForPdfs, fragment, initResult)
                                    }

                                } else {
                                    makeSnackBar.postValue("No Internet connection. Please, check your connection and try again.")
                                }
                                // broadcastNeeded is true for "Download Score" whether or not a
                                // download was actually started.
                                broadcastNeeded = true
                            }
                            (fragment.activity as FullscreenActivity?)!!.copyItemsMain(
                                theseItems,
                                location,
                                true,
                                broadcastNeeded
                            )
                        }
                        // Closes the anchored popup and, in the phone layout, the bottom sheet.
                        fragment.dismissPopup(true)
                    }
                    else {
                        viewerBtClicked = true
                        // Any other name opens a menu or runs an action in showSelection, with the
                        // button x for anchoring and the window width for centring.
                        fragment.showSelection(
                            clickedName,
                            clickedFile,
                            clickedItemPosition,
                            screenWidth
                        )
                    }
                }
            }
            // Cleared even when no action ran, so only one AlmeLia-originated selection is
            // swallowed.
            if (almeLiaActivityCalled) {
                // Clearing it here means only one selection that arrives with the flag set is
                // swallowed.
                almeLiaActivityCalled = false
            }
        }
    }

    /**
     * Runs a view option from the "screen" menu and then closes the menu. Both "Lock Zoom" and
     * "Unlock Zoom" flip lockedZoom, so the result depends only on its current value. The fit
     * commands zoom the view to the page height or width of the current page, and "Fit
     * Horizontally" also enters horizontal mode with its scroll state reset.
     */
    private fun onPdfConfigCommand(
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
                // fragment.view is null before onCreateView returns or after the view is
                // destroyed; the command is then dropped.
                if (fragment.view?.findViewById<PDFView>(R.id.pdfView) != null) {
                    if (fragment.sharedViewModel.selectedIdToOpen.value != "") {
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
                                horizontalFlag.element = false

                                // The zoom is the view height over the page height: an 1800 px
                                // view and a 1200 px page give 1.5.
                                fragment.view?.findViewById<PDFView>(R.id.pdfView)!!.zoomTo(
                                    fragment.view?.findViewById<PDFView>(
                                        R.id.pdfView
                                    )!!.height.toFloat() / fragment.view?.findViewById<PDFView>(
                                        R.id.pdfView
                                    )!!.getPageSize(currentPage.element).height
                                )
                                // Jump and snap keep the current page in view after the zoom
                                // changed the offsets.
                                fragment.view?.findViewById<PDFView>(R.id.pdfView)!!
                                    .jumpTo(currentPage.element)
                                snapPage(fragment, totPages, currentPage)

                            }
                            "Fit Horizontally" -> {
                                // Enables the step scrolling in handlePdfGesture; the reset values
                                // mean the view starts at the top of a page with no steps taken.
                                horizontalFlag.element = true
                                horizontalPrevPosY.element = 0F
                                horizontalShiftCc.element = 0
                                horizontalTurnPageFwd.element = false
                                horizontalTurnPageBwd.element = true
                                // Keeps the X offset and moves to the top of the page before the
                                // zoom.
                                fragment.view?.findViewById<PDFView>(R.id.pdfView)?.moveTo(
                                    fragment.view?.findViewById<PDFView>(R.id.pdfView)!!.currentXOffset,
                                    0F
                                )
                                fprintln("pdfView.currentXOffset: ${fragment.view?.findViewById<PDFView>(R.id.pdfView)!!.currentXOffset}")
                                val pageWidth =
                                    fragment.view?.findViewById<PDFView>(R.id.pdfView)!!.getPageSize(
                                        currentPage.element
                                    ).width

                                fprintln("pageWidth: $pageWidth")

                                getWindowsize(fragment.activity)
                                val viewWidth =
                                    fragment.view?.findViewById<PDFView>(R.id.pdfView)!!.width.toFloat()
                                // A 1080 px view and a 900 px page give a zoom of 1.2, so the page
                                // fills the view width.
                                val scaling = viewWidth / pageWidth
                                fragment.view?.findViewById<PDFView>(R.id.pdfView)!!
                                    .zoomTo(scaling)
                                // First page with X offset 0: the page is positioned by a computed
                                // offset rather than a jump.
                                if ((currentPage.element == 0) && (fragment.view?.findViewById<PDFView>(
                                        R.id.pdfView
                                    )!!.currentXOffset) == 0F
                                ) {

                                    // allPagesWidth / totPages equals width * scaling, one page
                                    // width at the new zoom.
                                    val allPagesWidth =
                                        fragment.view?.findViewById<PDFView>(R.id.pdfView)!!.width * scaling * totPages.element
                                    val singlePageWidth = allPagesWidth / totPages.element

                                    // centre the first page inside the view
                                    val firstOff = (singlePageWidth - viewWidth) / 2

                                    fprintln(">>>allPagesWidth: $allPagesWidth - singlePageWidth: $singlePageWidth - totPages: ${totPages.element} - firstOff: $firstOff")
                                    // Example: view 1080 and scaling 1.2 give a page width of
                                    // 1296, firstOff (1296 - 1080) / 2 = 108, and the view moves
                                    // to x -108.
                                    fragment.view?.findViewById<PDFView>(R.id.pdfView)!!.moveTo(-firstOff, 0F)
                                } else {
                                    fragment.view?.findViewById<PDFView>(R.id.pdfView)?.moveTo(
                                        fragment.view?.findViewById<PDFView>(R.id.pdfView)!!.currentXOffset,
                                        0F
                                    )
                                    // Any other page: move to the top and jump back to the current
                                    // page so the zoomed page is aligned.
                                    fragment.view?.findViewById<PDFView>(R.id.pdfView)?.jumpTo(currentPage.element)
                                }

                            }
                        }
                        // Runs after every command, known or not, so the menu always closes.
                        fragment.dismissPopup(true)
                    }
                }
            }
        }
    }

    /**
     * Reacts to a new selection. It clears interactivePdfSwitch so each item starts in its default
     * viewer, stores the id as mainLocalItemId and hides the PDF until it renders. An empty id
     * only resets the page holders; any other id shows the spinner, hides the offer button and
     * loads the item on IO through loadChosenItem.
     */
    private fun onSelectedIdToOpen(fragment: MusicViewerFragment, currentPage: Ref.IntRef, totPages: Ref.IntRef, chosenId: String?) {

        chosenId?.let {
            fprintln("*** selectedIdToOpen in mUsicViewerFragment!!!! chosenId: $chosenId")
            fragment.interactivePdfSwitch = false
            fragment.mainLocalItemId = chosenId
            val pdf = fragment.binding.pdfView
            pdf.visibility = View.INVISIBLE
            if (chosenId == "") {
                // Reset so the next document starts from page 0 with a last index of 0.
                currentPage.element = 0
                totPages.element = 1
            } else {
                fragment.binding.progressBarLoadingCircleMusicViewer.visibility = View.VISIBLE
                fragment.binding.offerButton.visibility = View.GONE
                CoroutineScope(Job() + Dispatchers.IO).launch {
                    loadChosenItem(chosenId, fragment)
                    fprintln("copied SELECTED item from localdb id: $chosenId")
                }
            }
        }
    }


    /**
     * If true, the PDF is shown even when the item is set to be displayed in the web viewer
     */
    private var interactivePdfSwitch = false

    // URL to open in the product web view
    private var productWebViewUrl = MutableLiveData<String>()
    /**
     * Ids of the items included with the opened item, set from proceedMusicViewerDisplay or by the
     * "Offer All" action; the "list" menu queries their titles.
     */
    var offerList: List<String>? = null

    /**
     * Functions here take the fragment as a parameter and can still reach its private members,
     * since they belong to the same class.
     */
    companion object {
        /** Starting duration in ms of a horizontal-mode scroll step; 1428 is also the top of the speed setting's range. */
        const val horizontalShiftSpeedMax = 1428

        /** Makes page the current one and shows it; the view reports the change to its page listener. */
        fun goToPage(fragment: MusicViewerFragment, totPages: Ref.IntRef, currentPage: Ref.IntRef, page: Int) {
            currentPage.element = page
            fragment.binding.pdfView.jumpTo(page)
        }

        /** Aligns the view on the current page again, after a jump or a zoom. */
        fun snapPage(fragment: MusicViewerFragment, totPages: Ref.IntRef, currentPage: Ref.IntRef) {
            fragment.binding.pdfView.jumpTo(currentPage.element)
        }

        /**
         * Opens the item's web page, or loads its PDF from local storage, the bundled assets
         * or remotely.
         */
        fun itemStartPreLoadPdf(fragment: MusicViewerFragment,
                                         pdfName: Ref.ObjectRef<String>,
                                         currentPage: Ref.IntRef,
                                         horizontalFlag: Ref.BooleanRef,
                                         horizontalPrevPosY: Ref.FloatRef,
                                         horizontalShiftCc: Ref.IntRef,
                                         horizontalTurnPageFwd: Ref.BooleanRef,
                                         horizontalTurnPageBwd: Ref.BooleanRef,
                                         totPages: Ref.IntRef,
                                         pdfRendered: Ref.BooleanRef,
                                         onDrawPrevW: Ref.FloatRef,
                                         onDrawPrevH: Ref.FloatRef,
                                         zoomLevel: Ref.FloatRef,
                                         zoomOn: Ref.BooleanRef,
                                         pdfKey: String,
                                         item: Items,
                                         webViewForce: Boolean) {
            fprintln("Inside routine item start page: ${item.item_start_page} - item.pdf_file: ${item.pdf_file}")
            // The web viewer is used only when item_display is not "pdf", there is a display URL
            // and neither webViewForce nor interactivePdfSwitch is set; a true webViewForce, or
            // an item without a display URL (bundled, imported), goes down the PDF branch.
            if (item.item_display != "pdf" && item.item_display_url != "" && !webViewForce && !fragment.interactivePdfSwitch) {
                if (item.item_display_url != "") {
                    val displayUrl = item.item_display_url
                    fprintln("FF: Use the webviewer with URL $displayUrl")
                    fprintln("FF: Complete item info: $item")
                    fragment.productWebViewUrl.postValue(displayUrl)
                }
            } else {
                // An empty pdf_file means no local file is recorded for the item, so the bytes are
                // requested from the server.
                if (item.pdf_file == "") {
                    loadPdfRemotely(fragment,
                            currentPage,
                            horizontalFlag,
                            horizontalPrevPosY,
                            horizontalShiftCc,
                            horizontalTurnPageFwd,
                            horizontalTurnPageBwd,
                            totPages,
                            pdfRendered,
                            onDrawPrevW,
                            onDrawPrevH,
                            zoomLevel,
                            zoomOn,
                            pdfKey,
                            item)
                } else {
                    // The local download path is tried first: files/documents/pdfs/<key>.pdf, the
                    // folder "Download Score" writes into.
                    pdfName.element = "${fragment.context?.filesDir?.absolutePath}/documents/pdfs/" + pdfKey + ".pdf"
                    val pdfFile = File(pdfName.element!!)
                    // Otherwise the bundled asset is opened; AssetManager.open throws when the
                    // asset is missing, which ends this call.
                    val pdfAssetStream: InputStream? = if (pdfFile.exists()) {
                        FileInputStream(pdfFile)
                    } else {
                        pdfName.element = "Included Content/PDF/$pdfKey/$pdfKey.pdf"
                        fragment.context?.assets?.open(pdfName.element!!)
                    }
                    fprintln("pdfName: ${pdfName.element}")
                    if (pdfAssetStream != null) {
                        // The whole document is read into memory, because loadPdf shows it from a
                        // byte array.
                        val pdfBytes = pdfAssetStream.readBytes()
                        fprintln("sizeZio: ${pdfBytes.size}")
                        // Runs on the caller's thread; preloadPdf moves the view work to the main
                        // thread.
                        preloadPdf(currentPage,
                                fragment,
                                horizontalFlag,
                                horizontalPrevPosY,
                                horizontalShiftCc,
                                horizontalTurnPageFwd,
                                horizontalTurnPageBwd,
                                totPages,
                                pdfRendered,
                                onDrawPrevW,
                                onDrawPrevH,
                                zoomLevel,
                                zoomOn,
                                item,
                                pdfBytes)
                    }
                }
            }
        }

        /**
         * Shows the item's page in the fragment's web view with JavaScript and third-party cookies
         * enabled. Offline it reports the error and closes the viewer by posting the close signal
         * and an empty selection.
         */
        private fun loadProductWebView(fragment: MusicViewerFragment, url: String) {
            if (isOnline(fragment.requireContext())) {
                fragment.binding.productWebview.apply {
                    // ProductWebViewClient gets both the fragment and this web view.
                    webViewClient = ProductWebViewClient(fragment, this)
                    settings.javaScriptEnabled = true
                    // Initial scale 1 with overview mode and a wide viewport shows the whole page
                    // width zoomed out.
                    setInitialScale(1)
                    settings.loadWithOverviewMode = true
                    settings.useWideViewPort = true
                    scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
                    isScrollbarFadingEnabled = false
                    // Progress callbacks are received and ignored.
                    webChromeClient = object : WebChromeClient() {
                        override fun onProgressChanged(view: WebView, newProgress: Int) {
                        }
                    }
                    val cookieManager = CookieManager.getInstance()
                    cookieManager.setAcceptThirdPartyCookies(this, true)
                    loadUrl(url)
                }
            } else {
                makeSnackBar.postValue("No Internet connection. Please, check your connection and try again.")
                fprintln("Unable to load product viewer")
                fragment.sharedViewModel.musicViewerOnCloseButton.postValue(true)
                fragment.sharedViewModel.selectedIdToOpen.postValue("")
            }
        }

        /**
         * Stores the item and offer ids delivered by proceedMusicViewerDisplay, then runs
         * OnCreateViewOfferCheck on IO with the shared holders. A null item leaves localItem and
         * mainLocalItem unchanged but still updates localItemId and offerList.
         */
        private fun handleViewerItems(fragment: MusicViewerFragment,
                                      pdfName: Ref.ObjectRef<String>,
                                      currentPage: Ref.IntRef,
                                      horizontalFlag: Ref.BooleanRef,
                                      horizontalPrevPosY: Ref.FloatRef,
                                      horizontalShiftCc: Ref.IntRef,
                                      horizontalTurnPageFwd: Ref.BooleanRef,
                                      horizontalTurnPageBwd: Ref.BooleanRef,
                                      totPages: Ref.IntRef,
                                      pdfRendered: Ref.BooleanRef,
                                      onDrawPrevW: Ref.FloatRef,
                                      onDrawPrevH: Ref.FloatRef,
                                      zoomLevel: Ref.FloatRef,
                                      zoomOn: Ref.BooleanRef,
                                      viewerItems: fromApiToViewer) {
            val itemId = viewerItems.itemId
            val item = viewerItems.items
            fragment.offerList = viewerItems.offerIds
            fragment.localItemId = itemId
            if (item != null) {
                fragment.localItem = item
                fragment.mainLocalItem = item
                fprintln("*00000***Store mainLocalItem: ${fragment.mainLocalItem}")
            }
            CoroutineScope(Dispatchers.IO + Job()).launch {
                // The item and id are wrapped in new Refs, so changes the check makes to those
                // holders do not write back to localItem or localItemId.
                OnCreateViewOfferCheck(fragment,
                        Ref.ObjectRef<Items?>().also { it.element = item },
                        Ref.ObjectRef<String>().also { it.element = itemId },
                        pdfName,
                        currentPage,
                        horizontalFlag,
                        horizontalPrevPosY,
                        horizontalShiftCc,
                        horizontalTurnPageFwd,
                        horizontalTurnPageBwd,
                        totPages,
                        pdfRendered,
                        onDrawPrevW,
                        onDrawPrevH,
                        zoomLevel,
                        zoomOn).run()
            }
        }

        /**
         * Reloads the item after a finished purchase: loadAuthorizedItem runs first, then
         * itemStartPreLoadPdf shows the item again. webViewForce is the posted Boolean, false from
         * purchaseUpdateBlock, so an item with a display URL may still open in the web view.
         */
        private fun handlePurchaseState(fragment: MusicViewerFragment,
                                        pdfName: Ref.ObjectRef<String>,
                                        currentPage: Ref.IntRef,
                                        horizontalFlag: Ref.BooleanRef,
                                        horizontalPrevPosY: Ref.FloatRef,
                                        horizontalShiftCc: Ref.IntRef,
                                        horizontalTurnPageFwd: Ref.BooleanRef,
                                        horizontalTurnPageBwd: Ref.BooleanRef,
                                        totPages: Ref.IntRef,
                                        pdfRendered: Ref.BooleanRef,
                                        onDrawPrevW: Ref.FloatRef,
                                        onDrawPrevH: Ref.FloatRef,
                                        zoomLevel: Ref.FloatRef,
                                        zoomOn: Ref.BooleanRef,
                                        webViewForce: Boolean) {
            // Only reload when no purchase is in progress
            if (purchaseInitiated.value == 0) {
                CoroutineScope(Dispatchers.IO + Job()).launch {
                    // Awaited in the same coroutine before itemStartPreLoadPdf reads
                    // fragment.localItemId and fragment.localItem.
                    loadAuthorizedItem(fragment)
                    itemStartPreLoadPdf(fragment,
                            pdfName,
                            currentPage,
                            horizontalFlag,
                            horizontalPrevPosY,
                            horizontalShiftCc,
                            horizontalTurnPageFwd,
                            horizontalTurnPageBwd,
                            totPages,
                            pdfRendered,
                            onDrawPrevW,
                            onDrawPrevH,
                            zoomLevel,
                            zoomOn,
                            fragment.localItemId,
                            fragment.localItem,
                            webViewForce)
                }
            }
        }
    /**
     * Converts the item's 1-based start page to the 0-based index, so start page 1 gives 0, and
     * hands the bytes to loadPdf with FitPolicy.BOTH.
     */
    fun preloadPdf(
        currentPage: Ref.IntRef,
        fragment: MusicViewerFragment,
        horizontalFlag: Ref.BooleanRef,
        horizontalPrevPosY: Ref.FloatRef,
        horizontalShiftCc: Ref.IntRef,
        horizontalTurnPageFwd: Ref.BooleanRef,
        horizontalTurnPageBwd: Ref.BooleanRef,
        totPages: Ref.IntRef,
        pdfRendered: Ref.BooleanRef,
        onDrawPrevW: Ref.FloatRef,
        onDrawPrevH: Ref.FloatRef,
        zoomLevel: Ref.FloatRef,
        zoomOn: Ref.BooleanRef,
        item: Items,
        file: ByteArray
    ) {

        currentPage.element = item.item_start_page - 1
        fprintln("LoadPdf here!!")
        // The view is drawn on the main thread; callers come here from IO work.
        fragment.requireActivity().runOnUiThread {
        // currentPage is passed both as the start page and as the holder onPageChange writes;
        // zoomOn becomes the recentlyZoomed holder for manageZoom.
        fragment.loadPdf(fragment, horizontalFlag, horizontalPrevPosY, horizontalShiftCc, horizontalTurnPageFwd, horizontalTurnPageBwd, currentPage, totPages, pdfRendered, onDrawPrevW,  onDrawPrevH, zoomLevel, zoomOn, currentPage.element, FitPolicy.BOTH, file)
        }
    }

    /**
     * Requests the PDF bytes from the server on IO and displays them through preloadPdf. A failed
     * request closes the viewer; offline, the viewer closes and the selection is cleared.
     */
    private fun loadPdfRemotely(
        fragment: MusicViewerFragment,
        currentPage: Ref.IntRef,
        horizontalFlag: Ref.BooleanRef,
        horizontalPrevPosY: Ref.FloatRef,
        horizontalShiftCc: Ref.IntRef,
        horizontalTurnPageFwd: Ref.BooleanRef,
        horizontalTurnPageBwd: Ref.BooleanRef,
        totPages: Ref.IntRef,
        pdfRendered: Ref.BooleanRef,
        onDrawPrevW: Ref.FloatRef,
        onDrawPrevH: Ref.FloatRef,
        zoomLevel: Ref.FloatRef,
        zoomOn: Ref.BooleanRef,
        itemId: String,
        item: Items
    ) {

        if (isOnline(fragment.requireContext())) {
            CoroutineScope(Job() + Dispatchers.IO).launch {
                val received = requestFileAndWriteToSD(
                    requestCode = "requestFileAndWriteToSD",
                    selectedItemIdPubCloud = itemId,
                    myContext = fragment.requireContext(),
                    forCreatePdfOnly = true
                )
                // On success received.file holds the document bytes handed to preloadPdf.
                if (!received.error.error) {
                    fprintln("Response OK server!")

                    preloadPdf(
                        currentPage = currentPage,
                        fragment = fragment,
                        horizontalFlag = horizontalFlag,
                        horizontalPrevPosY = horizontalPrevPosY,
                        horizontalShiftCc = horizontalShiftCc,
                        horizontalTurnPageFwd = horizontalTurnPageFwd,
                        horizontalTurnPageBwd = horizontalTurnPageBwd,
                        totPages = totPages,
                        pdfRendered = pdfRendered,
                        onDrawPrevW = onDrawPrevW,
                        onDrawPrevH = onDrawPrevH,
                        zoomLevel = zoomLevel,
                        zoomOn = zoomOn,
                        item = item,
                        file = received.file
                    )
                } else {
                    fprintln("Response NOTTTTT OK server!")
                    // An invalid license adds a snackbar; every error then posts the close signal.
                    if (received.invalidLicense) makeSnackBar.postValue(fragment.getString(R.string.invalid_subscription_please))  // invalid

                    fprintln("Response OK general")
                    fragment.sharedViewModel.musicViewerOnCloseButton.postValue(true)

                }
            }
        }
        else {
            makeSnackBar.postValue("No Internet connection. Please, check your connection and try again.")
            fprintln("Error response not OK general")
            fragment.sharedViewModel.musicViewerOnCloseButton.postValue(true)
            fragment.sharedViewModel.selectedIdToOpen.postValue("")
        }

    }

    }

    /**
     * True while the toolbar is hidden by a double tap; the next double tap shows it again and
     * clears this.
     */
    private var showControls = false

    private fun handlePdfGesture(fragment: MusicViewerFragment, currentPage: Ref.IntRef, horizontalFlag: Ref.BooleanRef, totPages: Ref.IntRef, zoomLevel: Ref.FloatRef, horizontalTurnPageFwd: Ref.BooleanRef, horizontalPrevPosY: Ref.FloatRef, horizontalShiftCc: Ref.IntRef, horizontalTurnPageBwd: Ref.BooleanRef, zoomOn: Ref.BooleanRef, pageturnUserActivated: Ref.BooleanRef, message: String?){
        fprintln("pdfGesture: $message")

        // Click to turn page
        if(!pdfLinkClicked && purchaseInitiated.value == 0 && fragment.requireView().findViewById<PDFView?>(R.id.pdfView) != null && fragment.sharedViewModel.selectedIdToOpen.value != "" && isPdfViewerOpen && message != null){

            when(message){

                // Double tap to show controls
                "doubleTap" -> {

                    fprintln("Execute double-tap in viewer!!")
                    // Double tap alternates between showing and hiding the whole toolbar.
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

                        // screenDimensions was filled by an earlier getWindowsize call; its bottom
                        // is taken as the screen height.
                        val screenHeight = screenDimensions.bottom
                        val pdfH = fragment.requireView().findViewById<PDFView>(R.id.pdfView).height*zoomLevel.element
                        val unmovedPart = pdfH - screenHeight
                        // Number of scroll steps per page: screen 1000 and view 1000 at zoom 2.5
                        // give pdfH 2500, unmovedPart 1500 and floor(1500 / 500) = 3.
                        val moduleShift = MathUtils.floor(unmovedPart/(screenHeight/2))
                        fprintln("moduleShift: $moduleShift")

                        // Turns only after all moduleShift downward steps are done
                        // (horizontalTurnPageFwd set), or when the page needs no scrolling at all,
                        // and never past the last page.
                        if((horizontalTurnPageFwd.element || moduleShift == 0) && currentPage.element < (totPages.element-1)){

                            fprintln("Copyright check call 4")
                            // Overlay and flash are for the page about to be shown.
                            fragment.checkCopyrightLayer(currentPage.element+1)
                            fragment.checkLightning()

                            // The next page starts at its top with no steps taken, so a backward
                            // fling there turns straight back.
                            horizontalPrevPosY.element = 0F
                            horizontalShiftCc.element = 0
                            horizontalTurnPageFwd.element = false
                            horizontalTurnPageBwd.element = true

                            fprintln("Turn page forward here! moduleShift: $moduleShift")
                            // totPages cancels out: one page width at the current zoom.
                            val pdfW = fragment.requireView().findViewById<PDFView>(R.id.pdfView).width* zoomLevel.element*totPages.element/totPages.element

                            // Moves one page width left and to y 0, the top of the next page.
                            fragment.requireView().findViewById<PDFView>(R.id.pdfView).moveTo(fragment.requireView().findViewById<PDFView>(R.id.pdfView).currentXOffset-pdfW, 0F)
                            fragment.requireView().findViewById<PDFView>(R.id.pdfView).loadPages()
                            // The page index and seek bar are kept in step by hand after the
                            // manual move.
                            currentPage.element++
                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) fragment.binding.seekBar.setProgress(currentPage.element, true)
                            else fragment.binding.seekBar.progress = currentPage.element

                        }

                        else if(!horizontalTurnPageFwd.element && moduleShift != 0){

                            // After a downward step, a backward fling scrolls up instead of
                            // turning back.
                            horizontalTurnPageBwd.element = false

                            // Define vertical shift amount and direction
                            val shiftOffsetY = -(unmovedPart/moduleShift)
                            // With the example numbers each step is -500, so prevPosY goes 0,
                            // -500, -1000, -1500.
                            val nextPosY = horizontalPrevPosY.element + shiftOffsetY

                            // Avoid interference from fling
                            avoidFlinging = true

                            // Equals shiftOffsetY, the distance of this single step.
                            val calculatedShift = (horizontalPrevPosY.element-nextPosY)*-1
                            // Y offset before the step; each animation frame adds the animated
                            // value to it.
                            val previousYOffset = fragment.requireView().findViewById<PDFView>(R.id.pdfView).currentYOffset

                            // Animate vertical scroll with descending update
                            val anim = ObjectAnimator.ofFloat(fragment.requireView().findViewById<TextView?>(R.id.scrollingHook), "translationY", calculatedShift)
                            // horizontalShiftSpeed is the step duration in ms, set from the
                            // scrolling speed bar.
                            anim.duration = fragment.horizontalShiftSpeed
                            anim.start()
                            // scrollingHook's translationY serves as the animated value; every
                            // frame moves the PDF to previousYOffset plus that value and renders
                            // what is now in view.
                            anim.addUpdateListener { valueAnimator ->
                                val animatedValue = valueAnimator.animatedValue as Float
                                fragment.requireView().findViewById<PDFView>(R.id.pdfView)
                                    .moveTo(fragment.requireView().findViewById<PDFView>(R.id.pdfView).currentXOffset, previousYOffset + animatedValue)
                                fragment.requireView().findViewById<PDFView>(R.id.pdfView).loadPages()
                            }

                            // Reset offset
                            anim.addListener(ForwardAnimationEndListener(fragment))

                            // Keep track of current shift
                            horizontalPrevPosY.element = nextPosY
                            fprintln("horizontalPrevPosY: ${horizontalPrevPosY.element}")

                            // With moduleShift 3, the third step sets the flag and the fourth
                            // forward gesture turns the page.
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
                            fragment.checkLightning()

                            // Not zoomed: jump to the next page and snap onto it.
                            if(!zoomOn.element) {
                                goToPage(fragment, totPages, currentPage, currentPage.element + 1)
                                snapPage(fragment, totPages, currentPage)
                            }
                            else{
                                fprintln("Move forward with zoom!")
                                pageturnUserActivated.element = true

                                // Get offsets
                                val origPosX = fragment.requireView().findViewById<PDFView>(R.id.pdfView).currentXOffset
                                val origPosY = fragment.requireView().findViewById<PDFView>(R.id.pdfView).currentYOffset
                                // One page width at the current zoom; at width 1080 and zoom 2 the
                                // view moves 2160 px left and keeps its Y offset.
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
                        // Same step count as for forward gestures, from the same screen and zoomed
                        // height.
                        val moduleShift = MathUtils.floor(unmovedPart/(screenHeight/2))

                        // Turn page back
                        fprintln("Turn the page here? ${horizontalTurnPageBwd.element} - $moduleShift")
                        // Mirrors the forward rule: turn back only after scrolling up to the top
                        // of the current page, or when the page needs no scrolling, and never
                        // before the first page.
                        if((horizontalTurnPageBwd.element || moduleShift == 0) && currentPage.element > 0){

                            fprintln("Copyright check call 6")
                            fragment.checkCopyrightLayer(currentPage.element-1)
                            fragment.checkLightning()

                            horizontalPrevPosY.element = 0F
                            horizontalTurnPageFwd.element = true
                            horizontalTurnPageBwd.element = false

                            fprintln("Turn page backwards here! moduleShift: $moduleShift")
                            val pdfW = fragment.requireView().findViewById<PDFView>(R.id.pdfView).width* zoomLevel.element*totPages.element/totPages.element
                            // The previous page is entered at its bottom with every step counted,
                            // so a forward gesture turns at once and backward flings scroll up
                            // step by step.
                            horizontalShiftCc.element = moduleShift
                            // pdfH below the top; with the example numbers -2500.
                            val nextPosY = pdfH*-1
                            horizontalPrevPosY.element = nextPosY
                            fprintln("nextPosY: $nextPosY - screenHeight: $screenHeight - pdfH: $pdfH - shiftOffsetY: ${(unmovedPart/moduleShift)}")
                            // Moves one page width right and down to the bottom of the previous
                            // page.
                            fragment.requireView().findViewById<PDFView>(R.id.pdfView).moveTo(fragment.requireView().findViewById<PDFView>(R.id.pdfView).currentXOffset+pdfW, nextPosY)
                            fragment.requireView().findViewById<PDFView>(R.id.pdfView).loadPages()
                            currentPage.element--
                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) fragment.binding.seekBar.setProgress(currentPage.element, true)
                            else fragment.binding.seekBar.progress = currentPage.element

                        }

                        // Otherwise shift up
                        else if(!horizontalTurnPageBwd.element && moduleShift != 0){

                            // After an upward step, the next forward gesture scrolls down instead
                            // of turning.
                            horizontalTurnPageFwd.element = false

                            // Positive step, +500 with the example numbers.
                            val shiftOffsetY = (unmovedPart/moduleShift)
                            var nextPosY = horizontalPrevPosY.element + shiftOffsetY

                            fprintln("horizontalPrevPosY: ${horizontalPrevPosY.element} - shiftOffsetY: $shiftOffsetY")

                            // Positions within 200 px of the top snap to 0, so fractions left over
                            // from the steps do not leave a small gap above the page.
                            if(abs(nextPosY) < 200) nextPosY = 0f

                            // Avoid interference from fling
                            avoidFlinging = true

                            // Equals nextPosY - prevPosY, the distance of this step after any snap
                            // to 0.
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
                            anim.addListener(BackwardAnimationEndListener(Ref.FloatRef().also { it.element = nextPosY }, fragment))

                            horizontalPrevPosY.element = nextPosY
                            fprintln("horizontalPrevPosY: ${horizontalPrevPosY.element} - shiftOffsetY: $shiftOffsetY")

                            // Counts down from moduleShift; at 0 the view is back at the top and
                            // the next backward fling turns the page.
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
                        fragment.checkLightning()

                        // Not zoomed: jump to the previous page and snap onto it.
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
                            // One page width at the current zoom, added to move back by one page
                            // while keeping the Y offset.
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

        // Cleared after every gesture, handled or not, so only the tap that hit a link is skipped.
        pdfLinkClicked = false
    }

/**
 * Applies one pinch step around its focus point and stores the resulting zoom in zoomLevel. Any
 * pinch step leaves horizontal mode.
 */
private fun onZoomChanged(horizontalFlag : Ref.BooleanRef, zoomLevel : Ref.FloatRef, vals : zoomVals?) {
    val purchInit = purchaseInitiated.value
    if (vals!=null && vals.factor != 0.0f && vals.focusX!=0f && vals.focusY!=0f) { // skip the initial all-zero values
        if (purchInit == 0) {
            if (view!!.findViewById<PDFView>(R.id.pdfView)!=null) {
                if (sharedViewModel.selectedIdToOpen.value != "") {
                    if (isPdfViewerOpen) {
                            horizontalFlag.element = false

                            var zoomFactor = vals.factor

                            // keep the resulting zoom within the allowed range
                            val zrec = view!!.findViewById<PDFView>(R.id.pdfView).zoom
                            // The minimum is at most 1 and the maximum at most 10, narrowed
                            // further by the view's own limits.
                            val minZoom = Math.min(1.0f, view!!.findViewById<PDFView>(R.id.pdfView).minZoom)
                            val maxZoom = Math.min(10.0f, view!!.findViewById<PDFView>(R.id.pdfView).maxZoom)
                            // Only a zoom that is already out of range changes the step: at zoom
                            // 0.8 with minZoom 1 the factor becomes 1.25, which brings it back to
                            // 1; otherwise the gesture's factor is applied unchanged.
                            if (zrec < minZoom) {
                                zoomFactor = minZoom / view!!.findViewById<PDFView>(
                                    R.id.pdfView
                                ).zoom
                            } else if (zrec > maxZoom) {
                                zoomFactor = maxZoom / view!!.findViewById<PDFView>(
                                    R.id.pdfView
                                ).zoom
                            }

                            fprintln("zoomFactor dr: " + zoomFactor + " - focuX: " + vals.focusX + " - focusY: " + vals.focusY)
                            // Zooms relative to the current zoom around the focus point, so that
                            // point stays under the fingers.
                            view!!.findViewById<PDFView>(R.id.pdfView)
                                .zoomCenteredRelativeTo(
                                    zoomFactor,
                                    PointF(vals.focusX, vals.focusY)
                                )

                            // Stored so zoom-mode page moves use the new page width.
                            zoomLevel.element = view!!.findViewById<PDFView>(R.id.pdfView).zoom
                            fprintln("focusX: " + vals.focusX + " - focusY: " + vals.focusY)
                    }
                }
            }
        }
    }
}

/**
 * Moves the PDF by the finger's change since the previous pan event. Returns at once while the
 * purchase state is null, and does nothing while a purchase is pending or the viewer is closed.
 */
private fun onPanChanged(prevPanX : Ref.FloatRef, prevPanY : Ref.FloatRef, vals : panVals) {
    val purchInit = purchaseInitiated.value ?: return
    if (purchInit == 0) {
        if (isPdfViewerOpen) {
            if (view!!.findViewById<PDFView>(R.id.pdfView)!=null) {
                if (sharedViewModel.selectedIdToOpen.value != "") {
                    val offsetX = view!!.findViewById<PDFView>(R.id.pdfView).currentXOffset
                    val offsetY = view!!.findViewById<PDFView>(R.id.pdfView).currentYOffset
                    // first pan event after a reset: start from the current position
                    if (prevPanX.element == 0.0f && prevPanY.element == 0.0f) {
                       prevPanX.element = vals.x
                       prevPanY.element = vals.y
                    }
                    // Step since the previous event: x from 300 to 340 moves the view 40 px right.
                    var offStepX = vals.x - prevPanX.element
                    var offStepY = vals.y - prevPanY.element

                    // For a smaller x, (prev - x) * -1 equals x - prev, the same negative step as
                    // the line above gives.
                    if (vals.x<prevPanX.element) {
                        offStepX = (prevPanX.element - vals.x)*-1.0f
                        fprintln("Minor X??")
                    }

                    if (vals.y<prevPanY.element) {
                        offStepY = (prevPanY.element - vals.y)*-1.0f
                        fprintln("Minor Y??")
                    }

                    // Baseline for the next event.
                    prevPanX.element = vals.x
                    prevPanY.element = vals.y

                    // Set while panning; onZoomDone and loadPdf clear it.
                    avoidFlinging = true

                    fprintln("Inside pan: zglobOffX: ${offsetX} - zglobOffY: ${offsetY} - ${vals.x} - ${vals.y} - prevPanX: ${prevPanX.element} - prevPanY: ${prevPanY.element} - offStepX: ${offStepX} - offStepY: ${offStepY}")

                    // The move is skipped when either new offset would be exactly 0.
                    if (offsetX + offStepX != 0f && offsetY + offStepY!=0f) {
                        view!!.findViewById<PDFView>(R.id.pdfView)
                            .moveTo(offsetX + offStepX, offsetY + offStepY)
                    }
                }
            }
        }
    }
}

/**
 * Ends a zoom or pan gesture: zeroes the pan baseline so the next pan seeds a new one, clears
 * avoidFlinging and renders the pages now in view. Posting false re-arms zoomDone, and this
 * observer ignores that value.
 */
private fun onZoomDone(prevPanX : Ref.FloatRef, prevPanY : Ref.FloatRef, done : Boolean?) {
    val purchInit = purchaseInitiated.value ?: return
    if (purchInit == 0) {
        if (view!!.findViewById<PDFView>(R.id.pdfView)!=null) {
            if (isPdfViewerOpen) {
                if (done==true) {
                    zoomDone.postValue(false)
                    fprintln("Zoom done!")

                    prevPanX.element = 0.0f
                    prevPanY.element = 0.0f
                    avoidFlinging = false
                    view!!.findViewById<PDFView>(R.id.pdfView).loadPages()
                }
            }
        }
    }
}


/**
 * Driven by dimsBackground; null hides the layer just as false does.
 */
private fun setBackDimVisible(visible : Boolean?) {
    if (visible == true) {
        binding.backDimLayout.visibility = View.VISIBLE
    } else {
        binding.backDimLayout.visibility = View.GONE
    }
}

/**
 * Marks every row of the open audio list whose file matches the update with the new status and
 * redraws that row. With an empty list the adapter is never touched.
 */
private fun onAudioDownloadStatusChanged(downloadStatus : audioDownloadStatus) {
    fprintln("Status changed, update UI $downloadStatus")
    var pos = 0
    for (item in audioGlobalSelection) {
        if (item.file == downloadStatus.file) {
            fprintln("Here it is!")
            item.isDownloadingStatus = downloadStatus.status
            globalSelectionAdapter.notifyItemChanged(pos)
        }
        pos ++
    }
}

private fun onOfferSelected(pdfName : Ref.ObjectRef<String>, currentPage : Ref.IntRef, horizontalFlag : Ref.BooleanRef, horizontalPrevPosY : Ref.FloatRef, horizontalShiftCc : Ref.IntRef, horizontalTurnPageFwd : Ref.BooleanRef, horizontalTurnPageBwd : Ref.BooleanRef, totPages : Ref.IntRef, pdfRendered : Ref.BooleanRef, onDrawPrevW: Ref.FloatRef, onDrawPrevH : Ref.FloatRef, zoomLevel : Ref.FloatRef, zoomOn : Ref.BooleanRef, selection : offerIdSelection) {
    // show the loading indicator and hide the viewer while the offer item loads
    binding.root.findViewById<ProgressBar>(R.id.progress_bar_loading_circle_music_viewer)
        .visibility = View.VISIBLE
    binding.pdfView.visibility = View.INVISIBLE
    binding.copyrightLayer.visibility = View.GONE
        localItemId = selection.itemId

    fprintln("*00000***offer item loaded?")
            localItem = selection.item


    itemStartPreLoadPdf(this, pdfName, currentPage, horizontalFlag, horizontalPrevPosY, horizontalShiftCc, horizontalTurnPageFwd, horizontalTurnPageBwd, totPages, pdfRendered, onDrawPrevW, onDrawPrevH, zoomLevel, zoomOn, selection.itemId, selection.item, false)
}


/**
 * Downloads one audio file. Its URL is looked up by file name in lastSelectedMp3AudioFilesUrls,
 * which the last audio menu filled, and may be null when that menu did not list the file. Offline
 * only a snackbar is shown.
 */
private fun onAudioDownloadInitiated(details : SelectedItemDetails) {
    val title = details.name
    val audioFile = details.file

    fprintln("Audio file download initiated inside fragment for ${title} for item: ${localItemId} - file: ${audioFile}")

    if (isOnline(requireContext())) {
        //download the music file
        val audioUrl = lastSelectedMp3AudioFilesUrls[audioFile]
        fprintln("audioUrl to download: $audioUrl")
        // The item id is copied when the download starts, so a later change of localItemId does
        // not change the job's tag.
        val tmpTag = localItemId
        CoroutineScope(Job() + Dispatchers.IO).launch {
            AudioDownloadJob(audioUrl, title, audioFile, this@MusicViewerFragment, tmpTag)()
        }
    } else {
        fprintln("No Internet connection!")
        makeSnackBar.postValue("No Internet connection. Please, check your connection and try again.")
    }
}

/**
 * Follows isOfferFlag, which showDefaultButtons sets from isOffer.
 */
private fun setOfferButtonVisible(visible : Boolean?) {
    if (visible==true) {
        binding.offerButton.visibility = View.VISIBLE
    } else {
        binding.offerButton.visibility = View.GONE
    }
}

    /**
     * The bottom sheet's list, set up in onViewCreated and filled by submitAdapterPhoneSelection.
     */
    private lateinit var recyclerView: RecyclerView
    /**
     * Replaced by each new sheet or popup; onAudioDownloadStatusChanged notifies the latest one.
     */
    private lateinit var globalSelectionAdapter: MusicViewerPopupAdapter
    /**
     * Rows shown by the latest adapter; download status updates search them by file name.
     */
    private var audioGlobalSelection: MutableList<ItemSelectionList> = mutableListOf()

    /**
     * The anchored popup that is up, if any; dismissPopup dismisses and clears it.
     */
    private var selectionPopup: PopupWindow? = null

    /**
     * Starts the selection bottom sheet hidden with its list gone; makePopupSheet fills and
     * expands it later.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val bottomSheet: ConstraintLayout = requireView().findViewById(R.id.viewerSelectionBottomSheet)
        BottomSheetBehavior.from(bottomSheet).state = BottomSheetBehavior.STATE_HIDDEN

        val includeLayout = bottomSheet.findViewById<View>(R.id.recyclerViewInclude)
        // The included layout's root is the RecyclerView itself, hence the cast.
        recyclerView = includeLayout as RecyclerView
        recyclerView.visibility = View.GONE
        recyclerView.apply {
            // The divider is added once here, since the same list is reused for every sheet.
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        }

        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * When a document was open, the activity is asked to open mainLocalItemId again on resume.
     */
    override fun onResume() {
        fprintln("Resumed Music Viewer!! isPdfViewerOpen: $isPdfViewerOpen - mainLocalItemId: $mainLocalItemId")
        if (isPdfViewerOpen) {
            (activity!! as FullscreenActivity).apply {
                openMusicItem(mainLocalItemId, false)
            }
        }

        super.onResume()
    }

    override fun onPause() {
        fprintln("Paused here? isPdfViewerOpen: $isPdfViewerOpen")
        super.onPause()
    }

    /**
     * Handles the purchase outcome codes. 2: for an item purchase, reload it through
     * purchaseUpdate, hide the purchase panels and, for a "pdf" item, clear the overlay and post
     * 4. 3: restore the dimmed UI. 4: restore the UI and show the thank-you dialog. Each branch
     * ends by setting 0, which unblocks the other handlers.
     */
    private fun onPurchaseResult(
        result: Int?
    ) {
        // Reset the pending purchase request before handling the result
        sharedViewModel.initiatePurchase.postValue(SharedViewModel.purchaseStuff(false, "", Items()))
        when {
            result == 2 -> {
                // postValue above is applied later on the main thread, so this read still sees the
                // request being completed.
                val itemSelected = sharedViewModel.initiatePurchase.value?.itemId
                // Membership and renewal purchases do not reload the item; only the state is
                // reset.
                if (itemSelected != "membership" && itemSelected != "renewal") {
                    fprintln("Purchase DONE! We need to update the UI... $itemSelected")
                    CoroutineScope(Job() + Dispatchers.IO).launch {
                        // run invokes the block, which posts false to purchaseUpdate;
                        // handlePurchaseState then reloads the item.
                        run(purchaseUpdateBlock())
                    }
                    binding.apply {
                        purchaseStuff.visibility = View.GONE
                        purchaseButtonFrame.visibility = View.GONE
                    }
                    if (localItem.item_display == "pdf") {
                        binding.apply {
                            copyrightLayer.visibility = View.GONE
                            copyrightLayerNotMembership.visibility = View.GONE
                            pdfView.alpha = 1F
                            seekBar.isEnabled = true
                        }
                        // setValue(0) below takes effect first; the posted 4 arrives afterwards
                        // and brings this observer into the 4 branch, which shows the thank-you
                        // dialog.
                        purchaseInitiated.postValue(4)
                    }
                }
                purchaseInitiated.value = 0
            }
            result == 3 -> {
                fprintln("Error in purchasing, restore the UI...")
                binding.apply {
                    backDimLayout.visibility = View.GONE
                    purchaseWaitingProgress.visibility = View.GONE
                    seekBar.isEnabled = true
                }
                purchaseInitiated.value = 0
            }
            result == 4 -> {
                binding.apply {
                    backDimLayout.visibility = View.GONE
                    purchaseWaitingProgress.visibility = View.GONE
                    seekBar.isEnabled = true
                }
                getWindowsize(requireActivity())
                createGeneralWarningDialog(requireActivity(), "DONE", "Thank you for your purchase!\nYour music is now authorized!", "LET'S GO!", "purchase")
                purchaseInitiated.value = 0
            }
        }
    }

    /**
     * Logs the new orientation and, when an anchored popup is up, rebuilds it for the new window
     * size.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        when (newConfig.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                fprintln("Landscape??")
            }
            Configuration.ORIENTATION_PORTRAIT -> {
                fprintln("Portrait??")
            }
        }

        val onClickSelectedItem = musicViewerViewModel.onClickedButton.value
        val onClickedButtonX = musicViewerViewModel.onClickedButtonX.value?.toInt()

        // Only rebuilt when the popup flag, the clicked item and its x are all known.
        if (musicViewerViewModel.isPopOn.value == true && onClickSelectedItem != null && onClickedButtonX != null) {
            getWindowsize(activity)
            val windowWidth = screenDimensions.right.toDp()
            val windowBottom = screenDimensions.bottom
            // Example: window bottom 800 dp, window width 1280 dp and a stored x of 1100 dp give
            // 800 - (1280 - 1100) = 620 dp, converted back to px for the new position.
            showSelection(
                onClickSelectedItem.name,
                onClickSelectedItem.file,
                (windowBottom.toDp() - (windowWidth - onClickedButtonX.toDp())).toPx(),
                windowBottom
            )
        }
    }

    /**
     * Deletes every entry below tempPdf, the start folder included, whose path contains ".pdf"
     * anywhere, so "a.pdf" and "a.pdf.bak" both go.
     */
    private fun cleanupTmpPdfs(tempPdf: String) {
        for (item in File(tempPdf).walk()) {
            val filename = item.toString()
            if (filename.contains(".pdf")) {
                item.delete()
            }
        }
    }

    /**
     * Closes the viewer: posts the close signal and an empty selection, which onSelectedIdToOpen
     * turns into a page reset, then hides the player, releases the audio and leaves only the close
     * button visible.
     */
    private fun closeMusicViewer() {
        sharedViewModel.apply {
            musicViewerOnCloseButton.postValue(true)
            selectedIdToOpen.postValue("")
        }

        binding.root.findViewById<View>(R.id.audio_player_container_out).visibility = View.GONE

        clearMediaPlayer()
        hideDefaultButtons()
        setDefaultViews()
    }

    /**
     * Closes what is open: the phone bottom sheet through phoneSelectionDone when asked and the
     * phone layout is in use, and the anchored popup when it is showing. Dismissing runs the
     * popup's dismiss listener from makePopup. selectionPopup is cleared even when it was not
     * showing.
     */
    private fun dismissPopup(phoneSheetToClose: Boolean) {
        val isCallingFromPhoneSheet = phoneSheetToClose && sharedViewModel.myMusicUsedLayout.value == false
        if (isCallingFromPhoneSheet) musicViewerViewModel.phoneSelectionDone()

        selectionPopup?.let {
            when (it.isShowing) {
                true -> {
                    it.dismiss()
                    binding.backDimLayout.visibility = View.GONE
                }
                else -> {}
            }
            selectionPopup = null
        }
    }

    /**
     * Fills the bottom sheet's list with a new adapter whose taps and download taps go to the view
     * model. A null list leaves the list as it was.
     */
    private fun submitAdapterPhoneSelection(recView: RecyclerView, itemsSelection: MutableList<ItemSelectionList>?) {
        itemsSelection?.let { itemsSelected ->
            recView.visibility = View.VISIBLE
            fprintln("***Call phone adapter here!!")
            globalSelectionAdapter = MusicViewerPopupAdapter(
                requireContext(),
                itemClickListener = ItemClickedListener {
                    fprintln("Clicked here first?: $it")
                    musicViewerViewModel.onItemClicked(it)
                },
                downloadClickListener = DownloadClickedListener {
                    musicViewerViewModel.onDownloadClicked(it)
                }
            )
            // Empties the previous list object before the new list replaces it.
            audioGlobalSelection.clear()
            audioGlobalSelection = itemsSelected
            globalSelectionAdapter.addSelectionItems(audioGlobalSelection)
            recView.adapter = globalSelectionAdapter
        }
    }


    /**
     * Fills the selection bottom sheet for one menu type and expands it. The three panels start
     * hidden, and the type picks which panel or list is shown and the title. Both the close button
     * and phoneSelectionDone true hide the sheet and clear viewerBtClicked and antiDoublePopup, so
     * the next menu can open.
     */
    private fun makePopupSheet(type: String, items: MutableList<ItemSelectionList>?, item: Items?, pages: List<Pages>?) {

        val selectView = requireView().findViewById<ConstraintLayout>(R.id.viewerSelectionBottomSheet)

        // phoneSelectionStart here and phoneSelectionDone from dismissPopup frame one sheet
        // session in the view model.
        musicViewerViewModel.phoneSelectionStart()

        val dialogBehavior = BottomSheetBehavior.from(selectView)
        // Hiding skips the collapsed state and goes straight to hidden.
        dialogBehavior.skipCollapsed = true

        val itemSettingsView = selectView.findViewById<ConstraintLayout>(R.id.item_settings)
        val itemSendEmailView = selectView.findViewById<ConstraintLayout>(R.id.send_by_email)
        val itemInfoView = selectView.findViewById<ConstraintLayout>(R.id.item_info)

        val closeBtn = selectView.findViewById<TextView>(R.id.selectionCloseButton)
        closeBtn.setOnClickListener{

            fprintln("Clicked close!")

            recyclerView.visibility = View.GONE
            dialogBehavior.state = BottomSheetBehavior.STATE_HIDDEN

            viewerBtClicked = false
            antiDoublePopup = false

        }

        musicViewerViewModel.phoneSelectionDone.observe(viewLifecycleOwner, {

            when(it) {
                true -> {

                    fprintln("Are we here closed?")

                    recyclerView.visibility = View.GONE
                    dialogBehavior.state = BottomSheetBehavior.STATE_HIDDEN

                    viewerBtClicked = false
                    antiDoublePopup = false

                }
                else -> {}

            }

        })

        itemSettingsView.visibility = View.GONE
        itemSendEmailView.visibility = View.GONE
        itemInfoView.visibility = View.GONE

        // 0 reminder, 1 first page only, 2 full score; the chosen value is passed to sendEmail.
        var emailMode = 2
        fun emailHandler() {

            //Show layout
            fprintln("E-Mail & Print Score layout work...")
            itemSendEmailView.visibility = View.VISIBLE

            //Set background for settings.
            val background : Drawable? = ResourcesCompat.getDrawable(resources, R.drawable.viewer_settings_background, null)
            val outerLayoutSettings = selectView.findViewById<ConstraintLayout>(R.id.send_by_email_layout_outer)
            outerLayoutSettings.background = background

            val padding = 10.toPx()
            val innerLayoutSettings = selectView.findViewById<ConstraintLayout>(R.id.send_by_email_layout_inner)
            innerLayoutSettings.setPadding(padding, padding, padding, padding)

            // Items without a PDF and "AL-" items only get the reminder text.
            when {
                localItem.has_pdf == 0 || localItem.item_id.contains("AL-", true) -> {
                    selectView.findViewById<View>(R.id.send_by_mail_text).visibility = View.GONE
                    selectView.findViewById<View>(R.id.send_by_mail_text_firstpage).visibility = View.GONE
                    selectView.findViewById<View>(R.id.send_by_mail_text_reminder).visibility = View.VISIBLE
                    emailMode = 0

                }
                // Simplifies to authorized, or an active member whose member price is 0 or below.
                localItem.authorized || (isUserActiveMember && !(isUserActiveMember && localItem.item_memberPrice > 0.0)) -> {
                    selectView.findViewById<View>(R.id.send_by_mail_text).visibility = View.VISIBLE
                    selectView.findViewById<View>(R.id.send_by_mail_text_firstpage).visibility = View.GONE
                    selectView.findViewById<View>(R.id.send_by_mail_text_reminder).visibility = View.GONE
                    emailMode = 2

                }
                else -> {
                    selectView.findViewById<View>(R.id.send_by_mail_text).visibility = View.GONE
                    selectView.findViewById<View>(R.id.send_by_mail_text_firstpage).visibility = View.VISIBLE
                    selectView.findViewById<View>(R.id.send_by_mail_text_reminder).visibility = View.GONE
                    emailMode = 1

                }
            }

            // The branch above checks localItem, but the email request uses item's id and is
            // skipped when item is null.
            item?.let { handleUserEmail(selectView, it.item_id, emailMode) }
        }

        // Set layout visible.
        val sheetTitle = when(type) {
            "music" -> {
                // The audio rows go into the shared list; the three panels stay hidden.
                submitAdapterPhoneSelection(recyclerView, items)
                "Choose Audio to Play"
            }
            "Send a reminder by E-Mail", "E-Mail & Print Score" -> {
                // Shows the email panel and picks the email mode for the current item.
                emailHandler()
                "Send Email"
            }
            "screen" -> {
                submitAdapterPhoneSelection(recyclerView, items)
                "View Settings"
            }
            "settings" -> {

                // Settings panel with the same controls the anchored settings popup has.
                itemSettingsView.visibility = View.VISIBLE

                //Set background for settings.
                val background: Drawable? = ResourcesCompat.getDrawable(resources, R.drawable.viewer_settings_background, null)
                val outerLayoutSettings = selectView.findViewById<ConstraintLayout>(R.id.item_settings_layout_outer)
                outerLayoutSettings.background = background

                val padding = 10.toPx()
                val innerLayoutSettings = selectView.findViewById<ConstraintLayout>(R.id.item_settings_layout_inner)

                innerLayoutSettings.setPadding(padding, padding, padding, padding)

                setupItemSettings(itemSettingsView)
                "Settings"

            }
            "info" -> {

                itemInfoView.visibility = View.VISIBLE

                val padding = 10.toPx()
                val innerLayout = selectView.findViewById<ConstraintLayout>(R.id.item_info_layout_inner)
                innerLayout.setPadding(padding, padding, padding, padding)

                if (pages != null) {
                    // The info text is filled only when the page list was loaded.
                    setupItemInfo(selectView, item, pages)
                }

                "Info"

            }
            else -> {
                fprintln("Plus button clicked here in final function phone, items: $items")

                itemSettingsView.visibility = View.GONE
                itemSendEmailView.visibility = View.GONE
                itemInfoView.visibility = View.GONE

                submitAdapterPhoneSelection(recyclerView, items)
                "Select Action"

            }
        }

        selectView.findViewById<TextView>(R.id.selectionTitle).text = sheetTitle
        // Expanded once filled, so the sheet settles at the height of its new contents.
        dialogBehavior.state = BottomSheetBehavior.STATE_EXPANDED

    }

    // Get values of selection popup used in phone view.
    fun makePopup(popUp: PopupWindow?, pos: Int?, rightBorder: Int) {

        // We have to make sure EVERYTHING is hidden before making popup.
        dismissPopup(false)

        // Posted to the container, so the popup is shown after the current message, once the view
        // is laid out.
        requireView().findViewById<DrawingLayout>(R.id.viewContainer).post {
            selectionPopup = popUp

            popUp?.let {
                it.isOutsideTouchable = true
                // Outside-touchable and focusable: a touch outside closes the popup and key input
                // goes to it.
                it.isFocusable = true
            }

            // A transparent background drawable is set on the popup window.
            selectionPopup?.setBackgroundDrawable(
                ColorDrawable(
                    ContextCompat.getColor(requireContext(),
                        android.R.color.transparent
                    )
                )
            )

            // Centres on the button: pos 900 with rightBorder 1080 gives 360; without a position
            // 1220 stands in for pos.
            val popupMargin = pos?.minus(rightBorder / 2) ?: (1220 - rightBorder / 2)
            val borderMargin = 25.toPx()

            // Shown 70 dp below the top of the container, shifted by the margins above.
            selectionPopup?.showAtLocation(
                requireView().findViewById<DrawingLayout>(R.id.viewContainer), Gravity.TOP,
                popupMargin + borderMargin,
                70.toPx()
            )

            selectionPopup?.setOnDismissListener {

                // antiDoublePopup is cleared so settings or info can open again.
                antiDoublePopup = false
                binding.backDimLayout.visibility = View.GONE
                fprintln("Dismissed general popup MV fragment???")

                hideKeyboard()

                // Immersive sticky full screen with hidden navigation and status bars.
                binding.root.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LOW_PROFILE)

                // The view model learns that no popup is up, which onConfigurationChanged checks.
                musicViewerViewModel.setPopStatus(false)

            }

            // The dim layer goes up with the popup; dismissPopup or the dismiss listener takes it
            // down.
            binding.backDimLayout.visibility = View.VISIBLE
            musicViewerViewModel.setPopStatus(true)
        }
    }

    /**
     * Posted with the new switch value; onCreateView runs PdfSwitchObserver for each value.
     */
    private var interactivePdfSwitchChoice = MutableLiveData<Boolean>()

    /**
     * Set while a menu is open; while it is set, showSelection refuses "settings" and "info" only.
     */
    private var antiDoublePopup = false

    /** MP3 Audio Player */
    private val lastSelectedMp3AudioFilesUrls = mutableMapOf<String, String>()

    /**
     * Set once a player is prepared; clearMediaPlayer stops and releases the player only while it
     * is set.
     */
    private var audioIsPlaying = false
    /**
     * Bound to the looper of the thread that creates the fragment, the main thread, so the
     * playback time updates run there.
     */
    private val handler = Handler()

    /*
     * The "Offer All" / "…: Offer" actions of showSelection come from a paged offer viewer
     * (instrument versions, autoscroll, printing) that this screen does not have: their state and
     * steps are only what this screen needs. A title picked from the offer list lands there too,
     * and setPaths opens that included item here.
     */
    private var singlePdfTotalPages = 0
    /**
     * Page size set for "AM-" and "AL-" items by the accompaniment offers.
     */
    private var pdfPageSize = PointF()
    private var pdfPageWidth = 0
    private var pdfPageHeight = 0
    private var offerBtClicked = false
    private val lastSelectedInstruments = mutableMapOf<String, Int>()
    /**
     * Always "0", so singlePdfPagesLocation in showSelection is always 1.
     */
    private val Items.item_sheet_depot_one: String get() = "0"
    private val FragmentMusicViewerBinding.hiddenOfferListArray: List<String> get() = listOf()
    /**
     * Extension that gives binding.viewpager access to viewpagerAdapter; it throws if the adapter
     * is null.
     */
    private val FragmentMusicViewerBinding.viewpager get() = viewpagerAdapter!!
    private val viewpagerAdapter: OfferPages? = OfferPages()
    /**
     * The item's offer ids from the database, or an empty list when none are stored.
     */
    private suspend fun String.offerList(context: Context, source: String): List<String> = database.getOfferIds(this) ?: listOf()
    private fun makeAutoSearchVariables(itemId: String) {}
    private fun getPdfFilesActive(itemId: String, title: String, isPicker: Boolean) {}
    private fun getPdfFilesInstruments(itemId: String, version: String, title: String, relatedId: String, instrument: String, offers: List<String>) {}
    private fun freezeAutoscroll() {}
    private fun saveLocalItemData(what: String) {}
    private fun stopPrinting() {}
    private fun setZoomLock(lock: Boolean) { lockedZoom = lock }
    /**
     * Posts triggerAccountAction 3, the same request "membership-learn" makes.
     */
    private fun createPaymentDialog(source: String) { sharedViewModel.triggerAccountAction.postValue(3) }

    /**
     * Holds a single page; setPaths opens the named included item in this viewer through
     * loadOfferItemSelection on IO.
     */
    inner class OfferPages {
        var currentPageIndex = 0
        fun setPaths(context: Context, offers: List<String>, title: String, open: Boolean) {
            CoroutineScope(Job() + Dispatchers.IO).launch { loadOfferItemSelection(title, this@MusicViewerFragment) }
        }
        /**
         * Always 1, so the size() > 1 step in showSelection is not taken.
         */
        fun size() = 1
    }

    /**
     * Builds and opens the menu for type, or runs the action named by type. Menu types build
     * ItemSelectionList rows and open them as a bottom sheet when myMusicUsedLayout is false, or
     * as an anchored popup at pos otherwise; "plus" always uses the sheet and "share" always the
     * popup. Unmatched names are an audio file to play when details is a known file, and an offer
     * action or included title otherwise.
     */
    private fun showSelection(type: String, details: String, pos: Int?, screenWidth: Int) {
        // A second "settings" or "info" is refused while antiDoublePopup is set; every other type
        // passes and sets it again.
        if (!antiDoublePopup || (antiDoublePopup && type != "settings" && type != "info")) {
            antiDoublePopup = true
            viewerBtClicked = true
            fprintln("showSelection here! type: $type - pos: $pos")
            val items: MutableList<ItemSelectionList> = mutableListOf()
            // Closes any popup first, so only one is up at a time.
            dismissPopup(false)

            when (type) {
                "list" -> {
                    fprintln("Inside MusicViewerFragment after Offer list button clicked!")
                    fprintln("offerList: $offerList")

                    // Title header for the included items list
                    items.add(ItemSelectionList(1, "Included Music Items", "", true, 0, false, 0, false, false, false))

                    val job = Job()
                    // Main dispatcher: the rows and the popup are built on the main thread after
                    // the database call returns.
                    val coroutineScope = CoroutineScope(job + Dispatchers.Main)
                    coroutineScope.launch {
                        try {
                            // One placeholder per id: ids a and b give "WHERE item_id = ? OR
                            // item_id = ? OR ", and dropLast(4) removes the trailing " OR ".
                            var queryStringGetItems = "SELECT item_title FROM items_table WHERE "
                            val queryArgs = mutableListOf<Any>()
                            offerList?.forEach {
                                queryStringGetItems += "item_id = ? OR "
                                queryArgs.add(it)
                            }
                            queryStringGetItems =
                                queryStringGetItems.dropLast(4) + " ORDER BY uid ASC"
                            // Titles come back in uid order and become rows with ids counting from
                            // 0.
                            val titles =
                                database.getIncludedItemsTitles(
                                    SimpleSQLiteQuery(queryStringGetItems, queryArgs.toTypedArray())
                                )
                            var counter: Long = 0
                            titles?.forEach {
                                items.add(ItemSelectionList(counter, it, "", false, 0, false, 0, true, false, false))
                                counter++
                            }

                            if (sharedViewModel.myMusicUsedLayout.value == false) {
                                makePopupSheet(type, items, null, null)
                            } else {
                                val popUp = topSelectionPopup(type, items)
                                makePopup(popUp, pos, screenWidth)
                            }
                        } catch (e: Exception) {
                            fprintln("Failure getMp3s Coroutine: ${e.message}")
                        }
                    }
                }
                "info" -> {
                    fprintln("Info work? $localItemId")
                    val job = Job()
                    val coroutineScope = CoroutineScope(job + Dispatchers.Main)
                    coroutineScope.launch {
                        try {
                            // Both reads use localItemId, so an included item loaded in place
                            // shows its own info.
                            val itemInfo = database.get(localItemId)
                            val itemPages = database.getItemPages(localItemId)
                            if (sharedViewModel.myMusicUsedLayout.value == false) {
                                makePopupSheet(type, null, itemInfo, itemPages)
                            } else {
                                // A missing page list is shown as an empty one.
                                val popUp = infoPopup(itemInfo, itemPages ?: listOf())
                                makePopup(popUp, pos, screenWidth)
                            }
                        } catch (e: Exception) {
                            fprintln("Failure ItemInfo Coroutine: ${e.message}")
                        }
                    }
                }
                "settings" -> {
                    fprintln("Settings work?")
                    if (sharedViewModel.myMusicUsedLayout.value == false) {
                        makePopupSheet(type, null, null, null)
                    } else {
                        val popUp = settingsPopup()
                        makePopup(popUp, pos, screenWidth)
                    }
                }
                "plus" -> {
                    fprintln("Plus button clicked here in fragment. localItem: $localItem")

                    // Items with a PDF and an id without "AL-" get the full email; all others only
                    // the reminder.
                    if (localItem.has_pdf == 1 && !localItem.item_id.contains("AL-", ignoreCase = true))
                        items.add(ItemSelectionList(1, "E-Mail & Print Score", "", false, 0, false, 0, false, false, false))
                    else
                        items.add(ItemSelectionList(2, "Send a reminder by E-Mail", "", false, 0, false, 0, false, false, false))

                    // Download is offered only for an item not yet downloaded, with a PDF, not
                    // "AL-", and free, member-free for an active member, or authorized.
                    if (!localItem.downloaded && localItem.has_pdf == 1 && !localItem.item_id.contains(
                            "AL-",
                            ignoreCase = true
                        ) &&
                        (localItem.item_price == 0.0 || (isUserActiveMember && localItem.item_memberPrice == 0.0) || localItem.authorized)
                    ) {
                        items.add(ItemSelectionList(2, "Download Score", "", false, 0, false, 0, false, false, false))
                    }
                    // Add to Folder is always offered.
                    items.add(ItemSelectionList(2, "Add to Folder", "", false, 0, false, 0, false, false, false))
                    if (localItem.item_has_mp3 > 0) {
                        items.add(ItemSelectionList(3, "Play Audio Files", "", false, 0, false, 0, false, false, false))
                    }
                    if (localItem.item_display == "pdf") {
                        items.add(ItemSelectionList(4, "View Settings", "", false, 0, false, 0, false, false, false))
                    }

                    // The viewer switch needs a PDF, a display URL, authorization, no refund and a
                    // non-"AL-" id; its label names the viewer not in use.
                    if (localItem.has_pdf == 1 && localItem.item_display_url != "" && localItem.authorized && localItem.is_refunded == 0 && !localItem.item_id.contains(
                            "AL-",
                            ignoreCase = true
                        )
                    ) {
                        if (!interactivePdfSwitch)
                            items.add(ItemSelectionList(5, "Switch to PDF Viewer", "", false, 0, false, 0, false, false, false))
                        else
                            items.add(ItemSelectionList(5, "Switch to Interactive Viewer", "", false, 0, false, 0, false, false, false))
                    }

                    // Sharing needs a PDF and a preview, and an id without "AL-".
                    if (localItem.has_pdf == 1 && localItem.item_pdf_preview != "" && !localItem.item_id.contains(
                            "AL-",
                            ignoreCase = true
                        )
                    ) {
                        items.add(ItemSelectionList(6, "Share Score", "", false, 0, false, 0, false, false, false))
                    }

                    // This menu always opens as a bottom sheet, whatever the layout.
                    makePopupSheet(type, items, null, null)
                }
                "screen" -> {
                    // The label and icon offer the opposite of the current lock state.
                    val title = if (lockedZoom) "Unlock Zoom" else "Lock Zoom"
                    val icon =
                        if (lockedZoom) R.drawable.viewer_unlock_zoom else R.drawable.viewer_lock_zoom

                    items.add(ItemSelectionList(1, "View Options", "", true, 0, false, 0, false, false, false))
                    items.add(
                        ItemSelectionList(2, "Fit Horizontally", "", false, R.drawable.viewer_fit_horizontally, false, 0, false, false, false)
                    )
                    items.add(
                        ItemSelectionList(3, "Fit Vertically", "", false, R.drawable.viewer_fit_vertically, false, 0, false, false, false)
                    )
                    items.add(ItemSelectionList(4, title, "", false, icon, false, 0, false, false, false))

                    if (sharedViewModel.myMusicUsedLayout.value == false) {
                        makePopupSheet(type, items, null, null)
                    } else {
                        val popUp = topSelectionPopup(type, items)
                        makePopup(popUp, pos, screenWidth)
                    }
                }
                "Play Audio Files", "music" -> {
                    fprintln("Collect audio files information from database... $localItemId")
                    // Cleared first; the URLs for this item are read again below, and playback and
                    // downloads look them up here.
                    lastSelectedMp3AudioFilesUrls.clear()
                    val job = Job()
                    val coroutineScope = CoroutineScope(job + Dispatchers.Main)

                    coroutineScope.launch {
                        try {
                            val filesDir =
                                "${context?.filesDir?.absolutePath.toString()}/MP3/"

                            // Preview section: a header row, then one row per file with ids from
                            // 2.
                            if (database.checkMp3SingleFileExists(localItemId)) {
                                items.add(ItemSelectionList(1, "Audio Previews", "", true, 0, true, 0, false, false, false))

                                var counter: Long = 2
                                val anyMp3Files = database.getItemMp3SingleFiles(localItemId)
                                anyMp3Files?.forEach {
                                    val tempSavedName =
                                        "$filesDir${localItemId}/${it.file}"
                                    // 2 marks a row whose file is already on the device, 0 one
                                    // that is not.
                                    val fileExists =
                                        if (java.io.File(tempSavedName).exists()) 2 else 0
                                    items.add(
                                        ItemSelectionList(
                                            counter,
                                            it.title,
                                            it.file,
                                            false,
                                            0,
                                            true,
                                            fileExists,
                                            false,
                                            false,
                                            false
                                        )
                                    )
                                    // File name to URL, used by playback and by
                                    // onAudioDownloadInitiated.
                                    lastSelectedMp3AudioFilesUrls[it.file] =
                                        it.url
                                    counter++
                                }
                            }
                            if (database.checkMp3AccoSingleFileExists(localItemId)) {
                                var accoLocked = false

                                // Without purchase or member rights the accompaniment rows are
                                // marked locked.
                                if (!checkIfItemsIsAuthorized()) {
                                    accoLocked = true
                                    fprintln("--Not authorized! Accos work!")
                                }

                                items.add(ItemSelectionList(1, "Audio Accompaniments", "", true, 0, true, 0, false, false, false))

                                var counter: Long = 2
                                val anyMp3AccoFiles = database.getItemMp3AccoSingleFiles(localItemId)
                                anyMp3AccoFiles?.forEach {
                                    val tempSavedName =
                                        "$filesDir${localItemId}/${it.file}"
                                    val fileExists =
                                        if (java.io.File(tempSavedName).exists()) 2 else 0
                                    items.add(
                                        ItemSelectionList(
                                            counter,
                                            it.title,
                                            it.file,
                                            false,
                                            0,
                                            true,
                                            fileExists,
                                            false,
                                            false,
                                            accoLocked
                                        )
                                    )
                                    lastSelectedMp3AudioFilesUrls[it.file] =
                                        it.url
                                    counter++
                                }
                            }

                            fprintln("items: $items")
                            // From the plus menu the list opens in the sheet as "music"; the music
                            // button opens the anchored popup.
                            if (type == "Play Audio Files")
                                makePopupSheet("music", items, null, null)
                            else {
                                val popUp = topSelectionPopup(type, items)
                                makePopup(popUp, pos, screenWidth)
                            }
                        } catch (e: Exception) {
                            fprintln("Failure getMp3s Coroutine: ${e.message}")
                        }
                    }
                }
                "share" -> {
                    items.add(ItemSelectionList(1, "Select Action", "", true, 0, false, 0, false, false, false))
                    if (localItem.has_pdf == 1 && !localItem.item_id.contains("AL-", ignoreCase = true)) {
                        items.add(ItemSelectionList(2, "E-Mail & Print Score", "", false, 0, false, 0, false, false, false))
                    } else {
                        items.add(ItemSelectionList(2, "Send a reminder by E-Mail", "", false, 0, false, 0, false, false, false))
                    }

                    if (!localItem.downloaded && localItem.has_pdf == 1 && !localItem.item_id.contains(
                            "AL-",
                            ignoreCase = true
                        ) &&
                        (localItem.item_price == 0.0 || (isUserActiveMember && localItem.item_memberPrice == 0.0) || localItem.authorized)
                    ) {
                        items.add(ItemSelectionList(3, "Download Score", "", false, 0, false, 0, false, false, false))
                    }
                    items.add(ItemSelectionList(3, "Add to Folder", "", false, 0, false, 0, false, false, false))
                    if (localItem.has_pdf == 1 && localItem.item_pdf_preview != "" && !localItem.item_id.contains(
                            "AL-",
                            ignoreCase = true
                        )
                    ) {
                        items.add(ItemSelectionList(4, "Share Score", "", false, 0, false, 0, false, false, false))
                    }
                    // This menu always opens as an anchored popup.
                    val popUp = topSelectionPopup(type, items)
                    makePopup(popUp, pos, screenWidth)
                }
                "E-Mail & Print Score", "Send a reminder by E-Mail" -> {
                    fprintln("E-Mail & Print Score? $localItemId")
                    if (sharedViewModel.myMusicUsedLayout.value == false) {
                        // The sheet only needs the id, so a blank Items carries localItemId.
                        val itemPassed = Items()
                        itemPassed.item_id = localItemId
                        makePopupSheet(type, null, itemPassed, null)
                    } else {
                        val popUp = emailPopup(localItemId)
                        makePopup(popUp, pos, screenWidth)
                    }
                }
                "interactive-pdf", "Switch to Interactive Viewer", "Switch to PDF Viewer" -> {
                    fprintln("Here we are for interactive/PDF switch inside fragment!")

                    // Toggles the switch; the posted value runs PdfSwitchObserver from
                    // onCreateView. The toolbar icon changes only for the toolbar button,
                    // "interactive-pdf".
                    if (!interactivePdfSwitch) {
                        interactivePdfSwitch = true
                        if (type == "interactive-pdf")
                            binding.interactiveButton.setImageResource(R.drawable.viewer_interactive)
                        interactivePdfSwitchChoice.postValue(true)
                    } else {
                        interactivePdfSwitch = false
                        if (type == "interactive-pdf")
                            binding.interactiveButton.setImageResource(R.drawable.viewer_pdf)
                        interactivePdfSwitchChoice.postValue(false)
                    }
                    // Menu rows close their sheet; the toolbar button has none to close.
                    if (type != "interactive-pdf") dismissPopup(true)
                }
                "Share Score" -> {
                    // Shares the temporary copy made by loadPdf, either "<id>.pdf" or
                    // "<id>First.pdf".
                    val file = File(tempPdf)
                    if (file.exists()) {
                        // The authority is the package name plus ".provider", which has to match
                        // the FileProvider the app declares.
                        val fileForShare = FileProvider.getUriForFile(
                            requireContext(),
                            requireContext().applicationContext.packageName + ".provider",
                            file
                        )
                        val intentShareFile = ShareCompat.IntentBuilder.from(requireActivity())
                            .setType("application/pdf")
                            .setStream(fileForShare)
                            .intent

                        // Starts only when some app can take a PDF stream, which avoids
                        // ActivityNotFoundException.
                        if (intentShareFile.resolveActivity(requireActivity().packageManager) != null) {
                            startActivity(intentShareFile)
                        }
                    } else {
                        makeSnackBar.postValue("Something went wrong, please, try again or Contact Us for help!")
                    }
                }
                else -> {
                    fprintln("Audio File?? type: $type - $details - ${lastSelectedMp3AudioFilesUrls[details]} -- viewerBtClicked: $viewerBtClicked")
                    // Here type is a row title and details a file name: an audio row when details
                    // maps to a URL, an offer action or included title otherwise.
                    dismissPopup(true)

                    if (lastSelectedMp3AudioFilesUrls[details] != null && lastSelectedMp3AudioFilesUrls[details] != "") {
                        // Since && binds tighter than ||, a file containing none of the three
                        // accompaniment suffixes always plays, and one that does plays only when
                        // checkIfItemsIsAuthorized is true.
                        if (!details.contains("_acc.mp3", ignoreCase = true) &&
                            !details.contains("_accm.mp3", ignoreCase = true) &&
                            !details.contains("_accmsl.mp3", ignoreCase = true) || checkIfItemsIsAuthorized()
                        ) {
                            var mp3FileUrl: String? = lastSelectedMp3AudioFilesUrls[details]

                            viewerBtClicked = false

                            if (mp3FileUrl != null) {
                                // Local copies are named by the last URL segment: ".../song.mp3"
                                // gives "song.mp3".
                                val fileUrl = mp3FileUrl.substring(mp3FileUrl.lastIndexOf("/") + 1)
                                val filesDir = "${context?.filesDir?.absolutePath.toString()}/MP3/"
                                val tempSavedName = "$filesDir${localItemId}/$fileUrl"
                                if (java.io.File(tempSavedName).exists()) {
                                    fprintln("Ok using local audio file...")
                                    mp3FileUrl = tempSavedName
                                } else {
                                    if (!isOnline(requireContext()))
                                        // Neither a local copy nor a connection: the empty URL
                                        // skips playback without a message.
                                        mp3FileUrl = ""
                                }

                                if (mp3FileUrl != "") {
                                    val audioPlayer =
                                        binding.root.findViewById<View>(R.id.audio_player_container_out)
                                    audioPlayer.visibility = View.VISIBLE

                                    var mp3Stoped = false
                                    var songDuration = 0
                                    var playTime = 0
                                    val stopPlay: TextView =
                                        binding.root.findViewById<View>(R.id.audio_player_container_out)
                                            .findViewById(R.id.audio_stop)
                                    val setPlay: ImageView =
                                        binding.root.findViewById<View>(R.id.audio_player_container_out)
                                            .findViewById(R.id.btnPlay)
                                    val setPause: ImageView =
                                        binding.root.findViewById<View>(R.id.audio_player_container_out)
                                            .findViewById(R.id.btnPause)

                                    // Pause shows during loading, and the spinner stands in for
                                    // the time until onPrepared.
                                    setPlay.visibility = View.INVISIBLE
                                    setPause.visibility = View.VISIBLE

                                    val playerLoadingProgress: TextView =
                                        binding.root.findViewById(R.id.audio_progress)
                                    playerLoadingProgress.visibility = View.INVISIBLE

                                    val playerLoadingProgressAnimation: ProgressBar =
                                        binding.root.findViewById(R.id.progress_bar_loading_circle)
                                    playerLoadingProgressAnimation.visibility = View.VISIBLE

                                    // Updates elapsed time, seek bar and remaining time every 100
                                    // ms for as long as the handler keeps it posted.
                                    val updateSongTime = object : Runnable {
                                        override fun run() {
                                            playTime = mediaPlayer.currentPosition
                                            // m:ss from ms: 125000 ms is 2 minutes and 125 - 120 =
                                            // 5 seconds, shown as "2:05".
                                            requireView().findViewById<TextView>(R.id.audio_progress).text =
                                                String.format(
                                                    "%d:%02d",
                                                    TimeUnit.MILLISECONDS.toMinutes(playTime.toLong()),
                                                    TimeUnit.MILLISECONDS.toSeconds(playTime.toLong()) -
                                                        TimeUnit.MINUTES.toSeconds(
                                                            TimeUnit.MILLISECONDS.toMinutes(
                                                                playTime.toLong()
                                                            )
                                                        )
                                                )

                                            requireView().findViewById<SeekBar>(R.id.audio_seekBar).progress =
                                                playTime
                                            // Remaining time: duration 200000 and position 125000
                                            // leave 75000 ms, shown as "-1:15".
                                            requireView().findViewById<TextView>(R.id.audio_progress_left).text =
                                                String.format(
                                                    "-%d:%02d",
                                                    TimeUnit.MILLISECONDS.toMinutes(
                                                        songDuration.minus(playTime).toLong()
                                                    ),
                                                    TimeUnit.MILLISECONDS.toSeconds(
                                                        songDuration.minus(playTime).toLong()
                                                    ) -
                                                        TimeUnit.MINUTES.toSeconds(
                                                            TimeUnit.MILLISECONDS.toMinutes(
                                                                songDuration.minus(playTime).toLong()
                                                            )
                                                        )
                                                )

                                            // Reposts itself; clearMediaPlayer removes every
                                            // callback and ends the loop.
                                            handler.postDelayed(this, 100)
                                        }
                                    }

                                    // Release any previous player before starting a new one
                                    clearMediaPlayer()

                                    val player = MediaPlayer()
                                    // Media usage and music content type tell the system to route
                                    // and handle this as music playback.
                                    player.setAudioAttributes(
                                        AudioAttributes.Builder()
                                            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                                            .setUsage(AudioAttributes.USAGE_MEDIA)
                                            .build()
                                    )
                                    player.setDataSource(mp3FileUrl)
                                    // Prepares asynchronously, so fetching a remote URL does not
                                    // block the main thread; playback starts in onPrepared.
                                    player.prepareAsync()

                                    player.setOnPreparedListener(object :
                                        MediaPlayer.OnPreparedListener {
                                        override fun onPrepared(mediaPlayer: MediaPlayer) {
                                            // Audio is ready to play, start playing it
                                            mediaPlayer.start()
                                            fprintln("Player started! viewerBtClicked: $viewerBtClicked")
                                            audioIsPlaying = true
                                            viewerBtClicked = false
                                            playerLoadingProgressAnimation.visibility = View.INVISIBLE
                                            playerLoadingProgress.visibility = View.VISIBLE

                                            setPause.visibility = View.VISIBLE
                                            setPlay.visibility = View.INVISIBLE
                                            // The seek bar range is in ms, so its progress equals
                                            // the playback position.
                                            songDuration = mediaPlayer.duration
                                            playTime = mediaPlayer.currentPosition

                                            val seekBar =
                                                requireView().findViewById<SeekBar>(R.id.audio_seekBar)
                                            seekBar.max = songDuration

                                            // First update 100 ms after the start; it then reposts
                                            // itself.
                                            handler.postDelayed(updateSongTime, 100)
                                        }
                                    })

                                    // Add a listener to track when the audio playback is complete
                                    player.setOnCompletionListener {
                                        fprintln("End of mp3 reached!")
                                        mp3Stoped = true

                                        setPause.visibility = View.INVISIBLE
                                        setPlay.visibility = View.VISIBLE
                                    }
                                    // The new player becomes mediaPlayer, which the pause, play
                                    // and seek handlers and clearMediaPlayer use.
                                    mediaPlayer = player

                                    val playerLayout = requireView().findViewById<ConstraintLayout>(
                                        R.id.player_layout
                                    )

                                    // These listeners replace the ones set on the same views in
                                    // onCreateView.
                                    playerLayout.setOnClickListener {
                                        fprintln("I am touched!")
                                    }
                                    // Stop releases the player and resets the bar and remaining
                                    // time; the container is made INVISIBLE here, not GONE.
                                    stopPlay.setOnClickListener {
                                        clearMediaPlayer()
                                        requireView().findViewById<SeekBar>(R.id.audio_seekBar).progress = 0
                                        binding.root.findViewById<TextView>(R.id.audio_progress_left).text = "--:--"
                                        val audioPlayerContainer =
                                            binding.root.findViewById<View>(R.id.audio_player_container_out)
                                        fprintln("Check tal mp3 null status inside major btn click: $mediaPlayer")
                                        audioPlayerContainer.visibility = View.INVISIBLE
                                    }

                                    setPause.setOnClickListener {
                                        fprintln("On Pause setOnClickListener! mp3Stoped: $mp3Stoped")
                                        viewerBtClicked = true
                                        mediaPlayer.pause()

                                        setPause.visibility = View.INVISIBLE
                                        setPlay.visibility = View.VISIBLE

                                        mp3Stoped = true
                                    }

                                    setPlay.setOnClickListener {
                                        fprintln("On Play clicked! mp3Stoped -- $mp3Stoped")
                                        mediaPlayer.start()

                                        setPause.visibility = View.VISIBLE
                                        setPlay.visibility = View.INVISIBLE
                                        mp3Stoped = false
                                    }

                                    // Handle the SeekBar change (handling user interaction with the SeekBar)
                                    requireView().findViewById<SeekBar>(R.id.audio_seekBar)
                                        .setOnClickListener {
                                            fprintln("Click Tracking...")
                                        }
                                    requireView().findViewById<SeekBar>(R.id.audio_seekBar)
                                        .setOnSeekBarChangeListener(object :
                                            SeekBar.OnSeekBarChangeListener {
                                            override fun onProgressChanged(
                                                seekBar: SeekBar,
                                                progress: Int,
                                                fromUser: Boolean
                                            ) {
                                                // Only user drags seek; the 100 ms updates set the
                                                // progress with fromUser false.
                                                if (fromUser) {
                                                    fprintln("audio_seekBar changed?!!")
                                                    viewerBtClicked = true
                                                    mediaPlayer.seekTo(progress)
                                                }
                                            }

                                            override fun onStartTrackingTouch(seekBar: SeekBar) {
                                                fprintln("Start Tracking audio_seekBar?!!")
                                                viewerBtClicked = true
                                            }

                                            override fun onStopTrackingTouch(seekBar: SeekBar) {
                                                fprintln("Stop Tracking audio_seekBar?!!")
                                                val job = Job()
                                                val coroutineScope = CoroutineScope(job + Dispatchers.Main)
                                                coroutineScope.launch {
                                                    // Dispatchers.Main queues the reset, so
                                                    // viewerBtClicked stays set until the current touch
                                                    // event has been handled.
                                                    viewerBtClicked = false
                                                }
                                            }
                                        })
                                }
                            }
                        } else {
                            // Accompaniments without rights show the premium dialog instead of
                            // playing.
                            getWindowsize(requireActivity())
                            createGeneralWarningDialog(
                                requireActivity(),
                                "PREMIUM FEATURE",
                                "Audio accompaniment files can be enjoyed only if you purchase this item or are a member.",
                                "OK!",
                                "accos"
                            )
                        }
                    } else {
                        fprintln("OFFERLIST HERE! main item id: $mainLocalItemId")
                        val job = Job()
                        val coroutineScope = CoroutineScope(job + Dispatchers.IO)
                        coroutineScope.launch {
                            try {

                                when (type) {
                                    "Secular Choruses: Offer", "Piano Accompaniments: Offer", "Organ Accompaniments: Offer" -> {
                                        // Piano maps to "AL-<id>", organ to "AO-<id>" and secular
                                        // choruses to "AL-MC-<id>", built from mainLocalItemId.
                                        val soloId = when (type) {
                                            "Piano Accompaniments: Offer" -> "AL-$mainLocalItemId"
                                            "Organ Accompaniments: Offer" -> "AO-$mainLocalItemId"
                                            else -> "AL-MC-$mainLocalItemId"
                                        }
                                        // A missing related item becomes a blank Items, and the
                                        // page lookups below then use localItemId.
                                        val relatedItem = database.get(soloId) ?: Items()
                                        val relatedItemId = if (relatedItem.item_id != "") soloId else localItemId

                                        // Get solo item's title in order to process it..
                                        val relatedItemTitle = relatedItem.item_title
                                        // item_sheet_depot_one is always "0" here, so this is 1.
                                        val singlePdfPagesLocation =
                                            (relatedItem.item_sheet_depot_one.toInt(10) + 1)
                                        fprintln("Get item pages: $relatedItemId - $singlePdfPagesLocation")

                                        // No page count for the item ends the action.
                                        singlePdfTotalPages =
                                            database.getTotalPages(relatedItemId) ?: return@launch
                                        makeAutoSearchVariables(relatedItemId)
                                        val fixedBooleanIsPicker = true
                                        fprintln("---accompaniments--- Get item pages:")
                                        singlePdfTotalPages =
                                            database.getTotalPages(relatedItemId) ?: return@launch
                                        val version = database.getVersionPath(relatedItemId)

                                        // Items without a version path go to getPdfFilesActive;
                                        // all others to getPdfFilesInstruments with the offer ids.
                                        if (version == "") {
                                            getPdfFilesActive(
                                                mainLocalItemId,
                                                relatedItemTitle,
                                                fixedBooleanIsPicker
                                            )
                                        } else {
                                            getPdfFilesInstruments(
                                                mainLocalItemId,
                                                version,
                                                relatedItemTitle,
                                                relatedItemId,
                                                "",
                                                offerList ?: binding.hiddenOfferListArray
                                            )
                                        }

                                        if (fixedBooleanIsPicker) {
                                            // Fixed page sizes: 640 x 1430 for "AM-" items and 800
                                            // x 1000 for "AL-" items; other ids keep the previous
                                            // size.
                                            if (localItem.item_id.startsWith("AM-")) {
                                                pdfPageSize = PointF(640f, 1430f)
                                                pdfPageWidth = 640
                                                pdfPageHeight = 1430
                                            } else if (localItem.item_id.startsWith("AL-")) {
                                                pdfPageSize = PointF(800f, 1000f)
                                                pdfPageWidth = 800
                                                pdfPageHeight = 1000
                                            }
                                        }
                                    }
                                    "Offer All" -> {
                                        if (type == "Offer All")
                                            // "Offer All" is for active members only; anyone else
                                            // gets the payment request and nothing more runs.
                                            if (!isUserActiveMember) {
                                                createPaymentDialog("advertisement")
                                                return@launch
                                            }
                                        val packId = if (type == "Offer All") {
                                            localItemId
                                        } else {
                                            mainLocalItemId
                                        }

                                        // packId is localItemId for "Offer All", so offerList
                                        // becomes that item's offer ids.
                                        offerList =
                                            packId.offerList(requireContext(), if (type == "Offer All") "viewer" else "offer")
                                                .toMutableList()

                                        fprintln("Inside fragment saving offerList 2: \"$offerList\" - \"$type\"")
                                        if (type == "Offer All") freezeAutoscroll()
                                        saveLocalItemData("downloadedAndOfferList")

                                        offerBtClicked = false // as we change layouts with this, reset offerBtClicked flag
                                    }
                                }
                                // Common steps for every type that reaches this branch, offer
                                // actions and included titles alike.
                                freezeAutoscroll()
                                saveLocalItemData("downloadedAndOfferList")

                                // setPaths and the later view steps are posted to the main looper
                                // from this IO coroutine.
                                val mainHandler = Handler(Looper.getMainLooper())
                                mainHandler.postDelayed(
                                    {
                                        // Skipped when the activity is finishing.
                                        if (!requireActivity().isFinishing) {
                                            // setPaths receives type as its title, so an included
                                            // title picked from the list opens that item here.
                                            viewpagerAdapter!!.setPaths(
                                                requireContext(),
                                                offerList ?: binding.hiddenOfferListArray,
                                                type,
                                                true
                                            )
                                            if (viewpagerAdapter!!.size() > 1) {
                                                binding.viewpager.currentPageIndex = 1

                                                setZoomLock(true)
                                            }
                                            stopPrinting()
                                        }
                                    },
                                    0
                                )

                                when (type) {
                                    "Piano Accompaniments: Offer" -> {
                                        fprintln("OfferAcc here!!!")
                                    }
                                    "Organ Accompaniments: Offer" -> {
                                        // With no stored "Organ" entry the lookup is null, which
                                        // is neither 0 nor 2, so the label is shown.
                                        if (lastSelectedInstruments["Organ"] != 0 && lastSelectedInstruments["Organ"] != 2) {
                                            val textviewInfo =
                                                binding.root.findViewById<TextView>(R.id.textview_info)
                                            textviewInfo.text = "Organ Accompaniments"
                                            textviewInfo.visibility = View.VISIBLE
                                            fprintln("Show Organ Accompaniments as information text label!!!")
                                        }
                                    }
                                    "Offer All" -> {
                                        fprintln("Show Offer All as information text label!!!")
                                    }
                                }
                                return@launch
                            } catch (e: Exception) {
                                fprintln("ON CLICK BUTTON ERROR GETTING ITEMS: ${e.message}")
                            }
                        }
                    }
                }
            }
        }
    }
    /**
     * Duration in ms of each horizontal-mode step; the scrolling speed bar shows and sets it.
     */
    var horizontalShiftSpeed = horizontalShiftSpeedMax.toLong()
    /**
     * Page-turn flash switch, copied from the shared setting when the fragment is created and
     * again when settings open.
     */
    private var lightningFlag = pageTurnLightingEffectSwitchFlag
    /**
     * Alpha of the dimming layer, restored after each flash; 0 until the dimming bar moves.
     */
    private var dimmingAlpha = 0f
    /**
     * Last dimming bar position, mirrored into the shared dimmingValue.
     */
    private var dimmingLayerValue = 0

    /*
        settings
     */

    @SuppressLint("ClickableViewAccessibility")
    private fun setupItemSettings(popupOverlayView: View) {

        // Both the bottom sheet and the anchored popup hand in a view that contains this inner
        // layout.
        val popupSettingsLayout = popupOverlayView.findViewById<ConstraintLayout>(R.id.item_settings_layout_inner)

        /*
        Disable dimming
         */

        val disableDimmingSwitch = popupSettingsLayout.findViewById<SwitchCompat>(R.id.item_disable_dimming_switch)
        // The switch shows the shared flag; a change applies the OS dimming setting to the
        // activity window and syncs.
        disableDimmingSwitch.isChecked = disableDimmingSwitchFlag

        disableDimmingSwitch.setOnCheckedChangeListener { _, isChecked ->
            fprintln("Switch disableDimmingSwitch from item viewer: $isChecked")
            disableDimmingSwitchFlag = isChecked
            handleOsDimming(requireActivity().window, isChecked )
            // triggerSync is called with an empty list after each settings change.
            triggerSync(requireContext(), emptyList())
        }

        /*
        AlmeLia toggle
         */

        val almeLiaSwitch = popupSettingsLayout.findViewById<SwitchCompat>(R.id.almelia_switch)
        val almeLiaSettingsLink = popupSettingsLayout.findViewById<TextView>(R.id.almelia_settings_link)
        // The link colour shows whether the AlmeLia settings link is active.
        almeLiaSwitch.isChecked = almeLiaSwitchMain

        if(almeLiaSwitchMain) {
            almeLiaSettingsLink.setTextColor(ContextCompat.getColor(FullscreenActivity.applicationContext(), R.color.vsm_links))
        }
        else {
            almeLiaSettingsLink.setTextColor(ContextCompat.getColor(FullscreenActivity.applicationContext(), R.color.vsm_disabled))
        }

        // toggle
        almeLiaSwitch.setOnCheckedChangeListener { _, isChecked ->

            fprintln("AlmeLia switch from item viewer: $isChecked")

            if(isChecked) {
                // Turning on shows a warning that navigation gestures may stop working; turning
                // off needs no dialog.
                createGeneralWarningDialog(requireActivity(),"ALERT", "When AlmeLia is active, basic navigation gestures could stop working.", "OK!", "AlmeLiaOn")
                almeLiaSettingsLink.setTextColor(ContextCompat.getColor(FullscreenActivity.applicationContext(), R.color.vsm_links))
                almeLiaSwitchMain = true
            }
            else {
                almeLiaSettingsLink.setTextColor(ContextCompat.getColor(FullscreenActivity.applicationContext(), R.color.vsm_disabled))
                almeLiaSwitchMain = false
            }

            // database call for item
            CoroutineScope(Dispatchers.IO + Job()).launch {
                try {
                    // The new state is written to the database on IO; failures are only logged.
                    getDatabase().setAlmeLiaSwitchOn(almeLiaSwitchMain)    // write to database
                } catch (e: Exception) {
                    fprintln("Failure in AlmeLiaSwitchJob: ${e.message}")
                }
            }
        }

        // link
        almeLiaSettingsLink.setOnClickListener {
            fprintln("Clicked on AlmeLia settings!")
            // The link does nothing while AlmeLia is off. The disabled colour set above signals
            // this.
            if(almeLiaSwitchMain) {
                sharedViewModel.showAlmeLiaSettings.postValue(true)
            }
        }

        /*
        Scrolling speed
         */

        val scrollingSpeedBar = popupSettingsLayout.findViewById<SeekBar>(R.id.vertical_scrolling_speed_seek_bar)

        // Hide the scrolling speed controls if NOT PDF display
        if (!(localItem.item_display == "pdf" || interactivePdfSwitch)) {
            // Scrolling speed, its dividers and the AlmeLia group are shown only for "pdf" display
            // or when interactivePdfSwitch is on.
            scrollingSpeedBar.visibility = View.GONE

            // Hidden together with the speed bar, its icons, the dividers and the AlmeLia group.
            val scrollingSpeedText = popupSettingsLayout.findViewById<View>(R.id.vertical_scrolling_speed_title)
            scrollingSpeedText.visibility = View.GONE

            val slowIcon = popupSettingsLayout.findViewById<View>(R.id.slow_icon)
            slowIcon.visibility = View.GONE

            val fastIcon = popupSettingsLayout.findViewById<View>(R.id.fast_icon)
            fastIcon.visibility = View.GONE

            val scrollingSpeedDivider = popupSettingsLayout.findViewById<View>(R.id.divider1)
            scrollingSpeedDivider.visibility = View.GONE

            val almeLiaDivider = popupSettingsLayout.findViewById<View>(R.id.dividerPre0)
            almeLiaDivider.visibility = View.GONE

            val almeLiaGroup = popupSettingsLayout.findViewById<View>(R.id.almelia_group)
            almeLiaGroup.visibility = View.GONE
        }
        else {
            val scrollingSpeedText = popupSettingsLayout.findViewById<View>(R.id.vertical_scrolling_speed_title)
            scrollingSpeedText.visibility = View.VISIBLE

            val slowIcon = popupSettingsLayout.findViewById<View>(R.id.slow_icon)
            slowIcon.visibility = View.VISIBLE

            val fastIcon = popupSettingsLayout.findViewById<View>(R.id.fast_icon)
            fastIcon.visibility = View.VISIBLE

            val scrollingSpeedDivider = popupSettingsLayout.findViewById<View>(R.id.divider1)
            scrollingSpeedDivider.visibility = View.VISIBLE

            val almeLiaDivider = popupSettingsLayout.findViewById<View>(R.id.dividerPre0)
            almeLiaDivider.visibility = View.VISIBLE

            val almeLiaGroup = popupSettingsLayout.findViewById<View>(R.id.almelia_group)
            almeLiaGroup.visibility = View.VISIBLE

            scrollingSpeedBar.visibility = View.VISIBLE

            // map the current shift speed onto the 0..100 seek bar range
            val scrollingSpeedBarValue = abs(horizontalShiftSpeed.toInt() / 2 - 5 - horizontalShiftSpeedMax)
            // At the starting speed 1428: |714 - 5 - 1428| = 719, and 719 * 70 / 1000 = 50 in
            // integer maths, the middle of the bar.
            val settingsLength = scrollingSpeedBarValue * 70 / 1000

            scrollingSpeedBar.max = 100
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                scrollingSpeedBar.setProgress(settingsLength, true)
            }
            else {
                scrollingSpeedBar.setProgress(settingsLength)
            }

            // The listener gets horizontalShiftSpeedMax and this fragment, to set
            // horizontalShiftSpeed from the bar.
            scrollingSpeedBar.setOnSeekBarChangeListener(SetupItemSettingsSeekListener(horizontalShiftSpeedMax, this))
        }

        /*
        Page turn lightning effect
         */

        val lightningSwitch = popupSettingsLayout.findViewById<SwitchCompat>(R.id.switch1)

        // Only display if PDF selected
        if (localItem.item_display != "pdf") {
            // The flash switch exists only for "pdf" display; interactivePdfSwitch does not bring
            // it back.
            lightningSwitch.visibility = View.GONE
            val lightningText = popupSettingsLayout.findViewById<View>(R.id.page_turn_lightning_title)
            lightningText.visibility = View.GONE
        }
        else {
            // Read again from the shared flag so the switch shows the current value.
            lightningFlag = pageTurnLightingEffectSwitchFlag

            lightningSwitch.isChecked = lightningFlag

            lightningSwitch.setOnCheckedChangeListener { button, value ->
                onLightingSwitchChanged(button, value)
            }
        }

        /*
        Dimming turning selector
         */

        val dimmingSeekBar = popupSettingsLayout.findViewById<SeekBar>(R.id.dimming_seek_bar)

        // A max of 80 keeps the dim alpha at most 0.8, since the alpha is progress / 100.
        dimmingSeekBar.max = 80
        dimmingLayerValue = dimmingValue
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            dimmingSeekBar.setProgress(dimmingLayerValue, true)
        }
        else {
            dimmingSeekBar.setProgress(dimmingLayerValue)
        }

        dimmingSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seek: SeekBar,
                                           progress: Int, fromUser: Boolean) {

                fprintln("dimming progress: $progress")
                // Progress 40 gives an alpha of 0.4; checkLightning restores this value after each
                // flash.
                dimmingAlpha = progress.toFloat() / 100

                // Applied live while dragging.
                view!!.findViewById<ImageView>(R.id.dimmingLayer).alpha = dimmingAlpha

                dimmingLayerValue = progress
                // Stored in the shared dimmingValue, so the next settings view starts from it.
                dimmingValue = progress
            }

            override fun onStartTrackingTouch(seek: SeekBar) {
            }

            override fun onStopTrackingTouch(seek: SeekBar) {
                // Synced once when the drag ends, not on every step.
                triggerSync(requireContext(), emptyList())
            }
        })
    }

    /*
        audio player
        */

    private fun onAudioCompleted(
        audioIsPaused: Ref.BooleanRef,
        pauseButton: ImageView,
        startButton: ImageView,
        player: MediaPlayer
    ) {
        // Rewinds and marks the audio as paused, so the play button restarts from the beginning.
        player.seekTo(0)
        audioIsPaused.element = true
        pauseButton.visibility = View.INVISIBLE
        startButton.visibility = View.VISIBLE
        // The touch that ended playback is no longer counted as a viewer button touch.
        viewerBtClicked = false
    }

    private fun onAudioPlayerClicked(view: View) {
        // Sets viewerBtClicked for touches on the player area.
        viewerBtClicked = true
    }

    private fun onBackButtonClicked(fragment: MusicViewerFragment, view: View) {
        // The player container is GONE and the audio is released.
        viewerBtClicked = true
        fragment.binding.root.findViewById<View>(R.id.audio_player_container_out).visibility = View.GONE
        fragment.clearMediaPlayer()
    }

    private fun onStartButtonClicked(
        audioIsPaused: Ref.BooleanRef,
        fragment: MusicViewerFragment,
        pauseButton: ImageView,
        startButton: ImageView,
        view: View
    ) {
        viewerBtClicked = true
        // Resumes only after a completion or pause set audioIsPaused; otherwise the tap only sets
        // viewerBtClicked.
        if (audioIsPaused.element) {
            fragment.mediaPlayer.start()

            pauseButton.visibility = View.VISIBLE
            startButton.visibility = View.INVISIBLE
        }
    }

    private fun onPauseButtonClicked(
        fragment: MusicViewerFragment,
        audioIsPaused: Ref.BooleanRef,
        pauseButton: ImageView,
        startButton: ImageView,
        view: View
    ) {
        viewerBtClicked = true
        // Pauses only while a prepared player is marked as playing.
        if (fragment.audioIsPlaying) {
            fragment.mediaPlayer.pause()
            audioIsPaused.element = true

            pauseButton.visibility = View.INVISIBLE
            startButton.visibility = View.VISIBLE
        }
    }

    private fun onAudioSeekBarClicked(view: View) {
        viewerBtClicked = true
        fprintln("audio_seekBar clicked?!!")
    }

    /**
     * Builds the anchored settings popup from item_settings_layout with the same controls as the
     * bottom sheet.
     */
    @SuppressLint("InflateParams")
    private fun settingsPopup(): PopupWindow {

        val layoutInflater =
            requireActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        // inflate the custom popup layout

        val popupView = layoutInflater.inflate(
            R.layout.item_settings_layout,
            binding.root.findViewById(R.id.musicViewerBottomSheet),
            false)

        // Before API 23 (M) the layout gets a background without arrow and fixed padding.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            val settingsPopupInner = popupView.findViewById<ConstraintLayout>(R.id.item_settings_layout)
            settingsPopupInner.setBackgroundResource(R.drawable.popup_top_arrow_account_no_arrow)
            settingsPopupInner.setPadding(35, 35.toPx(), 25, 40)
        }

        // Same setup the sheet uses, applied to the popup's own views.
        setupItemSettings(popupView) // setup

        popupView.systemUiVisibility = (View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                or View.SYSTEM_UI_FLAG_LOW_PROFILE)

        // create the popup window
        val width = LinearLayout.LayoutParams.WRAP_CONTENT
        val height = LinearLayout.LayoutParams.WRAP_CONTENT

        // Wrap-content size; makePopup then sets focus, background and position.
        return PopupWindow(popupView, width, height)
    }


    /*
    -------------------------------------------------------------------------------------------------------------------
    #########################################################################################################################
    Misc variables and other helper functions
    #########################################################################################################################
    -------------------------------------------------------------------------------------------------------------------
    */

    private fun onLightingSwitchChanged(buttonView: CompoundButton, isChecked: Boolean) {
        lightningFlag = isChecked
        // Written to the shared flag and synced, so other items use it too.
        pageTurnLightingEffectSwitchFlag = lightningFlag
        triggerSync(requireContext(), emptyList())
    }

    /**
     * Setup item info popup contents and attach to info popup layout.
     **/
    private fun setupItemInfo(inflatedView: View, item: Items?, itemPages: List<Pages>) {

        //attach all data to correct parts of the popup and make sure them popup fits on smaller screens
        inflatedView.findViewById<TextView>(R.id.info_composer).text = item?.item_author
        inflatedView.findViewById<TextView>(R.id.info_title).text = item?.item_title

        // The literal text "null" counts as no value, as does an empty string.
        if (item?.item_instruments != "" && item?.item_instruments != "null" && item != null) {
            inflatedView.findViewById<TextView>(R.id.info_instruments).text =
                "Instruments: " + item.item_instruments
        } else {
            inflatedView.findViewById<TextView>(R.id.info_instruments).text = ""
        }

        if (item?.item_skill != "" && item?.item_skill != "null" && item != null) {
            inflatedView.findViewById<TextView>(R.id.info_skill).text = "Skill level: " + item.item_skill
        } else {
            inflatedView.findViewById<TextView>(R.id.info_skill).text = ""
        }

        // Before API 23 (M) the inner layout gets a background without arrow and fixed padding.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            val clLayoutInner = inflatedView.findViewById<ConstraintLayout>(R.id.item_info_layout_inner)
            clLayoutInner.setBackgroundResource(R.drawable.popup_top_no_arrow)
            clLayoutInner.setPadding(35, 25.toPx(), 25, 40)
        }

        // Pages
        var pagesText = ""
        // Example: pages ("pages", 4) and ("Violin", 2) give "Pages: 4" and "Pages Violin: 2" on
        // two lines.
        for (page in itemPages){
            if (page.name != "pages"){
                pagesText += "Pages " + page.name + ": " + page.count + "\n"
            } else {
                pagesText += "Pages: " + page.count + "\n"
            }
        }
        inflatedView.findViewById<TextView>(R.id.info_pages).text = pagesText

        // Rating
        if (item != null) {
            // A rating of 1 to 5 shows that many stars and the label; any other value hides all of
            // them.
            if (item.item_rating == 1){
                inflatedView.findViewById<ImageView>(R.id.info_rating_star_1).visibility = View.VISIBLE
                inflatedView.findViewById<ImageView>(R.id.info_rating_star_2).visibility = View.INVISIBLE
                inflatedView.findViewById<ImageView>(R.id.info_rating_star_3).visibility = View.INVISIBLE
                inflatedView.findViewById<ImageView>(R.id.info_rating_star_4).visibility = View.INVISIBLE
                inflatedView.findViewById<ImageView>(R.id.info_rating_star_5).visibility = View.INVISIBLE
                inflatedView.findViewById<TextView>(R.id.info_rating_text).visibility = View.VISIBLE
            } else if (item.item_rating == 2){
                inflatedView.findViewById<ImageView>(R.id.info_rating_star_1).visibility = View.VISIBLE
                inflatedView.findViewById<ImageView>(R.id.info_rating_star_2).visibility = View.VISIBLE
                inflatedView.findViewById<ImageView>(R.id.info_rating_star_3).visibility = View.INVISIBLE
                inflatedView.findViewById<ImageView>(R.id.info_rating_star_4).visibility = View.INVISIBLE
                inflatedView.findViewById<ImageView>(R.id.info_rating_star_5).visibility = View.INVISIBLE
                inflatedView.findViewById<TextView>(R.id.info_rating_text).visibility = View.VISIBLE
            } else if (item.item_rating == 3){
                inflatedView.findViewById<ImageView>(R.id.info_rating_star_1).visibility = View.VISIBLE
                inflatedView.findViewById<ImageView>(R.id.info_rating_star_2).visibility = View.VISIBLE
                inflatedView.findViewById<ImageView>(R.id.info_rating_star_3).visibility = View.VISIBLE
                inflatedView.findViewById<ImageView>(R.id.info_rating_star_4).visibility = View.INVISIBLE
                inflatedView.findViewById<ImageView>(R.id.info_rating_star_5).visibility = View.INVISIBLE
                inflatedView.findViewById<TextView>(R.id.info_rating_text).visibility = View.VISIBLE
            } else if (item.item_rating == 4){
                inflatedView.findViewById<ImageView>(R.id.info_rating_star_1).visibility = View.VISIBLE
                inflatedView.findViewById<ImageView>(R.id.info_rating_star_2).visibility = View.VISIBLE
                inflatedView.findViewById<ImageView>(R.id.info_rating_star_3).visibility = View.VISIBLE
                inflatedView.findViewById<ImageView>(R.id.info_rating_star_4).visibility = View.VISIBLE
                inflatedView.findViewById<ImageView>(R.id.info_rating_star_5).visibility = View.INVISIBLE
                inflatedView.findViewById<TextView>(R.id.info_rating_text).visibility = View.VISIBLE
            } else if (item.item_rating == 5){
                inflatedView.findViewById<ImageView>(R.id.info_rating_star_1).visibility = View.VISIBLE
                inflatedView.findViewById<ImageView>(R.id.info_rating_star_2).visibility = View.VISIBLE
                inflatedView.findViewById<ImageView>(R.id.info_rating_star_3).visibility = View.VISIBLE
                inflatedView.findViewById<ImageView>(R.id.info_rating_star_4).visibility = View.VISIBLE
                inflatedView.findViewById<ImageView>(R.id.info_rating_star_5).visibility = View.VISIBLE
                inflatedView.findViewById<TextView>(R.id.info_rating_text).visibility = View.VISIBLE
            } else {
                inflatedView.findViewById<ImageView>(R.id.info_rating_star_1).visibility = View.INVISIBLE
                inflatedView.findViewById<ImageView>(R.id.info_rating_star_2).visibility = View.INVISIBLE
                inflatedView.findViewById<ImageView>(R.id.info_rating_star_3).visibility = View.INVISIBLE
                inflatedView.findViewById<ImageView>(R.id.info_rating_star_4).visibility = View.INVISIBLE
                inflatedView.findViewById<ImageView>(R.id.info_rating_star_5).visibility = View.INVISIBLE
                inflatedView.findViewById<TextView>(R.id.info_rating_text).visibility = View.INVISIBLE
            }
        }

        val moreInfoText = inflatedView.findViewById<TextView>(R.id.info_more_contents)
        // A blank subinstruments string hides the More heading and its text.
        if (item?.item_subinstruments != ""){
            moreInfoText.text = item?.item_subinstruments!!.trim()
            inflatedView.findViewById<TextView>(R.id.info_more).visibility = View.VISIBLE
            moreInfoText.visibility = View.VISIBLE
        } else {
            inflatedView.findViewById<TextView>(R.id.info_more).visibility = View.INVISIBLE
            moreInfoText.visibility = View.INVISIBLE
        }

    }

    /**
     * Handle info popup visibility and resizing
     **/
    private fun infoPopup(item: Items?, itemPages: List<Pages>): PopupWindow {

        //inflate the popup
        val inflater = requireActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // isOffer picks the left-anchored info layout.
        val inflatedView: View = inflater.inflate(
            if (isOffer){ R.layout.item_info_layout_left } else { R.layout.item_info_layout },
            binding.root.findViewById(R.id.musicViewerBottomSheet),
            false
        )
        setupItemInfo(inflatedView, item, itemPages)
        // immersive fullscreen system UI flags
        inflatedView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LOW_PROFILE)
        return PopupWindow(inflatedView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Handle send email popup on-screen keyboard and send button.
     * If user email has been used earlier in the app, use it to prefill the field
     **/
    private fun handleUserEmail(inflatedView: View, itemID: String, mode: Int) {
        val userEmailInputField = inflatedView.findViewById<TextInputEditText>(R.id.user_email)
        val userEmailSendButton = inflatedView.findViewById<Button>(R.id.btn_send)


        // A stored address prefills the field and enables Send.
        if (lastUserEmail != ""){
            userEmailInputField.setText(lastUserEmail)
            userEmailSendButton.isClickable = true
            userEmailSendButton.setTextColor(
                ContextCompat.getColor(FullscreenActivity.applicationContext(), R.color.vsm_links)
            )
        }
        userEmailInputField.requestFocus()
        // Posted when the email field takes focus.
        sharedViewModel.showAlmeLiaWarning.postValue(true)

        //if user presses send, hide keyboard, dismiss popups and send email
        userEmailSendButton.setOnClickListener {
            // freeItem is 1 for a free, member-free or authorized item and 0 otherwise; it is sent
            // together with the mode.
            val freeItem = if (localItem.item_price == 0.0
                        || (isUserActiveMember && localItem.item_memberPrice == 0.0) || localItem.authorized) 1 else 0
            // The address is kept in lastUserEmail and prefills the next email form.
            lastUserEmail = userEmailInputField.text.toString()
            sendEmail(lastUserEmail, itemID, freeItem, mode)
            dismissPopup(true)

            hideKeyboard()
        }
        // setOnClickListener makes the button clickable; only a prefilled field keeps it so.
        userEmailSendButton.isClickable = lastUserEmail != ""

        //if user uses the on-screen keyboard to press send, execute same actions as with send button
        userEmailInputField.setOnKeyListener { _, keyCode, event ->  
            when {
                // Enter is acted on at key up and only while Send is enabled, so a short address
                // is not sent.
                keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_UP && userEmailSendButton.isClickable -> { 
                    fprintln("Enter pressed??")
                    val freeItem = if (localItem.item_price == 0.0
                        || (isUserActiveMember && localItem.item_memberPrice == 0.0) || localItem.authorized) 1 else 0
                    lastUserEmail = userEmailInputField.text.toString()
                    sendEmail(lastUserEmail, itemID, freeItem, mode)
                    dismissPopup(true)
                    hideKeyboard()
                    return@setOnKeyListener true
                }
                else -> false
            }
        }

        //enable send button when email length is above 7 characters
        userEmailInputField.afterTextChanged {
            if(it.length > 7){
                userEmailSendButton.isClickable = true
                userEmailSendButton.setTextColor(
                    ContextCompat.getColor(FullscreenActivity.applicationContext(), R.color.vsm_links)
                )
            } else {
                userEmailSendButton.isClickable = false
                userEmailSendButton.setTextColor(
                    ContextCompat.getColor(FullscreenActivity.applicationContext(), R.color.grayscale_lightgray)
                )
            }
        }
    }

    /**
     * Create send email popup depending on if the item being viewed is free or not and if its been authorized to the user or not.
     **/
    private fun emailPopup(itemID: String): PopupWindow {
        //inflate the popup
        val inflater = requireActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val inflatedView: View = inflater.inflate(
            R.layout.send_email_top_popup,
            binding.root.findViewById(R.id.musicViewerBottomSheet),
            false
        )
        //if not authorized
        var mode = 0

        // The mode passed to sendEmail is 0 (reminder) for an item without a PDF or whose id
        // contains "AL-" (case-insensitive), as in the sheet and the menus. Otherwise && binds
        // tighter than ||, so mode 1 means not authorized and either not an active member or a
        // member whose member price is above zero. Every other case gives mode 2.
        if (localItem.has_pdf != 0 && !localItem.item_id.contains("AL-", true)) {
            if (!localItem.authorized
                && (!isUserActiveMember
                        || isUserActiveMember
                        && localItem.item_memberPrice > 0.0)) {
                inflatedView.findViewById<View>(R.id.send_by_mail_text).visibility = View.GONE
                inflatedView.findViewById<View>(R.id.send_by_mail_text_firstpage).visibility = View.VISIBLE
                inflatedView.findViewById<View>(R.id.send_by_mail_text_reminder).visibility = View.GONE
                mode = 1
            }  else { // if authorized
                inflatedView.findViewById<View>(R.id.send_by_mail_text).visibility = View.VISIBLE
                inflatedView.findViewById<View>(R.id.send_by_mail_text_firstpage).visibility = View.GONE
                inflatedView.findViewById<View>(R.id.send_by_mail_text_reminder).visibility = View.GONE
                mode = 2
            }
        } else {
            inflatedView.findViewById<View>(R.id.send_by_mail_text).visibility = View.GONE
            inflatedView.findViewById<View>(R.id.send_by_mail_text_firstpage).visibility = View.GONE
            inflatedView.findViewById<View>(R.id.send_by_mail_text_reminder).visibility = View.VISIBLE
        }
        // Non-"pdf" items get a different arrow background.
        if (localItem.item_display != "pdf") {
            inflatedView.setBackgroundResource(R.drawable.popup_top_arrow_sendemail2)
        }
        fprintln("Email & print work here! " + itemID)
        handleUserEmail(inflatedView, itemID, mode)
        // immersive fullscreen system UI flags
        inflatedView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LOW_PROFILE)
        return PopupWindow(inflatedView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Starts as an unprepared player; showSelection replaces it with each new track.
     */
    private var mediaPlayer = MediaPlayer()

    /**
     * Builds an anchored menu popup from general_selection_layout with a new adapter for the rows;
     * the caller shows it with makePopup.
     */
    private fun topSelectionPopup(
        options: String,
        items: MutableList<ItemSelectionList>
    ): PopupWindow {
        // Create a View object yourself through inflater
        val inflater =
            requireActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        val popupView = inflater.inflate(
            R.layout.general_selection_layout,
            binding.root.findViewById(R.id.musicViewerBottomSheet),
            false
        )

        // Arrow backgrounds from API 23 (M) on; earlier versions get backgrounds without arrow.
        var background = R.drawable.popup_top_arrow
        var musicBackground = R.drawable.popup_top_arrow2
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            background = R.drawable.popup_top_no_arrow
            musicBackground = R.drawable.popup_top_no_arrow
        }

        val innerlayout: ConstraintLayout =
            popupView.findViewById(R.id.general_selection_layout_inner)

        if (options == "music") {
            fprintln("Inside MUSIC: $mainLocalItemId")
            // Item ids containing "AL-", in any letter case, get their own arrow background. Other
            // music items use musicBackground.
            val musicItemBackground = if (mainLocalItemId.contains("AL-", true)) {
                R.drawable.popup_top_arrow7
            } else {
                musicBackground
            }

            // Audio popup: 380 dp wide and as tall as the window minus 200 dp.
            innerlayout.layoutParams.width = 380.toPx()
            innerlayout.setBackgroundResource(musicItemBackground)
            innerlayout.setPadding(2, 25.toPx(), 2, 15)
            getWindowsize(requireActivity())
            innerlayout.layoutParams.height = screenDimensions.bottom - 200.toPx()
        }  else {
            if (options == "list") {
                // The included items list is wider, 400 dp, with its own arrow background.
                innerlayout.layoutParams.width = 400.toPx()
                background = R.drawable.popup_top_arrow6
            }
            innerlayout.setBackgroundResource(background)
            innerlayout.setPadding(2, 25.toPx(), 2, 15)
        }

        val recyclerview = popupView.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerview.addItemDecoration(
            DividerItemDecoration(
                recyclerview.context,
                DividerItemDecoration.VERTICAL
            )
        )
        // Wrap content, so short menus do not take the whole popup height.
        recyclerview.layoutParams.height = ConstraintLayout.LayoutParams.WRAP_CONTENT

        // Make adapter
        val context = requireContext()
        val onClickListener =
            ItemClickedListener { selected ->
                run {
                    musicViewerViewModel.onItemClicked(selected)
                }
            }
        val downLoadClickListener =
            DownloadClickedListener { selected ->
                run {
                    musicViewerViewModel.onDownloadClicked(selected)
                }
            }
        // A new adapter per popup; it becomes globalSelectionAdapter, the one that download status
        // updates notify.
        globalSelectionAdapter = MusicViewerPopupAdapter(
            context,
            onClickListener,
            downLoadClickListener
        )
        fprintln("Pre adapter... $items")
        audioGlobalSelection.clear()
        audioGlobalSelection = items
        globalSelectionAdapter.addSelectionItems(audioGlobalSelection)

        recyclerview.adapter = globalSelectionAdapter

        @Suppress("DEPRECATION")
        popupView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LOW_PROFILE
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                )

        val popupWindow = PopupWindow(
            popupView, // Custom view to show in popup window
            LinearLayout.LayoutParams.WRAP_CONTENT, // Width of popup window
            LinearLayout.LayoutParams.WRAP_CONTENT // Window height
        )

        return popupWindow
    }

    /**
     * This does nothing unless lightningFlag is set. Otherwise the dimming layer flashes fully
     * opaque for 50 ms and then returns to dimmingAlpha.
     */
    fun checkLightning() {
        fprintln("Check lgihting!!")
        // Does nothing unless the flash switch is on.
        if (lightningFlag) {

            // Briefly lights the dimming layer up, then restores its alpha
            val scope = CoroutineScope(Job() + Dispatchers.Main)
            scope.launch {
                try {
                    // view!! inside try: a missing view is caught and logged instead of crashing
                    // the coroutine.
                    view!!.findViewById<ImageView>(R.id.dimmingLayer).alpha = 1f
                    delay(50)
                } catch (e: Exception) {
                    fprintln("Failure checkLightning: ${e.message}")
                    return@launch
                }

                try {
                    view!!.findViewById<ImageView>(R.id.dimmingLayer).alpha = dimmingAlpha
                } catch (e: Exception) {
                    fprintln("Failure checkLightning: ${e.message}")
                }
            }
        }
    }

    /**
     * Member extension that wraps TextWatcher so only afterTextChanged needs a body;
     * handleUserEmail uses it.
     */
    fun EditText.afterTextChanged(afterTextChanged: (String) -> Unit) {
        this.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                afterTextChanged.invoke(editable.toString())
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })
    }

    /**
     * Stops the time updates and releases the player only while audioIsPlaying is set, then clears
     * it. mediaPlayer keeps referring to the released player until showSelection assigns a new
     * one.
     */
    fun clearMediaPlayer() {
        if (audioIsPlaying) {
            handler.removeCallbacksAndMessages(null)

            mediaPlayer.stop()
            mediaPlayer.release()
            audioIsPlaying = false
        }
    }

    /**
     * Purchase panel height in dp: 240 or 200 in the phone layout (myMusicUsedLayout false), 210
     * or 170 otherwise, the larger value for a non-zero price.
     */
    fun adjustPurchaseStuffSize(price: Double) {
        if (price != 0.0) {
            if (sharedViewModel.myMusicUsedLayout.value == false) {
                binding.purchaseStuff.layoutParams.height = 240.toPx()
            } else {
                binding.purchaseStuff.layoutParams.height = 210.toPx()
            }
        } else {
            if (sharedViewModel.myMusicUsedLayout.value == false) {
                binding.purchaseStuff.layoutParams.height = 200.toPx()
            } else {
                binding.purchaseStuff.layoutParams.height = 170.toPx()
            }
        }
    }

    private lateinit var isOfferFlag: MutableLiveData<Boolean>
    var isOffer = false

    // Decides which buttons, sliders and purchase panels are visible for the current item and user
    fun showDefaultButtons() {
        val myMusicUsed = sharedViewModel.myMusicUsedLayout.value
        // Phone layout: settings, info and plus, with the page sliders only for "pdf" display or
        // while interactivePdfSwitch is on.
        if(myMusicUsed == false) {
            binding.settingsButton.visibility=View.VISIBLE
            binding.offerButton.visibility=View.GONE
            binding.infoButton.visibility=View.VISIBLE
            binding.plusButton.visibility=View.VISIBLE
            //Hiding useless sliders if item_display is not pdf and we are not using interactive pdf
            if(!(localItem.item_display == "pdf" || interactivePdfSwitch)) {
                binding.sliderStart.visibility=View.GONE
                binding.seekBar.visibility=View.GONE
                binding.sliderEnd.visibility=View.GONE
            }else{
                binding.sliderStart.visibility=View.VISIBLE
                binding.seekBar.visibility=View.VISIBLE
                binding.sliderEnd.visibility=View.VISIBLE
            }
        }
        else {
            // Other layout: no plus button; screen, music, share and the viewer switch are
            // separate buttons.
            binding.settingsButton.visibility=View.VISIBLE
            binding.offerButton.visibility=View.GONE
            binding.infoButton.visibility=View.VISIBLE
            binding.plusButton.visibility=View.GONE
            //Hiding useless sliders if item_display is not pdf
            fprintln("---Ziopirla pre: $interactivePdfSwitch")
            if(!(localItem.item_display == "pdf" || interactivePdfSwitch)) {
                binding.screenButton.visibility=View.GONE
                binding.sliderStart.visibility=View.GONE
                binding.seekBar.visibility=View.GONE
                binding.sliderEnd.visibility=View.GONE
            }else{
                binding.screenButton.visibility=View.VISIBLE
                binding.sliderStart.visibility=View.VISIBLE
                binding.seekBar.visibility=View.VISIBLE
                binding.sliderEnd.visibility=View.VISIBLE
            }
            //If there is mp3 the musicbutton is shown
            if(localItem.item_has_mp3==0) {
                binding.musicButton.visibility=View.GONE
            }
            else{
                binding.musicButton.visibility=View.VISIBLE
            }
            binding.shareButton.visibility=View.VISIBLE

            //set icon to interactive pdf when it should be visible
            fprintln("---Ziopirla")
            // Same conditions as the "Switch to ..." menu row; the icon is set to the PDF one only
            // while the switch is off.
            if(localItem.has_pdf==1
                && localItem.item_display_url!=""
                && localItem.authorized
                && localItem.is_refunded==0
                && !localItem.item_id.contains("AL-", true) ) {
                if(!interactivePdfSwitch) {
                    binding.interactiveButton.setImageResource(R.drawable.viewer_pdf)
                }
                binding.interactiveButton.visibility=View.VISIBLE
            }
        }
        // Tells setOfferButtonVisible whether to show the offer button.
        isOfferFlag.value = isOffer
        //Close button should always be visible
        binding.closeButton.visibility=View.VISIBLE
        //Pay stuff if current item is not authorized (if not logged in just show login required)
        if(!localItem.authorized && localItem.item_price!=0.0) {
            // The price shown is mainLocalItem's, while the conditions here read localItem.
            binding.price.text = "\$"+mainLocalItem.item_price
            binding.priceLoginRequired.visibility=View.VISIBLE
            binding.priceLoginRequiredLogin.visibility=View.VISIBLE
            binding.membershipInvitation.visibility=View.GONE
            binding.membershipInvitationLearn.visibility=View.GONE
            binding.goThereNow.visibility=View.GONE
            // Logged out: the buy button at half alpha and the login-required texts.
            if (!isUserLogged) {//user is not logged in
                binding.buyButton.alpha=0.5f
                binding.purchaseStuff.visibility=View.VISIBLE
                adjustPurchaseStuffSize(localItem.item_memberPrice)
                binding.purchaseButtonFrame.visibility=View.VISIBLE
            }
            else {//user is logged in
                binding.buyButton.alpha=1.0f
                // Logged-in non-member: a membership invitation with the member price, or FREE
                // when it is 0.
                if(!isUserActiveMember) {//and logged in - but simple user

                    binding.purchaseStuff.visibility=View.VISIBLE
                    adjustPurchaseStuffSize(localItem.item_memberPrice)
                    binding.priceLoginRequired.visibility=View.GONE
                    binding.priceLoginRequiredLogin.visibility=View.GONE
                    binding.goThereNow.visibility=View.GONE
                    binding.membershipInvitation.visibility=View.VISIBLE
                    binding.membershipInvitationLearn.visibility=View.VISIBLE
                    binding.purchaseButtonFrame.visibility=View.VISIBLE
                    if(localItem.item_memberPrice!=0.0) {
                        binding.membershipInvitation.text = "If you become a Member, " +
                            "you can get this title for only \$" +
                            localItem.item_memberPrice +
                            " on the VSM website."
                    } else {
                        binding.membershipInvitation.text = "If you become a Member, " +
                            "you can get this title for FREE!"
                    }
                }
                else {//and logged in and member
                    // Active member with member price 0: no panel; otherwise the member price
                    // notice and the go-there button.
                    if (localItem.item_memberPrice == 0.0) {//price for member = 0.0 - nothing to show
                        binding.purchaseStuff.visibility=View.GONE
                        binding.purchaseButtonFrame.visibility=View.GONE
                    }
                    else {
                        binding.purchaseStuff.visibility=View.VISIBLE
                        adjustPurchaseStuffSize(localItem.item_memberPrice)
                        binding.priceLoginRequired.visibility=View.GONE
                        binding.priceLoginRequiredLogin.visibility=View.GONE
                        binding.membershipInvitation.visibility=View.VISIBLE
                        binding.membershipInvitationLearn.visibility=View.GONE
                        binding.goThereNow.visibility=View.VISIBLE
                        binding.purchaseButtonFrame.visibility=View.VISIBLE
                        binding.membershipInvitation.text = "PLEASE NOTE: As a Member, " +
                                "you can get this title for only \$" +
                                localItem.item_memberPrice +
                                " on the VSM website."
                    }
                }
            }
        }
    }


    /**
     * Hides every toolbar button, slider and purchase panel, close included; showDefaultButtons
     * brings them back from localItem.
     */
    fun hideDefaultButtons() {
        binding.settingsButton.visibility = View.GONE
        binding.offerButton.visibility = View.GONE
        binding.infoButton.visibility = View.GONE
        binding.interactiveButton.visibility = View.GONE
        binding.plusButton.visibility = View.GONE
        binding.screenButton.visibility = View.GONE
        binding.musicButton.visibility = View.GONE
        binding.shareButton.visibility = View.GONE
        binding.closeButton.visibility = View.GONE
        binding.sliderStart.visibility = View.GONE
        binding.seekBar.visibility = View.GONE
        binding.sliderEnd.visibility = View.GONE
        binding.purchaseStuff.visibility = View.GONE
        binding.purchaseButtonFrame.visibility = View.GONE
    }

    /**
     * Resets to the empty viewer: web view, PDF, overlays and every button hidden except close.
     */
    fun setDefaultViews() {
        binding.productWebview.visibility = View.GONE
        binding.pdfView.visibility = View.GONE
        binding.copyrightLayer.visibility = View.GONE
        binding.copyrightLayerNotMembership.visibility = View.GONE
        binding.scrollingHook.visibility = View.GONE
        binding.settingsButton.visibility = View.GONE
        binding.offerButton.visibility = View.GONE
        binding.infoButton.visibility = View.GONE
        binding.plusButton.visibility = View.GONE
        binding.screenButton.visibility = View.GONE
        binding.musicButton.visibility = View.GONE
        binding.shareButton.visibility = View.GONE
        binding.settingsButton.visibility = View.GONE
        binding.closeButton.visibility = View.VISIBLE
        binding.sliderStart.visibility = View.GONE
        binding.seekBar.visibility = View.GONE
        binding.sliderEnd.visibility = View.GONE
    }

    fun checkCopyrightLayer(currentPage: Int) {

        val item = localItem

        fprintln("Copyright Check! currentPage: $currentPage - localItem.item_last_preview_page: ${item.item_last_preview_page} - localItem.authorized: ${item.authorized}")

        if (item.item_price == 0.00) {
            binding.copyrightLayer.visibility = View.GONE
            binding.copyrightLayerNotMembership.visibility = View.GONE
            binding.pdfView.alpha = 1f
        } else {

            if (isUserActiveMember && item.item_memberPrice == 0.00) {
                binding.copyrightLayer.visibility = View.GONE
                binding.copyrightLayerNotMembership.visibility = View.GONE
                binding.pdfView.alpha = 1f
            } else {

                if (item.authorized || (currentPage < item.item_last_preview_page)) {
                    binding.copyrightLayer.visibility = View.GONE
                    binding.copyrightLayerNotMembership.visibility = View.GONE
                    binding.pdfView.alpha = 1f
                } else {

                    if (item.item_memberPrice > 0.00) {
                        binding.copyrightLayerNotMembership.visibility = View.VISIBLE
                    } else {
                        binding.copyrightLayer.visibility = View.VISIBLE
                    }
                    binding.pdfView.alpha = 0.10f
                }
            }
        }
    }

    /**
     * Rights check used for accompaniments: free, member-free for an active member, or authorized.
     */
    fun checkIfItemsIsAuthorized(): Boolean {

        val item = localItem

        fprintln("-----localItem.item_price: ${item.item_price} - localItem.authorized: ${item.authorized} - localItem.item_memberPrice: ${item.item_memberPrice}")
        return item.item_price == 0.00
                || (isUserActiveMember && item.item_memberPrice == 0.00)
                || item.authorized
    }

    /**
     * Shows the double-tap warning after a short delay, unless the database check says to skip it.
     */
    fun showDoubleTapWarning() {
        val scope = CoroutineScope(Job() + Dispatchers.IO)
        scope.launch {
            try {
                val db = getDatabase()
                // The database flag is read on IO; when set, nothing is shown.
                val dontShow = db.checkDoubleTapWarn()
                if (dontShow) return@launch
                fprintln("Show warning here!!!")
                // Waits 1 s so the dialog comes after the first render.
                delay(1000)
                getWindowsize(requireActivity())
                createDoubleTapWarningDialog(requireActivity())

            } catch (e: Exception) {
                fprintln("Failure in doubleTapWarnJob: ${e.message}")
            }
        }
    }

    /**
     * One download update: file matches a row in audioGlobalSelection and status is copied into
     * its isDownloadingStatus.
     */
    data class audioDownloadStatus(
        var audioName: String,
        var file: String,
        var status: Int
    )

    /**
     * Item to load in place of the current one, posted to offerIncludedItemLoad.
     */
    data class offerIdSelection(
        var itemId: String,
        var item: Items
    )
}
