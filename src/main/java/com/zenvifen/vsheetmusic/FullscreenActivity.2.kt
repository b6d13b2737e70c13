package com.zenvifen.vsheetmusic

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager

import com.almelia.airturnsdk.AlmeLiaConnectionManager
import com.almelia.airturnsdk.helpers.CoalescedWithKeyboardAlmeLiaHelper
import com.almelia.airturnsdk.ui.AlmeLiaConnectionActivity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.PurchasesUpdatedListener
import com.zenvifen.vsheetmusic.databinding.ActivityFullscreenBinding
import com.zenvifen.vsheetmusic.mymusic.SharedViewModel
import com.zenvifen.vsheetmusic.mymusic.viewer.DownloadClickedListener
import com.zenvifen.vsheetmusic.mymusic.viewer.ItemClickedListener
import com.zenvifen.vsheetmusic.mymusic.viewer.ItemSelectionList
import com.zenvifen.vsheetmusic.mymusic.viewer.MusicViewerPopupAdapter

import io.reactivex.rxjava3.disposables.Disposable
import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Main screen. It holds the bottom tab navigation, phone and tablet panel layouts, AlmeLia pedal
 * paging for the PDF viewer, billing setup, notification channels, and observers that react to
 * shared state.
 */
class FullscreenActivity : AppCompatActivity() {

    lateinit var billingClient: BillingClient
    lateinit var binding: ActivityFullscreenBinding
    private var coalescedWithKeyboardAlmeLiaHelper: CoalescedWithKeyboardAlmeLiaHelper? = null
    private var digitalStateDisposable: Disposable? = null
    private var isAlmeLiaKeyOn = false
    lateinit var sharedViewModel: SharedViewModel

    var importedItem: MutableLiveData<String> = MutableLiveData("")

    private val purchasesUpdatedListener =
        PurchasesUpdatedListener { billingResult, purchases ->
        }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        fprintln("onCreate started!!! almeLiaActivityCalled: ${almeLiaActivityCalled}")

        ///This gets the intent data url for push notifications to use.
        this.intent?.apply {
            val action = this.action
            val type = this.type

            fprintln("FF: action: $action - type: $type")
            // Only a PDF shared to the app is imported. The MIME type is compared without regard
            // to case, and any other launch is checked for a "url" extra from a push notification
            // instead.
            if (Intent.ACTION_SEND == action && type != null && type.equals("application/pdf", ignoreCase = true)) {
                // The typed getParcelableExtra overload only exists from API 33. Older versions
                // need the deprecated untyped call.
                val pdfFile: Uri? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    this.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    this.getParcelableExtra(Intent.EXTRA_STREAM)
                }
                pdfFile?.let { importFile(it) }
            } else {
                val stringURL = this.getStringExtra("url")
                stringURL?.let { setNotificationUrl(it) }
            }
        }

        // The view model is scoped to this activity, so fragments that request it with the
        // activity as owner get this same instance.
        sharedViewModel = ViewModelProvider(this)[SharedViewModel::class.java]

        supportActionBar?.hide()

        // The binding must be set before any findViewById below, since those views come from this
        // layout.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_fullscreen)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)


        ///Air Turn start code
        AlmeLiaConnectionActivity.start(this).subscribe()
        coalescedWithKeyboardAlmeLiaHelper = CoalescedWithKeyboardAlmeLiaHelper(this, AlmeLiaConnectionManager.getInstance())

        // The disposable is kept so the pedal subscription can be ended. The empty error handler
        // drops stream errors instead of sending them to RxJava's global handler, which would
        // crash the app.
        digitalStateDisposable = coalescedWithKeyboardAlmeLiaHelper?.allDigitalAndKeyboardPortStateEventsObservable
            ?.subscribe({ state ->
                val port = state.peripheral
                val isPortActive = state.currentlyActive
                // The match below depends on this toString form: "[Port1]" only equals a set
                // holding Port1 alone, so two pedals held together fall into the else branch and
                // do nothing.
                val portWords = isPortActive.toString()
                fprintln("AlmeLia trigger 1: $port - $isPortActive - $portWords")

                // Pedals only turn pages while AlmeLia is switched on and the PDF viewer is open.
                // isAlmeLiaKeyOn is true only after the account button's delayed monitoring start,
                // and is cleared again by the settings button or when myMusicViewOn turns true.
                if ((almeLiaSwitchMain) && (isPdfViewerOpen) && (!isAlmeLiaKeyOn)) {
                    when (portWords) {
                        "[Port1]" -> {
                            // postValue is used because the pedal stream may emit off the main
                            // thread, where setting the value directly would throw.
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


        createNotificationChannel(this@FullscreenActivity, "vsm_channel", "VSM Local Notifications")
        createNotificationChannel(this@FullscreenActivity, "fcm_default_channel", "VSM Notifications")


        //Sets this activity between phone or tablet layout
        var localLayout = getString(R.string.layout)
        // The "layout" string resource decides phone or tablet. On phones the separate about,
        // contact and settings buttons are replaced by a single settings button that opens a
        // bottom sheet.
        if (localLayout == "tablet") {
            sharedViewModel.myMusicUsedLayout.value = true
            fprintln("Layout: On tablet")
        } else {
            sharedViewModel.myMusicUsedLayout.value = false
            fprintln("Layout: On phone")
            binding.aboutButton.visibility = View.GONE
            binding.contactButton.visibility = View.GONE
            binding.settingsButton.visibility = View.GONE
            binding.settingsPhoneButton.visibility = View.VISIBLE

        }




        ///Phone view variables !!
        val globalSelectionAdapter = Ref.ObjectRef<MusicViewerPopupAdapter>()
        // These views live inside the bottom sheet and are handed to its adapter and click
        // handlers.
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
        // A mutable holder, so click handlers can record which panel is open. "" means none.
        val currentPanel = Ref.ObjectRef<String>()
        currentPanel.element = ""

        ///End of phone view variables


        billingClient = BillingClient.newBuilder(this)
            .setListener(purchasesUpdatedListener)
            .enablePendingPurchases()
            .build()


        // The checked-button listener is only added further down, so this first selection does not
        // run it or load any tab fragment.
        binding.toggleButtonGroup.check(R.id.storeBtn)


        // An empty string means nothing has been imported, so the initial "" is ignored.
        importedItem.observe(this) {
            if (it != "") {
                CoroutineScope(Dispatchers.Main).launch {
                    showImportedItem(this@FullscreenActivity, it)
                }
            }
        }


        dimsBackground.observe(this) {
            // A null value counts as off.
            val isOn = it ?: false
            if (isOn) {
                binding.backDimLayout.visibility = View.VISIBLE
            } else {
                binding.backDimLayout.visibility = View.GONE
            }
        }

// MARK: - Observing values for navigation

        loggedOutWarning.observe(this) {
            // Only codes 0 and 1 sign the user out. Any other code, or null, leaves the session
            // alone, and the message text itself is only checked for being non-empty.
            val exitMessage = when (it) {
                0 -> "Warning: You are not logged in"
                1 -> "No more local files"
                else -> ""
            }
            if (it != null) {
                if (exitMessage != "") {
                    signOutFxn(this@FullscreenActivity)
                }
            }
        }



        sharedViewModel.showAlmeLiaSettings.observe(this) {
            if (it) {
            }
            sharedViewModel.showAlmeLiaSettings.value = false
        }

        sharedViewModel.showAlmeLiaWarning.observe(this) {
            if (it) {
            }
            sharedViewModel.showAlmeLiaWarning.value = false
        }


        sharedViewModel.myMusicViewOn.observe(this) {
            checkBottomNavButtons(this@FullscreenActivity)
            //Used to close PDFViewer and keep myMusicViewPopupFragment in cache
            if (it != null) {
                if (it) {
                    binding.previewKeepPdf.visibility = View.VISIBLE
                    binding.previewKeepPdfNoMore.visibility = View.VISIBLE
                    binding.accountButton.visibility = View.GONE

                    binding.aboutButton.visibility = View.GONE
                    binding.contactButton.visibility = View.GONE
                    binding.settingsButton.visibility = View.GONE
                    binding.settingsPhoneButton.visibility = View.GONE



                    // The fragment is hidden, not removed, so it stays in the fragment manager.
                    // AlmeLia keyboard bindings are switched off because the viewer is no longer
                    // shown.
                    if (myMusicViewPopupFragmentIsVisible) {
                        try {
                            supportFragmentManager.beginTransaction()
                                .hide(myMusicViewPopupFragment)
                                .commit()
                            isPdfViewerOpen = false
                            myMusicViewPopupFragmentIsVisible = false
                            coalescedWithKeyboardAlmeLiaHelper?.keyBindingPrefs = AlmeLiaCoalescedKeyboardKey.KeyBindingPrefs.DISABLED
                            coalescedWithKeyboardAlmeLiaHelper?.applyPrefs()
                        } catch (e: Exception) {
                            val errorIs = e.toString()
                            firebasePrint("error: Main activity pdf opened bug for popup in myMusic pattern title")
                            redPrint("error: Main activity pdf opened bug for popup in myMusic pattern title $errorIs")
                        }

                    }
                    // Pedal paging is allowed again once My Music is shown.
                    if (almeLiaSwitchMain) {
                        isAlmeLiaKeyOn = false
                    }

                } else {
                    binding.previewKeepPdf.visibility = View.GONE
                    binding.previewKeepPdfNoMore.visibility = View.GONE
                    binding.accountButton.visibility = View.VISIBLE

                    binding.aboutButton.visibility = View.VISIBLE
                    binding.contactButton.visibility = View.VISIBLE
                    binding.settingsButton.visibility = View.VISIBLE
                    binding.settingsPhoneButton.visibility = View.VISIBLE
                }
            }
        }



        sharedViewModel.membershipRenewalTrigger.observe(this) {
            // With no signed-in user the account tab is selected; otherwise the store tab is.
            if (currentUser == null) {
                binding.toggleButtonGroup.check(binding.accountBtn.id)
            } else {
                binding.toggleButtonGroup.check(binding.storeBtn.id)
                CoroutineScope(Dispatchers.Main).launch {
                }
            }
        }




        //trigger to start the duplicating songs to new folder process.
        sharedViewModel.hereDataToCopyIntoNewFolder.observe(this) {
            // An empty list leaves this null. In that case the force-stop branch deletes nothing
            // but still sends "forceStoppedCopy".
            var itemsToDelete: MutableSet<Uri>? = null
            if (it.isNotEmpty()) {
                itemsToDelete = it.toMutableSet()
            }
            if (forceStopCopyingOperation) {
                itemsToDelete?.forEach { item ->
                    val data = item
                    // Removes the copied folder and everything in it. A null path skips the
                    // delete.
                    val file = myUri(data).uri.path?.let { it1 -> File(it1) }
                    val didDelete = file?.deleteRecursively()


                    val lastSong = GlobalVariables.idOfLastSongSelected
                    val fullSongPath = "fullSong.pdf"


                    val deleteFullSong = File(File(data.path).absolutePath, fullSongPath)
                    // The exists checks mean a file already removed by the recursive delete above
                    // is simply skipped.
                    if (deleteFullSong.exists()) {
                        deleteFullSong.delete()
                    }
                    // The last selected song's PDF is removed only when this URI contains that
                    // song's id.
                    if (data.toString().contains(lastSong)) {
                        val file2 = File(File(data.path).absolutePath, "$lastSong.pdf")
                        if (file2.exists()) {
                            file2.delete()
                        }
                    }
                }
                copyItemsFolderNameTrigger.value = "forceStoppedCopy"
            } else {
                CoroutineScope(Dispatchers.Main).launch {
                    deleteSongsAlreadyInNewFolder(this@FullscreenActivity)
                }
            }

            // Runs after both branches, so the duplicate map and the stop flag are reset whether
            // the copy was stopped or finished.
            sharedViewModel.duplicatedSongsArray = mutableMapOf()
            sharedViewModel.hereDataToCopyIntoNewFolder.value = mutableListOf()
            forceStopCopyingOperation = false
        }

        //snack bar
        makeSnackBar.observe(this) {
            this@FullscreenActivity.makeSnackBar(it)
        }


        sharedViewModel.triggerAccountAction.observe(this) {
            if (currentUser == null) {
                binding.toggleButtonGroup.check(binding.accountBtn.id)
            } else {
                binding.toggleButtonGroup.check(binding.storeBtn.id)
                CoroutineScope(Dispatchers.Main).launch {
                }
            }
            // Billing work is queued only when Google Play is on.
            if (googlePlayOn) {
                WorkManager.getInstance(application).enqueue(
                    OneTimeWorkRequestBuilder<BillingWork>()
                        .build()
                )
            }
        }


        //Call for in-app purchase
        sharedViewModel.initiatePurchase.observe(this) {
            this@FullscreenActivity.billingSetUp(billingClient, "Buy button")
        }


//MARK: - Navigation start code

        // handle bottom navigation button clicks
        binding.toggleButtonGroup.addOnButtonCheckedListener { toggleButton, checkedId, isChecked ->
            if (isChecked && googlePlayOn) {
                // Handle buttons being clicked here
                binding.twoButtonBack.visibility = View.GONE
                // Only the button being checked is handled, and nothing happens unless Google Play
                // is on. The panel reset below therefore runs once per tab change.
                binding.homeFrameLayout.visibility = View.VISIBLE
                binding.contentPopupConstraintHolder.visibility = View.GONE
                binding.dimLayout.visibility = View.GONE
                binding.whatsNewFrameLayout.visibility = View.GONE
                binding.consentFormLayout.visibility = View.GONE
                binding.signUpConstraintHolder.visibility = View.GONE

                binding.bottomNavConstraintLayout.visibility = View.VISIBLE

                ttsTutorialSheetSearchLibrary(this).showDialog()

                when (checkedId) {
                    R.id.storeBtn -> {
                        fullFragMyMusic(this@FullscreenActivity)
                    }

                    R.id.learnBtn -> {
                        fullFragLearn(this@FullscreenActivity)
                    }

                    R.id.accountBtn -> {
                        fullFragAccount(this@FullscreenActivity)
                    }
                }
                hideEverything(this@FullscreenActivity)

            }
        }



        ///start of phone settings etc
        binding.accountButton.setOnClickListener {
            try {
                if (almeLiaSwitchMain) {

                    // Setting the package makes the broadcast go only to receivers inside this
                    // app.
                    val closeAnyActiveWarning = Intent(AlmeLiaManager.CLOSE_THE_WARNING_ACTION).apply {
                        `package` = packageName
                    }
                    sendBroadcast(closeAnyActiveWarning)
                }
                binding.accountButton.isClickable = false
                binding.twoButtonBack.visibility = View.GONE


                if (isTablet) {
                    if (fullLogInPopupFragmentIsVisible) {
                        slideDown(binding.fullAccountCard, binding.dimAccountLayout,false)
                    }
                    else {
                        if (currentUser == null) {
                            signInFragment()
                        } else {
                            userLogInFragment()
                        }}}
                else {
                    fullLogInPopupFragment()
                }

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
                redPrint("ERROR: Main Activity issue with bottom account button $errorInIs")
                firebasePrint("ERROR: Main Activity issue with bottom account button $errorInIs")
                // The exception is logged first and then rethrown, so the failure is not hidden.
                throw e
            }

        }

        binding.aboutButton.setOnClickListener {
            binding.twoButtonBack.visibility = View.VISIBLE
            binding.aboutButton.isClickable = false
            binding.disposableDim.isClickable = true
            binding.disposableDim.isFocusable = true
            binding.disposableDim.visibility = View.VISIBLE

            if (isTablet) {
                binding.tabletContactLayout.visibility = View.VISIBLE
                slideUpMiddle(binding.tabletAboutLayout, binding.dimLayout,false,0f,1)
            }
            else {
                binding.rstAbout.visibility = View.GONE
                binding.rstContact.visibility = View.GONE
                previousFragPop = ""
            }

        }

        binding.contactButton.setOnClickListener {
            binding.twoButtonBack.visibility = View.VISIBLE
            binding.contactButton.isClickable = false
            binding.disposableDim.isClickable = true
            binding.disposableDim.isFocusable = true
            binding.disposableDim.visibility = View.VISIBLE

            if (isTablet) {
                binding.tabletAboutLayout.visibility = View.VISIBLE
                slideUpMiddle(binding.tabletContactLayout, binding.dimLayout,false,0f,1)
            }
            else {
                binding.rstAbout.visibility = View.GONE
                binding.rstContact.visibility = View.GONE
                binding.contactUsScrollView.visibility = View.VISIBLE
                previousFragPop = ""
            }


        }

        binding.settingsButton.setOnClickListener {
            if (almeLiaSwitchMain) {

                val closeAnyActiveWarning = Intent(AlmeLiaManager.CLOSE_THE_WARNING_ACTION).apply {
                    `package` = packageName
                }
                sendBroadcast(closeAnyActiveWarning)
            }

            binding.twoButtonBack.visibility = View.VISIBLE
            binding.settingsButton.isClickable = false
            binding.disposableDim.isClickable = true
            binding.disposableDim.isFocusable = true
            binding.disposableDim.visibility = View.VISIBLE

            // Turning this off lets pedals page the PDF again while settings are open.
            isAlmeLiaKeyOn = false

            if (isTablet) {
                settingsFragment()
            }
            else {
                previousFragPop = ""
            }
        }



        binding.settingsPhoneButton.setOnClickListener {
            submitAdapterPhoneSelection(globalSelectionAdapter, this, settingsPanel,
                currentPanel, contactPanel, aboutPanel, moreBackArrow, moreBack, alternateRecyclerview, GlobalVariables.moreButtonArray)

            slideUpMiddle(binding.mainSelectionBottomSheet,binding.dimBackground,false,0f,5)
            binding.mainSelectionBottomSheet.visibility = View.VISIBLE
            alternateRecyclerview.visibility = View.VISIBLE
            // This makes the backDimLayout observer above show the dim layer.
            dimsBackground.value = true
            binding.disposableDim.isClickable = true
            binding.disposableDim.isFocusable = true
            previousFragPop = ""




        }

        //this is for when phone user clicks download in pdf viewer
        sharedViewModel.webViewLoaded.observe(this) {
            if (it) {
                try {
                    binding.loadingPdfWebViewProgress.visibility = View.GONE
                    binding.loadingPdfWebView.visibility = View.GONE
                } catch (e: Exception) {
                    val errorIs = e.toString()
                    firebasePrint("Error: loading on the web view seems to be failed $errorIs")
                }

            } else {
                binding.loadingPdfWebViewProgress.visibility = View.VISIBLE
                binding.loadingPdfWebView.visibility = View.VISIBLE
            }
        }



        //Download completed trigger.
        apiCallStatus.observe(this) {
            CoroutineScope(Dispatchers.Main).launch {
                browserDownloadCompleted(this@FullscreenActivity)
            }

        }



        //trigger to turn off signInFragment on phone
        isDialogClosed.observe(this) {
            if (it) {
                binding.dimSignInLayout.visibility = View.GONE
                binding.signInFrameLayoutHolder.visibility = View.GONE
            }
            isDialogClosed.value = false
        }


        //trigger to save copied song name and rename interior files for new folder copied
        copyItemsFolderNameTrigger.observe(this) {
            if (it != "") {
                sharedViewModel.sharedNewCopyDirectory?.let { it1 ->
                    mikaWithCSec("checked107", "running copyItemsFolderNameTrigger observer for $it in $it1")
                    CoroutineScope(Dispatchers.Main).launch {
                        duplicateNewFolderName(
                            this@FullscreenActivity,
                            it,
                            it1
                        )
                    }
                }
                // The field is cleared right after launching. The coroutine already holds its own
                // reference it1, so clearing it does not affect the rename already started.
                sharedViewModel.sharedNewCopyDirectory = null
            }
            copyItemsFolderNameTrigger.value = ""
        }



        updateLocationMainActivity.observe(this) {
            if (it) {
                localDirectoryFileUri = directoryLocationOnPhoneQ(applicationContext, false)
                // Observers get an empty list first and then the new directory list.
                sharedViewModel.selectFolderListExpanded.value = mutableListOf()
                sharedViewModel.selectFolderListExpanded.value = localDirectoryFileUri
                // Polls every 500 ms on an IO thread until someone is signed in, with no timeout.
                // It then uses postValue because the LiveData cannot be set directly from this
                // thread.
                CoroutineScope(Dispatchers.IO).launch {
                    while (currentUser == null) {
                        mikaWithCSec("cc39", "waiting for user to continue copybuttonlisteners")
                        delay(500)
                    }
                    sharedViewModel.selectFolderListExpanded.postValue(localDirectoryFileUri)
                }
            }
            updateLocationMainActivity.value = false
        }

    }


    /**
     * Channels only exist from API 26, so older versions skip this. Creating a channel whose id
     * already exists does not change its importance.
     */
    private fun createNotificationChannel(
        context: FullscreenActivity,
        channelID: String,
        channelName: String
    ) {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // High importance allows the notification to appear as a heads-up alert.
            val importance = NotificationManager.IMPORTANCE_HIGH
            val channel = NotificationChannel(channelID, channelName, importance)
            channel.setShowBadge(false)
            channel.enableLights(true)
            channel.lightColor = Color.RED
            channel.enableVibration(true)

            channel.description = "VSM Notification"
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            val notificationManager =
                context.getSystemService(NotificationManager::class.java)
            notificationManager.createNotificationChannel(channel)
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

        // A null list shows nothing. Otherwise a new adapter replaces the old one on every tap.
        list?.let {
            phoneRecyclerView.visibility = View.VISIBLE
            fprintln("***Call phone adapter here in main activity!!")
            globalSelectionAdapter.element = MusicViewerPopupAdapter(
                context, ItemClickedListener(
                    phoneSelectionClickHandler(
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
                    phoneDownloadClickHandler)
            )
            // Not null here, because it was assigned just above.
            globalSelectionAdapter.element!!.addSelectionItems(it)
            phoneRecyclerView.adapter = globalSelectionAdapter.element

        }
    }

    /**
     * Slides the open panel back out to the list. Any currentPanel value other than "settings",
     * "contact" or "about" slides nothing but still hides the back arrow and label.
     */
    private fun workMoreBackButton(
        currentPanel: Ref.ObjectRef<String>,
        settingsPanel: ConstraintLayout,
        phoneRecyclerView: RecyclerView,
        contactPanel: ConstraintLayout,
        aboutPanel: ConstraintLayout,
        moreBackArrow: ImageView,
        moreBack: TextView
    ) {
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




}
