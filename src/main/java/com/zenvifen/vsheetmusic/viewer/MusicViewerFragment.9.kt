package com.zenvifen.vsheetmusic.viewer

import android.annotation.SuppressLint
import android.content.Context
import android.media.MediaPlayer
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.zenvifen.vsheetmusic.FullscreenActivity
import com.zenvifen.vsheetmusic.R
import com.zenvifen.vsheetmusic.almeLiaSwitchMain
import com.zenvifen.vsheetmusic.createGeneralWarningDialog
import com.zenvifen.vsheetmusic.database.Items
import com.zenvifen.vsheetmusic.databinding.FragmentMusicViewerBinding
import com.zenvifen.vsheetmusic.disableDimmingSwitchFlag
import com.zenvifen.vsheetmusic.dimmingValue
import com.zenvifen.vsheetmusic.fprintln
import com.zenvifen.vsheetmusic.getDatabase
import com.zenvifen.vsheetmusic.handleOsDimming
import com.zenvifen.vsheetmusic.pageTurnLightingEffectSwitchFlag
import com.zenvifen.vsheetmusic.setViewerBtClicked
import com.zenvifen.vsheetmusic.toPx
import com.zenvifen.vsheetmusic.triggerSync
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class MusicViewerFragment : Fragment() {
    private var localItem: Items = Items()
    lateinit var binding: FragmentMusicViewerBinding
    private var mediaPlayer: MediaPlayer? = null
    var horizontalShiftSpeed = horizontalShiftSpeedMax.toLong()
    private var interactivePdfSwitch = false
    /**
     * This value is refreshed from the global flag whenever the settings popup is built.
     */
    private var lightningFlag = pageTurnLightingEffectSwitchFlag
    private var audioIsPlaying = false
    private var fabAlpha = 0f
    private var dimmingLayerValue = 0

    /*
        settings
     */

    @SuppressLint("ClickableViewAccessibility")
    private fun setupItemSettings(popupOverlayView: View) {

        val popupSettingsLayout = popupOverlayView.findViewById<ConstraintLayout>(R.id.item_settings_layout_inner)

        /*
        Disable dimming
         */

        val disableDimmingSwitch = popupSettingsLayout.findViewById<SwitchCompat>(R.id.item_disable_dimming_switch)
        disableDimmingSwitch.isChecked = disableDimmingSwitchFlag

        disableDimmingSwitch.setOnCheckedChangeListener { _, isChecked ->
            fprintln("Switch disableDimmingSwitch from item viewer: $isChecked")
            disableDimmingSwitchFlag = isChecked
            handleOsDimming(requireActivity().window, isChecked )
            // Every toggle triggers a sync with an empty list.
            triggerSync(requireContext(), emptyList())
        }

        /*
        AlmeLia toggle
         */

        val almeLiaSwitch = popupSettingsLayout.findViewById<SwitchCompat>(R.id.almelia_switch)
        val almeLiaSettingsLink = popupSettingsLayout.findViewById<TextView>(R.id.almelia_settings_link)
        almeLiaSwitch.isChecked = almeLiaSwitchMain

        // The initial link colour follows the stored flag. The listener below keeps it in step
        // after toggles.
        if(almeLiaSwitchMain) {
            almeLiaSettingsLink.setTextColor(ContextCompat.getColor(FullscreenActivity.applicationContext(), R.color.vsm_links))
        }
        else {
            almeLiaSettingsLink.setTextColor(ContextCompat.getColor(FullscreenActivity.applicationContext(), R.color.vsm_disabled))
        }

        // toggle
        almeLiaSwitch.setOnCheckedChangeListener { _, isChecked ->

            fprintln("AlmeLia switch from item viewer: $isChecked")

            if(isChecked) {
                createGeneralWarningDialog(requireActivity(),"ALERT", "When AlmeLia is active, basic navigation gestures could stop working.", "OK!", "AlmeLiaOn")
                almeLiaSettingsLink.setTextColor(ContextCompat.getColor(FullscreenActivity.applicationContext(), R.color.vsm_links))
                almeLiaSwitchMain = true
            }
            else {
                almeLiaSettingsLink.setTextColor(ContextCompat.getColor(FullscreenActivity.applicationContext(), R.color.vsm_disabled))
                almeLiaSwitchMain = false
            }

            // database call for item
            CoroutineScope(Dispatchers.IO + Job()).launch {
                try {
                    getDatabase().setAlmeLiaSwitchOn(almeLiaSwitchMain)    // write to database
                } catch (e: Exception) {
                    fprintln("Failure in AlmeLiaSwitchJob: ${e.message}")
                }
            }
        }

        // link
        almeLiaSettingsLink.setOnClickListener {
            fprintln("Clicked on AlmeLia settings!")
            // The link does nothing while AlmeLia is off. The disabled colour set above signals
            // this.
            if(almeLiaSwitchMain) {
                sharedViewModel.showAlmeLiaSettings.postValue(true)
            }
        }

        /*
        Scrolling speed
         */

        val scrollingSpeedBar = popupSettingsLayout.findViewById<SeekBar>(R.id.vertical_scrolling_speed_seek_bar)

        // Hide the scrolling speed controls if NOT PDF display
        if (!(localItem.item_display == "pdf" || interactivePdfSwitch)) {
            // Scrolling speed, its dividers and the AlmeLia group are shown only for "pdf" display
            // or when interactivePdfSwitch is on.
            scrollingSpeedBar.visibility = View.GONE

            val scrollingSpeedText = popupSettingsLayout.findViewById<View>(R.id.vertical_scrolling_speed_title)
            scrollingSpeedText.visibility = View.GONE

            val slowIcon = popupSettingsLayout.findViewById<View>(R.id.slow_icon)
            slowIcon.visibility = View.GONE

            val fastIcon = popupSettingsLayout.findViewById<View>(R.id.fast_icon)
            fastIcon.visibility = View.GONE

            val divider1 = popupSettingsLayout.findViewById<View>(R.id.divider1)
            divider1.visibility = View.GONE

            val dividerPre0 = popupSettingsLayout.findViewById<View>(R.id.dividerPre0)
            dividerPre0.visibility = View.GONE

            val almeLiaGroup = popupSettingsLayout.findViewById<View>(R.id.almelia_group)
            almeLiaGroup.visibility = View.GONE
        }
        else {
            val scrollingSpeedText = popupSettingsLayout.findViewById<View>(R.id.vertical_scrolling_speed_title)
            scrollingSpeedText.visibility = View.VISIBLE

            val slowIcon = popupSettingsLayout.findViewById<View>(R.id.slow_icon)
            slowIcon.visibility = View.VISIBLE

            val fastIcon = popupSettingsLayout.findViewById<View>(R.id.fast_icon)
            fastIcon.visibility = View.VISIBLE

            val divider1 = popupSettingsLayout.findViewById<View>(R.id.divider1)
            divider1.visibility = View.VISIBLE

            val dividerPre0 = popupSettingsLayout.findViewById<View>(R.id.dividerPre0)
            dividerPre0.visibility = View.VISIBLE

            val almeLiaGroup = popupSettingsLayout.findViewById<View>(R.id.almelia_group)
            almeLiaGroup.visibility = View.VISIBLE

            scrollingSpeedBar.visibility = View.VISIBLE

            // map the current shift speed onto the 0..100 seek bar range
            val scrollingSpeedBarValue = abs(horizontalShiftSpeed.toInt() / 2 - 5 - 1428)
            val settingsLength = scrollingSpeedBarValue * 70 / 1000

            scrollingSpeedBar.max = 100
            // The animated setProgress overload exists only from API 24.
            if (Build.VERSION.SDK_INT >= 24) {
                scrollingSpeedBar.setProgress(settingsLength, true)
            }
            else {
                scrollingSpeedBar.setProgress(settingsLength)
            }

            // The listener gets the same 1428 used in the mapping above, so the two must change
            // together.
            scrollingSpeedBar.setOnSeekBarChangeListener(ScrollingSpeedSeekBarListener(1428, this))
        }

        /*
        Page turn lightning effect
         */

        val lightningSwitch = popupSettingsLayout.findViewById<SwitchCompat>(R.id.switch1)

        // Only display if PDF selected
        if (localItem.item_display != "pdf") {
            lightningSwitch.visibility = View.GONE
            val lightningText = popupSettingsLayout.findViewById<View>(R.id.page_turn_lightning_title)
            lightningText.visibility = View.GONE
        }
        else {
            // The global flag is re-read each time the popup is built, so the switch shows the
            // latest value.
            lightningFlag = pageTurnLightingEffectSwitchFlag

            lightningSwitch.isChecked = lightningFlag

            lightningSwitch.setOnCheckedChangeListener { button, value ->
                onPageTurnLightningSwitchChanged(this, button, value)
            }
        }

        /*
        Dimming turning selector
         */

        val dimmingSeekBar = popupSettingsLayout.findViewById<SeekBar>(R.id.dimming_seek_bar)

        // With alpha = progress / 100, a max of 80 caps the dimming layer at 0.8 alpha, so it is
        // never fully opaque.
        dimmingSeekBar.max = 80
        dimmingLayerValue = dimmingValue
        if (Build.VERSION.SDK_INT >= 24) {
            dimmingSeekBar.setProgress(dimmingLayerValue, true)
        }
        else {
            dimmingSeekBar.setProgress(dimmingLayerValue)
        }

        dimmingSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seek: SeekBar,
                                           progress: Int, fromUser: Boolean) {

                fprintln("dimming progress: $progress")
                // For example, progress 40 gives alpha 0.4. The view!! call requires the
                // fragment's view to still exist while the popup is open.
                fabAlpha = progress.toFloat() / 100

                view!!.findViewById<ImageView>(R.id.dimmingLayer).alpha = fabAlpha

                dimmingLayerValue = progress
                // The field and the global are both updated on every move, so the next popup
                // starts from this value.
                dimmingValue = progress
            }

            override fun onStartTrackingTouch(seek: SeekBar) {
            }

            override fun onStopTrackingTouch(seek: SeekBar) {
                // Sync runs once when the drag ends, not on every progress step.
                triggerSync(requireContext(), emptyList())
            }
        })
    }

    /*
        audio player
        */

    private fun onAudioCompleted(
        audioIsPaused: Ref.BooleanRef,
        pauseButton: ImageView,
        startButton: ImageView,
        player: MediaPlayer
    ) {
        // Rewinding to 0 and marking paused lets the start button replay from the beginning,
        // because start acts only when the paused flag is set.
        player.seekTo(0)
        audioIsPaused.element = true
        pauseButton.visibility = View.INVISIBLE
        startButton.visibility = View.VISIBLE
        // Completion clears the viewer-button state that every audio control sets to true.
        setViewerBtClicked(false)
    }

    private fun onAudioPlayerClicked(view: View) {
        setViewerBtClicked(true)
    }

    private fun onBackButtonClicked(fragment: MusicViewerFragment, view: View) {
        setViewerBtClicked(true)
        fragment.binding.root.findViewById<View>(R.id.audio_player_container_out).visibility = View.GONE
        // The player container is hidden before the player is cleared.
        fragment.clearMediaPlayer()
    }

    private fun onStartButtonClicked(
        audioIsPaused: Ref.BooleanRef,
        fragment: MusicViewerFragment,
        pauseButton: ImageView,
        startButton: ImageView,
        view: View
    ) {
        setViewerBtClicked(true)
        // Playback resumes only from the paused state. mediaPlayer must be non-null here.
        if (audioIsPaused.element) {
            fragment.mediaPlayer!!.start()

            pauseButton.visibility = View.VISIBLE
            startButton.visibility = View.INVISIBLE
        }
    }

    private fun onPauseButtonClicked(
        fragment: MusicViewerFragment,
        audioIsPaused: Ref.BooleanRef,
        pauseButton: ImageView,
        startButton: ImageView,
        view: View
    ) {
        setViewerBtClicked(true)
        // Pause acts only while audioIsPlaying is true. mediaPlayer must be non-null here.
        if (fragment.audioIsPlaying) {
            fragment.mediaPlayer!!.pause()
            audioIsPaused.element = true

            pauseButton.visibility = View.INVISIBLE
            startButton.visibility = View.VISIBLE
        }
    }

    private fun onAudioSeekBarClicked(view: View) {
        setViewerBtClicked(true)
        fprintln("audio_seekBar clicked?!!")
    }

    @SuppressLint("InflateParams")
    private fun settingsPopup(): PopupWindow {

        val layoutInflater =
            requireActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        // inflate the custom popup layout

        val popupView = layoutInflater.inflate(
            R.layout.item_settings_layout,
            binding.root.findViewById(com.zenvifen.vsheetmusicapp.R.id.musicViewerBottomSheet),
            false)

        // Below API 23 the inner layout gets a background without the arrow and its own padding.
        // Only the top padding is converted with toPx.
        if (Build.VERSION.SDK_INT < 23) {
            val settingsPopupInner = popupView.findViewById<ConstraintLayout>(R.id.item_settings_layout)
            settingsPopupInner.setBackgroundResource(R.drawable.popup_top_arrow_account_no_arrow)
            settingsPopupInner.setPadding(35, 35.toPx(), 25, 40)
        }

        // Settings are wired after the pre-23 background change and before the PopupWindow is
        // created.
        setupItemSettings(popupView) // setup

        // The same fullscreen, hidden-navigation immersive flags are requested on the popup's
        // view.
        popupView.systemUiVisibility = (View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                or View.SYSTEM_UI_FLAG_LOW_PROFILE)

        // create the popup window
        val width = LinearLayout.LayoutParams.WRAP_CONTENT
        val height = LinearLayout.LayoutParams.WRAP_CONTENT

        // With this constructor the window wraps its content and is not focusable.
        return PopupWindow(popupView, width, height)
    }

}
