/*
 * Shows a splash image for 500 ms, then starts FullscreenActivity and finishes itself. On tablet
 * layouts the image is enlarged by a third before it is shown. onResume copies an optional "url"
 * intent extra into the global notificationUrl. onResume runs before the delayed start fires, so
 * the value is in place when the next screen starts.
 */
package com.zenvifen.vsheetmusic

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View.SYSTEM_UI_FLAG_FULLSCREEN
import android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
import android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
import android.view.View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
import android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE
import android.view.View.SYSTEM_UI_FLAG_LOW_PROFILE
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import com.zenvifen.vsheetmusic.databinding.ActivitySplashScreenBinding

class SplashScreen : AppCompatActivity() {

    private lateinit var binding:ActivitySplashScreenBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        supportActionBar?.hide()

        binding = DataBindingUtil.setContentView(this, R.layout.activity_splash_screen)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The "layout" string resource decides whether the tablet enlargement applies.
        if(getString(R.string.layout) == "tablet"){
            val originalWidth = binding.SplashScreenImage.layoutParams.width
            val originalHeight = binding.SplashScreenImage.layoutParams.height
            // Example: 300 becomes 300 + 100 = 400. MATCH_PARENT (-1) and WRAP_CONTENT (-2) stay
            // the same, because -1/3 and -2/3 are 0 in integer division.
            val enlargedWidth = originalWidth + (originalWidth/3)
            val enlargedHeight = originalHeight + (originalHeight/3)

            binding.SplashScreenImage.layoutParams.width = enlargedWidth
            binding.SplashScreenImage.layoutParams.height = enlargedHeight

        }

        Handler().postDelayed(Runnable {
            val mainIntent = Intent(this, FullscreenActivity::class.java)
            startActivity(mainIntent)
            // Finishing removes the splash from the back stack, so Back does not return to it.
            finish()
        }, 500)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        binding.splashscreenContent.systemUiVisibility = SYSTEM_UI_FLAG_LOW_PROFILE or SYSTEM_UI_FLAG_FULLSCREEN or SYSTEM_UI_FLAG_LAYOUT_STABLE or SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or SYSTEM_UI_FLAG_HIDE_NAVIGATION or SYSTEM_UI_FLAG_IMMERSIVE_STICKY
    }

    override fun onResume() {
        super.onResume()
        val url = intent.getStringExtra("url")

        // A missing extra leaves any earlier value untouched.
        if (url != null) {
            notificationUrl = url
        }
    }
}
