/*
 * Moves the UI to imported music: it leaves the web view for the music screen if shown, selects
 * the "Imported" folder, then opens the item, pausing between steps; failures are only logged.
 */
package com.zenvifen.vsheetmusic

import androidx.navigation.Navigation

import kotlinx.coroutines.delay

suspend fun openNavToImportedJob(fullscreenActivity: FullscreenActivity, idToOpen: String){
    try {
        delay(100)
        val currentBackStackEntry = Navigation.findNavController(fullscreenActivity, R.id.myNavHostFragment).currentDestination
        // Navigation happens only from WebViewFragment; any other destination is left as it is.
        if (currentBackStackEntry?.label == "WebViewFragment") {
            Navigation.findNavController(fullscreenActivity, R.id.myNavHostFragment).navigate(R.id.action_webViewFragment_to_myMusicFragment)
        }
        delay(200)
        fullscreenActivity.sharedViewModel.folderIdSelected.postValue("Imported")
        delay(200)
        fprintln("Open this item now: $idToOpen")
        fullscreenActivity.openMusicItem(idToOpen, true)
    } catch (e: Exception) {
        fprintln("Failure openNavToImportedJob: " + e.message)
    }

}
