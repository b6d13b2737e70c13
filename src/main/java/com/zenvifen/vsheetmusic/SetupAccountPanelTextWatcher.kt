/*
 * Strips spaces from the password field as the user types, keeps the cleaned text in a shared ref,
 * and shows a warning whenever spaces were removed. Only onTextChanged acts.
 */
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
    override fun afterTextChanged(s: Editable?) {}
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Remove spaces from password text
        if (s != null) {
            psTextGlob.element = s.toString()
            // Every space goes, also one typed mid-text or pasted.
            if (psTextGlob.element.contains(' ')) {
                psTextGlob.element = psTextGlob.element.replace(" ", "")
                // The listener is detached during setText, because setText fires onTextChanged
                // again and would re-enter this method.
                userPassword.removeTextChangedListener(this)
                userPassword.setText(psTextGlob.element)
                // The cursor goes back behind the kept part of the edit, not to the end.
                userPassword.setSelection((start + count - (s.length - psTextGlob.element.length)).coerceIn(0, psTextGlob.element.length))
                userPassword.addTextChangedListener(this)
                pwWarning.setText("Please, don't use spaces for your password")
                pwWarning.visibility = View.VISIBLE
            } else {
                pwWarning.visibility = View.GONE
            }
        }
    }
}
