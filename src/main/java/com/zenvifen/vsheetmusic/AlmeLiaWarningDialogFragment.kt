/*
 * Shows the AlmeLia warning as a dialog sized to the screen, and lets it be closed from elsewhere
 * in the app. onCreateView wires up two things. The Got it button starts a background write of
 * database.setAlmeLiaWarn(1) and then closes the dialog. A dismiss listener posts true to
 * isDialogClosed on every way out. onStart registers closeReceiver for
 * AlmeLiaManager.CLOSE_THE_WARNING_ACTION and sizes the window, and onStop unregisters it, so the
 * broadcast can close the dialog only while the fragment is started.
 */
package com.zenvifen.vsheetmusic

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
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

/**
 * Shown once to warn about AlmeLia. "Got it" stores the flag and closes the dialog. Any other way
 * of closing it stores nothing.
 */
class AlmeLiaWarningDialogFragment() : DialogFragment() {

    // The account and settings buttons broadcast CLOSE_THE_WARNING_ACTION: the shown warning closes.
    private val closeReceiver = object : BroadcastReceiver() {
        // dismiss() also runs the dismiss listener set in onCreateView, so a close by broadcast
        // still posts isDialogClosed.
        override fun onReceive(context: Context, intent: Intent) = dismiss()
    }

    fun setAlmeLiaWarningDone() {
        // The scope is created here and is not tied to the fragment, so the write can finish after
        // the dialog is gone. Errors are only logged, and the dialog closes whether or not the
        // flag was stored.
        CoroutineScope(Job() + Dispatchers.IO).launch {
            try {
                database.setAlmeLiaWarn(1)
            } catch (e: Exception) {
                fprintln("Failure in setAlmeLiaWarningDoneJob: ${e.message}")
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        dialog!!.window?.setBackgroundDrawableResource(android.R.color.transparent)
        val view = inflater.inflate(R.layout.almelia_warning, container, false)
        val gotItBtn = view.findViewById<Button>(R.id.btn_gotit_air)
        gotItBtn.setOnClickListener {
            // The write starts before the dialog closes, and because it runs in its own scope,
            // closing does not cancel it.
            setAlmeLiaWarningDone()
            dialog?.cancel()
            dismiss()
        }

        // This replaces the dialog's dismiss listener and runs on every close, whether from Got
        // it, the broadcast, a back press or an outside tap.
        dialog?.setOnDismissListener {
            isDialogClosed.postValue(true)
            dismiss()
        }

        return view
    }

    override fun onStart() {
        super.onStart()
        val filter = IntentFilter(AlmeLiaManager.CLOSE_THE_WARNING_ACTION)
        // From API 33 the receiver is registered with RECEIVER_NOT_EXPORTED, so only broadcasts
        // sent from within the app reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) requireContext().registerReceiver(closeReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
        else requireContext().registerReceiver(closeReceiver, filter)
        // Narrow screens get 90% of the screen width instead of 400dp
        val adjustedDeviceWidth = if (toPx(400) > screenDimensions.right) {
            (screenDimensions.right - (screenDimensions.right / 100 * 10))
        } else {
            // The integer division rounds the tenth down first: a width of 1079 gives 1079 / 100 *
            // 10 = 100, so the narrow branch yields 979.
            toPx(400)
        }
        toDp(screenDimensions.bottom)
        // The height is converted with toDp before the test, so the dialog is pinned to the top
        // when the screen is under 750 in those units.
        if (toDp(screenDimensions.bottom) < 750) {
            dialog!!.window?.setGravity(Gravity.TOP)
        }

        dialog!!.window?.setLayout(adjustedDeviceWidth, LinearLayout.LayoutParams.WRAP_CONTENT)
        // Asks for the soft keyboard to be shown whenever this window gets focus.
        dialog!!.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)

        (dialog!!.window)?.decorView?.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LOW_PROFILE)

    }

    override fun onStop() {
        // This must stay paired with the registration in onStart, because unregistering a receiver
        // that is not registered throws IllegalArgumentException.
        requireContext().unregisterReceiver(closeReceiver)
        super.onStop()
    }

} // end class
