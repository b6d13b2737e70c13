package com.zenvifen.vsheetmusic.mymusic.folders

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.zenvifen.vsheetmusic.R

/**
 * The actions that leave this destination in the main nav graph; none takes arguments.
 */
class MyMusicFoldersFragmentDirections private constructor() {
    companion object {
        fun actionMyMusicFoldersFragment2ToMyMusicItemsFragment2(): NavDirections = ActionOnlyNavDirections(R.id.action_myMusicFoldersFragment2_to_myMusicItemsFragment2)

        fun actionMyMusicFoldersFragment2ToMyMusicSmartFoldersFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_myMusicFoldersFragment2_to_myMusicSmartFoldersFragment)
    }
}
