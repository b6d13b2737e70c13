package com.zenvifen.vsheetmusic.mymusic.items

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import com.zenvifen.vsheetmusic.database.Items
import com.zenvifen.vsheetmusic.database.VsmDatabaseDao
import com.zenvifen.vsheetmusic.fprintln
import com.zenvifen.vsheetmusic.mymusic.smartfolders.listsGenre

class MyMusicItemsViewModel(
    val database: VsmDatabaseDao,
    application: Application
) : AndroidViewModel(application) {

    // The mediator is re-pointed to a new database source on each folder selection
    private var selectedItemsSource: LiveData<List<Items>> = database.getEmptyItemList()
    var selectedItems = MediatorLiveData<List<Items>>()

    /**
     * Attach the initial empty source so the list has a value and the first folder selection has a
     * source to remove.
     */
    init {
        selectedItems.addSource(selectedItemsSource) { result: List<Items> ->
            selectedItems.value = result
        }
    }

    //Back button
    private val _navigateToFolders = MutableLiveData<Boolean?>()
    val navigateToFolders: MutableLiveData<Boolean?>
        get() = _navigateToFolders

    //Search cancel button
    private val _searchCancelButton = MutableLiveData<Boolean?>()
    val searchCancelButton: MutableLiveData<Boolean?>
        get() = _searchCancelButton

    // Edit button
    private val _editButton = MutableLiveData<Boolean?>()
    val editButton: MutableLiveData<Boolean?>
        get() = _editButton

    // Select All Button
    private val _selectAllButton = MutableLiveData<Boolean?>()
    val selectAllButton: MutableLiveData<Boolean?>
        get() = _selectAllButton

    private val _removeButton = MutableLiveData<Boolean?>()
    val removeButton: MutableLiveData<Boolean?>
        get() = _removeButton

    private val _copyButton = MutableLiveData<Boolean?>()
    val copyButton: MutableLiveData<Boolean?>
        get() = _copyButton

    private val _selectionCount = MutableLiveData<Int?>()
    val selectionCount: MutableLiveData<Int?>
        get() = _selectionCount

    /**
     * Sets the event to true; the observer must call onFoldersNavigated to reset it to null, or it
     * fires again on re-observation.
     */
    fun onBackButtonClicked() {
        fprintln("Clicked back button")
        _navigateToFolders.value = true
    }

    fun onFoldersNavigated() {
        _navigateToFolders.value = null
    }

    //  Press the search cancel button
    fun onSearchCancelButtonClicked() {
        _searchCancelButton.value = true
    }

    //  Press the edit button
    fun onEditlButtonClicked() {
        _editButton.value = true
    }

    /**
     * Resets to false, not null, so observers receive an explicit "edit off" state.
     */
    fun dismissEditButton() {
        fprintln("Dismiss command recevied")
        _editButton.value = false
    }

    //  Press the select all button
    fun onSelectAllButtonClicked() {
        _selectAllButton.value = true
    }

    // Remove First Button
    fun onRemoveButtonClickedFirst() {
        fprintln("Clicked Remove button first")
        _removeButton.value = true
    }

    // Copy Button
    fun onCopyButtonClicked() {
        fprintln("Clicked Copy button")
        _copyButton.value = true
    }

    /**
     * Receives the count pushed by the selectedItemsCount callback.
     */
    fun returnSelectedItems(countNo: Int) {
        _selectionCount.value = countNo
    }

    //  Show contents of selected folder
    fun preSubmitListToAdapter(type: String, id: String) {
        // Drop the previous query first so its later emissions no longer overwrite the list for
        // the newly chosen folder. addSource at the end re-attaches the new one.
        selectedItems.removeSource(selectedItemsSource)

        when (type) {
            "Titles" -> {
                // Prefix match for a LIKE query, e.g. id "B" gives "B%", so titles starting with
                // B.
                val findTitle = "$id%"
                selectedItemsSource = database.getTitlesSmartFolderItem(findTitle)
            }
            "Composers" -> {
                // Composer is matched on the exact id, with no wildcards.
                selectedItemsSource = database.getComposerSmartFolderItem(id)
            }
            "Genres" -> {
                // Substring match, e.g. "Rock" gives "%Rock%", so genre lists containing Rock
                // anywhere; of those, only rows that list Rock as a whole genre stay, as the
                // smart folder counts them ("Folk Rock" is no Rock row).
                val findGenre = "%$id%"
                selectedItemsSource = database.getGenresSmartFolderItem(findGenre)
                    .map { items -> items.filter { item -> listsGenre(item.item_genres, id) } }
            }
            "Publication Dates" -> {
                // Unix time in seconds, the unit the publication-date query is compared against.
                val currentUnixTime = System.currentTimeMillis() / 1000
                // Cutoff is now minus the window, e.g. 30 * 86,400 = 2,592,000 s for "Last month".
                // An unknown id gives 0, so every date passes.
                val lastUnixTime = when(id) {
                    "Last month" -> currentUnixTime - 30 * 24 * 60 * 60  // 30 days in seconds
                    "Last 2-3 months" -> currentUnixTime - 90 * 24 * 60 * 60  // 90 days in seconds
                    "Last 4-12 months" -> currentUnixTime - 360 * 24 * 60 * 60  // 360 days in seconds
                    else -> 0L
                }
                // The newer end of the bucket, so a bucket leaves out the items of the newer ones,
                // as the smart-folder list counts them.
                val firstUnixTime = when(id) {
                    "Last 2-3 months" -> currentUnixTime - 30 * 24 * 60 * 60
                    "Last 4-12 months" -> currentUnixTime - 90 * 24 * 60 * 60
                    "Over 12 months" -> currentUnixTime - 360 * 24 * 60 * 60
                    else -> Long.MAX_VALUE
                }
                selectedItemsSource = database.getPubDatesSmartFolderItem(lastUnixTime, firstUnixTime)
            }
            "Skill Levels" -> {
                selectedItemsSource = database.getSkillsSmartFolderItem(id)
            }
            "Instruments" -> {
                selectedItemsSource = database.getInstrumentsSmartFolderItem(id)
            }
            "Ratings" -> {
                // id must be a numeric string; toInt() throws NumberFormatException otherwise.
                val minRating = id.toInt()
                selectedItemsSource = database.getRatingsSmartFolderItem(minRating)
            }
            "emptylist" -> {
                selectedItemsSource = database.getEmptyItemList()
            }
            else -> {
                // Any type not listed above is treated as a user folder, except the reserved id
                // "Local Content".
                if (id == "Local Content") {
                    selectedItemsSource = database.getLocalContent()
                } else {
                    selectedItemsSource = database.getSpecificFolderItem(id)
                    // The new source has not emitted yet, so this logs the previous folder's
                    // items.
                    fprintln("Get contents of this folder: $id - ${selectedItems.value}")
                }
            }
        }
        selectedItems.addSource(selectedItemsSource) { result: List<Items> ->
            selectedItems.value = result
        }
    }
}
