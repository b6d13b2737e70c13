package com.zenvifen.vsheetmusic.mymusic.smartfolders

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.zenvifen.vsheetmusic.R

/**
 * The actions that leave this destination in the main nav graph; none takes arguments.
 */
class MyMusicSmartFoldersFragmentDirections private constructor() {
    companion object {
        fun actionMyMusicSmartFoldersFragmentToMyMusicItemsFragment2(): NavDirections = ActionOnlyNavDirections(R.id.action_myMusicSmartFoldersFragment_to_myMusicItemsFragment2)

        fun actionMyMusicSmartFoldersFragmentToMyMusicFoldersFragment2(): NavDirections = ActionOnlyNavDirections(R.id.action_myMusicSmartFoldersFragment_to_myMusicFoldersFragment2)
    }
}
