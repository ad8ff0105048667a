package com.example.hyfisheyepano;

/**
 * Part of the stand-in for the vendor's GL fisheye renderer: told when the view's state changes.
 */
public interface onRenderInfoChangeListener {
    void onRenderInfoChange(RenderInfo info);
}
