package com.zenvifen.vsheetmusic

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/**
 * A WebView that reports its scroll position, so the membership page can tell whether it is
 * scrolled down.
 */
class ObservableWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : WebView(context, attrs) {

    interface OnScrollChangeListener {
        fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int)
    }

    private var onScrollChangedCallback: OnScrollChangeListener? = null

    fun setOnScrollChangedCallback(callback: OnScrollChangeListener?) {
        onScrollChangedCallback = callback
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        onScrollChangedCallback?.onScrollChanged(l, t, oldl, oldt)
    }
}
