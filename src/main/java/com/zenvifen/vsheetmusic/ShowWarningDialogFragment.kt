/*
 * Shows a warning dialog whose texts come from the fragment arguments. onCreateView fills the
 * layout and wires the button and the dismiss listener, then queues a delayed keyboard hide;
 * onStart, which runs later, sizes and places the window. On closing, the dialog writes to the
 * shared loggedOutWarning, isDialogClosed and dimsBackground values. The button path and the
 * dismiss path both clear dimsBackground.
 */
package com.zenvifen.vsheetmusic

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.View.SYSTEM_UI_FLAG_FULLSCREEN
import android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
import android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
import android.view.View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
import android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE
import android.view.View.SYSTEM_UI_FLAG_LOW_PROFILE
import android.view.ViewGroup
import android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Title, body and button label are shown as given. Only sourcehere "loggedout" makes the button
 * post to loggedOutWarning. All four are kept in the arguments, so the dialog is rebuilt with them
 * after a rotation.
 */
class ShowWarningDialogFragment() : DialogFragment() {
    /**
     * The properties below read these keys back through requireArguments, which throws if no
     * arguments were ever set. getString yields null for a missing key.
     */
    constructor(titlehere: String, contenthere: String, buttonhere: String, sourcehere: String) : this() {
        arguments = bundleOf("titlehere" to titlehere, "contenthere" to contenthere, "buttonhere" to buttonhere, "sourcehere" to sourcehere)
    }
    val titlehere get() = requireArguments().getString("titlehere")
    val contenthere get() = requireArguments().getString("contenthere")
    val buttonhere get() = requireArguments().getString("buttonhere")
    val sourcehere get() = requireArguments().getString("sourcehere")


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?{

        // The window background is made transparent, so only the inflated layout shows. The !!
        // assumes the dialog already exists when the view is built.
        dialog!!.window?.setBackgroundDrawableResource(android.R.color.transparent)
        val view: View = inflater.inflate(R.layout.general_warning, container, false)
        view.findViewById<TextView>(R.id.warning_title_general).text = titlehere
        view.findViewById<TextView>(R.id.warning_content_general).text = contenthere
        view.findViewById<Button>(R.id.btn_gotit_general).text = buttonhere
        view.findViewById<Button>(R.id.btn_gotit_general).setOnClickListener {

            // Every other source value only closes the dialog.
            if(sourcehere == "loggedout"){
               loggedOutWarning.postValue(2)
            }
            hideKeyboard(this)
            this.dialog?.cancel()
            dismiss()
            // The value is set directly, which is allowed because click listeners run on the main
            // thread.
            dimsBackground.value = false

        }


        // This also runs when the dialog closes without the button, for example from a back press,
        // so isDialogClosed is posted and the dim is cleared on every path.
        dialog?.setOnDismissListener {
            hideKeyboard(this)
            isDialogClosed.postValue(true)
            dismiss()
            dimsBackground.value = false

        }
        // Hide the keyboard again once the dialog has settled
        CoroutineScope(Dispatchers.Main+Job()).launch {
            try{
                // The delay suspends on the main dispatcher without blocking it. Any exception is
                // caught and logged instead of crashing.
                delay(500)
                fprintln("***ZOCCOLACCIOHERE****")
                hideKeyboard(this@ShowWarningDialogFragment)
            } catch (e: Exception) {
                fprintln("Failure delaysHideKeyboard Coroutine: ${e.message}")
            }
        }
        return view
    }

    override fun onStart() {
        super.onStart()
        // Example: if toPx(400) is wider than a 720 px right edge, the width becomes 720 -
        // (720/100)*10 = 720 - 70 = 650. The integer division rounds the 1% step down.
        var startWidth = toPx(400)
        if (startWidth > screenDimensions.right){
            startWidth = screenDimensions.right - (screenDimensions.right/100).times(10)
        }

        // On screens shorter than 1000 px, the dialog is pinned to the top instead of centred.
        if(screenDimensions.bottom < 1000){
            dialog!!.window?.setGravity(Gravity.TOP)
        }

        dialog!!.window?.setLayout(startWidth, RelativeLayout.LayoutParams.WRAP_CONTENT)
        dialog!!.window?.setSoftInputMode(SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        // The immersive flags keep the status and navigation bars hidden while the dialog has
        // focus.
        dialog!!.window?.decorView?.systemUiVisibility = SYSTEM_UI_FLAG_LOW_PROFILE or SYSTEM_UI_FLAG_FULLSCREEN or SYSTEM_UI_FLAG_LAYOUT_STABLE or SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or SYSTEM_UI_FLAG_HIDE_NAVIGATION or SYSTEM_UI_FLAG_IMMERSIVE_STICKY

    }

}
