/*
 * Stand-in for libpag (Tencent's PAG animation renderer, not served): a plain view that decodes no frames; in their
 * place it writes its content description on its background, a word a line. It keeps its composition, repeat count and progress;
 * as no frames are decoded an animation has no length, so play() of a finite one starts and ends
 * at once, and an endless one (repeat count 0 or less) plays until paused or stopped.
 */
package org.libpag;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class PAGView extends View {
    public interface PAGViewListener {
        void onAnimationStart(PAGView view);

        void onAnimationEnd(PAGView view);

        void onAnimationCancel(PAGView view);

        void onAnimationRepeat(PAGView view);

        void onAnimationUpdate(PAGView view);
    }

    private final List<PAGViewListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PAGFile composition;
    private int repeatCount = 1;
    private double progress;
    private boolean playing;

    public PAGView(Context context) {
        super(context);
    }

    public PAGView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PAGView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Libpag's PAGView draws the composition's frames, while this one draws its content
     * description, split on spaces and centred. The text size is height/(words+1), shrunk so the
     * widest word fits 90% of the width, so a 300-pixel-high view with two words starts at 100.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        CharSequence description = getContentDescription();
        if (description == null || description.length() == 0) {
            return;
        }
        String[] lines = description.toString().split(" ");
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xFF222222);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(getHeight() / (lines.length + 1f));
        float widest = 0;
        for (String line : lines) {
            widest = Math.max(widest, paint.measureText(line));
        }
        if (widest > getWidth() * 0.9f) {
            paint.setTextSize(paint.getTextSize() * getWidth() * 0.9f / widest);
        }
        float y = (getHeight() - paint.getFontSpacing() * lines.length) / 2 - paint.ascent();
        for (String line : lines) {
            canvas.drawText(line, getWidth() / 2f, y, paint);
            y += paint.getFontSpacing();
        }
    }

    public void setComposition(PAGFile composition) {
        this.composition = composition;
        progress = 0;
    }

    public PAGFile getComposition() {
        return composition;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public double getProgress() {
        return progress;
    }

    public void setProgress(double progress) {
        this.progress = Math.max(0, Math.min(1, progress));
    }

    public boolean isPlaying() {
        return playing;
    }

    public void addListener(PAGViewListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void play() {
        if (playing) {
            return;
        }
        playing = true;
        for (PAGViewListener listener : new ArrayList<>(listeners)) {
            listener.onAnimationStart(this);
        }
        // A count above 0 ends after one posted task, with one update and no onAnimationRepeat,
        // which libpag calls at each loop.
        if (repeatCount > 0) {
            handler.post(() -> {
                if (!playing) {
                    return;
                }
                playing = false;
                progress = 1;
                for (PAGViewListener listener : new ArrayList<>(listeners)) {
                    listener.onAnimationUpdate(this);
                    listener.onAnimationEnd(this);
                }
            });
        }
    }

    public void pause() {
        playing = false;
    }

    public void stop() {
        if (playing) {
            playing = false;
            for (PAGViewListener listener : new ArrayList<>(listeners)) {
                listener.onAnimationCancel(this);
            }
        }
    }
}
