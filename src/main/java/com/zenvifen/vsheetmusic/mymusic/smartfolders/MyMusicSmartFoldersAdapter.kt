/*
 * Shows smart-folder drill-down rows in a RecyclerView. addHeaderAndSubmitList wraps each query
 * row in a SmartFolderDrilled on a background coroutine, then hands the list to ListAdapter on the
 * main thread, where SmartFoldersDiffCallback compares it with the list already shown. ViewHolder
 * shows rating rows as a row of stars and all other rows with their title.
 */
package com.zenvifen.vsheetmusic.mymusic.smartfolders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.zenvifen.vsheetmusic.databinding.ListDrillSmartFolderBinding
import com.zenvifen.vsheetmusic.fprintln
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MyMusicSmartFoldersAdapter(val clickListener: SmartFoldersDrillListener) :
    ListAdapter<SmartDataFolder, RecyclerView.ViewHolder>(SmartFoldersDiffCallback()) {
    /**
     * Background scope that builds row lists off the main thread; each call to
     * addHeaderAndSubmitList launches its own coroutine here.
     */
    private val adapterScope: CoroutineScope = CoroutineScope(Dispatchers.Default)


    fun addHeaderAndSubmitList(list: List<SmartFolderDrillSql>?) {

        adapterScope.launch {
            // A null list throws NullPointerException here, inside the launched coroutine rather
            // than in the caller.
            val sizeNo = list!!.size

            // The map lambda runs in list order, so a three-row list gets uids 1, 2 and 3.
            var iterator = 0L

            // Number the drilled folders sequentially, starting at 1
            val items = list.map { item ->
                iterator++
                SmartDataFolder.SmartFolderDrilled(SmartFolderDrill(
                    uid = iterator,
                    drill = item.drill,
                    itemCount = item.itemCount,
                    drillTitle = item.drillTitle,
                    origDrill = item.origDrill))
            }

            // submitList must be called on the main thread; ListAdapter then runs the diff on its
            // own background thread.
            withContext(Dispatchers.Main) {
                submitList(items)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ViewHolder -> {
                // The cast expects every item to be a SmartFolderDrilled; any other
                // SmartDataFolder type would throw ClassCastException.
                val drilledItem = getItem(position) as SmartDataFolder.SmartFolderDrilled
                holder.bind(clickListener, drilledItem.folder)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // There is only one view type, so viewType is not used.
        return ViewHolder.from(parent)
    }

    class ViewHolder private constructor(val binding: ListDrillSmartFolderBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(clickListener: SmartFoldersDrillListener, folder: SmartFolderDrill) {
            binding.smartFolderDrill = folder
            binding.clickListener = clickListener
            fprintln("folder.itemCountL: $folder")
            // A recycled holder may still show another row's stars, so all start hidden.
            listOf(binding.ratingStar1, binding.ratingStar2, binding.ratingStar3, binding.ratingStar4, binding.ratingStar5).forEach { it.visibility = View.GONE }
            // For rating rows, drill holds the star count as text, and toInt throws
            // NumberFormatException if it is not a number.
            if (folder.drillTitle == "Ratings") {
                binding.smartFolderDrillTitle.visibility = View.GONE
                // With drill "3", the first three checks pass, so stars 1 to 3 show and 4 and 5
                // stay hidden; 5 or more shows all five, and 0 or less shows none.
                if (folder.drill.toInt() > 0) binding.ratingStar1.visibility = View.VISIBLE
                if (folder.drill.toInt() > 1) binding.ratingStar2.visibility = View.VISIBLE
                if (folder.drill.toInt() > 2) binding.ratingStar3.visibility = View.VISIBLE
                if (folder.drill.toInt() > 3) binding.ratingStar4.visibility = View.VISIBLE
                if (folder.drill.toInt() > 4) binding.ratingStar5.visibility = View.VISIBLE
            } else {
                binding.smartFolderDrillTitle.visibility = View.VISIBLE
            }
            // Applies the binding values at once rather than on the next frame, so the row has its
            // content before RecyclerView measures it.
            binding.executePendingBindings()
        }

        companion object {
            fun from(parent: ViewGroup): ViewHolder {
                val layoutInflater = LayoutInflater.from(parent.context)
                // attachToRoot is false because RecyclerView adds the row itself; parent only
                // supplies the layout params.
                val binding = ListDrillSmartFolderBinding.inflate(layoutInflater, parent, false)
                return ViewHolder(binding)
            }
        }
    }
}
