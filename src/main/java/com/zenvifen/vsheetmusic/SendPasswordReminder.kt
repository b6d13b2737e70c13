/*
 * Sends a password reminder request for the given email through the VSM API and reports the
 * outcome: a confirmation dialog on error code "0", inline error text otherwise, and a snackbar
 * message if the call throws.
 */
package com.zenvifen.vsheetmusic

import android.view.View
import android.widget.TextView

import com.zenvifen.vsheetmusic.network.VsmApi

suspend fun sendPasswordReminder(email: String, root:View, fullscreenActivity: FullscreenActivity){
    try {
        fprintln("Start API call for password reminder")
        val response = VsmApi.retrofitService.passwordReminder(createJsonRequestBody("appID" to "VSMMobileApp", "action" to "pwreminder", "email" to email))
        fprintln("After API call!")
        val loginErrors = root.findViewById<TextView>(R.id.login_errors)
        if (response.errorCode == "0"){
            getWindowsize(fullscreenActivity)
            createGeneralWarningDialog(fullscreenActivity, "DONE", "Password reminder sent.\nPlease, check your email.", "OK", "pwreminder")
        } else {
            // The error view may be absent from root, in which case the failure message is
            // silently skipped.
            if(loginErrors != null) {
                loginErrors.text = "Your email address was not found"
                loginErrors.visibility = View.VISIBLE
            }
        }
    } catch (e: Exception) {
        fprintln("Failure during registration: " + e.message)
        makeSnackBar.postValue("Something went wrong, please try again in a few minutes.")
    }
}
