/*
 * Implements pull to refresh as a state machine over State. The layout stays RESET until a
 * downward drag passes the touch slop while the content cannot scroll up. It is PULL while the
 * header shows, and REFRESHING after a release past the offset. onInterceptTouchEvent decides when
 * to take the gesture from the children, and onTouchEvent makes the state changes and listener
 * calls. Nothing happens until a header is set, and while REFRESHING touches go to the children
 * until refreshComplete.
 */
package com.ralnoto.v380.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Pull to refresh: a downward drag from the top of the content shows the refresh header (onPull);
 * letting go once the drag passes the move-down offset starts a refresh (onRefresh), which lasts
 * until refreshComplete (onComplete). A shorter drag springs back.
 */
public class RefreshLayout extends LinearLayout {
    public enum State {
        RESET, PULL, REFRESHING
    }

    public interface OnRefreshListener {
        void onRefresh(View headerAnimatorView);

        void onPull(View headerAnimatorView);

        void onComplete(View headerAnimatorView);
    }

    private View mHeader;
    private OnRefreshListener mListener;
    private State mState = State.RESET;
    private int mMoveDownOffsetPx;
    private final int mTouchSlop;
    /**
     * The y of the last down event, from which every drag distance is measured.
     */
    private float mDownY;
    /**
     * Whether the current gesture has been taken from the children. It is cleared on each down, up
     * and cancel.
     */
    private boolean mDragging;

    public RefreshLayout(Context context) {
        this(context, null);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The default offset is 25dp, for example 75px at density 3.
        setMoveDownOffset(25);
    }

    /** How far (dp) the content must be pulled down before letting go refreshes. */
    public void setMoveDownOffset(int dp) {
        mMoveDownOffsetPx = (int) (dp * getResources().getDisplayMetrics().density);
    }

    public void setRefreshHeader(View header) {
        // A new header replaces the old one, so only one header sits at index 0, above the
        // content.
        if (mHeader != null) {
            removeView(mHeader);
        }
        mHeader = header;
        // The header starts hidden and is shown only on entering PULL.
        header.setVisibility(GONE);
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    public State getState() {
        return mState;
    }

    /** Ends a refresh: hides the header and tells the listener. */
    public void refreshComplete() {
        // Returning early when already RESET stops a second onComplete for a refresh that has
        // already ended.
        if (mState == State.RESET) {
            return;
        }
        mState = State.RESET;
        // Ending also works from PULL. In that case the header hides and onComplete fires even
        // though no refresh started.
        if (mHeader != null) {
            mHeader.setVisibility(GONE);
            if (mListener != null) {
                mListener.onComplete(mHeader);
            }
        }
    }

    /**
     * The content counts as being at its top only if no visible non-header child can still scroll
     * upward. Otherwise the drag belongs to that child's own scrolling.
     */
    private boolean contentAtTop() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeader && child.getVisibility() == VISIBLE && child.canScrollVertically(-1)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While refreshing, gestures go to the children, so the content can still scroll.
        if (!isEnabled() || mHeader == null || mState == State.REFRESHING) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Takes the gesture once the finger is more than the slop below the down point and
                // the content is at its top. With a 24px slop, a move 30px down takes it, but a
                // move 20px down does not.
                if (ev.getY() - mDownY > mTouchSlop && contentAtTop()) {
                    mDragging = true;
                }
                break;
            default:
                break;
        }
        // Returning true makes the framework cancel the child's gesture and send the rest of the
        // gesture to onTouchEvent.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || mHeader == null || mState == State.REFRESHING) {
            return super.onTouchEvent(ev);
        }
        float dy = ev.getY() - mDownY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                // Returning true on down keeps the later moves coming here when no child took the
                // down.
                return true;
            case MotionEvent.ACTION_MOVE:
                // The header and onPull fire only on the first move past the slop in RESET. Later
                // moves just keep the gesture.
                if (dy > mTouchSlop && mState == State.RESET) {
                    mState = State.PULL;
                    mHeader.setVisibility(VISIBLE);
                    if (mListener != null) {
                        mListener.onPull(mHeader);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clearing the flag lets the next gesture start without being taken.
                mDragging = false;
                if (mState == State.PULL) {
                    // A cancel never refreshes. An up refreshes only if dy reached the offset:
                    // with a 75px offset, a release 80px down refreshes, while one at 60px springs
                    // back to RESET.
                    if (dy >= mMoveDownOffsetPx && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        mState = State.REFRESHING;
                        if (mListener != null) {
                            mListener.onRefresh(mHeader);
                        }
                    } else {
                        mState = State.RESET;
                        mHeader.setVisibility(GONE);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
