/*
 * Turns taps and menu choices in the music viewer into LiveData events that an observing screen
 * reacts to. Each button handler stores the tapped view's x position in onClickedButtonX and then
 * posts a SelectedItemDetails tag to onClickedButton, so an observer of the tag can read the
 * position it needs. onItemClicked sends zoom and fit choices to pdfConfigCommand and passes other
 * choices back through onClickedButton. onDownloadClicked feeds audioFileToDownload, and the
 * remaining setters flip popup and phone-selection flags. Every change goes through
 * LiveData.setValue, so these methods must be called on the main thread.
 */
package com.zenvifen.vsheetmusic.viewer

import android.app.Application
import android.view.View
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.zenvifen.vsheetmusic.fprintln
import com.zenvifen.vsheetmusic.database.VsmDatabaseDao
import com.zenvifen.vsheetmusic.network.SelectedItemDetails

class MusicViewerViewModel(val database: VsmDatabaseDao, application: Application) : AndroidViewModel(application) {
    /**
     * Set only to true, when the close button is tapped; nothing in this class resets it.
     */
    private val _onClosedButton = MutableLiveData<Boolean>()
    val onClosedButton: MutableLiveData<Boolean>
        get() = _onClosedButton
    fun onClosedButtonClicked() {
        fprintln("Clicked on close button inside ViewModel!!")
        _onClosedButton.value=true
    }

    /**
     * Carries a short tag naming which control was used, such as "settings" or "list", plus a file
     * name that is empty for plain buttons.
     */
    private val _onClickedButton = MutableLiveData<SelectedItemDetails>()
    val onClickedButton: MutableLiveData<SelectedItemDetails>
        get() = _onClickedButton

    /**
     * Holds View.x of the tapped control, its position in pixels relative to its parent's left
     * edge.
     */
    private val _onClickedButtonX = MutableLiveData<Float>()
    val onClickedButtonX: MutableLiveData<Float>
        get() = _onClickedButtonX

    /**
     * Changed only through setPopStatus.
     */
    private val _isPopOn = MutableLiveData<Boolean>()
    val isPopOn: MutableLiveData<Boolean>
        get() = _isPopOn

    /**
     * Holds the exact menu label, for example "Lock Zoom", for the observer to match.
     */
    private val _pdfConfigCommand = MutableLiveData<String>()
    val pdfConfigCommand: MutableLiveData<String>
        get() = _pdfConfigCommand

    /**
     * False while a phone selection is in progress and true once it is finished.
     */
    private val _phoneSelectionDone = MutableLiveData<Boolean>()
    val phoneSelectionDone: MutableLiveData<Boolean>
        get() = _phoneSelectionDone

    private val _audioFileToDownload = MutableLiveData<SelectedItemDetails>()
    val audioFileToDownload: MutableLiveData<SelectedItemDetails>
        get() = _audioFileToDownload

    fun onSettingsButtonClicked(v: View) {
        fprintln("Clicked on settings button inside ViewModel!!")
        // The x value is set before the tag so that observers of onClickedButton already find the
        // matching position.
        _onClickedButtonX.value=v.x
        _onClickedButton.value=SelectedItemDetails("settings", "")
    }

    fun onInfoButtonClicked(v: View) {
        fprintln("Clicked on info button inside ViewModel!!")
        _onClickedButtonX.value=v.x
        _onClickedButton.value=SelectedItemDetails("info", "")
    }

    fun onInteractivePdfButtonClicked(v: View) {
        fprintln("Clicked on Interactive/PDF switch inside ViewModel!!")
        _onClickedButtonX.value=v.x
        _onClickedButton.value=SelectedItemDetails("interactive-pdf", "")
    }

    fun onScreenButtonClicked(v: View) {
        fprintln("Clicked on screen button inside ViewModel!!")
        _onClickedButtonX.value=v.x
        _onClickedButton.value=SelectedItemDetails("screen", "")
    }

    fun onMusicButtonClicked(v: View) {
        fprintln("Clicked on music button inside ViewModel!!")
        _onClickedButtonX.value=v.x
        _onClickedButton.value=SelectedItemDetails("music", "")
    }

    fun onShareButtonClicked(v: View) {
        fprintln("Clicked on share button inside ViewModel!!")
        _onClickedButtonX.value=v.x
        _onClickedButton.value=SelectedItemDetails("share", "")
    }

    fun onPlusButtonClicked(v: View) {
        fprintln("Clicked on plus button inside ViewModel!!")
        _onClickedButtonX.value=v.x
        _onClickedButton.value=SelectedItemDetails("plus", "")
    }

    fun onListButtonClicked(v: View) {
        fprintln("Clicked on List button inside ViewModel!!")
        _onClickedButtonX.value=v.x
        _onClickedButton.value=SelectedItemDetails("list", "")
    }

    fun onBuyButtonClicked(v: View) {
        fprintln("Clicked on buy button inside ViewModel!!")
        _onClickedButtonX.value=v.x
        _onClickedButton.value=SelectedItemDetails("purchase", "")
    }

    fun onLoginButtonClicked(v: View) {
        fprintln("Clicked on login button inside ViewModel!!")
        _onClickedButtonX.value=v.x
        _onClickedButton.value=SelectedItemDetails("login", "")
    }

    fun onMembershipLearnButtonClicked(v: View) {
        fprintln("Clicked on Membership learn more button inside ViewModel!!")
        _onClickedButtonX.value=v.x
        _onClickedButton.value=SelectedItemDetails("membership-learn", "")
    }

    fun onGoThereNowClicked(v: View) {
        fprintln("Clicked on Go There Now button inside ViewModel!!")
        _onClickedButtonX.value=v.x
        _onClickedButton.value=SelectedItemDetails("go-there-now", "")
    }

    fun onItemClicked(itemSelected:SelectedItemDetails) {
        val itemId=itemSelected.name
        val file=itemSelected.file
        fprintln("itemId in MusicViewerViewModel: $itemId - file: $file")
        // Four zoom labels go to pdfConfigCommand unchanged. "View Settings" acts like the screen
        // button. Any other name, for example ("song", "a.pdf"), is posted as a new item that
        // keeps its file.
        when(itemId) {
            "Unlock Zoom" -> _pdfConfigCommand.value=itemId
            "Fit Vertically" -> _pdfConfigCommand.value=itemId
            "Fit Horizontally" -> _pdfConfigCommand.value=itemId
            "Lock Zoom" -> _pdfConfigCommand.value=itemId
            "View Settings" -> {
                // No view was tapped here, so 0f stands in as the x position before "screen" is
                // posted.
                _onClickedButtonX.value=0f
                _onClickedButton.value=SelectedItemDetails("screen", "")
            }
            else -> _onClickedButton.value=SelectedItemDetails(itemId, file)
        }
    }


    fun onDownloadClicked(itemSelected: SelectedItemDetails) {
        val itemId=itemSelected.name
        val file=itemSelected.file
        fprintln("download music in MusicViewerViewModel: $itemId")
        // The name and file are copied into a new SelectedItemDetails rather than reposting the
        // caller's object.
        _audioFileToDownload.value = SelectedItemDetails(itemId, file)
    }


    /**
     * Called before a phone selection begins so that a later true value counts as a new
     * completion.
     */
    fun phoneSelectionStart() {
        _phoneSelectionDone.value = false
    }

    fun phoneSelectionDone() {
        _phoneSelectionDone.value = true
    }

    fun setPopStatus(status:Boolean) {
        _isPopOn.value=status
    }

}
