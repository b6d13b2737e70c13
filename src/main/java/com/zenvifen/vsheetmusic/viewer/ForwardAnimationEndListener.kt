/*
 * Runs when a forward page animation ends, putting the scrollingHook view back at translation 0
 * and clearing avoidFlinging so flings are handled again.
 */
package com.zenvifen.vsheetmusic.viewer

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.widget.TextView
import com.zenvifen.vsheetmusic.R
import com.zenvifen.vsheetmusic.avoidFlinging
import com.zenvifen.vsheetmusic.fprintln

internal class ForwardAnimationEndListener(private val fragment: MusicViewerFragment): AnimatorListenerAdapter() {

        override fun onAnimationEnd(animation: Animator) {
            fprintln("Animation done forwards")
            // view!! throws if the fragment has no view at that point.
            fragment.view!!.findViewById<TextView>(R.id.scrollingHook).translationY = 0f
            avoidFlinging = false
        }

}
