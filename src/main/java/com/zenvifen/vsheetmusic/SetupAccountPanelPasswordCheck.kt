/*
 * Runs on each edit of the password field. It enables the login button only when the password and
 * the current email are both valid, and disables it on any invalid password.
 */
package com.zenvifen.vsheetmusic

import android.widget.Button

import androidx.core.content.ContextCompat

import com.google.android.material.textfield.TextInputEditText

class SetupAccountPanelPasswordCheck(
    private val userEmail: TextInputEditText,
    private val loginButton: Button) : Function1<String, Unit> {
    override fun invoke(it: String) {
        if (isValidPw(it)) {
            // A valid password with an invalid email changes nothing here.
            if (isValidEmail(userEmail.text.toString())) {
                loginButton.isClickable = true
                loginButton.setTextColor(ContextCompat.getColor(FullscreenActivity.applicationContext(), R.color.vsm_links_dark))
            }
        } else {
            loginButton.isClickable = false
            loginButton.setTextColor(ContextCompat.getColor(FullscreenActivity.applicationContext(), R.color.vsm_disabled))
        }
    }
}
