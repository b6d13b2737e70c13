package com.zenvifen.vsheetmusic

import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.work.WorkInfo
import com.almelia.airturnsdk.helpers.CoalescedWithKeyboardAlmeLiaHelper
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.zenvifen.vsheetmusic.database.AppPrefs
import com.zenvifen.vsheetmusic.mymusic.SharedViewModel
import com.zenvifen.vsheetmusic.notifications.storeTokenOnServer
import io.reactivex.rxjava3.disposables.Disposable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class FullscreenActivity : AppCompatActivity() {
    companion object {
        /**
         * The handler lives in the companion object on the main looper, so all instances share it.
         * A callback still queued outlives this activity until it is removed.
         */
        private val handler = Handler(Looper.getMainLooper())
    }

    private var coalescedWithKeyboardAlmeLiaHelper: CoalescedWithKeyboardAlmeLiaHelper? = null
    private var digitalStateDisposable: Disposable? = null
    private var isAlmeLiaKeyDownDone = false
    private var isAlmeLiaKeyOn = false
    private var runnableCallbackFlag = false
    lateinit var sharedViewModel : SharedViewModel
    private var startTimeCounterRunning = false

    private var callBackObjHere: BottomSheetBehavior.BottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {
        }
    }

     override fun onPostCreate(savedInstanceState: Bundle?) {
         super.onPostCreate(savedInstanceState)

         setFullScreen()
         hideBottomSheets()
    }

    var mHasSaveInstanceState = false

    override fun onPause() {
        super.onPause()
        fprintln("On pause??")
        fprintln("almeLiaActivityCalled: "+almeLiaActivityCalled)

        // Popup state is copied here so onResume can reopen it. Login posts 1 and creation posts
        // 2, and login wins if both were open.
        if (loginPopupOpen) {
            loginPopupOpenResume = true
        }
        else {
            loginPopupOpenResume = false
        }
        if (creationPopupOpen) {
            creationPopupOpenResume = true
        }
        else {
            creationPopupOpenResume = false
        }

        // runnable is lateinit and may never be assigned, so removeCallbacks runs only while the
        // flag says it was posted. Reading it unassigned would throw.
        if (runnableCallbackFlag) {
            handler.removeCallbacks(runnable)
            runnableCallbackFlag = false

        }
        startTimeCounterObj.cancel()
        statTimeCounterLoginObj.cancel()
    }
    /**
     * This is a placeholder. hideBottomSheets() in onPostCreate swaps in the layout's behavior
     * before the first onResume.
     */
    var musicViewerBottomSheetHere: BottomSheetBehavior<ConstraintLayout> = BottomSheetBehavior()

    override fun onResume() {
        super.onResume()
        fprintln("Main Activity onResume Called. loginPopupOpenResume: "+loginPopupOpenResume+" - almeLiaActivityCalled: "+almeLiaActivityCalled)
        almeLiaActivityCalled = false
        mHasSaveInstanceState = false

       if (loginPopupOpenResume) {
           loginPopupOpenResume = false
           sharedViewModel.triggerAccountAction.postValue(1)
       }
       else if (creationPopupOpenResume){
           creationPopupOpenResume = false
           sharedViewModel.triggerAccountAction.postValue(2)
       }
        // getIntent() returns the launching intent, so the same url extra is reread on every
        // resume. A missing extra leaves notificationUrl unchanged.
        val intent = getIntent()
        var stringExtra = intent.getStringExtra("url")
        fprintln("From notification url in main activity: "+stringExtra+" - intent_o: "+intent)
        if (stringExtra != null) {
           notificationUrl = stringExtra
        }
        musicViewerBottomSheetHere.removeBottomSheetCallback(callBackObjHere)


        workOpenTransactionsServer()

        // This scope is not tied to the lifecycle, so every resume launches a new job. Any
        // exception ends the remaining steps for that resume and is only logged.
        CoroutineScope(Job() + Dispatchers.IO).launch {
            try {
                val appPrefsLong = database.checkAppPrefs()
                if (appPrefsLong == null) {
                    fprintln("Initialize AppPrefs...")
                    val appPrefs =
                        AppPrefs(
                            1,
                            1,
                            false,
                            false,
                            false,
                            "",
                            false,
                            System.currentTimeMillis() / 1000
                        )
                    database.initializeAppPrefs(appPrefs)
                }
                else {
                    fprintln("firstLaunchTempo: "+appPrefsLong)

                    val reviewTriggerCountLong = database.checkReviewTrgCount()
                    val reviewDoneVal = database.checkReviewDone()
                    // appPrefsLong is the first-launch time in epoch seconds. 60*60*24*7 = 604800,
                    // so a first launch at 1,000,000 qualifies once now passes 1,604,800.
                    val oneWeekLaterCIfNo = appPrefsLong + 60*60*24*7

                    // The review dialog needs three things: no review done yet, more than 10
                    // counted resumes, and 7 days since first launch. The count rises only on
                    // resumes that don't show the dialog.
                    if (reviewDoneVal == 0 && reviewTriggerCountLong > 10 &&  oneWeekLaterCIfNo < (System.currentTimeMillis() / 1000)) { //7 days to pass
                        // Waits 10 s after resume before sizing the window and opening the review
                        // dialog.
                        delay(10000)
                        getWindowsize(this@FullscreenActivity)
                        createReviewInvitationDialog(applicationContext, this@FullscreenActivity)
                    }
                    else {
                        database.incrReviewTrgCount()
                    }

                    if(!database.checkFirebaseStoredToken()){
                        val strToken = database.checkFirebaseToken()
                        // The token is uploaded only when non-empty and not yet marked stored on
                        // the server.
                        if (strToken != "") {
                            storeTokenOnServer(strToken, applicationContext)
                        }
                    }
                }
            loadUserInfo()

            triggerSync(applicationContext, workInfos = listOf<WorkInfo>())

             synchBackgroundStart()
             checkAlmeLiaBtWarn()

            fprintln("Loaduserinfo in resume and other stuff done... almeLiaSwitchMain: "+almeLiaSwitchMain)

            if (isUserLogged) {
                var intPurVal = sharedViewModel.initiatePurchase.value
                // The consumed-purchase check is skipped while a purchase is being initiated.
                if (sharedViewModel.initiatePurchase.value == null || intPurVal?.initiate != true) {
                   fprintln("*=*=*=Check Consumed on resume!")
                    startPayConnection(justCheck = true, firstCall = true)
                }
            }

            updateInfoViaAPI(applicationContext)

            }
            catch(e:Exception){
                fprintln("Failure in appPrefsJob: "+e.message)
            }
        }
        startTimeCounterLogin()

        // onPause cancels both counters. The login counter always restarts, but the other restarts
        // only if it was marked running.
        if (startTimeCounterRunning) {
            startTimeCounter()
        }
       setFullScreen()
    }

    private lateinit var runnable: Runnable
    override fun onDestroy() {


        digitalStateDisposable?.dispose()
        super.onDestroy()

    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        fprintln("AlmeLia onConfigurationChanged?")
        checkAlmeLiaBtWarn()
        coalescedWithKeyboardAlmeLiaHelper?.onConfigurationChanged()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if(almeLiaSwitchMain) {
            fprintln("AlmeLia keydown? "+keyCode+" - "+event)
            // This marks the press as handled on key-down, so onKeyUp turns a page only when no
            // key-down was seen. That keeps it to one page turn per press.
            isAlmeLiaKeyDownDone = true
            if (almeLiaSwitchMain && isPdfViewerOpen) { //Only when pdf viewing
                // 19 and 20 are KEYCODE_DPAD_UP and KEYCODE_DPAD_DOWN. They page only while the
                // PDF viewer is open.
                if (keyCode == 20 || keyCode == 19) {
                isAlmeLiaKeyOn = true
                    when (keyCode) {
                        19 -> { //DPAD up
                            pdfGesture.postValue("flingBackwards")
                            fprintln("AlmeLia backwards from key!")
                        }
                        20 -> { //DPAD down
                            pdfGesture.postValue("flingForward")
                            fprintln("AlmeLia forward from key!")
                        }
                    }
                }
            }
            // Tracking is required for the framework to report long presses for this key.
            event?.startTracking()
            // The helper is assumed non-null whenever almeLiaSwitchMain is on.
            return coalescedWithKeyboardAlmeLiaHelper!!.onKeyDown(keyCode, event)
        }
        
        return super.onKeyDown(keyCode, event)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        if(almeLiaSwitchMain) {
            fprintln("AlmeLia keyup? -----------------------------------")
            if (!isAlmeLiaKeyDownDone) {
                if (almeLiaSwitchMain && isPdfViewerOpen) { //Only when pdf viewing
                    if (keyCode == 20 || keyCode == 19) {
                    isAlmeLiaKeyOn = true
                        when (keyCode) {
                            19 -> { //DPAD up
                                pdfGesture.postValue("flingBackwards")
                                fprintln("AlmeLia backwards from keyup!")
                            }
                            20 -> { //DPAD down
                                pdfGesture.postValue("flingForward")
                                fprintln("AlmeLia forward from keyup!")
                            }
                        }
                    }
                }
            }
            // Both flags are cleared on every key-up, so the next press starts fresh.
            isAlmeLiaKeyOn = false
            isAlmeLiaKeyDownDone = false

            return coalescedWithKeyboardAlmeLiaHelper!!.onKeyUp(keyCode, event)
        }
        else {
            fprintln("FF: Keyup??")

        }
        return super.onKeyUp(keyCode, event)
    }

    /**
     * BottomSheetBehavior.from throws if a view is not a CoordinatorLayout child with a
     * bottom-sheet behavior. Every id must meet that.
     */
    private fun hideBottomSheets() {
        val progressBottomSheetHere: View = findViewById(R.id.progressBottomSheet)
        val bottomSheetProgressBehavior = BottomSheetBehavior.from(progressBottomSheetHere)
        bottomSheetProgressBehavior.setState(BottomSheetBehavior.STATE_HIDDEN)

        val selectionBottomSheetHere: View = findViewById(R.id.selectionBottomSheet)
        val bottomSheetSelectionBehavior = BottomSheetBehavior.from(selectionBottomSheetHere)
        bottomSheetSelectionBehavior.setState(BottomSheetBehavior.STATE_HIDDEN)

        musicViewerBottomSheetHere = BottomSheetBehavior.from(findViewById(R.id.musicViewerBottomSheet))
        musicViewerBottomSheetHere.setState(BottomSheetBehavior.STATE_HIDDEN)

        val phonePanelBottomSheetHere: View = findViewById(R.id.phonePanelBottomSheet)
        val phonePanelBottomSheetBeh = BottomSheetBehavior.from(phonePanelBottomSheetHere)
        phonePanelBottomSheetBeh.setState(BottomSheetBehavior.STATE_HIDDEN)

        val selectionMainBottomSheet: View = findViewById(R.id.mainSelectionBottomSheet)
        val bottomSheetMainSelectionBehavior = BottomSheetBehavior.from(selectionMainBottomSheet)
        bottomSheetMainSelectionBehavior.setState(BottomSheetBehavior.STATE_HIDDEN)

        val selectionMembershipLearnMoreSheet: View = findViewById(R.id.membership_learn_layout)
        val bottomSheetMembershipLearnBehavior = BottomSheetBehavior.from(selectionMembershipLearnMoreSheet)
        bottomSheetMembershipLearnBehavior.setState(BottomSheetBehavior.STATE_HIDDEN)
    }


}
