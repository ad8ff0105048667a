/*
 * Callbacks for the time ruler's bar: a drag, moving, the end of a move, passing either end of the
 * range, and each zoom limit.
 */
package com.ralnoto.v380.ui.rulerview.bean;


public interface OnBarMoveListener {
    void onDragBar(boolean isLeftDrag, long currentTime);

    void onBarMoving(long currentTime);

    void onBarMoveFinish(long currentTime);

    void onMoveExceedStartTime();

    void onMoveExceedEndTime();

    void onMinScale();

    void onMaxScale();
}
