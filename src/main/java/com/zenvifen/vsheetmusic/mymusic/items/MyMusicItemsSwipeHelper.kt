/*
 * Adds a red Delete button to swiped rows of the items list. Once the user confirms in a dialog,
 * it unlinks that item from folders on a background coroutine. The folder being shown is read
 * through the shared lastFolderId reference at click time, so one helper follows the fragment as
 * the folder changes. The dialog answers through the shared areYouSureDialogResult LiveData, which
 * the click replaces and observes. After deletion, folder counts are rewritten, items left in no
 * folder lose their files, row and media records, and a sync is triggered.
 */
package com.zenvifen.vsheetmusic.mymusic.items

import android.content.Context
import android.graphics.Color
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.zenvifen.vsheetmusic.MySwipeHelper
import com.zenvifen.vsheetmusic.SwipeButtons
import com.zenvifen.vsheetmusic.SwipeButtonsClickListener
import com.zenvifen.vsheetmusic.areYouSureDialogResult
import com.zenvifen.vsheetmusic.collectFoldersInfo
import com.zenvifen.vsheetmusic.createAreYouSureFolderDialog
import com.zenvifen.vsheetmusic.database
import com.zenvifen.vsheetmusic.deletePdfsPngs
import com.zenvifen.vsheetmusic.fprintln
import com.zenvifen.vsheetmusic.getWindowsize
import com.zenvifen.vsheetmusic.removeMediaDb
import com.zenvifen.vsheetmusic.triggerSync
import com.zenvifen.vsheetmusic.mymusic.SharedViewModel
import com.zenvifen.vsheetmusic.mymusic.items.MyMusicItemsAdapter.myItemsLists
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Keeps the fragment and folder reference for the click handler; context, recyclerView and
 * sharedViewModel are only passed on to MySwipeHelper.
 */
class MyMusicItemsSwipeHelper(private val fragment : MyMusicItemsFragment, private val lastFolderId : Ref.ObjectRef<String>, context : Context,
                              recyclerView: RecyclerView, sharedViewModel : SharedViewModel) : MySwipeHelper(context, recyclerView, 200, sharedViewModel) {

    /**
     * Fills buffer with the buttons for one row; exactly one Delete button is added, and
     * viewHolder itself is not read.
     */
    override fun instantiateMySwipe(viewHolder: RecyclerView.ViewHolder, buffer: MutableList<SwipeButtons>) {
        buffer.add(SwipeButtons(fragment.requireContext(), "Delete", 17, 0, Color.parseColor("#FB2118"),
            object : SwipeButtonsClickListener {
                override fun onClick(pos: Int) {
                    getWindowsize(fragment.activity)
                    fprintln("PRElastFolderId: " + lastFolderId.element)
                    // pos indexes itemsFilterList, the filtered list on screen; item and itemId
                    // are captured here, so the later coroutine acts on this item.
                    val item = myItemsLists.itemsFilterList[pos]
                    val itemId = item.item_id
                    // An item counts as imported only while viewed in Local Content; the dialog
                    // then gets 1, otherwise 0, so an imported item seen in another folder gives
                    // 0.
                    val isImported: Boolean = lastFolderId.element == "Local Content" && item.imported
                    createAreYouSureFolderDialog(fragment.activity, if (isImported) 1 else 0)
                    // areYouSureDialogResult is shared. Tying the observer to viewLifecycleOwner
                    // stops delivery once the fragment's view is destroyed. A fresh LiveData
                    // leaves the observers of a cancelled dialog on the old one.
                    areYouSureDialogResult = MutableLiveData(false)
                    // Observing delivers the initial false at once, which the event check ignores;
                    // only a true starts the deletion.
                    areYouSureDialogResult.observe(fragment.viewLifecycleOwner, Observer { event ->
                        fprintln("Vacis: $event")
                        if (event == true){
                            // Resetting the value and dropping the observers before launching
                            // makes one confirmation run the deletion once.
                            areYouSureDialogResult.postValue(false)
                            areYouSureDialogResult.removeObservers(fragment.viewLifecycleOwner)
                            // The work runs on an IO coroutine with its own Job, not tied to the
                            // fragment's lifecycle, so leaving the screen does not cancel it.
                            CoroutineScope(Job() + Dispatchers.IO).launch {
                                try{
                                    fprintln("try this index for items: ${fragment.myMusicItemsViewModel.selectedItems.value?.get(pos)}")
                                    fprintln("pos: $pos")
                                    fprintln("lastFolderId: ${lastFolderId.element}")
                                    fprintln("itemId to remove: $itemId -- lastFolderId: ${lastFolderId.element}")
                                    // Imported item in Local Content: every folder holding it gets
                                    // its count lowered by one, then all its folder links go; an
                                    // item in folders A and B leaves each with one less.
                                    if (lastFolderId.element == "Local Content"  && item.imported){
                                        val allFolderItems = database.getAllFoldersFromItem(itemId)
                                        allFolderItems.forEach {
                                            val newCount = database.returnItemsFolderCount(it) - 1
                                            database.storeItemsFolderCount(it, newCount)
                                        }
                                        database.deleteFolderItemAllFolders(itemId)
                                    }
                                    else{
                                        // Otherwise, in Local Content the downloaded files are
                                        // deleted and the item marked undownloaded; in any folder
                                        // the link to the current folder is removed.
                                        if (lastFolderId.element == "Local Content")
                                        {
                                            deletePdfsPngs(item, fragment.context)
                                            database.setItemUnDownloaded(itemId)
                                        }
                                        database.removeItemFromFolderItem(lastFolderId.element, itemId)
                                        // After unlinking, the count is read back from the
                                        // database and stored for the current folder, rather than
                                        // decremented as in the imported branch.
                                        val newCount = database.returnItemsFolderCount(lastFolderId.element)
                                        database.storeItemsFolderCount(lastFolderId.element, newCount)
                                    }
                                    // A count of zero means no folder holds the item any more, so
                                    // its files, row and media records are removed.
                                    val countPresent = database.checkFolderItemPresent(itemId)
                                    fprintln("countPresent in swipe: $countPresent")
                                    if (countPresent == 0){
                                        deletePdfsPngs(item, fragment.context)
                                        database.deleteSingleItem(itemId)
                                        removeMediaDb(database, itemId)
                                    }
                                    // Folder information is gathered after the change and passed
                                    // to triggerSync; requireContext throws if the fragment has
                                    // detached, which lands in the catch.
                                    val updateMatrix = collectFoldersInfo("", database)
                                    triggerSync(fragment.requireContext(), updateMatrix)

                                }
                                catch (e:Exception){
                                    // Exceptions are only logged; database steps done before the
                                    // failure stay done.
                                    fprintln("Failure Delete Folder 2 Coroutine: " + e.message)
                                }
                            }
                        }
                    })
                }
            }))
    }



}
