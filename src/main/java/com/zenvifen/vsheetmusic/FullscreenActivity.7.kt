package com.zenvifen.vsheetmusic

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.google.android.material.textfield.TextInputEditText
import com.zenvifen.vsheetmusic.mymusic.SharedViewModel
import java.time.Year

// Sets up the account panel, wiring its login, registration, contact and membership views,
// and the about-us panel.
class FullscreenActivity : AppCompatActivity() {


    companion object {

        private var instance: FullscreenActivity? = null

        fun applicationContext(): Context {
            return instance!!.applicationContext
        }
    }

    private var loginLayout: ConstraintLayout? = null
    private var registrationLayout: ConstraintLayout? = null

    lateinit var sharedViewModel: SharedViewModel

    fun setupAboutUsPanel(view: View) {
        val appVersion = view.findViewById<TextView>(R.id.app_version)
        appVersion.text = "Version ${appVersion}"
        val copyrights = view.findViewById<TextView>(R.id.app_copyrights)
        // The year is read when the panel is set up, so the notice shows the year at that moment.
        val currentYear = Year.now().value
        val copyrigthsText = "©1999-$currentYear Acme Scores Ltd."
        copyrights.text = copyrigthsText

        val vsmWebSite = view.findViewById<TextView>(R.id.virtual_sheet_music_url)
        vsmWebSite.setOnClickListener {
            initiateChromeCall(
                "https://www.acme-scores.example/",
                this@FullscreenActivity
            )
        }
    }

    /**
     * Wires every view of the account panel: login, registration, contact and membership actions,
     * plus live validation of the email and password fields.
     */
    fun setupAccountPanel(
        view: View,
        isPhone: Boolean,
        displayAccountPanel: Boolean
    ) {

        val email: TextInputEditText = view.findViewById(R.id.user_email)
        val password: TextInputEditText = view.findViewById(R.id.user_password)

        val loginButton = view.findViewById(R.id.btn_login) as Button
        val createAccount = view.findViewById(R.id.create_account) as TextView
        val passwordReminder = view.findViewById(R.id.recover_password) as TextView
        val contactUs = view.findViewById(R.id.contact_us) as TextView
        val backRegistration = view.findViewById(R.id.registration_back_arrow) as ImageView
        val registrationBack =
            view.findViewById(R.id.registration_back) as TextView
        val passwordWarning = view.findViewById(R.id.password_warning) as TextView
        val btn_logout = view.findViewById(R.id.btn_logout) as TextView
        loginLayout = view.findViewById(R.id.account_layout_login)
        val loggedLayout = view.findViewById(R.id.account_layout_logged) as ConstraintLayout
        registrationLayout =
            view.findViewById(R.id.account_layout_registration)
        val contactLayout = view.findViewById(R.id.account_layout_contact) as ConstraintLayout
        val contactBackArrow = view.findViewById(R.id.contact_back_arrow) as ImageView
        val contactBack = view.findViewById(R.id.contact_back) as TextView
        val btnMembership = view.findViewById(R.id.btn_membership) as TextView
        val loginErrors = view.findViewById<TextView>(R.id.login_errors)
        val contactSubmit = view.findViewById(R.id.btn_contact) as TextView
        var emailCheck = lastUserEmail //dynamic
        val linkAccountExpired = view.findViewById(R.id.btn_account_expired_invitation) as TextView
        // On phones the contact message box is fixed at toPx(100) and the four panel close buttons
        // are shown.
        if (isPhone) {
            val contactMessage = view.findViewById<EditText>(R.id.contact_message)
            contactMessage.layoutParams.height = toPx(100)
            view.findViewById<TextView>(R.id.panelCloseButton1).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.panelCloseButton2).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.panelCloseButton3).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.panelCloseButton4).visibility = View.VISIBLE
        }

        btn_logout.setOnClickListener {
            fprintln("OK clicked logout button!")
            performLogout(true, loggedLayout, email, password, "logoutbutton")
        }

        // Three entry states: a logged-in user sees the logged layout, displayAccountPanel opens
        // straight on registration, and otherwise the login form is shown with the email
        // prefilled.
        if (isUserLogged) {
            // Membership flags are passed on as the strings "1" and "0".
            val activeFlag = if (isUserActiveMember) "1" else "0"
            val memberFlag = if (isUserMember) "1" else "0"
            fprintln("ZOCCOLO!!")
            setUserLogged(
                memberFlag,
                activeFlag,
                userLoggedEmail,
                userExpirationDate,
                view
            )
            apiCallStatus.postValue(false)
        } else if (displayAccountPanel) { //display "create account" screen
            slideLeft(loginLayout, registrationLayout)
            setupCreateAccount(view)
        } else {
            loginPopupOpen = true
            creationPopupOpen = false
            fprintln("loginPopupOpen TRUE HERE!!")
            // lastUserEmailLogin is preferred; lastUserEmail is used only when it is empty.
            if (lastUserEmailLogin != "")
                email.setText(lastUserEmailLogin)
            else {
                if (lastUserEmail != "") {
                    email.setText(lastUserEmail)
                }
            }
            // With a valid remembered email, focus skips to the password field. This tests
            // lastUserEmail even when the field was filled from lastUserEmailLogin.
            if (lastUserEmail != "" && isValidEmail(lastUserEmail)) {
                password.requestFocus()
                passwordReminder.setTextColor(
                    ContextCompat.getColor(
                        FullscreenActivity.applicationContext(),
                        R.color.vsm_links_dark
                    )
                )
            } else {
                fprintln("Focus email??!")
                email.requestFocus()
                sharedViewModel.showAlmeLiaWarning.postValue(true)

            }
            // The keyboard is raised only on the login path, not for the logged-in or registration
            // screens.
            showKeyboard(this)
        }

        loginButton.setOnClickListener {
            fprintln("OK clicked login button!")
            workLogin(email.text.toString(), password.text.toString(), view, this)
        }
        linkAccountExpired.setOnClickListener {
            fprintln("Clicked on renewal button!")
            initiateMembership()
        }
        createAccount.setOnClickListener {
            fprintln("OK clicked create account button!")
            slideLeft(loginLayout, registrationLayout)
            setupCreateAccount(view)
        }
        passwordReminder.setOnClickListener {
            if (isValidEmail(emailCheck)) {
                fprintln("OK! proceed with password reminder job...")
                passwordReminder(lastUserEmail, view)
            }
        }
        contactUs.setOnClickListener {
            fprintln("OK clicked contact us button!")
            slideLeft(loginLayout, contactLayout)
            setupContactUs(view)
        }
        contactBackArrow.setOnClickListener {
            fprintln("Clicked on back arrow contact!")
            slideRight(contactLayout, loginLayout, false)
        }
        contactBack.setOnClickListener {
            fprintln("Clicked on back button contact!")
            slideRight(contactLayout, loginLayout, false)
        }
        backRegistration.setOnClickListener {
            fprintln("Clicked on back arrow!")
            slideRight(registrationLayout, loginLayout, false)
        }
        registrationBack.setOnClickListener {
            fprintln("Clicked on back button!")
            // Going back by this button restores the same popup flags the login path sets on
            // entry.
            loginPopupOpen =
                true
            creationPopupOpen = false
            slideRight(registrationLayout, loginLayout, false)
        }
        contactSubmit.setOnClickListener {
            fprintln("Submit contact form but check it first!")
            submitContactForm(view)
        }
        btnMembership.setOnClickListener {
            fprintln("OK clicked Membership button!")
            sharedViewModel.triggerAccountAction.postValue(3)

        }
        email.setOnKeyListener(
            { _, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_ENTER &&
                    event.action == KeyEvent.ACTION_UP && loginButton.isClickable
                ) {
                    fprintln("Enter pressed for email??")
                    // The typed email is stored before login, so it is the one remembered
                    // afterwards.
                    lastUserEmail = email.text.toString()
                    workLogin(email.text.toString(), password.text.toString(), view, this)
                    true
                } else
                    false
            })
        // emailCheck follows every edit, so the password-reminder click checks what is currently
        // typed, not the email captured at setup.
        email.afterTextChanged { _ ->
            fprintln("Rejuiggle on email: ${email.text}")
            loginErrors.visibility = View.GONE
            emailCheck = email.text.toString() //dynamic...
            if (dout) fprintln("Email changed focus after! -- $emailCheck")
            // An empty email shows no warning; only non-empty text that fails isValidEmail does.
            if (emailCheck != "" && !isValidEmail(emailCheck)) {
                passwordWarning.text = "E-Mail address looks wrong"
                passwordWarning.visibility = View.VISIBLE
            } else {
                passwordWarning.visibility = View.GONE
            }
        }
        email.onFocusChangeListener =
            View.OnFocusChangeListener { _, _ ->
                val s = email.text.toString()
                // Writing the same text back fires the afterTextChanged handler, so emailCheck and
                // the warning are refreshed whenever focus moves.
                email.setText(s) //triggering (which means when coming back it will fill it up!
                fprintln("Email changed focus login! -- $s")
                if (s != "" && !isValidEmail(s)) {
                    passwordWarning.text = "E-Mail address looks wrong"
                    passwordWarning.visibility = View.VISIBLE
                } else {
                    passwordWarning.visibility = View.GONE
                }
            }

        password.setOnKeyListener(
            { _, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_ENTER &&
                    event.action == KeyEvent.ACTION_UP && loginButton.isClickable
                ) {
                    fprintln("Enter pressed for password??")
                    workLogin(email.text.toString(), password.text.toString(), view, this)
                    true
                } else
                    false
            })
        // Holds the text from just before each edit, so onTextChanged can tell a field that was
        // just cleared from one that was already empty.
        var textWatcherPassword = "";
        password.addTextChangedListener(
            object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                }
                override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int
                ) {
                    textWatcherPassword = charSequence.toString()
                }

                override fun onTextChanged(
                    charSequence: CharSequence, start: Int, before: Int, count: Int
                ) {
                    // Clearing a non-empty password hides the warning rather than flagging an
                    // empty value.
                    if (charSequence == "" && textWatcherPassword != "") {
                        passwordWarning.visibility = View.GONE
                    } else {
                        if (charSequence != "") {
                            if (password.text.toString() != "") {
                                // One to five characters shows the length warning; six or more
                                // hides it.
                                if (password.text.toString().length < 6) {
                                    passwordWarning.text = "Password must be at least 6 chars long"
                                    passwordWarning.visibility = View.VISIBLE
                                }
                                else
                                    passwordWarning.visibility = View.GONE
                            }
                        }
                    }
                }
            })

        // Login stays unclickable while either field is empty, and both Enter handlers check
        // isClickable, so Enter cannot submit an empty form either.
        password.afterTextChanged { pw ->
            loginButton.isClickable = !(email.text.toString() == "" || pw == "")
        }

    }


}
