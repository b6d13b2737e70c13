/*
 * Drives FullscreenActivity under Robolectric through buying catalog items and memberships, then
 * checks the dialogs shown, the app database and what ShopServer recorded. Before each test,
 * start() resets ShopServer state, the Room tables and the app's process-wide login and purchase
 * flags. It then builds the activity only once afterStartupSweep has seen start-up clean-up
 * finish. The helpers pump the main looper with short real sleeps, because network and database
 * work runs off the main thread. BillingClient.paidOrderId sets whether a launched billing flow is
 * paid and under which order id, and ShopServer.billed() sets whether the server accepts that
 * order.
 */
package com.zenvifen.vsheetmusic

import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.MutableLiveData
import com.android.billingclient.api.*
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.zenvifen.vsheetmusic.database.VsmDatabase
import com.zenvifen.vsheetmusic.network.VsmApi
import com.zenvifen.vsheetmusic.viewer.MusicViewerFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import stubserver.ShopServer
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit

/** J21, J30: buying an item or membership against the billing and server stand-ins. */
@RunWith(RobolectricTestRunner::class)
class PurchaseTest {
    /**
     * Set in start(); the getters below read through it on every use, so they are only valid
     * between start() and end().
     */
    private lateinit var ctl: ActivityController<FullscreenActivity>
    private val act get() = ctl.get()
    private val panel get() = act.findViewById<View>(R.id.phonePanelBottomSheet)
    /**
     * The binding of the fragment in the viewer container; the cast fails if that container holds
     * any other fragment.
     */
    private val viewer get() = (act.supportFragmentManager.findFragmentById(R.id.musicViewerFragment) as MusicViewerFragment).binding
    /**
     * Text of the general dialog when a billing flow ends unpaid; tests compare dialog() against
     * it.
     */
    private val unpaid = "Please, make sure to be logged into Google Play, then try again, or contact us for help."

    @Before
    fun start() {
        ShopServer.start()
        // Empties every Room table, so no user row, purchased item or open transaction carries
        // into the next test.
        io { VsmDatabase.getInstance(RuntimeEnvironment.getApplication()).clearAllTables() }
        // These globals outlive the activity; without this reset, a previous test's login or
        // membership would change which prompts appear.
        isUserLogged = false; isUserMember = false; isUserActiveMember = false; lastUserEmail = ""; lastUserEmailLogin = ""
        // With no paid order id, a launched flow ends unpaid, as the first dialog in several tests
        // expects.
        purchaseInitiated.value = 0; BillingClient.paidOrderId = null
        // isPdfViewerOpen is cleared so that view()'s wait can only pass once this test's viewer
        // has opened.
        isPdfViewerOpen = false; proceedMusicViewerDisplay = MutableLiveData() // the last test's item
        // setup() runs create, start and resume; the sweep returns the controller only after
        // start-up clean-up has removed temporary items, so items opened later are not deleted
        // during the test.
        ctl = afterStartupSweep { Robolectric.buildActivity(FullscreenActivity::class.java).setup() }
    }

    @After
    fun end() { ctl.pause().stop().destroy() }

    /**
     * One pump: 50 ms of real time for background coroutines and network calls, then the
     * main-looper tasks due within the next 50 ms of looper time.
     */
    private fun idle() { Thread.sleep(50); ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS) }
    /**
     * Polls at most 300 times, about 15 s of real sleep, and fails with the given label if the
     * condition never holds.
     */
    private fun until(what: String, cond: () -> Boolean) { repeat(300) { if (cond()) return; idle() }; fail(what) }
    /**
     * Blocks the test thread on the IO dispatcher until the suspend call returns, and yields its
     * result.
     */
    private fun <T> io(block: suspend () -> T) = runBlocking(Dispatchers.IO) { block() }
    /**
     * Three pumps after the click let posted work and quick coroutines settle before the next
     * assertion.
     */
    private fun tap(v: View) { v.performClick(); repeat(3) { idle() } }
    /**
     * A sheet counts as shown only when fully expanded; a collapsed or half-expanded sheet does
     * not.
     */
    private fun shown(v: View) = BottomSheetBehavior.from(v).state == BottomSheetBehavior.STATE_EXPANDED
    /**
     * A non-empty list means a paid order has not yet been accepted by the server.
     */
    private fun open() = io { database.getOpenTransactions() }

    /** The newest general dialog's text; its button closes it and the purchase flow has ended. */
    private fun dialog(): String {
        // Assigned inside the polling lambda, so after the wait it holds the dialog found on the
        // last pass.
        var d: DialogFragment? = null
        // Waits for the view as well, because the fragment can be found before its view exists.
        until("dialog") { d = act.supportFragmentManager.findFragmentByTag("GeneralWarningDialogFragment") as DialogFragment?; d?.view != null }
        val text = d!!.requireView().findViewById<TextView>(R.id.warning_content_general).text.toString()
        tap(d!!.requireView().findViewById(R.id.btn_gotit_general))
        // Both conditions must hold: purchaseInitiated back at 0 shows the flow has ended, and a
        // missing tag shows the tap dismissed the dialog, so later steps never meet the old one.
        until("flow ended") { purchaseInitiated.value == 0 && act.supportFragmentManager.findFragmentByTag("GeneralWarningDialogFragment") == null }
        return text
    }

    /**
     * Registers the account through the API, then logs in through the account panel as a user
     * would.
     */
    private fun logIn(email: String, memberDays: Int? = null) {
        io { VsmApi.retrofitService.createUserAccount(createJsonRequestBody("appID" to "VSMMobileApp", "action" to "registration",
            "first_name" to "Ann", "last_name" to "Lee", "email" to email, "password" to "secret1")) }
        // For example, memberDays = -3 sets memberUntil to 3 × 86,400,000 ms before now, an
        // expired membership; null leaves the account as registration made it.
        memberDays?.let { ShopServer.account(email).memberUntil = System.currentTimeMillis() + it * 86400000L }
        tap(act.findViewById(R.id.accountButton))
        panel.findViewById<EditText>(R.id.user_email).setText(email)
        panel.findViewById<EditText>(R.id.user_password).setText("secret1")
        tap(panel.findViewById(R.id.btn_login))
        until("logged in") { panel.findViewById<View>(R.id.account_layout_logged).visibility == View.VISIBLE }
    }

    private fun view(id: String) {
        act.openMusicItem(id, true)
        // All three conditions must hold, so a viewer still showing an earlier item does not end
        // the wait.
        until("viewer") { isPdfViewerOpen && act.sharedViewModel.selectedIdToOpen.value == id && viewer.purchaseButtonFrame.visibility == View.VISIBLE }
    }

    /**
     * Calls the WebView client's URL override directly, as a tapped link would, then pumps once.
     */
    private fun follow(web: WebView, url: String = "command://closeWebView/action=becomeAMember") { shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, url); idle() }

    /** The panel's button slides up the learn page; its "become a member" link is followed. */
    private fun becomeMemberOnLearnPage() {
        tap(panel.findViewById(R.id.btn_membership))
        val learn = act.findViewById<View>(R.id.membership_learn_layout)
        until("learn page") { shown(learn) }
        // The loaded URL must contain "unlimited", which confirms the membership page is on screen
        // before its link is followed.
        follow(learn.findViewById<WebView>(R.id.webview_membership_learn).also { assertTrue(shadowOf(it).lastLoadedUrl.contains("unlimited")) })
    }

    @Test
    fun buyAsksLoggedOutUserToLogInAndEndsUnpaidInThePaymentError() {
        view("1002")
        assertEquals(View.VISIBLE, viewer.priceLoginRequired.visibility)
        // Logged out, a tap on Buy starts no purchase, so purchaseInitiated stays 0.
        tap(viewer.buyButton)
        assertEquals(0, purchaseInitiated.value)
        // The price line's login link opens the account panel on its login layout.
        tap(viewer.priceLoginRequiredLogin)
        until("login prompt") { shown(panel) && panel.findViewById<View>(R.id.account_layout_login).visibility == View.VISIBLE }

        logIn("ann@example.com")
        // Opened again after login, so the viewer shows the logged-in buy state.
        view("1002")
        tap(viewer.buyButton)
        assertEquals(unpaid, dialog())
        assertEquals("1002", act.itemIdPurchased) // its billing flow was launched, and refused
        // A refused payment leaves nothing behind: the item is not authorized, not in Purchased,
        // not an open transaction and not sent to the server.
        assertFalse(io { database.checkItemAuthorized("1002") })
        assertEquals(0L, io { database.checkFolderItem("Purchased", "1002") })
        assertTrue(open().isEmpty() && ShopServer.purchases.none { it["email"] == "ann@example.com" })
    }

    @Test
    fun paidPurchaseIsRecordedOnceTheServerTakesItAndResumeTakesUpAMissedOne() {
        logIn("eve@example.com")
        view("1003")
        BillingClient.paidOrderId = "GPA.3" // paid, but the server refuses the order until billed(): kept open
        tap(viewer.buyButton)
        // The order is sent before the server accepts it, so it stays in the app's open
        // transactions.
        until("sent") { ShopServer.purchases.any { it["trans_id"] == "GPA.3" } }
        assertEquals("1003", open().single().item_id)
        ShopServer.billed("GPA.3") // the loop's next pass, 10 s on, is recorded and ends it
        // Waits through the retry: the server lists the item, the open transaction is gone and
        // initiatedWorkOpenTransactions is false again.
        until("recorded") { ShopServer.account("eve@example.com").purchased.contains("1003") && open().isEmpty() && !act.initiatedWorkOpenTransactions }
        assertEquals("catalogItemPurchase", ShopServer.purchases.last()["action"])
        // Authorizing and filing can finish after the server record, so they get their own wait; a
        // count of 1 means the item is filed once.
        until("filed") { io { database.checkItemAuthorized("1003") && database.checkFolderItem("Purchased", "1003") == 1L } }

        // Bought while the app was not listening: the check on resume consumes and uploads it.
        BillingClient.paidOrderId = "GPA.4"; ShopServer.billed("GPA.4")
        // Built apart from act.billingClient, so the order is made without going through the
        // viewer's buy path.
        BillingClient.newBuilder(act).build().launchBillingFlow(act, BillingFlowParams.newBuilder().setSkuDetails(SkuDetails("item.ainappt_6", "inapp")).build())
        // A pause followed by a resume runs the app's resume-time purchase check.
        ctl.pause().resume()
        until("missed one recorded") { ShopServer.purchases.any { it["trans_id"] == "GPA.4" } && open().isEmpty() && !act.initiatedWorkOpenTransactions }
        // The app's client lists no in-app purchase left, which shows the missed one was consumed
        // as well as uploaded.
        assertTrue(io { act.billingClient.queryPurchasesAsync(BillingClient.ProductType.INAPP) }.purchasesList.isEmpty())
    }

    @Test
    fun membershipAsksForLoginAndRenewalEndsUnpaid() {
        follow(act.findViewById(R.id.webview)) // the store page's link
        // Logged out, the store page's membership link asks for login instead of starting a
        // billing flow.
        assertEquals("Please, login or create an account first.", dialog())

        logIn("cy@example.com", memberDays = -3) // expired: the panel offers renewal
        tap(panel.findViewById(R.id.btn_account_expired_invitation))
        assertEquals(unpaid, dialog())
        // The renewal flow was launched and refused, so nothing reached the server.
        assertEquals("renewal", act.itemIdPurchased)
        assertTrue(ShopServer.purchases.none { it["email"] == "cy@example.com" })
    }

    @Test
    fun paidMembershipSetsTheExpiryThenTheMemberIsAlreadyOne() {
        logIn("dee@example.com")
        becomeMemberOnLearnPage()
        // The first pass is unpaid, but itemIdPurchased shows the membership flow was still
        // launched.
        assertEquals(unpaid, dialog())
        assertEquals("membership", act.itemIdPurchased)

        // On the second pass the flow is paid and the server accepts its order at once.
        BillingClient.paidOrderId = "GPA.2"; ShopServer.billed("GPA.2")
        becomeMemberOnLearnPage()
        assertEquals("Thank you for your Membership!\nEnjoy the great music!", dialog())
        // A bound of more than 300 days ahead shows a year-long term was recorded, while leaving
        // slack for timing.
        until("recorded") { ShopServer.account("dee@example.com").memberUntil > System.currentTimeMillis() + 300 * 86400000L && open().isEmpty() }
        assertEquals("membership", ShopServer.purchases.last()["action"])
        val user = io { database.getUserInfo() }!!
        assertEquals(1, user.is_user_active_member)
        // The stored expiry is the date 365 days from now, formatted with the default locale and
        // time zone.
        assertEquals(SimpleDateFormat("MMMM d, yyyy").format(Date(System.currentTimeMillis() + 365 * 86400000L)), user.user_expiration_date)

        follow(act.findViewById(R.id.webview))
        // Once the user is a member, the same link gives the already-member dialog instead of a
        // new flow.
        assertEquals("You are already a Member!", dialog())
    }
}
