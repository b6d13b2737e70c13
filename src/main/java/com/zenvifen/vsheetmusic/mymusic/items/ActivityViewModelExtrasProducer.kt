/*
 * Supplies a view model's CreationExtras: the given producer's result when present, otherwise the
 * default extras of the activity hosting the fragment.
 */
package com.zenvifen.vsheetmusic.mymusic.items

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

internal class ActivityViewModelExtrasProducer(private val extrasProducer: (() -> CreationExtras)?, private val activityViewModels: Fragment) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke() ?: activityViewModels.requireActivity().defaultViewModelCreationExtras
    }
}
