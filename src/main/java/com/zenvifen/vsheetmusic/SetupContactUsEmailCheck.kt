/*
 * Runs on each edit of the contact email field. A valid email hides the warning and enables submit
 * if the message already has at least 5 characters. An invalid email disables and greys submit but
 * leaves the warning as it was.
 */
package com.zenvifen.vsheetmusic

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.core.content.ContextCompat

class SetupContactUsEmailCheck(
    private val contactWarning: TextView,
    private val message: EditText,
    private val submitButton: Button) : Function1<String, Unit> {
    override fun invoke(it: String) {
        fprintln("Email text changed: " + it)
        if (isValidEmail(it)) {
            fprintln("Valid email!")
            contactWarning.visibility = View.GONE
            // The length counts all characters, spaces included.
            if (message.length() >= 5) {
                submitButton.isClickable = true
                submitButton.setTextColor(ContextCompat.getColor(FullscreenActivity.applicationContext(), R.color.vsm_links_dark))
            }
        } else {
            submitButton.isClickable = false
            submitButton.setTextColor(ContextCompat.getColor(FullscreenActivity.applicationContext(), R.color.vsm_disabled))
        }
    }
}
