/*
 * Provides a RelativeLayout that treats a short, quick touch as a click and hands drags on to
 * parentView. Once movement passes touchSlop, the event is rewritten as a DOWN and sent to
 * parentView, and the intercepting flag is set. While the flag is set, dispatchTouchEvent returns
 * false for every event, until a later DOWN clears it.
 */
package com.torsalor.gallery.hdgallery.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.RelativeLayout

class InstantItemSwitch(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs) {
    private var downTime: Long = 0
    private var downX = 0f
    private var downY = 0f
    private var intercepting = false
    private val touchSlop: Float

    var parentView: ViewGroup? = null

    init {
        // The slop is 8 dp converted to pixels; for example, a density of 2 gives 16 px.
        this.touchSlop = 8 * context.resources.displayMetrics.density
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (this.intercepting) {
            // The DOWN that clears the flag still returns false, so this view only receives events
            // again from the gesture after it.
            if (ev.actionMasked == MotionEvent.ACTION_DOWN) {
                this.intercepting = false
            }
            return false
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (this.intercepting) {
            return false
        }
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
                this.downTime = System.currentTimeMillis()
            }
            MotionEvent.ACTION_UP -> {
                // A click needs movement under 100 px on each axis and a press shorter than 150
                // ms.
                if (Math.abs(this.downX - event.x) < 100.0f && Math.abs(this.downY - event.y) < 100.0f && System.currentTimeMillis() - this.downTime < 150) {
                    performClick()
                }
            }
            MotionEvent.ACTION_MOVE -> {
                if (this.intercepting) {
                    return false
                }
                val dx = downX - event.x
                val dy = downY - event.y
                // Once the finger moves past the slop, the gesture is handed over to the parent view
                if (Math.abs(dx) > this.touchSlop || Math.abs(dy) > this.touchSlop) {
                    if (!this.intercepting) {
                        // The event is changed in place: its action becomes DOWN, x becomes the
                        // raw screen x, and y keeps its local value before it goes to parentView.
                        event.action = MotionEvent.ACTION_DOWN
                        event.setLocation(event.rawX, event.y)
                        this.parentView?.dispatchTouchEvent(event)
                    }
                    this.intercepting = true
                    this.parentView?.dispatchTouchEvent(event)
                    return false
                }
            }
        }
        // Returning true keeps the rest of the gesture coming here, so the MOVE and UP checks
        // above can run.
        return true
    }
}
