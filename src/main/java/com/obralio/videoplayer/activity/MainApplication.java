/*
 * Sets up process-wide services once, before any activity runs: preferences, crash reporting,
 * image loading, the video cache, the icon font, the file downloader and analytics.
 * attachBaseContext installs multidex first, so classes in secondary dex files can load during
 * onCreate.
 */
package com.obralio.videoplayer.activity;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.multidex.MultiDex;

import lib.crashreport.sdk.core.CrashReporter;

import com.baselib.core.util.AppConfig;
import com.common.core.utils.Preferences;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.liulishuo.filedownloader.FileDownloader;
import com.obralio.videoplayer.R;
import com.obralio.videoplayer.data.VideoCache;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.Iconics;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class MainApplication extends Application {

    /**
     * Configures the shared ImageLoader singleton. One placeholder drawable covers loading, empty
     * URI and failure, and RGB_565 uses 2 bytes per pixel instead of 4. Up to 3 threads load
     * images, and the disk cache is capped at 50 * 1024 * 1024 = 52,428,800 bytes with MD5-named
     * files. LIFO order loads the most recently requested image first.
     */
    public static void initImageLoader(Context context) {
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .resetViewBeforeLoading(true)
                .showImageOnLoading(R.drawable.image_loader_default_bg)
                .showImageForEmptyUri(R.drawable.image_loader_default_bg)
                .showImageOnFail(R.drawable.image_loader_default_bg)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPoolSize(3)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(50 * 1024 * 1024)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .defaultDisplayImageOptions(defaultOptions)
                .build();

        ImageLoader.getInstance().init(config);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        AppConfig.loggingEnabled = false;
        // Initialized before the other services so later readers, such as the saved play mode and
        // the ad counter, can use it.
        Preferences.init(this);
        CrashReporter.init(this);
        initImageLoader(this);
        VideoCache.init(this);
        VideoCache.setEnabled(true);
        Iconics.registerFont(new GoogleMaterial());
        FileDownloader.setup(getApplicationContext());
        initAnalytics();

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    private void initAnalytics() {
        Tracker tracker = GoogleAnalytics.getInstance(this).newTracker("YOUR_TRACKING_ID");
        tracker.enableExceptionReporting(true);
        tracker.enableAdvertisingIdCollection(true);
        tracker.enableAutoActivityTracking(true);
    }
}
