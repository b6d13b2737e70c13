package com.zenvifen.vsheetmusic

import android.widget.Button
import androidx.core.content.ContextCompat

import com.zenvifen.vsheetmusic.network.VsmApi

// The function to send a contact request
suspend fun submitContactForm(emailTxt: String, messageTxt: String,
                              activity: FullscreenActivity,
                              submitButton: Button) {
    try {
        val vsmApiRetrofitService = VsmApi.retrofitService
        val contactForm = createJsonRequestBody("userEmailAddress" to emailTxt,
                "feedback" to messageTxt)
        val contactFormResponse = vsmApiRetrofitService.submitContactUsForm(contactForm)
        val contactFormErrorCode = contactFormResponse.errorCode
        // An error code of "0" means the form was accepted, and any other value is a failure.
        if (contactFormErrorCode == "0") {
            activity.dismissPopup(true)
            makeSnackBar.postValue("Your message has been sent. We'll get back to you shortly.")
        } else {
            makeSnackBar.postValue("Something went wrong, please try again in a few minutes.")
            // Re-enables the button on a server-reported failure, as the catch below does after an
            // exception.
            submitButton.isClickable = true
            submitButton.setTextColor(ContextCompat.getColor(FullscreenActivity.applicationContext(), R.color.vsm_links_dark))
        }
    } catch (e: Exception) {
        fprintln("Failure during contact us submission: ${e.message}")
        // A failed request is told like a refused one, and the button is enabled for a resend.
        makeSnackBar.postValue("Something went wrong, please try again in a few minutes.")
        submitButton.isClickable = true
        submitButton.setTextColor(ContextCompat.getColor(FullscreenActivity.applicationContext(), R.color.vsm_links_dark))
    }
}
