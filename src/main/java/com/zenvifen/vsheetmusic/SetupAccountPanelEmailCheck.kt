/*
 * Runs on each edit of the login email field. It hides login errors, stores the text in a shared
 * ref and in globals, and enables or greys the login and recover-password controls. The login
 * button turns active only when both this email and the current password field pass validation. An
 * invalid email disables it whatever the password is.
 */
package com.zenvifen.vsheetmusic

import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.google.android.material.textfield.TextInputEditText

import kotlin.jvm.internal.Ref

class SetupAccountPanelEmailCheck(
    private val loginErrors: TextView?,
    private val currentDisplayedEmail: Ref.ObjectRef<String>,
    private val userEmail: TextInputEditText,
    private val pwWarning: TextView,
    private val recoverPassword: TextView,
    private val userPassword: TextInputEditText,
    private val loginButton: Button) : Function1<String, Unit> {
    override fun invoke(it: String) {
        fprintln("Text changed: " + it)
        if (loginErrors != null) {
            loginErrors.visibility = View.GONE
        }
        // The ObjectRef is shared, so any other holder of it sees the latest typed text.
        currentDisplayedEmail.element = it
        // Every typed value is saved here, valid or not. lastUserEmail below gets only valid
        // addresses.
        lastUserEmailLogin = it
        if (isValidEmail(it)) {
            fprintln("Valid email!")
            lastUserEmail = userEmail.text.toString()
            // everything is fine, remove warning message
            pwWarning.visibility = View.GONE
            recoverPassword.setTextColor(ContextCompat.getColor(FullscreenActivity.applicationContext(), R.color.vsm_links_dark))
            // A valid email with an invalid password leaves the button as it was; the password
            // check disables it in that case.
            if (isValidPw(userPassword.text.toString())) {
                loginButton.isClickable = true
                loginButton.setTextColor(ContextCompat.getColor(FullscreenActivity.applicationContext(), R.color.vsm_links_dark))
            }
        } else {
            // No warning is set here, so pwWarning keeps its visibility.
            loginButton.isClickable = false
            loginButton.setTextColor(ContextCompat.getColor(FullscreenActivity.applicationContext(), R.color.vsm_disabled))
            recoverPassword.setTextColor(ContextCompat.getColor(FullscreenActivity.applicationContext(), R.color.vsm_disabled))
        }
    }
}
