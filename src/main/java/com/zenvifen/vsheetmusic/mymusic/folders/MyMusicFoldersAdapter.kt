/*
 * Feeds a RecyclerView with a mixed list: a header, the user's folders, a create-new-folder row, a
 * second header and fixed smart browsing rows. addHeaderAndSubmitList builds the rows on a
 * background dispatcher and hands them to ListAdapter on Main, which diffs them with
 * FoldersDiffCallback. getItemViewType maps each DataFolder kind to a view-type constant,
 * onCreateViewHolder inflates the holder for that constant, and onBindViewHolder casts the item
 * back to the kind its holder implies. The smart browsing rows come from sbList through
 * getAllSmartFolders, so both read the same fixed names.
 */
package com.zenvifen.vsheetmusic.mymusic.folders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.zenvifen.vsheetmusic.R
import com.zenvifen.vsheetmusic.database.Folders
import com.zenvifen.vsheetmusic.databinding.CreateNewFolderBinding
import com.zenvifen.vsheetmusic.databinding.ListFolderBinding
import com.zenvifen.vsheetmusic.databinding.ListSmartFolderBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MyMusicFoldersAdapter(val clickListener: FoldersListener, val sfClickListener: SmartFoldersListener,
                            val cnfClickListener: CreateNewFolderListener) : ListAdapter<DataFolder,
        RecyclerView.ViewHolder>(FoldersDiffCallback()) {

    /**
     * Runs list assembly on Dispatchers.Default so mapping folders to rows stays off the UI
     * thread.
     */
    private val adapterScope = CoroutineScope(Dispatchers.Default)

    fun addHeaderAndSubmitList(list: List<Folders>?) {
        adapterScope.launch {
            // The folder count is carried in the second header row, so three folders give
            // SbHeader(3), and a null list gives 0.
            val folderCount = list?.size?.toLong() ?: 0L
            val allSmartFolders = getAllSmartFolders()
            // Starts at -1 because it is pre-incremented: the first smart row reads index 0 and
            // the seventh reads index 6, matching allSmartFolders, which is built from the same
            // sbList.
            var smIndex = -1
            val itemList = when (list) {
                // With no folder list, only the first header is shown, without the create row, the
                // second header or any smart rows.
                null -> listOf(DataFolder.MfHeader)
                else -> listOf(DataFolder.MfHeader) + list.map { DataFolder.VsmFolder(it) } +
                    listOf(DataFolder.CreateNewFolder) + listOf(DataFolder.SbHeader(folderCount)) +
                    sbList.map { DataFolder.SmartBrowsing(allSmartFolders[++smIndex]) }
            }
            // submitList is called back on Main because the adapter's list is handed over from the
            // UI thread.
            withContext(Dispatchers.Main) { submitList(itemList) }
        }
    }

        /**
         * Header holders fall through without binding because their text is fixed when they are
         * inflated. Each cast is safe only while getItemViewType and onCreateViewHolder keep
         * pairing the same item kind with the same holder class.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ViewHolder -> {
                val folderItem = getItem(position) as DataFolder.VsmFolder
                holder.bind(clickListener, folderItem.folder)
            }
            is CreateNewFolderViewHolder -> { holder.bind(cnfClickListener) }
            is SfViewHolder -> {
                val folderItem = getItem(position) as DataFolder.SmartBrowsing
                holder.bind(sfClickListener, folderItem.smFolder)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when(viewType) {
            // The second argument picks the header text: 1 keeps the layout's own text, and 2
            // replaces it with the smart browsing title.
            ITEM_VIEW_TYPE_MF_HEADER -> HeaderViewHolder.from(parent, 1)
            ITEM_VIEW_TYPE_ITEM -> ViewHolder.from(parent)
            ITEM_VIEW_TYPE_CREATE_NEW_FOLDER -> CreateNewFolderViewHolder.from(parent)
            ITEM_VIEW_TYPE_SB_HEADER -> HeaderViewHolder.from(parent, 2)
            ITEM_VIEW_TYPE_SMART_BROWSING_ITEM -> SfViewHolder.from(parent)
            else -> throw ClassCastException("Unknown viewType $viewType")
        }
    }

    /**
     * A when used as a value with no else branch compiles only if it covers every DataFolder kind,
     * so a new kind must get its own constant here.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is DataFolder.MfHeader -> ITEM_VIEW_TYPE_MF_HEADER
            is DataFolder.VsmFolder -> ITEM_VIEW_TYPE_ITEM
            is DataFolder.CreateNewFolder -> ITEM_VIEW_TYPE_CREATE_NEW_FOLDER
            is DataFolder.SbHeader -> ITEM_VIEW_TYPE_SB_HEADER
            is DataFolder.SmartBrowsing -> ITEM_VIEW_TYPE_SMART_BROWSING_ITEM
        }
    }

    class HeaderViewHolder(view: View): RecyclerView.ViewHolder(view) {
        companion object {
            fun from(parent: ViewGroup, headerNo: Int): HeaderViewHolder {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.header, parent, false)
                // Only header 2 changes the text. Any other number leaves whatever R.layout.header
                // defines.
                if (headerNo == 2) { view.findViewById<TextView>(R.id.text).text = "SMART BROWSING" }
                return HeaderViewHolder(view)
            }
        }
    }

    class CreateNewFolderViewHolder private constructor(val binding: CreateNewFolderBinding):
            RecyclerView.ViewHolder(binding.root) {
        fun bind(cnfClickListener: CreateNewFolderListener) {
            // executePendingBindings applies the new values at once, so the row has its final
            // content before it is measured.
            binding.cnfClickListener = cnfClickListener
            binding.executePendingBindings()
        }

        companion object {
            fun from(parent: ViewGroup): CreateNewFolderViewHolder {
                val layoutInflater = LayoutInflater.from(parent.context)
                val binding = CreateNewFolderBinding.inflate(layoutInflater, parent, false)
                return CreateNewFolderViewHolder(binding)
            }
        }
    }

    class ViewHolder private constructor(val binding: ListFolderBinding):
        RecyclerView.ViewHolder(binding.root) {
        fun bind(clickListener: FoldersListener, folder: Folders) {
            binding.folder = folder
            binding.clickListener = clickListener
            // Both branches set the visibility because holders are recycled. A folder with
            // items_count 0 must hide a chevron left over from a previous row.
            if(folder.items_count > 0) binding.folderChevron.visibility = View.VISIBLE
            else binding.folderChevron.visibility = View.GONE
            binding.executePendingBindings()
        }

        companion object {
            fun from(parent: ViewGroup): ViewHolder {
                val layoutInflater = LayoutInflater.from(parent.context)
                val binding = ListFolderBinding.inflate(layoutInflater, parent, false)
                return ViewHolder(binding)
            }
        }
    }

    class SfViewHolder private constructor(val binding: ListSmartFolderBinding):
        RecyclerView.ViewHolder(binding.root) {
        fun bind(sfClickListener: SmartFoldersListener, folder: SmartFolder) {
            binding.smartFolder = folder
            binding.sfClickListener = sfClickListener
            binding.executePendingBindings()
        }

        companion object {
            fun from(parent: ViewGroup): SfViewHolder {
                val layoutInflater = LayoutInflater.from(parent.context)
                val binding = ListSmartFolderBinding.inflate(layoutInflater, parent, false)
                return SfViewHolder(binding)
            }
        }
    }
}

/**
 * The order here fixes both the row order and each smart folder's id.
 */
val sbList = listOf("Composers", "Genres", "Instruments", "Publication Dates", "Ratings",
    "Skill Levels", "Titles")

/**
 * Ids come from list positions, so "Composers" gets 0 and "Titles" gets 6.
 */
fun getAllSmartFolders(): List<SmartFolder> {
    val smartFolders = mutableListOf<SmartFolder>()
    sbList.forEachIndexed { index, name -> smartFolders.add(SmartFolder(index.toLong(), name)) }
    return smartFolders
}

/**
 * The view types must stay distinct, because onCreateViewHolder chooses the holder from this value
 * alone.
 */
internal const val ITEM_VIEW_TYPE_MF_HEADER = 0
internal const val ITEM_VIEW_TYPE_ITEM = 1
internal const val ITEM_VIEW_TYPE_SB_HEADER = 2
internal const val ITEM_VIEW_TYPE_CREATE_NEW_FOLDER = 3
internal const val ITEM_VIEW_TYPE_SMART_BROWSING_ITEM = 4
