/*
 * Draws one button into a given rectangle: a coloured fill, then either centred white text or a
 * centred icon. onDraw records the rectangle and the position it was drawn for. onClick hit-tests
 * touch coordinates against that record and reports the position to the listener. Until onDraw has
 * run at least once, onClick always returns false.
 */
package com.zenvifen.vsheetmusic

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat

class SwipeButtons(
    private val context: Context,
    private val text: String,
    private val textSize: Int,
    private val imageResId: Int,
    private val color: Int,
    private val listener: SwipeButtonsClickListener
) {
    /**
     * Both pos and clickRegion are overwritten on every draw, so clicks always match the most
     * recent draw.
     */
    private var pos: Int = 0
    private var clickRegion: RectF? = null
    private val resources: Resources = context.resources

    fun onClick(x: Float, y: Float): Boolean {
        if (clickRegion != null && clickRegion!!.contains(x, y)) {
            listener.onClick(pos)
            return true
        }
        return false
    }

    fun onDraw(c: Canvas, rectF: RectF, pos: Int) {
        // textSize is passed through toPx before it is used as the Paint text size.
        val textSizeX = toPx(textSize).toFloat()
        val paint = Paint()

        //Draw background

        paint.color = color
        c.drawRect(rectF,paint)

        //Draw text
        paint.color = Color.WHITE
        paint.textSize = textSizeX

        val rect = Rect()
        val cHeight = rectF.height()
        val cWidth = rectF.width()
        paint.textAlign = Paint.Align.LEFT

        paint.getTextBounds(text, 0, text.length, rect)

        // An imageResId of 0 means no icon, so the text is drawn. Otherwise only the icon is drawn
        // and the text is skipped.
        if (imageResId == 0) {
            val x = cWidth/2.toFloat() - rect.width()/2.toFloat() - rect.left
            // This is the baseline y. Example: with a height of 100, bounds height 30 and bounds
            // bottom 2, y = 50 + 15 - 2 = 63.
            val y = cHeight/2.toFloat() + rect.height()/2.toFloat() - rect.bottom
            c.drawText(text, rectF.left + x, rectF.top + y, paint)
        } else {
            val d = ContextCompat.getDrawable(context, imageResId)
            val b = drawableToBitmap(d!!)

            // The bitmap is drawn from its top-left corner, so half its size is taken off the
            // centre.
            val x = (rectF.left + rectF.right) / 2 - b.width / 2
            val y = (rectF.top + rectF.bottom) / 2 - b.height / 2

            c.drawBitmap(b, x.toFloat(), y.toFloat(), paint)
        }
        clickRegion = rectF
        this.pos = pos
    }

    /**
     * A BitmapDrawable's own bitmap is returned as is. Any other drawable is rendered at its
     * intrinsic size, and createBitmap throws if that width or height is not positive.
     */
    private fun drawableToBitmap(d: Drawable): Bitmap {
        if (d is BitmapDrawable) {
            return d.bitmap
        }

        val bitmap =
            Bitmap.createBitmap(d.intrinsicWidth, d.intrinsicHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        d.setBounds(0, 0, canvas.width, canvas.height)
        d.draw(canvas)

        return bitmap
    }
}
