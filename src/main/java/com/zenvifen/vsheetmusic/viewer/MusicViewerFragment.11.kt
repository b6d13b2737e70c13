package com.zenvifen.vsheetmusic.viewer

import android.content.Context
import android.media.MediaPlayer
import android.os.Build
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.zenvifen.vsheetmusic.R
import com.zenvifen.vsheetmusic.fprintln
import com.zenvifen.vsheetmusic.getWindowsize
import com.zenvifen.vsheetmusic.screenDimensions
import com.zenvifen.vsheetmusic.toPx
import com.zenvifen.vsheetmusic.databinding.FragmentMusicViewerBinding
import com.zenvifen.vsheetmusic.mymusic.viewer.DownloadClickedListener
import com.zenvifen.vsheetmusic.mymusic.viewer.ItemClickedListener
import com.zenvifen.vsheetmusic.mymusic.viewer.ItemSelectionList
import com.zenvifen.vsheetmusic.mymusic.viewer.MusicViewerPopupAdapter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MusicViewerFragment : Fragment() {

    private var fabAlpha = 0f
    private lateinit var musicViewerViewModel: MusicViewerViewModel
    lateinit var binding: FragmentMusicViewerBinding
    private lateinit var recyclerView: RecyclerView

    // Global selection...
    private lateinit var globalSelectionAdapter: MusicViewerPopupAdapter
    private var audioGlobalSelection = mutableListOf<ItemSelectionList>()
    private var audioIsPlaying = false
    private var mainLocalItemId = ""
    private var mediaPlayer = MediaPlayer()
    private val handler = Handler()
    private var lightningFlag = false

    /**
     * options "music" sizes the popup to the screen height, "list" uses a 400dp wide arrow layout,
     * and any other value keeps the default arrow. The window is returned without being shown.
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
            binding.root.findViewById(com.zenvifen.vsheetmusicapp.R.id.musicViewerBottomSheet),
            false
        )

        var draw = R.drawable.popup_top_arrow
        var draw2 = R.drawable.popup_top_arrow2
        // Below API 23, both backgrounds fall back to the arrowless drawable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            draw = R.drawable.popup_top_no_arrow
            draw2 = R.drawable.popup_top_no_arrow
        }

        val innerlayout: ConstraintLayout =
            popupView.findViewById(R.id.general_selection_layout_inner)

        if (options == "music") {
            fprintln("Inside MUSIC: $mainLocalItemId")
            // Item ids containing "AL-", in any letter case, get their own arrow background. Other
            // music items use draw2.
            val draw3 = if (mainLocalItemId.contains("AL-", true)) {
                R.drawable.popup_top_arrow7
            } else {
                draw2
            }

            innerlayout.layoutParams.width = 380.toPx()
            innerlayout.setBackgroundResource(draw3)
            // Only the top padding is converted from dp. The 2 and 15 are raw pixels.
            innerlayout.setPadding(2, 25.toPx(), 2, 15)
            // This must run before screenDimensions is read, because the popup height below is
            // derived from it.
            getWindowsize(requireActivity())
            innerlayout.layoutParams.height = screenDimensions.bottom - 200.toPx()
        }  else {
            if (options == "list") {
                innerlayout.layoutParams.width = 400.toPx()
                draw = R.drawable.popup_top_arrow6
            }
            innerlayout.setBackgroundResource(draw)
            innerlayout.setPadding(2, 25.toPx(), 2, 15)
        }

        val recyclerview = popupView.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerview.addItemDecoration(
            DividerItemDecoration(
                recyclerview.context,
                DividerItemDecoration.VERTICAL
            )
        )
        recyclerview.layoutParams.height = ConstraintLayout.LayoutParams.WRAP_CONTENT

        // Make adapter
        val activity = requireContext()
        val onClickListener =
            ItemClickedListener { item_id ->
                run {
                    musicViewerViewModel.onItemClicked(item_id)
                }
            }
        val downLoadClickListener =
            DownloadClickedListener { item_id ->
                run {
                    musicViewerViewModel.onDownloadClicked(item_id)
                }
            }
        globalSelectionAdapter = MusicViewerPopupAdapter(
            activity,
            onClickListener,
            downLoadClickListener
        )
        fprintln("Pre adapter... $items")
        // clear() empties the previously held list object. The field then points at the caller's
        // own list, so later changes to either one are shared.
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
     * opaque for 50 ms and then returns to fabAlpha.
     */
    fun CheckLightning() {
        fprintln("Check lgihting!!")
        if (lightningFlag) {

            // Briefly lights the dimming layer up, then restores its alpha
            val mScope = CoroutineScope((Job() + Dispatchers.Main))
            mScope.launch {
                try {
                    view!!.findViewById<ImageView>(R.id.dimmingLayer).alpha = 1f
                    delay(50)
                } catch (e: Exception) {
                    fprintln("Failure MWF 3: ${e.message}")
                    return@launch
                }

                try {
                    view!!.findViewById<ImageView>(R.id.dimmingLayer).alpha = fabAlpha
                } catch (e: Exception) {
                    fprintln("Failure MWF 3: ${e.message}")
                }
            }
        }
    }

    fun EditText.afterTextChanged(afterTextChanged: (String) -> Unit) {
        this.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                // A null Editable is passed on as the string "null".
                afterTextChanged.invoke(editable.toString())
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })
    }

    fun clearMediaPlayer() {
        // This only acts while audioIsPlaying is true. Pending handler callbacks are removed
        // before the player is stopped and released.
        if (audioIsPlaying) {
            handler.removeCallbacksAndMessages(null)

            mediaPlayer.stop()
            mediaPlayer.release()
            audioIsPlaying = false
        }
    }

    /**
     * A nonzero price gets the taller heights, and myMusicUsedLayout == false adds another 30dp.
     * For example, a price of 4.99 gives 240dp, or 210dp if the flag is true or null. A price of
     * 0.0 gives 200dp or 170dp.
     */
    fun adjustPurchaseStuffSize(price: Double) {
        if (price != 0.0) {
            if (getSharedViewModel().myMusicUsedLayout.value == false) {
                binding.purchaseStuff.layoutParams.height = 240.toPx()
            } else {
                binding.purchaseStuff.layoutParams.height = 210.toPx()
            }
        } else {
            if (getSharedViewModel().myMusicUsedLayout.value == false) {
                binding.purchaseStuff.layoutParams.height = 200.toPx()
            } else {
                binding.purchaseStuff.layoutParams.height = 170.toPx()
            }
        }
    }

}
