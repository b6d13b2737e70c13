/*
 * Asks for confirmation in one of three layouts and reports the answer through shared values. OK
 * posts true to areYouSureDialogResult and then closes; Cancel only closes. Every close, by button
 * or otherwise, posts true to isDialogClosed through the dismiss listener. A caller watching both
 * values can tell a confirmation from any other close, because only OK posts a result.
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
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment

/**
 * warningAllHere picks the layout: 1 means "all", 2 means "some", and any other value keeps the
 * default. It is kept in the arguments, so the dialog is rebuilt with it after a rotation.
 */
class AreYourSureDialogFragment() : DialogFragment() {
    /**
     * The fragment manager recreates fragments through the no-argument constructor, so the value
     * is stored in arguments rather than in a field.
     */
    constructor(warningAllHere: Int) : this() { arguments = bundleOf("warningAllHere" to warningAllHere) }
    /**
     * requireArguments() throws if no arguments were set, as when only the no-argument constructor
     * was used. getInt returns 0 for a missing key, which selects the default layout.
     */
    val warningAllHere get() = requireArguments().getInt("warningAllHere")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        dialog!!.window?.setBackgroundDrawableResource(android.R.color.transparent)
        var view = inflater.inflate(R.layout.are_you_sure_dialog, container, false)
        // The default layout is always inflated first and then replaced for 1 or 2. Each of the
        // three layouts needs btn_cancel and btn_ok, or the lookups below return null and
        // setOnClickListener throws.
        if (warningAllHere == 1) view = inflater.inflate(R.layout.are_you_sure_dialog_all, container, false)
        else if (warningAllHere == 2) view = inflater.inflate(R.layout.are_you_sure_dialog_some, container, false)
        val cancelBtn = view.findViewById<Button>(R.id.btn_cancel)
        cancelBtn.setOnClickListener {
            dialog?.cancel()
            dismiss()
        }

        val okBtn = view.findViewById<Button>(R.id.btn_ok)
        okBtn.setOnClickListener {
            // The result is posted only here, so cancelling leaves areYouSureDialogResult
            // untouched.
            areYouSureDialogResult.postValue(true)
            dialog?.cancel()
            dismiss()
        }

        // Runs on every close path, including both buttons, a back press and an outside tap.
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
            toPx(400)
        }
        // Unlike the AlmeLia dialog, this compares the raw screenDimensions.bottom without toDp: a
        // value of 900 pins the dialog to the top, while 1000 or more keeps the default gravity.
        if (screenDimensions.bottom < 1000) {
            dialog!!.window?.setGravity(Gravity.TOP)
        }

        dialog!!.window?.setLayout(adjustedDeviceWidth, LinearLayout.LayoutParams.WRAP_CONTENT)
        dialog!!.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)

        (dialog!!.window)?.decorView?.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LOW_PROFILE)

    }

} // end class
