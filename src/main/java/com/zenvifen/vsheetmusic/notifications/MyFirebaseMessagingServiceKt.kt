/*
 * Registers an FCM device token with the server at most once per process for each distinct token.
 * It gathers the app label, a fixed version string, and the device manufacturer, model and SDK
 * level, then posts them as a JSON "register" task on an IO coroutine. Only a successful reply
 * marks the token as stored in the local database; any other reply or exception is just logged.
 */
@file:JvmName("MyFirebaseMessagingServiceKt")

package com.zenvifen.vsheetmusic.notifications

import android.content.Context
import android.os.Build
import com.zenvifen.vsheetmusic.createJsonRequestBody
import com.zenvifen.vsheetmusic.fprintln
import com.zenvifen.vsheetmusic.getDatabase
import com.zenvifen.vsheetmusic.network.VsmApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The last token sent, so each token is registered at most once per process.
 */
var tokenAntiTwice: String? = null

fun storeTokenOnServer( token: String?, context: Context ) {
    // Later calls with the same token do nothing.
    if ( token != null && tokenAntiTwice != token ) {
        // The token is recorded before the request is launched, so a repeat call made while the
        // request is still pending is skipped as well.
        tokenAntiTwice = token

        val appName: String
        val applicationInfo = context.applicationInfo
        val stringId = applicationInfo.labelRes
        // labelRes is 0 when the app label is a literal string rather than a resource, so the
        // non-localized label is read instead.
        appName = if (stringId == 0)
            applicationInfo.nonLocalizedLabel.toString()
        else
            context.getString(stringId)

        val appVersion = "74"
        val deviceName = Build.MANUFACTURER
        val deviceModel = Build.MODEL
        val deviceSystemVersion = Build.VERSION.SDK_INT.toString()

        fprintln("Register Token on server: appName: $appName - appVersion: $appVersion - deviceName: $deviceName - deviceModel: $deviceModel - deviceSystemVersion: $deviceSystemVersion")

        // The request runs on a new IO scope, so this function returns before the server answers
        // and callers never see the outcome.
        CoroutineScope(Job() + Dispatchers.IO).launch {
            try {
                val response = VsmApi.retrofitService.sendToken(
                    createJsonRequestBody(
                        "task" to "register",
                        "appname" to appName,
                        "appversion" to appVersion,
                        "deviceuid" to "NOUUID",
                        "devicetoken" to token,
                        "devicename" to deviceName,
                        "devicemodel" to deviceModel,
                        "deviceversion" to deviceSystemVersion
                    )
                )
                // Success is only an errorCode equal to "0"; any other value logs the whole
                // response and leaves the database untouched.
                if (response.errorCode == "0") {
                    fprintln("token registered successfully!")
                    getDatabase().updateFirebaseStoredToken()
                } else {
                    fprintln("The apn.php script call returned an error! $response")
                }
            } catch (e: Exception) {
                // The token stays marked after a failure, so it is not retried in this process.
                fprintln("Failure tokenSendingJob: " + e.message)
            }
        }
    }
}
