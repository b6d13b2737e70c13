/*
 * After a half-second pause, runs a UI action chosen by a code: 1 opens the login panel, 2 opens
 * the account-creation panel, and any other value opens membership information when online.
 */
package com.zenvifen.vsheetmusic

import kotlinx.coroutines.delay

suspend fun FullscreenActivity.triggerDelayJob(action: Int) {
    try {
        delay(500)
        if (action == 1) {
            triggerAccountLoginPanel(binding.root)
        } else if (action == 2) {
            triggerCreateAccountPanel(binding.root)
        } else {
            fprintln("Here we need to open webview for Membership info...")
            if(isOnline(applicationContext)) {
                sharedViewModel.membershipRenewalTrigger.postValue(1)
                // A null value takes the else branch, just like true.
                if(sharedViewModel.myMusicUsedLayout.value == false) {
                    makeMainPopupSheetAccount(true, false)
                }else{
                    // The window size is read first so that screenDimensions holds the current
                    // width. With right = 1080, the popup gets 490 and 1080.
                    getWindowsize(FullscreenActivity.instance)
                    val right = screenDimensions.right
                    makeMainPopup(
                        mainPopup("membership-learn"),
                        (right / 2) - 50,
                        right
                    )
                }
            }else{
                // When offline, no renewal trigger is posted.
                makeSnackBar.postValue("No Internet connection, unable to continue. Please, check your connection.")
            }
        }
    } catch (e: Exception) {
        fprintln("Failure triggerDelayJob: " + e.message)
    }
}
