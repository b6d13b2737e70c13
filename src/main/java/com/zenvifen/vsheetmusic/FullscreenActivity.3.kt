package com.zenvifen.vsheetmusic

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import com.almelia.airturnsdk.ui.AlmeLiaConnectionActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.button.MaterialButtonToggleGroup
import com.google.android.material.snackbar.Snackbar
import com.zenvifen.vsheetmusic.databinding.ActivityFullscreenBinding
import com.zenvifen.vsheetmusic.mymusic.SharedViewModel
import com.zenvifen.vsheetmusic.mymusic.viewer.ItemSelectionList
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class FullscreenActivity : AppCompatActivity() {
    // 1 while My Music is selected, 0 while the store is selected
    private var toggle = 0
    private lateinit var binding: ActivityFullscreenBinding
    private lateinit var sharedViewModel: SharedViewModel

    private fun onAccountStateChanged(activity: FullscreenActivity, state: Int?){
        // State 1 warns and stops the login timer; state 2 logs out at once; any other value,
        // including null, is ignored.
        when(state) {
            1 -> {
                getWindowsize(activity)
                createGeneralWarningDialog(activity, "ALERT", "It looks like your account is no longer in place. You will be logged out...", "OK", "loggedout")
                activity.statTimeCounterLoginObj.cancel()
            }
            2 -> {
                activity.performLogout(workLayout = false, loggedLayout = null, userEmail = null, userPassword = null, "loggedout")
            }
        }
    }

    private fun onAlmeLiaSettingsChanged(activity: FullscreenActivity, b: Boolean?){
        fprintln("Observer called for AlmeLia settings $b")
        if(b == true) {
            // Resets the trigger to false so the connection screen is not opened again on the next
            // emission.
            activity.sharedViewModel.showAlmeLiaSettings.postValue(false)
            // Set before the screen opens so that the later warning of false from
            // onAlmeLiaWarningChanged triggers a reconnect.
            almeLiaActivityCalled = true
            activity.startActivity(Intent(activity, AlmeLiaConnectionActivity::class.java))
        }
    }

    /**
     * Starts true, so a warning of true does nothing until a reconnect has reset this to false.
     */
    private var almeLiaWarningAlreadyCalled = true
    private fun onAlmeLiaWarningChanged(activity: FullscreenActivity, b: Boolean?) {
        fprintln("Observer called for AlmeLia warning $b")

        CoroutineScope(Job() + Dispatchers.IO).launch {
            // Only a warning of false that follows a launch of the AlmeLia connection screen
            // forces a reconnect; both flags are cleared so it happens once per launch.
            if (b == true && !almeLiaWarningAlreadyCalled) {
                almeLiaWarningAlreadyCalled = true
            } else if ((b == false) && almeLiaActivityCalled) {
                almeLiaActivityCalled = false
                almeLiaWarningAlreadyCalled = false
                forceAlmeLiaReconnect(activity.sharedViewModel)
            }
        }
    }

    private fun onMyMusicViewChanged(
        activity: FullscreenActivity,
        b: Boolean?
    ) {
        fprintln("Observer called for myMusicViewOn $b")
        when (b) {
            true -> {
                activity.binding.myMusicBtn.setBackgroundColor(
                    ContextCompat.getColor(activity.applicationContext, R.color.colorEnabled)
                )
                activity.binding.storeBtn.setBackgroundColor(
                    ContextCompat.getColor(activity.applicationContext, R.color.colorDisabled)
                )
                // Keeps toggle matched to the highlighted button so onToggleChecked does not
                // navigate again for the same side.
                activity.toggle = 1
            }
            false -> {
                activity.hideKeyboard()
                activity.binding.myMusicBtn.setBackgroundColor(
                    ContextCompat.getColor(activity.applicationContext, R.color.colorDisabled)
                )
                activity.binding.storeBtn.setBackgroundColor(
                    ContextCompat.getColor(activity.applicationContext, R.color.colorEnabled)
                )
                activity.toggle = 0
            }
            // A null value is not accepted and throws.
            null -> throw NoWhenBranchMatchedException()
        }
    }


    private fun onDismissRequested(activity: FullscreenActivity, integer: Int?) {
        // Only the value 2 dismisses the popup; all others are ignored.
        when(integer) {
            2 -> activity.dismissPopup(true)
        }
    }



    private fun onFolderCreateRequested(activity: FullscreenActivity, list: MutableList<String>?) {

        list?.let {
            fprintln("Create New Folder clicked: $list")
            // A null or empty list creates no folder.
            if(list.size > 0) {
                callOnCreateNewFolder(list, activity)
                fprintln("vacistwo")
            }


        }
    }







    private fun onSnackbarText(activity: FullscreenActivity, text: String) {
        val mSnackBar = Snackbar.make(

            activity.binding.root.rootView, //get view
            text, //text to display
            5000
        )
        mSnackBar.view.findViewById<TextView>(R.id.snackbar_text).maxLines = 3
        mSnackBar.show()
    }


    private fun onMainResult(activity: FullscreenActivity, integer: Int?) {
        // Null is skipped; otherwise the result is applied on the main dispatcher.
        integer?.let {
            CoroutineScope(Job() + Dispatchers.Main).launch {
                applyMainResult(integer, activity)
            }
        }
    }



    private fun onPurchaseRequested(
        activity: FullscreenActivity,
        stuff: SharedViewModel.purchaseStuff?
    ) {

        stuff?.let {
            fprintln("*=*=*=Initiate the purchase from the observer PRE: $it")
            activity.performPurchase(it)
        }

    }

    

    private fun onCopyFolderSelected(activity: FullscreenActivity, s: String) {
        // Nothing is copied while copyItemsListTrigger holds no list.
        copyItemsListTrigger.value?.let { copyItems(it, s, activity.application, activity.sharedViewModel) }
    }

    private fun onToggleChecked(
        activity: FullscreenActivity,
        group: MaterialButtonToggleGroup,
        checkedId: Int,
        isChecked: Boolean
    ) {
        fprintln("++PreCheck: $isChecked - $checkedId")

        // Refreshes the stored screen position of the root view before navigation, which may move
        // it.
        activity.binding.root.getLocationOnScreen(locationMainActivity)

        val currentFragment = Navigation.findNavController(
            activity,
            R.id.myNavHostFragment
        ).currentDestination?.label
        when(checkedId) {
            R.id.myMusicBtn -> {
                // toggle of 0 means the store is showing, so navigation happens only on a real
                // switch to My Music while the button is being checked.
                if ((activity.toggle == 0) && isChecked) {
                    fprintln("currentFragment 2: $currentFragment")
                    if (currentFragment == "WebViewFragment") {
                        Navigation.findNavController(
                            activity,
                            R.id.myNavHostFragment
                        )
                            .navigate(R.id.action_webViewFragment_to_myMusicFragment)

                    }
                    activity.toggle = 1

                }
            }
            R.id.storeBtn -> {
                // Unlike the My Music branch, isChecked is not tested here; only the toggle value
                // guards against navigating twice.
                if ((activity.toggle == 1)) {
                    fprintln("currentFragment 1: $currentFragment")
                    // The web view action starts from MyMusicFragment, so any My Music sub-screen
                    // is first popped back to it before navigating below.
                    if (currentFragment == "MyMusicItemsFragment") {
                        Navigation.findNavController(
                            activity,
                            R.id.myNavHostFragment
                        )
                            .navigate(R.id.action_myMusicItemsFragment2_to_myMusicFragment)
                    } else if (currentFragment == "MyMusicFoldersFragment") {
                        Navigation.findNavController(
                            activity,
                            R.id.myNavHostFragment
                        )
                            .navigate(R.id.action_myMusicFoldersFragment2_to_myMusicFragment2)
                    } else if (currentFragment == "MyMusicSmartFoldersFragment") {
                        Navigation.findNavController(
                            activity,
                            R.id.myNavHostFragment
                        )
                            .navigate(R.id.action_myMusicSmartFoldersFragment_to_myMusicFragment)
                    }
                    Navigation.findNavController(
                        activity,
                        R.id.myNavHostFragment
                    )
                        .navigate(R.id.action_myMusicFragment_to_webViewFragment)
                    activity.toggle = 0

                }

            }

        }




    }


    private fun onAccountClicked(activity: FullscreenActivity, view: View) {
        fprintln("Clicked on account?")
        activity.sharedViewModel.cancelSearchObserver.postValue(true)
        activity.triggerAccountLoginPanel(view)
    }



    private fun onAboutClicked(activity: FullscreenActivity, view: View) {
        fprintln("Clicked on about us?")
        activity.sharedViewModel.cancelSearchObserver.postValue(true)
        // Refreshes screenDimensions so the popup is placed against the current window width.
        getWindowsize(activity)
        val right = screenDimensions.right
        activity.makeMainPopup(
            activity.mainPopup("about"), view.x.toInt(),
            right
        )
    }

    private fun onContactClicked(activity: FullscreenActivity, view: View) {
        fprintln("Clicked on contact us?")
        activity.sharedViewModel.cancelSearchObserver.postValue(true)
        getWindowsize(activity)
        val right = screenDimensions.right
        activity.makeMainPopup(activity.mainPopup("contact"), view.x.toInt(),
            right
        )
    }



    private fun onSettingsClicked(activity: FullscreenActivity, view: View) {
        fprintln("Clicked on main settings?")
        activity.sharedViewModel.cancelSearchObserver.postValue(true)
        getWindowsize(activity)
        val right = screenDimensions.right
        activity.makeMainPopup(activity.mainPopup("settings"), view.x.toInt(),
            right
        )
    }

    private fun onPhoneSettingsClicked(
        activity: FullscreenActivity,
        recyclerView: RecyclerView,
        phoneSettingsPanel: ConstraintLayout,
        phoneContactPanel: ConstraintLayout,
        phoneAboutPanel: ConstraintLayout,
        moreBackArrow: ImageView,
        moreBack: TextView,
        lastOptionSelected: Ref.ObjectRef<String>,
        globalSelectionAdapter: Ref.ObjectRef<*>,
        view3: View

    ) {
        fprintln("Clicked on fake settings phone button?")
        activity.sharedViewModel.cancelSearchObserver.postValue(true)
        val behavior = BottomSheetBehavior.from(activity.findViewById<ConstraintLayout>( R.id.mainSelectionBottomSheet ))
        // With skipCollapsed the sheet goes straight between expanded and hidden, skipping the
        // collapsed state.
        behavior.skipCollapsed = true
        behavior.state = BottomSheetBehavior.STATE_EXPANDED

        // Each opening resets to the top-level list, hiding any sub-panel and back arrow left open
        // earlier.
        recyclerView.visibility = View.VISIBLE
        recyclerView.translationX = 0f
        phoneSettingsPanel.visibility = View.GONE
        phoneContactPanel.visibility = View.GONE
        phoneAboutPanel.visibility = View.GONE
        moreBackArrow.visibility = View.GONE
        moreBack.visibility = View.GONE
        activity.findViewById<ConstraintLayout>( R.id.mainSelectionBottomSheet ).findViewById<TextView>(R.id.selectionCloseButton).setOnClickListener { _ ->
            fprintln("Clicked close!")
            behavior.state = BottomSheetBehavior.STATE_HIDDEN
            activity.hideKeyboard()
        }
        moreBackArrow.setOnClickListener { _ ->
            fprintln("Clicked More back arrow!")
            onCreateWorkMoreBackButton(lastOptionSelected, phoneSettingsPanel, recyclerView, phoneContactPanel, phoneAboutPanel, moreBackArrow, moreBack)
        }
        moreBack.setOnClickListener { _ ->
            fprintln("Clicked More back!")
            onCreateWorkMoreBackButton(lastOptionSelected, phoneSettingsPanel, recyclerView, phoneContactPanel, phoneAboutPanel, moreBackArrow, moreBack)
        }
        val phoneSellView = activity.findViewById<ConstraintLayout>(R.id.mainSelectionBottomSheet)

        activity.setupSwitchListeners(phoneSellView)

        val mainPopupList = mutableListOf<ItemSelectionList>()
        // The ids 1, 2 and 3 set the order of Settings, Contact Us and About in the list.
        mainPopupList.add(ItemSelectionList(1L, "Settings & Actions", "", false, 0, false, 0, true, true, false))
        mainPopupList.add(ItemSelectionList(2L, "Contact Us", "", false, 0, false, 0, true, true, false))
        mainPopupList.add(ItemSelectionList(3L, "About", "", false, 0, false, 0, true, true, false))

        onCreateSubmitAdapterPhoneSelection(
             globalSelectionAdapter,
             activity,
             phoneSettingsPanel,
             lastOptionSelected,
             phoneContactPanel,
             phoneAboutPanel,
             moreBackArrow,
             moreBack,
             recyclerView,
             mainPopupList
        )
    }


    private fun onWebViewLoaded(activity: FullscreenActivity, b: Boolean) {

        // A value of false does nothing; the extras load on the IO dispatcher so the main thread
        // is not blocked.
        if (b) {
            fprintln("Webview loaded!!")
            activity.hideKeyboard()
            activity.startTimeCounter()
            CoroutineScope(Job() + Dispatchers.IO).launch {
                loadWebViewExtras(activity)
            }
        }
    }

    private fun onBottomSheetChanged(activity: FullscreenActivity, b: Boolean?) {
        fprintln("Bottomsheet $b")
        val behavior = BottomSheetBehavior.from(activity.findViewById<ConstraintLayout>( R.id.progressBottomSheet ))
        // Null is treated like false and hides the progress sheet.
        if((b == true)) {
            behavior.state = BottomSheetBehavior.STATE_COLLAPSED
        }else{
            behavior.state = BottomSheetBehavior.STATE_HIDDEN
        }

    }


    private fun onFullscreenRequested(activity: FullscreenActivity, b: Boolean?) {
        // Only true acts; false and null leave the screen mode unchanged.
        when(b){
            true -> {
                activity.setFullScreen()
                // Signals that a dialog is open, and therefore not closed, after going fullscreen.
                isDialogClosed.postValue(false)
            }
        }
    }


    private fun onUpdateLocationRequested(activity: FullscreenActivity, b: Boolean?) {
        when(b){
            true -> {
                activity.binding.root.getLocationOnScreen(locationMainActivity)
                // Posts false to clear the request, so each request updates the stored position
                // once.
                updateLocationMainActivity.postValue(false)
            }
        }
    }

}
