/*
 * Adds swipe-to-reveal buttons to the rows of a RecyclerView, which swipe left only. While a row
 * is dragged, onChildDraw builds that row's buttons once through the subclass's
 * instantiateMySwipe, caches them in buttonBuffer and draws them in the uncovered strip. When a
 * swipe completes, onSwiped makes that row the open one and takes its cached buttons as
 * buttonList. A touch listener on the RecyclerView sends touches inside the open row to the
 * gesture detector and treats any other touch as closing the row, which is done by queuing
 * positions in removerQueue for recoverSwipeItem to redraw.
 */
package com.zenvifen.vsheetmusic

import android.content.Context
import android.graphics.Canvas
import android.graphics.Point
import android.graphics.Rect
import android.graphics.RectF
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.zenvifen.vsheetmusic.mymusic.SharedViewModel
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedList

/**
 * Subclasses supply each row's buttons through instantiateMySwipe; buttonWidth scales both the
 * swipe threshold and the drawn offset.
 */
abstract class MySwipeHelper(context: Context, private val recyclerView: RecyclerView,
                             internal var buttonWidth: Int, sharedViewModel: SharedViewModel
):
    ItemTouchHelper.SimpleCallback(0,  ItemTouchHelper.LEFT) {

    /**
     * Adapter position of the row left open, or -1 when none is; the touch listener ignores every
     * touch while it is negative.
     */
    var swipePosition: Int = -1
    /**
     * Returned by getSwipeThreshold; onSwiped recomputes it from the open row's button count.
     */
    var swipeThreshold = 0.5f
    /**
     * Buttons of the open row, the ones a single tap is tested against; onSwiped replaces or
     * empties it.
     */
    private var buttonList: MutableList<SwipeButtons>? = ArrayList()
    lateinit var gestureDetector: GestureDetector
    lateinit var removerQueue: LinkedList<Int>
    /**
     * Buttons built during drawing, keyed by adapter position, so a row's buttons are built once
     * and not on every frame, until onSwiped empties the map.
     */
    val buttonBuffer: MutableMap<Int, MutableList<SwipeButtons>> = HashMap()
    private val gestureListener = object: GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            val iterator = buttonList!!.iterator()
            var button: SwipeButtons
            while (iterator.hasNext()) {
                button = iterator.next()
                // Buttons are tried in list order and the first whose onClick returns true ends
                // the search, so at most one button handles a tap.
                if ( button.onClick(e.x, e.y)) {
                    break
                }
            }
            return true
        }
    }
    /**
     * Both returns give false, so the RecyclerView still handles each touch itself; the listener
     * only watches touches while a row is open.
     */
    private val onTouchListener = View.OnTouchListener { _, e ->
        if(swipePosition < 0 ) return@OnTouchListener false
        val rawY = e.rawY.toInt()
        updateLocationMainActivity.postValue(true)
        // Convert the raw screen y coordinate into the main activity's coordinates
        val y = if (locationMainActivity[1] > 0) rawY - locationMainActivity[1] else rawY
        val point = Point(e.rawX.toInt(), y)

        // An open row scrolled off screen has no view holder: its empty rect counts as outside.
        val swipeViewHolder = recyclerView.findViewHolderForAdapterPosition(swipePosition)
        val swipeItemView = swipeViewHolder?.itemView
        val swipeRect = Rect()
        swipeItemView?.getGlobalVisibleRect(swipeRect)

        if(e.action == MotionEvent.ACTION_DOWN || e.action == MotionEvent.ACTION_MOVE || e.action == MotionEvent.ACTION_UP) {
            // Only the vertical band of the open row is tested, so a touch anywhere across its
            // height goes to the gesture detector.
            if(swipeRect.top < point.y && swipeRect.bottom > point.y) {
                gestureDetector.onTouchEvent(e)}
            else {
                // A touch outside closes the row: its position is queued and swipePosition reset
                // before recoverSwipeItem redraws it, so later touches are ignored until the next
                // swipe.
                removerQueue.add(swipePosition)
                swipePosition = -1
                recoverSwipeItem()
            }    }
        false
    }

    /**
     * The property initialisers above run first, so gestureListener and onTouchListener exist
     * here; removerQueue is set before attachSwipe, since the swipe callbacks add to it.
     */
    init {
        this.gestureDetector = GestureDetector(context, gestureListener)
        recyclerView.setOnTouchListener(onTouchListener)
        removerQueue = IntLinkedList()
        attachSwipe()
    }

    @Synchronized
    fun recoverSwipeItem() {
        // Drains the queue, asking the adapter to rebind each queued row, which redraws it closed.
        // A queued -1 is dropped: for example, the first swipe of row 3 queues -1 and nothing is
        // redrawn.
        while(!removerQueue.isEmpty()) {
            val pos = removerQueue.poll()!!
            if( pos > -1) {
                recyclerView.adapter!!.notifyItemChanged(pos)
            }

        }
    }

    /**
     * Queue type used for removerQueue; this class calls only add, poll and isEmpty on it.
     */
    class IntLinkedList: LinkedList<Int>() {
        override fun add(element: Int): Boolean {
            return if (contains(element)) false else super.add(element)
        }
        override fun contains(element: Int): Boolean {
            return false
        }
        override val size: Int
            get() = super.size
        public override fun remove(element: Int): Boolean {
            return false
        }
        override fun indexOf(element: Int): Int {
            return element
        }
        override fun lastIndexOf(element: Int): Int {
            return element
        }
        public override fun removeAt(index: Int): Int {
            return super.removeAt(index)
        }

    }
    private fun attachSwipe() {
        val itemTouchHelper = ItemTouchHelper(this)
        itemTouchHelper.attachToRecyclerView(recyclerView)
    }

    /**
     * Drag directions are 0 in the constructor, so no move is accepted.
     */
    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        return false
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        val pos = viewHolder.adapterPosition
        // Switching to another row queues the previously open one so recoverSwipeItem closes it;
        // swiping the same row again queues nothing.
        if(swipePosition != pos)
            removerQueue.add(swipePosition)
        swipePosition = pos
        if(buttonBuffer.containsKey(swipePosition)) {
            buttonList = buttonBuffer[swipePosition]
            } else {
                buttonList!!.clear()
            }
        // Emptying the cache makes onChildDraw build fresh buttons on the next swipe; buttonList
        // keeps its own reference to the list taken above.
        buttonBuffer.clear()
        // A fraction of the row's width, as getSwipeThreshold returns it: for example, 3 buttons of
        // width 200 on a 1200 wide row give 0.5*3*200/1200 = 0.25. A row without buttons keeps
        // the default half.
        swipeThreshold = if (buttonList!!.isEmpty()) 0.5f else 0.5f*buttonList!!.size*buttonWidth/viewHolder.itemView.width
        recoverSwipeItem()
    }

    override fun getSwipeThreshold(viewHolder: RecyclerView.ViewHolder): Float {
        return swipeThreshold
    }

    /**
     * A tenth of the default escape velocity lets slower flings complete a swipe.
     */
    override fun getSwipeEscapeVelocity(defaultValue: Float): Float {
        return 0.1f*defaultValue
    }

    /**
     * Raises the cap ItemTouchHelper puts on the pointer velocity it computes to five times the
     * default.
     */
    override fun getSwipeVelocityThreshold(defaultValue: Float): Float {
        return 5.0f*defaultValue
    }

    override fun onChildDraw(
        c: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        val pos = viewHolder.adapterPosition
        val itemView = viewHolder.itemView
        var dXr = dX
        // A row with no adapter position sets swipePosition to that negative value and is not
        // drawn, since super.onChildDraw is skipped.
        if (pos < 0) {
            swipePosition = pos
            return
        }
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            if (dX < 0) {
                var buffer: MutableList<SwipeButtons> = ArrayList()

                // Builds the row's buttons only on its first frame; later frames reuse the cached
                // list.
                if(!buttonBuffer.containsKey(pos)) {
                    instantiateMySwipe(viewHolder, buffer)
                    buttonBuffer[pos] = buffer
                    } else {
                        buffer = buttonBuffer[pos]!!
                    }

                // The finger's offset is scaled by the buttons' total width over twice the row's
                // width: dX -600 with 3 buttons of width 200 on a 1200 wide row gives
                // -600*3*200/1200/2 = -150. It then goes through toPx and is used both for the
                // buttons and for super.onChildDraw, which moves the row.
                val swipeRatio = dXr * buffer.size*buttonWidth/itemView.width/2

                dXr = toPx(swipeRatio.toInt()).toFloat()

                drawButton(c, itemView, buffer, pos, dXr)
            }
        }
        super.onChildDraw(c, recyclerView, viewHolder, dXr, dY, actionState, isCurrentlyActive)
    }
    private fun drawButton(
        canvas: Canvas,
        itemView: View,
        buffer: List<SwipeButtons>,
        pos: Int,
        dX: Float
    ) {
        // Lays the buttons out from the row's right edge leftwards, each an equal share of the
        // revealed width: with dX -300 and 3 buttons each is 100 wide, the first in the list
        // spanning right-100 to right. Each gets the row's full height and its adapter position.
        var buttonRight = itemView.right.toFloat()
        val x = -1 * dX / buffer.size.toFloat()
        buffer.forEach{ buttons ->
            val buttonLeft = buttonRight - x
            buttons.onDraw(
                canvas,
                RectF(
                    buttonLeft,
                    itemView.top.toFloat(),
                    buttonRight,
                    itemView.bottom.toFloat()
                ),
                pos
            )
            buttonRight = buttonLeft
        }
    }

    abstract fun instantiateMySwipe(
        viewHolder: RecyclerView.ViewHolder,
        buffer: MutableList<SwipeButtons>)
}
