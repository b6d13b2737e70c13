package com.zenvifen.vsheetmusic

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.zenvifen.vsheetmusic.database.Folders
import com.zenvifen.vsheetmusic.databinding.ActivityFullscreenBinding
import com.zenvifen.vsheetmusic.mymusic.SharedViewModel
import com.zenvifen.vsheetmusic.mymusic.folders.MyMusicFoldersSelectionAdapter
import com.zenvifen.vsheetmusic.mymusic.folders.MyMusicFoldersSelectionAdapterCallback
import java.lang.reflect.Field
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class FullscreenActivity : AppCompatActivity() {

    companion object {
        /**
         * The current instance of this activity.
         */
        var instance: FullscreenActivity? = null
    }

    /**
     * The data binding for the Activity. This is used to access the views in the
     * XML layout file.
     */
    lateinit var binding: ActivityFullscreenBinding

    /**
     * Save if an instance state has been called.
     */
    private var mHasSaveInstanceState: Boolean = false

    /**
     * The popup that allows the user to select a folder to copy the selected items to.
     */
    private var selectionPopup: PopupWindow? = null

    /**
     * The shared view model of the Activity.
     */
    lateinit var sharedViewModel: SharedViewModel

    /**
     * The position of the selected folder in the selection list. By default this is -1,
     * which means no item is selected.
     */
    var selectedItem = -1

    /**
     * The music viewer bottomsheet object.
     */
    private var musicViewerBottomSheetHere = BottomSheetBehavior<ConstraintLayout>()

    /**
     * The callback object for the bottom sheet of the music viewer.
     */
    private var callBackObjHere: BottomSheetBehavior.BottomSheetCallback = HereBottomSheetCallback()

    /**
     * The flags to set the system bar visibility.
     */
    private val FLAGS: Int

    private fun setFullScreen() {
        // Content is laid out behind the system bars so it does not resize when they hide or show.
        // A swipe only shows the bars for a moment.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val windowInsetsController =
            WindowInsetsControllerCompat(window, binding.root)
        windowInsetsController.let {
            it.hide(WindowInsetsCompat.Type.statusBars() or WindowInsetsCompat.Type.navigationBars())
            it.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        }
    }

    fun copyItemsMain(
        items: List<String>,
        positions: IntArray,
        fromSharingButton: Boolean,
        optionChoose: Boolean
    ) {
        fprintln("copyItemsMain!")
        // The folder list comes from the database, so the UI is built inside a coroutine. Any
        // exception, including a null instance at the width lookup, is only logged.
        CoroutineScope(Job() + Dispatchers.Main).launch {
            try {
                val listOfFolders = getDatabase().getCustomFolders()
                // Any earlier selection popup is closed first, so at most one is tracked in
                // selectionPopup.
                dismissPopup(false)
                // A false layout flag shows the list in a bottom sheet. Any other value, including
                // null, shows an anchored popup.
                if (sharedViewModel.myMusicUsedLayout.value == false) {
                    val selectionBottomSheet = findViewById<ConstraintLayout>(R.id.selectionBottomSheet)
                    val behaviorsel = BottomSheetBehavior.from(selectionBottomSheet)
                    behaviorsel.skipCollapsed = true
                    behaviorsel.state = BottomSheetBehavior.STATE_EXPANDED
                    val recyclerView = selectionBottomSheet.findViewById<RecyclerView>(R.id.recyclerView)
                    recyclerView.addItemDecoration(
                        DividerItemDecoration(
                            recyclerView.context,
                            DividerItemDecoration.VERTICAL
                        )
                    )
                    val adapter = MyMusicFoldersSelectionAdapter(application)
                    val chooseStr = if (optionChoose) {
                        "Optionally, choose a destination folder:"
                    } else {
                        "Choose Music Folder:"
                    }
                    selectionBottomSheet.findViewById<TextView>(R.id.selectionFolderTitle).text =
                        chooseStr
                    selectionBottomSheet.findViewById<TextView>(R.id.selectionCloseButton)
                        .setOnClickListener {
                            behaviorsel.state = BottomSheetBehavior.STATE_HIDDEN
                        }
                    // A fake folder with uid 100000 is appended as the last row. Clicking it
                    // starts new-folder creation instead of copying.
                    adapter.addSelectionItems(
                        listOfFolders + Folders(
                            100000,
                            "",
                            "Create New Folder",
                            0,
                            0
                        )
                    )
                    recyclerView.adapter = adapter
                    // selectedItem survives between openings, so the row picked last time is
                    // highlighted again.
                    adapter.selectedItem(selectedItem)

                    adapter.setOnClick(object :
                        MyMusicFoldersSelectionAdapterCallback<Folders>() {
                        override fun onItemClick(
                            view: View,
                            position: Int,
                            item: Folders
                        ) {
                            selectedItem = position
                            dismissPopup(false)
                            fprintln("PRILINO!")
                            // The sentinel row hands the items to the view model for copying into
                            // a folder that is not yet created. Any other row copies them into
                            // that folder.
                            if (item.uid == 100000L) {
                                fprintln("CLICKED?! items: $items")
                                sharedViewModel.hereDataToCopyIntoNewFolder.value =
                                    items
                            } else {
                                CoroutineScope(Job() + Dispatchers.Main).launch {
                                    folderItemClick(items, item, this@FullscreenActivity)
                                }
                            }
                        }
                    })
                } else {
                    val chooseStr = if (fromSharingButton) "top" else "bottom"
                    selectionPopup =
                        bottomSelectionPopup(listOfFolders, items, chooseStr, optionChoose)
                    selectionPopup?.isOutsideTouchable = true
                    selectionPopup?.isFocusable = true
                    // Half the window width, so the popup's x offset is measured from the screen's
                    // middle. For example, with a right edge of 1080 px, positions[0] = 900 and 25
                    // dp = 50 px, the offset is 900 - 540 + 50 = 410.
                    val des2 = (instance?.window?.decorView?.right)!! / 2
                    val des3 = positions[0] - des2 + toPx(25)
                    val des4 = if (fromSharingButton) {
                        Gravity.TOP
                    } else {
                        Gravity.BOTTOM
                    }
                    selectionPopup?.showAtLocation(
                        findViewById<LinearLayout>(R.id.fullscreen_content),
                        des4,
                        des3,
                        if (fromSharingButton) toPx(70) else 0
                    )

                    val viewi = this@FullscreenActivity
                    // Undoes whichever dimming was applied below. Fullscreen is then restored,
                    // because the popup's focus can bring the system bars back.
                    selectionPopup?.setOnDismissListener {
                        if (fromSharingButton) {
                            dimsBackground.value = false
                        } else {
                            binding.backDimLayout.visibility = View.GONE
                        }
                        fprintln("Dismissed???")
                        viewi.setFullScreen()
                    }
                    if (fromSharingButton) {
                        dimsBackground.value = true
                    } else {
                        dimsBackground.value = false
                        binding.backDimLayout.visibility = View.VISIBLE
                    }
                }
            } catch (e: Exception) {
                fprintln("Failure FullScreenActivity: ${e.message}")
            }
        }
    }

    fun openMusicItem(
        itemId: String, triggerViewer: Boolean
    ) {
        fprintln("////openMusicItem called!")
        musicViewerBottomSheetHere =
            BottomSheetBehavior.from(findViewById<ConstraintLayout>(R.id.musicViewerBottomSheet))
        musicViewerBottomSheetHere.isDraggable = false
        musicViewerBottomSheetHere.skipCollapsed = true
        // The viewer cannot be dragged and skips the collapsed state, so it can only be closed
        // through the close button path.
        musicViewerBottomSheetHere.state = BottomSheetBehavior.STATE_EXPANDED
        // Each call replaces the stored callback. dismissItemPopup removes only this latest one.
        callBackObjHere = OpenMusicItemCallback(triggerViewer, itemId, this)
        musicViewerBottomSheetHere.addBottomSheetCallback(callBackObjHere)

        // Old observers are removed first, so repeated opens do not stack up close handlers for
        // earlier items.
        sharedViewModel.musicViewerOnCloseButton.removeObservers(this)
        sharedViewModel.musicViewerOnCloseButton.observe(this) {
            if (it == true) {
                fprintln("Close button clicked inside activity! Item closed: $itemId")
                dismissItemPopup()
            }
        }

    }

    private fun dismissItemPopup() {
        viewerBtClicked = true
        pdfViewerOpen = false
        musicViewerBottomSheetHere.state = BottomSheetBehavior.STATE_HIDDEN
        musicViewerBottomSheetHere.removeBottomSheetCallback(callBackObjHere)
        // The close flag is reset to false, so the observer does not close the next item it sees.
        sharedViewModel.musicViewerOnCloseButton.postValue(false)
        cleanupNotAuthorizedStuff()
    }

    fun dismissPopup(phoneSheetToClose: Boolean) {
        // On the phone layout the sheets are hidden and the method returns early, leaving any
        // selection popup alone.
        if (phoneSheetToClose) {
            if (sharedViewModel.myMusicUsedLayout.value == false) {
                hideBottomSheets()
                return
            }
        }
        val popup = selectionPopup
        if (popup != null) {
            // The dim layer is cleared only when a popup was actually on screen. The stored
            // reference is dropped either way.
            if (popup.isShowing) {
                popup.dismiss()
                binding.backDimLayout.visibility = View.GONE
            }
            selectionPopup = null
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // On regaining focus, fullscreen is restored on the activity's own window. On losing it,
        // the newly focused window is handled instead.
        if (hasFocus) {
            setFullScreen()
        } else {
            setFlagsOnThePeekView()
        }
    }

    fun getFLAGS(): Int {
        return FLAGS
    }

    /**
     * Called when the activity loses window focus, which happens when another window such as a
     * popup or dialog takes it. The bars are hidden again on that newest window so they do not
     * reappear while it is shown.
     */
    @Suppress("UNCHECKED_CAST")
    fun setFlagsOnThePeekView() {
        try {
            // Get the global window manager and the last view it holds
            val windowManager = Class.forName("android.view.WindowManagerGlobal")
            val m3 = windowManager.getMethod("getInstance")
            val s = m3.invoke(null)

            val viewsField: Field = windowManager.getDeclaredField("mViews")
            viewsField.isAccessible = true
            val windowsArray: ArrayList<View> =
                viewsField.get(s) as ArrayList<View>

            // The view list is in the order windows were added, so the last entry is taken to be
            // the window that just took focus.
            val windowPeerView: View = windowsArray.last()

            windowPeerView.systemUiVisibility = getFLAGS()
            // The platform may clear these flags when the bars are shown by a swipe. This listener
            // reapplies them each time.
            windowPeerView.setOnSystemUiVisibilityChangeListener {
                windowPeerView.systemUiVisibility = getFLAGS()
            }
            val windowInsetsController =
                WindowInsetsControllerCompat(window, windowsArray.last())
            windowInsetsController.let {
                it.hide(WindowInsetsCompat.Type.statusBars() or WindowInsetsCompat.Type.navigationBars())
                it.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * This function is used to create a popup that allows the user to select a folder to
     * copy the selected items to. It is basically a dialog box that contains a list of
     * folders to choose from.
     *
     * @param listOfFolders The list of folders to choose from.
     * @param items The items to copy to the selected folder.
     * @param position Where the popup is anchored; "top" gives it a background with the
     * arrow at the top.
     * @param optionChoose True if choosing a folder is optional; this only changes the
     * title text.
     * @return The popup that allows the user to select a folder to copy the selected items to.
     */
    private fun bottomSelectionPopup (
        listOfFolders: List<Folders>,
        items: List<String>,
        position: String,
        optionChoose: Boolean
    ): PopupWindow {
        val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val popupView2 = inflater.inflate(R.layout.list_folder_selection_layout, null)
        // "top" uses the background with its arrow at the top, for the sharing button. Any other
        // value keeps the layout's own background.
        if (position == "top") {
            popupView2.findViewById<ConstraintLayout>(R.id.selectionLayout)
                .background =
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.popup_top_arrow_share,
                    null
                )
        }
        val recyclerView = popupView2.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.addItemDecoration(
            DividerItemDecoration(
                recyclerView.context,
                DividerItemDecoration.VERTICAL
            )
        )
        val adapter = MyMusicFoldersSelectionAdapter(this)
        popupView2.findViewById<TextView>(R.id.chooseFolder)
            .apply {
                this.visibility = View.VISIBLE
            }
            .apply {
                if (optionChoose) {
                    this.text =
                        "Choose a Music Folder in which to optionally place this Music Item:"
                } else {
                    this.text = "Choose a folder where to add this item to:"
                }
            }
        popupView2.findViewById<View>(R.id.chooseFolderLine)
            .apply { this.visibility = View.VISIBLE }

        adapter.addSelectionItems(
            listOfFolders + Folders(
                100000,
                "",
                "Create New Folder",
                0,
                0
            )
        )
        recyclerView.adapter = adapter
        adapter.selectedItem(selectedItem)

        adapter.setOnClick(object: MyMusicFoldersSelectionAdapterCallback<Folders>() {
            override fun onItemClick(
                view: View,
                position: Int,
                item: Folders
            ) {
                selectedItem = position
                dismissPopup(false)
                fprintln("PRILINO!")
                if (item.uid == 100000L) {
                    fprintln("CLICKED?! items: $items")
                    sharedViewModel.hereDataToCopyIntoNewFolder.value = items
                } else {
                    CoroutineScope(Job() + Dispatchers.Main).launch {
                        folderItemClick(items, item, this@FullscreenActivity)
                    }
                }
            }

        })
        fprintln("Is fullscreensiwtch here?")
        // Immersive flags are set on the popup's own view so that showing it does not bring the
        // system bars back.
        popupView2.systemUiVisibility = (
               View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        // Set the content to appear under the system bars so that the
                        // content doesn't resize when the system bars hide and show.
                        or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        // Hide the nav bar and status bar
                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_LOW_PROFILE
        )
        // Create the PopupWindow
        return PopupWindow(popupView2, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
    }

    override fun onStop() {
        super.onStop()
        // Passing true hides the phone bottom sheets when that layout is active. Otherwise it
        // closes any open selection popup.
        dismissPopup(true)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Set before calling super so the state is already recorded while the instance state is
        // saved.
        mHasSaveInstanceState = true
        super.onSaveInstanceState(outState)
    }

}
