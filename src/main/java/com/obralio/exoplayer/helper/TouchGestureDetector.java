/*
 * Turns the raw touches on one view into touch-down, tap and horizontal swipe callbacks. The
 * listener installed by attachTouchListener records the down point and waits until a move passes
 * swipeThreshold on either axis. It then classifies the gesture once from the down and swipe
 * points, and the direction stays fixed until the finger lifts. A lift with no direction is
 * reported as a tap. Vertical drags are classified by screen side but produce no callback, and
 * they also suppress the tap.
 */
package com.obralio.exoplayer.helper;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.MotionEventCompat;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.common.core.utils.Logger;

public class TouchGestureDetector {

    /**
     * Compared against raw MotionEvent coordinates, which are in pixels, so the distance is not
     * scaled by screen density.
     */
    private final int swipeThreshold = 50;  // minimal swipe distance

    private Context context;
    private SwipeListener listener;
    private View view;

    /**
     * Down point, first point past the threshold, and latest move point. All three are reset to
     * 0,0 on lift.
     */
    private PointF downPoint = new PointF(0, 0);
    private PointF swipePoint = new PointF(0, 0);
    private PointF movePoint = new PointF(0, 0);

    /**
     * Stays NONE until a move passes the threshold, and is set back to NONE on every down.
     */
    private SwipeDirection swipeDirection = SwipeDirection.NONE;

    public interface SwipeListener {
        void onTouchDown();

        void onTap();

        void onSwipeLeft();

        void onSwipeRight();
    }

    public enum SwipeDirection {
        NONE,
        LEFT_SIDE_UP,
        LEFT_SIDE_DOWN,
        RIGHT_SIDE_UP,
        RIGHT_SIDE_DOWN,
        SWIPE_LEFT,
        SWIPE_RIGHT
    }

    public TouchGestureDetector(Context context, View view, SwipeListener listener) {
        this.view = view;
        this.context = context;
        this.listener = listener;
        attachTouchListener();
    }

    /**
     * Horizontal wins only when its distance is strictly larger, so a tie counts as vertical.
     * Vertical drags are split by comparing the view-relative down x with half the display width.
     * For example, down (100,500) and swipe (120,440) give deltaX 20 and deltaY -60, an upward
     * drag, and 100 below half the width yields LEFT_SIDE_UP.
     */
    private SwipeDirection detectSwipeDirection() {
        SwipeDirection direction;
        float deltaX = swipePoint.x - downPoint.x;
        float deltaY = swipePoint.y - downPoint.y;

        if (Math.abs(deltaX) > Math.abs(deltaY)) {
            if (deltaX > 0) {
                direction = SwipeDirection.SWIPE_RIGHT;
            } else {
                direction = SwipeDirection.SWIPE_LEFT;
            }
        } else {
            final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            if (deltaY > 0) {
                if (downPoint.x < metrics.widthPixels / 2) {
                    direction = SwipeDirection.LEFT_SIDE_DOWN;
                } else {
                    direction = SwipeDirection.RIGHT_SIDE_DOWN;
                }
            } else {
                if (downPoint.x < metrics.widthPixels / 2) {
                    direction = SwipeDirection.LEFT_SIDE_UP;
                } else {
                    direction = SwipeDirection.RIGHT_SIDE_UP;
                }
            }
        }
        return direction;
    }

    private void setPoint(PointF pointF, float x, float y) {
        pointF.x = x;
        pointF.y = y;
    }

    public void attachTouchListener() {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // The masked action drops the pointer index, so a second finger's POINTER_DOWN and
                // POINTER_UP match no case and are ignored.
                switch (MotionEventCompat.getActionMasked(event)) {
                    case MotionEvent.ACTION_DOWN:
                        swipeDirection = SwipeDirection.NONE;
                        setPoint(downPoint, event.getX(), event.getY());
                        Logger.info("ACTION_DOWN , point: " + downPoint.toString());
                        if (listener != null) {
                            listener.onTouchDown();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // Zeroing the points keeps stale positions from feeding the next gesture.
                        setPoint(movePoint, 0, 0);
                        setPoint(downPoint, 0, 0);
                        setPoint(swipePoint, 0, 0);
                        // A tap only means no move crossed the threshold, however long the finger
                        // was held.
                        if (listener != null && swipeDirection == SwipeDirection.NONE) {
                            listener.onTap();
                            Logger.debug(swipeDirection.name());
                        }
                        if (swipeDirection != SwipeDirection.NONE) {
                            swipeDirection = SwipeDirection.NONE;
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        setPoint(movePoint, event.getX(), event.getY());
                        if (swipeDirection == SwipeDirection.NONE) {
                            // For example, down at x=200 then a move to x=251 gives 51 > 50 and
                            // starts a swipe, while x=250 does not.
                            if (Math.abs(movePoint.x - downPoint.x) > swipeThreshold || Math.abs(movePoint.y - downPoint.y) > swipeThreshold) {
                                setPoint(swipePoint, event.getX(), event.getY());
                                // Classified once per gesture, so later moves neither change the
                                // direction nor call the listener again.
                                swipeDirection = detectSwipeDirection();
                                if (listener != null) {
                                    if (swipeDirection == SwipeDirection.SWIPE_LEFT) {
                                        listener.onSwipeLeft();
                                    } else if (swipeDirection == SwipeDirection.SWIPE_RIGHT) {
                                        listener.onSwipeRight();
                                    }
                                }
                            }
                        }
                        if (swipeDirection != SwipeDirection.NONE && listener != null) {
                            switch (swipeDirection) {
                                default:
                                    break;
                            }
                        }
                        break;
                }
                // Returning true consumes every event, so the view keeps receiving MOVE and UP,
                // and its own click handling never sees these touches.
                return true;
            }
        });
    }

}
