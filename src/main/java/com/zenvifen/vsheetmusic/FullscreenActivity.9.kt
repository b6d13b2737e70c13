package com.zenvifen.vsheetmusic

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.google.android.material.textfield.TextInputEditText
import com.zenvifen.vsheetmusic.network.VsmNewUser
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class FullscreenActivity : AppCompatActivity() {

    fun setupCreateAccount(view: View) {


        creationPopupOpen = true

        loginPopupOpen = false


        // These locals are captured by the nested check and by the listeners, so all of them share
        // the same state for this popup setup.
        var warningOn = false
        var emailCheckDone = false


        val registrationUserFirstname =
            view.findViewById<View>(R.id.registration_user_firstname) as TextInputEditText


        val registrationUserLastname =
            view.findViewById<View>(R.id.registration_user_lastname) as TextInputEditText


        val registrationUserEmail =
            view.findViewById<View>(R.id.registration_user_email) as TextInputEditText


        val registrationUserEmailVerify =
            view.findViewById<View>(R.id.registration_user_email_verify) as TextInputEditText


        val registrationUserPassword =
            view.findViewById<View>(R.id.registration_user_password) as TextInputEditText

        val registrationUserPasswordVerify =
            view.findViewById<View>(R.id.registration_user_password_verify) as TextInputEditText


        val registrationSubmitBtn =
            view.findViewById<View>(R.id.btn_registration) as Button
        val registrationPasswordWarning =
            view.findViewById<View>(R.id.registration_password_warning) as TextView



        var readyToSubmit = false
        val newUserInfo = VsmNewUser()

        /////////////////////////////////////////////////////////////////
        // Check that all fields are filled in
        ////////////////////////////////////////////////////////////////////

        fun checkCreateAccountInputs(
            firstName: EditText,
            lastName: EditText,
            email: EditText,
            verifyEmail: EditText,
            password: EditText,
            verifyPassword: EditText,
        ) {
            val check1 = firstName.text.toString()

            val check2 = lastName.text.toString()
            val check3 = email.text.toString()
            val check4 = verifyEmail.text.toString()
            val check5 = password.text.toString()
            val check6 = verifyPassword.text.toString()



            // Each pass starts with no warning. The checks below share one TextView and each one
            // overwrites its text, so when several fail, the last failing check's message is the
            // one shown.
            warningOn = false

            if ((
                    check3 != "") &&
                (check4 != "") &&
                isValidEmail(check3) &&
                (check3 != check4)
            ) {
                registrationPasswordWarning.text = "E-Mails don't match"

                registrationPasswordWarning.visibility = View.VISIBLE
                warningOn = true
            } else {
                // An earlier check in this pass may already have shown a warning. It stays visible
                // unless this check replaces it.
                if (!warningOn) {
                    registrationPasswordWarning.visibility = View.GONE
                }
            }

            if ((
                    check5 != "") &&
                (check6 != "") &&
                isValidPw(check5) &&
                (check5 != check6)
            ) {
                registrationPasswordWarning.text = "Passwords don't match"

                registrationPasswordWarning.visibility = View.VISIBLE
                warningOn = true
            } else {
                if (!warningOn) {
                    registrationPasswordWarning.visibility = View.GONE
                }
            }
            if ((
                    check5 != "") && !isValidPw(check5)
            ) {
                registrationPasswordWarning.text = "Please, use just letters and numbers for your password"

                registrationPasswordWarning.visibility = View.VISIBLE
                warningOn = true
            } else {
                if (!warningOn) {
                    registrationPasswordWarning.visibility = View.GONE
                }
            }
            if ((
                    check5 != "") && (check5.length < 6)
            ) {
                registrationPasswordWarning.text = "Password must be minimum 6 characters"

                registrationPasswordWarning.visibility = View.VISIBLE
                warningOn = true
            } else {
                if (!warningOn) {
                    registrationPasswordWarning.visibility = View.GONE
                }
            }

            // The format warning only appears in this path after the email key or focus listener
            // has flagged the address.
            if (emailCheckDone &&
                (check3 != "") &&
                !isValidEmail(check3)
            ) {
                registrationPasswordWarning.text = "E-Mail address looks wrong"

                registrationPasswordWarning.visibility = View.VISIBLE
                warningOn = true
            } else {
                if (!warningOn || emailCheckDone) {
                    registrationPasswordWarning.visibility = View.GONE
                }
                // The flag is one-shot. Once the address stops failing, the next format warning
                // here needs another key or focus check first.
                if (emailCheckDone) {
                    emailCheckDone = false
                }
            }

            // The button is enabled only when all six fields are filled, both addresses and both
            // passwords match, and the email and password pass their validators.
            if ((
                    check1 != "") &&
                (check2 != "") &&
                (check3 != "") &&
                (check4 != "") &&
                (check5 != "") &&
                (check6 != "") &&
                isValidEmail(check3) &&
                isValidPw(check5) &&
                (check3 == check4) &&
                (check5 == check6)
            ) {
                fprintln("OK to create!")

                registrationSubmitBtn.isClickable = true
                registrationSubmitBtn.setTextColor(
                    ContextCompat.getColor(
                        applicationContext(),
                        R.color.vsm_links_dark,
                    ),
                )

                // newUserInfo is a single shared object. Every submit path below reads whatever
                // values were stored here most recently.
                readyToSubmit = true
                newUserInfo.firstName = check1
                newUserInfo.lastName = check2
                newUserInfo.email = check3
                newUserInfo.password = check5


                // The click listener is replaced each time the form becomes valid. Its closure
                // reads the current readyToSubmit and newUserInfo when clicked.
                registrationSubmitBtn.setOnClickListener {
                    fprintln("OK clicked Create button!")
                    this@FullscreenActivity.submitCreateAccount(readyToSubmit, view, newUserInfo)
                }
            } else {
                registrationSubmitBtn.isClickable = false

                registrationSubmitBtn.setTextColor(
                    ContextCompat.getColor(
                        applicationContext(),
                        R.color.vsm_disabled,
                    ),
                )
            }
        }

        fprintln("!!!!PREEEWe are on phone we need to set different field size!!")

        // The fields are cleared before any listeners are attached, so this reset triggers no
        // validation and no password filtering.
        registrationUserFirstname.setText("")

        registrationUserLastname.setText("")

        registrationUserEmail.setText("")

        registrationUserEmailVerify.setText("")

        registrationUserPassword.setText("")

        registrationUserPasswordVerify.setText("")


        registrationUserFirstname.requestFocus()


        // Acting on ACTION_UP only handles each key press once. isClickable doubles as the "form
        // is valid" test. Returning true consumes the key.
        registrationUserFirstname.setOnKeyListener { _, keyCode, keyEvent ->
            if ((
                    keyCode == KeyEvent.KEYCODE_ENTER) &&
                (keyEvent.action == KeyEvent.ACTION_UP) &&
                registrationSubmitBtn.isClickable
            ) {
                fprintln("Enter pressed for firstName??")
                submitCreateAccount(readyToSubmit, view, newUserInfo)
                true
            } else {
                false
            }
        }

        registrationUserLastname.setOnKeyListener { _, keyCode, keyEvent ->
            if ((
                    keyCode == KeyEvent.KEYCODE_ENTER) &&
                (keyEvent.action == KeyEvent.ACTION_UP) &&
                registrationSubmitBtn.isClickable
            ) {
                fprintln("Enter pressed for lastName??")
                submitCreateAccount(readyToSubmit, view, newUserInfo)
                true
            } else {
                false
            }
        }


        // The email field also reacts to Tab. It checks the address format before submitting and
        // sets emailCheckDone so the text-change check can show the format warning.
        registrationUserEmail.setOnKeyListener { _, keyCode, keyEvent ->
            if ((
                    keyCode == KeyEvent.KEYCODE_ENTER ||
                        keyCode == KeyEvent.KEYCODE_TAB) &&
                (keyEvent.action == KeyEvent.ACTION_UP) &&
                registrationSubmitBtn.isClickable
            ) {
                fprintln("Enter pressed for email??")
                val checkEmail = registrationUserEmail.text.toString()


                if (checkEmail != "" &&
                    !isValidEmail(checkEmail)
                ) {
                    registrationPasswordWarning.text = "E-Mail address looks wrong"
                    registrationPasswordWarning.visibility = View.VISIBLE
                    warningOn = true
                    emailCheckDone = true
                } else {
                    warningOn = false
                    registrationPasswordWarning.visibility = View.GONE

                    submitCreateAccount(readyToSubmit, view, newUserInfo)
                }
                true
            } else {
                false
            }
        }

        // This runs both when the field gains and when it loses focus, because the focus flag is
        // ignored.
        registrationUserEmail.setOnFocusChangeListener { _, _ ->
            val checkEmail = registrationUserEmail.text.toString()
            fprintln("Email changed focus 1! -- $checkEmail")
            if (checkEmail != "" &&
                !isValidEmail(checkEmail)
            ) {
                registrationPasswordWarning.text = "E-Mail address looks wrong"
                registrationPasswordWarning.visibility = View.VISIBLE
                warningOn = true
                emailCheckDone = true
            } else {
                warningOn = false
                registrationPasswordWarning.visibility = View.GONE
            }
        }


        registrationUserEmailVerify.setOnKeyListener { _, keyCode, keyEvent ->
            if ((
                    keyCode == KeyEvent.KEYCODE_ENTER) &&
                (keyEvent.action == KeyEvent.ACTION_UP) &&
                registrationSubmitBtn.isClickable
            ) {
                fprintln("Enter pressed for verifyEmail??")
                submitCreateAccount(
                    readyToSubmit,
                    view,
                    newUserInfo,
                )
                true
            } else {
                false
            }
        }

        registrationUserPassword.setOnKeyListener { _, keyCode, keyEvent ->
            if ((
                    keyCode == KeyEvent.KEYCODE_ENTER) &&
                (keyEvent.action == KeyEvent.ACTION_UP) &&
                registrationSubmitBtn.isClickable
            ) {
                fprintln("Enter pressed for password??")
                submitCreateAccount(readyToSubmit, view, newUserInfo)
                true
            } else {
                false
            }
        }

        registrationUserPasswordVerify.setOnKeyListener { _, keyCode, keyEvent ->
            if ((
                    keyCode == KeyEvent.KEYCODE_ENTER) &&
                (keyEvent.action == KeyEvent.ACTION_UP) &&
                registrationSubmitBtn.isClickable
            ) {
                fprintln("Enter pressed for verifyPassword??")
                submitCreateAccount(readyToSubmit, view, newUserInfo)
                true
            } else {
                false
            }
        }



        registrationUserFirstname.afterTextChanged {
            checkCreateAccountInputs(
                registrationUserFirstname,
                registrationUserLastname,
                registrationUserEmail,
                registrationUserEmailVerify,
                registrationUserPassword,
                registrationUserPasswordVerify,
            )
        }

        registrationUserLastname.afterTextChanged {
            checkCreateAccountInputs(
                registrationUserFirstname,
                registrationUserLastname,
                registrationUserEmail,
                registrationUserEmailVerify,
                registrationUserPassword,
                registrationUserPasswordVerify,
            )
        }

        registrationUserEmail.afterTextChanged {
            checkCreateAccountInputs(
                registrationUserFirstname,
                registrationUserLastname,
                registrationUserEmail,
                registrationUserEmailVerify,
                registrationUserPassword,
                registrationUserPasswordVerify,
            )
        }

        registrationUserEmailVerify.afterTextChanged {
            checkCreateAccountInputs(
                registrationUserFirstname,
                registrationUserLastname,
                registrationUserEmail,
                registrationUserEmailVerify,
                registrationUserPassword,
                registrationUserPasswordVerify,
            )
        }

        registrationUserPassword.afterTextChanged {
            checkCreateAccountInputs(
                registrationUserFirstname,
                registrationUserLastname,
                registrationUserEmail,
                registrationUserEmailVerify,
                registrationUserPassword,
                registrationUserPasswordVerify,
            )
        }

        registrationUserPasswordVerify.afterTextChanged {
            checkCreateAccountInputs(
                registrationUserFirstname,
                registrationUserLastname,
                registrationUserEmail,
                registrationUserEmailVerify,
                registrationUserPassword,
                registrationUserPasswordVerify,
            )
        }

        // This holds the last password text that passed isValidPw. The watcher below restores it
        // when an edit fails the check.
        var registrationPwOld = ""

        // Reverts the password field to its last valid value when a disallowed character is typed
        val textWatcher: TextWatcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // The caret is read before any setText, because replacing the text moves it.
                val currentCaretPos: Int = registrationUserPassword.selectionEnd
                // Only edits made while the field has focus are filtered. Programmatic changes
                // made while it is unfocused leave registrationPwOld untouched.
                if (registrationUserPassword.isFocused) {
                    // An empty field resets the last accepted value to "", so a disallowed first
                    // character reverts to empty.
                    if (registrationUserPassword.text.toString() ==
                        ""
                    ) {
                        registrationUserPassword.setSelection(0)
                        registrationPwOld = registrationUserPassword.text.toString()
                        registrationUserPassword.setBackgroundResource(R.drawable.vsm_edit_text_style_no_fill)
                    } else {
                        val registrationPwTestTxt = registrationUserPassword.text.toString()
                        if (!isValidPw(registrationPwTestTxt)) {
                            // The watcher is detached before writing the old value back. Otherwise
                            // setText would trigger afterTextChanged again from inside this call
                            // and re-run the check on text that is already being replaced. It is
                            // attached again straight after.
                            registrationUserPassword.removeTextChangedListener(this)
                            registrationUserPassword.setText(registrationPwOld)
                            // Typing one disallowed character leaves the caret one past where it
                            // was, so stepping back one puts it where it sat before the keystroke.
                            // For example, old text "abc12" with "#" typed at the end gives a
                            // caret of 6, which becomes 5. The clamp keeps the caret inside the
                            // restored text when a paste or a deletion moved it further.
                            registrationUserPassword.setSelection(
                                (currentCaretPos - 1).coerceIn(0, registrationPwOld.length),
                            )
                            registrationUserPassword.addTextChangedListener(this)
                        } else {
                            registrationUserPassword.setBackgroundResource(R.drawable.vsm_edit_text_style)
                            registrationPwOld = registrationPwTestTxt
                        }
                    }
                }
            }

            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int,
            ) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        }

        registrationUserPassword.addTextChangedListener(textWatcher)
    }

    /**
     * Nothing happens unless the form was marked ready.
     */
    fun submitCreateAccount(readyToSubmit: Boolean, view: View, newUserInfo: VsmNewUser) {
        if (readyToSubmit) {
            // call the api endpoint to submit information and process result

            val registrationSubmitBtn =
                view.findViewById<View>(R.id.btn_registration) as Button
            val registrationPasswordWarning =
                view.findViewById<View>(R.id.registration_password_warning) as TextView

            fprintln("Submit create account here!")

            // Any leftover validation warning is hidden before the request.
            registrationPasswordWarning.visibility = View.GONE
            // When offline, the button is left enabled so the user can retry.
            if (!isOnline(this)) {
                makeSnackBar.postValue(
                    "No Internet connection, unable to create your account. Please, check your connection.",
                )
            } else {
                // The button is disabled before launching the request so a second click or Enter
                // press cannot send a duplicate while the first request is in flight.
                registrationSubmitBtn.isClickable = false

                registrationSubmitBtn.setTextColor(
                    ContextCompat.getColor(
                        applicationContext(),
                        R.color.vsm_disabled,
                    ),
                )

                // The coroutine runs on the main dispatcher because the views passed along are
                // updated from it. With five arguments, the call inside resolves to a different
                // submitCreateAccount than this method.
                CoroutineScope(Job() + Dispatchers.Main).launch {
                    submitCreateAccount(
                        newUserInfo,
                        this@FullscreenActivity,
                        view,
                        registrationPasswordWarning,
                        registrationSubmitBtn,
                    )
                }
            }
        }
    }

    fun passwordReminder(
        email: String,
        view: View,
    ) {
        // With three arguments, this call resolves to a different passwordReminder than this
        // method. The main dispatcher is used because the view is passed to it.
        CoroutineScope(Job() + Dispatchers.Main).launch {
            passwordReminder(email, view, this@FullscreenActivity)
        }
    }


    companion object {
        /**
         * Static method to get application context
         *
         * @return application context
         */
        fun applicationContext(): Context {
            // The !! throws NullPointerException if instance has not been set yet.
            return instance!!.applicationContext
        }
    }
}
