package com.example.hyfisheyepano;

/**
 * Part of the stand-in for the vendor's GL fisheye renderer: a swipe over the view.
 */
public interface OnSwipeListener {

    /** Which way the finger went. */
    enum Direction {
        Left,
        Right,
        Up,
        Down
    }

    void onSwipe(Direction direction);
}
