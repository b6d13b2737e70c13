package com.zenvifen.vsheetmusic

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.View.SYSTEM_UI_FLAG_FULLSCREEN
import android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
import android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
import android.view.View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
import android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE
import android.view.View.SYSTEM_UI_FLAG_LOW_PROFILE
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.textfield.TextInputEditText
import com.zenvifen.vsheetmusic.databinding.ActivityFullscreenBinding
import com.zenvifen.vsheetmusic.mymusic.SharedViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class FullscreenActivity : AppCompatActivity() {

    companion object{
        internal var instance : FullscreenActivity? = null
    }

    lateinit var binding : ActivityFullscreenBinding

    private var loginLayout : ConstraintLayout ?= null

    private var mCurrentWebViewScrollY = 0

    private var selectionPopup : PopupWindow ?= null

    lateinit var sharedViewModel: SharedViewModel

    private var startTimeCounterRunning : Boolean = false

    /**
     * Only this counter sets startTimeCounterRunning; the login counter leaves it unchanged.
     */
    fun startTimeCounter(){
        startTimeCounterRunning = true
        startTimeCounterObj.start()
    }

    fun startTimeCounterLogin(){
        statTimeCounterLoginObj.start()
    }

    @SuppressLint("ClickableViewAccessibility")
    internal fun makeMainPopupSheetAccount(isMembershipLearn: Boolean, isAccountCreation: Boolean){

        if(isMembershipLearn){

            val membershipLearnBottomSheet = findViewById<ConstraintLayout>(R.id.membership_learn_layout)
            val behaviour = BottomSheetBehavior.from(membershipLearnBottomSheet)
            behaviour.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {

                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    // A null value counts as not false, so the sheet then ignores state changes.
                    if(sharedViewModel.myMusicUsedLayout.value == false){
                        // While the web view is scrolled down, a drag snaps the sheet back to
                        // expanded, so scrolling the page does not pull the sheet closed.
                        if(newState == BottomSheetBehavior.STATE_DRAGGING && mCurrentWebViewScrollY > 0){
                            behaviour.state = BottomSheetBehavior.STATE_EXPANDED
                        }else if(newState == BottomSheetBehavior.STATE_HIDDEN){
                            behaviour.state = BottomSheetBehavior.STATE_HIDDEN
                        }
                    }

                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                }
            })
            // With collapsing skipped, the sheet only moves between expanded and hidden.
            behaviour.skipCollapsed = true
            behaviour.state = BottomSheetBehavior.STATE_EXPANDED

            val layout = findViewById<ConstraintLayout>(R.id.membership_learn_layout)
            val rootViewInstance = layout.rootView
            setupMembershipLearn(rootViewInstance)
        }else{

            val item = findViewById<ConstraintLayout>(R.id.phonePanelBottomSheet)
            val behavior = BottomSheetBehavior.from(item)
            behavior.skipCollapsed = true
            behavior.state = BottomSheetBehavior.STATE_EXPANDED

            // Buttons 1 and 3 also clear the login and creation flags; 2 and 4 only hide the
            // sheet.
            item.findViewById<TextView>(R.id.panelCloseButton1).setOnClickListener {
                fprintln("Clicked close login screen!")
                isLoginPopupOpen = false
                isCreationPopupOpen = false
                hideKeyboard(this)
                behavior.state = BottomSheetBehavior.STATE_HIDDEN
            }

            item.findViewById<TextView>(R.id.panelCloseButton2).setOnClickListener {
                hideKeyboard(this)
                behavior.state = BottomSheetBehavior.STATE_HIDDEN
            }

            item.findViewById<TextView>(R.id.panelCloseButton3).setOnClickListener {
                fprintln("Clicked close account creation screen!")
                isCreationPopupOpen = false
                isLoginPopupOpen = false
                hideKeyboard(this)
                behavior.state = BottomSheetBehavior.STATE_HIDDEN
            }

            item.findViewById<TextView>(R.id.panelCloseButton4).setOnClickListener {
                hideKeyboard(this)
                behavior.state = BottomSheetBehavior.STATE_HIDDEN
            }


            val phoneDoneLayout = item.findViewById<ConstraintLayout>(com.zenvifen.vsheetmusicapp.R.id.phonePanelBottomSheet)
            phoneDoneLayout.setPadding(toPx(10),toPx(10),toPx(10),toPx(10))

            item.findViewById<ConstraintLayout>(R.id.phone_account_panel).visibility = View.VISIBLE

            setupAccountPanel(item,true,false)
        }
    }

    fun makeMainPopup(popUp: PopupWindow?,pos: Int?, rightBorder : Int) {
        // Runs before selectionPopup is reassigned, while it still refers to the previous popup.
        dismissPopup(false)
        selectionPopup = popUp
        selectionPopup?.isOutsideTouchable = true
        selectionPopup?.isFocusable = true
        selectionPopup?.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(this, android.R.color.transparent)))

        // Centers the popup on the anchor, e.g. rightBorder 1080 and pos 900 give 900 - 540 = 360
        // before the 25dp shift. With no anchor, 1220 is used in place of pos.
        var xPos = (rightBorder / 2).let{
            when {
                pos == null -> {
                    1220 - it
                }
                else -> {
                    pos - it
                }
            }
        }

        xPos += toPx(25)

        fprintln("Main Popup Here??")
        selectionPopup?.showAtLocation(findViewById<RelativeLayout>(R.id.main_frame),Gravity.TOP, xPos , toPx(40))

        val backdim = binding.backDimLayout
        // Every way the popup closes hides the dim layer, clears the login flags and brings the
        // immersive flags back.
        selectionPopup?.setOnDismissListener {
            backdim.visibility = View.GONE
            fprintln("Dismissed general popup activity???")
            isLoginPopupOpen = false
            isCreationPopupOpen = false
            hideKeyboard(this)
            binding.root.systemUiVisibility =
                (SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        or SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        or SYSTEM_UI_FLAG_FULLSCREEN
                        or SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        or SYSTEM_UI_FLAG_LOW_PROFILE)
        }

        // The dim layer stays visible until the dismiss listener above hides it.
        backdim.visibility = View.VISIBLE
    }

    @RequiresApi(Build.VERSION_CODES.M)
    internal fun mainPopup(whichLayout : String): PopupWindow {
        val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        // The layout and id choices must stay paired. "account", "create-account" and any unknown
        // name fall back to the account layout.
        val factoryLayout = when(whichLayout){
            "about" -> R.layout.about_us_layout
            "contact" -> R.layout.contact_us_layout
            "settings" -> R.layout.settings_layout
            "membership-learn" -> R.layout.membership_learn
            else -> R.layout.account_layout
        }

        val inflaterLayout = when(whichLayout){
            "about" -> R.id.about_us_layout
            "contact" -> R.id.contact_us_layout
            "settings" -> R.id.settings_layout
            "membership-learn" -> R.id.webview_membership_learn
            else -> R.id.account_layout
        }

        val customView = inflater.inflate(factoryLayout, binding.root.findViewById<ViewGroup>(com.zenvifen.vsheetmusicapp.R.id.fullscreen_content), false)

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {

            // For membership-learn the id names a WebView, not a ConstraintLayout, so the
            // background and padding are not applied.
            if(whichLayout != "membership-learn"){
                val accountLayout = customView.findViewById<ConstraintLayout>(inflaterLayout)
                accountLayout.setBackgroundResource(R.drawable.popup_top_arrow_account_no_arrow)
                accountLayout.setPadding(35,toPx(35),25,40)
            }
        }

        when(whichLayout){
            "account" -> setupAccountPanel(customView,false, false)
            "create-account" -> setupAccountPanel(customView,false, true)
            "about" -> setupAboutUsPanel(customView)
            "contact" -> setupContactUsPanel(customView)
            "settings" -> setupSwitchListeners(customView)
            "membership-learn" -> {
                val membershipWebView = customView.findViewById<WebView>(inflaterLayout)
                getWindowsize(instance as FragmentActivity)
                val width = screenDimensions.right
                val height = screenDimensions.bottom
                val widthInDp = width.toDp()
                val heightInDp = height.toDp()
                fprintln("screenHeightDp>>>: $heightInDp")
                // The web view fills the screen width up to 800dp. A 1000dp wide screen gets
                // toPx(800).
                if(widthInDp < 800){
                    membershipWebView.layoutParams.width = width
                }else{
                    membershipWebView.layoutParams.width = toPx(800)
                }
                membershipWebView.layoutParams.height = height
                setupMembershipLearn(customView)
            }
        }

        // Immersive flags are set on the popup content so showing it does not bring back the
        // system bars.
        customView.systemUiVisibility =
            (SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    or SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or SYSTEM_UI_FLAG_FULLSCREEN
                    or SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or SYSTEM_UI_FLAG_LOW_PROFILE)

        return PopupWindow(customView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    @RequiresApi(Build.VERSION_CODES.M)
    fun triggerAccountLoginPanel(it: View) {

        // False uses the bottom sheet. True or null uses a popup anchored at the view's x
        // position.
        if(sharedViewModel.myMusicUsedLayout.value == false){
            makeMainPopupSheetAccount(false, false)
        }else{
            getWindowsize(this)
            val width = screenDimensions.right
            makeMainPopup(mainPopup("account"),it.x.toInt(), width)
        }
    }

    @RequiresApi(Build.VERSION_CODES.M)
    fun triggerCreateAccountPanel(it: View) {

        if(sharedViewModel.myMusicUsedLayout.value == false){
            makeMainPopupSheetAccount(false,true)
        }else{
            getWindowsize(this)
            val width = screenDimensions.right
            makeMainPopup(mainPopup("create-account"),it.x.toInt(), width)
        }
    }

    fun performLogout(
        workLayout: Boolean,
        loggedLayout: ConstraintLayout?,
        userEmail: TextInputEditText?,
        userPassword: TextInputEditText?,
        source : String
    ){

        // Old observers are dropped first, so repeated logouts never stack observers that would
        // each run the reset again.
        logoutDialogResult.removeObservers(this)
        logoutDialogResult.observe(this) {
            // Zero or below does nothing. Any positive result ends the session; 2 also wipes
            // settings and local contents.
            if (it > 0) {

                if (it == 2) {
                    // Full logout: reset the synced and local display settings and remove the local contents
                    fprintln("Remove contents here...")
                    syncIsPageTurnLightingEffectOn = false
                    syncDisableOsDimming = false
                    syncDimmingValue = 0f
                    syncPdfVerticalScrollDuration = 0f
                    autoSyncSwitchFlag = false
                    syncDownloadsSwitchFlag = false
                    pageTurnLightingEffectSwitchFlag = false
                    disableDimmingSwitchFlag = false
                    dimmingValue = 0
                    pdfVerticalScrollDuration = 70

                    // Cleanup runs on a detached IO scope that is never cancelled, so it can still
                    // be running when the folder flags below are already false.
                    CoroutineScope(Job() + Dispatchers.IO).launch {
                        performLogoutCleanup(this@FullscreenActivity)
                    }
                    purchasedFolderExists = false
                    importedFolderExists = false
                }

                // Set userLogged = false and reset the user's session state
                userLogged = false
                userLoggedEmail = ""
                userActiveMember = false
                userExpirationDate = ""
                userMember = false
                syncTimeStamp = 0
                syncIsMainAutoSyncOn = false
                syncIsAutoSyncOn = false
                autoSyncStopped = true

                // Only here is the login form shown again, with the last email filled in and focus
                // moved to the empty password field.
                if (workLayout) {
                    loginLayout?.visibility = View.VISIBLE
                    loggedLayout?.visibility = View.GONE
                    userEmail?.setText(lastUserEmail)
                    userPassword?.setText("")
                    userPassword?.requestFocus()
                    showKeyboard(this)
                }

                // Failures are only logged; the in-memory session is already cleared, whatever the
                // database result.
                CoroutineScope(Job() + Dispatchers.IO).launch {
                    try {
                        database.logOutUserDatabase()
                    }catch (e: Exception){
                        fprintln("Failure Logout User Info Coroutine: ${e.message}")
                    }
                }
            }
        }

        // Refreshes screenDimensions before the logout dialog is created.
        getWindowsize(this)
        createLogoutDialog(this,source)
    }
}
