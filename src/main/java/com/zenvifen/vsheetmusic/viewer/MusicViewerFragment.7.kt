package com.zenvifen.vsheetmusic.viewer

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.zenvifen.vsheetmusic.DrawingLayout
import com.zenvifen.vsheetmusic.R
import com.zenvifen.vsheetmusic.database.Items
import com.zenvifen.vsheetmusic.database.Pages
import com.zenvifen.vsheetmusic.databinding.FragmentMusicViewerBinding
import com.zenvifen.vsheetmusic.fprintln
import com.zenvifen.vsheetmusic.hideKeyboard
import com.zenvifen.vsheetmusic.isUserActiveMember
import com.zenvifen.vsheetmusic.mymusic.viewer.ItemSelectionList
import com.zenvifen.vsheetmusic.setViewerBtClicked
import com.zenvifen.vsheetmusic.toPx

class MusicViewerFragment : Fragment() {

    // Global Variables/Objects
    private lateinit var localItem: Items
    private var selectionPopup: PopupWindow? = null
    private var antiDoublePopup: Boolean = false

    internal lateinit var binding: FragmentMusicViewerBinding
    private lateinit var musicViewerViewModel: MusicViewerViewModel

    private lateinit var recyclerView: RecyclerView

    private fun makePopupSheet(type: String, items: List<ItemSelectionList>, itemsItems: Items?, pages: List<Pages>?) {

        val selectView = (requireView().findViewById(R.id.viewerSelectionBottomSheet) as ConstraintLayout)

        musicViewerViewModel.phoneSelectionStart()

        val dialogBehavior = BottomSheetBehavior.from(selectView)
        // Skipping the collapsed state lets the sheet go straight from expanded to hidden.
        dialogBehavior.skipCollapsed = true
        dialogBehavior.state = BottomSheetBehavior.STATE_EXPANDED

        val itemSettingsView = selectView.findViewById(R.id.item_settings) as ConstraintLayout
        val itemSendEmailView = selectView.findViewById(R.id.send_by_email) as ConstraintLayout
        val itemInfoView = selectView.findViewById(R.id.item_info) as ConstraintLayout

        val closeBtn = selectView.findViewById(R.id.selectionCloseButton) as TextView
        closeBtn.setOnClickListener{

            fprintln("Clicked close!")

            recyclerView.visibility = View.GONE
            dialogBehavior.state = BottomSheetBehavior.STATE_HIDDEN

            setViewerBtClicked(false)
            antiDoublePopup = false

        }

        // Hides the sheet the same way the close button does, so both paths leave antiDoublePopup
        // false and the viewer button unclicked. False and null values are ignored.
        musicViewerViewModel.phoneSelectionDone.observe(viewLifecycleOwner, {

            when(it) {
                true -> {

                    fprintln("Are we here closed?")

                    recyclerView.visibility = View.GONE
                    dialogBehavior.state = BottomSheetBehavior.STATE_HIDDEN

                    setViewerBtClicked(false)
                    antiDoublePopup = false

                }

            }

        })

        // Hides all three sections first so that a reused sheet shows only the one section the
        // type selects below.
        itemSettingsView.visibility = View.GONE
        itemSendEmailView.visibility = View.GONE
        itemInfoView.visibility = View.GONE

        // Selects which email text handleUserEmail uses: 0 is the reminder only, 1 is the first
        // page only and 2 is the full text. The when below always overwrites it.
        var isMember = 2
        fun emailHandler() {

            //Show layout
            fprintln("E-Mail & Print Score layout work...")
            itemSendEmailView.visibility = View.VISIBLE

            //Set background for settings.
            val background : Drawable? = ResourcesCompat.getDrawable(resources, R.drawable.viewer_settings_background, null)
            val outerLayoutSettings = (selectView.findViewById(R.id.send_by_email_layout_outer) as ConstraintLayout)
            outerLayoutSettings.background = background

            val pad10 = toPx(10).toInt()
            val innerLayoutSettings = (selectView.findViewById(R.id.send_by_email_layout_inner) as ConstraintLayout)
            innerLayoutSettings.setPadding(pad10, pad10, pad10, pad10)

            // Items without a PDF and "AL-" items only get the reminder text.
            when {
                // The "AL-" match is case-insensitive and can occur anywhere in item_id.
                localItem.has_pdf == 0 || localItem.item_id.contains("AL-", true) -> {
                    selectView.findViewById<View>(R.id.send_by_mail_text).visibility = View.GONE
                    selectView.findViewById<View>(R.id.send_by_mail_text_firstpage).visibility = View.GONE
                    selectView.findViewById<View>(R.id.send_by_mail_text_reminder).visibility = View.VISIBLE
                    isMember = 0

                }
                // Shows the full text when the item is authorized, or when the user is an active
                // member and the member price is zero or less.
                localItem.authorized || (isUserActiveMember() && !(isUserActiveMember() && localItem.item_memberPrice > 0.0)) -> {
                    selectView.findViewById<View>(R.id.send_by_mail_text).visibility = View.VISIBLE
                    selectView.findViewById<View>(R.id.send_by_mail_text_firstpage).visibility = View.GONE
                    selectView.findViewById<View>(R.id.send_by_mail_text_reminder).visibility = View.GONE
                    isMember = 2

                }
                else -> {
                    selectView.findViewById<View>(R.id.send_by_mail_text).visibility = View.GONE
                    selectView.findViewById<View>(R.id.send_by_mail_text_firstpage).visibility = View.VISIBLE
                    selectView.findViewById<View>(R.id.send_by_mail_text_reminder).visibility = View.GONE
                    isMember = 1

                }
            }

            // The branch above checks localItem, but the email request uses itemsItems' id and is
            // skipped when itemsItems is null.
            itemsItems?.let { handleUserEmail(selectView, it.item_id, isMember) }
        }

        // Set layout visible.
        val sheetTitle = when(type) {
            "music" -> {
                submitAdapterPhoneSelection(recyclerView, items)
                "Choose Audio to Play"
            }
            "Send a reminder by E-Mail", "E-Mail & Print Score" -> {
                emailHandler()
                "Send Email"
            }
            "screen" -> {
                submitAdapterPhoneSelection(recyclerView, items)
                "View Settings"
            }
            "settings" -> {

                itemSettingsView.visibility = View.VISIBLE

                //Set background for settings.
                val background: Drawable? = ResourcesCompat.getDrawable(resources, R.drawable.viewer_settings_background, null)
                val outerLayoutSettings = selectView.findViewById(R.id.item_settings_layout_outer) as ConstraintLayout
                outerLayoutSettings.background = background

                val pad10 = toPx(10).toInt()
                val innerLayoutSettings = selectView.findViewById(R.id.item_settings_layout_inner) as ConstraintLayout

                innerLayoutSettings.setPadding(pad10, pad10, pad10, pad10)

                setupItemSettings(itemSettingsView)
                "Settings"

            }
            "info" -> {

                itemInfoView.visibility = View.VISIBLE

                val pad10 = toPx(10).toInt()
                val innerLayout = selectView.findViewById(R.id.item_info_layout_inner) as ConstraintLayout
                innerLayout.setPadding(pad10, pad10, pad10, pad10)

                // Without pages the info section stays visible but is not filled in.
                if (pages != null) {
                    setupItemInfo(selectView, itemsItems, pages)
                }

                "Info"

            }
            else -> {
                fprintln("Plus button clicked here in final function phone, items: $items")

                itemSettingsView.visibility = View.GONE
                itemSendEmailView.visibility = View.GONE
                itemInfoView.visibility = View.GONE

                submitAdapterPhoneSelection(recyclerView, items)
                "Select Action"

            }
        }

        // The title is set after the branch because each branch returns its own title.
        selectView.findViewById<TextView>(R.id.selectionTitle).text = sheetTitle

    }

    // Get values of selection popup used in phone view.
    fun makePopup(popUp: PopupWindow?, pos: Int?, rightBorder: Int) {

        // We have to make sure EVERYTHING is hidden before making popup.
        dismissPopup(false)

        (requireView().findViewById(R.id.viewContainer) as DrawingLayout).post {
            // This runs inside post, so the popup is shown only after the container has handled
            // its pending layout.
            selectionPopup = popUp

            popUp?.let {
                // Tapping outside closes the popup, and being focusable lets it take keyboard
                // input.
                it.isOutsideTouchable = true
                it.isFocusable = true
            }

            // The transparent background lets outside touches dismiss the popup on older platform
            // versions.
            selectionPopup?.setBackgroundDrawable(
                ColorDrawable(
                    ContextCompat.getColor(requireContext(),
                        android.R.color.transparent
                    )
                )
            )

            // Centres the popup on pos. With pos 800 and rightBorder 400 the offset is 600; with
            // pos null it falls back to 1220 - 200 = 1020. The 25 px border margin is added when
            // showing.
            val popupMargin = pos?.minus(rightBorder / 2) ?: (1220 - rightBorder / 2)
            val borderMargin = toPx(25)

            selectionPopup?.showAtLocation(
                requireView().findViewById<DrawingLayout>(R.id.viewContainer), Gravity.TOP,
                popupMargin + borderMargin,
                toPx(70)
            )

            // Undoes the dimming and popStatus set below and re-hides the keyboard whenever the
            // popup closes, whatever closed it.
            selectionPopup?.setOnDismissListener {

                antiDoublePopup = false
                binding.backDimLayout.visibility = View.GONE
                fprintln("Dismissed general popup MV fragment???")

                hideKeyboard(this)

                // Immersive sticky full screen with hidden navigation and status bars.
                binding.root.systemUiVisibility = 4871

                musicViewerViewModel.popStatus = false

            }

            // Set after showing the popup; the dismiss listener above reverses both.
            binding.backDimLayout.visibility = View.VISIBLE
            musicViewerViewModel.popStatus = true
        }
    }
}
