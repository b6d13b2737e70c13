package com.zenvifen.vsheetmusic

import android.view.View
import android.widget.Button
import android.widget.TextView

import com.google.android.material.textfield.TextInputEditText
import com.zenvifen.vsheetmusic.network.VsmNewUser

import kotlin.jvm.internal.Ref

/**
 * Same shape as the other field checks; the Ref arguments are shared boxes, so a flag set
 * during one callback is seen by the next.
 */
class SetupCreateAccountLastNameCheck(private val view: View, private val firstName: TextInputEditText, private val lastName: TextInputEditText, private val email: TextInputEditText, private val verifyEmail: TextInputEditText, private val  password: TextInputEditText, private val verifyPassword: TextInputEditText, private val warningOn: Ref.BooleanRef, private val pwWarning: TextView, private val emailCheckDone: Ref.BooleanRef, private val registrationBtn: Button, private val readyToSubmit: Ref.BooleanRef, private val newUserInfo: VsmNewUser, private val activity: FullscreenActivity) : (String) -> Unit {

    /**
     * The new text is not used. Every field is re-read, so the check always sees the whole form as
     * it stands.
     */
    override fun invoke(it: String) {
        setupCreateAccountCheckCreateAccountInputs(warningOn, pwWarning, emailCheckDone, registrationBtn, readyToSubmit, newUserInfo, activity, view, firstName, lastName, email, verifyEmail, password, verifyPassword)
    }
}
