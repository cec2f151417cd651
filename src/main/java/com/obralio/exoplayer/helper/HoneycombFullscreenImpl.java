/*
 * Used on Honeycomb: hides by setting system UI visibility flags on the decor view, then follows
 * the system's own visibility changes by hiding or showing the action bar and the window's
 * fullscreen flag, telling the listener each time. Subclasses widen the flags through
 * getFullscreenFlags and the watched bits through getVisibilityMask.
 */
package com.obralio.exoplayer.helper;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
class HoneycombFullscreenImpl extends FullscreenHelper.FullscreenImpl implements View.OnSystemUiVisibilityChangeListener {
    final View decorView;

    HoneycombFullscreenImpl(Activity activity, int level, int options, FullscreenHelper.VisibilityListener listener) {
        super(activity, level, options, listener);
        decorView = activity.getWindow().getDecorView();
        // Registered once here, so every later system UI visibility change of the decor view
        // reaches onSystemUiVisibilityChange.
        decorView.setOnSystemUiVisibilityChangeListener(this);
    }

    @Override
    void applyFullscreen() {
        decorView.setSystemUiVisibility(getFullscreenFlags());
    }

    @Override
    public final void onSystemUiVisibilityChange(int visibility) {
        // A set mask bit means the bars were dimmed or hidden, so the activity hides its own
        // chrome to match. For example, with LOW_PROFILE set the action bar hides and the listener
        // gets false.
        if ((visibility & getVisibilityMask()) != 0) {
            hideSystemUi();
        } else {
            showSystemUi();
        }
    }

    protected void showSystemUi() {
        ActionBar actionBar = activity.getActionBar();
        if (actionBar != null) {
            actionBar.show();
        }
        // Clearing FLAG_FULLSCREEN brings the status bar back along with the action bar.
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        notifyVisibilityChanged(true);
    }

    protected void hideSystemUi() {
        ActionBar actionBar = activity.getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        notifyVisibilityChanged(false);
    }

    protected int getFullscreenFlags() {
        return View.SYSTEM_UI_FLAG_LOW_PROFILE;
    }

    protected int getVisibilityMask() {
        return View.SYSTEM_UI_FLAG_LOW_PROFILE;
    }
}
