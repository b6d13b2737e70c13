/*
 * Exposes all folders from the DAO as LiveData and turns clicks into LiveData values that the
 * screen observes to navigate or open folder creation. onFolderClicked posts an id to
 * navigateToItemDetail, and onFolderDetailNavigated resets it to null. The screen calls the reset
 * after navigating, so an observer that reattaches does not navigate again. Setting value must
 * happen on the main thread.
 */
package com.zenvifen.vsheetmusic.mymusic.folders

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zenvifen.vsheetmusic.database.Folders
import com.zenvifen.vsheetmusic.database.VsmDatabaseDao

class MyMusicFoldersViewModel(val database: VsmDatabaseDao, application: Application) : AndroidViewModel(application) {

    val allFolders: LiveData<List<Folders>> = database.getAllFolders()

    private val _navigateToItemDetail = MutableLiveData<String>()
    private val _createNewFolder = MutableLiveData<Int>()
    private val _navigateToSfDetail = MutableLiveData<String>()

    val navigateToItemDetail: MutableLiveData<String>
        get() = _navigateToItemDetail

    val createNewFolder: MutableLiveData<Int>
        get() = _createNewFolder


    val navigateToSfDetail : MutableLiveData<String>
        get() = _navigateToSfDetail

    fun onFolderClicked(id: String) {
        _navigateToItemDetail.value = id
    }

    fun onFolderDetailNavigated() {
        _navigateToItemDetail.value = null
    }

    fun onSfFolderClicked(id: String){
        // No method in this class clears this value, so a new observer receives the last id
        // posted.
        _navigateToSfDetail.value = id
    }

    //create new folder clicked
    fun onCreateNewFolderClicked(action: String){
        // Any other action posts 0. For example, "Cancel" gives 0, while "CreateNewFolder" gives
        // 1.
        if (action == "CreateNewFolder")
        {
            _createNewFolder.value = 1
        }
        else
        {
            _createNewFolder.value = 0
        }
    }

}
