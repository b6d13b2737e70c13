/*
 * Passes the size of MyMusicItemsAdapter.selectedList to the constructor's callback on each
 * getSelectionCount call.
 */
package com.zenvifen.vsheetmusic.mymusic.items

import com.zenvifen.vsheetmusic.fprintln

class selectedItemsCount(val selectionCount: (countNo: Int) -> Unit) {
    fun getSelectionCount(){
        fprintln("Selected size: ${MyMusicItemsAdapter.selectedList.size}")
        selectionCount(MyMusicItemsAdapter.selectedList.size)
    }
}
