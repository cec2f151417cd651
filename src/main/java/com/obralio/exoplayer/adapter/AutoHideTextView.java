/*
 * A text view that shows a message and hides itself (GONE) three seconds after the latest
 * showMessage call.
 */
package com.obralio.exoplayer.adapter;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class AutoHideTextView extends TextView {
    private Handler handler = new Handler();
    private Runnable hideRunnable = new Runnable() {
                @Override
                public void run() {
                    setVisibility(View.GONE);
                }
            };

    public AutoHideTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AutoHideTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoHideTextView(Context context) {
        super(context);
    }

    public void showMessage(String message) {
        // Clearing every pending callback cancels an earlier hide, so each new message restarts
        // the 3000 ms timer and does not vanish early.
        handler.removeCallbacksAndMessages(null);
        if (getVisibility() != View.VISIBLE) setVisibility(View.VISIBLE);
        setText(message);
        handler.postDelayed(hideRunnable, 3000);
    }
}
