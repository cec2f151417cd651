// Stand-in for the maker's ads library (not served by any registry): loads no config and shows no
// ads. The banner is a plain placeholder view marked as an ad stand-in; the interstitial is a plain
// dialog with the same placeholder text.
package com.baselib.core.ads;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class InterstitialAd {
    public static final String BANNER_TAG = "ad_stand_in";

    private final Context context;
    private View banner;

    private InterstitialAd(Context context) {
        this.context = context;
    }

    /** Fetches nothing: the callback is told on the main thread that the (empty) config is loaded. */
    public static void loadConfig(Context context, String configUrl, final LoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onLoaded();
            }
        });
    }

    public void showBanner(ViewGroup container) {
        TextView placeholder = placeholder();
        container.addView(placeholder, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        banner = placeholder;
    }

    private TextView placeholder() {
        TextView placeholder = new TextView(context);
        placeholder.setTag(BANNER_TAG);
        placeholder.setText("Ad (stand-in)");
        placeholder.setTextColor(Color.BLACK);
        placeholder.setBackgroundColor(Color.LTGRAY);
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setPadding(0, 16, 0, 16);
        return placeholder;
    }

    /** A plain dialog stands for the interstitial; back or a tap outside closes it. */
    public void show() {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(placeholder());
        dialog.show();
    }

    /** Nothing refreshes in the stand-in. */
    public void setAutoRefresh(boolean autoRefresh) {
    }

    public void destroy() {
        if (banner != null && banner.getParent() != null) {
            ((ViewGroup) banner.getParent()).removeView(banner);
        }
        banner = null;
    }

    public interface LoadCallback {
        void onLoaded();
    }

    /** Takes the ad ids the app passes; the stand-in uses none of them. */
    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder admobInterstitialId(String id) {
            return this;
        }

        public Builder admobBannerId(String id) {
            return this;
        }

        public Builder facebookInterstitialId(String id) {
            return this;
        }

        public Builder facebookBannerId(String id) {
            return this;
        }

        public Builder appId(String appId) {
            return this;
        }

        public Builder appKey(String appKey) {
            return this;
        }

        public InterstitialAd build() {
            return new InterstitialAd(context);
        }
    }
}
