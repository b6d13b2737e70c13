/*
 * Shows a list of Folders rows in a RecyclerView and reports taps on them through a callback.
 * addSelectionItems replaces the whole list and redraws every row. onBindViewHolder fills each row
 * with the folder name and lays out the row for the folder with uid 100000 differently. Each
 * holder listens on its container and, when tapped, looks up the folder at its current adapter
 * position in folderList. It then hands that folder to the callback set through setOnClick.
 */
package com.zenvifen.vsheetmusic.mymusic.folders

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.zenvifen.vsheetmusic.R
import com.zenvifen.vsheetmusic.database.Folders

class MyMusicFoldersSelectionAdapter(val context: Context) : RecyclerView.Adapter<MyMusicFoldersSelectionAdapter.MyViewHolder>() {

    var callback: MyMusicFoldersSelectionAdapterCallback<Folders>? = null
    /**
     * -1 stands for no selected row, since adapter positions start at 0.
     */
    private var selectedItem = -1
    var folderList = mutableListOf<Folders>()

    fun addSelectionItems(selection: List<Folders>)
    {
        // The rows hold a new mutable copy, so later changes to the caller's list do not reach the
        // adapter.
        folderList = selection.toMutableList()
        // The whole list is replaced without computing what changed, so every row is rebound.
        notifyDataSetChanged()
    }

    fun selectedItem(position: Int)
    {
        selectedItem = position
        notifyItemChanged(position)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int)
    {
        // The position is within folderList because getItemCount reports folderList.size.
        val folder = folderList[position]
        holder.folderName.text = folder.folder_name

        //folder with uid 100000: no image, centered name
        if (folder.uid == 100000L)
        {
            holder.folderImage.visibility = View.GONE
            holder.folderName.gravity = Gravity.CENTER_HORIZONTAL
        }
        else
        {
            // A recycled holder may have shown that folder: the image and the start gravity return.
            holder.folderImage.visibility = View.VISIBLE
            holder.folderName.gravity = Gravity.START
        }
    }


    fun setOnClick(click: MyMusicFoldersSelectionAdapterCallback<Folders>)
    {
        callback = click
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder
    {
        // Passing the parent with attachToRoot false applies its layout params, and RecyclerView
        // attaches the row itself.
        val myView = LayoutInflater.from(parent.context).inflate(R.layout.list_folder_selection, parent, false)
        return MyViewHolder(myView)
    }

    override fun getItemCount(): Int
    {
        return folderList.size
    }

    inner class MyViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        var folderName: TextView = itemView.findViewById(R.id.folder_selection_title)
        var folderImage: ImageView = itemView.findViewById(R.id.folder_selection_image)
        var containerLayout: ConstraintLayout = itemView.findViewById(R.id.folder_selection_container)

        init {
            setClickListener(containerLayout)
        }

        private fun setClickListener(view: View)
        {
            // adapterPosition is NO_POSITION while a row is being removed or before a data change
            // is laid out, and the check keeps folderList from being indexed with it. A null
            // callback drops the tap.
            view.setOnClickListener { v -> if (adapterPosition != RecyclerView.NO_POSITION) callback?.onItemClick(v, adapterPosition, folderList[adapterPosition]) }
        }
    }
}
