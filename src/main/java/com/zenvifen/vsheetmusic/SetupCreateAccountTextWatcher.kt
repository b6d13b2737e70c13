/*
 * Keeps a password field free of spaces as it is edited, mirroring its text into a shared string
 * box and showing or hiding a warning label. Only onTextChanged acts.
 */
package com.zenvifen.vsheetmusic

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView

import com.google.android.material.textfield.TextInputEditText

import kotlin.jvm.internal.Ref

/*
------------------------
TextWatcher Logic
------------------------
 */

class SetupCreateAccountTextWatcher(private val password: TextInputEditText, private val psTextGlob: Ref.ObjectRef<String>, private val pwWarning: TextView) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        if (s != null) {
            // The box holds the raw text here and is overwritten below if it had spaces.
            psTextGlob.element = s.toString()
            // Every space goes, also one typed mid-text or pasted.
            if (psTextGlob.element.contains(' ')) {
                psTextGlob.element = psTextGlob.element.replace(" ", "")
                // This detaches the watcher so that its own setText does not call onTextChanged
                // again from inside itself.
                password.removeTextChangedListener(this)
                password.setText(psTextGlob.element)
                // setText puts the cursor at the start; it goes back behind the kept part of the edit.
                password.setSelection((start + count - (s.length - psTextGlob.element.length)).coerceIn(0, psTextGlob.element.length))
                password.addTextChangedListener(this)
                pwWarning.text = "Please, don't use spaces for your password"
                pwWarning.visibility = View.VISIBLE
            } else {
                // Any edit without a space hides the warning, including the one after a stripped
                // edit.
                pwWarning.visibility = View.GONE
            }
        }
    }

    override fun afterTextChanged(s: Editable?) {}
}
