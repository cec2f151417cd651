/*
 * Picks one fullscreen strategy for the running API level at construction and applies it on
 * demand. The constructor chooses the newest FullscreenImpl subclass the SDK allows, from KitKat
 * down to a legacy window-flag version, and passes level, options and listener to it unchanged.
 * hideSystemUi first cancels any pending posted hide and then calls applyFullscreen on that impl.
 * FullscreenImpl holds the shared state: the visible flag and the listener that
 * notifyVisibilityChanged updates. A higher level hides more of the system UI, and options is a
 * bit set read by the legacy and KitKat impls.
 */
package com.obralio.exoplayer.helper;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;

public final class FullscreenHelper {

    private static final String TAG = FullscreenHelper.class.getSimpleName();

    /**
     * Bound to the main looper, so anything posted to it runs on the UI thread whichever thread
     * posts it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable hideRunnable = new HideRunnable();
    private final FullscreenImpl impl;

    /**
     * Called with false when the system UI is hidden and true when it is shown. The listener may
     * be null.
     */
    public interface VisibilityListener {
        void onVisibilityChanged(boolean visible);
    }

    private class HideRunnable implements Runnable {
        @Override
        public void run() {
            hideSystemUi();
        }
    }

    /**
     * Used before Honeycomb. It works with window flags alone, and applyFullscreen changes nothing
     * unless level is above 0.
     */
    static class LegacyFullscreenImpl extends FullscreenImpl {
        LegacyFullscreenImpl(Activity activity, int level, int options, VisibilityListener listener) {
            super(activity, level, options, listener);

            // bit 1 of the options: lay the window out over the whole screen
            if ((options & 1) != 0) {
                activity.getWindow().addFlags(
                        WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            }
        }

        @Override
        void applyFullscreen() {
            // Level 0 leaves the window as it is and sends no callback.
            if (level > 0) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                notifyVisibilityChanged(false);
            }
        }
    }

    abstract static class FullscreenImpl {
        /**
         * Starts true, meaning the system UI counts as shown until a hide is reported.
         */
        boolean visible = true;
        final Activity activity;
        final int level;
        final int options;
        final VisibilityListener listener;

        FullscreenImpl(Activity activity, int level, int options, VisibilityListener listener) {
            this.activity = activity;
            this.level = level;
            this.options = options;
            this.listener = listener;
        }

        /**
         * Stores the new state before calling the listener so the stored value already matches the
         * callback. A null listener just skips the call.
         */
        void notifyVisibilityChanged(boolean visible) {
            this.visible = visible;
            if (listener != null) {
                listener.onVisibilityChanged(this.visible);
            }
        }

        abstract void applyFullscreen();
    }

    public FullscreenHelper(Activity activity, int level, int options) {
        this(activity, level, options, null);
    }

    public FullscreenHelper(Activity activity, int level, int options, VisibilityListener listener) {
        // Tested newest first so each device gets the most capable subclass. For example, an API
        // 18 device fails the KitKat test and gets JellyBeanFullscreenImpl.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            impl = new KitKatFullscreenImpl(activity, level, options, listener);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            impl = new JellyBeanFullscreenImpl(activity, level, options, listener);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            impl = new IceCreamSandwichFullscreenImpl(activity, level, options, listener);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            impl = new HoneycombFullscreenImpl(activity, level, options, listener);
        } else {
            impl = new LegacyFullscreenImpl(activity, level, options, listener);
        }
    }

    public void hideSystemUi() {
        // Cancelling first stops a posted hide from running again after this immediate one.
        cancelDelayedHide();
        impl.applyFullscreen();
    }

    private void cancelDelayedHide() {
        handler.removeCallbacks(hideRunnable);
    }
}
