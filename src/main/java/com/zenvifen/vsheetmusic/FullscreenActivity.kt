package com.zenvifen.vsheetmusic

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.PopupWindow
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.MutableLiveData
import com.almelia.airturnsdk.helpers.CoalescedWithKeyboardAlmeLiaHelper
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.PurchasesUpdatedListener
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.zenvifen.vsheetmusic.databinding.ActivityFullscreenBinding
import com.zenvifen.vsheetmusic.mymusic.SharedViewModel
import io.reactivex.rxjava3.disposables.Disposable

class FullscreenActivity : AppCompatActivity() {

    companion object {
        private var instance: FullscreenActivity? = null
        /**
         * Bound to the main looper, so anything posted runs on the UI thread; it is shared by all
         * instances.
         */
        private val handler = Handler(Looper.getMainLooper())
        /**
         * Throws NullPointerException if called before any FullscreenActivity has been
         * constructed.
         */
        fun applicationContext(): Context {
            return instance!!.applicationContext
        }
    }

    /**
     * Every construction overwrites instance, so applicationContext() returns the context of the
     * most recently created FullscreenActivity.
     */
    init {
        instance = this
    }

    lateinit var billingClient: BillingClient
    lateinit var binding: ActivityFullscreenBinding
    var coalescedWithKeyboardAlmeLiaHelper: CoalescedWithKeyboardAlmeLiaHelper? = null
    var digitalStateDisposable: Disposable? = null
    var initiatedPurchaseLocal = false
    var initiatedWorkOpenTransactions = false
    var isAlmeLiaKeyDownDone = false
    var isAlmeLiaKeyOn = false
    var loginLayout: ConstraintLayout? = null
    private var mCurrentWebViewScrollY = 0
    private var mHasSaveInstanceState = false
    var registrationLayout: ConstraintLayout? = null
    private var runnable: Runnable? = null
    private var runnableCallbackFlag = false
    private var selectionPopup: PopupWindow? = null
    lateinit var sharedViewModel: SharedViewModel
    var startTimeCounterRunning = false
    private var toggle = 0
    var itemIdPurchased = ""
    var selectedItem = -1
    var musicViewerBottomSheetHere = BottomSheetBehavior<ConstraintLayout>()
    var callBackObjHere: BottomSheetBehavior.BottomSheetCallback =
        object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {}

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        }
    var importedItem = MutableLiveData<String>("")

    // Refreshes the info through the API every minute until the first call has gone through
    val startTimeCounterObj: CountDownTimer = object : CountDownTimer(60000L, 1000L) {
        override fun onFinish() {
            // Keeps re-arming itself every 60000 ms until firstCallApi becomes true; after that it
            // stops and clears the running flag.
            if (!firstCallApi) {
                updateInfoViaAPI(applicationContext)
                startTimeCounter()
            } else {
                startTimeCounterRunning = false
            }
        }

        override fun onTick(millisUntilFinished: Long) {}
    }

    // Re-checks the login of a logged-in member every ten minutes
    val statTimeCounterLoginObj: CountDownTimer = object : CountDownTimer(600000L, 1000L) {
        override fun onFinish() {
            if (isUserLogged() && isUserMember()) {
                fprintln("Here we need to check the user login info!")
                loginCheckApiCall(applicationContext, true)
            }
            // Re-armed unconditionally, so the ten-minute cycle continues even while no member is
            // logged in.
            startTimeCounterLogin()
        }

        override fun onTick(millisUntilFinished: Long) {}
    }

    private val FLAGS = (View.SYSTEM_UI_FLAG_LOW_PROFILE
            or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            or View.SYSTEM_UI_FLAG_FULLSCREEN
            or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)

    private var reconnectMilliseconds = 1000L

    private val purchasesUpdatedListener =
        PurchasesUpdatedListener { billingResult, purchases ->
            if (billingResult.responseCode != BillingClient.BillingResponseCode.OK || purchases == null) {
                initiatedPurchaseLocal = false
            }
        }

    /**
     * Registered as a property initializer so the launcher exists before the activity is started,
     * as the result API requires.
     */
    private val startForResult: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK) {
            } else {
                // Any result other than RESULT_OK returns to MainPianoHubActivity with an empty
                // itemid, clearing activities above it.
                val myIntent = Intent(this, MainPianoHubActivity::class.java)
                myIntent.putExtra("itemid", "")
                myIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(myIntent)
                finish()
            }


        }

    override fun onNewIntent(intent: Intent?) {
        val stringExtra = intent?.getStringExtra("url")
        // An intent without a "url" extra keeps the previous notificationUrl.
        if (stringExtra != null) {
            notificationUrl = stringExtra
        }

        super.onNewIntent(intent)
    }


}
