// Stand-in for the PDF renderer's math helpers (package pdfviewer.pdfviewer): only what the app calls.
package com.zenvifen.vsheetmusic.pdfviewer.pdfviewer.util;

public class MathUtils {
    /** The largest whole number not above value, e.g. 2.7 gives 2 and -0.5 gives -1. */
    public static int floor(float value) {
        return (int) Math.floor(value);
    }
}
