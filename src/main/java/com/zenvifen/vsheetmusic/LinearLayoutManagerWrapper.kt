/*
 * Plain LinearLayoutManager subclass; it only passes the context through.
 */
package com.zenvifen.vsheetmusic

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

class LinearLayoutManagerWrapper(context: Context) : LinearLayoutManager(context)
