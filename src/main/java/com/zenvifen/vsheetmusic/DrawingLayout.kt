/*
 * Turns touches over this layout's children into named gesture commands and zoom or pan values,
 * and posts them to shared holders. Each event reaching onInterceptTouchEvent goes to the scale
 * detector, then the two-finger scroll detector, then the tap and fling detector. The
 * viewerBtClicked, avoidFlinging and lockedZoom flags decide what gets posted. scaleStarted and
 * zoomRunning track one pinch, from the second finger down to the last finger up.
 */
package com.zenvifen.vsheetmusic

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector

import androidx.constraintlayout.widget.ConstraintLayout

class DrawingLayout : ConstraintLayout {
    /**
     * Set by onScale and cleared when the last finger lifts after a pinch; while it is true,
     * two-finger scrolling posts no pan.
     */
    private var scaleStarted = false

    //Detector for taps and flings, forwarded to the PDF viewer
    val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {

        // A set viewerBtClicked swallows this tap, and the flag is cleared either way, so it
        // blocks only one gesture.
        override fun onDoubleTap(e: MotionEvent): Boolean {
            if (!viewerBtClicked) {
                fprintln("Double tap??")
                pdfGesture.postValue("doubleTap")
            }
            viewerBtClicked = false
            return true
        }

        // Direction comes from the x of the down event and the last event: moving from x=800 to
        // x=200 is leftward and posts flingForward. Equal x posts nothing and leaves
        // viewerBtClicked set.
        override fun onFling(
            event1: MotionEvent,
            event2: MotionEvent,
            velocityX: Float,
            velocityY: Float
        ): Boolean {
            if (!avoidFlinging) {
                fprintln("Fling command received: $viewerBtClicked")
                if (event1.x > event2.x) {
                    if (!viewerBtClicked) {
                        fprintln("Fling forward")
                        pdfGesture.postValue("flingForward")
                    }
                    viewerBtClicked = false
                } else if (event1.x < event2.x) {
                    if (!viewerBtClicked) {
                        fprintln("Fling backwards")
                        pdfGesture.postValue("flingBackwards")
                    }
                    viewerBtClicked = false
                }
            }
            return true
        }

        override fun onSingleTapConfirmed(event: MotionEvent): Boolean {
            if (!viewerBtClicked && !avoidFlinging) {
                pdfGesture.postValue("singleTap")
            }
            viewerBtClicked = false
            return true
        }
    })

    val scaleListener: ScaleGestureDetector.SimpleOnScaleGestureListener =
        object : ScaleGestureDetector.SimpleOnScaleGestureListener() {

            // Returns true even when zoom is locked, so scaleFactor is the change since the
            // previous event; a finger span growing from 100 to 110 gives 1.1.
            override fun onScale(detector: ScaleGestureDetector): Boolean {
                val scaleFactor = detector.scaleFactor
                if (!lockedZoom) {
                    scaleStarted = true
                    with(zoomVals) {
                        factor = scaleFactor
                        focusX = detector.focusX
                        focusY = detector.focusY
                    }
                    zoomFactor.postValue(zoomVals)

                    invalidate()
                }
                return true
            }
        }


    val mScaleDetector = ScaleGestureDetector(context, scaleListener)

    private val mGestureListener =
        object : GestureDetector.SimpleOnGestureListener() {

            //Métodos chamados em sequencia conforme o usuário arrasta o dedo
            override fun onScroll(
                e1: MotionEvent,
                e2: MotionEvent,
                distanceX: Float,
                distanceY: Float
            ): Boolean {

                // Only two-finger drags pan, and only while no scale step has been seen in this
                // pinch. The posted point is the first pointer of e2.
                if (e2.pointerCount == 2) {

                    if (!scaleStarted && !lockedZoom) {
                        with(panVals) {
                            x = e2.x
                            y = e2.y
                        }
                        panFactor.postValue(panVals)
                    }
                }


                return true
            }
        }

    //Cria outro detector com as variáveis do escutador de arrasto
    val mGestureDetector = GestureDetector(context, mGestureListener)


    constructor(context: Context) : super(context) {
    }

    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : super(context, attrs) {
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
    }

    private var zoomRunning = false

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // The scale detector runs first, so an onScale from this event has already set
        // scaleStarted by the time onScroll checks it.
        mScaleDetector.onTouchEvent(ev)
        mGestureDetector.onTouchEvent(ev)

        // ACTION_POINTER_2_DOWN matches only a new pointer at index 1, and ACTION_UP only the last
        // finger lifting; that lift posts zoomDone and resets both flags.
        when {
            //A second finger touching the screen starts a zoom
            MotionEvent.ACTION_POINTER_2_DOWN == ev.action -> {
                zoomRunning = true
            }
            MotionEvent.ACTION_UP == ev.action && zoomRunning -> {
                zoomDone.postValue(true)
                zoomRunning = false
                scaleStarted = false
            }
        }


        gestureDetector.onTouchEvent(ev)

        // False never takes the touch stream, so child views still handle their touches.
        return false
    }


}
