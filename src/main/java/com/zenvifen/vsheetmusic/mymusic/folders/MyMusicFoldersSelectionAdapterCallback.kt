package com.zenvifen.vsheetmusic.mymusic.folders

import android.view.View

/**
 * Declared `in T` so a callback for a supertype of the item type can be passed.
 */
interface MyMusicFoldersSelectionAdapterCallback<in T>
{
    fun onItemClick(view: View, position: Int, item: T)
}
