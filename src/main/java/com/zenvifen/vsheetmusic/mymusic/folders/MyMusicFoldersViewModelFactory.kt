/*
 * Builds MyMusicFoldersViewModel from the DAO and Application it holds, because ViewModelProvider
 * cannot pass constructor arguments itself. A request for any other class throws
 * IllegalArgumentException.
 */
package com.zenvifen.vsheetmusic.mymusic.folders

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zenvifen.vsheetmusic.database.VsmDatabaseDao

class MyMusicFoldersViewModelFactory(private val dataSource: VsmDatabaseDao, private val application: Application) : ViewModelProvider.Factory {
    @Suppress("unchecked_cast")
    override  fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(MyMusicFoldersViewModel::class.java)) {
            // The cast is unchecked because T is erased, and the isAssignableFrom check above
            // makes it hold.
            return MyMusicFoldersViewModel(dataSource, application) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
