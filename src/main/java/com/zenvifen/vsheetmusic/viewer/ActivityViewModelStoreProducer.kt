/*
 * Returns the host activity's ViewModelStore, so ViewModels kept there are scoped to the activity,
 * not the fragment.
 */
package com.zenvifen.vsheetmusic.viewer

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

/**
 * ActivityViewModelStoreProducer used in MusicViewerFragment
 */
class ActivityViewModelStoreProducer constructor(private val fragment: Fragment) :
    () -> ViewModelStore {
    override fun invoke():ViewModelStore {
        // Call only while attached, because requireActivity throws otherwise.
        return fragment.requireActivity().viewModelStore
    }
}
