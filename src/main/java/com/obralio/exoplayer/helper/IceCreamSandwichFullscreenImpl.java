/*
 * Used on Ice Cream Sandwich: from level 2 up it also hides the navigation bar, and it watches
 * that flag instead of low profile to decide whether the UI is hidden or shown.
 */
package com.obralio.exoplayer.helper;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.View;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
class IceCreamSandwichFullscreenImpl extends HoneycombFullscreenImpl {
    IceCreamSandwichFullscreenImpl(Activity activity, int level, int options, FullscreenHelper.VisibilityListener listener) {
        super(activity, level, options, listener);
    }

    @Override
    protected int getVisibilityMask() {
        // For example, level 1 watches LOW_PROFILE while levels 2 and 3 watch HIDE_NAVIGATION, so
        // a touch that brings the navigation bar back counts as shown.
        return (level < 2) ? View.SYSTEM_UI_FLAG_LOW_PROFILE : View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
    }

    @Override
    protected int getFullscreenFlags() {
        return (level < 2)
               ? View.SYSTEM_UI_FLAG_LOW_PROFILE
               : (View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }
}
