package com.example.hyfisheyepano;

/**
 * Part of the stand-in for the vendor's GL fisheye renderer: a tap on the small picture of a
 * picture-in-picture view.
 */
public interface OnPicInPicClickListener {
    void onPicInPicClick(int channel);
}
