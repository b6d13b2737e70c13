/*
 * Builds MyMusicViewModel from the DAO and Application it is given, for a ViewModelProvider that
 * calls create with the requested class.
 */
package com.zenvifen.vsheetmusic.mymusic

import android.app.Application

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.zenvifen.vsheetmusic.database.VsmDatabaseDao

class MyMusicViewModelFactory(
    private val dataSource: VsmDatabaseDao,
    private val application: Application
) : ViewModelProvider.Factory {
    @Suppress("unchecked_cast")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Accepts MyMusicViewModel or any supertype of it, such as ViewModel; any other class
        // throws.
        if (modelClass.isAssignableFrom(MyMusicViewModel::class.java)) {
            return MyMusicViewModel(dataSource, application) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
