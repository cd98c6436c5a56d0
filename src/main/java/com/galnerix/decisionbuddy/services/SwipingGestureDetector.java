/*
 * Turns fling gestures into left or right swipe callbacks on the ISwipingHandler passed to the
 * constructor. A GestureDetector must deliver its events to this listener. onFling then drops
 * flings that are mostly vertical, too short or too slow.
 */
package com.galnerix.decisionbuddy.services;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class SwipingGestureDetector extends GestureDetector.SimpleOnGestureListener {

    private static final int SWIPE_MIN_DISTANCE = 120;
    private static final int SWIPE_MAX_OFF_PATH = 250;
    private static final int SWIPE_THRESHOLD_VELOCITY = 200;
    private ISwipingHandler swipingHandler;

    public SwipingGestureDetector(ISwipingHandler handler) {
        this.swipingHandler = handler;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        try {
            // Flings that drift more than 250 pixels vertically are rejected before either
            // horizontal test runs.
            if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
                return false;

            // For example, x moving from 300 to 100 is 200 leftward, which is above 120, so with
            // horizontal speed over 200 it counts as a left swipe.
            if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                swipingHandler.SwipeLeft();
            }
            else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                swipingHandler.SwipeRight();
            }
        }
        catch (Exception e) {
            // nothing
        }
        // Returning false leaves the fling unconsumed, even after a handler was called.
        return false;
    }

}
