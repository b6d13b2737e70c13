/*
 * Process-wide mutable pan values x and y, both starting at zero.
 */
package com.zenvifen.vsheetmusic

object panVals {
    var x = 0.toFloat()
    var y = 0.toFloat()
}
