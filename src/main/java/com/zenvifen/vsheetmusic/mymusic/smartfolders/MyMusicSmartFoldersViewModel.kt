package com.zenvifen.vsheetmusic.mymusic.smartfolders

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.zenvifen.vsheetmusic.database.VsmDatabaseDao

class MyMusicSmartFoldersViewModel(
    val database: VsmDatabaseDao,
    application: Application
) : AndroidViewModel(application) {

    private val _navigateToFolders = MutableLiveData<Boolean?>()
    val navigateToFolders: MutableLiveData<Boolean?>
        get() = _navigateToFolders

    private val _navigateToDrillDetail = MutableLiveData<SmartFolderDrillDone?>()
    val navigateToDrillDetail: MutableLiveData<SmartFolderDrillDone?>
        get() = _navigateToDrillDetail

    /**
     * When a smart folder is clicked, set the [_navigateToDrillDetail] [MutableLiveData] to its id and type
     * This allows any observers to know when a smart folder has been clicked
     */
    fun onSmartFolderClicked(id: String, type: String) {
        // Setting value directly must happen on the main thread.
        _navigateToDrillDetail.value = SmartFolderDrillDone(
            id,
            type
        )
    }

    fun onSmartFolderDrillNavigated() {
        // Clearing to null after navigation stops an observer from navigating again when it
        // re-attaches, such as after a configuration change, since LiveData redelivers its last
        // value.
        _navigateToDrillDetail.value = null
    }

    fun onBackButtonClicked() {
        _navigateToFolders.value = true
    }
}
