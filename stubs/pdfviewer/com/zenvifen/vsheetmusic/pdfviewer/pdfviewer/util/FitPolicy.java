// Stand-in for the PDF renderer's fit policy (package pdfviewer.pdfviewer): how a page fits the view.
package com.zenvifen.vsheetmusic.pdfviewer.pdfviewer.util;

public enum FitPolicy {
    WIDTH, HEIGHT, BOTH
}
