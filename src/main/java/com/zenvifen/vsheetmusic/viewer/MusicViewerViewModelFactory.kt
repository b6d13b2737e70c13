/*
 * Builds MusicViewerViewModel for a ViewModelProvider, passing in the DAO and Application its
 * constructor needs.
 */
package com.zenvifen.vsheetmusic.viewer

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zenvifen.vsheetmusic.database.VsmDatabaseDao

//this class need to be created because MusicViewerViewModel requires additional instruction during its initialization
class MusicViewerViewModelFactory (
    private val dataSource: VsmDatabaseDao,
    private val application: Application) : ViewModelProvider.Factory {
    @Suppress("unchecked_cast")
    override fun <T: ViewModel> create(modelClass: Class<T>): T {
        // Accepts a request for MusicViewerViewModel or any supertype of it; every other class
        // throws.
        if (modelClass.isAssignableFrom(MusicViewerViewModel::class.java)) {
            return MusicViewerViewModel(dataSource, application) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
