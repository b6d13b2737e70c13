/*
 * Shows a logout choice dialog and reports the choice by posting a number to logoutDialogResult,
 * with isDialogClosed posted once the window is dismissed. onCreateView builds the buttons from
 * the stored source. onStart then sizes and positions the window and puts it in immersive full
 * screen.
 */
package com.zenvifen.vsheetmusic

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button

import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment

/**
 * Posts 0 for cancel or dismissal, 1 for leave and 2 for remove. The source is kept in the
 * arguments, so the dialog is rebuilt with it after a rotation.
 */
class LogoutDialogFragment() : DialogFragment() {
    /**
     * The empty primary constructor is what the framework calls when it recreates the fragment,
     * and this one only fills the arguments it will read back.
     */
    constructor(source: String) : this() { arguments = bundleOf("source" to source) }
    /**
     * requireArguments throws if no arguments were set; a missing key gives null, which is treated
     * like any source other than loggedout.
     */
    val sourceHere get() = requireArguments().getString("source")

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Replaces the default dialog background so only the inflated layout's own drawing shows.
        dialog!!.window?.setBackgroundDrawableResource(android.R.color.transparent)

        val view = inflater.inflate(R.layout.logout_dialog, container, false)

        //Decide if the Cancel button will be visible or not
        val cancelBT = view.findViewById(R.id.btn_cancel) as Button
        // An already logged-out source gets no cancel option, leaving only leave or remove.
        if (sourceHere == "loggedout") {
            cancelBT.visibility = View.GONE
        } else {
            cancelBT.visibility = View.VISIBLE
            cancelBT.setOnClickListener {
                fprintln("CANCEL LOGOUT clicked!")
                logoutDialogResult.postValue(0)
                dialog?.cancel()
                dismiss()
            }
        }

        //Set the click listeners of the other buttons
        view.findViewById<Button>(R.id.btn_leave).setOnClickListener {
            fprintln("LEAVE LOGOUT clicked!")
            logoutDialogResult.postValue(1)
            dialog?.cancel()
            dismiss()
        }
        view.findViewById<Button>(R.id.btn_remove).setOnClickListener {
            fprintln("REMOVE LOGOUT clicked!")
            logoutDialogResult.postValue(2)
            dialog?.cancel()
            dismiss()
        }

        // Runs on every dismissal, including after a button's cancel() call, back press or outside
        // touch; dismiss() also removes the fragment, not just the window.
        dialog?.setOnDismissListener {
            logoutDialogResult.postValue(0)
            isDialogClosed.postValue(true)
            dismiss()
        }

        return view
    }

    //Size the dialog window and set it to full screen manually
    override fun onStart() {
        super.onStart()

        // Screens narrower than the target width get the width minus 10%, using integer division:
        // right=750 gives 750/100=7, times 10 is 70, so width is 680.
        var dialogWinSize = 400.toPx()
        if(dialogWinSize > screenDimensions.right)
            dialogWinSize = screenDimensions.right - ((screenDimensions.right / 100) * 10)


        // Short screens anchor the dialog to the top, leaving room below for the always-visible
        // soft keyboard.
        if(screenDimensions.bottom < 1000) {
            dialog!!.window?.setGravity(Gravity.TOP)
        }

        dialog!!.window?.setLayout(dialogWinSize, WindowManager.LayoutParams.WRAP_CONTENT)
        dialog!!.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        // Hides the status and navigation bars, and sticky immersive mode brings them back only
        // briefly on an edge swipe.
        dialog!!.window?.decorView?.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LOW_PROFILE)
    }
}
