/*
 * Bundles the create-account form's six input fields, shared flags, warning label, button,
 * new-user object and activity into a one-argument callback. Each call reruns
 * setupCreateAccountCheckCreateAccountInputs over the whole form, with the same flag boxes every
 * time.
 */
package com.zenvifen.vsheetmusic

import android.view.View
import android.widget.Button
import android.widget.TextView

import com.google.android.material.textfield.TextInputEditText
import com.zenvifen.vsheetmusic.network.VsmNewUser

import kotlin.jvm.internal.Ref

class SetupCreateAccountFirstNameCheck(private val view: View, private val firstName: TextInputEditText, private val lastName: TextInputEditText, private val email: TextInputEditText, private val verifyEmail: TextInputEditText, private val  password: TextInputEditText, private val verifyPassword: TextInputEditText, private val warningOn: Ref.BooleanRef, private val pwWarning: TextView, private val emailCheckDone: Ref.BooleanRef, private val registrationBtn: Button, private val readyToSubmit: Ref.BooleanRef, private val newUserInfo: VsmNewUser, private val activity: FullscreenActivity) : (String) -> Unit {
    /**
     * The incoming string is ignored, so the call is the same whichever field fired it.
     */
    override fun invoke(it: String) {
        // The arguments go in a different order from the constructor's: flags and widgets first,
        // then the view and the six fields.
        setupCreateAccountCheckCreateAccountInputs(warningOn, pwWarning, emailCheckDone, registrationBtn, readyToSubmit, newUserInfo, activity, view, firstName, lastName, email, verifyEmail, password, verifyPassword)
    }
}
