package com.example.hyfisheyepano;

/**
 * Part of the stand-in for the vendor's GL fisheye renderer: a tap on a sub-window.
 */
public interface OnCustomClickListener {
    void onTouch(int channel, int window);
}
