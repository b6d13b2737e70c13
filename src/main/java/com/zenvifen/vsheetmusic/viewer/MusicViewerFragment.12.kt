package com.zenvifen.vsheetmusic.viewer

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import com.zenvifen.vsheetmusic.R
import com.zenvifen.vsheetmusic.database.Items
import com.zenvifen.vsheetmusic.databinding.FragmentMusicViewerBinding
import com.zenvifen.vsheetmusic.fprintln
import com.zenvifen.vsheetmusic.isUserActiveMember
import com.zenvifen.vsheetmusic.isUserLogged

class MusicViewerFragment  : Fragment()  {
    private lateinit var binding: FragmentMusicViewerBinding
    private lateinit var localItem: Items
    private lateinit var mainLocalItem: Items
    private var interactivePdfSwitch = false
    private lateinit var isOfferFlag: MutableLiveData<Boolean>
    var isOffer = false

    // Decides which buttons, sliders and purchase panels are visible for the current item and user
    fun showDefaultButtons() {
        val myMusicUsed = getSharedViewModel().myMusicUsedLayout.value
        // A null value (layout flag never set) is not false, so it falls into the second branch.
        if(myMusicUsed == false) {
            binding.settingsButton.visibility=View.VISIBLE
            binding.offerButton.visibility=View.GONE
            binding.infoButton.visibility=View.VISIBLE
            binding.plusButton.visibility=View.VISIBLE
            //Hiding useless sliders if item_display is not pdf and we are not using interactive pdf
            if(!(localItem.item_display == "pdf" || interactivePdfSwitch)) {
                binding.sliderStart.visibility=View.GONE
                binding.seekBar.visibility=View.GONE
                binding.sliderEnd.visibility=View.GONE
            }else{
                binding.sliderStart.visibility=View.VISIBLE
                binding.seekBar.visibility=View.VISIBLE
                binding.sliderEnd.visibility=View.VISIBLE
            }
        }
        else {
            binding.settingsButton.visibility=View.VISIBLE
            binding.offerButton.visibility=View.GONE
            binding.infoButton.visibility=View.VISIBLE
            binding.plusButton.visibility=View.GONE
            //Hiding useless sliders if item_display is not pdf
            fprintln("---Ziopirla pre: $interactivePdfSwitch")
            // screenButton is only toggled in this branch. The first branch leaves it as it was.
            if(!(localItem.item_display == "pdf" || interactivePdfSwitch)) {
                binding.screenButton.visibility=View.GONE
                binding.sliderStart.visibility=View.GONE
                binding.seekBar.visibility=View.GONE
                binding.sliderEnd.visibility=View.GONE
            }else{
                binding.screenButton.visibility=View.VISIBLE
                binding.sliderStart.visibility=View.VISIBLE
                binding.seekBar.visibility=View.VISIBLE
                binding.sliderEnd.visibility=View.VISIBLE
            }
            //If there is mp3 the musicbutton is shown
            if(localItem.item_has_mp3==0) {
                binding.musicButton.visibility=View.GONE
            }
            else{
                binding.musicButton.visibility=View.VISIBLE
            }
            binding.shareButton.visibility=View.VISIBLE

            //set icon to interactive pdf when it should be visible
            fprintln("---Ziopirla")
            // The button is only ever made visible here. When any condition fails, its visibility
            // and icon stay as they were. The "AL-" check ignores case.
            if(localItem.has_pdf==1
                && localItem.item_display_url!=""
                && localItem.authorized
                && localItem.is_refunded==0
                && !localItem.item_id.contains("AL-", true) ) {
                // With the interactive view on, the icon already set elsewhere is kept.
                if(!interactivePdfSwitch) {
                    binding.interactiveButton.setImageResource(R.drawable.viewer_pdf)
                }
                binding.interactiveButton.visibility=View.VISIBLE
            }
        }
        // isOfferFlag is lateinit and must be assigned before this runs. LiveData.setValue also
        // has to be called on the main thread.
        isOfferFlag.value = isOffer
        //Close button should always be visible
        binding.closeButton.visibility=View.VISIBLE
        //Pay stuff if current item is not authorized (if not logged in just show login required)
        if(!localItem.authorized && localItem.item_price!=0.0) {
            // The price label reads mainLocalItem, while the condition above checks localItem.
            binding.price.text = "\$"+mainLocalItem.item_price
            binding.priceLoginRequired.visibility=View.VISIBLE
            binding.priceLoginRequiredLogin.visibility=View.VISIBLE
            binding.membershipInvitation.visibility=View.GONE
            binding.membershipInvitationLearn.visibility=View.GONE
            binding.goThereNow.visibility=View.GONE
            if (!isUserLogged()) {//user is not logged in
                // Logged-out users see the buy button dimmed to half opacity, next to the login
                // prompts.
                binding.buyButton.alpha=0.5f
                binding.purchaseStuff.visibility=View.VISIBLE
                adjustPurchaseStuffSize(localItem.item_memberPrice)
                binding.purchaseButtonFrame.visibility=View.VISIBLE
            }
            else {//user is logged in
                binding.buyButton.alpha=1.0f
                if(!isUserActiveMember()) {//and logged in - but simple user

                    binding.purchaseStuff.visibility=View.VISIBLE
                    adjustPurchaseStuffSize(localItem.item_memberPrice)
                    binding.priceLoginRequired.visibility=View.GONE
                    binding.priceLoginRequiredLogin.visibility=View.GONE
                    binding.goThereNow.visibility=View.GONE
                    binding.membershipInvitation.visibility=View.VISIBLE
                    binding.membershipInvitationLearn.visibility=View.VISIBLE
                    binding.purchaseButtonFrame.visibility=View.VISIBLE
                    // A member price of 0.0 switches the invitation to the "FREE" wording, e.g.
                    // 4.99 gives "...for only $4.99 on the VSM website."
                    if(localItem.item_memberPrice!=0.0) {
                        binding.membershipInvitation.text = "If you become a Member, " +
                            "you can get this title for only \$" +
                            localItem.item_memberPrice +
                            " on the VSM website."
                    } else {
                        binding.membershipInvitation.text = "If you become a Member, " +
                            "you can get this title for FREE!"
                    }
                }
                else {//and logged in and member
                    // Members whose price is 0.0 have nothing to buy, so both purchase panels are
                    // hidden.
                    if (localItem.item_memberPrice == 0.0) {//price for member = 0.0 - nothing to show
                        binding.purchaseStuff.visibility=View.GONE
                        binding.purchaseButtonFrame.visibility=View.GONE
                    }
                    else {
                        binding.purchaseStuff.visibility=View.VISIBLE
                        adjustPurchaseStuffSize(localItem.item_memberPrice)
                        binding.priceLoginRequired.visibility=View.GONE
                        binding.priceLoginRequiredLogin.visibility=View.GONE
                        binding.membershipInvitation.visibility=View.VISIBLE
                        binding.membershipInvitationLearn.visibility=View.GONE
                        binding.goThereNow.visibility=View.VISIBLE
                        binding.purchaseButtonFrame.visibility=View.VISIBLE
                        binding.membershipInvitation.text = "PLEASE NOTE: As a Member, " +
                                "you can get this title for only \$" +
                                localItem.item_memberPrice +
                                " on the VSM website."
                    }
                }
            }
        }
    }
}
