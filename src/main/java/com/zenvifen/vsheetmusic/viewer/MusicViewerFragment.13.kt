package com.zenvifen.vsheetmusic.viewer

import android.view.View
import androidx.fragment.app.Fragment
import com.zenvifen.vsheetmusic.database.Items
import com.zenvifen.vsheetmusic.databinding.FragmentMusicViewerBinding
import com.zenvifen.vsheetmusic.fprintln
import com.zenvifen.vsheetmusic.isUserActiveMember

class MusicViewerFragment : Fragment() {

    private lateinit var binding: FragmentMusicViewerBinding
    /**
     * Must be assigned before either check runs, or reading it throws.
     */
    private lateinit var localItem: Items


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
     * Only the close button remains visible.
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

        // Checks run from free item, to member at zero member price, to purchase or preview, and
        // the first match clears both overlays.
        if (item.item_price == 0.00) {
            binding.copyrightLayer.visibility = View.GONE
            binding.copyrightLayerNotMembership.visibility = View.GONE
            binding.pdfView.alpha = 1f
        } else {

            if (isUserActiveMember() && item.item_memberPrice == 0.00) {
                binding.copyrightLayer.visibility = View.GONE
                binding.copyrightLayerNotMembership.visibility = View.GONE
                binding.pdfView.alpha = 1f
            } else {

                // Pages below item_last_preview_page stay readable even when unpaid. With a value
                // of 3, pages up to 2 are clear and page 3 onward is covered.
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
                    // The page is dimmed rather than hidden, so the overlay sits over faint
                    // content.
                    binding.pdfView.alpha = 0.10f
                }
            }
        }
    }

    /**
     * Same first three rules as checkCopyrightLayer, but the preview page is ignored, so preview
     * access alone gives false.
     */
    fun checkIfItemsIsAuthorized(): Boolean {

        val item = localItem

        fprintln("-----localItem.item_price: ${item.item_price} - localItem.authorized: ${item.authorized} - localItem.item_memberPrice: ${item.item_memberPrice}")
        return item.item_price == 0.00
                || (isUserActiveMember() && item.item_memberPrice == 0.00)
                || item.authorized
    }
}
