/*
 * Shows the folder-name dialog and hands the typed name to submitNewFolderName on an IO coroutine,
 * then closes. Title, source name and items live in the arguments bundle, so they survive
 * re-creation. Only the context field is set outside that bundle: first by the secondary
 * constructor, then by onAttach.
 */
package com.zenvifen.vsheetmusic

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Asks for a folder name. The title "Rename Music Folder" renames sourceNamehere; any other title
 * creates a folder, into which itemsHere are then copied (see submitNewFolderName). They are kept in
 * the arguments, so the dialog is rebuilt with them after a rotation.
 */
class CreateNewFolderDialogFragment() : DialogFragment() {
    /**
     * Filled by the secondary constructor, then replaced by the application context in onAttach.
     * An instance the framework re-creates through the no-argument constructor has it only after
     * onAttach.
     */
    lateinit var contextInputHere: Context
    constructor(titlehere: String, sourceNamehere: String, itemsHere: List<String>, contextInputHere: Context) : this() {
        arguments = bundleOf("titlehere" to titlehere, "sourceNamehere" to sourceNamehere, "itemsHere" to ArrayList(itemsHere))
        this.contextInputHere = contextInputHere
    }
    /**
     * requireArguments throws when the no-argument constructor was used and no arguments were set.
     * The !! throws if a key is absent.
     */
    val titlehere get() = requireArguments().getString("titlehere")!!
    val sourceNamehere get() = requireArguments().getString("sourceNamehere")!!
    val itemsHere: List<String> get() = requireArguments().getStringArrayList("itemsHere")!!

    override fun onAttach(context: Context) {
        super.onAttach(context)
        contextInputHere = context.applicationContext
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        dialog!!.window?.setBackgroundDrawableResource(android.R.color.transparent)
        val view = inflater.inflate(R.layout.create_new_folder_dialog, container, false)
        // An empty title keeps the title text from the layout.
        if (titlehere != "") view.findViewById<TextView>(R.id.folder_dialog_title).text = titlehere
        val nameInput = view.findViewById<EditText>(R.id.folder_name_input)
        nameInput.setText(sourceNamehere)

        view.findViewById<Button>(R.id.btn_cancel).setOnClickListener {
            dialog?.cancel()
            dismiss()
        }

        view.findViewById<Button>(R.id.btn_ok).setOnClickListener {
            val result = nameInput.text.toString()
            // The text is read on the main thread before the launch. The coroutine gets the
            // fragment itself, and the Job is kept in job.
            job = CoroutineScope(Dispatchers.IO).launch { submitNewFolderName(this@CreateNewFolderDialogFragment, result) }
            dialog?.cancel()
            dismiss()
        }

        // Any way of closing the dialog reaches this listener, so isDialogClosed always gets true,
        // whichever button was used.
        dialog?.setOnDismissListener {
            isDialogClosed.postValue(true)
            dismiss()
        }

        return view
    }

    override fun onStart() {
        // Width is toPx(400) when it fits in screenDimensions.right, else 90% of the screen by
        // integer math. Example: right 1050 gives 1050 − 1050/100*10 = 1050 − 100 = 950.
        super.onStart()
        // Same sizing as the are-you-sure dialog.
        val adjustedDeviceWidth = if (toPx(400) > screenDimensions.right) {
            (screenDimensions.right - (screenDimensions.right / 100 * 10))
        } else {
            toPx(400)
        }
        if (screenDimensions.bottom < 1000) {
            dialog!!.window?.setGravity(Gravity.TOP)
        }
        dialog!!.window?.setLayout(adjustedDeviceWidth, LinearLayout.LayoutParams.WRAP_CONTENT)
        // Keeps the soft keyboard open while the dialog shows, so the name field can be typed into
        // at once.
        dialog!!.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
    }
}
