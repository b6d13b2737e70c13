/*
 * Drives the app from its launcher intent through the splash screen into the main activity, then
 * dumps what it shows. The looper is advanced so the splash starts its successor; settle gives
 * background work real and looper time; printScreen prints the visible view tree through
 * printViews and draws the window into a PNG.
 */
package com.zenvifen.vsheetmusic

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import stubserver.ShopServer
import java.io.File

/**
 * The start (README): the host's part of a phone launcher, under Robolectric. It starts the
 * server stand-in, sends the launcher intent to SplashScreen, lets the app run, then prints the
 * visible views of the screen it reached and writes a PNG of its window.
 * Run: mvn -q test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher {

    @Test
    fun launch() {
        ShopServer.start()
        val context = RuntimeEnvironment.getApplication()
        // The !! fails the test at once if the manifest gives no launcher intent.
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        val splash = Robolectric.buildActivity(SplashScreen::class.java, launch).setup().get()
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS)
        // Typed as a non-null Intent, so the test stops here if the splash started nothing within
        // those 500 ms.
        val next: Intent = shadowOf(splash).nextStartedActivity
        val main = Robolectric.buildActivity(FullscreenActivity::class.java, next).setup().get()
        settle()
        printScreen(main)
    }

    private fun settle() {
        // Twenty rounds of 100 ms sleep and 100 ms of looper time: 2 s of each.
        repeat(20) {
            Thread.sleep(100)
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS)
        }
    }

    private fun printScreen(activity: Activity) {
        val root = activity.window.decorView
        println("Screen: ${activity.javaClass.simpleName}")
        printViews(root, "")
        // createBitmap rejects a zero size, so an unmeasured window still gives a 1 by 1 image.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val png = File("target/screen.png").absoluteFile
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("PNG of the window: $png")
    }

    private fun printViews(view: View, indent: String) {
        if (!view.isShown || !view.getGlobalVisibleRect(Rect())) return
        // Ids of 0 or less, such as NO_ID, are skipped; runCatching covers ids with no resource
        // entry, on which getResourceEntryName throws.
        val id = if (view.id > 0) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        val text = (view as? TextView)?.text?.takeIf { it.isNotEmpty() }
        val shown = id != null || text != null
        if (shown) println("$indent${view.javaClass.simpleName} ${id ?: ""} ${text?.let { "\"$it\"" } ?: ""}")
        // Children indent only under a printed parent, so unnamed layouts add no depth.
        if (view is ViewGroup) for (i in 0 until view.childCount) printViews(view.getChildAt(i), if (shown) "$indent  " else indent)
    }
}
