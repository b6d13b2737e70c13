/*
 * Tests that MyFirebaseMessagingService turns Firebase messages into notifications, routes a
 * message's url into the store WebView, and sends each new token to the server once. Each message
 * is built as a RemoteMessage and handed straight to a freshly created service, sometimes before
 * any FullscreenActivity has run, so both the cold path and the started path are covered. The
 * helpers share the Robolectric application and its NotificationManager shadow. settle alternates
 * real sleeps with main-looper time so that work the activity starts in the background can finish.
 * Started activities are read from the application shadow's queue, so the reads must follow the
 * taps in order.
 */
package com.zenvifen.vsheetmusic.notifications

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import com.google.firebase.messaging.RemoteMessage
import com.zenvifen.vsheetmusic.FullscreenActivity
import com.zenvifen.vsheetmusic.R
import com.zenvifen.vsheetmusic.getDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import stubserver.ShopServer
import java.util.concurrent.TimeUnit.MILLISECONDS

/** Push: messages handed to the service as Firebase would, with or without the app started. */
@RunWith(RobolectricTestRunner::class)
class PushTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val notifications get() = app.getSystemService(NotificationManager::class.java)

    /**
     * Each call builds and creates a new service instance, so no message reuses a service that
     * handled an earlier one.
     */
    private fun service() = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
    /**
     * The pairs become the message's data map, so receive("message" to "Hi") arrives as a
     * data-only message.
     */
    private fun receive(vararg data: Pair<String, String>) = service().onMessageReceived(RemoteMessage.Builder("x").setData(mapOf(*data)).build())
    // Settles as long as the launcher does, so the start's background work ends within the test.
    private fun start(intent: Intent = Intent(app, FullscreenActivity::class.java)) =
        Robolectric.buildActivity(FullscreenActivity::class.java, intent).setup().also { settle(20) }
    /**
     * Each step checks done first, then sleeps 100 ms of wall time and runs main-looper tasks due
     * in the next 100 ms. With the default predicate every step runs, so settle(20) waits about 2
     * s.
     */
    private fun settle(steps: Int = 100, done: () -> Boolean = { false }) {
        repeat(steps) { if (done()) return; Thread.sleep(100); ShadowLooper.idleMainLooper(100, MILLISECONDS) }
    }
    /**
     * The WebView shadow's lastLoadedUrl is the last URL passed to loadUrl, which is the page the
     * store was sent to.
     */
    private fun storeUrl(activity: FullscreenActivity) = shadowOf(activity.findViewById<WebView>(R.id.webview)).lastLoadedUrl

    /** The message's notification; its tap opens FullscreenActivity and Snooze dismisses it. */
    private fun notificationOf(text: String): Intent {
        receive("message" to text)
        // single() fails on zero or several notifications, so each call needs an empty tray; the
        // Snooze step below leaves it empty for the next call.
        val shown = shadowOf(notifications).allNotifications.single()
        assertNotNull(notifications.getNotificationChannel(shown.channelId))
        assertEquals(text, shown.extras.getString(Notification.EXTRA_TEXT))
        // Sending the content PendingIntent records the launched activity on the application
        // shadow, which the next line reads.
        shown.contentIntent.send()
        val tap = shadowOf(app).nextStartedActivity
        assertEquals(FullscreenActivity::class.java.name, tap.component?.className)
        shown.actions.single { it.title == "Snooze" }.actionIntent.send()
        // Runs the Snooze intent's work on the main looper before the tray is checked.
        ShadowLooper.idleMainLooper()
        assertTrue(shadowOf(notifications).allNotifications.isEmpty())
        return tap
    }

    @Test
    fun messagesShowTheirNotificationFromAColdServiceAndFromTheStart() {
        // The tap intent returned here then starts the activity, so the second message arrives
        // with the app already started.
        val tap = notificationOf("New scores") // no activity has run yet
        start(tap)
        notificationOf("More new scores")
    }

    @Test
    fun aNotificationPayloadWithATitleAndNoBodyShowsItsTitle() {
        // The bundle carries only a notification title and no body; the assertion expects that
        // title as the notification's text.
        service().onMessageReceived(RemoteMessage(Bundle().apply { putString("gcm.n.e", "1"); putString("gcm.n.title", "Sale") }))
        assertEquals("Sale", shadowOf(notifications).allNotifications.single().extras.getString(Notification.EXTRA_TEXT))
    }

    @Test
    fun urlMessagesAndUrlIntentsPutTheStoreOnTheirUrl() {
        val sale = "https://www.store.example/sale/"
        receive("url" to sale, "message" to "Sale") // a cold service, then the notification's tap
        shadowOf(notifications).allNotifications.single().contentIntent.send()
        // Starting from the intent the tap recorded makes the activity see the url the way a real
        // tap would deliver it.
        val main = start(shadowOf(app).nextStartedActivity)
        assertEquals(sale, storeUrl(main.get()))

        // The app open: the url comes with the notification's tap, the store shows it when opened.
        val news = "https://www.store.example/news/"
        // The url arrives through newIntent while the activity runs; the store shows it only after
        // switching to My Music and back to the store.
        main.newIntent(Intent(app, FullscreenActivity::class.java).putExtra("url", news))
        main.get().findViewById<View>(R.id.myMusicBtn).performClick()
        settle(5)
        main.get().findViewById<View>(R.id.storeBtn).performClick()
        settle(5)
        assertEquals(news, storeUrl(main.get()))
    }

    @Test
    fun aNewTokenReachesTheServerOnce() {
        ShopServer.start()
        fun sent(token: String) = ShopServer.tokens.count { it["devicetoken"] == token }
        // The nanoTime suffix keeps each token distinct from any recorded by earlier tests, so the
        // counts below see only this test's sends.
        val cold = "cold-${System.nanoTime()}"
        repeat(2) { service().onNewToken(cold) }
        start()
        // Waits until the database holds app prefs before the second token arrives.
        settle { runBlocking(Dispatchers.IO) { getDatabase().checkAppPrefs() } != null }
        val fresh = "fresh-${System.nanoTime()}"
        repeat(2) { service().onNewToken(fresh) }
        // Waits until each token has been sent once, then settle(10) gives a late duplicate about
        // one more second to show up before the counts are checked.
        settle { sent(cold) == 1 && sent(fresh) == 1 }
        settle(10)
        assertEquals(listOf(1, 1), listOf(sent(cold), sent(fresh)))
        // The stored token is the later one, so the fresh token replaced the cold one.
        assertEquals(fresh, runBlocking(Dispatchers.IO) { getDatabase().checkFirebaseToken() })
    }
}
