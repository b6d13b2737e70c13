/*
 * Callback that SwipeButtons calls with the position recorded at its last draw.
 */
package com.zenvifen.vsheetmusic

interface SwipeButtonsClickListener {
    fun onClick(pos: Int)
}
