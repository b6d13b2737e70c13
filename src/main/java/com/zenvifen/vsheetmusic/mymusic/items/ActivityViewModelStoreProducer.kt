/*
 * Hands out the fragment's host activity ViewModelStore, so view models obtained through it are
 * kept at activity level.
 */
package com.zenvifen.vsheetmusic.mymusic.items

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

internal class ActivityViewModelStoreProducer(private val activityViewModels: Fragment) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activityViewModels.requireActivity().viewModelStore
    }
}
