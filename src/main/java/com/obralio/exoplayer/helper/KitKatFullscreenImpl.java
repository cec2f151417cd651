/*
 * Used on KitKat: builds on the Jelly Bean flags and, only at level 3, adds an immersive flag so
 * the hidden bars stay hidden while the user interacts.
 */
package com.obralio.exoplayer.helper;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.View;

@TargetApi(Build.VERSION_CODES.KITKAT)
class KitKatFullscreenImpl extends JellyBeanFullscreenImpl {
    KitKatFullscreenImpl(Activity activity, int level, int options, FullscreenHelper.VisibilityListener listener) {
        super(activity, level, options, listener);
    }

    @Override
    protected int getFullscreenFlags() {
        int flags = super.getFullscreenFlags();
        // level 3 is immersive mode; bit 2 of the options makes it sticky
        if (level == 3) {
            // For example, options 3 has bit 2 set, so level 3 gets IMMERSIVE_STICKY, while
            // options 1 gets plain IMMERSIVE.
            flags |= (options & 2) != 0 ? View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY : View.SYSTEM_UI_FLAG_IMMERSIVE;
        }
        return flags;
    }
}
