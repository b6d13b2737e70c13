// Stand-in for the PDF renderer's long-press listener (package pdfviewer.pdfviewer): only what the app calls.
package com.zenvifen.vsheetmusic.pdfviewer.pdfviewer.listener;

import android.view.MotionEvent;

public interface OnLongPressListener {
    void onLongPress(MotionEvent e);
}
