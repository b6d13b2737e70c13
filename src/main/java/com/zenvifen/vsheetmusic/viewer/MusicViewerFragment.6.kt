package com.zenvifen.vsheetmusic.viewer

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.widget.PopupWindow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.zenvifen.vsheetmusic.FullscreenActivity
import com.zenvifen.vsheetmusic.R
import com.zenvifen.vsheetmusic.createGeneralWarningDialog
import com.zenvifen.vsheetmusic.database.Items
import com.zenvifen.vsheetmusic.databinding.FragmentMusicViewerBinding
import com.zenvifen.vsheetmusic.fprintln
import com.zenvifen.vsheetmusic.getWindowsize
import com.zenvifen.vsheetmusic.isPdfViewerOpen
import com.zenvifen.vsheetmusic.mymusic.SharedViewModel
import com.zenvifen.vsheetmusic.mymusic.viewer.DownloadClickedListener
import com.zenvifen.vsheetmusic.mymusic.viewer.ItemClickedListener
import com.zenvifen.vsheetmusic.mymusic.viewer.ItemSelectionList
import com.zenvifen.vsheetmusic.mymusic.viewer.MusicViewerPopupAdapter
import com.zenvifen.vsheetmusic.network.SelectedItemDetails
import com.zenvifen.vsheetmusic.purchaseInitiated
import com.zenvifen.vsheetmusic.screenDimensions
import com.zenvifen.vsheetmusic.toDp
import com.zenvifen.vsheetmusic.toPx
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.io.File

class MusicViewerFragment : Fragment() {
    private lateinit var recyclerView: RecyclerView
    private lateinit var globalSelectionAdapter: MusicViewerPopupAdapter
    private var audioGlobalSelection: MutableList<ItemSelectionList> = mutableListOf()
    private lateinit var musicViewerViewModel: MusicViewerViewModel
    private var localItem: Items = Items()
    lateinit var binding: FragmentMusicViewerBinding

    private var mainLocalItemId: String? = null

    private var selectionPopup: PopupWindow? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val bottomSheet: ConstraintLayout = requireView().findViewById(R.id.viewerSelectionBottomSheet)
        BottomSheetBehavior.from(bottomSheet).state = BottomSheetBehavior.STATE_HIDDEN

        val includeLayout = bottomSheet.findViewById<View>(R.id.recyclerViewInclude)
        // This throws ClassCastException if the included layout's root is not a RecyclerView.
        recyclerView = includeLayout as RecyclerView
        // The list stays hidden until submitAdapterPhoneSelection supplies items.
        recyclerView.visibility = View.GONE
        recyclerView.apply {
            addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        }

        super.onViewCreated(view, savedInstanceState)
    }

    override fun onResume() {
        fprintln("Resumed Music Viewer!! isPdfViewerOpen: $isPdfViewerOpen - mainLocalItemId: $mainLocalItemId")
        // When the viewer was open, the item is reopened on resume; mainLocalItemId can be null
        // here.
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

    private fun onPurchaseResult(
        result: Int?
    ) {
        // Reset the pending purchase request before handling the result
        sharedViewModel.initiatePurchase.postValue(SharedViewModel.purchaseStuff(false, "", Items()))
        when {
            // Result 2 is a completed purchase, 3 a failure and 4 the final confirmation; null or
            // any other value changes nothing.
            result == 2 -> {
                val itemSelected = sharedViewModel.initiatePurchase.value?.itemId
                if (itemSelected != "membership" && itemSelected != "renewal") {
                    fprintln("Purchase DONE! We need to update the UI... $itemSelected")
                    // This scope has its own Job, so the update is not cancelled when the fragment
                    // is destroyed.
                    CoroutineScope(Job() + Dispatchers.IO).launch {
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
                        // The posted 4 is delivered after the synchronous reset to 0 below, so for
                        // pdf items observers see 0 and then 4.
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

        // The popup is redrawn only if it was showing and both the clicked item and its x position
        // are known.
        if (musicViewerViewModel.isPopOn.value == true && onClickSelectedItem != null && onClickedButtonX != null) {
            getWindowsize(activity)
            val windowWidth = toDp(screenDimensions.right)
            val windowBottom = screenDimensions.bottom
            // The offset is computed in the toDp scale: with bottom 800, width 400 and button x
            // 300 it is toPx(800 - (400 - 300)) = toPx(700).
            showSelection(
                onClickSelectedItem.name,
                onClickSelectedItem.file,
                toPx(toDp(windowBottom) - (windowWidth - toDp(onClickedButtonX))),
                windowBottom
            )
        }
    }

    private fun cleanupTmpPdfs(tempPdf: String) {
        for (item in File(tempPdf).walk()) {
            val filename = item.toString()
            // This matches ".pdf" anywhere in the path, not only as the extension, and walk() also
            // yields the root directory itself.
            if (filename.contains(".pdf")) {
                item.delete()
            }
        }
    }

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

    private fun dismissPopup(phoneSheetToClose: Boolean) {
        // A null myMusicUsedLayout counts as not false, so phoneSelectionDone is skipped.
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
            // The reference is dropped even when the popup is not showing; backDimLayout is hidden
            // only when a popup was actually dismissed.
            selectionPopup = null
        }
    }

    private fun submitAdapterPhoneSelection(recView: RecyclerView, itemsSelection: MutableList<ItemSelectionList>?) {
        // A null list leaves the RecyclerView and its current adapter unchanged.
        itemsSelection?.let { itemsSelected ->
            recView.visibility = View.VISIBLE
            fprintln("***Call phone adapter here!!")
            globalSelectionAdapter = MusicViewerPopupAdapter(
                requireContext(),
                onItemClick = ItemClickedListener {
                    fprintln("Clicked here first?: $it")
                    musicViewerViewModel.onItemClicked(it)
                },
                onDownloadClickListener = DownloadClickedListener {
                    musicViewerViewModel.onDownloadClicked(it)
                }
            )
            audioGlobalSelection.clear()
            // The field now refers to the caller's list itself, so later changes to either list
            // are shared.
            audioGlobalSelection = itemsSelected
            globalSelectionAdapter.addSelectionItems(audioGlobalSelection)
            recView.adapter = globalSelectionAdapter
        }
    }

}
