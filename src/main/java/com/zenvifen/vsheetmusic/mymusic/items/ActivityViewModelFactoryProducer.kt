/*
 * Gives the default ViewModelProvider.Factory of the activity hosting the given fragment, so view
 * models are built by that activity's factory.
 */
package com.zenvifen.vsheetmusic.mymusic.items

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

internal class ActivityViewModelFactoryProducer(private val activityViewModels: Fragment) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activityViewModels.requireActivity().defaultViewModelProviderFactory
    }
}
