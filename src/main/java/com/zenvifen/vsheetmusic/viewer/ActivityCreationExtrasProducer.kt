package com.zenvifen.vsheetmusic.viewer

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

// Uses the given producer's extras, falling back to the activity's default creation extras.
class ActivityCreationExtrasProducer constructor(
    private val extrasProducer: (() -> CreationExtras)?,
    private val fragment: Fragment) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // Falls back only when no producer was passed; requireActivity throws if the fragment is
        // detached.
        return extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
    }
}
