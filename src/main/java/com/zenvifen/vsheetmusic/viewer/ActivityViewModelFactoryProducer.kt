package com.zenvifen.vsheetmusic.viewer

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import kotlin.jvm.functions.Function0

class ActivityViewModelFactoryProducer constructor(private val fragment: Fragment) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        // Uses the activity's default factory; requireActivity throws if the fragment is detached.
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
