/*
 * Builds a MyMusicSmartFoldersViewModel for a ViewModelProvider from the stored DAO and
 * application, and throws IllegalArgumentException for any other requested class.
 */
package com.zenvifen.vsheetmusic.mymusic.smartfolders

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zenvifen.vsheetmusic.database.VsmDatabaseDao

class MyMusicSmartFoldersViewModelFactory(
    private val dataSource: VsmDatabaseDao,
    private val application: Application
) : ViewModelProvider.Factory {

    @Suppress("unchecked_cast")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts a supertype of the view model, so the unchecked cast to T
        // holds.
        if (modelClass.isAssignableFrom(MyMusicSmartFoldersViewModel::class.java)) {
            return MyMusicSmartFoldersViewModel(dataSource, application) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
