package com.zenvifen.vsheetmusic

import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.queryPurchasesAsync
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.zenvifen.vsheetmusic.database.VsmDatabase
import com.zenvifen.vsheetmusic.network.VsmApi
import com.zenvifen.vsheetmusic.viewer.MusicViewerFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import stubserver.ShopServer
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit

/** J21 and J30: buying an item or membership, against Play Billing's stand-in and the shop server's. */
@RunWith(RobolectricTestRunner::class)
class PurchaseTest {
    private lateinit var ctl: ActivityController<FullscreenActivity>
    private val act get() = ctl.get()
    private val panel get() = act.findViewById<View>(R.id.phonePanelBottomSheet)
    private val viewer get() = (act.supportFragmentManager.findFragmentById(R.id.musicViewerFragment) as MusicViewerFragment).binding

    @Before
    fun start() {
        ShopServer.start()
        runBlocking(Dispatchers.IO) { VsmDatabase.getInstance(RuntimeEnvironment.getApplication()).clearAllTables() }
        isUserLogged = false; isUserMember = false; isUserActiveMember = false; lastUserEmail = ""; lastUserEmailLogin = ""
        purchaseInitiated.value = 0; BillingClient.paidOrderId = null; isPdfViewerOpen = false
        ctl = Robolectric.buildActivity(FullscreenActivity::class.java).setup()
        idle()
    }

    @After
    fun end() { ctl.pause().stop().destroy() }

    private fun idle() { Thread.sleep(50); ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS) }
    private fun until(what: String, cond: () -> Boolean) { repeat(300) { if (cond()) return; idle() }; fail(what) }
    private fun <T> io(block: suspend () -> T) = runBlocking(Dispatchers.IO) { block() }
    private fun tap(v: View) { v.performClick(); repeat(3) { idle() } }
    private fun shown(v: View) = v.visibility == View.VISIBLE && BottomSheetBehavior.from(v).state == BottomSheetBehavior.STATE_EXPANDED

    /** The newest general dialog's text; its button closes it. */
    private fun dialog(): String {
        var d: DialogFragment? = null
        until("dialog") { d = act.supportFragmentManager.findFragmentByTag("GeneralWarningDialogFragment") as DialogFragment?; d?.view != null }
        val text = d!!.requireView().findViewById<TextView>(R.id.warning_content_general).text.toString()
        tap(d!!.requireView().findViewById(R.id.btn_gotit_general))
        until("purchase flow ended") { purchaseInitiated.value == 0 && act.supportFragmentManager.findFragmentByTag("GeneralWarningDialogFragment") == null }
        return text
    }

    /** Makes the account on the server, then logs in through the account panel. */
    private fun logIn(email: String, memberDays: Int? = null) {
        io { VsmApi.retrofitService.createUserAccount(createJsonRequestBody("appID" to "VSMMobileApp", "action" to "registration",
            "first_name" to "Ann", "last_name" to "Lee", "email" to email, "password" to "secret1")) }
        memberDays?.let { ShopServer.account(email).memberUntil = System.currentTimeMillis() + it * 86400000L }
        tap(act.findViewById(R.id.accountButton))
        panel.findViewById<EditText>(R.id.user_email).setText(email)
        panel.findViewById<EditText>(R.id.user_password).setText("secret1")
        tap(panel.findViewById(R.id.btn_login))
        until("logged in") { panel.findViewById<View>(R.id.account_layout_logged).visibility == View.VISIBLE }
    }

    private fun open(id: String) {
        act.openMusicItem(id, true)
        until("viewer") { println("DBG open=$isPdfViewerOpen sel=${act.sharedViewModel.selectedIdToOpen.value} frame=${viewer.purchaseButtonFrame.visibility} pdf=${viewer.pdfView.visibility} sheet=${BottomSheetBehavior.from(act.findViewById<View>(R.id.musicViewerBottomSheet)).state} pi=${purchaseInitiated.value} att=${act.findViewById<View>(R.id.musicViewerBottomSheet).isAttachedToWindow} lr=${act.findViewById<View>(R.id.musicViewerBottomSheet).parent.isLayoutRequested} h=${act.findViewById<View>(R.id.musicViewerBottomSheet).height} top=${act.findViewById<View>(R.id.musicViewerBottomSheet).top} vis=${act.findViewById<View>(R.id.musicViewerBottomSheet).visibility} root=${act.window.decorView.isAttachedToWindow} ${act.window.decorView.width}")
             isPdfViewerOpen && act.sharedViewModel.selectedIdToOpen.value == id && viewer.purchaseButtonFrame.visibility == View.VISIBLE }
    }

    private fun storeLink(url: String) { val web = act.findViewById<WebView>(R.id.webview); shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, url); idle() }

    private fun assertNotBought(id: String) {
        assertFalse(io { database.checkItemAuthorized(id) })
        assertEquals(0L, io { database.checkFolderItem("Purchased", id) })
        assertTrue(io { database.getOpenTransactions() }.isEmpty())
    }

    @Test
    fun buyAsksLoggedOutUserToLogInAndEndsUnpaidInThePaymentError() {
        open("1002")
        assertEquals(View.VISIBLE, viewer.priceLoginRequired.visibility)
        tap(viewer.buyButton)
        assertEquals(0, purchaseInitiated.value)
        tap(viewer.priceLoginRequiredLogin)
        until("login prompt") { shown(panel) && panel.findViewById<View>(R.id.account_layout_login).visibility == View.VISIBLE }

        logIn("ann@example.com")
        open("1002")
        tap(viewer.buyButton)
        assertEquals("Please, make sure to be logged into Google Play, then try again, or contact us for help.", dialog())
        assertEquals("1002", act.itemIdPurchased) // the billing flow was launched for it, and refused
        assertNotBought("1002")
        assertTrue(ShopServer.purchases.isEmpty())
    }

    @Test
    fun paidPurchaseIsSentToTheServerAuthorizedAndFiledUnderPurchased() {
        logIn("bea@example.com")
        open("1002")
        BillingClient.paidOrderId = "GPA.1"; ShopServer.billed("GPA.1")
        tap(viewer.buyButton)
        until("recorded") { ShopServer.account("bea@example.com").purchased.contains("1002") }
        assertEquals(mapOf("action" to "catalogItemPurchase", "item_id" to "1002", "trans_id" to "GPA.1"),
            ShopServer.purchases.last().filterKeys { it in setOf("action", "item_id", "trans_id") })
        until("authorized and filed") { io { database.checkItemAuthorized("1002") && database.checkFolderItem("Purchased", "1002") == 1L } }
        assertTrue(io { database.getOpenTransactions() }.isEmpty())
        assertEquals("Thank you for your purchase!\nYour music is now authorized!", dialog())
    }

    @Test
    fun membershipAsksForLoginAndRenewalEndsUnpaidFromPanelAndLearnPage() {
        storeLink("command://closeWebView/action=becomeAMember")
        assertEquals("Please, login or create an account first.", dialog())

        logIn("cy@example.com", memberDays = -3) // an expired member: the panel offers renewal
        tap(panel.findViewById(R.id.btn_account_expired_invitation))
        assertTrue(dialog().startsWith("Please, make sure to be logged into Google Play"))
        assertEquals("renewal", act.itemIdPurchased)

        open("1002")
        tap(viewer.membershipInvitationLearn)
        val learn = act.findViewById<View>(R.id.membership_learn_layout)
        until("learn page") { shown(learn) }
        val page = learn.findViewById<WebView>(R.id.webview_membership_learn)
        assertTrue(shadowOf(page).lastLoadedUrl.contains("unlimited.html"))
        act.itemIdPurchased = ""
        shadowOf(page).webViewClient.shouldOverrideUrlLoading(page, "command://closeWebView/action=becomeAMember")
        assertTrue(dialog().startsWith("Please, make sure to be logged into Google Play"))
        assertEquals("renewal", act.itemIdPurchased)
        assertTrue(ShopServer.purchases.isEmpty())
    }

    @Test
    fun paidMembershipSetsTheExpiryThenTheMemberIsAlreadyOne() {
        logIn("dee@example.com")
        tap(panel.findViewById(R.id.btn_membership))
        assertTrue(dialog().startsWith("Please, make sure to be logged into Google Play"))
        assertEquals(0L, ShopServer.account("dee@example.com").memberUntil)

        BillingClient.paidOrderId = "GPA.2"; ShopServer.billed("GPA.2")
        tap(panel.findViewById(R.id.btn_membership))
        assertEquals("Thank you for your Membership!\nEnjoy the great music!", dialog())
        until("recorded") { ShopServer.account("dee@example.com").memberUntil > System.currentTimeMillis() + 300 * 86400000L }
        assertEquals("membership", ShopServer.purchases.last()["action"])
        val user = io { database.getUserInfo() }!!
        assertEquals(1, user.is_user_active_member)
        assertEquals(SimpleDateFormat("MMMM d, yyyy").format(Date(System.currentTimeMillis() + 365 * 86400000L)), user.user_expiration_date)
        until("upload done") { io { database.getOpenTransactions() }.isEmpty() }

        storeLink("command://closeWebView/action=becomeAMember")
        assertEquals("You are already a Member!", dialog())
    }

    @Test
    fun uploadIsRetriedUntilRecordedAndResumeTakesUpAMissedPurchase() {
        logIn("eve@example.com")
        open("1003")
        BillingClient.paidOrderId = "GPA.3" // paid, but the server does not know the order yet: refused, kept open
        tap(viewer.buyButton)
        until("sent") { ShopServer.purchases.any { it["trans_id"] == "GPA.3" } }
        assertEquals("1003", io { database.getOpenTransactions() }.single().item_id)
        ShopServer.billed("GPA.3") // the next pass, 10 s on, is recorded and ends the loop
        until("recorded") { ShopServer.account("eve@example.com").purchased.contains("1003") && open().isEmpty() && !act.initiatedWorkOpenTransactions }
        until("filed") { io { database.checkItemAuthorized("1003") && database.checkFolderItem("Purchased", "1003") == 1L } }

        // Bought while the app was not listening: the check on resume finds, consumes and uploads it.
        BillingClient.paidOrderId = "GPA.4"; ShopServer.billed("GPA.4")
        BillingClient.newBuilder(act).build().launchBillingFlow(act, BillingFlowParams.newBuilder().setSkuDetails(SkuDetails("item.ainappt_6", "inapp")).build())
        ctl.pause().resume()
        until("missed one recorded") { ShopServer.purchases.any { it["trans_id"] == "GPA.4" } && open().isEmpty() && !act.initiatedWorkOpenTransactions }
        assertTrue(io { act.billingClient.queryPurchasesAsync(BillingClient.ProductType.INAPP) }.purchasesList.isEmpty())
    }

    private fun open() = io { database.getOpenTransactions() }
}
