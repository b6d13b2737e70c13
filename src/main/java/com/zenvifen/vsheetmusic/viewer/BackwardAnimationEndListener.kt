/*
 * Runs when a backward page animation ends: it moves the scrollingHook view back to translation 0
 * and clears avoidFlinging so flings are handled again.
 */
package com.zenvifen.vsheetmusic.viewer

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.widget.TextView
import com.zenvifen.vsheetmusic.R
import com.zenvifen.vsheetmusic.avoidFlinging
import com.zenvifen.vsheetmusic.fprintln
import kotlin.jvm.internal.Ref

internal class BackwardAnimationEndListener(private val nextPosY: Ref.FloatRef, private val fragment: MusicViewerFragment): AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        // nextPosY is only logged here.
        fprintln("Animation done backwards. nextPosY: ${nextPosY.element}")
        fragment.view!!.findViewById<TextView>(R.id.scrollingHook).translationY = 0F
        avoidFlinging = false
    }

}
