package com.zenvifen.vsheetmusic.viewer

import android.graphics.PointF
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ShareCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.sqlite.db.SimpleSQLiteQuery
import com.zenvifen.vsheetmusic.R
import com.zenvifen.vsheetmusic.activityIsFinishing
import com.zenvifen.vsheetmusic.createGeneralWarningDialog
import com.zenvifen.vsheetmusic.database
import com.zenvifen.vsheetmusic.database.Items
import com.zenvifen.vsheetmusic.databinding.FragmentMusicViewerBinding
import com.zenvifen.vsheetmusic.fprintln
import com.zenvifen.vsheetmusic.getWindowsize
import com.zenvifen.vsheetmusic.isOnline
import com.zenvifen.vsheetmusic.isUserActiveMember
import com.zenvifen.vsheetmusic.lockedZoom
import com.zenvifen.vsheetmusic.makeSnackBar
import com.zenvifen.vsheetmusic.mymusic.viewer.ItemSelectionList
import com.zenvifen.vsheetmusic.offerList
import com.zenvifen.vsheetmusic.viewerBtClicked
import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Viewer screen that opens the toolbar menus as sheets or anchored popups, switches between the
 * interactive and PDF viewers, shares the score and plays the item's MP3 files.
 */
class MusicViewerFragment : Fragment() {

    lateinit var binding: FragmentMusicViewerBinding

    private var interactivePdfSwitch = false
    private var interactivePdfSwitchChoice = MutableLiveData<Boolean>()

    var localItemId = ""
    private var mainLocalItemId = ""
    private var localItem: Items = Items()
    var offerList: List<String>? = null
    private var tempPdf = ""

    private var antiDoublePopup = false

    /** MP3 Audio Player */
    private val lastSelectedMp3AudioFilesUrls = mutableMapOf<String, String>()

    private var mediaPlayer: MediaPlayer? = null
    private var audioIsPlaying = false
    /**
     * Drives the 100 ms progress updates of the audio player on the thread that created the
     * fragment.
     */
    private val handler = Handler()

    /**
     * type picks the menu or action. details carries the tapped row's file name for audio. pos and
     * screenWidth place only the anchored popup. A false myMusicUsedLayout means a bottom sheet is
     * used instead.
     */
    private fun showSelection(type: String, details: String, pos: Int?, screenWidth: Int) {
        // Once antiDoublePopup is set, a repeated "settings" or "info" request is ignored. Every
        // other type always passes and sets the flag again.
        if (!antiDoublePopup || (antiDoublePopup && type != "settings" && type != "info")) {
            antiDoublePopup = true
            viewerBtClicked = true
            fprintln("showSelection here! type: $type - pos: $pos")
            val items: MutableList<ItemSelectionList> = mutableListOf()
            // Any open popup is closed before a new list is built, so only one menu shows at a
            // time.
            dismissPopup(false)

            when (type) {
                "list" -> {
                    fprintln("Inside MusicViewerFragment after Offer list button clicked!")
                    fprintln("offerList: $offerList")

                    // Title header for the included items list
                    items.add(ItemSelectionList(1, "Included Music Items", "", true, 0, false, 0, false, false, false))

                    val job = Job()
                    val coroutineScope = CoroutineScope(job + Dispatchers.Main)
                    coroutineScope.launch {
                        try {
                            var queryStringGetItems = "SELECT item_title FROM items_table WHERE "
                            // Ids are bound as arguments in the same order as the placeholders, so
                            // an id is never pasted into the SQL text.
                            val queryArgs = mutableListOf<Any>()
                            offerList?.forEach {
                                queryStringGetItems += "item_id = ? OR "
                                queryArgs.add(it)
                            }
                            // Each offer id adds "item_id = ? OR ", and dropLast(4) strips the
                            // trailing " OR ". With two ids the query becomes "SELECT item_title
                            // FROM items_table WHERE item_id = ? OR item_id = ? ORDER BY uid ASC".
                            queryStringGetItems =
                                queryStringGetItems.dropLast(4) + " ORDER BY uid ASC"
                            val titles =
                                database.getIncludedItemsTitles(
                                    SimpleSQLiteQuery(queryStringGetItems, queryArgs.toTypedArray())
                                )
                            var counter: Long = 0
                            titles?.forEach {
                                items.add(ItemSelectionList(counter, it, "", false, 0, false, 0, true, false, false))
                                counter++
                            }

                            // A false myMusicUsedLayout selects the bottom sheet. Any other value,
                            // including null, selects the anchored popup.
                            if (sharedViewModel.myMusicUsedLayout.value == false) {
                                makePopupSheet(type, items, null, null)
                            } else {
                                val popUp = topSelectionPopup(type, items)
                                makePopup(popUp, pos, screenWidth)
                            }
                        } catch (e: Exception) {
                            fprintln("Failure getMp3s Coroutine: ${e.message}")
                        }
                    }
                }
                "info" -> {
                    fprintln("Info work? $localItemId")
                    val job = Job()
                    val coroutineScope = CoroutineScope(job + Dispatchers.Main)
                    coroutineScope.launch {
                        try {
                            val itemInfo = database.get(localItemId)
                            val itemPages = database.getItemPages(localItemId)
                            if (sharedViewModel.myMusicUsedLayout.value == false) {
                                makePopupSheet(type, null, itemInfo, itemPages)
                            } else {
                                val popUp = infoPopup(itemInfo, itemPages)
                                makePopup(popUp, pos, screenWidth)
                            }
                        } catch (e: Exception) {
                            fprintln("Failure ItemInfo Coroutine: ${e.message}")
                        }
                    }
                }
                "settings" -> {
                    fprintln("Settings work?")
                    if (sharedViewModel.myMusicUsedLayout.value == false) {
                        makePopupSheet(type, null, null, null)
                    } else {
                        val popUp = settingsPopup()
                        makePopup(popUp, pos, screenWidth)
                    }
                }
                "plus" -> {
                    fprintln("Plus button clicked here in fragment. localItem: $localItem")

                    // "AL-" is matched anywhere in the id, ignoring case. Such items get a
                    // reminder email instead of email and print.
                    if (localItem.has_pdf == 1 && !localItem.item_id.contains("AL-", ignoreCase = true))
                        items.add(ItemSelectionList(1, "E-Mail & Print Score", "", false, 0, false, 0, false, false, false))
                    else
                        items.add(ItemSelectionList(2, "Send a reminder by E-Mail", "", false, 0, false, 0, false, false, false))

                    // Download is offered for a PDF that is not yet stored and is not an "AL-"
                    // item, when it is free, free for an active member, or authorized.
                    if (!localItem.downloaded && localItem.has_pdf == 1 && !localItem.item_id.contains(
                            "AL-",
                            ignoreCase = true
                        ) &&
                        (localItem.item_price == 0.0 || (isUserActiveMember() && localItem.item_memberPrice == 0.0) || localItem.authorized)
                    ) {
                        items.add(ItemSelectionList(2, "Download Score", "", false, 0, false, 0, false, false, false))
                    }
                    items.add(ItemSelectionList(2, "Add to Folder", "", false, 0, false, 0, false, false, false))
                    if (localItem.item_has_mp3 > 0) {
                        items.add(ItemSelectionList(3, "Play Audio Files", "", false, 0, false, 0, false, false, false))
                    }
                    if (localItem.item_display == "pdf") {
                        items.add(ItemSelectionList(4, "View Settings", "", false, 0, false, 0, false, false, false))
                    }

                    // Switching viewers is offered only for authorized, non-refunded, non-"AL-"
                    // items that have a display URL. The label names the viewer that is not
                    // currently active.
                    if (localItem.has_pdf == 1 && localItem.item_display_url != "" && localItem.authorized && localItem.is_refunded == 0 && !localItem.item_id.contains(
                            "AL-",
                            ignoreCase = true
                        )
                    ) {
                        if (!interactivePdfSwitch)
                            items.add(ItemSelectionList(5, "Switch to PDF Viewer", "", false, 0, false, 0, false, false, false))
                        else
                            items.add(ItemSelectionList(5, "Switch to Interactive Viewer", "", false, 0, false, 0, false, false, false))
                    }

                    if (localItem.has_pdf == 1 && localItem.item_pdf_preview != "" && !localItem.item_id.contains(
                            "AL-",
                            ignoreCase = true
                        )
                    ) {
                        items.add(ItemSelectionList(6, "Share Score", "", false, 0, false, 0, false, false, false))
                    }

                    // The plus menu always opens as a sheet, whatever layout is in use.
                    makePopupSheet(type, items, null, null)
                }
                "screen" -> {
                    val title = if (lockedZoom) "Unlock Zoom" else "Lock Zoom"
                    val icon =
                        if (lockedZoom) R.drawable.viewer_unlock_zoom else R.drawable.viewer_lock_zoom

                    items.add(ItemSelectionList(1, "View Options", "", true, 0, false, 0, false, false, false))
                    items.add(
                        ItemSelectionList(2, "Fit Horizontally", "", false, R.drawable.viewer_fit_horizontally, false, 0, false, false, false)
                    )
                    items.add(
                        ItemSelectionList(3, "Fit Vertically", "", false, R.drawable.viewer_fit_vertically, false, 0, false, false, false)
                    )
                    items.add(ItemSelectionList(4, title, "", false, icon, false, 0, false, false, false))

                    if (sharedViewModel.myMusicUsedLayout.value == false) {
                        makePopupSheet(type, items, null, null)
                    } else {
                        val popUp = topSelectionPopup(type, items)
                        makePopup(popUp, pos, screenWidth)
                    }
                }
                "Play Audio Files", "music" -> {
                    fprintln("Collect audio files information from database... $localItemId")
                    // The map is rebuilt for every audio list. A tap on a row then resolves
                    // against the files of the current item only, not those of an earlier one.
                    lastSelectedMp3AudioFilesUrls.clear()
                    val job = Job()
                    val coroutineScope = CoroutineScope(job + Dispatchers.Main)

                    coroutineScope.launch {
                        try {
                            val filesDir =
                                "${context?.filesDir?.absolutePath.toString()}/MP3/"

                            if (database.checkMp3SingleFileExists(localItemId)) {
                                items.add(ItemSelectionList(1, "Audio Previews", "", true, 0, true, 0, false, false, false))

                                // Each section gives its header id 1 and numbers its files from 2.
                                // Ids therefore repeat between previews and accompaniments, and
                                // rows are told apart by file name.
                                var counter: Long = 2
                                val anyMp3Files = database.getItemMp3SingleFiles(localItemId)
                                anyMp3Files.forEach {
                                    val tempSavedName =
                                        "$filesDir${localItemId}/${it.file}"
                                    // 2 marks a row whose MP3 is already stored under
                                    // filesDir/MP3/<itemId>/; 0 marks one that must be streamed.
                                    val fileExists =
                                        if (java.io.File(tempSavedName).exists()) 2 else 0
                                    items.add(
                                        ItemSelectionList(
                                            counter,
                                            it.title,
                                            it.file,
                                            false,
                                            0,
                                            true,
                                            fileExists,
                                            false,
                                            false,
                                            false
                                        )
                                    )
                                    // Keyed by the file name shown in the row. When that row is
                                    // tapped, its name arrives here as details and is looked up to
                                    // get the URL.
                                    lastSelectedMp3AudioFilesUrls[it.file] =
                                        it.url
                                    counter++
                                }
                            }
                            if (database.checkMp3AccoSingleFileExists(localItemId)) {
                                var accoLocked = false

                                // Unauthorized accompaniments are still listed, with the lock flag
                                // set. Tapping one later shows the premium warning instead of
                                // playing.
                                if (!checkIfItemsIsAuthorized()) {
                                    accoLocked = true
                                    fprintln("--Not authorized! Accos work!")
                                }

                                items.add(ItemSelectionList(1, "Audio Accompaniments", "", true, 0, true, 0, false, false, false))

                                var counter: Long = 2
                                val anyMp3AccoFiles = database.getItemMp3AccoSingleFiles(localItemId)
                                anyMp3AccoFiles.forEach {
                                    val tempSavedName =
                                        "$filesDir${localItemId}/${it.file}"
                                    val fileExists =
                                        if (java.io.File(tempSavedName).exists()) 2 else 0
                                    items.add(
                                        ItemSelectionList(
                                            counter,
                                            it.title,
                                            it.file,
                                            false,
                                            0,
                                            true,
                                            fileExists,
                                            false,
                                            false,
                                            accoLocked
                                        )
                                    )
                                    lastSelectedMp3AudioFilesUrls[it.file] =
                                        it.url
                                    counter++
                                }
                            }

                            fprintln("items: $items")
                            // "Play Audio Files" comes from the plus sheet, so the list stays a
                            // sheet under the "music" type. The toolbar "music" button uses the
                            // anchored popup.
                            if (type == "Play Audio Files")
                                makePopupSheet("music", items, null, null)
                            else {
                                val popUp = topSelectionPopup(type, items)
                                makePopup(popUp, pos, screenWidth)
                            }
                        } catch (e: Exception) {
                            fprintln("Failure getMp3s Coroutine: ${e.message}")
                        }
                    }
                }
                "share" -> {
                    items.add(ItemSelectionList(1, "Select Action", "", true, 0, false, 0, false, false, false))
                    if (localItem.has_pdf == 1 && !localItem.item_id.contains("AL-", ignoreCase = true)) {
                        items.add(ItemSelectionList(2, "E-Mail & Print Score", "", false, 0, false, 0, false, false, false))
                    } else {
                        items.add(ItemSelectionList(2, "Send a reminder by E-Mail", "", false, 0, false, 0, false, false, false))
                    }

                    if (!localItem.downloaded && localItem.has_pdf == 1 && !localItem.item_id.contains(
                            "AL-",
                            ignoreCase = true
                        ) &&
                        (localItem.item_price == 0.0 || (isUserActiveMember() && localItem.item_memberPrice == 0.0) || localItem.authorized)
                    ) {
                        items.add(ItemSelectionList(3, "Download Score", "", false, 0, false, 0, false, false, false))
                    }
                    items.add(ItemSelectionList(3, "Add to Folder", "", false, 0, false, 0, false, false, false))
                    if (localItem.has_pdf == 1 && localItem.item_pdf_preview != "" && !localItem.item_id.contains(
                            "AL-",
                            ignoreCase = true
                        )
                    ) {
                        items.add(ItemSelectionList(4, "Share Score", "", false, 0, false, 0, false, false, false))
                    }
                    // The share menu always opens as an anchored popup, whatever layout is in use.
                    val popUp = topSelectionPopup(type, items)
                    makePopup(popUp, pos, screenWidth)
                }
                "E-Mail & Print Score", "Send a reminder by E-Mail" -> {
                    fprintln("E-Mail & Print Score? $localItemId")
                    if (sharedViewModel.myMusicUsedLayout.value == false) {
                        val itemPassed = Items()
                        itemPassed.item_id = localItemId
                        makePopupSheet(type, null, itemPassed, null)
                    } else {
                        val popUp = emailPopup(localItemId)
                        makePopup(popUp, pos, screenWidth)
                    }
                }
                "interactive-pdf", "Switch to Interactive Viewer", "Switch to PDF Viewer" -> {
                    fprintln("Here we are for interactive/PDF switch inside fragment!")

                    if (!interactivePdfSwitch) {
                        interactivePdfSwitch = true
                        if (type == "interactive-pdf")
                            binding.interactiveButton.setImageResource(R.drawable.viewer_interactive)
                        // postValue delivers the new viewer choice to observers on the main
                        // thread, even when called off it.
                        interactivePdfSwitchChoice.postValue(true)
                    } else {
                        interactivePdfSwitch = false
                        // The toolbar icon changes only when the switch comes from the toolbar
                        // button ("interactive-pdf"). A menu-driven switch closes the sheet
                        // instead.
                        if (type == "interactive-pdf")
                            binding.interactiveButton.setImageResource(R.drawable.viewer_pdf)
                        interactivePdfSwitchChoice.postValue(false)
                    }
                    if (type != "interactive-pdf") dismissPopup(true)
                }
                "Share Score" -> {
                    val file = File(tempPdf)
                    if (file.exists()) {
                        // The authority is the package name plus ".provider", and it must match
                        // the FileProvider declared in the manifest, or getUriForFile throws.
                        val fileForShare = FileProvider.getUriForFile(
                            requireContext(),
                            requireContext().applicationContext.packageName + ".provider",
                            file
                        )
                        val intentShareFile = ShareCompat.IntentBuilder.from(requireActivity())
                            .setType("application/pdf")
                            .setStream(fileForShare)
                            .intent

                        // Without an app that handles PDFs, startActivity would throw
                        // ActivityNotFoundException, so the intent is sent only when one resolves.
                        if (intentShareFile.resolveActivity(requireActivity().packageManager) != null) {
                            startActivity(intentShareFile)
                        }
                    } else {
                        // A missing temporary PDF is reported through the shared snackbar instead
                        // of opening the chooser.
                        makeSnackBar.postValue("Something went wrong, please, try again or Contact Us for help!")
                    }
                }
                else -> {
                    fprintln("Audio File?? type: $type - $details - ${lastSelectedMp3AudioFilesUrls[details]} -- viewerBtClicked: $viewerBtClicked")
                    dismissPopup(true)

                    // A non-empty URL for details means the tapped row came from the audio list
                    // built above. Any other type falls through to the offer actions below.
                    if (lastSelectedMp3AudioFilesUrls[details] != null && lastSelectedMp3AudioFilesUrls[details] != "") {
                        // && binds tighter than ||, so this reads as "not an accompaniment file,
                        // or the item is authorized". Matching uses contains, not endsWith, so
                        // "song_accm.mp3" and "song_acc.mp3" both count as accompaniments, while
                        // "song.mp3" always plays.
                        if (!details.contains("_acc.mp3", ignoreCase = true) &&
                            !details.contains("_accm.mp3", ignoreCase = true) &&
                            !details.contains("_accmsl.mp3", ignoreCase = true) || checkIfItemsIsAuthorized()
                        ) {
                            var mp3FileUrl: String? = lastSelectedMp3AudioFilesUrls[details]

                            viewerBtClicked = false

                            if (mp3FileUrl != null) {
                                // The local copy is named after the last URL segment, so
                                // ".../a/b/song.mp3" is looked for as
                                // filesDir/MP3/<itemId>/song.mp3.
                                val fileUrl = mp3FileUrl.substring(mp3FileUrl.lastIndexOf("/") + 1)
                                val filesDir = "${context?.filesDir?.absolutePath.toString()}/MP3/"
                                val tempSavedName = "$filesDir${localItemId}/$fileUrl"
                                // A stored copy is preferred over streaming. With no copy and no
                                // connection the URL becomes empty, and nothing is played or
                                // shown.
                                if (java.io.File(tempSavedName).exists()) {
                                    fprintln("Ok using local audio file...")
                                    mp3FileUrl = tempSavedName
                                } else {
                                    if (!requireContext().isOnline())
                                        mp3FileUrl = ""
                                }

                                if (mp3FileUrl != "") {
                                    val audioPlayer =
                                        binding.root.findViewById<View>(R.id.audio_player_container_out)
                                    audioPlayer.visibility = View.VISIBLE

                                    // These locals belong to this one playback and are captured by
                                    // its listeners. Starting another file creates a fresh set.
                                    var mp3Stoped = false
                                    var songDuration = 0
                                    var playTime = 0
                                    val stopPlay: TextView =
                                        binding.root.findViewById<View>(R.id.audio_player_container_out)
                                            .findViewById(R.id.audio_stop)
                                    val setPlay: ImageView =
                                        binding.root.findViewById<View>(R.id.audio_player_container_out)
                                            .findViewById(R.id.btnPlay)
                                    val setPause: ImageView =
                                        binding.root.findViewById<View>(R.id.audio_player_container_out)
                                            .findViewById(R.id.btnPause)

                                    // The pause button and the spinner show at once, while the
                                    // elapsed-time label stays hidden until onPrepared swaps them.
                                    setPlay.visibility = View.INVISIBLE
                                    setPause.visibility = View.VISIBLE

                                    val playerLoadingProgress: TextView =
                                        binding.root.findViewById(R.id.audio_progress)
                                    playerLoadingProgress.visibility = View.INVISIBLE

                                    val playerLoadingProgressAnimation: ProgressBar =
                                        binding.root.findViewById(R.id.progress_bar_loading_circle)
                                    playerLoadingProgressAnimation.visibility = View.VISIBLE

                                    // This runnable reschedules itself every 100 ms. For playTime
                                    // 125000 ms it shows "2:05" (2 minutes, 125 − 120 = 5
                                    // seconds). For a 200000 ms song it shows "-1:15" left (75000
                                    // ms).
                                    val updateSongTime = object : Runnable {
                                        override fun run() {
                                            mediaPlayer!!.currentPosition
                                            playTime = mediaPlayer!!.currentPosition
                                            requireView().findViewById<TextView>(R.id.audio_progress).text =
                                                String.format(
                                                    "%d:%02d",
                                                    TimeUnit.MILLISECONDS.toMinutes(playTime.toLong()),
                                                    TimeUnit.MILLISECONDS.toSeconds(playTime.toLong()) -
                                                        TimeUnit.MINUTES.toSeconds(
                                                            TimeUnit.MILLISECONDS.toMinutes(
                                                                playTime.toLong()
                                                            )
                                                        )
                                                )

                                            requireView().findViewById<SeekBar>(R.id.audio_seekBar).progress =
                                                playTime
                                            requireView().findViewById<TextView>(R.id.audio_progress_left).text =
                                                String.format(
                                                    "-%d:%02d",
                                                    TimeUnit.MILLISECONDS.toMinutes(
                                                        songDuration.minus(playTime).toLong()
                                                    ),
                                                    TimeUnit.MILLISECONDS.toSeconds(
                                                        songDuration.minus(playTime).toLong()
                                                    ) -
                                                        TimeUnit.MINUTES.toSeconds(
                                                            TimeUnit.MILLISECONDS.toMinutes(
                                                                songDuration.minus(playTime).toLong()
                                                            )
                                                        )
                                                )

                                            handler.postDelayed(this, 100)
                                        }
                                    }

                                    // Release any previous player before starting a new one
                                    clearMediaPlayer()

                                    val player = MediaPlayer()
                                    // Audio attributes must be set before the data source is
                                    // prepared, or they do not apply to this playback.
                                    player.setAudioAttributes(
                                        AudioAttributes.Builder()
                                            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                                            .setUsage(AudioAttributes.USAGE_MEDIA)
                                            .build()
                                    )
                                    player.setDataSource(mp3FileUrl)
                                    // The prepared and completion callbacks are delivered through
                                    // a looper. Registering them just after prepareAsync, in the
                                    // same block, still catches them.
                                    player.prepareAsync()

                                    player.setOnPreparedListener(object :
                                        MediaPlayer.OnPreparedListener {
                                        override fun onPrepared(mediaPlayer: MediaPlayer) {
                                            // Audio is ready to play, start playing it
                                            mediaPlayer.start()
                                            fprintln("Player started! viewerBtClicked: $viewerBtClicked")
                                            audioIsPlaying = true
                                            viewerBtClicked = false
                                            playerLoadingProgressAnimation.visibility = View.INVISIBLE
                                            playerLoadingProgress.visibility = View.VISIBLE

                                            setPause.visibility = View.VISIBLE
                                            setPlay.visibility = View.INVISIBLE
                                            songDuration = mediaPlayer.duration
                                            playTime = mediaPlayer.currentPosition

                                            val seekBar =
                                                requireView().findViewById<SeekBar>(R.id.audio_seekBar)
                                            // The seek bar range is the duration in milliseconds.
                                            // Progress values can then go straight to seekTo, and
                                            // updateSongTime can write playTime into progress
                                            // without converting.
                                            seekBar.max = songDuration

                                            // Polling starts only after preparation, when duration
                                            // and currentPosition are meaningful.
                                            handler.postDelayed(updateSongTime, 100)
                                        }
                                    })

                                    // Add a listener to track when the audio playback is complete
                                    player.setOnCompletionListener {
                                        fprintln("End of mp3 reached!")
                                        // Completion only swaps the buttons and sets mp3Stoped.
                                        // The progress runnable keeps posting itself.
                                        mp3Stoped = true

                                        setPause.visibility = View.INVISIBLE
                                        setPlay.visibility = View.VISIBLE
                                    }
                                    // The field is set right away, so pause, play, seek and stop
                                    // all act on this player, and clearMediaPlayer releases it
                                    // before the next one starts.
                                    mediaPlayer = player

                                    val playerLayout = requireView().findViewById<ConstraintLayout>(
                                        R.id.player_layout
                                    )

                                    // A click listener makes the layout clickable, so taps on the
                                    // player area stop here instead of reaching the viewer
                                    // underneath.
                                    playerLayout.setOnClickListener {
                                        fprintln("I am touched!")
                                    }
                                    // Stop releases the player, resets the seek bar and the
                                    // remaining-time label, then hides the container.
                                    stopPlay.setOnClickListener {
                                        audioIsPlaying = false
                                        clearMediaPlayer()
                                        requireView().findViewById<SeekBar>(R.id.audio_seekBar).progress = 0
                                        binding.root.findViewById<TextView>(R.id.audio_progress_left).text = "--:--"
                                        val audioPlayerContainer =
                                            binding.root.findViewById<View>(R.id.audio_player_container_out)
                                        fprintln("Check tal mp3 null status inside major btn click: $mediaPlayer")
                                        audioPlayerContainer.visibility = View.INVISIBLE
                                    }

                                    setPause.setOnClickListener {
                                        fprintln("On Pause setOnClickListener! mp3Stoped: $mp3Stoped")
                                        // viewerBtClicked stays true while the player controls are
                                        // in use and is reset on completion of a seek drag or when
                                        // playback starts.
                                        viewerBtClicked = true
                                        mediaPlayer!!.pause()

                                        setPause.visibility = View.INVISIBLE
                                        setPlay.visibility = View.VISIBLE

                                        mp3Stoped = true
                                    }

                                    setPlay.setOnClickListener {
                                        fprintln("On Play clicked! mp3Stoped -- $mp3Stoped")
                                        mediaPlayer!!.start()

                                        setPause.visibility = View.VISIBLE
                                        setPlay.visibility = View.INVISIBLE
                                        mp3Stoped = false
                                    }

                                    // Handle the SeekBar change (handling user interaction with the SeekBar)
                                    requireView().findViewById<SeekBar>(R.id.audio_seekBar)
                                        .setOnClickListener {
                                            fprintln("Click Tracking...")
                                        }
                                    requireView().findViewById<SeekBar>(R.id.audio_seekBar)
                                        .setOnSeekBarChangeListener(object :
                                            SeekBar.OnSeekBarChangeListener {
                                            override fun onProgressChanged(
                                                seekBar: SeekBar,
                                                progress: Int,
                                                fromUser: Boolean
                                            ) {
                                                // Only user drags seek the player. The 100 ms
                                                // progress updates arrive with fromUser false, so
                                                // they never feed back into seekTo.
                                                if (fromUser) {
                                                    fprintln("audio_seekBar changed?!!")
                                                    viewerBtClicked = true
                                                    mediaPlayer!!.seekTo(progress)
                                                }
                                            }

                                            override fun onStartTrackingTouch(seekBar: SeekBar) {
                                                fprintln("Start Tracking audio_seekBar?!!")
                                                viewerBtClicked = true
                                            }

                                            override fun onStopTrackingTouch(seekBar: SeekBar) {
                                                fprintln("Stop Tracking audio_seekBar?!!")
                                                val job = Job()
                                                val coroutineScope = CoroutineScope(job + Dispatchers.Main)
                                                // Dispatchers.Main dispatches instead of running
                                                // inline. The flag is reset on a later main-loop
                                                // pass, after the current touch has been dispatched.
                                                coroutineScope.launch {
                                                    viewerBtClicked = false
                                                }
                                            }
                                        })
                                }
                            }
                        } else {
                            getWindowsize(requireActivity())
                            createGeneralWarningDialog(
                                requireActivity(),
                                "PREMIUM FEATURE",
                                "Audio accompaniment files can be enjoyed only if you purchase this item or are a member.",
                                "OK!",
                                "accos"
                            )
                        }
                    } else {
                        fprintln("OFFERLIST HERE! main item id: $mainLocalItemId")
                        val job = Job()
                        // Database work for the offer actions runs on the IO dispatcher. UI
                        // updates are posted to the main looper further down.
                        val coroutineScope = CoroutineScope(job + Dispatchers.IO)
                        coroutineScope.launch {
                            try {

                                when (type) {
                                    "Secular Choruses: Offer", "Piano Accompaniments: Offer", "Organ Accompaniments: Offer" -> {
                                        // The related item id is a prefix plus the main id. For
                                        // main id "123": Piano gives "AL-123", Organ gives
                                        // "AO-123", and Secular Choruses gives "AL-MC-123".
                                        val soloId = when (type) {
                                            "Piano Accompaniments: Offer" -> "AL-$mainLocalItemId"
                                            "Organ Accompaniments: Offer" -> "AO-$mainLocalItemId"
                                            else -> "AL-MC-$mainLocalItemId"
                                        }
                                        val relatedItem = database.get(soloId)
                                        // An empty item_id means no row was found for soloId.
                                        // Pages and version are then read for the current
                                        // localItemId instead.
                                        val relatedItemId = if (relatedItem.item_id != "") soloId else localItemId

                                        // Get solo item's title in order to process it..
                                        val relatedItemTitle = relatedItem.item_title
                                        // Parsed as base 10 plus one, so "4" gives 5. A
                                        // non-numeric value throws, and the outer catch logs it
                                        // and abandons the whole offer action.
                                        val singlePdfPagesLocation =
                                            (relatedItem.item_sheet_depot_one.toInt(10) + 1)
                                        fprintln("Get item pages: $relatedItemId - $singlePdfPagesLocation")

                                        // A null page count ends the coroutine here. offerList,
                                        // the saved data and the viewpager are then left
                                        // unchanged.
                                        singlePdfTotalPages =
                                            database.getTotalPages(relatedItemId) ?: return@launch
                                        makeAutoSearchVariables(relatedItemId)
                                        val fixedBooleanIsPicker = true
                                        fprintln("---accompaniments--- Get item pages:")
                                        singlePdfTotalPages =
                                            database.getTotalPages(relatedItemId) ?: return@launch
                                        val version = database.getVersionPath(relatedItemId)

                                        // An empty version path means the item has no
                                        // per-instrument versions, so the active PDF files are
                                        // used. Otherwise the instrument files are fetched, with
                                        // the hidden array as the fallback list.
                                        if (version == "") {
                                            getPdfFilesActive(
                                                mainLocalItemId,
                                                relatedItemTitle,
                                                fixedBooleanIsPicker
                                            )
                                        } else {
                                            getPdfFilesInstruments(
                                                mainLocalItemId,
                                                version,
                                                relatedItemTitle,
                                                relatedItemId,
                                                "",
                                                offerList ?: binding.hiddenOfferListArray
                                            )
                                        }

                                        // Page size depends on the current item's prefix: "AM-"
                                        // uses 640×1430 and "AL-" uses 800×1000. Any other prefix
                                        // keeps the size already set.
                                        if (fixedBooleanIsPicker) {
                                            if (localItem.item_id.startsWith("AM-")) {
                                                pdfPageSize = PointF(640f, 1430f)
                                                pdfPageWidth = 640
                                                pdfPageHeight = 1430
                                            } else if (localItem.item_id.startsWith("AL-")) {
                                                pdfPageSize = PointF(800f, 1000f)
                                                pdfPageWidth = 800
                                                pdfPageHeight = 1000
                                            }
                                        }
                                    }
                                    "Offer All" -> {
                                        if (type == "Offer All")
                                            // A non-member gets the payment dialog, and the
                                            // coroutine stops before offerList or saved data
                                            // change.
                                            if (!isUserActiveMember()) {
                                                createPaymentDialog("advertisement")
                                                return@launch
                                            }
                                        // Inside this branch type is always "Offer All". packId is
                                        // therefore localItemId, and the list is built with the
                                        // "viewer" source.
                                        val packId = if (type == "Offer All") {
                                            localItemId
                                        } else {
                                            mainLocalItemId
                                        }

                                        offerList =
                                            packId.offerList(requireContext(), if (type == "Offer All") "viewer" else "offer")
                                                .toMutableList()

                                        fprintln("Inside fragment saving offerList 2: \"$offerList\" - \"$type\"")
                                        if (type == "Offer All") freezeAutoscroll()
                                        saveLocalItemData("downloadedAndOfferList")

                                        offerBtClicked = false // as we change layouts with this, reset offerBtClicked flag
                                    }
                                }
                                freezeAutoscroll()
                                saveLocalItemData("downloadedAndOfferList")

                                // Posting to the main looper moves the adapter and view work off
                                // the IO coroutine, because views may only be touched on the main
                                // thread. A delay of 0 still waits for the next loop pass.
                                val staliTimeout = Handler(Looper.getMainLooper())
                                staliTimeout.postDelayed(
                                    {
                                        // The activity can be finishing by the time this runs. The
                                        // check keeps requireContext and the adapter from being
                                        // used on a closing screen.
                                        if (!activityIsFinishing(requireActivity())) {
                                            viewpagerAdapter!!.setPaths(
                                                requireContext(),
                                                offerList ?: binding.hiddenOfferListArray,
                                                type,
                                                true
                                            )
                                            // Page index 1 is selected and zoom locked only when
                                            // the adapter holds more than one page. A single page
                                            // stays at index 0.
                                            if (viewpagerAdapter!!.size() > 1) {
                                                binding.viewpager.currentPageIndex = 1

                                                setZoomLock(true)
                                            }
                                            stopPrinting()
                                        }
                                    },
                                    0
                                )

                                when (type) {
                                    "Piano Accompaniments: Offer" -> {
                                        fprintln("OfferAcc here!!!")
                                    }
                                    "Organ Accompaniments: Offer" -> {
                                        // The organ label is shown only when the stored organ
                                        // selection is neither 0 nor 2. A missing key yields null,
                                        // which also passes both checks.
                                        if (lastSelectedInstruments["Organ"] != 0 && lastSelectedInstruments["Organ"] != 2) {
                                            val textviewInfo =
                                                binding.root.findViewById<TextView>(R.id.textview_info)
                                            textviewInfo.text = "Organ Accompaniments"
                                            textviewInfo.visibility = View.VISIBLE
                                            fprintln("Show Organ Accompaniments as information text label!!!")
                                        }
                                    }
                                    "Offer All" -> {
                                        fprintln("Show Offer All as information text label!!!")
                                    }
                                }
                                return@launch
                            } catch (e: Exception) {
                                fprintln("ON CLICK BUTTON ERROR GETTING ITEMS: ${e.message}")
                            }
                        }
                    }
                }
            }
        }
    }
}
