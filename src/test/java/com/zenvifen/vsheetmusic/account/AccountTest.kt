/*
 * Taps through the account, registration, logout, contact, about and settings panels of
 * FullscreenActivity's phone layout under Robolectric. Each test checks the visible text, the
 * global login flags, the app database and what ShopServer received. start() resets ShopServer,
 * the Room tables and the process-wide flags before building the activity, so each test begins
 * logged out. The helpers behave like a user: tap() skips views a finger could not press, type()
 * enters text one character at a time, and waitFor() pumps the looper and sleeps until background
 * network or database work shows its result. Accounts are created directly through the API, and
 * tests then log in through the panel.
 */
package com.zenvifen.vsheetmusic.account

import android.content.Intent
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.zenvifen.vsheetmusic.*
import com.zenvifen.vsheetmusic.database.FoldersItems
import com.zenvifen.vsheetmusic.database.Items
import com.zenvifen.vsheetmusic.database.VsmDatabase
import com.zenvifen.vsheetmusic.network.VsmApi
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
import java.time.Year
import java.util.concurrent.TimeUnit

/** J22-J28: the account panels of the phone layout, tapped through against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class AccountTest {
    private lateinit var ctl: ActivityController<FullscreenActivity>
    private val act get() = ctl.get()
    private val panel get() = act.findViewById<View>(R.id.phonePanelBottomSheet)
    /**
     * The sheet opened by the phone settings button; it holds the row list and the panel of the
     * chosen row.
     */
    private val more get() = act.findViewById<View>(R.id.mainSelectionBottomSheet)

    @Before
    fun start() {
        ShopServer.start()
        runBlocking(Dispatchers.IO) { VsmDatabase.getInstance(RuntimeEnvironment.getApplication()).clearAllTables() }
        // These flags outlive the activity; they are reset so a previous test's login, sync
        // switches or logout warning do not leak in.
        isUserLogged = false; isUserMember = false; lastUserEmail = ""; lastUserEmailLogin = ""
        autoSyncSwitchFlag = false; syncDownloadsSwitchFlag = false
        loggedOutWarning.value = 0
        ctl = Robolectric.buildActivity(FullscreenActivity::class.java).setup()
        idle()
    }

    @After
    fun end() { ctl.pause().stop().destroy() }

    /**
     * Runs every main-looper task already due, without advancing the clock.
     */
    private fun idle() = ShadowLooper.idleMainLooper()
    /**
     * Blocks on the IO dispatcher so that database reads run off the main thread.
     */
    private fun <T> io(block: () -> T): T = runBlocking(Dispatchers.IO) { block() }
    private fun waitFor(what: String, cond: () -> Boolean) {
        // At most 200 passes, about 10 s of sleep; the pump comes first, so a condition already
        // met after pending tasks ends the wait without sleeping.
        repeat(200) { idle(); if (cond()) return; Thread.sleep(50) }
        fail("timed out waiting for $what")
    }
    // A finger's tap: a disabled or unclickable view ignores it.
    private fun tap(v: View) { if (v.isEnabled && v.isClickable) v.performClick(); idle() }
    private fun tap(root: View, id: Int) = tap(root.findViewById<View>(id))
    private fun type(root: View, id: Int, text: String) {
        // Clears the field, then appends one character at a time so text watchers fire on each
        // keystroke, as the password filter check needs.
        root.findViewById<EditText>(id).run { requestFocus(); setText(""); text.forEach { append(it.toString()) } }
        idle()
    }
    /**
     * Returns the text only when the view is VISIBLE and null when it is gone or invisible, so
     * assertNull means no message is shown.
     */
    private fun shown(root: View, id: Int): String? =
        root.findViewById<TextView>(id).takeIf { it.visibility == View.VISIBLE }?.text?.toString()
    /**
     * Waits for the fragment's view, not just the fragment, and returns that view so its buttons
     * can be found.
     */
    private fun dialog(tag: String): View {
        waitFor(tag) { (act.supportFragmentManager.findFragmentByTag(tag) as DialogFragment?)?.view != null }
        return act.supportFragmentManager.findFragmentByTag(tag)!!.requireView()
    }
    private fun account(email: String, member: Boolean = false) {
        runBlocking { VsmApi.retrofitService.createUserAccount(createJsonRequestBody("appID" to "VSMMobileApp",
            "action" to "registration", "first_name" to "Ann", "last_name" to "Lee", "email" to email, "password" to "secret1")) }
        // 30L × 24 × 3600 × 1000 = 2,592,000,000 ms, 30 days from now; the Long literal keeps the
        // product from overflowing Int.
        if (member) ShopServer.account(email).memberUntil = System.currentTimeMillis() + 30L * 24 * 3600 * 1000
    }
    private fun openAccount(): View { tap(act.findViewById(R.id.accountButton)); return panel }
    private fun logIn(email: String, pw: String = "secret1") {
        type(openAccount(), R.id.user_email, email); type(panel, R.id.user_password, pw); tap(panel, R.id.btn_login)
        waitFor("logged panel") { panel.findViewById<View>(R.id.account_layout_logged).visibility == View.VISIBLE }
    }
    /**
     * Waits for a laid-out row whose title matches and taps it; only attached children are
     * searched, so the row must be on screen.
     */
    private fun openMore(row: String): View {
        tap(act.findViewById(R.id.settingsPhoneButton))
        val list = more.findViewById<RecyclerView>(R.id.recyclerViewIncludeMain)
        waitFor("row $row") { (0 until list.childCount).any { list.getChildAt(it).findViewById<TextView>(R.id.item_selection_title)?.text == row } }
        tap((0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<TextView>(R.id.item_selection_title).text == row })
        return more
    }

    @Test
    fun logInShowsStateRefusesWrongPasswordAndIsLoggedOutWhenServerSays2() {
        account("anna@example.com", member = true)
        openAccount()
        // An address without a domain suffix shows the email warning while it is being typed.
        type(panel, R.id.user_email, "anna@example")
        assertEquals("E-Mail address looks wrong", shown(panel, R.id.password_warning))
        type(panel, R.id.user_email, "anna@example.com")
        assertNull(shown(panel, R.id.password_warning))
        type(panel, R.id.user_password, "wrong12")
        // A wrong password shows the login error and leaves isUserLogged false.
        tap(panel, R.id.btn_login)
        waitFor("login error") { shown(panel, R.id.login_errors) == "E-Mail or password not correct" }
        assertFalse(isUserLogged)

        logIn("anna@example.com")
        assertEquals("anna@example.com", shown(panel, R.id.logged_email))
        assertEquals("Your membership is active and will expire on:", shown(panel, R.id.account_expiration_status))
        assertTrue(shown(panel, R.id.account_expiration)!!.isNotEmpty())
        // Waits for the stored user row, which can arrive after the panel already shows the login.
        waitFor("user row") { io { database.getUserInfo() }?.is_user_member == 1 }

        // The account goes away on the server; the ten-minute check hears errorCode 2.
        ShopServer.accounts.remove("anna@example.com")
        // Advances the looper by ten minutes of looper time in one step, so the periodic check
        // runs without real waiting.
        ShadowLooper.idleMainLooper(600, TimeUnit.SECONDS)
        val alert = dialog("GeneralWarningDialogFragment")
        assertTrue(alert.findViewById<TextView>(R.id.warning_content_general).text.contains("no longer in place"))
        tap(alert, R.id.btn_gotit_general)
        val logout = dialog("LogoutFragment")
        // This forced logout offers no cancel button, so the user must leave.
        assertEquals(View.GONE, logout.findViewById<View>(R.id.btn_cancel).visibility)
        tap(logout, R.id.btn_leave)
        waitFor("logged out") { !isUserLogged && io { database.getUserInfo() } == null }
        openAccount()
        // The panel is back on its login layout and keeps the last email filled in.
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(R.id.account_layout_login, R.id.account_layout_logged).map { panel.findViewById<View>(it).visibility })
        assertEquals("anna@example.com", panel.findViewById<EditText>(R.id.user_email).text.toString())
        // A rotation later does not log out again.
        ctl.recreate(); idle()
        assertNull(act.supportFragmentManager.findFragmentByTag("LogoutFragment"))
    }

    @Test
    fun createAccountRefusesEachBadFieldThenCreates() {
        openAccount(); tap(panel, R.id.create_account)
        val ids = listOf(R.id.registration_user_firstname, R.id.registration_user_lastname, R.id.registration_user_email,
            R.id.registration_user_email_verify, R.id.registration_user_password, R.id.registration_user_password_verify)
        // Types the values into the fields in order; zip stops at the shorter list, so with fewer
        // values the later fields keep their text.
        fun fill(vararg v: String) { ids.zip(v).forEach { (id, s) -> type(panel, id, s) } }
        val btn = panel.findViewById<View>(R.id.btn_registration)
        // Each row has one fault in the email or password fields; its warning must show, and the
        // button must be unclickable, which also makes tap() skip it.
        for ((form, warning) in listOf(
            listOf("bo@example.com", "bo@example.org", "secret1", "secret1") to "E-Mails don't match",
            listOf("bo@example.com", "bo@example.com", "secret1", "secret2") to "Passwords don't match",
            listOf("bo@example.com", "bo@example.com", "abc", "abc") to "Password must be minimum 6 characters",
            listOf("bo@example", "bo@example", "secret1", "secret1") to "E-Mail address looks wrong")) {
            fill("Bo", "Ray", *form.toTypedArray())
            assertEquals(warning, shown(panel, R.id.registration_password_warning))
            assertFalse(btn.isClickable)
        }
        // The password watcher takes letters and digits as they are typed and drops anything else.
        type(panel, R.id.registration_user_password, "abc12#3 4")
        // "#" and the space are dropped, so "abc12#3 4" becomes "abc1234".
        assertEquals("abc1234", panel.findViewById<EditText>(R.id.registration_user_password).text.toString())

        fill("Bo", "Ray", "bo@example.com", "bo@example.com", "secret1", "secret1")
        assertNull(shown(panel, R.id.registration_password_warning))
        // With every field valid, the button is clickable again and the registration is sent.
        tap(btn)
        val thanks = dialog("GeneralWarningDialogFragment")
        assertEquals("Thank you for your registration!\nYou are now logged in.", thanks.findViewById<TextView>(R.id.warning_content_general).text)
        assertEquals("secret1", ShopServer.account("bo@example.com").password)
        assertTrue(isUserLogged)
        assertEquals("bo@example.com", shown(panel, R.id.logged_email))
    }

    @Test
    fun passwordReminderSendsTheTypedAddress() {
        account("cy@example.com")
        openAccount()
        // Counts the earlier reminders so that only this test's reminders are compared at the end.
        val sent = ShopServer.reminders.size
        // A malformed address sends nothing; the final check shows only the valid address got a
        // reminder.
        type(panel, R.id.user_email, "cy@example")
        tap(panel, R.id.recover_password)
        type(panel, R.id.user_email, "nobody@example.com")
        tap(panel, R.id.recover_password)
        waitFor("not found") { shown(panel, R.id.login_errors) == "Your email address was not found" }
        type(panel, R.id.user_email, "cy@example.com")
        tap(panel, R.id.recover_password)
        val done = dialog("GeneralWarningDialogFragment")
        assertEquals("Password reminder sent.\nPlease, check your email.", done.findViewById<TextView>(R.id.warning_content_general).text)
        assertEquals(listOf("cy@example.com"), ShopServer.reminders.drop(sent).map { it["email"] })
    }

    @Test
    fun logOutLeavesThenRemovesDownloadedContent() {
        account("di@example.com")
        logIn("di@example.com")
        // One purchased item and one imported item filed under Imported, so the two logout choices
        // can be told apart.
        runBlocking(Dispatchers.IO) {
            database.insertNoSus(Items(item_id = "P1", item_title = "Bought", purchased = true))
            database.insertNoSus(Items(item_id = "I1", item_title = "Mine", imported = true))
            database.insertFolderItemsNoSus(FoldersItems(folder_name = "Imported", item_id = "I1"))
        }
        tap(panel, R.id.btn_logout)
        tap(dialog("LogoutFragment"), R.id.btn_leave)
        waitFor("logged out") { !isUserLogged && io { database.getUserInfo() } == null }
        assertEquals(View.VISIBLE, panel.findViewById<View>(R.id.account_layout_login).visibility)
        // Leave logs out but keeps the purchased item as the only non-local content.
        assertEquals(listOf("P1"), io { database.allNotLocalContentItems }.map { it.item_id })
        // After a pause, a resume and 1.5 s, the user must still be logged out.
        ctl.pause().resume()
        Thread.sleep(1500); idle()
        assertFalse(isUserLogged)

        logIn("di@example.com")
        tap(panel, R.id.btn_logout)
        tap(dialog("LogoutFragment"), R.id.btn_remove)
        // Remove deletes the purchased item and also the imported item's folder entry.
        waitFor("content removed") { io { database.allNotLocalContentItems.isEmpty() && database.checkFolderItemPresent("I1") == 0 } }
        assertFalse(isUserLogged)
    }

    @Test
    fun contactFormWarnsWhenEmptyThenSends() {
        val form = openMore("Contact Us")
        assertEquals(View.VISIBLE, form.findViewById<View>(R.id.phone_contact_us_panel).visibility)
        tap(form, R.id.btn_contact)
        // Sending with both fields empty shows this warning under the form.
        assertEquals("Please, check your entered e-mail and message and try again", shown(form, R.id.contact_warning))
        type(form, R.id.contact_email, "eve@example.com")
        type(form, R.id.contact_message, "The page turns are great")
        tap(form, R.id.btn_contact)
        // Success is reported through the global makeSnackBar LiveData, so the test checks its
        // value and not a view.
        waitFor("snackbar") { makeSnackBar.value == "Your message has been sent. We'll get back to you shortly." }
        assertEquals(mapOf("userEmailAddress" to "eve@example.com", "feedback" to "The page turns are great"), ShopServer.feedback.last())
    }

    @Test
    fun contactFormAndRegistrationTellAFailedRequestAndCanBeSentAgain() {
        val wrong = "Something went wrong, please try again in a few minutes."
        // Cleared so that a message left by an earlier test cannot satisfy the waits below.
        makeSnackBar.value = ""
        val form = openMore("Contact Us")
        type(form, R.id.contact_email, "gil@example.com")
        type(form, R.id.contact_message, "Hello there")
        // With the server stopped the send fails with the generic error; after a restart the same
        // form is sent again without retyping.
        ShopServer.stop()
        tap(form, R.id.btn_contact)
        waitFor("contact failure") { makeSnackBar.value == wrong }
        ShopServer.start()
        tap(form, R.id.btn_contact)
        waitFor("sent") { makeSnackBar.value == "Your message has been sent. We'll get back to you shortly." }

        openAccount(); tap(panel, R.id.create_account)
        listOf(R.id.registration_user_firstname to "Hal", R.id.registration_user_lastname to "Roe", R.id.registration_user_email to "hal@example.com",
            R.id.registration_user_email_verify to "hal@example.com", R.id.registration_user_password to "secret1",
            R.id.registration_user_password_verify to "secret1").forEach { (id, v) -> type(panel, id, v) }
        ShopServer.stop()
        tap(panel, R.id.btn_registration)
        // A failed registration reports the same generic error in the registration warning line.
        waitFor("registration failure") { shown(panel, R.id.registration_password_warning) == wrong }
        ShopServer.start()
        tap(panel, R.id.btn_registration)
        dialog("GeneralWarningDialogFragment")
        assertEquals("secret1", ShopServer.account("hal@example.com").password)
    }

    @Test
    fun warningAndLogoutDialogsAreRebuiltAfterARotation() {
        account("ivy@example.com")
        type(openAccount(), R.id.user_email, "ivy@example.com")
        tap(panel, R.id.recover_password)
        dialog("GeneralWarningDialogFragment")
        // recreate() destroys and rebuilds the activity; the dialog found afterwards must keep its
        // text and button label.
        ctl.recreate(); idle()
        val done = dialog("GeneralWarningDialogFragment")
        assertEquals("Password reminder sent.\nPlease, check your email.", done.findViewById<TextView>(R.id.warning_content_general).text)
        assertEquals("OK", done.findViewById<TextView>(R.id.btn_gotit_general).text)
        tap(done, R.id.btn_gotit_general)

        logIn("ivy@example.com")
        tap(panel, R.id.btn_logout)
        dialog("LogoutFragment")
        ctl.recreate(); idle()
        val logout = dialog("LogoutFragment")
        // After rotation, the logout the user started still offers Cancel, and cancelling keeps
        // the user logged in.
        assertEquals(View.VISIBLE, logout.findViewById<View>(R.id.btn_cancel).visibility)
        tap(logout, R.id.btn_cancel)
        waitFor("closed") { act.supportFragmentManager.findFragmentByTag("LogoutFragment") == null }
        assertTrue(isUserLogged)
    }

    @Test
    fun aboutShowsVersionCopyrightAndSiteLink() {
        val about = openMore("About")
        assertEquals("Version $appVersion", shown(about, R.id.app_version))
        assertEquals("©1999-${Year.now().value} Acme Scores Ltd.", shown(about, R.id.app_copyrights))
        tap(about, R.id.virtual_sheet_music_url)
        // Tapping the link starts a view intent, which the activity's shadow records instead of
        // opening.
        val site: Intent = shadowOf(act).nextStartedActivity
        assertEquals("https://www.acme-scores.example/", site.dataString)
    }

    @Test
    fun settingsFollowLoginAndMembership() {
        var settings = openMore("Settings & Actions")
        // Logged out, both sync switches are disabled, so tap() would skip them.
        assertFalse(settings.findViewById<View>(R.id.account_auto_sync_switch).isEnabled)
        assertFalse(settings.findViewById<View>(R.id.sync_downloads_switch).isEnabled)
        // The dimming switch adds FLAG_KEEP_SCREEN_ON to the window, and a second tap clears it.
        tap(settings, R.id.disable_dimming_switch)
        assertTrue(act.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0)
        tap(settings, R.id.disable_dimming_switch)
        assertTrue(act.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON == 0)

        account("fay@example.com", member = true)
        logIn("fay@example.com")
        // Reopened after login so the rows show the member's state, with both sync switches
        // enabled.
        settings = openMore("Settings & Actions")
        tap(settings, R.id.account_auto_sync_switch)
        tap(settings, R.id.sync_downloads_switch)
        assertTrue(autoSyncSwitchFlag && syncIsMainAutoSyncOn && syncDownloadsSwitchFlag)
    }
}
