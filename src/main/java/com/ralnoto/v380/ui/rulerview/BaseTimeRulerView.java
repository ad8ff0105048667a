/*
 * Keeps the recordings, the AI-tagged spans, a cursor time and a day origin (mDayStart); onDraw
 * maps each time to a pixel along the axis a subclass chooses through isHorizontal. A drag moves
 * the cursor within the day and reports each step to the OnBarMoveListener; on release it reports
 * either the final time, or that the cursor lies before the first recording or after the last.
 * While a finger is down, setCurrentTimeMillis is ignored so that outside updates don't fight the
 * drag.
 */
package com.ralnoto.v380.ui.rulerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ralnoto.v380.ui.rulerview.bean.OnBarMoveListener;
import com.ralnoto.v380.ui.rulerview.bean.TimeSlot;
import com.ralnoto.v380.ui.rulerview.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A day's time ruler of the replay screens: the day's recordings as coloured spans and a cursor
 * at the time played. Dragging moves the cursor and reports the time; dragging past the day's
 * first or last recording reports that instead. Subclasses lay the day along one axis.
 */
public abstract class BaseTimeRulerView extends View {
    /**
     * One day in milliseconds, 86,400,000, which is the full length of the ruler.
     */
    private static final long DAY = 24 * 3600 * 1000L;
    /**
     * Indexed by slot type modulo the array length.
     */
    private static final int[] SLOT_COLORS = {Color.parseColor("#FF7FB2FF"), Color.parseColor("#FFFF8A65"),
            Color.parseColor("#FFFFD54F"), Color.parseColor("#FF81C784"), Color.parseColor("#FFBA68C8"), Color.parseColor("#FFE57373")};

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<TimeSlot> mTimeSlots = new ArrayList<>();
    private final List<TimeSlot> mAiTimeSlots = new ArrayList<>();
    private OnBarMoveListener mOnBarMoveListener;
    private long mCurrentTimeMillis;
    /**
     * Set from the current time at construction, and from the first slot's start time whenever
     * slots are set.
     */
    private long mDayStart;
    private float mLastTouch;
    private boolean mIsMoving;

    public BaseTimeRulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCurrentTimeMillis = System.currentTimeMillis();
        mDayStart = DateUtils.getTodayStart(mCurrentTimeMillis);
    }

    /** True when the day runs along the x axis. */
    protected abstract boolean isHorizontal();

    /** The recordings, and the moments the AI tagged (drawn as a thin band). */
    protected void setTimeSlots(List<TimeSlot> timeSlots, List<TimeSlot> aiTimeSlots) {
        mAiTimeSlots.clear();
        if (aiTimeSlots != null) {
            mAiTimeSlots.addAll(aiTimeSlots);
        }
        setTimeSlots(timeSlots);
    }

    protected void setTimeSlots(List<TimeSlot> timeSlots) {
        mTimeSlots.clear();
        if (timeSlots != null) {
            mTimeSlots.addAll(timeSlots);
            if (!timeSlots.isEmpty()) {
                // Only the first slot sets the origin, so the slots are taken to belong to one
                // day; an empty or null list keeps the old origin.
                mDayStart = DateUtils.getTodayStart(timeSlots.get(0).getStartTime());
            }
        }
        invalidate();
    }

    public void setOnBarMoveListener(OnBarMoveListener onBarMoveListener) {
        mOnBarMoveListener = onBarMoveListener;
    }

    public void setCurrentTimeMillis(long currentTimeMillis) {
        if (mIsMoving) {
            return;
        }
        mCurrentTimeMillis = currentTimeMillis;
        invalidate();
    }

    public long getCurrentTimeMillis() {
        return mCurrentTimeMillis;
    }

    /** Puts the cursor back inside the shown day, after the day or the recordings changed. */
    public void checkScrollBarSwitch() {
        // Clamps the cursor to [mDayStart, mDayStart + DAY - 1]; without the clamp it could be
        // drawn off the view.
        mCurrentTimeMillis = Math.max(mDayStart, Math.min(mDayStart + DAY - 1, mCurrentTimeMillis));
        invalidate();
    }

    private float length() {
        return isHorizontal() ? getWidth() : getHeight();
    }

    private float positionOf(long time) {
        // A linear map: on a 1080-pixel ruler, 12 hours after mDayStart is 43,200,000 × 1080 /
        // 86,400,000 = 540 pixels.
        return (time - mDayStart) * length() / DAY;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float breadth = isHorizontal() ? getHeight() : getWidth();
        for (TimeSlot slot : mTimeSlots) {
            // floorMod keeps the index in range for any type: type 7 uses colour 1, and type -1
            // uses colour 5.
            mPaint.setColor(SLOT_COLORS[Math.floorMod(slot.getType(), SLOT_COLORS.length)]);
            float from = positionOf(slot.getStartTime());
            // Each span is at least one pixel long, so very short or reversed slots still show.
            float to = Math.max(from + 1, positionOf(slot.getEndTime()));
            if (isHorizontal()) {
                // Recordings fill the middle half of the breadth; AI spans take the outer quarter
                // below them, or to the right on a vertical ruler.
                canvas.drawRect(from, breadth / 4, to, breadth * 3 / 4, mPaint);
            } else {
                canvas.drawRect(breadth / 4, from, breadth * 3 / 4, to, mPaint);
            }
        }
        mPaint.setColor(Color.parseColor("#FFFF5722"));
        for (TimeSlot slot : mAiTimeSlots) {
            float from = positionOf(slot.getStartTime());
            float to = Math.max(from + 1, positionOf(slot.getEndTime()));
            if (isHorizontal()) {
                canvas.drawRect(from, breadth * 3 / 4, to, breadth, mPaint);
            } else {
                canvas.drawRect(breadth * 3 / 4, from, breadth, to, mPaint);
            }
        }
        mPaint.setColor(Color.RED);
        float cursor = positionOf(mCurrentTimeMillis);
        if (isHorizontal()) {
            // The cursor is a two-pixel bar across the full breadth.
            canvas.drawRect(cursor - 1, 0, cursor + 1, breadth, mPaint);
        } else {
            canvas.drawRect(0, cursor - 1, breadth, cursor + 1, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float position = isHorizontal() ? event.getX() : event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastTouch = position;
                mIsMoving = true;
                // Claiming the down event is what makes the view receive the moves and the release
                // that follow.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Before layout the length is zero; skipping the move avoids dividing by it.
                if (length() <= 0) {
                    return true;
                }
                float delta = position - mLastTouch;
                mLastTouch = position;
                // Pixels become milliseconds here: a 10-pixel drag on a 1080-pixel ruler moves 10
                // × 86,400,000 / 1080 = 800,000 ms, about 13 minutes.
                mCurrentTimeMillis += (long) (delta * DAY / length());
                mCurrentTimeMillis = Math.max(mDayStart, Math.min(mDayStart + DAY - 1, mCurrentTimeMillis));
                if (mOnBarMoveListener != null) {
                    // The first argument is true when the drag goes toward earlier times.
                    mOnBarMoveListener.onDragBar(delta < 0, mCurrentTimeMillis);
                    mOnBarMoveListener.onBarMoving(mCurrentTimeMillis);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsMoving = false;
                if (mOnBarMoveListener != null) {
                    // With no slots both end checks are skipped, so the release always reports
                    // onBarMoveFinish.
                    if (!mTimeSlots.isEmpty() && mCurrentTimeMillis < earliestStart()) {
                        mOnBarMoveListener.onMoveExceedStartTime();
                    } else if (!mTimeSlots.isEmpty() && mCurrentTimeMillis > latestEnd()) {
                        mOnBarMoveListener.onMoveExceedEndTime();
                    } else {
                        mOnBarMoveListener.onBarMoveFinish(mCurrentTimeMillis);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private long earliestStart() {
        // Long.MAX_VALUE is returned only for an empty list, a case the caller excludes.
        long start = Long.MAX_VALUE;
        for (TimeSlot slot : mTimeSlots) {
            start = Math.min(start, slot.getStartTime());
        }
        return start;
    }

    private long latestEnd() {
        long end = 0;
        for (TimeSlot slot : mTimeSlots) {
            end = Math.max(end, slot.getEndTime());
        }
        return end;
    }
}
