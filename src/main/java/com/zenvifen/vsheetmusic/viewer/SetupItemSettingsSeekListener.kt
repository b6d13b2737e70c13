package com.zenvifen.vsheetmusic.viewer

import android.widget.SeekBar
import com.zenvifen.vsheetmusic.pdfVerticalScrollDuration
import com.zenvifen.vsheetmusic.triggerSync
import kotlin.math.abs

class SetupItemSettingsSeekListener (
    private val maxSpeed: Int,
    private val f: MusicViewerFragment
) : SeekBar.OnSeekBarChangeListener {

    //Map the seek position to the vertical scroll duration and the horizontal shift speed
    override fun onProgressChanged(
        seek: SeekBar,
        progress: Int,
        fromUser: Boolean
    ) {
        // Scales the bar so that 70 maps to 1000, using integer division. For example, progress 35
        // gives 500.
        val prog = (progress * 1000) / 70
        pdfVerticalScrollDuration = progress

        // With prog 500 and maxSpeed 1000, abs gives 500, plus 5 is 505, doubled to 1010.
        val expSpeed = abs(prog-maxSpeed)+5
        f.horizontalShiftSpeed = (expSpeed*2).toLong()
    }

    override fun onStartTrackingTouch(seek: SeekBar) {}

    /**
     * Syncs once on release rather than on every progress step.
     */
    override fun onStopTrackingTouch(seek: SeekBar) {
        //Sync the changed setting

        triggerSync(
            f.requireContext(),
            emptyList()
        )
    }

}
