/*
 * Feeds scripted touches to a view that has a TouchGestureDetector attached and records which
 * callbacks fire. PlayerActivityTest also uses the touch helper.
 */
package com.obralio.exoplayer.helper;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TouchGestureDetectorTest {

    @Test
    public void tapUnlessMovedOver50PxThenOneHorizontalSwipePerTouchAndVerticalIsSilent() {
        final StringBuilder heard = new StringBuilder();
        View view = new View(RuntimeEnvironment.getApplication());
        new TouchGestureDetector(view.getContext(), view, new TouchGestureDetector.SwipeListener() {
            public void onTouchDown() {
            }

            public void onTap() {
                heard.append("tap ");
            }

            public void onSwipeLeft() {
                heard.append("left ");
            }

            public void onSwipeRight() {
                heard.append("right ");
            }
        });
        // In order: no move is a tap, and 50 px both ways is still a tap. 60 px right is a right
        // swipe, and the later move to -300 adds nothing. 60 px left is a left swipe, while 60 px
        // down and the 60/60 diagonal fire nothing.
        touch(view, 100, 100);
        touch(view, 100, 100, 150, 150);
        touch(view, 100, 100, 160, 100, -300, 100);
        touch(view, 100, 100, 40, 100);
        touch(view, 100, 100, 100, 160);
        touch(view, 100, 100, 160, 40);
        assertEquals("tap tap right left ", heard.toString());
    }

    /** Touches down at the first point, moves through the others and lifts at the last. */
    public static void touch(View view, float... xy) {
        // Coordinates come in x,y pairs, and last indexes the final pair; a single pair sends down
        // and up at one point with no moves.
        int last = xy.length - 2;
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, xy[0], xy[1], 0));
        for (int i = 2; i <= last; i += 2) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, xy[i], xy[i + 1], 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, xy[last], xy[last + 1], 0));
    }
}
