package com.zenvifen.vsheetmusic

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResult
import com.android.billingclient.api.querySkuDetails
import com.zenvifen.vsheetmusic.mymusic.SharedViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 *
 * @property [mHasSaveInstanceState] : Flag between onSaveInstanceState and onResume; warning dialogs
 *                are not shown while it is set
 */
class FullscreenActivity : AppCompatActivity() {

    lateinit var sharedViewModel: SharedViewModel
    private var reconnectMilliseconds = 1000L
    private var mHasSaveInstanceState = false
    private var initiatedPurchaseLocal = false

    //======  Billing ======//
    lateinit var billingClient: BillingClient
    val purchasesUpdatedListener =
        PurchasesUpdatedListener { billingResult, purchases ->
            fprintln("*=*=*=PurchasesUpdatedListener triggered!")
            // An OK result with a null purchase list falls through to the final branch and shows
            // the generic error warning.
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
                consumePurchase(purchases)
            } else if (billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
                fprintln("*=*=*=User cancelled purchase!!")
                // A user cancel still resets the purchase state, but without a dialog.
                payError(showWarning = false, type = 1)

            } else {
                // Handle any other error codes.
                fprintln("*=*=*=Other Error purchase here! ${billingResult.responseCode}")
                payError(showWarning = true, type = 1)
            }
        }

    companion object {
        private val handler = Handler(Looper.getMainLooper())

        fun applicationContext(): Context {
            // Throws if instance has not been set.
            return instance!!.applicationContext
        }
    }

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
                // An empty email counts as valid here, so the warning only appears for a non-empty
                // malformed address. Submitting still requires a non-empty email.
                val isEmailValid = email == "" || isValidEmail(email)
                if (!isEmailValid) {
                    warningMessage.text = "E-Mail address looks wrong"
                    warningMessage.visibility = View.VISIBLE
                } else {
                    warningMessage.visibility = View.GONE
                    // Enter or Tab submits only when the message has more than 5 characters (at
                    // least 6). Shorter messages just clear the email warning.
                    if (messageText.length() > 5) {
                        fprintln("Send message!!")
                        submitContactForm(view)
                    }
                }
                // The key is consumed only on ACTION_UP. The matching ACTION_DOWN returns false
                // and keeps its default handling.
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

    fun submitContactForm(view: View) {
        val emailEdit = view.findViewById<EditText>(R.id.contact_email)
        val messageText = view.findViewById<EditText>(R.id.contact_message)
        val warningMessage = view.findViewById<TextView>(R.id.contact_warning)
        val btnContact = view.findViewById<Button>(R.id.btn_contact)
        val email = emailEdit.text.toString()
        val message = messageText.text.toString()
        // Submission requires a non-empty valid email and a message of at least 5 characters.
        // Anything else disables the button until a field changes.
        if (email != "" && message != "" && isValidEmail(email) && message.length >= 5) {
            warningMessage.visibility = View.GONE
            // Save user email
            lastUserEmail = email
            // The email is remembered before the connectivity check, so it is prefilled next time
            // even if sending failed offline.
            if (!isOnline(this)) {
                makeSnackBar.postValue("No Internet connection, unable to login. Please, check your connection.")
            } else {
                // The button is disabled before the request starts so it cannot be submitted
                // twice. The button is then passed to contactFormRequest.
                btnContact.isClickable = false
                btnContact.setTextColor(
                    ContextCompat.getColor(
                        applicationContext(),
                        R.color.vsm_disabled
                    )
                )

                // This scope is not tied to the activity lifecycle, so leaving the screen does not
                // cancel the request.
                CoroutineScope(Job() + Dispatchers.Main).launch {
                    val contact = contactFormRequest(
                        emailAddress = email,
                        message = message,
                        activity = this@FullscreenActivity,
                        btnContact
                    )
                }
            }

        } else {
            warningMessage.text = "Please, check your entered information and try again"
            warningMessage.visibility = View.VISIBLE
            btnContact.isClickable = false
            btnContact.setTextColor(ContextCompat.getColor(applicationContext(), R.color.vsm_disabled))
        }
    }

    fun setupSwitchListeners(view: View) {
        // Reference itemView switches
        val autoSyncSwitch = view.findViewById<SwitchCompat>(R.id.account_auto_sync_switch)
        val syncDownloadsSwitch = view.findViewById<SwitchCompat>(R.id.sync_downloads_switch)
        val disableDimmingSwitch = view.findViewById<SwitchCompat>(R.id.disable_dimming_switch)

        // Enable/disable SwitchCompat options based on user account
        if (isUserLogged()) {
            // User is logged in, enable auto sync switch
            autoSyncSwitch.isEnabled = true
        } else {
            // User is not logged in, disable auto sync switches
            autoSyncSwitch.isEnabled = false
        }
        if (isUserMember()) {
            // User has Premium account
            syncDownloadsSwitch.isEnabled = true
        } else {
            // User is not Premium, disable sync downloads switches
            syncDownloadsSwitch.isEnabled = false
        }


        // Synchronize autoSyncSwitch value
        autoSyncSwitch.isChecked = autoSyncSwitchFlag
        // This pushes the stored flag to sync state on every setup, independent of any user
        // toggle.
        setSyncIsMainAutoSyncOn(autoSyncSwitchFlag)
        // The listener is attached after isChecked is set, so restoring the stored value does not
        // trigger a sync.
        autoSyncSwitch.setOnCheckedChangeListener { _, isChecked ->
            fprintln("Switch autoSyncSwitch: $isChecked")
            autoSyncSwitchFlag = isChecked

            setSyncIsMainAutoSyncOn(autoSyncSwitchFlag)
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

    fun retryBillingServiceConnectionWithExponentialBackoff(justCheck: Boolean) {
        // Exponential backoff strategy
        val maxReconnectMilliseconds = 15 * 60 * 1000L
        // The handler is shared through the companion object and runs on the main looper, so the
        // retry runs on the main thread and keeps this activity referenced until it fires.
        handler.postDelayed({
            fprintln("*=*=*=Try purchase connection delayed again!")
            startPayConnection(justCheck, false)
        }, reconnectMilliseconds)
        // Exponential backoff: the delay just scheduled is the old value, then it doubles up to a
        // 15-minute cap (1000, 2000, 4000 … 900000 ms). Nothing here resets it, so later retries
        // in this instance start from the last reached delay.
        reconnectMilliseconds = minOf(reconnectMilliseconds * 2, maxReconnectMilliseconds)
    }

    /**
     * Queries a single SKU as an in-app product, with the billing call run on the IO dispatcher.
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

    private fun startPayConnection(justCheck: Boolean, firstCall: Boolean) {
        // When offline, no connection is attempted. The flow is reported as cancelled right away
        // with a snackbar.
        if (isOnline(applicationContext)) {
            // Connect to GooglePlay
            fprintln("*=*=*=justCheck first: $justCheck")
            billingClient.startConnection(object : BillingClientStateListener {
                override fun onBillingSetupFinished(billingResult: BillingResult) {
                    if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
                        // A check-only connection (justCheck) fails silently, and only a real
                        // purchase attempt shows the internal-error dialog.
                        payError(showWarning = !justCheck, type = 2)
                    }
                }

                override fun onBillingServiceDisconnected() {
                    // Try to reconnect later
                    retryBillingServiceConnectionWithExponentialBackoff(justCheck)
                }
            })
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
        // Every error path posts 3 and clears the local flag, so observers always see the purchase
        // flow end, even when no warning is shown.
        purchaseInitiated.postValue(3) // The purchase flow has encountered a recoverable error. User has cancelled.
        initiatedPurchaseLocal = false
        // Dialogs are suppressed between onSaveInstanceState and onResume. The purchase state is
        // still reset above, so the flow ends either way.
        if (showWarning && !mHasSaveInstanceState) {
            if (type == 2) {
                sendDebug("billingError", "Internal Error")
                this.getWindowsize()
                createGeneralWarningDialog(
                    this,
                    "Unable to Purchase",
                    "Something went wrong. If the problem persists, please, contact us!",
                    "OK",
                    "billingError"
                )
            } else {
                sendDebug("billingError", "Other Error")
                this.getWindowsize()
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

}
