package com.zenvifen.vsheetmusic.mymusic.items

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.zenvifen.vsheetmusic.R

/**
 * The actions that leave this destination in the main nav graph; none takes arguments.
 */
class MyMusicItemsFragmentDirections private constructor() {
    companion object {
        fun actionMyMusicItemsFragment2ToMyMusicSmartFoldersFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_myMusicItemsFragment2_to_myMusicSmartFoldersFragment)

        fun actionMyMusicItemsFragment2ToMyMusicFoldersFragment2(): NavDirections = ActionOnlyNavDirections(R.id.action_myMusicItemsFragment2_to_myMusicFoldersFragment2)
    }
}
