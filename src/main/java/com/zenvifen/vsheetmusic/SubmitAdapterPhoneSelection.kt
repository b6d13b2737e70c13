/*
 * Handles taps on the phone menu list by item name: the chosen panel slides in over the recycler
 * view, lastOptionSelected records which one is open through a shared Ref, and the back arrow and
 * label are shown. The Contact Us branch also hides the contact panel's own header, resets the
 * message box and binds the submit button.
 */
package com.zenvifen.vsheetmusic

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.zenvifen.vsheetmusic.network.SelectedItemDetails

import kotlin.jvm.internal.Ref

/**
 * lastOptionSelected is a mutable holder passed in, so whoever created it sees the value written
 * here.
 */
class SubmitAdapterPhoneSelection(
    private val recyclerView: RecyclerView,
    private val phoneSettingsPanel: ConstraintLayout,
    private val lastOptionSelected: Ref.ObjectRef<String>,
    private val phoneContactPanel: ConstraintLayout,
    private val fullscreenActivity: FullscreenActivity,
    private val phoneAboutPanel: ConstraintLayout,
    private val moreBackArrow: ImageView,
    private val moreBack: TextView
) : (SelectedItemDetails) -> Unit {
    override fun invoke(item: SelectedItemDetails) {
        fprintln("Clicked here first activity?: ${item.name}")
        // Names are matched exactly; any other name opens no panel and leaves lastOptionSelected
        // unchanged, yet the back controls below are still shown.
        when(item.name){
            "About" -> {
                slideLeft(recyclerView, phoneAboutPanel)
                lastOptionSelected.element = "about"
                fullscreenActivity.setupAboutUsPanel(phoneAboutPanel)
            }
            "Settings & Actions" -> {
                slideLeft(recyclerView, phoneSettingsPanel)
                lastOptionSelected.element = "settings"
            }
            "Contact Us" -> {
                slideLeft(recyclerView, phoneContactPanel)

                // Hides the contact panel's own back arrow, back label, title, close button and
                // divider inside mainSelectionBottomSheet.
                fullscreenActivity.findViewById<ConstraintLayout>(R.id.mainSelectionBottomSheet).findViewById<View>(R.id.contact_back_arrow).visibility = View.GONE
                fullscreenActivity.findViewById<ConstraintLayout>(R.id.mainSelectionBottomSheet).findViewById<View>(R.id.contact_back).visibility = View.GONE
                fullscreenActivity.findViewById<ConstraintLayout>(R.id.mainSelectionBottomSheet).findViewById<View>(R.id.contact_title).visibility = View.GONE
                fullscreenActivity.findViewById<ConstraintLayout>(R.id.mainSelectionBottomSheet).findViewById<View>(R.id.panelCloseButton4).visibility = View.GONE
                fullscreenActivity.findViewById<ConstraintLayout>(R.id.mainSelectionBottomSheet).findViewById<View>(R.id.divider1d).visibility = View.GONE
                val contactMessage = fullscreenActivity.findViewById<ConstraintLayout>(R.id.mainSelectionBottomSheet).findViewById<EditText>(R.id.contact_message)
                // toPx converts 100 to pixels, so the box gets a fixed height and any previous
                // message is cleared on each open.
                contactMessage.layoutParams.height = toPx(100)
                contactMessage.setText("")
                val submitContact = fullscreenActivity.findViewById<ConstraintLayout>(R.id.mainSelectionBottomSheet).findViewById<Button>(R.id.btn_contact)

                fullscreenActivity.setupContactUs(fullscreenActivity.findViewById<ConstraintLayout>(R.id.mainSelectionBottomSheet))
                // A new click listener replaces any earlier one each time Contact Us is chosen, so
                // submissions are not doubled.
                submitContact.setOnClickListener {
                    fprintln("Submit contact form but check it first from phone general contact!")
                    fullscreenActivity.submitContactForm(fullscreenActivity.findViewById<ConstraintLayout>(R.id.mainSelectionBottomSheet))
                    hideKeyboard(fullscreenActivity)
                }
                lastOptionSelected.element = "contact"
            }
        }
        moreBackArrow.visibility = View.VISIBLE
        moreBack.visibility = View.VISIBLE
    }
}
