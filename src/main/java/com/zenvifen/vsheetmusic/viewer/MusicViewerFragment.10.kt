package com.zenvifen.vsheetmusic.viewer

import android.content.Context
import android.os.Build
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.android.material.textfield.TextInputEditText
import com.zenvifen.vsheetmusic.FullscreenActivity
import com.zenvifen.vsheetmusic.R
import com.zenvifen.vsheetmusic.database.Items
import com.zenvifen.vsheetmusic.database.Pages
import com.zenvifen.vsheetmusic.databinding.FragmentMusicViewerBinding
import com.zenvifen.vsheetmusic.fprintln
import com.zenvifen.vsheetmusic.hideKeyboard
import com.zenvifen.vsheetmusic.isUserActiveMember
import com.zenvifen.vsheetmusic.lastUserEmail
import com.zenvifen.vsheetmusic.sendEmail
import com.zenvifen.vsheetmusic.setPageTurnLightingEffectSwitchFlag
import com.zenvifen.vsheetmusic.toPx
import com.zenvifen.vsheetmusic.triggerSync

class MusicViewerFragment : Fragment() {

    /*
    -------------------------------------------------------------------------------------------------------------------
    #########################################################################################################################
    Misc variables and other helper functions
    #########################################################################################################################
    -------------------------------------------------------------------------------------------------------------------
    */
    lateinit var binding: FragmentMusicViewerBinding
    private var lightningFlag: Boolean = false
    var isOffer = false
    private lateinit var localItem: Items

    /**
     * The switch state is stored and a sync is started with an empty list on every toggle.
     */
    private fun onLightingSwitchChanged(buttonView: CompoundButton, isChecked: Boolean) {
        lightningFlag = isChecked
        setPageTurnLightingEffectSwitchFlag(lightningFlag)
        triggerSync(requireContext(), emptyList())
    }

    /**
     * Setup item info popup contents and attach to info popup layout.
     **/
    private fun setupItemInfo(inflatedView: View, item: Items?, itemPages: List<Pages>) {

        //attach all data to correct parts of the popup and make sure them popup fits on smaller screens
        inflatedView.findViewById<TextView>(R.id.info_composer).text = item?.item_author
        inflatedView.findViewById<TextView>(R.id.info_title).text = item?.item_title

        // A null item, an empty value, or the literal text "null" all clear the line instead of
        // showing a label. The null check comes last, but the ?. comparisons already make the
        // first two tests pass for a null item.
        if (item?.item_instruments != "" && item?.item_instruments != "null" && item != null) {
            inflatedView.findViewById<TextView>(R.id.info_instruments).text =
                "Instruments: " + item.item_instruments
        } else {
            inflatedView.findViewById<TextView>(R.id.info_instruments).text = ""
        }

        if (item?.item_skill != "" && item?.item_skill != "null" && item != null) {
            inflatedView.findViewById<TextView>(R.id.info_skill).text = "Skill level: " + item.item_skill
        } else {
            inflatedView.findViewById<TextView>(R.id.info_skill).text = ""
        }

        // Below Android M the popup uses the background without an arrow. Only the top padding
        // goes through toPx; the other three sides are raw pixels.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            val clLayoutInner = inflatedView.findViewById<ConstraintLayout>(R.id.item_info_layout_inner)
            clLayoutInner.setBackgroundResource(R.drawable.popup_top_no_arrow)
            clLayoutInner.setPadding(35, toPx(25), 25, 40)
        }

        // Pages
        var pagesText = ""
        for (page in itemPages){
            // A page entry named "pages" is shown unlabelled, and any other name becomes the
            // label. For example, name "A" with count 3 gives "Pages A: 3". An empty list leaves
            // the text empty.
            if (page.name != "pages"){
                pagesText += "Pages " + page.name + ": " + page.count + "\n"
            } else {
                pagesText += "Pages: " + page.count + "\n"
            }
        }
        inflatedView.findViewById<TextView>(R.id.info_pages).text = pagesText

        // Rating
        if (item != null) {
            // A rating of 1 to 5 shows that many stars. Any other value hides all stars and the
            // rating text. With a null item the rating views keep their inflated state.
            if (item.item_rating == 1){
                inflatedView.findViewById<ImageView>(R.id.info_rating_star_1).visibility = View.VISIBLE
                inflatedView.findViewById<ImageView>(R.id.info_rating_star_2).visibility = View.INVISIBLE
                inflatedView.findViewById<ImageView>(R.id.info_rating_star_3).visibility = View.INVISIBLE
                inflatedView.findViewById<ImageView>(R.id.info_rating_star_4).visibility = View.INVISIBLE
                inflatedView.findViewById<ImageView>(R.id.info_rating_star_5).visibility = View.INVISIBLE
                inflatedView.findViewById<TextView>(R.id.info_rating_text).visibility = View.VISIBLE
            } else if (item.item_rating == 2){
                inflatedView.findViewById<ImageView>(R.id.info_rating_star_1).visibility = View.VISIBLE
                inflatedView.findViewById<ImageView>(R.id.info_rating_star_2).visibility = View.VISIBLE
                inflatedView.findViewById<ImageView>(R.id.info_rating_star_3).visibility = View.INVISIBLE
                inflatedView.findViewById<ImageView>(R.id.info_rating_star_4).visibility = View.INVISIBLE
                inflatedView.findViewById<ImageView>(R.id.info_rating_star_5).visibility = View.INVISIBLE
                inflatedView.findViewById<TextView>(R.id.info_rating_text).visibility = View.VISIBLE
            } else if (item.item_rating == 3){
                inflatedView.findViewById<ImageView>(R.id.info_rating_star_1).visibility = View.VISIBLE
                inflatedView.findViewById<ImageView>(R.id.info_rating_star_2).visibility = View.VISIBLE
                inflatedView.findViewById<ImageView>(R.id.info_rating_star_3).visibility = View.VISIBLE
                inflatedView.findViewById<ImageView>(R.id.info_rating_star_4).visibility = View.INVISIBLE
                inflatedView.findViewById<ImageView>(R.id.info_rating_star_5).visibility = View.INVISIBLE
                inflatedView.findViewById<TextView>(R.id.info_rating_text).visibility = View.VISIBLE
            } else if (item.item_rating == 4){
                inflatedView.findViewById<ImageView>(R.id.info_rating_star_1).visibility = View.VISIBLE
                inflatedView.findViewById<ImageView>(R.id.info_rating_star_2).visibility = View.VISIBLE
                inflatedView.findViewById<ImageView>(R.id.info_rating_star_3).visibility = View.VISIBLE
                inflatedView.findViewById<ImageView>(R.id.info_rating_star_4).visibility = View.VISIBLE
                inflatedView.findViewById<ImageView>(R.id.info_rating_star_5).visibility = View.INVISIBLE
                inflatedView.findViewById<TextView>(R.id.info_rating_text).visibility = View.VISIBLE
            } else if (item.item_rating == 5){
                inflatedView.findViewById<ImageView>(R.id.info_rating_star_1).visibility = View.VISIBLE
                inflatedView.findViewById<ImageView>(R.id.info_rating_star_2).visibility = View.VISIBLE
                inflatedView.findViewById<ImageView>(R.id.info_rating_star_3).visibility = View.VISIBLE
                inflatedView.findViewById<ImageView>(R.id.info_rating_star_4).visibility = View.VISIBLE
                inflatedView.findViewById<ImageView>(R.id.info_rating_star_5).visibility = View.VISIBLE
                inflatedView.findViewById<TextView>(R.id.info_rating_text).visibility = View.VISIBLE
            } else {
                inflatedView.findViewById<ImageView>(R.id.info_rating_star_1).visibility = View.INVISIBLE
                inflatedView.findViewById<ImageView>(R.id.info_rating_star_2).visibility = View.INVISIBLE
                inflatedView.findViewById<ImageView>(R.id.info_rating_star_3).visibility = View.INVISIBLE
                inflatedView.findViewById<ImageView>(R.id.info_rating_star_4).visibility = View.INVISIBLE
                inflatedView.findViewById<ImageView>(R.id.info_rating_star_5).visibility = View.INVISIBLE
                inflatedView.findViewById<TextView>(R.id.info_rating_text).visibility = View.INVISIBLE
            }
        }

        val moreInfoText = inflatedView.findViewById<TextView>(R.id.info_more_contents)
        if (item?.item_subinstruments != ""){
            // Surrounding whitespace is trimmed before display.
            moreInfoText.text = item?.item_subinstruments!!.trim()
            inflatedView.findViewById<TextView>(R.id.info_more).visibility = View.VISIBLE
            moreInfoText.visibility = View.VISIBLE
        } else {
            inflatedView.findViewById<TextView>(R.id.info_more).visibility = View.INVISIBLE
            moreInfoText.visibility = View.INVISIBLE
        }

    }

    /**
     * Handle info popup visibility and resizing
     **/
    private fun infoPopup(item: Items?, itemPages: List<Pages>): PopupWindow {

        //inflate the popup
        val inflater = requireActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // isOffer selects the left-aligned layout. The bottom sheet is passed only to resolve
        // layout params, and attachToRoot is false, so the view is not added to it.
        val inflatedView: View = inflater.inflate(
            if (isOffer){ R.layout.item_info_layout_left } else { R.layout.item_info_layout },
            binding.root.findViewById(com.zenvifen.vsheetmusicapp.R.id.musicViewerBottomSheet),
            false
        )
        setupItemInfo(inflatedView, item, itemPages)
        // immersive fullscreen system UI flags
        inflatedView.systemUiVisibility = 4871
        // The window is created with wrap-content size but not shown; the caller decides where to
        // show it.
        return PopupWindow(inflatedView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Handle send email popup on-screen keyboard and send button.
     * If user email has been used earlier in the app, use it to prefill the field
     **/
    private fun handleUserEmail(inflatedView: View, itemID: String, mode: Int) {
        val userEmailInputField = inflatedView.findViewById<TextInputEditText>(R.id.user_email)
        val userEmailSendButton = inflatedView.findViewById<Button>(R.id.btn_send)


        // The saved email is set before the text listener below is attached, so that listener
        // never sees the prefill. The button has to be enabled here by hand, or a prefilled field
        // would stay greyed out.
        if (lastUserEmail != ""){
            userEmailInputField.setText(lastUserEmail)
            userEmailSendButton.isClickable = true
            userEmailSendButton.setTextColor(
                ContextCompat.getColor(FullscreenActivity.applicationContext(), R.color.vsm_links)
            )
        }
        // Focus goes to the field as soon as the popup is built, so typing can start at once.
        userEmailInputField.requestFocus()
        sharedViewModel.showAlmeLiaWarning.postValue(true)

        //if user presses send, hide keyboard, dismiss popups and send email
        userEmailSendButton.setOnClickListener {
            // The item counts as free (1) if its price is zero, if an active member sees a zero
            // member price, or if it is already authorized. Otherwise it is 0.
            val freeItem = if (localItem.item_price == 0.0
                        || (isUserActiveMember() && localItem.item_memberPrice == 0.0) || localItem.authorized) 1 else 0
            // The entered address is kept so the next popup can prefill it.
            lastUserEmail = userEmailInputField.text.toString()
            sendEmail(lastUserEmail, itemID, freeItem, mode)
            dismissPopup(true)

            hideKeyboard(this)
        }

        //if user uses the on-screen keyboard to press send, execute same actions as with send button
        userEmailInputField.setOnKeyListener { _, keyCode, event ->  
            when {
                // Only the key-up of Enter is handled, so one press sends once rather than on both
                // down and up. It is also gated on the send button being clickable, so Enter obeys
                // the same length rule as the button. Returning true consumes the event.
                keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_UP && userEmailSendButton.isClickable -> { 
                    fprintln("Enter pressed??")
                    val freeItem = if (localItem.item_price == 0.0
                        || (isUserActiveMember() && localItem.item_memberPrice == 0.0) || localItem.authorized) 1 else 0
                    lastUserEmail = userEmailInputField.text.toString()
                    sendEmail(lastUserEmail, itemID, freeItem, mode)
                    dismissPopup(true)
                    hideKeyboard(this)
                    return@setOnKeyListener true
                }
                else -> false
            }
        }

        //enable send button when email length is above 7 characters
        userEmailInputField.afterTextChanged {
            // The field needs at least 8 characters; 7 or fewer disables and greys the button.
            if(it.length > 7){
                userEmailSendButton.isClickable = true
                userEmailSendButton.setTextColor(
                    ContextCompat.getColor(FullscreenActivity.applicationContext(), R.color.vsm_links)
                )
            } else {
                userEmailSendButton.isClickable = false
                userEmailSendButton.setTextColor(
                    ContextCompat.getColor(FullscreenActivity.applicationContext(), R.color.grayscale_lightgray)
                )
            }
        }
    }

    /**
     * Create send email popup depending on if the item being viewed is free or not and if its been authorized to the user or not.
     **/
    private fun emailPopup(itemID: String): PopupWindow {
        //inflate the popup
        val inflater = requireActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val inflatedView: View = inflater.inflate(
            R.layout.send_email_top_popup,
            binding.root.findViewById(com.zenvifen.vsheetmusicapp.R.id.musicViewerBottomSheet),
            false
        )
        //if not authorized
        var mode = 0

        // The mode passed to sendEmail is 0 unless the item has a PDF and its id contains "AL-"
        // (case-insensitive). Within that case, && binds tighter than ||, so mode 1 means not
        // authorized and either not an active member or a member whose member price is above zero.
        // Every other case gives mode 2.
        if (localItem.has_pdf != 0 && localItem.item_id.contains("AL-", true)) {
            if (!localItem.authorized
                && (!isUserActiveMember()
                        || isUserActiveMember()
                        && localItem.item_memberPrice > 0.0)) {
                inflatedView.findViewById<View>(R.id.send_by_mail_text).visibility = View.GONE
                inflatedView.findViewById<View>(R.id.send_by_mail_text_firstpage).visibility = View.VISIBLE
                inflatedView.findViewById<View>(R.id.send_by_mail_text_reminder).visibility = View.GONE
                mode = 1
            }  else { // if authorized
                inflatedView.findViewById<View>(R.id.send_by_mail_text).visibility = View.VISIBLE
                inflatedView.findViewById<View>(R.id.send_by_mail_text_firstpage).visibility = View.GONE
                inflatedView.findViewById<View>(R.id.send_by_mail_text_reminder).visibility = View.GONE
                mode = 2
            }
        } else {
            inflatedView.findViewById<View>(R.id.send_by_mail_text).visibility = View.GONE
            inflatedView.findViewById<View>(R.id.send_by_mail_text_firstpage).visibility = View.GONE
            inflatedView.findViewById<View>(R.id.send_by_mail_text_reminder).visibility = View.VISIBLE
        }
        // Items not displayed as PDF get the alternate arrow background.
        if (localItem.item_display != "pdf") {
            inflatedView.setBackgroundResource(R.drawable.popup_top_arrow_sendemail2)
        }
        fprintln("Email & print work here! " + itemID)
        // The mode decided above is passed to handleUserEmail, which hands it to sendEmail
        // unchanged.
        handleUserEmail(inflatedView, itemID, mode)
        // immersive fullscreen system UI flags
        inflatedView.systemUiVisibility = 4871
        return PopupWindow(inflatedView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
    }
}
