/*
 * Used on Jelly Bean: adds status-bar and layout flags on top of the Ice Cream Sandwich ones, and
 * stops touching window flags when the UI is shown or hidden.
 */
package com.obralio.exoplayer.helper;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.os.Build;
import android.view.View;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
class JellyBeanFullscreenImpl extends IceCreamSandwichFullscreenImpl {
    JellyBeanFullscreenImpl(Activity activity, int level, int options, FullscreenHelper.VisibilityListener listener) {
        super(activity, level, options, listener);
    }

    @Override
    protected int getFullscreenFlags() {
        // Worked example: level 2 gives LOW_PROFILE, HIDE_NAVIGATION, FULLSCREEN,
        // LAYOUT_FULLSCREEN, LAYOUT_STABLE and LAYOUT_HIDE_NAVIGATION. Level 0 gives only
        // LOW_PROFILE.
        int fullscreenFlags = super.getFullscreenFlags();
        if (level >= 1) {
            fullscreenFlags |= View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            if (level >= 2) {
                fullscreenFlags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            }
        }
        return fullscreenFlags;
    }

    @Override
    protected void showSystemUi() {
        // Only level 0 toggles the action bar, and higher levels rely on the flags alone. The
        // listener is told in every case.
        if (level == 0) {
            ActionBar actionBar = activity.getActionBar();
            if (actionBar != null) {
                actionBar.show();
            }
        }
        notifyVisibilityChanged(true);
    }

    @Override
    protected void hideSystemUi() {
        if (level == 0) {
            ActionBar actionBar = activity.getActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
        }
        notifyVisibilityChanged(false);
    }
}
