/*
 * Shows a folder's items in a RecyclerView, matched by item_id, with search and multi-select.
 * submitList stores the whole list, the filter narrows it into itemsFilterList through
 * submitFilteredList, and selectAll copies whatever that list holds. Each bind reads the shared
 * selection to set its checkbox, a checkbox tap adds or removes the item by id and then asks
 * countListener to recount, and a tap on the row passes only the item_id to openListener.
 */
package com.zenvifen.vsheetmusic.mymusic.items

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.zenvifen.vsheetmusic.database.Items
import com.zenvifen.vsheetmusic.databinding.ListItemBinding
import com.zenvifen.vsheetmusic.editButtonClicked

/**
 * Lists a folder's items. The search filter shows the items whose title or composer holds the
 * text. The lists and the selection live in the companion, so the swipe helper and the fragment
 * read them without the adapter instance.
 */
class MyMusicItemsAdapter(val countListener: selectedItemsCount, val openListener: selectedItemToOpen) :
    ListAdapter<Items, MyMusicItemsAdapter.ViewHolder>(ItemsDiffCallback()), Filterable {

    companion object myItemsLists {
        // The folder's whole list, and the part of it the filter shows.
        var itemsList: List<Items> = listOf()
        var itemsFilterList: List<Items> = listOf()
        val selectedList = mutableListOf<Items>()

        val selectedListIds: List<String>
            get() = selectedList.map { it.item_id }

        /**
         * A copy: later selection changes don't reach a list already handed out.
         */
        val selectedListItems: List<Items>
            get() = selectedList.toList()

        /**
         * Selects what the search shows, not the whole folder: with 40 items and 3 matching, it
         * returns 3.
         */
        fun selectAll(): Int {
            selectedList.clear()
            selectedList.addAll(itemsFilterList)
            return selectedList.size
        }

        fun unSelectAll() {
            selectedList.clear()
        }
    }

    /**
     * A new list shows in full and becomes what selectAll takes; an earlier search stays dropped
     * until the filter runs again.
     */
    override fun submitList(list: List<Items>?) {
        itemsList = list ?: listOf()
        itemsFilterList = itemsList
        super.submitList(list)
    }

    /**
     * Skips the override, so itemsList, the base each search filters, stays the whole folder.
     */
    private fun submitFilteredList(list: List<Items>) {
        itemsFilterList = list
        super.submitList(list)
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(constraint: CharSequence?): FilterResults {
                val text = constraint?.toString() ?: ""
                val results = FilterResults()
                // A null or empty text gives the whole list; otherwise a match anywhere in the
                // title or composer counts, ignoring case, so "bach" finds an item whose composer
                // is "Bach".
                results.values = if (text.isEmpty()) itemsList else itemsList.filter {
                    it.item_title.contains(text, ignoreCase = true) || it.item_author.contains(text, ignoreCase = true)
                }
                return results
            }

            @Suppress("UNCHECKED_CAST")
            override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
                // Falls back to the whole list when the results hold no list.
                submitFilteredList(results?.values as? List<Items> ?: itemsList)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(ListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(getItem(position), countListener, openListener)
    }

    class ViewHolder(val binding: ListItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: Items, countListener: selectedItemsCount, openListener: selectedItemToOpen) {
            binding.item = item
            val stars = listOf(binding.ratingStar1, binding.ratingStar2, binding.ratingStar3, binding.ratingStar4, binding.ratingStar5)
            // item_rating is the count of stars shown: 3 shows stars 1 to 3 and hides 4 and 5; 0
            // hides all.
            stars.forEachIndexed { index, star -> star.visibility = if (item.item_rating > index) View.VISIBLE else View.GONE }
            binding.interactiveMediaIcon.visibility = if (item.is_interactive == 1) View.VISIBLE else View.GONE
            binding.audioMediaIcon.visibility = if (item.item_has_mp3 > 0) View.VISIBLE else View.GONE
            binding.pdfMediaIcon.visibility = if (item.has_pdf > 0) View.VISIBLE else View.GONE
            binding.itemDownloaded.visibility = if (item.downloaded) View.VISIBLE else View.GONE
            // The checkboxes show only in edit mode.
            binding.itemCheckbox.visibility = if (editButtonClicked) View.VISIBLE else View.GONE
            // Set from the shared selection by id on each bind, as a recycled row would otherwise
            // show the last item's state.
            binding.itemCheckbox.isChecked = selectedList.any { it.item_id == item.item_id }
            binding.itemCheckbox.setOnClickListener {
                // The box has already toggled when this runs, so isChecked is the new state.
                if (binding.itemCheckbox.isChecked) selectedList.add(item)
                else selectedList.removeAll { it.item_id == item.item_id }
                countListener.getSelectionCount()
            }
            binding.itemContainer.setOnClickListener { openListener.getSelectedItem(item.item_id) }
            binding.executePendingBindings()
        }
    }
}

/**
 * Rows match by item_id and rebind only when Items' equals sees a change.
 */
class ItemsDiffCallback : DiffUtil.ItemCallback<Items>() {
    override fun areItemsTheSame(oldItem: Items, newItem: Items): Boolean {
        return oldItem.item_id == newItem.item_id
    }

    override fun areContentsTheSame(oldItem: Items, newItem: Items): Boolean {
        return oldItem == newItem
    }
}
