/*
 * Runs the app's main screen. LiveData observers, from SharedViewModel and from top-level shared
 * values, drive view changes. Bottom toggle taps switch between the store web view and My Music
 * through the navigation controller. The account, settings, contact and folder-selection panels
 * open as anchored popups on tablet and as bottom sheets on phone. Pedal port events and D-pad
 * keys become page turns posted to pdfGesture while the PDF viewer is open. Billing purchases are
 * consumed, kept as open transactions in the local database and sent to the server by a retry
 * loop, while onResume and onPause start and stop the timers and the sync loop.
 */
package com.zenvifen.vsheetmusic

import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.View.SYSTEM_UI_FLAG_FULLSCREEN
import android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
import android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
import android.view.View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
import android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE
import android.view.View.SYSTEM_UI_FLAG_LOW_PROFILE
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.almelia.airturnsdk.AlmeLiaConnectionManager
import com.almelia.airturnsdk.helpers.CoalescedWithKeyboardAlmeLiaHelper
import com.almelia.airturnsdk.internal.AlmeLiaMockClient
import com.almelia.airturnsdk.storage.SharedPreferencesDataStore
import com.almelia.airturnsdk.ui.AlmeLiaConnectionActivity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResult
import com.android.billingclient.api.consumePurchase
import com.android.billingclient.api.queryPurchasesAsync
import com.android.billingclient.api.querySkuDetails
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.button.MaterialButtonToggleGroup
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import com.itextpdf.text.pdf.PdfReader
import com.zenvifen.vsheetmusic.database.AppPrefs
import com.zenvifen.vsheetmusic.database.Folders
import com.zenvifen.vsheetmusic.database.FoldersItems
import com.zenvifen.vsheetmusic.database.Items
import com.zenvifen.vsheetmusic.database.OpenTransactions
import com.zenvifen.vsheetmusic.databinding.ActivityFullscreenBinding
import com.zenvifen.vsheetmusic.mymusic.SharedViewModel
import com.zenvifen.vsheetmusic.mymusic.folders.MyMusicFoldersSelectionAdapter
import com.zenvifen.vsheetmusic.mymusic.folders.MyMusicFoldersSelectionAdapterCallback
import com.zenvifen.vsheetmusic.mymusic.viewer.DownloadClickedListener
import com.zenvifen.vsheetmusic.mymusic.viewer.ItemClickedListener
import com.zenvifen.vsheetmusic.mymusic.viewer.ItemSelectionList
import com.zenvifen.vsheetmusic.mymusic.viewer.MusicViewerPopupAdapter
import com.zenvifen.vsheetmusic.network.VsmApi
import com.zenvifen.vsheetmusic.network.VsmNewUser
import com.zenvifen.vsheetmusic.notifications.storeTokenOnServer
import io.reactivex.rxjava3.disposables.Disposable
import java.io.File
import java.lang.reflect.Field
import java.text.SimpleDateFormat
import java.time.Year
import java.util.Date
import kotlin.jvm.internal.Ref
import kotlin.reflect.KProperty
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Main screen. It holds the bottom tab navigation, phone and tablet panel layouts, AlmeLia pedal
 * paging for the PDF viewer, billing setup, notification channels, and observers that react to
 * shared state.
 */
class FullscreenActivity : AppCompatActivity() {

    /**
     * Gives code that has no activity reference a static way in, and holds the main-thread handler
     * that runs both the five-minute sync loop and the delayed billing reconnects.
     */
    companion object {
        /**
         * The current instance of this activity.
         */
        var instance: FullscreenActivity? = null
        /**
         * Bound to the main looper, so anything posted runs on the UI thread; it is shared by all
         * instances. A callback still queued outlives this activity until it is removed.
         */
        private val handler: Handler =
            Handler(Looper.getMainLooper())
        /**
         * Static method to get application context
         *
         * Throws NullPointerException if called before any FullscreenActivity has been
         * constructed.
         *
         * @return application context
         */
        fun applicationContext(): Context {
            // Returns the application context, which is the same object whichever instance is
            // stored, so it does not matter that a newer activity may have replaced instance.
            return instance!!.applicationContext
        }
    }

    init {
        // Set during construction, before onCreate runs, so top-level helpers called from onCreate
        // already find an instance. onDestroy does not clear it, so it keeps pointing at this
        // activity until another one is constructed.
        instance = this
    }

    /**
     * The data binding for the Activity. This is used to access the views in the
     * XML layout file.
     */
    lateinit var binding: ActivityFullscreenBinding
    /**
     * Created in onCreate on top of the started connection manager. Its port stream is subscribed
     * there, and onKeyDown and onKeyUp pass it any key that AlmeLiaMockClient does not consume.
     */
    var coalescedWithKeyboardAlmeLiaHelper: CoalescedWithKeyboardAlmeLiaHelper? = null
    /**
     * Disposed in onDestroy so the port callback stops posting page turns once this activity is
     * gone.
     */
    var digitalStateDisposable: Disposable? = null
    /**
     * Guards performPurchase against starting a second billing flow. It is set when a purchase
     * starts and cleared on an offline start, on any purchase error and after a successful
     * consume.
     */
    var initiatedPurchaseLocal = false
    /**
     * True while the retry loop in workOpenTransactionsServer runs, so a second call returns at
     * once instead of starting a parallel loop that would send the same rows again.
     */
    var initiatedWorkOpenTransactions = false
    /**
     * Set by onKeyDown while the AlmeLia switch is on. onKeyUp pages on its own only when this is
     * still false, and then clears it.
     */
    var isAlmeLiaKeyDownDone = false
    /**
     * While true, events from the helper's port stream do not turn pages. Key presses of D-pad up
     * or down set it for the length of the press, the delayed start in the account button sets it
     * too, and onKeyUp, the settings button and a true myMusicViewOn clear it.
     */
    var isAlmeLiaKeyOn = false
    /**
     * Login sub-layout of the most recently built account panel; performLogout makes it visible
     * again after a logout from the logout button.
     */
    var loginLayout: ConstraintLayout? = null
    /**
     * Last vertical scroll offset reported by the membership web view. The membership sheet's
     * callback reads it to decide whether a drag should move the sheet or be cancelled.
     */
    private var mCurrentWebViewScrollY = 0
    /**
     * Save if an instance state has been called.
     *
     * @property [mHasSaveInstanceState] : Flag between onSaveInstanceState and onResume; warning dialogs
     *                are not shown while it is set
     */
    private var mHasSaveInstanceState = false
    /**
     * Registration sub-layout of the latest account panel; slideLeft and slideRight move between
     * it and loginLayout.
     */
    var registrationLayout: ConstraintLayout? = null
    /**
     * Assigned only by synchBackgroundStart. onPause reads it only when runnableCallbackFlag is
     * set, which keeps it from touching the lateinit field before it was first assigned.
     */
    private lateinit var runnable: Runnable
    /**
     * True once the sync runnable has been posted to handler; onPause removes the runnable and
     * clears this flag.
     */
    private var runnableCallbackFlag = false
    /**
     * The popup that allows the user to select a folder to copy the selected items to.
     */
    private var selectionPopup: PopupWindow? = null
    /**
     * The shared view model of the Activity.
     */
    lateinit var sharedViewModel: SharedViewModel
    /**
     * Says whether the one-minute refresh timer should be running. onResume restarts the timer
     * only when this is set, and the timer's onFinish clears it once firstCallApi has become true.
     */
    var startTimeCounterRunning = false
    // 1 while My Music is selected, 0 while the store is selected
    private var toggle = 0
    /**
     * Item id of the purchase in progress. consumePurchase stores every purchase it consumes under
     * this id, and the values "membership" and "renewal" select their own branches there.
     */
    var itemIdPurchased = ""
    /**
     * The position of the selected folder in the selection list. By default this is -1,
     * which means no item is selected.
     */
    var selectedItem = -1
    /**
     * The music viewer bottomsheet object.
     *
     * This is a placeholder. hideBottomSheets() in onPostCreate swaps in the layout's behavior
     * before the first onResume.
     */
    var musicViewerBottomSheetHere = BottomSheetBehavior<ConstraintLayout>()
    /**
     * The callback object for the bottom sheet of the music viewer.
     */
    var callBackObjHere: BottomSheetBehavior.BottomSheetCallback =
        object : BottomSheetBehavior.BottomSheetCallback() {
            // Left empty: onResume removes this field's callback from the viewer sheet even before
            // any item was opened, so the field needs a harmless object until openMusicItem stores
            // an OpenMusicItemCallback in it.
            override fun onStateChanged(bottomSheet: View, newState: Int) {}

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        }
    /**
     * Observed in onCreate, where any non-empty value opens navigation to that imported item
     * through openNavToImportedJob; the initial empty string triggers nothing.
     */
    var importedItem = MutableLiveData<String>("")

    // Refreshes the info through the API every minute until the first call has gone through
    val startTimeCounterObj: CountDownTimer = object : CountDownTimer(60000L, 1000L) {
        // firstCallApi is only read here. The loop stops once some other code sets it to true, and
        // startTimeCounterRunning is then cleared so onResume does not start the timer again.
        override fun onFinish() {
            if (!firstCallApi) {
                updateInfoViaAPI(applicationContext)
                startTimeCounter()
            } else {
                startTimeCounterRunning = false
            }
        }

        // Ticks are ignored; only the end of the 60-second countdown matters.
        override fun onTick(millisUntilFinished: Long) {}
    }

    // Re-checks the login of a logged-in member every ten minutes
    val statTimeCounterLoginObj: CountDownTimer = object : CountDownTimer(600000L, 1000L) {
        // Restarts itself on every finish, so the ten-minute cycle continues for logged-out users
        // too and only the login check is skipped. onPause cancels it, and onResume and the first
        // login start it again.
        override fun onFinish() {
            if (isUserLogged && isUserMember) {
                fprintln("Here we need to check the user login info!")
                loginCheckApiCall(applicationContext, true)
            }
            startTimeCounterLogin()
        }

        override fun onTick(millisUntilFinished: Long) {}
    }

    /**
     * The flags to set the system bar visibility.
     */
    private val FLAGS = (View.SYSTEM_UI_FLAG_LOW_PROFILE
            or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            or View.SYSTEM_UI_FLAG_FULLSCREEN
            or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)

    /**
     * Delay before the next billing reconnect. retryBillingServiceConnectionWithExponentialBackoff
     * doubles it after each scheduling, capped at 15 minutes, and this class never lowers it
     * again.
     */
    private var reconnectMilliseconds = 1000L

    //======  Billing ======//
    lateinit var billingClient: BillingClient
    /**
     * Receives the result of every purchase flow run on billingClient; the builder in onCreate
     * registers it.
     */
    val purchasesUpdatedListener =
        PurchasesUpdatedListener { billingResult, purchases ->
            fprintln("*=*=*=PurchasesUpdatedListener triggered!")
            // An OK code with a null list does not reach consumePurchase and falls through to the
            // error branch, which shows the warning dialog.
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
                consumePurchase(purchases)
            } else if (billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
                fprintln("*=*=*=User cancelled purchase!!")
                // A user cancel resets the purchase state to 3 without a dialog.
                payError(showWarning = false, type = 1)

            } else {
                // Handle any other error codes.
                fprintln("*=*=*=Other Error purchase here! ${billingResult.responseCode}")
                // Type 1 selects the Google Play login message in payError.
                payError(showWarning = true, type = 1)
            }
        }

    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the activity is started; openFile launches it to pick a PDF.
     */
    val startForResult: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            onStartForResult(result)
        }

    /**
     * Runs when the running instance receives a new launch intent. The url extra replaces
     * notificationUrl only when present, so an intent without one keeps the previous value.
     */
    override fun onNewIntent(intent: Intent?) {
        val stringExtra = intent?.getStringExtra("url")
        if (stringExtra != null) {
            notificationUrl = stringExtra
        }
        // A PDF shared while the app runs (singleTask) is imported as one shared at the start.
        intent?.let { importSharedPdf(it) }

        super.onNewIntent(intent)
    }

    /** Imports the PDF that a share of application/pdf brings; false for any other intent. */
    private fun importSharedPdf(intent: Intent): Boolean {
        // The MIME type is compared without regard to case.
        if (Intent.ACTION_SEND != intent.action || !"application/pdf".equals(intent.type, ignoreCase = true)) return false
        // From API 33 the typed getParcelableExtra overload is used; older releases only offer the
        // untyped call, deprecated from then on.
        val pdfFile: Uri? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra(Intent.EXTRA_STREAM)
        }
        // A share carrying no stream Uri still returns true, so onCreate does not go on to read a
        // notification url from it.
        pdfFile?.let { importFile(it) }
        return true
    }

    /**
     * Builds everything once per instance: the AlmeLia start and port subscription, the phone or
     * tablet mode, the billing client and all observers and click handlers, whose bodies pass work
     * to the private on... methods below. The observers are tied to this activity's lifecycle, so
     * a recreated activity registers them again.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        fprintln("onCreate started!!! almeLiaActivityCalled: ${almeLiaActivityCalled}")

        ///This gets the intent data url for push notifications to use.
        this.intent?.apply {
            val action = this.action
            val type = this.type

            fprintln("FF: action: $action - type: $type")
            // Only a PDF shared to the app is imported. Any other launch is checked for a "url"
            // extra from a push notification instead.
            if (!importSharedPdf(this)) {
                val stringURL = this.getStringExtra("url")
                stringURL?.let { notificationUrl = it }
            }
        }

        // ViewModelProvider with this activity as owner returns the same SharedViewModel to any
        // fragment that asks with this activity, so its LiveData drives the observers below.
        sharedViewModel = ViewModelProvider(this)[SharedViewModel::class.java]

        supportActionBar?.hide()

        // Sets the layout and creates the binding; every binding access below depends on this
        // having run.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_fullscreen)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)


        ///Air Turn start code
        // The pedals are the SDK's mock; the start below returns this same start.
        AlmeLiaConnectionManager.getInstance().start(SharedPreferencesDataStore(applicationContext), applicationContext, false, AlmeLiaManager.mockClient.client)
        AlmeLiaConnectionActivity.start(this).subscribe()
        coalescedWithKeyboardAlmeLiaHelper = CoalescedWithKeyboardAlmeLiaHelper(this, AlmeLiaConnectionManager.getInstance())

        // Each event carries the peripheral and the currently active ports; their string form is
        // matched below.
        digitalStateDisposable = coalescedWithKeyboardAlmeLiaHelper?.allDigitalAndKeyboardPortStateEventsObservable
            ?.subscribe({ state ->
                val port = state.peripheral
                val isPortActive = state.currentlyActive
                // Matching is on the exact string form of currentlyActive, so only "[Port1]",
                // "[Port2]" and "[Port3]" turn pages and any other text is ignored.
                val portWords = isPortActive.toString()
                fprintln("AlmeLia trigger 1: $port - $isPortActive - $portWords")

                // Pedals only turn pages while AlmeLia is switched on and the PDF viewer is open.
                // isAlmeLiaKeyOn is true only after the account button's delayed monitoring start,
                // and is cleared again by the settings button or when myMusicViewOn turns true.
                if ((almeLiaSwitchMain) && (isPdfViewerOpen) && (!isAlmeLiaKeyOn)) {
                    // Port1 pages back, while Port2 and Port3 both page forward. postValue is used
                    // because it accepts calls from any thread the stream delivers on.
                    when (portWords) {
                        "[Port1]" -> {
                            pdfGesture.postValue("flingBackwards")
                            fprintln("AlmeLia backwards!")
                        }

                        "[Port2]" -> {
                            pdfGesture.postValue("flingForward")
                            fprintln("AlmeLia forward!")
                        }

                        "[Port3]" -> {
                            pdfGesture.postValue("flingForward")
                            fprintln("AlmeLia forward!")
                        }

                        else -> {
                        }
                    }
                }

            }, {
            })


        ///end of Air Turn code




        //Sets this activity between phone or tablet layout
        var localLayout = getString(R.string.layout)
        // The layout string resource decides the mode: "tablet" sets myMusicUsedLayout to true,
        // and any other value means phone, which many methods below test as myMusicUsedLayout ==
        // false.
        if (localLayout == "tablet") {
            sharedViewModel.myMusicUsedLayout.value = true
            fprintln("Layout: On tablet")
        } else {
            sharedViewModel.myMusicUsedLayout.value = false
            fprintln("Layout: On phone")
            // On phone the separate about, contact and settings buttons are hidden, and the single
            // settingsPhoneButton opens one bottom sheet that lists all three.
            binding.aboutButton.visibility = View.GONE
            binding.contactButton.visibility = View.GONE
            binding.settingsButton.visibility = View.GONE
            binding.settingsPhoneButton.visibility = View.VISIBLE

        }




        ///Phone view variables !!
        val globalSelectionAdapter = Ref.ObjectRef<MusicViewerPopupAdapter>()
        // This list and the panels below are found once in the phone selection sheet and passed to
        // onPhoneSettingsClicked, which reuses them on every open; the divider is added only here.
        val alternateRecyclerview =
            findViewById<ConstraintLayout>(R.id.mainSelectionBottomSheet).findViewById<RecyclerView>(
                R.id.recyclerViewIncludeMain
            )
        alternateRecyclerview.addItemDecoration(
            DividerItemDecoration(
                alternateRecyclerview.context,
                DividerItemDecoration.VERTICAL
            )
        )

        val settingsPanel =
            findViewById<ConstraintLayout>(R.id.mainSelectionBottomSheet).findViewById<ConstraintLayout>(
                R.id.phone_settings_panel
            )
        val contactPanel =
            findViewById<ConstraintLayout>(R.id.mainSelectionBottomSheet).findViewById<ConstraintLayout>(
                R.id.phone_contact_us_panel
            )
        val aboutPanel =
            findViewById<ConstraintLayout>(R.id.mainSelectionBottomSheet).findViewById<ConstraintLayout>(
                R.id.phone_about_us_panel
            )
        val moreBackArrow =
            findViewById<ConstraintLayout>(R.id.mainSelectionBottomSheet).findViewById<ImageView>(
                R.id.more_back_arrow
            )
        val moreBack =
            findViewById<ConstraintLayout>(R.id.mainSelectionBottomSheet).findViewById<TextView>(
                R.id.more_back
            )
        // Box shared by the row click handler and both back controls. It names the panel now shown
        // ("settings", "contact" or "about") so workMoreBackButton slides out the right one; it
        // starts empty.
        val currentPanel = Ref.ObjectRef<String>()
        currentPanel.element = ""

        ///End of phone view variables


        billingClient = BillingClient.newBuilder(this)
            .setListener(purchasesUpdatedListener)
            .enablePendingPurchases()
            .build()


        // Starts on the store tab. The checked listener is added further down, so this check runs
        // no navigation, and toggle is already 0 for the store side.
        binding.toggleButtonGroup.check(R.id.storeBtn)


        // Launched on Main because openNavToImportedJob is given the activity; the empty initial
        // value is skipped.
        importedItem.observe(this) {
            if (it != "") {
                CoroutineScope(Dispatchers.Main).launch {
                    openNavToImportedJob(this@FullscreenActivity, it)
                }
            }
        }


        // A null value counts as off.
        dimsBackground.observe(this) {
            val isOn = it ?: false
            if (isOn) {
                binding.backDimLayout.visibility = View.VISIBLE
            } else {
                binding.backDimLayout.visibility = View.GONE
            }
        }

// MARK: - Observing values for navigation

        loggedOutWarning.observe(this) {
            onAccountStateChanged(this@FullscreenActivity, it)
        }



        sharedViewModel.showAlmeLiaSettings.observe(this) {
            onAlmeLiaSettingsChanged(this@FullscreenActivity, it)
        }

        sharedViewModel.showAlmeLiaWarning.observe(this) {
            onAlmeLiaWarningChanged(this@FullscreenActivity, it)
        }


        // Besides the tab colours handled in onMyMusicViewChanged, a true value closes an open PDF
        // viewer and switches the pedal key bindings off.
        sharedViewModel.myMusicViewOn.observe(this) {
            onMyMusicViewChanged(this@FullscreenActivity, it)
            //Used to close PDFViewer
            if (it != null) {
                if (it) {
                    // AlmeLia keyboard bindings are switched off because the viewer is no longer
                    // shown.
                    if (isPdfViewerOpen) {
                        try {
                            dismissItemPopup()
                            isPdfViewerOpen = false
                            coalescedWithKeyboardAlmeLiaHelper?.keyBindingPrefs = AlmeLiaCoalescedKeyboardKey.KeyBindingPrefs.DISABLED
                            coalescedWithKeyboardAlmeLiaHelper?.applyPrefs()
                        } catch (e: Exception) {
                            val errorIs = e.toString()
                            fprintln("error: Main activity pdf opened bug for popup in myMusic pattern title $errorIs")
                        }

                    }
                    // Clearing the flag lets pedal ports turn pages again the next time a viewer
                    // opens.
                    if (almeLiaSwitchMain) {
                        isAlmeLiaKeyOn = false
                    }

                }
            }
        }



        // Only the value 2 acts, closing the popup or phone sheets; consumePurchase posts 2 after
        // a renewal and after a membership that followed a renewal prompt.
        sharedViewModel.membershipRenewalTrigger.observe(this) {
            onDismissRequested(this@FullscreenActivity, it)
        }




        //trigger to create a new folder for the items being copied.
        sharedViewModel.hereDataToCopyIntoNewFolder.observe(this) {
            // Receives the items chosen with the "Create New Folder" row of a folder picker.
            onFolderCreateRequested(this@FullscreenActivity, it)
        }

        //snack bar
        makeSnackBar.observe(this) {
            onSnackbarText(this@FullscreenActivity, it)
        }


        // onResume posts 1 when the login popup was open at pause and 2 when the creation popup
        // was, and the membership button posts 3; triggerDelayJob receives the value on Main.
        sharedViewModel.triggerAccountAction.observe(this) {
            CoroutineScope(Dispatchers.Main).launch {
                triggerDelayJob(it)
            }
        }


        //Call for in-app purchase
        sharedViewModel.initiatePurchase.observe(this) {
            // Every non-null value goes to performPurchase, which ignores it unless initiate is
            // true and no purchase is already running locally.
            onPurchaseRequested(this@FullscreenActivity, it)
        }


//MARK: - Navigation start code

        // handle bottom navigation button clicks
        binding.toggleButtonGroup.addOnButtonCheckedListener { toggleButton, checkedId, isChecked ->
            onToggleChecked(this@FullscreenActivity, toggleButton, checkedId, isChecked)
        }



        ///start of phone settings etc
        binding.accountButton.setOnClickListener {
            // The order matters here: any AlmeLia warning is closed by broadcast first, then the
            // account panel opens, then monitoring starts again after the delay below.
            try {
                if (almeLiaSwitchMain) {

                    // Setting the package limits delivery of the broadcast to receivers inside
                    // this app.
                    val closeAnyActiveWarning = Intent(AlmeLiaManager.CLOSE_THE_WARNING_ACTION).apply {
                        `package` = packageName
                    }
                    sendBroadcast(closeAnyActiveWarning)
                }
                onAccountClicked(this@FullscreenActivity, it)

                if (almeLiaSwitchMain) {
                    // Monitoring starts one second (1000 ms) after the tap. From then on
                    // isAlmeLiaKeyOn is true, so pedal presses stop paging the PDF.
                    Handler(Looper.getMainLooper()).postDelayed({
                        val startAlmeLiaMonitoring = Intent(AlmeLiaManager.START_AIR_TURN_MONITORING).apply {
                            `package` = packageName
                        }
                        sendBroadcast(startAlmeLiaMonitoring)
                        isAlmeLiaKeyOn = true
                    }, 1000)
                }



            } catch (e: Exception) {
                val errorInIs = e.toString()
                fprintln("ERROR: Main Activity issue with bottom account button $errorInIs")
                // Logged and then rethrown, so the failure still reaches the default exception
                // handler.
                throw e
            }

        }

        binding.aboutButton.setOnClickListener {
            onAboutClicked(this@FullscreenActivity, it)
        }

        binding.contactButton.setOnClickListener {
            onContactClicked(this@FullscreenActivity, it)
        }

        binding.settingsButton.setOnClickListener {
            if (almeLiaSwitchMain) {

                val closeAnyActiveWarning = Intent(AlmeLiaManager.CLOSE_THE_WARNING_ACTION).apply {
                    `package` = packageName
                }
                sendBroadcast(closeAnyActiveWarning)
            }

            // Cleared whether or not the switch is on, so pedal ports turn pages again even if the
            // account button's delayed start had set it.
            isAlmeLiaKeyOn = false

            onSettingsClicked(this@FullscreenActivity, it)
        }



        binding.settingsPhoneButton.setOnClickListener {
            // Passes the views found once in onCreate, so every tap reuses them instead of
            // searching the layout again.
            onPhoneSettingsClicked(this@FullscreenActivity, alternateRecyclerview, settingsPanel,
                contactPanel, aboutPanel, moreBackArrow, moreBack, currentPanel, globalSelectionAdapter, it)
        }

        //this is for when phone user clicks download in pdf viewer
        sharedViewModel.webViewLoaded.observe(this) {
            onWebViewLoaded(this@FullscreenActivity, it)
            // True hides the loading overlay and its progress bar, with any failure only logged;
            // false shows both again.
            if (it) {
                try {
                    binding.loadingPdfWebViewProgress.visibility = View.GONE
                    binding.loadingPdfWebView.visibility = View.GONE
                } catch (e: Exception) {
                    val errorIs = e.toString()
                    fprintln("Error: loading on the web view seems to be failed $errorIs")
                }

            } else {
                binding.loadingPdfWebViewProgress.visibility = View.VISIBLE
                binding.loadingPdfWebView.visibility = View.VISIBLE
            }
        }



        //Progress sheet while an API refresh or sync runs.
        apiCallStatus.observe(this) {
            onBottomSheetChanged(this@FullscreenActivity, it)
        }



        isDialogClosed.observe(this) {
            onFullscreenRequested(this@FullscreenActivity, it)
        }


        //trigger to copy the items into the newly created folder
        copyItemsFolderNameTrigger.observe(this) {
            onCopyFolderSelected(this@FullscreenActivity, it)
        }



        updateLocationMainActivity.observe(this) {
            onUpdateLocationRequested(this@FullscreenActivity, it)
        }

    }


    //Bottom sheet buttons for phone
    private fun submitAdapterPhoneSelection(
        globalSelectionAdapter: Ref.ObjectRef<MusicViewerPopupAdapter>,
        context: FullscreenActivity,
        settingsPanel: ConstraintLayout,
        currentPanel: Ref.ObjectRef<String>,
        contactPanel: ConstraintLayout,
        aboutPanel: ConstraintLayout,
        moreBackArrow: ImageView,
        moreBack: TextView,
        phoneRecyclerView: RecyclerView,
        list: MutableList<ItemSelectionList>?
    ) {

        // A null list leaves the RecyclerView untouched. Otherwise every call builds a new
        // adapter, stores it in the shared box and attaches it; the download listener gets
        // NoOpSelectionHandler.
        list?.let {
            phoneRecyclerView.visibility = View.VISIBLE
            fprintln("***Call phone adapter here in main activity!!")
            globalSelectionAdapter.element = MusicViewerPopupAdapter(
                context, ItemClickedListener(
                    SubmitAdapterPhoneSelection(
                        phoneRecyclerView,
                        settingsPanel,
                        currentPanel,
                        contactPanel,
                        context,
                        aboutPanel,
                        moreBackArrow,
                        moreBack
                    )
                ), DownloadClickedListener(
                    NoOpSelectionHandler)
            )
            // element was assigned just above, so the !! cannot throw here.
            globalSelectionAdapter.element!!.addSelectionItems(it)
            phoneRecyclerView.adapter = globalSelectionAdapter.element

        }
    }

    private fun workMoreBackButton(
        currentPanel: Ref.ObjectRef<String>,
        settingsPanel: ConstraintLayout,
        phoneRecyclerView: RecyclerView,
        contactPanel: ConstraintLayout,
        aboutPanel: ConstraintLayout,
        moreBackArrow: ImageView,
        moreBack: TextView
    ) {
        // Slides the panel named in currentPanel out and the list back in. An empty or unknown
        // name slides nothing but still hides both back controls; currentPanel itself is left
        // unchanged.
        if (currentPanel.element == "settings") {
            slideRight(settingsPanel, phoneRecyclerView, false)
        } else if (currentPanel.element == "contact") {
            slideRight(contactPanel, phoneRecyclerView, false)
        } else if (currentPanel.element == "about") {
            slideRight(aboutPanel, phoneRecyclerView, false)
        }
        moreBackArrow.visibility = View.GONE
        moreBack.visibility = View.GONE
    }


    /**
     * State 1 shows the logged-out alert and cancels the ten-minute login check; state 2 logs out
     * with no layout to update. Both put 0 back so the same value does not act twice, and 0 or
     * null does nothing.
     */
    private fun onAccountStateChanged(activity: FullscreenActivity, state: Int?){
        when(state) {
            1 -> {
                getWindowsize(activity)
                createGeneralWarningDialog(activity, "ALERT", "It looks like your account is no longer in place. You will be logged out...", "OK", "loggedout")
                activity.statTimeCounterLoginObj.cancel()
                // Handled: a recreated activity, as after a rotation, is not handed it again.
                loggedOutWarning.value = 0
            }
            2 -> {
                // The source tag "loggedout" is passed on to createLogoutDialog.
                activity.performLogout(workLayout = false, loggedLayout = null, userEmail = null, userPassword = null, "loggedout")
                loggedOutWarning.value = 0
            }
        }
    }

    /**
     * On true the value is first reset to false so that a later observer, for example on a
     * recreated activity, does not open the connection screen again.
     */
    private fun onAlmeLiaSettingsChanged(activity: FullscreenActivity, show: Boolean?){
        fprintln("Observer called for AlmeLia settings $show")
        if(show == true) {
            activity.sharedViewModel.showAlmeLiaSettings.postValue(false)
            // Set before the screen opens so that the later warning of false from
            // onAlmeLiaWarningChanged triggers a reconnect.
            almeLiaActivityCalled = true
            activity.startActivity(Intent(activity, AlmeLiaConnectionActivity::class.java))
        }
    }

    /**
     * Starts true, so a true warning changes nothing until a reconnect has cleared the flag; after
     * that the next true warning only sets it back.
     */
    private var almeLiaWarningAlreadyCalled = true
    private fun onAlmeLiaWarningChanged(activity: FullscreenActivity, warning: Boolean?) {
        fprintln("Observer called for AlmeLia warning $warning")

        // Runs on IO in a fresh scope that is not tied to the activity, so the reconnect can
        // outlive a screen change.
        CoroutineScope(Job() + Dispatchers.IO).launch {
            // Only a warning of false that follows a launch of the AlmeLia connection screen
            // forces a reconnect; both flags are cleared so it happens once per launch.
            if (warning == true && !almeLiaWarningAlreadyCalled) {
                almeLiaWarningAlreadyCalled = true
            } else if ((warning == false) && almeLiaActivityCalled) {
                almeLiaActivityCalled = false
                almeLiaWarningAlreadyCalled = false
                forceAlmeLiaReconnect(activity.sharedViewModel)
            }
        }
    }

    /**
     * True marks My Music as selected and sets toggle to 1; false hides the keyboard, marks the
     * store and sets toggle to 0. Keeping toggle in step tells onToggleChecked which side is
     * showing, and a null value throws.
     */
    private fun onMyMusicViewChanged(
        activity: FullscreenActivity,
        myMusicViewOn: Boolean?
    ) {
        fprintln("Observer called for myMusicViewOn $myMusicViewOn")
        when (myMusicViewOn) {
            true -> {
                activity.binding.myMusicBtn.setBackgroundColor(
                    ContextCompat.getColor(activity.applicationContext, R.color.colorEnabled)
                )
                activity.binding.storeBtn.setBackgroundColor(
                    ContextCompat.getColor(activity.applicationContext, R.color.colorDisabled)
                )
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
            null -> throw NoWhenBranchMatchedException()
        }
    }


    private fun onDismissRequested(activity: FullscreenActivity, request: Int?) {
        when(request) {
            2 -> activity.dismissPopup(true)
        }
    }



    private fun onFolderCreateRequested(activity: FullscreenActivity, list: List<String>?) {

        list?.let {
            fprintln("Create New Folder clicked: $list")
            // An empty list is ignored, so folder creation never starts without items to copy.
            if(list.size > 0) {
                callOnCreateNewFolder(list, activity)
                fprintln("vacistwo")
            }


        }
    }







    private fun onSnackbarText(activity: FullscreenActivity, text: String) {
        // 5000 is the display time in milliseconds; Snackbar.make accepts a custom duration in
        // place of its LENGTH constants.
        val mSnackBar = Snackbar.make(

            activity.binding.root.rootView, //get view
            text, //text to display
            5000
        )
        // Raised to three lines so the longer messages posted to makeSnackBar are not cut short.
        mSnackBar.view.findViewById<TextView>(R.id.snackbar_text).maxLines = 3
        mSnackBar.show()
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

    

    private fun onCopyFolderSelected(activity: FullscreenActivity, folderName: String) {
        // The items come from copyItemsListTrigger; when it holds null nothing is copied.
        copyItemsListTrigger.value?.let { copyItems(it, folderName, activity.application, activity.sharedViewModel) }
    }

    private fun onToggleChecked(
        activity: FullscreenActivity,
        group: MaterialButtonToggleGroup,
        checkedId: Int,
        isChecked: Boolean
    ) {
        fprintln("++PreCheck: $isChecked - $checkedId")

        // Records the root's position on screen into locationMainActivity on every tab event.
        activity.binding.root.getLocationOnScreen(locationMainActivity)

        // The destination label, not its id, decides the route below, so a label renamed in the
        // navigation graph changes this routing.
        val currentFragment = Navigation.findNavController(
            activity,
            R.id.myNavHostFragment
        ).currentDestination?.label
        when(checkedId) {
            R.id.myMusicBtn -> {
                // Only a check event while the store shows moves to My Music; an uncheck, or a
                // check while toggle is already 1, does nothing. When the current screen is not
                // the web view, only toggle changes.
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
                // Any event for storeBtn while toggle is 1 runs this branch. A My Music sub-screen
                // is first left back to MyMusicFragment by its own action, for example
                // MyMusicFoldersFragment by the folders action, and then the action to the web
                // view runs.
                if ((activity.toggle == 1)) {
                    fprintln("currentFragment 1: $currentFragment")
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
                    // This action starts from MyMusicFragment, which is why the sub-screens are
                    // left first.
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


    /**
     * Each of the account, about, contact, settings and phone-settings handlers posts
     * cancelSearchObserver before opening its panel.
     */
    private fun onAccountClicked(activity: FullscreenActivity, view: View) {
        fprintln("Clicked on account?")
        activity.sharedViewModel.cancelSearchObserver.postValue(true)
        activity.triggerAccountLoginPanel(view)
    }



    /**
     * The popup is placed from the button's x and the screen width that getWindowsize has just
     * refreshed in screenDimensions.
     */
    private fun onAboutClicked(activity: FullscreenActivity, view: View) {
        fprintln("Clicked on about us?")
        activity.sharedViewModel.cancelSearchObserver.postValue(true)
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

    /**
     * Opens the phone selection sheet fully expanded with the three-row list, resets every detail
     * panel and wires the close and back controls. Every tap rebuilds the list adapter.
     */
    private fun onPhoneSettingsClicked(
        activity: FullscreenActivity,
        recyclerView: RecyclerView,
        phoneSettingsPanel: ConstraintLayout,
        phoneContactPanel: ConstraintLayout,
        phoneAboutPanel: ConstraintLayout,
        moreBackArrow: ImageView,
        moreBack: TextView,
        lastOptionSelected: Ref.ObjectRef<String>,
        globalSelectionAdapter: Ref.ObjectRef<MusicViewerPopupAdapter>,
        view: View

    ) {
        fprintln("Clicked on fake settings phone button?")
        activity.sharedViewModel.cancelSearchObserver.postValue(true)
        // skipCollapsed makes the sheet go straight from expanded to hidden without stopping at
        // its peek height.
        val behavior = BottomSheetBehavior.from(activity.findViewById<ConstraintLayout>( R.id.mainSelectionBottomSheet ))
        behavior.skipCollapsed = true
        behavior.state = BottomSheetBehavior.STATE_EXPANDED

        // Every open starts from the list: translation is reset in case an earlier slide left it
        // offset, and each detail panel and back control is hidden.
        recyclerView.visibility = View.VISIBLE
        recyclerView.translationX = 0f
        phoneSettingsPanel.visibility = View.GONE
        phoneContactPanel.visibility = View.GONE
        phoneAboutPanel.visibility = View.GONE
        moreBackArrow.visibility = View.GONE
        moreBack.visibility = View.GONE
        // setOnClickListener replaces the listener from the previous open, so taps do not fire
        // twice.
        activity.findViewById<ConstraintLayout>( R.id.mainSelectionBottomSheet ).findViewById<TextView>(R.id.selectionCloseButton).setOnClickListener { _ ->
            fprintln("Clicked close!")
            behavior.state = BottomSheetBehavior.STATE_HIDDEN
            activity.hideKeyboard()
        }
        moreBackArrow.setOnClickListener { _ ->
            fprintln("Clicked More back arrow!")
            workMoreBackButton(lastOptionSelected, phoneSettingsPanel, recyclerView, phoneContactPanel, phoneAboutPanel, moreBackArrow, moreBack)
        }
        moreBack.setOnClickListener { _ ->
            fprintln("Clicked More back!")
            workMoreBackButton(lastOptionSelected, phoneSettingsPanel, recyclerView, phoneContactPanel, phoneAboutPanel, moreBackArrow, moreBack)
        }
        val phoneSellView = activity.findViewById<ConstraintLayout>(R.id.mainSelectionBottomSheet)

        // The settings switches live inside the same sheet, so they are wired again on each open.
        activity.setupSwitchListeners(phoneSellView)

        val mainPopupList = mutableListOf<ItemSelectionList>()
        // Three fixed rows with ids 1 to 3; only the ids and titles differ, all other arguments
        // are the same.
        mainPopupList.add(ItemSelectionList(1L, "Settings & Actions", "", false, 0, false, 0, true, true, false))
        mainPopupList.add(ItemSelectionList(2L, "Contact Us", "", false, 0, false, 0, true, true, false))
        mainPopupList.add(ItemSelectionList(3L, "About", "", false, 0, false, 0, true, true, false))

        submitAdapterPhoneSelection(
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


    /**
     * Only true acts: it hides the keyboard, starts the one-minute refresh timer and runs
     * webViewCoroutine on IO in a fresh scope.
     */
    private fun onWebViewLoaded(activity: FullscreenActivity, loaded: Boolean) {

        if (loaded) {
            fprintln("Webview loaded!!")
            activity.hideKeyboard()
            activity.startTimeCounter()
            CoroutineScope(Job() + Dispatchers.IO).launch {
                activity.webViewCoroutine()
            }
        }
    }

    /**
     * Any value other than true, null included, hides the progress sheet; true shows it collapsed
     * at its peek height.
     */
    private fun onBottomSheetChanged(activity: FullscreenActivity, show: Boolean?) {
        fprintln("Bottomsheet $show")
        val behavior = BottomSheetBehavior.from(activity.findViewById<ConstraintLayout>( R.id.progressBottomSheet ))
        if((show == true)) {
            behavior.state = BottomSheetBehavior.STATE_COLLAPSED
        }else{
            behavior.state = BottomSheetBehavior.STATE_HIDDEN
        }

    }


    /**
     * True applies full screen again and resets the value to false, so the work runs once per
     * closed dialog.
     */
    private fun onFullscreenRequested(activity: FullscreenActivity, requested: Boolean?) {
        when(requested){
            true -> {
                activity.setFullScreen()
                isDialogClosed.postValue(false)
            }
            else -> {}
        }
    }


    /**
     * True refreshes locationMainActivity from the root view and resets the value to false so it
     * runs once per request.
     */
    private fun onUpdateLocationRequested(activity: FullscreenActivity, requested: Boolean?) {
        when(requested){
            true -> {
                activity.binding.root.getLocationOnScreen(locationMainActivity)
                updateLocationMainActivity.postValue(false)
            }
            else -> {}
        }
    }


     /**
      * Runs after onCreate and any state restore, once the layout exists, so full screen and the
      * hidden sheets are in place before the first onResume.
      */
     override fun onPostCreate(savedInstanceState: Bundle?) {
         super.onPostCreate(savedInstanceState)

         setFullScreen()
         hideBottomSheets()
    }

    /**
     * Releases what onResume sets up: the sync runnable and both timers. It also remembers which
     * account popup was open.
     */
    override fun onPause() {
        super.onPause()
        fprintln("On pause??")
        fprintln("almeLiaActivityCalled: "+almeLiaActivityCalled)

        // The popup states are copied so that onResume can reopen the login or creation panel that
        // was showing when the activity left the foreground.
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

        // Removes the five-minute sync runnable; onResume posts a new one through
        // synchBackgroundStart.
        if (runnableCallbackFlag) {
            handler.removeCallbacks(runnable)
            runnableCallbackFlag = false

        }
        // Both timers stop while paused; onResume starts the login timer every time and the
        // refresh timer only when it was running.
        startTimeCounterObj.cancel()
        statTimeCounterLoginObj.cancel()
    }

    override fun onResume() {
        super.onResume()
        fprintln("Main Activity onResume Called. loginPopupOpenResume: "+loginPopupOpenResume+" - almeLiaActivityCalled: "+almeLiaActivityCalled)
        // Cleared on every resume, so only a false warning that arrives while the connection
        // screen is in front triggers a reconnect.
        almeLiaActivityCalled = false
        // Dialogs are allowed again once the activity is resumed; payError checks this flag.
        mHasSaveInstanceState = false

       // At most one panel is reopened, with login winning over creation, and each flag is cleared
       // as it is used.
       if (loginPopupOpenResume) {
           loginPopupOpenResume = false
           sharedViewModel.triggerAccountAction.postValue(1)
       }
       else if (creationPopupOpenResume){
           creationPopupOpenResume = false
           sharedViewModel.triggerAccountAction.postValue(2)
       }
        // Reads the intent that created the activity; a url extra there is applied again on every
        // resume.
        val intent = getIntent()
        var stringExtra = intent.getStringExtra("url")
        fprintln("From notification url in main activity: "+stringExtra+" - intent_o: "+intent)
        if (stringExtra != null) {
           notificationUrl = stringExtra
        }
        // Detaches the viewer sheet's current callback, so an OpenMusicItemCallback left from a
        // viewer open before the pause stops receiving state changes.
        musicViewerBottomSheetHere.removeBottomSheetCallback(callBackObjHere)


        // The flag inside workOpenTransactionsServer keeps this from starting a second loop when
        // one is already running.
        workOpenTransactionsServer()

        // All database and network steps run on IO in a fresh scope; any exception is logged and
        // the remaining steps are skipped.
        CoroutineScope(Job() + Dispatchers.IO).launch {
            try {
                // A null result means there is no preferences row yet, so this is the first launch
                // and a row is created holding the current time in seconds.
                val firstLaunchTempo = database.checkAppPrefs()
                if (firstLaunchTempo == null) {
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
                    fprintln("firstLaunchTempo: "+firstLaunchTempo)

                    val reviewTriggerCountLong = database.checkReviewTrgCount()
                    val reviewDoneVal = database.checkReviewDone()
                    // firstLaunchTempo is the first-launch time in epoch seconds. 60*60*24*7 = 604800,
                    // so a first launch at 1,000,000 qualifies once now passes 1,604,800.
                    val oneWeekAfterFirstLaunch = firstLaunchTempo + 60*60*24*7

                    // The invitation needs a done value of 0, more than 10 counted resumes and a
                    // week since first launch. Example: count 11 and first launch 1,000,000 with
                    // now 1,700,000 show it after 10 s; any resume that does not show it
                    // increments the count.
                    if (reviewDoneVal == 0 && reviewTriggerCountLong > 10 &&  oneWeekAfterFirstLaunch < (System.currentTimeMillis() / 1000)) { //7 days to pass
                        delay(10000)
                        getWindowsize(this@FullscreenActivity)
                        createReviewInvitationDialog(applicationContext, this@FullscreenActivity)
                    }
                    else {
                        database.incrReviewTrgCount()
                    }

                    // The push token is sent only while the database says it was not stored yet,
                    // and an empty token is skipped.
                    if(database.checkFirebaseStoredToken() != true){
                        val strToken = database.checkFirebaseToken()
                        if (strToken != "") {
                            storeTokenOnServer(strToken, applicationContext)
                        }
                    }
                }
            // These steps run on every resume, first launch included, after the preferences check.
            loadUserInfo()

            triggerSync(applicationContext, listOf())

             // Posts a fresh five-minute sync runnable to replace the one onPause removed.
             synchBackgroundStart()
             checkAlmeLiaBtWarn()

            fprintln("Loaduserinfo in resume and other stuff done... almeLiaSwitchMain: "+almeLiaSwitchMain)

            // Missed purchases are looked for only for logged-in users, and only when no purchase
            // request with initiate true is pending in the view model.
            if (isUserLogged) {
                var intPurVal = sharedViewModel.initiatePurchase.value
                if (sharedViewModel.initiatePurchase.value == null || intPurVal?.initiate != true) {
                   fprintln("*=*=*=Check Consumed on resume!")
                    // justCheck and firstCall are handed unchanged to PayConnectionListener.
                    startPayConnection(justCheck = true, firstCall = true)
                }
            }

            updateInfoViaAPI(applicationContext)

            }
            catch(e:Exception){
                fprintln("Failure in appPrefsJob: "+e.message)
            }
        }
        // The login timer restarts from ten minutes on every resume.
        startTimeCounterLogin()

        if (startTimeCounterRunning) {
            startTimeCounter()
        }
       setFullScreen()
    }

    /**
     * Only the port subscription is released here; the handler's sync runnable is removed in
     * onPause.
     */
    override fun onDestroy() {


        digitalStateDisposable?.dispose()
        super.onDestroy()

    }

    /**
     * Runs instead of a recreate only for configuration changes the manifest declares as handled;
     * the Bluetooth keyboard warning is checked again and the helper is informed.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        fprintln("AlmeLia onConfigurationChanged?")
        checkAlmeLiaBtWarn()
        coalescedWithKeyboardAlmeLiaHelper?.onConfigurationChanged()
    }

    /**
     * With the AlmeLia switch off, keys get the default handling. With it on, D-pad up and down
     * turn pages while the viewer is open, then the event goes to AlmeLiaMockClient and, if not
     * consumed there, to the helper.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if(almeLiaSwitchMain) {
            fprintln("AlmeLia keydown? "+keyCode+" - "+event)
            isAlmeLiaKeyDownDone = true
            if (almeLiaSwitchMain && isPdfViewerOpen) { //Only when pdf viewing
                // KEYCODE_DPAD_UP and KEYCODE_DPAD_DOWN page only while the
                // PDF viewer is open.
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                // Stays true until onKeyUp clears it, so port events do not also turn a page
                // during this press.
                isAlmeLiaKeyOn = true
                    when (keyCode) {
                        KeyEvent.KEYCODE_DPAD_UP -> {
                            pdfGesture.postValue("flingBackwards")
                            fprintln("AlmeLia backwards from key!")
                        }
                        KeyEvent.KEYCODE_DPAD_DOWN -> {
                            pdfGesture.postValue("flingForward")
                            fprintln("AlmeLia forward from key!")
                        }
                    }
                }
            }
            // startTracking lets the framework follow this key for a long press and deliver the
            // matching key-up as tracked.
            event?.startTracking()
            // A port key presses the mock pedals' port, which comes back through the helper's port
            // stream (muted above for the D-pad keys); only other keys go to the helper, which needs
            // the event's device. The helper is assumed non-null whenever almeLiaSwitchMain is on.
            return AlmeLiaMockClient.onKeyDown(keyCode, event) || (event != null && coalescedWithKeyboardAlmeLiaHelper!!.onKeyDown(keyCode, event))
        }
        
        return super.onKeyDown(keyCode, event)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        if(almeLiaSwitchMain) {
            fprintln("AlmeLia keyup? -----------------------------------")
            // Pages from the key-up only when no key-down was recorded. Example: DPAD_DOWN down
            // and up turn one page, from the down; an up with no matching down turns the page
            // here.
            if (!isAlmeLiaKeyDownDone) {
                if (almeLiaSwitchMain && isPdfViewerOpen) { //Only when pdf viewing
                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    isAlmeLiaKeyOn = true
                        when (keyCode) {
                            KeyEvent.KEYCODE_DPAD_UP -> {
                                pdfGesture.postValue("flingBackwards")
                                fprintln("AlmeLia backwards from keyup!")
                            }
                            KeyEvent.KEYCODE_DPAD_DOWN -> {
                                pdfGesture.postValue("flingForward")
                                fprintln("AlmeLia forward from keyup!")
                            }
                        }
                    }
                }
            }
            // Both flags are cleared on every key-up while the switch is on, so port events turn
            // pages again.
            isAlmeLiaKeyOn = false
            isAlmeLiaKeyDownDone = false

            return AlmeLiaMockClient.onKeyUp(keyCode, event) || (event != null && coalescedWithKeyboardAlmeLiaHelper!!.onKeyUp(keyCode, event))
        }
        else {
            fprintln("FF: Keyup??")

        }
        return super.onKeyUp(keyCode, event)
    }

    /**
     * Hides all six layout bottom sheets. It also puts the real behavior into
     * musicViewerBottomSheetHere in place of its placeholder, and dismissPopup(true) calls it on
     * phone to close whichever sheet is open.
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


    /**
     * Lets content draw behind the system bars and hides the status and navigation bars, which a
     * swipe shows for a moment. It is applied after creation, on resume, on focus gain and after
     * popups close.
     */
    private fun setFullScreen() {
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val windowInsetsController =
            WindowInsetsControllerCompat(window, binding.root)
        windowInsetsController.let {
            it.hide(WindowInsetsCompat.Type.statusBars() or WindowInsetsCompat.Type.navigationBars())
            it.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        }
    }

    /**
     * Offers a folder picker for copying the given item ids: a bottom sheet on phone and an
     * anchored popup on tablet. positions[0] is the anchor's screen x, and fromSharingButton
     * anchors the popup 70 dp below the top with the shared dim flag, otherwise at the bottom.
     */
    fun copyItemsMain(
        items: List<String>,
        positions: IntArray,
        fromSharingButton: Boolean,
        optionChoose: Boolean
    ) {
        fprintln("copyItemsMain!")
        // The views are touched right after the folder query, so the coroutine runs on Main; any
        // failure is logged and no picker appears.
        CoroutineScope(Job() + Dispatchers.Main).launch {
            try {
                val listOfFolders = getDatabase().getCustomFolders() ?: emptyList()
                // Any earlier selection popup is closed first.
                dismissPopup(false)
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
                    // uid 100000 marks the extra "Create New Folder" row added after the real
                    // folders, and the click handler tests for that uid.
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
                    // selectedItem carries the last clicked position from picker to picker and is
                    // passed to the adapter as the current selection.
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
                            // The create row hands the items to the view model, whose observer
                            // starts folder creation; any other row copies them into that folder
                            // by name.
                            if (item.uid == 100000L) {
                                fprintln("CLICKED?! items: $items")
                                sharedViewModel.hereDataToCopyIntoNewFolder.value =
                                    items
                            } else {
                                CoroutineScope(Job() + Dispatchers.Main).launch {
                                    copyItems(items, item.folder_name, application, sharedViewModel)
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
                    // The subtraction treats x as an offset from the window's horizontal middle.
                    // Example: an anchor at 900 in a 1200 px window gives 300 px plus 25 dp.
                    val halfWindowWidth = (instance?.window?.decorView?.right)!! / 2
                    val popupX = positions[0] - halfWindowWidth + toPx(25)
                    val popupGravity = if (fromSharingButton) {
                        Gravity.TOP
                    } else {
                        Gravity.BOTTOM
                    }
                    selectionPopup?.showAtLocation(
                        findViewById<LinearLayout>(R.id.fullscreen_content),
                        popupGravity,
                        popupX,
                        if (fromSharingButton) toPx(70) else 0
                    )

                    // Closing undoes the dim set below: the shared flag for the sharing button,
                    // the overlay itself otherwise, and then full screen is applied again.
                    selectionPopup?.setOnDismissListener {
                        if (fromSharingButton) {
                            dimsBackground.value = false
                        } else {
                            binding.backDimLayout.visibility = View.GONE
                        }
                        fprintln("Dismissed???")
                        setFullScreen()
                    }
                    // The sharing path dims through dimsBackground, whose observer shows
                    // backDimLayout; the other path clears that flag and shows the overlay
                    // directly.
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

    /**
     * Expands the viewer sheet without dragging or a collapsed stop and attaches an
     * OpenMusicItemCallback for this item. The close-button observer is replaced on every call, so
     * it always dismisses the latest item.
     */
    fun openMusicItem(
        itemId: String, triggerViewer: Boolean
    ) {
        fprintln("////openMusicItem called!")
        musicViewerBottomSheetHere =
            BottomSheetBehavior.from(findViewById<ConstraintLayout>(R.id.musicViewerBottomSheet))
        musicViewerBottomSheetHere.isDraggable = false
        musicViewerBottomSheetHere.skipCollapsed = true
        musicViewerBottomSheetHere.state = BottomSheetBehavior.STATE_EXPANDED
        callBackObjHere = OpenMusicItemCallback(triggerViewer, itemId, this)
        musicViewerBottomSheetHere.addBottomSheetCallback(callBackObjHere)

        // Removing the old observer first keeps repeated opens from piling up observers that would
        // each call dismissItemPopup.
        sharedViewModel.musicViewerOnCloseButton.removeObservers(this)
        sharedViewModel.musicViewerOnCloseButton.observe(this) {
            if (it == true) {
                fprintln("Close button clicked inside activity! Item closed: $itemId")
                dismissItemPopup()
            }
        }

    }

    /**
     * Clears the viewer flags, hides the sheet, detaches the item callback and posts false, so the
     * close button's true does not act again.
     */
    private fun dismissItemPopup() {
        viewerBtClicked = true
        isPdfViewerOpen = false
        musicViewerBottomSheetHere.state = BottomSheetBehavior.STATE_HIDDEN
        musicViewerBottomSheetHere.removeBottomSheetCallback(callBackObjHere)
        sharedViewModel.musicViewerOnCloseButton.postValue(false)
        cleanupNotAuthorizedStuff()
    }

    /**
     * On phone with phoneSheetToClose true, every bottom sheet is hidden and the popup is left
     * alone. Otherwise the selection popup is dismissed if showing, the overlay hidden and the
     * field cleared even when the popup was no longer showing.
     */
    fun dismissPopup(phoneSheetToClose: Boolean) {
        if (phoneSheetToClose) {
            if (sharedViewModel.myMusicUsedLayout.value == false) {
                hideBottomSheets()
                return
            }
        }
        val popup = selectionPopup
        if (popup != null) {
            if (popup.isShowing) {
                popup.dismiss()
                binding.backDimLayout.visibility = View.GONE
            }
            selectionPopup = null
        }
    }

    /**
     * Gaining focus reapplies full screen on this window; losing it pushes the flags to the newest
     * window through setFlagsOnThePeekView.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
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
     * Reaches the root view of the most recently added window through reflection on the
     * framework's WindowManagerGlobal, applies the immersive flags to it and keeps them there. Any
     * reflective failure is printed and ignored.
     */
    @Suppress("UNCHECKED_CAST")
    fun setFlagsOnThePeekView() {
        try {
            // Get the global window manager and the last view it holds
            val windowManager = Class.forName("android.view.WindowManagerGlobal")
            val getInstanceMethod = windowManager.getMethod("getInstance")
            val windowManagerGlobal = getInstanceMethod.invoke(null)

            val viewsField: Field = windowManager.getDeclaredField("mViews")
            viewsField.isAccessible = true
            val windowsArray: ArrayList<View> =
                viewsField.get(windowManagerGlobal) as ArrayList<View>

            // last() throws NoSuchElementException on an empty list, which the catch below
            // absorbs.
            val windowPeerView: View = windowsArray.last()

            windowPeerView.systemUiVisibility = getFLAGS()
            // Applies the flags again whenever the system changes this view's visibility, so the
            // bars hide once more after being swiped in.
            windowPeerView.setOnSystemUiVisibilityChangeListener {
                windowPeerView.systemUiVisibility = getFLAGS()
            }
            // The controller is built for this activity's window but with the newest window's root
            // view.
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
        val popupView = inflater.inflate(R.layout.list_folder_selection_layout, null)
        // Only "top" swaps in the arrow background; any other value keeps the layout's own.
        if (position == "top") {
            popupView.findViewById<ConstraintLayout>(R.id.selectionLayout)
                .background =
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.popup_top_arrow_share,
                    null
                )
        }
        val recyclerView = popupView.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.addItemDecoration(
            DividerItemDecoration(
                recyclerView.context,
                DividerItemDecoration.VERTICAL
            )
        )
        val adapter = MyMusicFoldersSelectionAdapter(this)
        popupView.findViewById<TextView>(R.id.chooseFolder)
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
        popupView.findViewById<View>(R.id.chooseFolderLine)
            .apply { this.visibility = View.VISIBLE }

        // The same extra create row with uid 100000 as the phone sheet in copyItemsMain, handled
        // the same way on click.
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
                        copyItems(items, item.folder_name, application, sharedViewModel)
                    }
                }
            }

        })
        fprintln("Is fullscreensiwtch here?")
        // The popup view carries the legacy immersive flags itself so its window keeps the bars
        // hidden.
        popupView.systemUiVisibility = (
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
        return PopupWindow(popupView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Whenever the activity is no longer visible, the selection popup is closed or, on phone,
     * every bottom sheet is hidden.
     */
    override fun onStop() {
        super.onStop()
        dismissPopup(true)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        mHasSaveInstanceState = true
        super.onSaveInstanceState(outState)
    }


    /**
     * Marks the timer as running before starting it, so onResume can start it again after a pause.
     */
    fun startTimeCounter(){
        startTimeCounterRunning = true
        startTimeCounterObj.start()
    }

    fun startTimeCounterLogin(){
        statTimeCounterLoginObj.start()
    }

    /**
     * Phone account UI in bottom sheets: either the membership sheet with its web page, or the
     * account sheet with its four close buttons and the account panel set up for phone.
     */
    @SuppressLint("ClickableViewAccessibility")
    internal fun makeMainPopupSheetAccount(isMembershipLearn: Boolean, isAccountCreation: Boolean){

        if(isMembershipLearn){

            val membershipLearnBottomSheet = findViewById<ConstraintLayout>(R.id.membership_learn_layout)
            val behaviour = BottomSheetBehavior.from(membershipLearnBottomSheet)
            // The callback acts only on phone: a drag that starts while the page is scrolled down
            // snaps the sheet back to expanded, so only a drag with the page at the top can move
            // it.
            behaviour.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {

                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    if(sharedViewModel.myMusicUsedLayout.value == false){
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
            behaviour.skipCollapsed = true
            behaviour.state = BottomSheetBehavior.STATE_EXPANDED

            val layout = findViewById<ConstraintLayout>(R.id.membership_learn_layout)
            val rootViewInstance = layout.rootView
            // The window's root view is passed so setupMembershipLearn can find the web view by
            // id.
            setupMembershipLearn(rootViewInstance)
        }else{

            val item = findViewById<ConstraintLayout>(R.id.phonePanelBottomSheet)
            val behavior = BottomSheetBehavior.from(item)
            behavior.skipCollapsed = true
            behavior.state = BottomSheetBehavior.STATE_EXPANDED

            // Buttons 1 and 3 also clear both popup-open flags, so onResume does not reopen a
            // panel; buttons 2 and 4 only hide the sheet.
            item.findViewById<TextView>(R.id.panelCloseButton1).setOnClickListener {
                fprintln("Clicked close login screen!")
                loginPopupOpen = false
                creationPopupOpen = false
                hideKeyboard(this)
                behavior.state = BottomSheetBehavior.STATE_HIDDEN
            }

            item.findViewById<TextView>(R.id.panelCloseButton2).setOnClickListener {
                hideKeyboard(this)
                behavior.state = BottomSheetBehavior.STATE_HIDDEN
            }

            item.findViewById<TextView>(R.id.panelCloseButton3).setOnClickListener {
                fprintln("Clicked close account creation screen!")
                creationPopupOpen = false
                loginPopupOpen = false
                hideKeyboard(this)
                behavior.state = BottomSheetBehavior.STATE_HIDDEN
            }

            item.findViewById<TextView>(R.id.panelCloseButton4).setOnClickListener {
                hideKeyboard(this)
                behavior.state = BottomSheetBehavior.STATE_HIDDEN
            }


            // item is the phonePanelBottomSheet itself, and View.findViewById also matches the
            // view it is called on, so this returns the same layout.
            val phoneDoneLayout = item.findViewById<ConstraintLayout>(R.id.phonePanelBottomSheet)
            phoneDoneLayout.setPadding(toPx(10),toPx(10),toPx(10),toPx(10))

            item.findViewById<ConstraintLayout>(R.id.phone_account_panel).visibility = View.VISIBLE

            // isPhone true shows the close buttons and sets the contact message height for phone;
            // displayAccountPanel false opens the login or logged-in view.
            setupAccountPanel(item,true,false)
        }
    }

    /**
     * Replaces any current popup with popUp, dims the background and shows it 40 dp from the top.
     * x is pos minus half of rightBorder plus 25 dp, with 1220 used when pos is null: pos 1000 and
     * rightBorder 1600 give 200 px plus 25 dp.
     */
    fun makeMainPopup(popUp: PopupWindow?,pos: Int?, rightBorder : Int) {
        dismissPopup(false)
        selectionPopup = popUp
        selectionPopup?.isOutsideTouchable = true
        selectionPopup?.isFocusable = true
        // A transparent drawable keeps the inflated layout's own background visible; older
        // PopupWindow releases only close on an outside touch when a background is set.
        selectionPopup?.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(this, android.R.color.transparent)))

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
        // Closing hides the overlay, clears both popup-open flags and the keyboard, and puts the
        // legacy immersive flags back on the root.
        selectionPopup?.setOnDismissListener {
            backdim.visibility = View.GONE
            fprintln("Dismissed general popup activity???")
            loginPopupOpen = false
            creationPopupOpen = false
            hideKeyboard(this)
            binding.root.systemUiVisibility =
                (SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        or SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        or SYSTEM_UI_FLAG_FULLSCREEN
                        or SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        or SYSTEM_UI_FLAG_LOW_PROFILE)
        }

        backdim.visibility = View.VISIBLE
    }

    /**
     * Maps a panel name to its layout and the id of that layout's root, inflates it and wires it
     * for that panel. Any unknown name, "account" and "create-account" included, uses the account
     * layout.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    internal fun mainPopup(whichLayout : String): PopupWindow {
        val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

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

        // Inflated against fullscreen_content so it gets matching layout params, but not attached;
        // the PopupWindow hosts it.
        val customView = inflater.inflate(factoryLayout, binding.root.findViewById<ViewGroup>(R.id.fullscreen_content), false)

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {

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
                // The web view takes the full screen height and at most 800 dp of width: a 1000 dp
                // wide screen gets 800 dp in px, a 600 dp one its whole width.
                val membershipWebView = customView.findViewById<WebView>(inflaterLayout)
                getWindowsize(instance as FragmentActivity)
                val width = screenDimensions.right
                val height = screenDimensions.bottom
                val widthInDp = width.toDp()
                val heightInDp = height.toDp()
                fprintln("screenHeightDp>>>: $heightInDp")
                if(widthInDp < 800){
                    membershipWebView.layoutParams.width = width
                }else{
                    membershipWebView.layoutParams.width = toPx(800)
                }
                membershipWebView.layoutParams.height = height
                setupMembershipLearn(customView)
            }
        }

        // Same legacy immersive flags as the other popups, set on the content view.
        customView.systemUiVisibility =
            (SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    or SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or SYSTEM_UI_FLAG_FULLSCREEN
                    or SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or SYSTEM_UI_FLAG_LOW_PROFILE)

        return PopupWindow(customView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Phone gets the account bottom sheet; tablet gets a popup placed from the tapped view's x.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    fun triggerAccountLoginPanel(it: View) {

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

    /**
     * Shows the logout dialog and acts on its answer through logoutDialogResult. A value of 0 or
     * less does nothing; 2 also resets the local settings and removes contents; any positive value
     * resets the session and logs the user out in the database. The old observer is removed first
     * so earlier dialogs do not act again.
     */
    fun performLogout(
        workLayout: Boolean,
        loggedLayout: ConstraintLayout?,
        userEmail: TextInputEditText?,
        userPassword: TextInputEditText?,
        source : String
    ){

        logoutDialogResult.removeObservers(this)
        logoutDialogResult.observe(this) {
            if (it > 0) {

                if (it == 2) {
                    // Full logout: reset the synced and local display settings and remove the local contents
                    fprintln("Remove contents here...")
                    // Full logout resets: every toggle off, dimming 0 and the vertical scroll
                    // duration back to 70.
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

                    // performLogoutCoroutine runs on IO without being awaited; the folder flags
                    // below are cleared right away.
                    CoroutineScope(Job() + Dispatchers.IO).launch {
                        performLogoutCoroutine(this@FullscreenActivity)
                    }
                    purchasedFolderExists = false
                    importedFolderExists = false
                }

                // Set isUserLogged = false and reset the user's session state
                isUserLogged = false
                userLoggedEmail = ""
                isUserActiveMember = false
                userExpirationDate = ""
                isUserMember = false
                syncTimeStamp = 0
                syncIsMainAutoSyncOn = false
                syncIsAutoSyncOn = false
                autoSyncStopped = true

                // workLayout true comes from the logout button: the login form shows again with
                // the last email filled in, an empty password, focus on it and the keyboard up.
                if (workLayout) {
                    loginLayout?.visibility = View.VISIBLE
                    loggedLayout?.visibility = View.GONE
                    userEmail?.setText(lastUserEmail)
                    userPassword?.setText("")
                    userPassword?.requestFocus()
                    showKeyboard(this)
                }

                // The database logout runs for every positive answer; failures are only logged.
                CoroutineScope(Job() + Dispatchers.IO).launch {
                    try {
                        database.logOutUserDatabase()
                    }catch (e: Exception){
                        fprintln("Failure Logout User Info Coroutine: ${e.message}")
                    }
                }
            }
        }

        // The dialog is created after the observer is in place, so its answer cannot arrive
        // unobserved.
        getWindowsize(this)
        createLogoutDialog(this,source)
    }

    fun setupAboutUsPanel(view: View) {
        val appVersion = view.findViewById<TextView>(R.id.app_version)
        appVersion.text = "Version ${com.zenvifen.vsheetmusic.appVersion}"
        val copyrights = view.findViewById<TextView>(R.id.app_copyrights)
        val currentYear = Year.now().value
        val copyrigthsText = "©1999-$currentYear Acme Scores Ltd."
        copyrights.text = copyrigthsText

        val vsmWebSite = view.findViewById<TextView>(R.id.virtual_sheet_music_url)
        vsmWebSite.setOnClickListener {
            initiateChromeCall(
                "https://www.acme-scores.example/",
                this@FullscreenActivity
            )
        }
    }

    /**
     * Wires one inflated account layout with login, logged-in, registration and contact parts. The
     * first part shown depends on state: logged-in users see their status, displayAccountPanel
     * opens registration, and anyone else gets the login form with the email filled in.
     */
    fun setupAccountPanel(
        view: View,
        isPhone: Boolean,
        displayAccountPanel: Boolean
    ) {

        val email: TextInputEditText = view.findViewById(R.id.user_email)
        val password: TextInputEditText = view.findViewById(R.id.user_password)

        val loginButton = view.findViewById(R.id.btn_login) as Button
        val createAccount = view.findViewById(R.id.create_account) as TextView
        val passwordReminder = view.findViewById(R.id.recover_password) as TextView
        val contactUs = view.findViewById(R.id.contact_us) as TextView
        val backRegistration = view.findViewById(R.id.registration_back_arrow) as ImageView
        val registrationBack =
            view.findViewById(R.id.registration_back) as TextView
        val passwordWarning = view.findViewById(R.id.password_warning) as TextView
        val btn_logout = view.findViewById(R.id.btn_logout) as TextView
        // Stored in fields because performLogout shows loginLayout again after a logout.
        loginLayout = view.findViewById(R.id.account_layout_login)
        val loggedLayout = view.findViewById(R.id.account_layout_logged) as ConstraintLayout
        registrationLayout =
            view.findViewById(R.id.account_layout_registration)
        val contactLayout = view.findViewById(R.id.account_layout_contact) as ConstraintLayout
        val contactBackArrow = view.findViewById(R.id.contact_back_arrow) as ImageView
        val contactBack = view.findViewById(R.id.contact_back) as TextView
        val btnMembership = view.findViewById(R.id.btn_membership) as TextView
        val loginErrors = view.findViewById<TextView>(R.id.login_errors)
        val contactSubmit = view.findViewById(R.id.btn_contact) as TextView
        // Starts as lastUserEmail and follows the email field through afterTextChanged, so the
        // password reminder uses the latest text.
        var emailCheck = lastUserEmail //dynamic
        val linkAccountExpired = view.findViewById(R.id.btn_account_expired_invitation) as TextView
        if (isPhone) {
            val contactMessage = view.findViewById<EditText>(R.id.contact_message)
            contactMessage.layoutParams.height = toPx(100)
            view.findViewById<TextView>(R.id.panelCloseButton1).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.panelCloseButton2).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.panelCloseButton3).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.panelCloseButton4).visibility = View.VISIBLE
        }

        btn_logout.setOnClickListener {
            fprintln("OK clicked logout button!")
            performLogout(true, loggedLayout, email, password, "logoutbutton")
        }

        if (isUserLogged) {
            // The flags become the "1" and "0" strings setUserLogged expects.
            val activeFlag = if (isUserActiveMember) "1" else "0"
            val memberFlag = if (isUserMember) "1" else "0"
            fprintln("ZOCCOLO!!")
            setUserLogged(
                memberFlag,
                activeFlag,
                userLoggedEmail,
                userExpirationDate,
                view
            )
            // Posting false hides the progress sheet through onBottomSheetChanged.
            apiCallStatus.postValue(false)
        } else if (displayAccountPanel) { //display "create account" screen
            slideLeft(loginLayout, registrationLayout)
            setupCreateAccount(view)
        } else {
            loginLayout?.visibility = View.VISIBLE
            loggedLayout.visibility = View.GONE
            loginPopupOpen = true
            creationPopupOpen = false
            fprintln("loginPopupOpen TRUE HERE!!")
            // Prefill order: lastUserEmailLogin first, then lastUserEmail, otherwise the field
            // stays empty.
            if (lastUserEmailLogin != "")
                email.setText(lastUserEmailLogin)
            else {
                if (lastUserEmail != "") {
                    email.setText(lastUserEmail)
                }
            }
            // A valid known email moves focus to the password; otherwise the email field gets
            // focus and showAlmeLiaWarning is posted true.
            if (lastUserEmail != "" && isValidEmail(lastUserEmail)) {
                password.requestFocus()
                passwordReminder.setTextColor(
                    ContextCompat.getColor(
                        FullscreenActivity.applicationContext(),
                        R.color.vsm_links_dark
                    )
                )
            } else {
                fprintln("Focus email??!")
                email.requestFocus()
                sharedViewModel.showAlmeLiaWarning.postValue(true)

            }
            showKeyboard(this)
        }

        loginButton.setOnClickListener {
            fprintln("OK clicked login button!")
            workLogin(email.text.toString(), password.text.toString(), view, this)
        }
        linkAccountExpired.setOnClickListener {
            fprintln("Clicked on renewal button!")
            initiateMembership()
        }
        createAccount.setOnClickListener {
            fprintln("OK clicked create account button!")
            slideLeft(loginLayout, registrationLayout)
            setupCreateAccount(view)
        }
        passwordReminder.setOnClickListener {
            // Only a valid address is sent; an invalid or empty one is ignored without a message.
            if (isValidEmail(emailCheck)) {
                fprintln("OK! proceed with password reminder job...")
                passwordReminder(emailCheck, view)
            }
        }
        contactUs.setOnClickListener {
            fprintln("OK clicked contact us button!")
            slideLeft(loginLayout, contactLayout)
            setupContactUs(view)
        }
        contactBackArrow.setOnClickListener {
            fprintln("Clicked on back arrow contact!")
            slideRight(contactLayout, loginLayout, false)
        }
        contactBack.setOnClickListener {
            fprintln("Clicked on back button contact!")
            slideRight(contactLayout, loginLayout, false)
        }
        backRegistration.setOnClickListener {
            fprintln("Clicked on back arrow!")
            slideRight(registrationLayout, loginLayout, false)
        }
        registrationBack.setOnClickListener {
            fprintln("Clicked on back button!")
            loginPopupOpen =
                true
            creationPopupOpen = false
            slideRight(registrationLayout, loginLayout, false)
        }
        contactSubmit.setOnClickListener {
            fprintln("Submit contact form but check it first!")
            submitContactForm(view)
        }
        btnMembership.setOnClickListener {
            fprintln("OK clicked Membership button!")
            sharedViewModel.triggerAccountAction.postValue(3)

        }
        // Enter on key-up submits only while the login button is clickable; password edits set
        // that from both fields being non-empty, and workLogin clears it while a login runs.
        email.setOnKeyListener(
            { _, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_ENTER &&
                    event.action == KeyEvent.ACTION_UP && loginButton.isClickable
                ) {
                    fprintln("Enter pressed for email??")
                    // Submitting from this field also saves the email as lastUserEmail first.
                    lastUserEmail = email.text.toString()
                    workLogin(email.text.toString(), password.text.toString(), view, this)
                    true
                } else
                    false
            })
        email.afterTextChanged { _ ->
            fprintln("Rejuiggle on email: ${email.text}")
            loginErrors.visibility = View.GONE
            emailCheck = email.text.toString() //dynamic...
            fprintln("Email changed focus after! -- $emailCheck")
            if (emailCheck != "" && !isValidEmail(emailCheck)) {
                passwordWarning.text = "E-Mail address looks wrong"
                passwordWarning.visibility = View.VISIBLE
            } else {
                passwordWarning.visibility = View.GONE
            }
        }
        // Setting the text to itself fires the afterTextChanged watcher, so emailCheck and the
        // warning are refreshed when focus arrives or leaves.
        email.onFocusChangeListener =
            View.OnFocusChangeListener { _, _ ->
                val s = email.text.toString()
                email.setText(s) //triggering (which means when coming back it will fill it up!
                fprintln("Email changed focus login! -- $s")
                if (s != "" && !isValidEmail(s)) {
                    passwordWarning.text = "E-Mail address looks wrong"
                    passwordWarning.visibility = View.VISIBLE
                } else {
                    passwordWarning.visibility = View.GONE
                }
            }

        password.setOnKeyListener(
            { _, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_ENTER &&
                    event.action == KeyEvent.ACTION_UP && loginButton.isClickable
                ) {
                    fprintln("Enter pressed for password??")
                    workLogin(email.text.toString(), password.text.toString(), view, this)
                    true
                } else
                    false
            })
        // Holds the text from before the latest change, for the test in onTextChanged.
        var textWatcherPassword = "";
        password.addTextChangedListener(
            object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                }
                override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int
                ) {
                    textWatcherPassword = charSequence.toString()
                }

                override fun onTextChanged(
                    charSequence: CharSequence, start: Int, before: Int, count: Int
                ) {
                    // Non-empty text shorter than 6 characters shows the length warning and 6 or
                    // more hides it: "abc" shows it, "abcdef" hides it.
                    if (charSequence == "" && textWatcherPassword != "") {
                        passwordWarning.visibility = View.GONE
                    } else {
                        if (charSequence != "") {
                            if (password.text.toString() != "") {
                                if (password.text.toString().length < 6) {
                                    passwordWarning.text = "Password must be at least 6 chars long"
                                    passwordWarning.visibility = View.VISIBLE
                                }
                                else
                                    passwordWarning.visibility = View.GONE
                            }
                        }
                    }
                }
            })

        // Rechecked on every password edit: both fields must be non-empty for the button to be
        // clickable.
        password.afterTextChanged { pw ->
            loginButton.isClickable = !(email.text.toString() == "" || pw == "")
        }

    }



    /**
     * Standalone contact popup: the inner form shows and the back controls hide because there is
     * no login page behind it, then setupContactUs wires the fields.
     */
    fun setupContactUsPanel(view: View) {
        val contactUsLayoutInner = view.findViewById<ConstraintLayout>(R.id.contact_us_layout_inner)
        contactUsLayoutInner.visibility = View.VISIBLE;
        //contact_back_arrow
        val contactUsLayoutBackArrow = view.findViewById<ImageView>(R.id.contact_back_arrow)
        contactUsLayoutBackArrow.visibility = View.GONE;

        //hide the BACK button from the contact form
        val backButtonView = view.findViewById<TextView>(R.id.contact_back)
        backButtonView.visibility = View.GONE;

        val btnContact = view.findViewById<Button>(R.id.btn_contact)

        setupContactUs(view) //set up the whole thing now, since the layout is present
        // Replaces whatever listener the contact button had with the form submit.
        btnContact.setOnClickListener {
            fprintln("Submit contact form but check it first!")
            submitContactForm(view)
        }
    }

    /**
     * Active members get a notice. Logged-in users with purchaseInitiated at 0 start a "renewal"
     * if they were members before, else a first "membership"; everyone else is asked to log in.
     * Example: logged in, an expired member and state 0 gives "renewal".
     */
    fun initiateMembership() {
        fprintln("Initiate Membership here in FullScreenActivity!")
        if (isUserActiveMember) {
            getWindowsize(this)
            createGeneralWarningDialog(
                this,
                "ALERT",
                "You are already a Member!",
                "OK!",
                "alreadymember"
            )
        } else {
            if (isUserMember && isUserLogged && purchaseInitiated.value == 0) {
                fprintln("Perform renewal! initiatedPurchaseLocal: $initiatedPurchaseLocal")
                val data: SharedViewModel.purchaseStuff = SharedViewModel.purchaseStuff(
                    true,
                    "renewal",
                    Items()
                )
                // Setting the value on the main thread runs the initiatePurchase observer at once
                // while the activity is started, and it calls performPurchase; the direct call
                // after it then finds initiatedPurchaseLocal set and does nothing.
                sharedViewModel.initiatePurchase.value =
                    data
                performPurchase(data)
            } else if (isUserLogged && purchaseInitiated.value == 0) {
                fprintln("Perform 1st year membership! initiatedPurchaseLocal: $initiatedPurchaseLocal")
                val data: SharedViewModel.purchaseStuff = SharedViewModel.purchaseStuff(
                    true,
                    "membership",
                    Items()
                )
                sharedViewModel.initiatePurchase.value =
                    data
                performPurchase(data)
            } else {
                getWindowsize(this)
                createGeneralWarningDialog(
                    this,
                    "ALERT",
                    "Please, login or create an account first.",
                    "GOT IT!",
                    "createaccountfirst"
                )
            }
        }
    }


    fun setupMembershipLearn(view: View) {
        fprintln("Open Webview here!")
        val membershipWebView = view.findViewById<ObservableWebView>(R.id.webview_membership_learn)

        val spinningWheel =
            view.findViewById<ProgressBar>(R.id.progress_bar_loading_circle_membership_learn)
        spinningWheel.visibility = View.VISIBLE

        membershipWebView.webViewClient = object : WebViewClient() {
            @Deprecated("Deprecated in Java")
            override fun shouldOverrideUrlLoading(
                view: WebView,
                url: String
            ): Boolean {
                try {
                    if (url.contains("command://", true)) {
                        fprintln("Webview command in fullscreenactivity: $url")
                        when {
                            url == "command://closeWebView" -> {
                                //membershipWebView.destroy() cannot be used because it can end up in a crash
                                if (sharedViewModel.myMusicUsedLayout.value == false) {
                                    BottomSheetBehavior.from(findViewById<ConstraintLayout>(R.id.membership_learn_layout)).state =
                                        BottomSheetBehavior.STATE_HIDDEN;
                                } else {
                                    dismissPopup(false)
                                }
                            }
                            url == "command://closeWebView/action=becomeAMember" -> {
                                //membershipWebView.destroy() cannot be used because it can end up in a crash
                                if (sharedViewModel.myMusicUsedLayout.value == false) {
                                    BottomSheetBehavior.from(findViewById<ConstraintLayout>(R.id.membership_learn_layout)).state =
                                        BottomSheetBehavior.STATE_HIDDEN;
                                } else {
                                    dismissPopup(false)
                                }
                                initiateMembership()
                            }
                        }
                        return true
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return false
            }

            @Deprecated("Deprecated in Java")
            override fun onReceivedError(
                view: WebView?,
                errorCode: Int,
                description: String?,
                failingUrl: String?
            ) {
                // Only a failed host lookup closes the panel; other errors leave it open.
                if (errorCode == WebViewClient.ERROR_HOST_LOOKUP) {
                    dismissPopup(true)
                }
                super.onReceivedError(view, errorCode, description, failingUrl)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                fprintln("Hide spining wheel!")
                spinningWheel.visibility = View.GONE
            }
        }

        val webSettings = membershipWebView.settings
        webSettings.javaScriptEnabled = true
        // Initial scale 1 with overview mode and a wide viewport makes the page zoom out to fit
        // its width.
        membershipWebView.setInitialScale(1)
        webSettings.loadWithOverviewMode = true
        webSettings.useWideViewPort = true
        membershipWebView.scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
        membershipWebView.isScrollbarFadingEnabled = false


        membershipWebView.webChromeClient = SetupMembershipLearnChromeClient()

        val cookieManager: CookieManager = CookieManager.getInstance()
        // Third-party cookies are allowed for this web view only; WebView refuses them by default
        // on current releases.
        cookieManager.setAcceptThirdPartyCookies(membershipWebView, true)
        membershipWebView.setOnScrollChangedCallback(object :
            ObservableWebView.OnScrollChangeListener {
            override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
                // Feeds mCurrentWebViewScrollY for the membership sheet's drag check.
                mCurrentWebViewScrollY = t
            }
        })

        // Load a web page
        membershipWebView.loadUrl("https://www.score-shop.example/unlimited.html?fromipadapp=1&option=embed")
    }

    /**
     * Declared inside the activity, so it applies only within this class; the lambda receives the
     * text after each change.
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
     * Disables the login button first. With a valid email and password and a connection,
     * workLoginTask runs on Main; offline, the button is enabled again and a snackbar shows.
     */
    fun workLogin(email: String, pw: String, view: View, activityPass: FragmentActivity) {
        fprintln("Login submitted We need to validate and do the job for email: $email")

        //disable buttons and go visually on/off online/offline
        val loginButton = view.findViewById<Button>(R.id.btn_login)
        loginButton.isClickable = false
        loginButton.setTextColor(
            ContextCompat.getColor(applicationContext(), R.color.vsm_disabled)
        )

        //how annoying it is to check for blank fields
        if (isValidEmail(email) && isValidPw(pw)) {
            val errorsView = view.findViewById<TextView?>(R.id.login_errors);
            errorsView?.visibility = View.GONE;
            if (!isOnline(this)) {
                makeSnackBar.postValue("No Internet connection, unable to login. Please, check your connection.")
                loginButton.isClickable = true
                loginButton.setTextColor(
                    ContextCompat.getColor(applicationContext(), R.color.vsm_links_dark)
                )
            } else {
                // A fresh Job per attempt, not tied to the activity's lifecycle.
                val masterJobTask = Job();
                val mainScope = CoroutineScope(masterJobTask + Dispatchers.Main)
                mainScope.launch {
                    workLoginTask(email, pw, this@FullscreenActivity, activityPass, view, loginButton, errorsView)
                }
            }
        } else {
            loginButton.visibility = View.VISIBLE;
        }
    }

    /**
     * Switches the account view to its logged-in state and updates the session values. memberFlag
     * "1" marks a member and memberStatus "1" an active one; an expired member gets red text, the
     * renewal invitation and no auto-sync group. A null view changes nothing.
     */
    fun setUserLogged(memberFlag: String, memberStatus: String, email: String, membershipExpirationDate: String, view: View?) { //but identify the type of Membership
        if (view != null) {
            var firstSettings: Boolean = false
            // The first change to logged in restarts the ten-minute login timer and tells
            // setUserLoggedCoroutine through firstSettings.
            if (!isUserLogged) {
                isUserLogged = true
                firstSettings = true
                statTimeCounterLoginObj.cancel();
                startTimeCounterLogin()
            }

            val loginView = view.findViewById<ConstraintLayout>(R.id.account_layout_login)
            loginView?.visibility = View.GONE
            val registrationView = view.findViewById<ConstraintLayout>(R.id.account_layout_registration)
            registrationView?.visibility = View.GONE
            val loggedView = view.findViewById<ConstraintLayout>(R.id.account_layout_logged)
            loggedView?.visibility = View.VISIBLE
            fprintln("Login layout should be gone!")

            //aca se va a mostrar el correo loggeado and so on...
            userLoggedEmail = email
            lastUserEmail = email
            val userEmailView = view.findViewById<TextView>(R.id.logged_email)
            userEmailView?.text = email

            //remove warnings if not prior
            val membershipStatusNow =
                view.findViewById<TextView>(R.id.account_expiration_status)
            membershipStatusNow?.setTextColor(
                ContextCompat.getColor(applicationContext(), R.color.vsm_darkGreyText)
            )
            val membershipExpiration =
                view.findViewById<TextView>(R.id.account_expiration)
            membershipExpiration?.setTextColor(
                ContextCompat.getColor(applicationContext(), R.color.vsm_darkGreyText)
            )
            val autoSyncView = view.findViewById<ConstraintLayout>(R.id.auto_sync_group)
            autoSyncView?.visibility = View.VISIBLE
            val expiredView = view.findViewById<TextView>(R.id.account_expired_invitation)
            expiredView?.visibility = View.GONE
            val renewNow = view.findViewById<TextView>(R.id.btn_account_expired_invitation)
            renewNow?.visibility = View.GONE


            //configure toggle for account panel
            val autoSyncToggleView =
                view.findViewById<SwitchCompat>(R.id.account_auto_sync_switch_logged)
            // The switch is set before its listener is attached, so the initial value does not
            // start a sync.
            autoSyncSwitchFlag = syncIsMainAutoSyncOn
            autoSyncToggleView.isChecked = autoSyncSwitchFlag
            autoSyncToggleView.setOnCheckedChangeListener { _, isChecked ->
                fprintln("Switch autoSyncSwitch from logged panel: $isChecked")
                autoSyncSwitchFlag = isChecked
                syncIsMainAutoSyncOn = autoSyncSwitchFlag
                triggerSync(applicationContext, emptyList())
            }

            val btnMembership = view.findViewById<TextView>(R.id.btn_membership)
            var statusMessage = String();
            if (memberFlag == "1") {
                isUserMember = true //any member here
                if (memberStatus == "1") { //ACTIVE MEMBERSHIP
                    isUserActiveMember = true
                    statusMessage = "Your membership is active and will expire on:"
                } else {
                    membershipStatusNow?.setTextColor(
                        ContextCompat.getColor(applicationContext(), R.color.vsm_red)
                    )
                    membershipExpiration?.setTextColor(
                        ContextCompat.getColor(applicationContext(), R.color.vsm_red)
                    )
                    autoSyncView?.visibility = View.GONE
                    expiredView?.visibility = View.VISIBLE
                    renewNow?.visibility = View.VISIBLE
                    statusMessage = "Your membership expired on:"
                }

                userExpirationDate = membershipExpirationDate
                membershipExpiration?.text = membershipExpirationDate
                btnMembership?.visibility = View.GONE
                membershipExpiration?.visibility = View.VISIBLE
            } else {
                btnMembership?.visibility = View.VISIBLE
                membershipExpiration?.visibility = View.GONE
                statusMessage = "Become a Member for premium access!"
            }
            membershipStatusNow?.text = statusMessage

            CoroutineScope(Job() + Dispatchers.IO).launch {
                setUserLoggedCoroutine(email, firstSettings, this@FullscreenActivity);
            }
        }
    }

    /**
     * Clears and wires the registration form. Three Ref boxes hold flags shared by this method's
     * listeners and setupCreateAccountCheckCreateAccountInputs; every field edit reruns that
     * check, which enables submit and fills newUserInfo once the form is valid. Enter in a field
     * submits while the button is clickable.
     */
    fun setupCreateAccount(view: View) {


        creationPopupOpen = true

        loginPopupOpen = false


        val warningOnRef = Ref.BooleanRef()
        var warningOn by warningOnRef
        val emailCheckDoneRef = Ref.BooleanRef()
        var emailCheckDone by emailCheckDoneRef


        val registrationUserFirstname =
            view.findViewById<TextInputEditText>(R.id.registration_user_firstname)


        val registrationUserLastname =
            view.findViewById<TextInputEditText>(R.id.registration_user_lastname)


        val registrationUserEmail =
            view.findViewById<TextInputEditText>(R.id.registration_user_email)


        val registrationUserEmailVerify =
            view.findViewById<TextInputEditText>(R.id.registration_user_email_verify)


        val registrationUserPassword =
            view.findViewById<TextInputEditText>(R.id.registration_user_password)

        val registrationUserPasswordVerify =
            view.findViewById<TextInputEditText>(R.id.registration_user_password_verify)


        val registrationSubmitBtn =
            view.findViewById<Button>(R.id.btn_registration)
        val registrationPasswordWarning =
            view.findViewById<TextView>(R.id.registration_password_warning)



        val readyToSubmitRef = Ref.BooleanRef()
        var readyToSubmit by readyToSubmitRef
        // Filled by the check only when the form is valid; submitCreateAccount sends it.
        val newUserInfo = VsmNewUser()

        /////////////////////////////////////////////////////////////////
        // Check that all fields are filled in
        ////////////////////////////////////////////////////////////////////

        fun checkCreateAccountInputs(
            firstName: EditText,
            lastName: EditText,
            email: EditText,
            verifyEmail: EditText,
            password: EditText,
            verifyPassword: EditText,
        ) {
            setupCreateAccountCheckCreateAccountInputs(warningOnRef, registrationPasswordWarning, emailCheckDoneRef, registrationSubmitBtn, readyToSubmitRef, newUserInfo, this, view, firstName, lastName, email, verifyEmail, password, verifyPassword)
        }

        fprintln("!!!!PREEEWe are on phone we need to set different field size!!")

        // The fields are cleared before this call adds its watchers, so clearing them runs none of
        // this call's checks.
        registrationUserFirstname.setText("")

        registrationUserLastname.setText("")

        registrationUserEmail.setText("")

        registrationUserEmailVerify.setText("")

        registrationUserPassword.setText("")

        registrationUserPasswordVerify.setText("")


        registrationUserFirstname.requestFocus()


        // readyToSubmit is read through its box when Enter is pressed, so it reflects the latest
        // check.
        registrationUserFirstname.setOnKeyListener { _, keyCode, keyEvent ->
            if ((
                    keyCode == KeyEvent.KEYCODE_ENTER) &&
                (keyEvent.action == KeyEvent.ACTION_UP) &&
                registrationSubmitBtn.isClickable
            ) {
                fprintln("Enter pressed for firstName??")
                submitCreateAccount(readyToSubmit, view, newUserInfo)
                true
            } else {
                false
            }
        }

        registrationUserLastname.setOnKeyListener { _, keyCode, keyEvent ->
            if ((
                    keyCode == KeyEvent.KEYCODE_ENTER) &&
                (keyEvent.action == KeyEvent.ACTION_UP) &&
                registrationSubmitBtn.isClickable
            ) {
                fprintln("Enter pressed for lastName??")
                submitCreateAccount(readyToSubmit, view, newUserInfo)
                true
            } else {
                false
            }
        }


        // The email field also reacts to Tab; an invalid address shows the warning and sets
        // emailCheckDone instead of submitting.
        registrationUserEmail.setOnKeyListener { _, keyCode, keyEvent ->
            if ((
                    keyCode == KeyEvent.KEYCODE_ENTER ||
                        keyCode == KeyEvent.KEYCODE_TAB) &&
                (keyEvent.action == KeyEvent.ACTION_UP) &&
                registrationSubmitBtn.isClickable
            ) {
                fprintln("Enter pressed for email??")
                val checkEmail = registrationUserEmail.text.toString()


                if (checkEmail != "" &&
                    !isValidEmail(checkEmail)
                ) {
                    registrationPasswordWarning.text = "E-Mail address looks wrong"
                    registrationPasswordWarning.visibility = View.VISIBLE
                    warningOn = true
                    emailCheckDone = true
                } else {
                    warningOn = false
                    registrationPasswordWarning.visibility = View.GONE

                    submitCreateAccount(readyToSubmit, view, newUserInfo)
                }
                true
            } else {
                false
            }
        }

        // Focus changes in either direction check the email again.
        registrationUserEmail.setOnFocusChangeListener { _, _ ->
            val checkEmail = registrationUserEmail.text.toString()
            fprintln("Email changed focus 1! -- $checkEmail")
            if (checkEmail != "" &&
                !isValidEmail(checkEmail)
            ) {
                registrationPasswordWarning.text = "E-Mail address looks wrong"
                registrationPasswordWarning.visibility = View.VISIBLE
                warningOn = true
                emailCheckDone = true
            } else {
                warningOn = false
                registrationPasswordWarning.visibility = View.GONE
            }
        }


        registrationUserEmailVerify.setOnKeyListener { _, keyCode, keyEvent ->
            if ((
                    keyCode == KeyEvent.KEYCODE_ENTER) &&
                (keyEvent.action == KeyEvent.ACTION_UP) &&
                registrationSubmitBtn.isClickable
            ) {
                fprintln("Enter pressed for verifyEmail??")
                submitCreateAccount(
                    readyToSubmit,
                    view,
                    newUserInfo,
                )
                true
            } else {
                false
            }
        }

        registrationUserPassword.setOnKeyListener { _, keyCode, keyEvent ->
            if ((
                    keyCode == KeyEvent.KEYCODE_ENTER) &&
                (keyEvent.action == KeyEvent.ACTION_UP) &&
                registrationSubmitBtn.isClickable
            ) {
                fprintln("Enter pressed for password??")
                submitCreateAccount(readyToSubmit, view, newUserInfo)
                true
            } else {
                false
            }
        }

        registrationUserPasswordVerify.setOnKeyListener { _, keyCode, keyEvent ->
            if ((
                    keyCode == KeyEvent.KEYCODE_ENTER) &&
                (keyEvent.action == KeyEvent.ACTION_UP) &&
                registrationSubmitBtn.isClickable
            ) {
                fprintln("Enter pressed for verifyPassword??")
                submitCreateAccount(readyToSubmit, view, newUserInfo)
                true
            } else {
                false
            }
        }



        // Every field's watcher reruns the full check, so the submit button follows any edit.
        registrationUserFirstname.afterTextChanged {
            checkCreateAccountInputs(
                registrationUserFirstname,
                registrationUserLastname,
                registrationUserEmail,
                registrationUserEmailVerify,
                registrationUserPassword,
                registrationUserPasswordVerify,
            )
        }

        registrationUserLastname.afterTextChanged {
            checkCreateAccountInputs(
                registrationUserFirstname,
                registrationUserLastname,
                registrationUserEmail,
                registrationUserEmailVerify,
                registrationUserPassword,
                registrationUserPasswordVerify,
            )
        }

        registrationUserEmail.afterTextChanged {
            checkCreateAccountInputs(
                registrationUserFirstname,
                registrationUserLastname,
                registrationUserEmail,
                registrationUserEmailVerify,
                registrationUserPassword,
                registrationUserPasswordVerify,
            )
        }

        registrationUserEmailVerify.afterTextChanged {
            checkCreateAccountInputs(
                registrationUserFirstname,
                registrationUserLastname,
                registrationUserEmail,
                registrationUserEmailVerify,
                registrationUserPassword,
                registrationUserPasswordVerify,
            )
        }

        registrationUserPassword.afterTextChanged {
            checkCreateAccountInputs(
                registrationUserFirstname,
                registrationUserLastname,
                registrationUserEmail,
                registrationUserEmailVerify,
                registrationUserPassword,
                registrationUserPasswordVerify,
            )
        }

        registrationUserPasswordVerify.afterTextChanged {
            checkCreateAccountInputs(
                registrationUserFirstname,
                registrationUserLastname,
                registrationUserEmail,
                registrationUserEmailVerify,
                registrationUserPassword,
                registrationUserPasswordVerify,
            )
        }

        // This holds the last password text that passed alphabetCheck. The watcher below restores it
        // when an edit fails the check.
        var registrationPwOld = ""

        // Reverts the password field to its last valid value when a disallowed character is typed
        val textWatcher: TextWatcher = object : TextWatcher {
            // Acts only while the password field has focus. Empty text resets the saved value;
            // text failing alphabetCheck is replaced by the saved value with the caret one back,
            // kept within its length. Example: saved "abc1", typing "!" gives "abc1!", which goes
            // back to "abc1" with the caret at 4.
            override fun afterTextChanged(s: Editable) {
                val currentCaretPos: Int = registrationUserPassword.selectionEnd
                if (registrationUserPassword.isFocused) {
                    if (registrationUserPassword.text.toString() ==
                        ""
                    ) {
                        registrationUserPassword.setSelection(0)
                        registrationPwOld = registrationUserPassword.text.toString()
                        registrationUserPassword.setBackgroundResource(R.drawable.vsm_edit_text_style_no_fill)
                    } else {
                        val registrationPwTestTxt = registrationUserPassword.text.toString()
                        if (!alphabetCheck(registrationPwTestTxt)) {
                            // The watcher is removed around setText so restoring the text does not
                            // enter this method again.
                            registrationUserPassword.removeTextChangedListener(this)
                            registrationUserPassword.setText(registrationPwOld)
                            registrationUserPassword.setSelection(
                                (currentCaretPos - 1).coerceIn(0, registrationPwOld.length),
                            )
                            registrationUserPassword.addTextChangedListener(this)
                        } else {
                            registrationUserPassword.setBackgroundResource(R.drawable.vsm_edit_text_style)
                            registrationPwOld = registrationPwTestTxt
                        }
                    }
                }
            }

            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int,
            ) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        }

        registrationUserPassword.addTextChangedListener(textWatcher)
    }

    /**
     * Does nothing unless the last check marked the form ready. Offline shows a snackbar and
     * leaves the button alone; online disables the button and calls the suspend
     * submitCreateAccount overload, chosen by its different parameters, on Main.
     */
    fun submitCreateAccount(readyToSubmit: Boolean, view: View, newUserInfo: VsmNewUser) {
        if (readyToSubmit) {
            // call the api endpoint to submit information and process result

            val registrationSubmitBtn =
                view.findViewById<Button>(R.id.btn_registration)
            val registrationPasswordWarning =
                view.findViewById<TextView>(R.id.registration_password_warning)

            fprintln("Submit create account here!")

            registrationPasswordWarning.visibility = View.GONE
            if (!isOnline(this)) {
                makeSnackBar.postValue(
                    "No Internet connection, unable to create your account. Please, check your connection.",
                )
            } else {
                registrationSubmitBtn.isClickable = false

                registrationSubmitBtn.setTextColor(
                    ContextCompat.getColor(
                        applicationContext(),
                        R.color.vsm_disabled,
                    ),
                )

                CoroutineScope(Job() + Dispatchers.Main).launch {
                    submitCreateAccount(
                        newUserInfo,
                        this@FullscreenActivity,
                        view,
                        registrationPasswordWarning,
                        registrationSubmitBtn,
                    )
                }
            }
        }
    }

    fun passwordReminder(
        email: String,
        view: View,
    ) {
        // The main dispatcher is used because the view is passed to sendPasswordReminder.
        CoroutineScope(Job() + Dispatchers.Main).launch {
            sendPasswordReminder(email, view, this@FullscreenActivity)
        }
    }


    /**
     * Prefills the email and focuses the message when the email is known. Edits clear a warning
     * containing " e-mail" or " message" and enable the send button; "E-Mail address looks wrong"
     * has no leading space before its word, so only the submit failure text and the message length
     * warning are cleared this way.
     */
    fun setupContactUs(view: View) {
        val emailEdit = view.findViewById<EditText>(R.id.contact_email)
        val messageText = view.findViewById<EditText>(R.id.contact_message)
        val warningMessage = view.findViewById<TextView>(R.id.contact_warning)
        val btnContact = view.findViewById<Button>(R.id.btn_contact)
        
        if (lastUserEmail != "") {
            messageText.requestFocus()
            emailEdit.setText(lastUserEmail)
        } else {
            emailEdit.requestFocus()
        }
        sharedViewModel.showAlmeLiaWarning.postValue(true)

        // Getting hardware keyboard "Enter" key
        emailEdit.setOnKeyListener { _, keyCode, event ->
            if ((keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_TAB) && event.action == KeyEvent.ACTION_UP) {
                fprintln("Enter pressed for email??")
                val email = emailEdit.text.toString()
                // An empty email counts as valid here; submitContactForm turns it down later.
                val isEmailValid = email == "" || isValidEmail(email)
                if (!isEmailValid) {
                    warningMessage.text = "E-Mail address looks wrong"
                    warningMessage.visibility = View.VISIBLE
                } else {
                    warningMessage.visibility = View.GONE
                    // Enter sends only when the message has at least 6 characters.
                    if (messageText.length() > 5) {
                        fprintln("Send message!!")
                        submitContactForm(view)
                    }
                }
                return@setOnKeyListener true
            }
            false
        }
        emailEdit.setOnFocusChangeListener { view, hasFocus ->
            val email = emailEdit.text.toString()
            fprintln("Email changed focus 2! -- $email")
            val isEmailValid = email == "" || isValidEmail(email)
            if (!isEmailValid) {
                warningMessage.text = "E-Mail address looks wrong"
                warningMessage.visibility = View.VISIBLE
            } else {
                warningMessage.visibility = View.GONE
            }
        }
        emailEdit.afterTextChanged { emailEditText ->
            if (warningMessage.text.contains(" e-mail", ignoreCase = true)) {
                warningMessage.text = ""
                warningMessage.visibility = View.GONE
                btnContact.isClickable = true
                btnContact.setTextColor(ContextCompat.getColor(applicationContext(), R.color.vsPrimaryText))
            }
        }

        messageText.setOnFocusChangeListener { view, hasFocus ->
            val message = messageText.text.toString()
            if (message != "") {
                // Shown on a focus change for 1 to 4 characters; an empty message shows nothing.
                if (message.length < 5) {
                    warningMessage.text = "Please, enter at least 5 letters in your message"
                    warningMessage.visibility = View.VISIBLE
                }
            }
        }
        messageText.afterTextChanged { messageEditText ->
            if (warningMessage.text.contains(" message", ignoreCase = true)) {
                warningMessage.text = ""
                warningMessage.visibility = View.GONE
                btnContact.isClickable = true
                btnContact.setTextColor(ContextCompat.getColor(applicationContext(), R.color.vsPrimaryText))
            }
        }
    }

    /**
     * Checks again for a non-empty valid email and a message of at least 5 characters. A failure
     * shows a warning and disables the button until an edit clears that warning.
     */
    fun submitContactForm(view: View) {
        val emailEdit = view.findViewById<EditText>(R.id.contact_email)
        val messageText = view.findViewById<EditText>(R.id.contact_message)
        val warningMessage = view.findViewById<TextView>(R.id.contact_warning)
        val btnContact = view.findViewById<Button>(R.id.btn_contact)
        val email = emailEdit.text.toString()
        val message = messageText.text.toString()
        if (email != "" && message != "" && isValidEmail(email) && message.length >= 5) {
            warningMessage.visibility = View.GONE
            // Save user email
            lastUserEmail = email
            if (!isOnline(this)) {
                makeSnackBar.postValue("No Internet connection, unable to send your message. Please, check your connection.")
            } else {
                // The button is disabled before the request starts so it cannot be submitted
                // twice. The button is then passed to the top-level submitContactForm.
                btnContact.isClickable = false
                btnContact.setTextColor(
                    ContextCompat.getColor(
                        applicationContext(),
                        R.color.vsm_disabled
                    )
                )

                // This resolves to the top-level suspend submitContactForm, not this method,
                // because its parameters differ.
                CoroutineScope(Job() + Dispatchers.Main).launch {
                    val contact = submitContactForm(
                        emailTxt = email,
                        messageTxt = message,
                        activity = this@FullscreenActivity,
                        btnContact
                    )
                }
            }

        } else {
            warningMessage.text = "Please, check your entered e-mail and message and try again"
            warningMessage.visibility = View.VISIBLE
            btnContact.isClickable = false
            btnContact.setTextColor(ContextCompat.getColor(applicationContext(), R.color.vsm_disabled))
        }
    }

    /**
     * Sets three switches from the shared flags, enables them by account status and wires their
     * changes. Auto-sync and sync-downloads changes start a sync, and the dimming switch applies
     * to this window at once; the Import PDF button is wired too.
     */
    fun setupSwitchListeners(view: View) {
        // Reference itemView switches
        val autoSyncSwitch = view.findViewById<SwitchCompat>(R.id.account_auto_sync_switch)
        val syncDownloadsSwitch = view.findViewById<SwitchCompat>(R.id.sync_downloads_switch)
        val disableDimmingSwitch = view.findViewById<SwitchCompat>(R.id.disable_dimming_switch)

        // Enable/disable SwitchCompat options based on user account
        if (isUserLogged) {
            // User is logged in, enable auto sync switch
            autoSyncSwitch.isEnabled = true
        } else {
            // User is not logged in, disable auto sync switches
            autoSyncSwitch.isEnabled = false
        }
        if (isUserMember) {
            // User has Premium account
            syncDownloadsSwitch.isEnabled = true
        } else {
            // User is not Premium, disable sync downloads switches
            syncDownloadsSwitch.isEnabled = false
        }


        // Synchronize autoSyncSwitch value
        autoSyncSwitch.isChecked = autoSyncSwitchFlag
        // Opening the panel also copies autoSyncSwitchFlag into syncIsMainAutoSyncOn, and the
        // listener is attached only after isChecked, so the initial value starts no sync.
        syncIsMainAutoSyncOn = autoSyncSwitchFlag
        autoSyncSwitch.setOnCheckedChangeListener { _, isChecked ->
            fprintln("Switch autoSyncSwitch: $isChecked")
            autoSyncSwitchFlag = isChecked

            syncIsMainAutoSyncOn = autoSyncSwitchFlag
            triggerSync(this.applicationContext, emptyList())
        }

        // Synchronize syncDownloadsSwitch value
        syncDownloadsSwitch.isChecked = syncDownloadsSwitchFlag
        syncDownloadsSwitch.setOnCheckedChangeListener { _, isChecked ->
            fprintln("Switch syncDownloadsSwitch: $isChecked")
            syncDownloadsSwitchFlag = isChecked
            triggerSync(this, emptyList())
        }

        // Synchronize disableDimmingSwitch value
        disableDimmingSwitch.isChecked = disableDimmingSwitchFlag
        disableDimmingSwitch.setOnCheckedChangeListener { _, isChecked ->
            fprintln("Switch disableDimmingSwitch: $isChecked")
            disableDimmingSwitchFlag = isChecked
            handleOsDimming(this.window, isChecked)
        }

        fprintln("Switches LIsteners done!!")

        // Import PDF listener
        val btnImportPdf = view.findViewById<TextView>(R.id.import_pdf)
        btnImportPdf.setOnClickListener {
            fprintln("FF: Clicked Import PDF!")
            openFile()
        }
    }

    /**
     * Schedules another connection attempt on the shared handler, then doubles the wait for the
     * following one up to 15 minutes: 1 s, 2 s, 4 s and so on up to 512 s, then 900 s from there
     * on.
     */
    fun retryBillingServiceConnectionWithExponentialBackoff(justCheck: Boolean) {
        // Exponential backoff strategy
        val maxReconnectMilliseconds = 15 * 60 * 1000L
        handler.postDelayed({
            fprintln("*=*=*=Try purchase connection delayed again!")
            startPayConnection(justCheck, false)
        }, reconnectMilliseconds)
        reconnectMilliseconds = minOf(reconnectMilliseconds * 2, maxReconnectMilliseconds)
    }

    /**
     * Looks up one in-app product by id; the billing-ktx suspend call runs on IO.
     */
    suspend fun querySkuDetails(sku: String): SkuDetailsResult {
        val skuList = ArrayList<String>()
        skuList.add(sku)
        val params = SkuDetailsParams.newBuilder()
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP)
        return withContext(Dispatchers.IO) {
            billingClient.querySkuDetails(params.build())
        }
    }

    /**
     * Offline, the purchase is reset to state 3 with a snackbar instead of connecting; online,
     * PayConnectionListener receives the connection result.
     */
    private fun startPayConnection(justCheck: Boolean, firstCall: Boolean) {
        if (isOnline(applicationContext)) {
            // Connect to GooglePlay
            fprintln("*=*=*=justCheck first: $justCheck")
            billingClient.startConnection(PayConnectionListener(justCheck, this, firstCall))
        } else {
            purchaseInitiated.postValue(3) // The purchase flow has encountered a recoverable error. User has cancelled.
            initiatedPurchaseLocal = false
            makeSnackBar.postValue("No Internet connection. Please, check your connection and try again.")
        }
    }

    /**
     *  Handle error snack bar and alert dialog for Billing purchase
     *
     *  @param type :   Message handling:
     *                  2: Internal error message
     *                  other: Google Play / other error message
     */
    fun payError(showWarning: Boolean, type: Int = 1) {
        // Error message, show relevant info to the user
        hideKeyboard(this)
        purchaseInitiated.postValue(3) // The purchase flow has encountered a recoverable error. User has cancelled.
        initiatedPurchaseLocal = false
        // Dialogs are skipped after onSaveInstanceState. Type 2 reports an internal error and any
        // other type the Google Play message, each after a debug event.
        if (showWarning && !mHasSaveInstanceState) {
            if (type == 2) {
                sendDebug("billingError", "Internal Error")
                getWindowsize(this)
                createGeneralWarningDialog(
                    this,
                    "Unable to Purchase",
                    "Something went wrong. If the problem persists, please, contact us!",
                    "OK",
                    "billingError"
                )
            } else {
                sendDebug("billingError", "Other Error")
                getWindowsize(this)
                createGeneralWarningDialog(
                    this,
                    "Unable to Purchase",
                    "Please, make sure to be logged into Google Play, then try again, or contact us for help.",
                    "OK",
                    "billingError"
                )
            }
        }
    }




    /**
     * Works only while the billing client is connected: it asks for owned in-app purchases and
     * consumes any it finds, so a purchase whose result was missed is finished now. Exceptions
     * show the purchase error.
     */
    fun checkMissedPurchases(){
        if(billingClient.isReady){
            fprintln("*=*=*=BillinCLient ready!")
            CoroutineScope(Job() + Dispatchers.IO).launch {
                try {
                    val purchasesResult = billingClient.queryPurchasesAsync(BillingClient.ProductType.INAPP)
                    if(purchasesResult.billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                        fprintln("*=*=*=Here is the purchase list on resume/create: "+purchasesResult)
                        if(purchasesResult.purchasesList.size>0) {
                            consumePurchase(purchasesResult.purchasesList)
                        }
                    } else {
                        fprintln("*=*=*=Problem getting purchases: "+purchasesResult.billingResult.debugMessage)
                    }
                } catch(e: Exception) {
                    fprintln("*=*=*=Failure purchaseTwoJob: "+e.message)
                    payError(true, 1)
                }
            }
        }
    }
    /**
     * Consumes each purchase in its own IO coroutine. On success it is saved as an open
     * transaction under itemIdPurchased, applied locally as a renewal, a membership or a catalog
     * item placed in Purchased, and handed to workOpenTransactionsServer. A token with a non-OK
     * code waits and checks again; a missing token is a purchase error.
     */
    private fun consumePurchase(list: List<Purchase>) {
        for(item1 in list){
            fprintln("*=*=*=Process this item: "+itemIdPurchased+" --- "+item1)

            CoroutineScope(Job() + Dispatchers.IO).launch {
                try {
                    val consumeParams = ConsumeParams.newBuilder()
                        .setPurchaseToken(item1.purchaseToken)
                        .build()
                    val consumeResult = billingClient.consumePurchase(consumeParams)
                    fprintln("*=*=*=consumePurchaseResult: " + consumeResult)

                    if (consumeResult.purchaseToken != null && consumeResult.billingResult.responseCode == BillingClient.BillingResponseCode.OK) {

                        fprintln("*=*=*=OK, product consumed! We can store this purchase on our server! itemIdPurchased: " + itemIdPurchased)
                        initiatedPurchaseLocal = false
                        // A row already held for the id is updated with the new token and order id
                        // instead of adding another.
                        if (database.checkOpenTransaction(itemIdPurchased)) {
                            database.updateOpenTransaction(
                                itemIdPurchased,
                                consumeResult.purchaseToken!!,
                                item1.orderId
                            )
                        } else {
                            val openTransactions = OpenTransactions().copy(
                                item_id = itemIdPurchased,
                                email = userLoggedEmail,
                                token = consumeResult.purchaseToken!!,
                                order_id = item1.orderId
                            )
                            database.insertOpenTransaction(openTransactions)
                        }
                        if (itemIdPurchased == "renewal") {
                            fprintln("Perform renewal for this user locally and server side!")
                            purchaseInitiated.postValue(2)
                            sharedViewModel.membershipRenewalTrigger.postValue(2)
                            // New expiration date is one year (365 days) from now
                            val mNow = System.currentTimeMillis()
                            // 365 days in ms is 31,536,000,000, the constant the membership branch
                            // uses.
                            val millisInYear : Long = 365L * 24 * 60 * 60 * 1000
                            val newDate = mNow + millisInYear
                            // Without an explicit Locale the device default is used, so month
                            // names follow its language.
                            val sdf = SimpleDateFormat("MMMM d, yyyy")
                            val dateString = sdf.format(Date(newDate))
                            fprintln("Date now: expDate: "+dateString)
                            isUserActiveMember = true
                            userExpirationDate = dateString

                            database.updateUserInfo(
                                userLoggedEmail,
                                1,
                                1,
                                1,
                                userExpirationDate
                            )

                            getWindowsize(this@FullscreenActivity)
                            createGeneralWarningDialog(this@FullscreenActivity, "DONE", "Thank you for your Membership Renewal!\nKeep enjoying great music!", "LET'S GO!", "renewal")


                        } else if (itemIdPurchased == "membership") {
                            fprintln("Perform membership for this user locally and server side!")
                            purchaseInitiated.postValue(2)
                            // A pending prompt value of 1 becomes 2, which makes
                            // onDismissRequested close the popup; other values stay.
                            if(sharedViewModel.membershipRenewalTrigger.value == 1){
                                sharedViewModel.membershipRenewalTrigger.postValue(2)
                            }
                            // New expiration date is one year (365 days) from now
                            val newExp = SimpleDateFormat("MMMM d, yyyy")
                                .format(Date(System.currentTimeMillis() + 31536000000L))
                            isUserMember = true
                            isUserActiveMember = true
                            userExpirationDate = newExp

                            database.updateUserInfo(
                                userLoggedEmail,
                                1,
                                1,
                                1,
                                userExpirationDate
                            )
                            getWindowsize(this@FullscreenActivity)
                            createGeneralWarningDialog(this@FullscreenActivity, "DONE", "Thank you for your Membership!\nEnjoy the great music!", "LET'S GO!", "membership")

                        } else {
                            database.setItemPurchasedInapp(itemIdPurchased)
                            val checkId =
                                database.checkFolderItem("Purchased", itemIdPurchased)
                            // 0 means the item is not yet in Purchased, so it is added; an
                            // existing link is kept.
                            if (checkId == 0L) {
                                //Store purchase on local DB
                                val foldersItems = FoldersItems().copy(
                                    folder_name = "Purchased",
                                    item_id = itemIdPurchased
                                )
                                database.insertFolderItemsNoSus(foldersItems)
                            }

                            purchaseInitiated.postValue(2)
                        }
                        // Runs after every successful consume so the new row is sent right away.
                        workOpenTransactionsServer()
                    } else {
                        // A token with a non-OK code is treated as still processing.
                        if(consumeResult.purchaseToken != null){
                            makeSnackBar.postValue("Please, wait until your transaction is completely processed...")
                            fprintln("#=#=#=Response code: " + consumeResult.billingResult.responseCode)
                            CoroutineScope(Job() + Dispatchers.Main).launch {
                                waitForTransactionCompletion(this@FullscreenActivity)
                            }
                        }
                        else {
                            fprintln("Other payment error extra 2")
                            payError(true, 1)
                        }
                    }
                } catch (e: Exception) {
                    fprintln("Failure purchaseTwoJob: " + e.message)
                    payError(true, 1)
                }
            }
        }
    }

    /**
     * Starts a billing connection only when initiate is true and no purchase is already running
     * locally.
     */
    fun performPurchase(data: SharedViewModel.purchaseStuff) {
        fprintln("Inside performPurchase: "+initiatedPurchaseLocal+" - "+data)
        if(data.initiate && !initiatedPurchaseLocal) {
            initiatedPurchaseLocal = true
            startPayConnection(false, false)
        }

    }


    // Sends the stored open transactions to the server, retrying every 10 seconds while any of them fails
    fun workOpenTransactionsServer() {
        if (initiatedWorkOpenTransactions) {
            return
        }

        val workOpenTransactionsJob = Job()
        val workOpenTransactionsScope = CoroutineScope(workOpenTransactionsJob + Dispatchers.IO)
        workOpenTransactionsScope.launch {
            try {
                initiatedWorkOpenTransactions = true

                // allOk is set back to true before each pass, so the loop ends after a pass in
                // which every row went through.
                var allOk = true
                while (true) {
                    allOk = true
                    fprintln("Start while loop open transactions...")
                    // null ends the loop, and an empty list ends it too because a pass with no
                    // rows leaves allOk true.
                    val allOpenTransactionsDB = database.getOpenTransactions()

                    fprintln("openTransactions: $allOpenTransactionsDB")

                    if (allOpenTransactionsDB == null) {
                        break
                    }

                    for (rw in allOpenTransactionsDB) {
                        fprintln("Here are the open transactions: $rw")

                        // Offline rows are skipped but mark the pass as failed, so the loop waits
                        // and tries again.
                        if (!isOnline(applicationContext)) {
                            allOk = false
                            continue
                        }

                        fprintln("Ok, we got connection, work this via API...")

                        var item = rw.item_id
                        var email = rw.email
                        // Rows stored without an email use the current user's.
                        if (email == "") {
                            email = userLoggedEmail
                        }

                        // Catalog items send the catalogItemPurchase action; membership and
                        // renewal rows send their own action with an empty item_id.
                        var purchaseDataToSend = createJsonRequestBodyPurchase(
                            "appID" to "VSMMobileApp",
                            "action" to "catalogItemPurchase",
                            "item_id" to item,
                            "email" to email,
                            "trans_id" to rw.order_id,
                            "trans_time" to rw.tempo.toString()
                        )

                        if (rw.item_id == "membership") {
                            purchaseDataToSend = createJsonRequestBodyPurchase(
                                "appID" to "VSMMobileApp",
                                "action" to "membership",
                                "email" to email,
                                "item_id" to "",
                                "trans_id" to rw.order_id,
                                "trans_time" to rw.tempo.toString()
                            )
                            item = "membership"
                        } else if (rw.item_id == "renewal") {
                            purchaseDataToSend = createJsonRequestBodyPurchase(
                                "appID" to "VSMMobileApp",
                                "action" to "renewal",
                                "email" to email,
                                "item_id" to "",
                                "trans_id" to rw.order_id,
                                "trans_time" to rw.tempo.toString()
                            )
                            item = "renewal"
                        }

                        val sendResult = VsmApi.retrofitService.storePurchase(purchaseDataToSend)

                        fprintln("sendResult: $sendResult - purchaseDataToSend: $purchaseDataToSend")
                        // Codes 0, 2, 4 and 7 all end the transaction and delete the row; any
                        // other code keeps it for the next pass.
                        if (sendResult.errorCode == "0" || sendResult.errorCode == "4" || sendResult.errorCode == "2" || sendResult.errorCode == "7") {
                            fprintln("Transaction finished, deleted! Error code: ${sendResult.errorCode}")
                            database.deleteOpenTransaction(item)

                            if (item != "membership" && item != "renewal") {
                                //Get items from API...
                                val arrItem: ArrayList<String> = arrayListOf()
                                arrItem.add(item)
                                // The fetched item is then added to the purchased items; an item
                                // whose display type is "web" posts purchase state 4.
                                GetItemsFromApi(arrItem, applicationContext, true, false, true, true, false)

                                createInsertPurchasedItems(arrItem)

                                val dataF = database.get(item)
                                if(dataF?.item_display == "web") {
                                    purchaseInitiated.postValue(4)
                                }
                            }
                        } else {
                            allOk = false
                        }
                    }

                    if (allOk) {
                        break
                    }
                    fprintln("Wait 10 seconds open transactions...")
                    // Waits 10 s between passes while any row failed.
                    delay(10000)
                }

                fprintln("End while loop open transactions...")
                initiatedWorkOpenTransactions = false
            } catch (e: Exception) {
                fprintln("Failure storePurchaseAPIJob: " + e.message)
                payError(true, 1)

                initiatedWorkOpenTransactions = false
            }
        }
    }


    /**
     * Builds a runnable that syncs and then posts itself again after five minutes, 300,000 ms, and
     * posts its first run; runnableCallbackFlag lets onPause remove it.
     */
    fun synchBackgroundStart() {
        fprintln("Setup synchBackgroundStart...")

        //Start sync process
        runnable = Runnable {
            fprintln("------Synch background start!")
            triggerSync(applicationContext, listOf())

            //"Loop" again...
            handler.postDelayed(runnable, 5 * 60 * 1000) //5 min
            runnableCallbackFlag = true
        }
        handler.postDelayed(runnable, 5 * 60 * 1000) //5 min
        runnableCallbackFlag = true
    }

    fun checkAlmeLiaBtWarn() {
        //First check if at least one is connected
        val hasBtKb = checkBtKeyboard(this)

        // The warning check runs only when a Bluetooth keyboard is connected.
        if (hasBtKb) {
            // almeLiaWarnJob also receives whether the web view has loaded, which is null before
            // any load.
            CoroutineScope(Job() + Dispatchers.IO).launch {
                almeLiaWarnJob(this@FullscreenActivity, sharedViewModel.webViewLoaded.value)
            }
        }
    }

    /**
     * Debug events are dropped while offline.
     */
    fun sendDebug(variable: String, value: String) {
        if (!isOnline(applicationContext)) {
            return
        }
        CoroutineScope(Job() + Dispatchers.Main).launch {
            sendDebugCoroutine(variable, value)
        }
    }

    /**
     * Asks the system document picker for one openable PDF; the result arrives in
     * onStartForResult.
     */
    fun openFile() {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "application/pdf"
        val chooseFile = intent
        openActivityForResult(chooseFile)
    }


    fun openActivityForResult(intent: Intent) {
        startForResult.launch(intent)
    }

    /**
     * Cancelled results and results without data are ignored.
     */
    private fun onStartForResult(result: ActivityResult) {
        if (result.resultCode == RESULT_OK) {
            val intent: Intent? = result.data
            fprintln("FF: Result here???: $intent")
            if (intent != null) {
                intent.data?.let {
                    importFile(it) // Import the file's content URI from the incoming Intent
                }
            }
        }
    }


    /**
     * Copies a PDF Uri into files/documents/pdfs, renders its first page to a PNG in
     * documents/pngs, reads its page count and metadata and records the item through
     * importedItemJob on IO. Each step runs only when the one before it succeeded, so a failed
     * step leaves no record.
     */
    fun importFile(pdfFile: Uri) {
        fprintln("FF: inside importFile")

        var pathname = "${applicationContext?.filesDir?.absolutePath}/documents/"
        var documentsDir = File(pathname)
        var documentsCreated = true
        if (!documentsDir.exists()) {
            // mkdir makes a single level, so documents must exist before pdfs is made.
            documentsCreated = documentsDir.mkdir()
        }
        if (documentsCreated) {
            fprintln("FF: After documents creation")
            pathname += "pdfs/"
            fprintln("FF: pdfsDir: $pathname")
            val pdfsDir = File(pathname)
            var pdfsCreated = true
            if (!pdfsDir.exists()) {
                pdfsCreated = pdfsDir.mkdir()
            }
            fprintln("FF: after pdfs dir creation")
            if (pdfsCreated) {
                fprintln("FF: inside pdfs dir creation")
                // The name is cut down to its last path segment by baseFileName, which returns
                // null for an unusable name.
                val fileName = baseFileName(getFileNameFromUri(applicationContext, pdfFile))
                pathname += fileName
                val pdfPath = pathname
                val pathAsFile = File(pathname)

                fprintln("FF: fileName: $fileName")
                fprintln("FF: pdfFile: $pdfFile")
                if (fileName != null) {
                    // The whole file is read into memory at once before writing.
                    val inputStream = contentResolver.openInputStream(pdfFile)
                    val byteArray = inputStream?.readBytes()
                    if (byteArray != null) {
                        writeFile(byteArray, pathname)
                    }
                }

                // create png for pdf
                if (pathAsFile.exists()) {
                    val pngStream = firstPagePdfToPng(pathAsFile, 54)
                    if (pngStream != null) {
                        pathname =
                            "${applicationContext?.filesDir?.absolutePath}/documents/pngs/".toString()
                        fprintln("FF: pngsDir: $pathname")
                        documentsDir = File(pathname)
                        documentsCreated = true
                        if (!documentsDir.exists()) {
                            documentsCreated = documentsDir.mkdir()
                        }
                        if (documentsCreated) {
                            // write png to phone
                            val newPngName = fileName?.replace(".pdf", ".png")
                            if (newPngName != null) {
                                pathname += newPngName
                                writeFile(pngStream, pathname)
                                // check if it got written
                                if (File(pathname).exists()) {
                                    val reader = PdfReader(pdfPath)
                                    val pageCount = reader.numberOfPages
                                    val docInfo = reader.info
                                    // A key missing from the info map prints as "null", which is
                                    // why that string is tested below.
                                    var title = docInfo["Title"].toString()
                                    var composer = docInfo["Author"].toString()
                                    val subject = docInfo["Subject"].toString()
                                    val nameNoExt = fileName?.replace(".pdf", "")

                                    // Example: no Title and the file "etude.pdf" give the title
                                    // "etude"; no Author gives "Unknown Composer".
                                    if (title == "" || title == "null") {
                                        title = nameNoExt!!
                                    }
                                    if (composer == "" || composer == "null") {
                                        composer = "Unknown Composer"
                                    }

                                    // seconds since 01-01-1970
                                    val timeNow = System.currentTimeMillis() / 1000
                                    CoroutineScope(Job() + Dispatchers.IO).launch {
                                        importedItemJob(
                                            nameNoExt!!,
                                            title,
                                            composer,
                                            subject,
                                            pageCount,
                                            pathname,
                                            fileName,
                                            timeNow
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Keeps only the last path segment, so "../x.pdf" becomes "x.pdf"; an empty name, "." and ".."
     * give null.
     */
    private fun baseFileName(name: String?): String? {
        val base = name?.let { File(it).name } ?: return null
        return if (base.isEmpty() || base == "." || base == "..") null else base
    }

}

/**
 * Waits while Google Play finishes a pending transaction, then looks for it again among the
 * purchases, so it is consumed and stored like any missed purchase.
 */
suspend fun waitForTransactionCompletion(activity: FullscreenActivity) {
    // If the purchase is still pending after 10 s, checkMissedPurchases reaches consumePurchase,
    // which calls this again, so the check repeats every 10 s until it completes.
    delay(10000)
    activity.checkMissedPurchases()
}

/**
 * Lets a local var be stored in a shared Ref box, so setupCreateAccount and the form check below
 * read and write the same flags.
 */
operator fun Ref.BooleanRef.getValue(thisRef: Any?, property: KProperty<*>): Boolean = element

/**
 * Writes straight into the box, so a change made in one lambda is seen by every delegate bound to
 * the same Ref.
 */
operator fun Ref.BooleanRef.setValue(thisRef: Any?, property: KProperty<*>, value: Boolean) {
    element = value
}

/**
 * Checks that all fields of the create-account form are filled in. The Ref flags belong to the
 * setupCreateAccount call that owns the form.
 */
fun setupCreateAccountCheckCreateAccountInputs(
    warningOnRef: Ref.BooleanRef,
    registrationPasswordWarning: TextView,
    emailCheckDoneRef: Ref.BooleanRef,
    registrationSubmitBtn: Button,
    readyToSubmitRef: Ref.BooleanRef,
    newUserInfo: VsmNewUser,
    activity: FullscreenActivity,
    view: View,
    firstName: EditText,
    lastName: EditText,
    email: EditText,
    verifyEmail: EditText,
    password: EditText,
    verifyPassword: EditText,
) {
    // Each check below may overwrite the shared warning text, and warningOn tracks whether an
    // earlier check in this pass showed one so a later passing check leaves it visible. The last
    // failing check's text wins: mismatched emails and passwords show "Passwords don't match".
    var warningOn by warningOnRef
    var emailCheckDone by emailCheckDoneRef
    var readyToSubmit by readyToSubmitRef
    val firstNameText = firstName.text.toString()

    val lastNameText = lastName.text.toString()
    val emailText = email.text.toString()
    val verifyEmailText = verifyEmail.text.toString()
    val passwordText = password.text.toString()
    val verifyPasswordText = verifyPassword.text.toString()



    // Reset at the start of every pass, so the warning state is worked out again from the current
    // fields.
    warningOn = false

    if ((
            emailText != "") &&
        (verifyEmailText != "") &&
        isValidEmail(emailText) &&
        (emailText != verifyEmailText)
    ) {
        registrationPasswordWarning.text = "E-Mails don't match"

        registrationPasswordWarning.visibility = View.VISIBLE
        warningOn = true
    } else {
        if (!warningOn) {
            registrationPasswordWarning.visibility = View.GONE
        }
    }

    if ((
            passwordText != "") &&
        (verifyPasswordText != "") &&
        isValidPw(passwordText) &&
        (passwordText != verifyPasswordText)
    ) {
        registrationPasswordWarning.text = "Passwords don't match"

        registrationPasswordWarning.visibility = View.VISIBLE
        warningOn = true
    } else {
        if (!warningOn) {
            registrationPasswordWarning.visibility = View.GONE
        }
    }
    if ((
            passwordText != "") && !isValidPw(passwordText)
    ) {
        registrationPasswordWarning.text = "Please, use just letters and numbers for your password"

        registrationPasswordWarning.visibility = View.VISIBLE
        warningOn = true
    } else {
        if (!warningOn) {
            registrationPasswordWarning.visibility = View.GONE
        }
    }
    if ((
            passwordText != "") && (passwordText.length < 6)
    ) {
        registrationPasswordWarning.text = "Password must be minimum 6 characters"

        registrationPasswordWarning.visibility = View.VISIBLE
        warningOn = true
    } else {
        if (!warningOn) {
            registrationPasswordWarning.visibility = View.GONE
        }
    }

    // emailCheckDone is set by the email field's Enter and focus handlers. This warning appears
    // only after one of those, and the flag is cleared once a pass finds the address acceptable.
    if (emailCheckDone &&
        (emailText != "") &&
        !isValidEmail(emailText)
    ) {
        registrationPasswordWarning.text = "E-Mail address looks wrong"

        registrationPasswordWarning.visibility = View.VISIBLE
        warningOn = true
    } else {
        if (!warningOn || emailCheckDone) {
            registrationPasswordWarning.visibility = View.GONE
        }
        if (emailCheckDone) {
            emailCheckDone = false
        }
    }

    // The form is ready when all six fields are filled, the email and password are valid and both
    // pairs match; then the button is enabled, readyToSubmit is set and newUserInfo is filled, and
    // otherwise the button is disabled.
    if ((
            firstNameText != "") &&
        (lastNameText != "") &&
        (emailText != "") &&
        (verifyEmailText != "") &&
        (passwordText != "") &&
        (verifyPasswordText != "") &&
        isValidEmail(emailText) &&
        isValidPw(passwordText) &&
        (emailText == verifyEmailText) &&
        (passwordText == verifyPasswordText)
    ) {
        fprintln("OK to create!")

        registrationSubmitBtn.isClickable = true
        registrationSubmitBtn.setTextColor(
            ContextCompat.getColor(
                FullscreenActivity.applicationContext(),
                R.color.vsm_links_dark,
            ),
        )

        readyToSubmit = true
        newUserInfo.firstName = firstNameText
        newUserInfo.lastName = lastNameText
        newUserInfo.email = emailText
        newUserInfo.password = passwordText


        // Set again on each valid pass; it reads readyToSubmit from the box at click time.
        registrationSubmitBtn.setOnClickListener {
            fprintln("OK clicked Create button!")
            activity.submitCreateAccount(readyToSubmit, view, newUserInfo)
        }
    } else {
        registrationSubmitBtn.isClickable = false

        registrationSubmitBtn.setTextColor(
            ContextCompat.getColor(
                FullscreenActivity.applicationContext(),
                R.color.vsm_disabled,
            ),
        )
    }
}
