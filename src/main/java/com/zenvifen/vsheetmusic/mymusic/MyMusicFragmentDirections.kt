/*
 * Gives the My Music screen three ready NavDirections, each only wrapping an action id from R, for
 * a NavController's navigate call; the private constructor leaves the companion as the only way
 * in.
 */
package com.zenvifen.vsheetmusic.mymusic

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.zenvifen.vsheetmusic.R

/**
 * The actions that leave this destination in the main nav graph; none takes arguments.
 */
class MyMusicFragmentDirections private constructor() {
    companion object {
        fun actionMyMusicFragmentToMyMusicItemsFragment2(): NavDirections = ActionOnlyNavDirections(R.id.action_myMusicFragment_to_myMusicItemsFragment2)

        fun actionMyMusicFragmentToMyMusicSmartFoldersFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_myMusicFragment_to_myMusicSmartFoldersFragment)

        fun actionMyMusicFragmentToMyMusicFoldersFragment2(): NavDirections = ActionOnlyNavDirections(R.id.action_myMusicFragment_to_myMusicFoldersFragment2)
    }
}
