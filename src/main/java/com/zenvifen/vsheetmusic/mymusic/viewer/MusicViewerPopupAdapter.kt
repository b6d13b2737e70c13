/*
 * Turns a list of ItemSelectionList entries into rows of a RecyclerView in a popup. Header entries
 * are wrapped as MfHeader and all others as ItemSelection, and ListAdapter diffs the new list
 * against the old one. getItemViewType maps each wrapper to one of two type constants,
 * onCreateViewHolder inflates the matching holder, and onBindViewHolder casts the item back and
 * passes it to that holder's bind. Item rows receive both click listeners through data binding and
 * pick their visible views from the icon, isMusic, isList, disabled and isDownloadingStatus
 * fields; header rows only show a name.
 */
package com.zenvifen.vsheetmusic.mymusic.viewer

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.zenvifen.vsheetmusic.R
import com.zenvifen.vsheetmusic.toPx
import com.zenvifen.vsheetmusic.databinding.GeneralSelectionItemBinding
import com.zenvifen.vsheetmusic.databinding.SelectionHeaderBinding

class MusicViewerPopupAdapter(val context: Context, val itemClickListener: ItemClickedListener, val downloadClickListener: DownloadClickedListener)
    : ListAdapter<DataItemSelection, RecyclerView.ViewHolder>(ItemsSelectionDiffCallback()) {

    /**
     * Each call replaces the whole list, and ItemsSelectionDiffCallback decides which rows change.
     * Passing an empty list clears every row.
     */
    fun addSelectionItems(selection: List<ItemSelectionList>) {
        submitList(selection.map {
            if (it.isHeader){
                DataItemSelection.MfHeader(it)
            } else {
                DataItemSelection.ItemSelection(it)
            }
        })
    }

    /**
     * viewType comes from getItemViewType, so only the two constants can arrive here; any other
     * value throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            ITEM_SELECTION_TYPE_MF_HEADER -> HeaderViewHolder.from(parent, 1)

            ITEM_SELECTION_TYPE_ITEM -> ItemViewHolder.from(parent, 1)

            else -> throw ClassCastException("Unknown viewType $viewType")
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The when has no else branch, so these two cases cover every DataItemSelection; a new
        // subtype must be added here and in onCreateViewHolder.
        return when (getItem(position)) {
            is DataItemSelection.MfHeader -> ITEM_SELECTION_TYPE_MF_HEADER

            is DataItemSelection.ItemSelection -> ITEM_SELECTION_TYPE_ITEM
        }
    }

    /**
     * The casts hold because the holder was created for the view type of this same item.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ItemViewHolder) {
            val selection = getItem(position) as DataItemSelection.ItemSelection
            holder.bind(itemClickListener, downloadClickListener, selection.item)
        } else if (holder is HeaderViewHolder) {
            val header = getItem(position) as DataItemSelection.MfHeader
            holder.bind(header.item)
        }
    }

    class ItemViewHolder private constructor(val binding: GeneralSelectionItemBinding)
        : RecyclerView.ViewHolder(binding.root) {

        /**
         * Listeners and item go into binding variables for the layout's own expressions, while the
         * code below sets visibility, colour, images and row height directly.
         */
        fun bind(itemClickListener: ItemClickedListener, downloadClickListener: DownloadClickedListener, item: ItemSelectionList) {
            binding.item = item
            binding.itemClickListener = itemClickListener
            binding.downloadClickListener = downloadClickListener
            binding.itemSelectionTitle.text = item.name
            // A recycled holder may have shown another kind of row: each starts from the plain
            // row, and the branches below show what theirs adds.
            binding.itemSelectionTitle.visibility = View.VISIBLE
            binding.audioSelectionTitle.visibility = View.GONE
            binding.audioSelectionImage.visibility = View.GONE
            binding.generalSelectionRightArrow.visibility = View.GONE
            binding.itemSelectionContainer.layoutParams.height = 50.toPx()

            // disable item
            if (item.disabled){
                // The colour is set on audioSelectionTitle whether or not that view ends up
                // visible, so a disabled row that is later rebound as enabled gets black text
                // again.
                binding.audioSelectionTitle.setTextColor(ContextCompat.getColor(binding.root.context, R.color.vsm_disabled))
            } else {
                binding.audioSelectionTitle.setTextColor(ContextCompat.getColor(binding.root.context, R.color.black))
            }

            // An icon of 0 means no image. A row with an icon shows it with a left-aligned title
            // and skips the music and list layouts.
            if (item.icon != 0) {
                binding.itemSelectionImage.setImageResource(item.icon)
                binding.itemSelectionImage.visibility = View.VISIBLE
                binding.itemSelectionTitle.gravity = Gravity.LEFT
            }else { // items with text only
                if (item.isMusic){ // music with download
                    binding.audioSelectionTitle.visibility = View.VISIBLE
                    if (item.disabled){
                        // A disabled music row hides its download image but still shows its title.
                        binding.audioSelectionImage.visibility = View.GONE
                    } else {
                        binding.audioSelectionImage.visibility = View.VISIBLE
                    }
                    when {
                        // A status of 1 shows the downloading image and 2 the done image. Any
                        // other value, for example 0, shows the can-download image.
                        item.isDownloadingStatus == 1 -> binding.audioSelectionImage.setImageResource(R.drawable.viewer_downloading)
                        item.isDownloadingStatus == 2 -> binding.audioSelectionImage.setImageResource(R.drawable.viewer_done)
                        else -> binding.audioSelectionImage.setImageResource(R.drawable.viewer_can_download)
                    }
                    binding.itemSelectionTitle.visibility = View.GONE
                    binding.itemSelectionImage.visibility = View.GONE
                    binding.audioSelectionTitle.text = item.name

                    // accompaniment tracks get a taller row
                    if (item.file.contains("_acc",true)) {
                        binding.itemSelectionContainer.layoutParams.height = 70.toPx()
                    } else binding.itemSelectionContainer.layoutParams.height = 50.toPx()

                } else if (item.isList){
                    binding.audioSelectionTitle.visibility = View.VISIBLE
                    binding.audioSelectionTitle.text = item.name
                    binding.itemSelectionTitle.visibility = View.GONE
                    // No else branch is needed, because the reset above already hid the arrow.
                    if (item.showArrow){ // show next arrow
                        binding.generalSelectionRightArrow.visibility = View.VISIBLE
                    }
                } else {
                    binding.itemSelectionContainer.layoutParams.height = 50.toPx()
                    binding.itemSelectionTitle.visibility = View.VISIBLE
                }
                // Every text-only row hides the image and centres the title. This undoes the left
                // gravity and visible image left behind by a recycled icon row.
                binding.itemSelectionImage.visibility = View.GONE
                binding.itemSelectionTitle.gravity = Gravity.CENTER
            }
            // The pending binding expressions are applied now rather than on the next frame, so
            // the row is measured with this item's data.
            binding.executePendingBindings()
        }

        companion object {

            fun from(parent: ViewGroup, headerNo: Int): ItemViewHolder {
                val layoutInflater = LayoutInflater.from(parent.context)
                val binding = GeneralSelectionItemBinding.inflate(layoutInflater, parent, false)

                return ItemViewHolder(binding)
            }
        }
    }

    class HeaderViewHolder private constructor(val binding: SelectionHeaderBinding)
        : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: ItemSelectionList) {
            binding.item = item
            // Bindings run before the title is assigned, so the explicit text below takes
            // precedence over any binding expression on that view.
            binding.executePendingBindings()
            binding.headerSelectionTitle.text = item.name
        }

        companion object {

            fun from(parent: ViewGroup, headerNo: Int): HeaderViewHolder {
                val layoutInflater = LayoutInflater.from(parent.context)
                val binding = SelectionHeaderBinding.inflate(layoutInflater, parent, false)
                return HeaderViewHolder(binding)
            }
        }
    }
}

/**
 * These values must stay distinct and match the branches in getItemViewType and
 * onCreateViewHolder.
 */
internal const val ITEM_SELECTION_TYPE_MF_HEADER = 0
internal const val ITEM_SELECTION_TYPE_ITEM = 1
