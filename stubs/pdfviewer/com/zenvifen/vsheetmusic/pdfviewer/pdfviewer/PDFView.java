// Stand-in for a PDF renderer: the app's repackaged PDF view (package pdfviewer.pdfviewer) draws
// with a native library that runs on no JVM. Only the members the app calls are here. It takes the
// PDF's bytes, reads the page count and page sizes from the PDF itself (iText's PdfReader), keeps
// the current page, the offsets and the zoom, and draws each page as a plain white sheet with its
// number. Pages lie side by side, one view width (times the zoom) apart. It handles no touches: the
// app's DrawingLayout around it turns gestures into page turns, zoom and pan.
package com.zenvifen.vsheetmusic.pdfviewer.pdfviewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.SizeF;
import android.view.MotionEvent;
import android.view.View;

import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfReader;
import com.zenvifen.vsheetmusic.pdfviewer.pdfviewer.listener.OnLongPressListener;
import com.zenvifen.vsheetmusic.pdfviewer.pdfviewer.listener.OnTapListener;
import com.zenvifen.vsheetmusic.pdfviewer.pdfviewer.model.LinkTapEvent;
import com.zenvifen.vsheetmusic.pdfviewer.pdfviewer.util.FitPolicy;

public class PDFView extends View {
    public interface OnPageErrorListener { void onPageError(int page, Throwable t); }
    public interface OnPageChangeListener { void onPageChanged(int page, int pageCount); }
    public interface OnRenderListener { void onInitiallyRendered(int nbPages); }
    public interface OnDrawListener { void onLayerDrawn(Canvas canvas, float pageWidth, float pageHeight, int displayedPage); }
    public interface LinkHandler { void handleLinkEvent(LinkTapEvent event); }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Width and height of each page in PDF points. */
    private float[][] pageSizes = new float[0][];
    private int currentPage = 0;
    private float zoom = 1f;
    private float xOffset = 0f;
    private float yOffset = 0f;
    private FitPolicy fitPolicy = FitPolicy.WIDTH;
    private OnPageChangeListener onPageChange;
    private OnDrawListener onDraw;

    public PDFView(Context context, AttributeSet set) {
        super(context, set);
    }

    public Configurator fromBytes(byte[] bytes) {
        return new Configurator(bytes);
    }

    public float getCurrentXOffset() { return xOffset; }

    public float getCurrentYOffset() { return yOffset; }

    public float getZoom() { return zoom; }

    public float getMinZoom() { return 1f; }

    public float getMaxZoom() { return 3f; }

    /** The page's size in pixels at zoom 1, fitted to the view as the fit policy says. */
    public SizeF getPageSize(int page) {
        if (page < 0 || page >= pageSizes.length) return new SizeF(0, 0);
        float w = pageSizes[page][0], h = pageSizes[page][1];
        float scale = fitPolicy == FitPolicy.HEIGHT ? getHeight() / h
                : fitPolicy == FitPolicy.WIDTH ? getWidth() / w : Math.min(getWidth() / w, getHeight() / h);
        return new SizeF(w * scale, h * scale);
    }

    /** Shows the page (kept within the document) at the current zoom and tells the page listener. */
    public void jumpTo(int page) {
        currentPage = Math.max(0, Math.min(page, pageSizes.length - 1));
        xOffset = -currentPage * getWidth() * zoom;
        invalidate();
        if (onPageChange != null) onPageChange.onPageChanged(currentPage, pageSizes.length);
    }

    /**
     * Moves the document, kept within it as the library keeps it: horizontally within the pages,
     * vertically within the scaled page; what is shorter than the view stays centred (onDraw
     * centres a short page). Like the library, this tells no listener about a page change.
     */
    public void moveTo(float x, float y) {
        float slot = getWidth() * zoom, doc = slot * pageSizes.length;
        xOffset = doc < getWidth() ? (getWidth() - doc) / 2 : Math.max(Math.min(x, 0), getWidth() - doc);
        if (slot > 0) currentPage = Math.max(0, Math.min(Math.round(-xOffset / slot), pageSizes.length - 1));
        yOffset = Math.max(Math.min(y, 0), Math.min(0, getHeight() - getPageSize(currentPage).getHeight() * zoom));
        invalidate();
    }

    public void zoomTo(float zoom) {
        this.zoom = zoom;
        invalidate();
    }

    /** Multiplies the zoom by dzoom, keeping the pivot point where it is on the screen. */
    public void zoomCenteredRelativeTo(float dzoom, PointF pivot) {
        zoom *= dzoom;
        moveTo(xOffset * dzoom + pivot.x - pivot.x * dzoom, yOffset * dzoom + pivot.y - pivot.y * dzoom);
    }

    public void loadPages() {
        invalidate();
    }

    /** Takes every touch, so the DrawingLayout around it (which reads touches on their way) sees whole gestures. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        xOffset = -currentPage * w * zoom;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.LTGRAY);
        float slot = getWidth() * zoom;
        for (int i = 0; i < pageSizes.length; i++) {
            float left = xOffset + i * slot;
            if (left >= getWidth() || left + slot <= 0) continue;
            SizeF size = getPageSize(i);
            float w = size.getWidth() * zoom, h = size.getHeight() * zoom;
            float x = left + (slot - w) / 2, y = yOffset + Math.max(0, (getHeight() - h) / 2);
            paint.setColor(Color.WHITE);
            canvas.drawRect(x, y, x + w, y + h, paint);
            paint.setColor(Color.DKGRAY);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(40 * zoom);
            canvas.drawText("Page " + (i + 1) + " of " + pageSizes.length, x + w / 2, y + h / 2, paint);
            if (onDraw != null) onDraw.onLayerDrawn(canvas, w, h, i);
        }
    }

    public class Configurator {
        private final byte[] bytes;
        private int defaultPage = 0;
        private FitPolicy pageFitPolicy = FitPolicy.WIDTH;
        private OnPageErrorListener onPageError;
        private OnPageChangeListener onPageChange;
        private OnRenderListener onRender;
        private OnDrawListener onDraw;

        private Configurator(byte[] bytes) {
            this.bytes = bytes;
        }

        public Configurator password(String password) { return this; }

        public Configurator defaultPage(int page) { defaultPage = page; return this; }

        public Configurator enableSwipe(boolean enable) { return this; }

        public Configurator swipeHorizontal(boolean horizontal) { return this; }

        public Configurator enableDoubletap(boolean enable) { return this; }

        public Configurator pageSnap(boolean snap) { return this; }

        public Configurator autoSpacing(boolean autoSpacing) { return this; }

        public Configurator pageFling(boolean fling) { return this; }

        public Configurator onPageError(OnPageErrorListener listener) { onPageError = listener; return this; }

        public Configurator onPageChange(OnPageChangeListener listener) { onPageChange = listener; return this; }

        /** Kept only: taps come from the app's DrawingLayout. */
        public Configurator onTap(OnTapListener listener) { return this; }

        /** Kept only: long presses come from the app's DrawingLayout. */
        public Configurator onLongPress(OnLongPressListener listener) { return this; }

        public Configurator onRender(OnRenderListener listener) { onRender = listener; return this; }

        public Configurator onDraw(OnDrawListener listener) { onDraw = listener; return this; }

        /** Kept only: the placeholder pages hold no links. */
        public Configurator linkHandler(LinkHandler handler) { return this; }

        public Configurator pageFitPolicy(FitPolicy policy) { pageFitPolicy = policy; return this; }

        /**
         * Reads the pages, then (on the view's thread, once it is attached) shows the default page
         * and reports the page count to the render listener. A PDF that can't be read reports a
         * page error and shows nothing.
         */
        public void load() {
            try {
                PdfReader reader = new PdfReader(bytes);
                float[][] sizes = new float[reader.getNumberOfPages()][];
                for (int i = 0; i < sizes.length; i++) {
                    Rectangle r = reader.getPageSizeWithRotation(i + 1);
                    sizes[i] = new float[] {r.getWidth(), r.getHeight()};
                }
                reader.close();
                pageSizes = sizes;
            } catch (Exception e) {
                pageSizes = new float[0][];
                if (onPageError != null) onPageError.onPageError(0, e);
                return;
            }
            fitPolicy = pageFitPolicy;
            PDFView.this.onPageChange = onPageChange;
            PDFView.this.onDraw = onDraw;
            zoom = 1f;
            yOffset = 0f;
            post(() -> {
                jumpTo(defaultPage);
                if (onRender != null) onRender.onInitiallyRendered(pageSizes.length);
            });
        }
    }
}
