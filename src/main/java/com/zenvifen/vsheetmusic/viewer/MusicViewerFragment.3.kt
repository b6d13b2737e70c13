package com.zenvifen.vsheetmusic.viewer

import android.view.View
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import com.zenvifen.vsheetmusic.database.Items
import com.zenvifen.vsheetmusic.databinding.FragmentMusicViewerBinding
import com.zenvifen.vsheetmusic.fprintln
import com.zenvifen.vsheetmusic.isOnline
import com.zenvifen.vsheetmusic.makeSnackBar
import com.zenvifen.vsheetmusic.network.fromApiToViewer
import com.zenvifen.vsheetmusic.purchaseInitiated
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class MusicViewerFragment : Fragment() {

    /**
     * A reference to the fragment's view binding.
     */
    lateinit var binding: FragmentMusicViewerBinding

    /**
     * If true, the PDF is shown even when the item is set to be displayed in the web viewer
     */
    private var interactivePdfSwitch = false

    /**
     * The id of the item shown by the viewer
     */
    private var localItemId: String? = null

    /**
     * The [Items] shown by the viewer.
     */
    private var localItem: Items? = null
    private var mainLocalItem: Items? = null

    // URL to open in the product web view
    private var productWebViewUrl = MutableLiveData<String>()
    var offerList: List<String>? = null

    /**
     * The helpers receive the fragment explicitly and take viewer state as Ref holders, so they
     * can update the caller's variables in place.
     */
    companion object {
        /**
         * Opens the item's web page, or loads its PDF from local storage, the bundled assets
         * or remotely.
         */
        private fun itemStartPreLoadPdf(fragment: MusicViewerFragment,
                                         pdfName: Ref.ObjectRef<String>,
                                         currentPage: Ref.IntRef,
                                         horizontalFlag: Ref.BooleanRef,
                                         horizontalPrevPosY: Ref.FloatRef,
                                         horizontalShiftCc: Ref.IntRef,
                                         horizontalTurnPageFwd: Ref.BooleanRef,
                                         horizontalTurnPageBwd: Ref.BooleanRef,
                                         tot_number_pages: Ref.IntRef,
                                         pdfRendered: Ref.BooleanRef,
                                         onDrawPrevW: Ref.FloatRef,
                                         onDrawPrevH: Ref.FloatRef,
                                         zoom_level: Ref.FloatRef,
                                         zoomOn: Ref.BooleanRef,
                                         pdfKey: String,
                                         item: Items,
                                         webview_force: Boolean) {
            fprintln("Inside routine item start page: ${item.item_start_page} - item.pdf_file: ${item.pdf_file}")
            // The web viewer is used only when item_display is not "pdf" and neither webview_force
            // nor interactivePdfSwitch is set; a true webview_force sends the item down the PDF
            // branch.
            if (item.item_display != "pdf" && !webview_force && !fragment.interactivePdfSwitch) {
                // An empty display URL posts nothing and does not fall back to the PDF, so the
                // viewer stays empty.
                if (item.item_display_url != "") {
                    val displayUrl = item.item_display_url
                    fprintln("FF: Use the webviewer with URL $displayUrl")
                    fprintln("FF: Complete item info: $item")
                    // postValue hands the URL to observers on the main thread, so this may be
                    // called from a background coroutine; if several values are posted before
                    // delivery, only the last one arrives.
                    fragment.productWebViewUrl.postValue(displayUrl)
                }
            } else {
                // An empty pdf_file means there is no local or bundled copy to look for, so the
                // PDF is fetched remotely.
                if (item.pdf_file == "") {
                    loadPdfRemotely(fragment,
                            currentPage,
                            horizontalFlag,
                            horizontalPrevPosY,
                            horizontalShiftCc,
                            horizontalTurnPageFwd,
                            horizontalTurnPageBwd,
                            tot_number_pages,
                            pdfRendered,
                            onDrawPrevW,
                            onDrawPrevH,
                            zoom_level,
                            zoomOn,
                            pdfKey,
                            item)
                } else {
                    // The local path is built from pdfKey, not from pdf_file; for pdfKey "123" it
                    // is <filesDir>/documents/pdfs/123.pdf.
                    pdfName.element = "${fragment.context?.filesDir?.absolutePath}/documents/pdfs/" + pdfKey + ".pdf"
                    val pdfFile = File(pdfName.element!!)
                    // A copy already in internal storage takes precedence over the copy bundled in
                    // the assets.
                    val pdfAssetStream: InputStream? = if (pdfFile.exists()) {
                        FileInputStream(pdfFile)
                    } else {
                        // Bundled assets use one folder per key, e.g. "Included
                        // Content/PDF/123/123.pdf". AssetManager.open throws if the asset does not
                        // exist.
                        pdfName.element = "Included Content/PDF/$pdfKey/$pdfKey.pdf"
                        fragment.context?.assets?.open(pdfName.element!!)
                    }
                    fprintln("pdfName: ${pdfName.element}")
                    // The stream is null only when the fragment has no context; in that case
                    // nothing is preloaded.
                    if (pdfAssetStream != null) {
                        // The whole PDF is read into memory before rendering.
                        val pdfBytes = pdfAssetStream.readBytes()
                        fprintln("sizeZio: ${pdfBytes.size}")
                        preloadPdf(currentPage,
                                fragment,
                                horizontalFlag,
                                horizontalPrevPosY,
                                horizontalShiftCc,
                                horizontalTurnPageFwd,
                                horizontalTurnPageBwd,
                                tot_number_pages,
                                pdfRendered,
                                onDrawPrevW,
                                onDrawPrevH,
                                zoom_level,
                                zoomOn,
                                item,
                                pdfBytes)
                    }
                }
            }
        }

        private fun loadProductWebView(fragment: MusicViewerFragment, url: String) {
            // Offline, the viewer is closed and the selected id is reset to "" instead of loading
            // the page.
            if (isOnline(fragment.requireContext())) {
                fragment.binding.productWebview.apply {
                    webViewClient = ProductWebViewClient(fragment, this)
                    settings.javaScriptEnabled = true
                    // A scale of 1 together with overview mode and a wide viewport starts the page
                    // zoomed out to fit its width.
                    setInitialScale(1)
                    settings.loadWithOverviewMode = true
                    settings.useWideViewPort = true
                    scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
                    isScrollbarFadingEnabled = false
                    webChromeClient = object : WebChromeClient() {
                        override fun onProgressChanged(view: WebView, newProgress: Int) {
                        }
                    }
                    val cookieManager = CookieManager.getInstance()
                    // Third-party cookies are enabled for this WebView only.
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

        private fun handleViewerItems(fragment: MusicViewerFragment,
                                      pdfName: Ref.ObjectRef<String>,
                                      currentPage: Ref.IntRef,
                                      horizontalFlag: Ref.BooleanRef,
                                      horizontalPrevPosY: Ref.FloatRef,
                                      horizontalShiftCc: Ref.IntRef,
                                      horizontalTurnPageFwd: Ref.BooleanRef,
                                      horizontalTurnPageBwd: Ref.BooleanRef,
                                      tot_number_pages: Ref.IntRef,
                                      pdfRendered: Ref.BooleanRef,
                                      onDrawPrevW: Ref.FloatRef,
                                      onDrawPrevH: Ref.FloatRef,
                                      zoom_level: Ref.FloatRef,
                                      zoomOn: Ref.BooleanRef,
                                      viewerItems: fromApiToViewer) {
            val itemId = viewerItems.itemId
            val item = viewerItems.items
            // offerList is replaced on every call, even when offerIds is null.
            fragment.offerList = viewerItems.offerIds
            fragment.localItemId = itemId
            // localItemId is always updated, but a null item keeps the previous localItem and
            // mainLocalItem.
            if (item != null) {
                fragment.localItem = item
                fragment.mainLocalItem = item
                fprintln("*00000***Store mainLocalItem: ${fragment.mainLocalItem}")
            }
            // Each call starts a new scope with its own Job on the IO dispatcher, not bound to the
            // fragment lifecycle. The Ref holders are passed on, so the loader's writes are
            // visible to the caller.
            CoroutineScope(Dispatchers.IO + Job()).launch {
                ViewerItemsLoader(fragment,
                        item,
                        itemId,
                        pdfName,
                        currentPage,
                        horizontalFlag,
                        horizontalPrevPosY,
                        horizontalShiftCc,
                        horizontalTurnPageFwd,
                        horizontalTurnPageBwd,
                        tot_number_pages,
                        pdfRendered,
                        onDrawPrevW,
                        onDrawPrevH,
                        zoom_level,
                        zoomOn)
            }
        }

        private fun handlePurchaseState(fragment: MusicViewerFragment,
                                        pdfName: Ref.ObjectRef<String>,
                                        currentPage: Ref.IntRef,
                                        horizontalFlag: Ref.BooleanRef,
                                        horizontalPrevPosY: Ref.FloatRef,
                                        horizontalShiftCc: Ref.IntRef,
                                        horizontalTurnPageFwd: Ref.BooleanRef,
                                        horizontalTurnPageBwd: Ref.BooleanRef,
                                        tot_number_pages: Ref.IntRef,
                                        pdfRendered: Ref.BooleanRef,
                                        onDrawPrevW: Ref.FloatRef,
                                        onDrawPrevH: Ref.FloatRef,
                                        zoom_level: Ref.FloatRef,
                                        zoomOn: Ref.BooleanRef,
                                        webViewForce: Boolean) {
            // Only reload when no purchase is in progress
            if (purchaseInitiated.value == 0) {
                // This runs only while purchaseInitiated is 0. The loader runs in a new IO scope
                // that is not bound to the fragment lifecycle.
                CoroutineScope(Dispatchers.IO + Job()).launch {
                    PurchaseLoader(fragment,
                            webViewForce,
                            pdfName,
                            currentPage,
                            horizontalFlag,
                            horizontalPrevPosY,
                            horizontalShiftCc,
                            horizontalTurnPageFwd,
                            horizontalTurnPageBwd,
                            tot_number_pages,
                            pdfRendered,
                            onDrawPrevW,
                            onDrawPrevH,
                            zoom_level,
                            zoomOn)
                }
            }
        }
    }
}
