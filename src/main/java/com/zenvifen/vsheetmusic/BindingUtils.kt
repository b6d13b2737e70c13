/*
 * Binding adapters let layouts bind library items, folders and smart-folder drills to text and
 * images. Each text adapter does nothing when its argument is null, so the view keeps whatever
 * text it had before. bindImage chooses among three sources: a URL that already contains pngs, a
 * cached copy under filesDir/documents/pngs, or the remote image with its scheme switched to
 * https. It then hands that source to Glide, which loads it into the ImageView.
 */
package com.zenvifen.vsheetmusic

import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.BindingAdapter
import com.bumptech.glide.Glide
import com.zenvifen.vsheetmusic.database.Folders
import com.zenvifen.vsheetmusic.database.Items
import com.zenvifen.vsheetmusic.mymusic.folders.SmartFolder
import com.zenvifen.vsheetmusic.mymusic.smartfolders.SmartFolderDrill
import java.io.File
import java.net.URI

@BindingAdapter("itemComposer")
fun TextView.setItemComposer(item: Items?) {
    item?.let {
        text = it.item_author
    }
}

@BindingAdapter("itemTitle")
fun TextView.setItemTitle(item: Items?) {
    item?.let {
        text = it.item_title
    }
}

@BindingAdapter("itemInstruments")
fun TextView.setItemInstruments(item: Items?) {
    item?.let {
        text = "Instruments: " + item.item_instruments
    }
}

@BindingAdapter("itemSkillLevel")
fun TextView.setItemSkillLevel(item: Items?) {
    item?.let {
        // An empty skill clears the text so that no bare label shows. Any other value, even one
        // made only of spaces, is shown after the label.
        if (item.item_skill != "") {
            text = "Skill Level: " + it.item_skill
        } else {
            text = ""
        }
    }
}

@BindingAdapter("itemTotalPages")
fun TextView.setItemTotalPages(item: Items?) {
    item?.let {
        // For example, an item with 12 pages shows "12 total pages".
        text = it.item_tot_pages.toString() + " total pages"
    }
}

@BindingAdapter("imageUrl")
fun bindImage(imgView: ImageView, imgUrl: String?) {
    imgUrl?.let {
        // A URL containing pngs anywhere is loaded exactly as given, with no cache lookup and no
        // scheme change.
        if (imgUrl.contains("pngs")) Glide.with(imgView.context).load(imgUrl).into(imgView)
        else {
            // Prefer a locally cached PNG; otherwise load the remote image over https
            val sdPathDir = "${imgView.context?.filesDir?.absolutePath}/documents/pngs/"
            // The cache file is named by the last segment of the URL path: a path of /a/score.png
            // gives filesDir/documents/pngs/score.png. java.net.URI throws URISyntaxException on a
            // malformed string, so imgUrl must be a valid URI here.
            val filePNG = sdPathDir + URI(imgUrl).path.substring(URI(imgUrl).path.lastIndexOf('/') + 1)

            val file = File(filePNG)
            if (file.exists()) Glide.with(imgView.context).load(filePNG).into(imgView)
            else {
                val uri = Uri.parse(imgUrl)
                // Only the scheme changes, so an http URL with the path /a/score.png is fetched
                // from the same host and path over https.
                val httpsUrl: Uri = uri.buildUpon()
                    .scheme("https")
                    .build()
                Glide.with(imgView.context).load(httpsUrl).into(imgView)
            }
        }
    }
}

@BindingAdapter("folderName")
fun TextView.setFolderTitle(folder: Folders?) {
    folder?.let {
        text = folder.folder_name
    }
}

@BindingAdapter("smartFolderName")
fun TextView.setSmartFolderTitle(folder: SmartFolder?) {
    folder?.let {
        text = folder.smart_folder_name
    }
}

@BindingAdapter("composer")
fun TextView.setSmartFolderDrillComposer(folder: SmartFolderDrill?) {
    folder?.let {
        text = folder.drill
    }
}

@BindingAdapter("itemCount")
fun TextView.setSmartFolderDrillItemCount(folder: SmartFolderDrill?) {
    folder?.let {
        text = it.itemCount.toString()
    }
}

/**
 * Lets a layout attach a View.OnTouchListener to a ConstraintLayout through the app:onTouch
 * attribute.
 */
@BindingAdapter("app:onTouch")
fun setXMLTouchListener(layout: ConstraintLayout, listener: View.OnTouchListener) {
    layout.setOnTouchListener(listener)
}
