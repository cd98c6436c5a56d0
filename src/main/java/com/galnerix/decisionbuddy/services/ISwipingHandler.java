/*
 * Callbacks that SwipingGestureDetector invokes when it recognises a leftward or rightward fling.
 */
package com.galnerix.decisionbuddy.services;

public interface ISwipingHandler {
    void SwipeLeft();
    void SwipeRight();
}
