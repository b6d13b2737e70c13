/*
 * Runs on each edit of the contact message. Submit is enabled only when the message has at least 5
 * characters and the email field holds a valid address, and a warning text is shown for whichever
 * check fails.
 */
package com.zenvifen.vsheetmusic

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.core.content.ContextCompat

class SetupContactUsMessageCheck(
        private val email: EditText,
        private val message: EditText,
        private val contactWarning: TextView,
        private val submitButton: Button) : Function1<String, Unit> {
    override fun invoke(it: String) {
        // Check here for the message text
        val s: String = email.text.toString()
        // The length is read from the message field, not from it. For example, 4 characters shows
        // the warning and disables submit.
        if (message.length() >= 5) {
            if (isValidEmail(s)) {
                contactWarning.visibility = View.GONE
                submitButton.isClickable = true
                submitButton.setTextColor(ContextCompat.getColor(FullscreenActivity.applicationContext(), R.color.vsm_links_dark))
            } else {
                // A bad email shows the warning but leaves the button state unchanged here.
                contactWarning.setText("E-Mail address looks wrong")
                contactWarning.visibility = View.VISIBLE
            }
        } else {
            contactWarning.setText("Please, enter at least 5 letters in your message")
            contactWarning.visibility = View.VISIBLE
            submitButton.isClickable = false
            submitButton.setTextColor(ContextCompat.getColor(FullscreenActivity.applicationContext(), R.color.vsm_disabled))
        }
    }
}
