/*
 * Shows the double-tap warning dialog and records through database.setDoubleTapWarn() that it was
 * acknowledged. Got it starts that write in the background and then closes the dialog. Every
 * close, by button or otherwise, posts true to isDialogClosed from the dismiss listener. onStart
 * sizes the window to 400dp, or to about 90% of a narrower screen, and pins it to the top when
 * screenDimensions.bottom is under 1000.
 */
package com.zenvifen.vsheetmusic

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class DoubletapWarningDialogFragment() : DialogFragment() {

    /**
     * Runs in its own scope on Dispatchers.IO, not tied to the fragment, so the write can outlive
     * the dialog. Failures are logged through fprintln and otherwise ignored.
     */
    fun setWarningDone() {
        CoroutineScope(Job() + Dispatchers.IO).launch {
            try {
                database.setDoubleTapWarn()
            } catch (e: Exception) {
                fprintln("Failure in setDoubletapWarningDoneJob: ${e.message}")
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        dialog!!.window?.setBackgroundDrawableResource(android.R.color.transparent)
        val view = inflater.inflate(R.layout.doubletap_warning, container, false)
        val gotItBtn = view.findViewById<Button>(R.id.btn_gotit)

        // Only this button stores the flag; closing with a back press or an outside tap stores
        // nothing.
        gotItBtn.setOnClickListener {
            setWarningDone()
            dialog?.cancel()
            dismiss()
        }

        // Replaces the dialog's dismiss listener, so isDialogClosed is posted whether Got it or
        // some other action closed the dialog.
        dialog?.setOnDismissListener {
            isDialogClosed.postValue(true)
            dismiss()
        }

        return view
    }

    override fun onStart() {
        super.onStart()
        // Narrow screens get 90% of the screen width instead of 400dp
        val adjustedDeviceWidth = if (toPx(400) > screenDimensions.right) {
            (screenDimensions.right - (screenDimensions.right / 100 * 10))
        } else {
            // For example, a screen 720 wide with toPx(400) above 720 gets 720 - 720 / 100 * 10 =
            // 720 - 70 = 650.
            toPx(400)
        }
        if (screenDimensions.bottom < 1000) {
            dialog!!.window?.setGravity(Gravity.TOP)
        }

        dialog!!.window?.setLayout(adjustedDeviceWidth, LinearLayout.LayoutParams.WRAP_CONTENT)
        // The window is asked to keep the soft keyboard shown whenever it has focus, and the flags
        // set next hide the status and navigation bars on the dialog's own window.
        dialog!!.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)

        (dialog!!.window)?.decorView?.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LOW_PROFILE)

    }

} // end class
