/*
 * Bottom-sheet callback that posts its item id to the shared selectedIdToOpen when the sheet
 * reaches the expanded state, but only if triggerViewer is true; sliding does nothing.
 */
package com.zenvifen.vsheetmusic

import android.view.View

import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * Asks the viewer to open the item once the bottom sheet is expanded
 */
class OpenMusicItemCallback(private val triggerViewer: Boolean, private val itemId: String, private val activity: FullscreenActivity): BottomSheetBehavior.BottomSheetCallback(){
    override fun onStateChanged(bottomSheet: View, newState: Int) {
        fprintln("***Bottom sheet changed! "+newState+" -- "+triggerViewer+" itemId: "+itemId)
        // This fires on every expansion, so the same id can be posted more than once.
        if (newState == BottomSheetBehavior.STATE_EXPANDED){
            if(triggerViewer) {
                activity.sharedViewModel.selectedIdToOpen.postValue(itemId)
            }
        }
    }
    override fun onSlide(bottomSheet: View, slideOffset: Float) {
    }
}
