package com.zenvifen.vsheetmusic

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

import com.zenvifen.vsheetmusic.network.VsmApi

/**
 * Sends the login to account.php. errorCode "0" logs the user in with the membership data of the
 * answer and files the purchases it lists; any other code shows the login error. The login button
 * is enabled again either way.
 */
suspend fun workLoginTask(email: String, pw: String, activity: FullscreenActivity, activityPass: FragmentActivity,
                          view: View, loginButton: Button, errorsView: TextView?) {
    try {
        val sendResult = VsmApi.retrofitService.logUser(createJsonRequestBody("appID" to "VSMMobileApp", "action" to "login", "email" to email, "password" to pw))
        fprintln("sendResult at login: $sendResult")
        if (sendResult.errorCode == "0") {
            syncIsMainAutoSyncOn = sendResult.isMainAutoSyncOn == 1
            activity.setUserLogged(sendResult.memberFlag, sendResult.memberStatus, email, sendResult.membershipExpirationDate, view)
            if (sendResult.itemsList != "") {
                handlePurchasedItemsAtLogin(activityPass, sendResult)
            }
        } else {
            errorsView?.text = "E-Mail or password not correct"
            errorsView?.visibility = View.VISIBLE
        }
    } catch (e: Exception) {
        fprintln("Failure during login: ${e.message}")
    }
    loginButton.isClickable = true
    loginButton.setTextColor(ContextCompat.getColor(activity, R.color.vsm_links_dark))
}
