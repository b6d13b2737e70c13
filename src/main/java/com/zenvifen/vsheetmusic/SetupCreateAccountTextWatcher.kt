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
            psTextGlob.element = s.toString()
            // Only the last character is tested, the one just typed. On empty text takeLast gives
            // "", so the guard stops the trim.
            if (spaceCheck(s.takeLast(1).toString()) && psTextGlob.element != "") {
                psTextGlob.element = psTextGlob.element.dropLast(1)
                // setText fires this watcher again; detaching first keeps it from running on its
                // own edit.
                password.removeTextChangedListener(this)
                password.setText(psTextGlob.element)
                password.addTextChangedListener(this)
                pwWarning.text = "Please, don't use spaces for your password"
                pwWarning.visibility = View.VISIBLE
            } else {
                pwWarning.visibility = View.GONE
            }
        }
    }

    override fun afterTextChanged(s: Editable?) {
        // setText puts the cursor at the start; this moves it back to the end of the kept text.
        password.setSelection(psTextGlob.element.length)
    }
}
