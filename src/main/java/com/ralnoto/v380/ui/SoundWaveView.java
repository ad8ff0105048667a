/*
 * Image view that starts or stops its drawable's animation on play and pause, and remembers which
 * of the two was called last.
 */
package com.ralnoto.v380.ui;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/** The icon shown while the camera plays a prompt sound; its drawable runs while playing. */
public class SoundWaveView extends AppCompatImageView {
    private boolean mPlaying;

    public SoundWaveView(Context context) {
        super(context);
    }

    public SoundWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void play() {
        // The flag is set even when the drawable is not Animatable, so isPlaying reports the last
        // call, not whether anything animates; a drawable set after play is not started.
        mPlaying = true;
        Drawable drawable = getDrawable();
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).start();
        }
    }

    public void pause() {
        mPlaying = false;
        Drawable drawable = getDrawable();
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).stop();
        }
    }

    public boolean isPlaying() {
        return mPlaying;
    }
}
