/*
 * Asks whether to cancel, merge or replace, and posts 0, 1 or 2 to mergingDialogResult. Any
 * dismissal also posts 0 and sets isDialogClosed. onStart sizes the window from screenDimensions
 * and switches it to immersive full screen.
 */
package com.zenvifen.vsheetmusic

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button

import androidx.fragment.app.DialogFragment

class MergingDialogFragment : DialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // The transparent window background lets the layout's own shape be the visible dialog.
        dialog!!.window?.setBackgroundDrawableResource(android.R.color.transparent)

        val view = inflater.inflate(R.layout.merging_dialog, container, false)

        //Set the click listeners of the buttons
        view.findViewById<Button>(R.id.btn_cancel).setOnClickListener {
            fprintln("CANCEL clicked!")
            mergingDialogResult.postValue(0)
            dialog?.cancel()
            dismiss()
        }
        view.findViewById<Button>(R.id.btn_merge).setOnClickListener {
            fprintln("MERGE clicked!")
            mergingDialogResult.postValue(1)
            dialog?.cancel()
            dismiss()
        }
        view.findViewById<Button>(R.id.btn_replace).setOnClickListener {
            fprintln("REPLACE clicked!")
            mergingDialogResult.postValue(2)
            dialog?.cancel()
            dismiss()
        }

        // Also fires after each button's cancel() call and on back press or outside touch;
        // dismiss() removes the fragment as well.
        dialog?.setOnDismissListener {
            mergingDialogResult.postValue(0)
            isDialogClosed.postValue(true)
            dismiss()
        }

        return view
    }

    //Size the dialog window and set it to full screen manually
    override fun onStart() {
        super.onStart()

        // When the target width exceeds the screen, 10% is taken off with integer division:
        // right=720 gives 7*10=70 and a width of 650.
        var dialogWinSize = 400.toPx()
        if(dialogWinSize > screenDimensions.right)
            dialogWinSize = screenDimensions.right - ((screenDimensions.right / 100) * 10)


        // On screens under 1000 pixels tall, the dialog sits at the top so the forced soft
        // keyboard leaves it visible.
        if(screenDimensions.bottom < 1000) {
            dialog!!.window?.setGravity(Gravity.TOP)
        }

        dialog!!.window?.setLayout(dialogWinSize, WindowManager.LayoutParams.WRAP_CONTENT)
        dialog!!.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        dialog!!.window?.decorView?.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LOW_PROFILE)
    }
}
