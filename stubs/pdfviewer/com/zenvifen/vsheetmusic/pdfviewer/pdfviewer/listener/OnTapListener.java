// Stand-in for the PDF renderer's tap listener (package pdfviewer.pdfviewer): only what the app calls.
package com.zenvifen.vsheetmusic.pdfviewer.pdfviewer.listener;

import android.view.MotionEvent;

public interface OnTapListener {
    boolean onTap(MotionEvent e);
}
