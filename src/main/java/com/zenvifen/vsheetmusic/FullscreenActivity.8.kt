package com.zenvifen.vsheetmusic

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.zenvifen.vsheetmusic.database.Items
import com.zenvifen.vsheetmusic.mymusic.SharedViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

// This file shows one part of the FullscreenActivity class: the contact-us panel, the membership
// purchase flow, the membership learn web view, login handling and the logged-in account panel.
// Members of the class used here but declared elsewhere:
//   companion var instance: FullscreenActivity?
//   private val statTimeCounterLoginObj: CountDownTimer
//   fun dismissPopup(phoneSheetToClose: Boolean)
//   fun startTimeCounterLogin()
//   fun setupContactUs(view: View)
//   fun submitContactForm(view: View)
//   fun performPurchase(data: SharedViewModel.purchaseStuff)
class FullscreenActivity : AppCompatActivity() {
    companion object {
        fun applicationContext(): Context {
            // Throws a NullPointerException if called while instance is null, so it is only usable
            // while an activity has been registered there.
            return instance!!.applicationContext
        }
    }

    lateinit var sharedViewModel: SharedViewModel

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

        // The contact form is set up before the submit listener is attached to its button.
        setupContactUs(view) //set up the whole thing now, since the layout is present
        btnContact.setOnClickListener {
            fprintln("Submit contact form but check it first!")
            submitContactForm(view)
        }
    }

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
            // Checked after the active-member case. Renewal needs an existing membership, and both
            // purchase branches need purchaseInitiated at 0; any other value falls through to the
            // login dialog.
            if (isUserMember && isUserLogged && purchaseInitiated.value == 0) {
                fprintln("Perform renewal! initiatedPurchaseLocal: $initiatedPurchaseLocal")
                val data: SharedViewModel.purchaseStuff = SharedViewModel.purchaseStuff(
                    true,
                    "renewal",
                    Items()
                )
                // The same request is published on the shared view model and passed to
                // performPurchase.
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

    private var mCurrentWebViewScrollY = 0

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
                                // The panel is closed first, so the purchase flow or warning
                                // dialog is not left behind the membership page.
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
                // Only a failed host lookup closes the panel; other errors leave it open, and
                // onPageFinished still hides the spinner.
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
        // A scale of 1 percent is raised to the smallest zoom allowed, so with overview mode and a
        // wide viewport the page opens fitted to the screen width.
        membershipWebView.setInitialScale(1)
        webSettings.loadWithOverviewMode = true
        webSettings.useWideViewPort = true
        membershipWebView.scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
        membershipWebView.isScrollbarFadingEnabled = false


        membershipWebView.webChromeClient = object : WebChromeClient() {
        }

        val cookieManager: CookieManager = CookieManager.getInstance()
        // Third-party cookies are off by default for a WebView and are enabled here for this one
        // only.
        cookieManager.setAcceptThirdPartyCookies(membershipWebView, true)
        membershipWebView.setOnScrollChangedCallback(object :
            ObservableWebView.OnScrollChangeListener {
            override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
                mCurrentWebViewScrollY = t
            }
        })

        // Load a web page
        membershipWebView.loadUrl("https://www.score-shop.example/unlimited.html?fromipadapp=1&option=embed")
    }

    /**
     * A null Editable reaches the callback as the text "null", not as an empty string.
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

    private var initiatedPurchaseLocal = false

    fun workLogin(email: String, pw: String, view: View, activityPass: FragmentActivity) {
        fprintln("Login submitted We need to validate and do the job for email: $email")

        //disable buttons and go visually on/off online/offline
        val loginButton = view.findViewById<Button>(R.id.btn_login)
        // The button is disabled before validation. Only the offline branch re-enables it here;
        // the network branch hands the button to workLoginTask.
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
                // Each attempt gets its own Job, so cancelling it affects no other login. The task
                // runs on the main dispatcher and so on the UI thread.
                val masterJobTask = Job();
                val mainScope = CoroutineScope(masterJobTask + Dispatchers.Main)
                mainScope.launch {
                    workLoginTask(email, pw, this@FullscreenActivity, activityPass, view, loginButton, errorsView)
                }
            }
        } else {
            // Invalid input only makes the button visible; it stays unclickable with the disabled
            // color.
            loginButton.visibility = View.VISIBLE;
        }
    }

    fun setUserLogged(memberFlag: String, memberStatus: String, email: String, membershipExpirationDate: String, view: View?) { //but identify the type of Membership
        // With a null view nothing changes, including the login and membership flags.
        if (view != null) {
            var firstSettings: Boolean = false
            // Only the first switch to logged-in restarts the login timer and marks firstSettings.
            // Cancelling first keeps a single timer running.
            if (!isUserLogged) {
                isUserLogged = true
                firstSettings = true
                statTimeCounterLoginObj.cancel();
                startTimeCounterLogin()
            }

            val loginView = view.findViewById<ConstraintLayout>(R.id.account_layout_login)
            loginView?.visibility = View.GONE
            val loginView2 = view.findViewById<ConstraintLayout>(R.id.account_layout_registration)
            loginView2?.visibility = View.GONE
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
            // Colors and visibilities are reset on every call, because an earlier call may have
            // put this panel in the expired state.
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
            // The checked state is restored before this call's listener is attached, so restoring
            // it does not start a sync from this listener.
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
            // Flags are compared as the text "1"; anything else, including an empty string, counts
            // as not a member. isUserMember and isUserActiveMember are only ever set to true here,
            // never cleared.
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
                    // An expired membership hides auto sync and shows the renewal invitation,
                    // matching the red status texts.
                    autoSyncView?.visibility = View.GONE
                    expiredView?.visibility = View.VISIBLE
                    renewNow?.visibility = View.VISIBLE
                    statusMessage = "Your membership expired on:"
                }

                // Stored for active and expired members alike. For non-members the field is hidden
                // and userExpirationDate keeps its earlier value.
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

            // Runs on the IO dispatcher after the panel is updated, with firstSettings true only
            // on the first login transition.
            CoroutineScope(Job() + Dispatchers.IO).launch {
                setUserLoggedTask(email, firstSettings, this@FullscreenActivity);
            }
        }
    }
}
