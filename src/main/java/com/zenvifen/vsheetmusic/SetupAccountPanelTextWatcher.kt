package com.zenvifen.vsheetmusic

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView

import com.google.android.material.textfield.TextInputEditText

import kotlin.jvm.internal.Ref

class SetupAccountPanelTextWatcher (
    private val userPassword: TextInputEditText,
    private val psTextGlob: Ref.ObjectRef<String>,
    private val pwWarning: TextView
) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
        // Keeps the cursor at the end after the text is replaced without its trailing space.
        userPassword.setSelection(psTextGlob.element.length)
    }
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Remove spaces from password text
        if (s != null) {
            psTextGlob.element = s.toString()
            // Only the last character is checked, so a space inside pasted text is kept.
            if ((spaceCheck(s.takeLast(1).toString())) && (psTextGlob.element != "")) {
                // Remove the last char
                psTextGlob.element = psTextGlob.element.dropLast(1)
                // Detached during setText so the reset does not call back into this watcher.
                userPassword.removeTextChangedListener(this)
                userPassword.setText(psTextGlob.element)
                userPassword.addTextChangedListener(this)
                pwWarning.setText("Please, don't use spaces for your password")
                pwWarning.visibility = View.VISIBLE
            } else {
                pwWarning.visibility = View.GONE
            }
        }
    }
}
