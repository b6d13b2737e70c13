package com.zenvifen.vsheetmusic.mymusic.folders

import android.view.View

/**
 * Declared `in T` so a callback for a supertype of the item type can be passed. An abstract class,
 * as its callers construct it with ().
 */
abstract class MyMusicFoldersSelectionAdapterCallback<in T>
{
    abstract fun onItemClick(view: View, position: Int, item: T)
}
