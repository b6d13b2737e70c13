/*
 * Process-wide zoom factor and focus point, all starting at zero.
 */
package com.zenvifen.vsheetmusic

object zoomVals {
    var factor = 0f
    var focusX = 0f
    var focusY = 0f
}
