package com.example.hyfisheyepano;

/**
 * Part of the stand-in for the vendor's GL fisheye renderer: a touch, tap or double tap on a sub-window.
 */
public interface OnCustomClickListener {
    void onTouch(int channel, int window);

    void onClick(int channel, int window);

    void onDoubleClick(int channel, int window);
}
