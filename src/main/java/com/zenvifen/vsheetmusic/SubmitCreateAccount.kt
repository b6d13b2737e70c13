/*
 * Sends the registration form to the account API and updates the login and registration screens
 * from the reply. A reply code of "0" slides back to the login layout, marks the user as logged
 * in, closes the panel or popup the form came from, and shows a success dialog. Codes 1, 5 and 6
 * get their own warnings in passWarning. Any other code or an exception gets a generic warning and
 * makes the registration button clickable again.
 */
package com.zenvifen.vsheetmusic

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.zenvifen.vsheetmusic.network.VsmApi
import com.zenvifen.vsheetmusic.network.VsmNewUser

// The function to send user's data to create our own account
suspend fun submitCreateAccount(newUserInfo: VsmNewUser,
                                activity: FullscreenActivity,
                                v: View,
                                passWarning: TextView,
                                registrationButton: Button) {
    try {
        fprintln("Start API call! email: ${newUserInfo.email}")
        val vsmApiRetrofitService = VsmApi.retrofitService
        // The body always carries a fixed app id and the "registration" action alongside the four
        // user fields.
        val registerUserStuff = createJsonRequestBody("appID" to "VSMMobileApp",
                "action" to "registration",
                "first_name" to newUserInfo.firstName,
                "last_name" to newUserInfo.lastName,
                "email" to newUserInfo.email,
                "password" to newUserInfo.password)
        val registerUserResponse = vsmApiRetrofitService.createUserAccount(registerUserStuff)
        fprintln("After API call!")
        val registerUserResponseCode = registerUserResponse.errorCode
        if (registerUserResponseCode == "0") {
            fprintln("OK registered!")
            // Registration ok, login
            slideRight(activity.registrationLayout, activity.loginLayout, true)
            // The session is set from the submitted email before the keyboard is hidden and the
            // form is closed.
            activity.setUserLogged("0", "0", newUserInfo.email,"", v)
            hideKeyboard(activity, v)
            /*Dismiss pop-up so that just the new success pop-up stays
             *Check if user account was reached from my music or not
             */
            val myMusicIsActive = activity.sharedViewModel.myMusicUsedLayout.value
            // Comparing with false sends a null value to the else branch, so only an explicit
            // false hides the bottom sheet; true or null dismisses the popup.
            if (myMusicIsActive == false) {
                val bottomSheetBehaviorGB: BottomSheetBehavior<ConstraintLayout> =
                    BottomSheetBehavior.from(activity.findViewById(R.id.phonePanelBottomSheet))
                bottomSheetBehaviorGB.state = BottomSheetBehavior.STATE_HIDDEN
            } else {
                activity.dismissPopup(false)
            }
            // Show the popup
            getWindowsize(activity)
            createGeneralWarningDialog(activity,
                "DONE",
                "Thank you for your registration!\nYou are now logged in.",
                "LET'S GO!",
                "afterregistration")
        } else {
            fprintln("Registration API error: $registerUserResponseCode")
            // For codes 1, 5 and 6 the button is left as it is; only an unrecognised code restores
            // its clickability and link colour.
            when (registerUserResponseCode) {
                "1" -> {
                    passWarning.text = "E-Mail address looks wrong"
                }
                "5" -> {
                    passWarning.text = "Password must be minimum 6 characters"
                }
                "6" -> {
                    passWarning.text = "This email address has already an account! Try to login instead"
                }
                else -> {
                    passWarning.text = "Something went wrong, please try again in a few minutes."
                    registrationButton.isClickable = true
                    registrationButton.setTextColor(ContextCompat.getColor(FullscreenActivity.applicationContext(), R.color.vsm_links_dark))
                }
            }
            // The warning is made visible for every error code, including an unrecognised one.
            passWarning.visibility = View.VISIBLE
        }
    } catch (e: Exception) {
        // A failed request shows the unrecognized-code warning and enables the button again.
        fprintln("Failure during registration: ${e.message}")
        passWarning.text = "Something went wrong, please try again in a few minutes."
        passWarning.visibility = View.VISIBLE
        registrationButton.isClickable = true
        registrationButton.setTextColor(ContextCompat.getColor(FullscreenActivity.applicationContext(), R.color.vsm_links_dark))
    }
}
