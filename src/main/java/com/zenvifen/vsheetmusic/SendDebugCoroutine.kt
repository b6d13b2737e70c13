/*
 * Sends one variable/value pair to the debug endpoint, tagged with the device maker, model, SDK
 * level and the logged-in email, then logs the returned code. Network and parsing failures are
 * caught and logged, never rethrown.
 */
package com.zenvifen.vsheetmusic

import android.os.Build

import com.zenvifen.vsheetmusic.network.VsmApi
import com.zenvifen.vsheetmusic.network.VsmErrorCode

suspend fun  sendDebugCoroutine(variable: String, value: String) {
    try {
            val deviceName: String = Build.MANUFACTURER
            val deviceModel: String = Build.MODEL
            // SDK_INT is an integer API level sent as its decimal string; for example, 33 becomes
            // "33".
            val deviceSystemVersion: String = Build.VERSION.SDK_INT.toString()

        val resultApi: VsmErrorCode =
            VsmApi.retrofitService.sendDebugInfo(
                createJsonRequestBody(
                    "variable" to variable,
                    "value" to value,
                    "deviceName" to deviceName,
                    "deviceModel" to deviceModel,
                    "deviceSystemVersion" to deviceSystemVersion,
                    "userLoggedEmail" to userLoggedEmail
                )
            )
            fprintln("resultApi DEBUG: " + resultApi)
    } catch (e: Exception) {
        fprintln("Failure sendDebugJob: " + e.message)
    }
}
