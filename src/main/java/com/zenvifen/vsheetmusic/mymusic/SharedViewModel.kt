/*
 * Holds LiveData fields that observers sharing one instance of this ViewModel post to and watch,
 * so an action in one place, such as picking a folder, closing the viewer or starting a purchase,
 * reaches another. The fields carry no logic, and their meaning rests on whoever sets and observes
 * them.
 */
package com.zenvifen.vsheetmusic.mymusic

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zenvifen.vsheetmusic.database.Items
import com.zenvifen.vsheetmusic.mymusic.smartfolders.SmartFolderDrillDone

class SharedViewModel : ViewModel() {

    // SHARED VIEW MODEL
    val myMusicViewOn = MutableLiveData<Boolean>()
    val webViewLoaded = MutableLiveData<Boolean>()
    var folderIdSelected = MutableLiveData<String>()
    var smartFolderIdSelected = MutableLiveData<String>()
    var smartFolderDrillSelected = MutableLiveData<SmartFolderDrillDone>()
    var myMusicUsedLayout = MutableLiveData<Boolean>()
    var hereDataToCopyIntoNewFolder = MutableLiveData<List<String>>()
    var editingDone = MutableLiveData<String>()

    var myMusicItemsFragmentOn = MutableLiveData<Boolean>()
    var selectedIdToOpen = MutableLiveData<String>()
    var musicViewerOnCloseButton = MutableLiveData<Boolean>()
    var resetPreviouslySelectedFolder = MutableLiveData<Boolean>()
    var triggerAccountAction = MutableLiveData<Int>()
    var initiatePurchase = MutableLiveData<purchaseStuff>()
    var membershipRenewalTrigger = MutableLiveData<Int>()
    /**
     * Starts at false, so observers get a value at once; the other fields hold none until first
     * set.
     */
    var showAlmeLiaSettings = MutableLiveData<Boolean>(false)
    var showAlmeLiaWarning = MutableLiveData<Boolean>()
    var cancelSearchObserver = MutableLiveData<Boolean>()

    /**
     * Bundles a purchase request posted through initiatePurchase: a flag, the item's id and its
     * Items record.
     */
    data class purchaseStuff(
        val initiate: Boolean,
        val itemId: String,
        val itemData: Items
    )
}
