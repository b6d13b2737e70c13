/*
 * Process-wide screen edges in pixels; the warning dialog reads right and bottom.
 */
package com.zenvifen.vsheetmusic

object screenDimensions {
    var top = 0
    var left = 0
    var bottom = 0
    var right = 0
}
