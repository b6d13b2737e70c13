/*
 * Builds a MyMusicItemsViewModel from the given DAO and Application when the requested class is
 * that ViewModel or a supertype of it, such as ViewModel itself; any other class throws
 * IllegalArgumentException.
 */
package com.zenvifen.vsheetmusic.mymusic.items

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.zenvifen.vsheetmusic.database.VsmDatabaseDao

class MyMusicItemsViewModelFactory(
    private val dataSource: VsmDatabaseDao,
    private val application: Application) : ViewModelProvider.Factory {
    @Suppress("unchecked_cast")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(MyMusicItemsViewModel::class.java)) {
            return MyMusicItemsViewModel(dataSource, application) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
