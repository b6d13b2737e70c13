/*
 * Holds the DAO handed in by its factory and adds no state or behavior of its own.
 */
package com.zenvifen.vsheetmusic.mymusic

import android.app.Application

import androidx.lifecycle.AndroidViewModel

import com.zenvifen.vsheetmusic.database.VsmDatabaseDao

class MyMusicViewModel(
        val database: VsmDatabaseDao,
        application: Application) : AndroidViewModel(application) {
}
