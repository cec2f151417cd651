/*
 * Hosts the main screen: a five-tab pager, a toolbar and the draggable video panel run by
 * DraggableViewController. onCreate installs the icon-aware inflater, checks the rate prompt,
 * inflates and binds the layout, then starts two independent loads. The API key callback builds
 * the pager and the controller, and the ad config callback builds the ad. Until those callbacks
 * run, draggableController and interstitialAd are null. Request code 100 links the
 * storage-permission broadcast to the permission result handler, and a persisted counter spaces
 * out interstitial ads.
 */
package com.obralio.videoplayer.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.LayoutInflaterCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.baselib.core.ads.InterstitialAd;
import com.base.common.util.PermissionUtils;
import com.common.core.utils.Preferences;
import com.base.library.util.KeyboardUtils;
import com.common.core.utils.codec.Decoder;
import com.obralio.videoplayer.R;
import com.obralio.videoplayer.adapter.TitledFragmentPagerAdapter;
import com.obralio.videoplayer.api.ApiKeyManager;
import com.obralio.videoplayer.entity.VideoItem;
import com.obralio.videoplayer.fragment.DownloadFragment;
import com.obralio.videoplayer.fragment.HistoryFragment;
import com.obralio.videoplayer.fragment.PlaylistFragment;
import com.obralio.videoplayer.fragment.SearchFragment;
import com.obralio.videoplayer.fragment.TopVideoFragment;
import com.obralio.videoplayer.util.FileUtils;
import com.mikepenz.iconics.context.IconicsLayoutInflater;

import hotchemi.android.rate.AppRate;
import hotchemi.android.rate.OnClickButtonListener;

import java.util.List;

public class MainActivityPlay extends AppCompatActivity {
    @BindView(R.id.tabs)
    TabLayout tab;
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    protected InterstitialAd interstitialAd;
    private DraggableViewController draggableController;
    /**
     * Always this activity; it serves where a plain Activity or Context is needed inside
     * listeners.
     */
    private Activity activity;
    /**
     * Handles local broadcasts asking for storage permission, and is registered only between
     * onResume and onPause. onRequestPermissionsResult matches the request code 100 used here.
     */
    private BroadcastReceiver storagePermissionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "ACTION_REQUEST_STORAGE_PERMISSION":
                    ActivityCompat.requestPermissions(MainActivityPlay.this,
                            PermissionUtils.STORAGE_PERMISSIONS, 100);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The factory is installed before super.onCreate because an inflater accepts a factory
        // only once, and AppCompat would otherwise install its own first. Wrapping getDelegate
        // keeps AppCompat's view inflation.
        LayoutInflaterCompat.setFactory(getLayoutInflater(), new IconicsLayoutInflater(getDelegate()));
        super.onCreate(savedInstanceState);
        this.activity = this;
        initRateDialog();
        // The content must be set before bindViews, since ButterKnife finds the bound views in it.
        setContentView(R.layout.activity_main_play);
        bindViews();
        initData();
    }

    protected void initRateDialog() {
        // With these settings the prompt becomes eligible after three launches with no minimum
        // install age, and a remind-later choice waits one day. monitor records this launch before
        // the check below.
        AppRate.with(this)
                .setInstallDays(0)
                .setLaunchTimes(3)
                .setRemindInterval(1)
                .setDebug(false)
                .setOnClickButtonListener(new OnClickButtonListener() {
                    @Override
                    public void onClickButton(int which) {
                    }
                })
                .monitor();

        AppRate.showRateDialogIfMeetsConditions(this);

    }

    protected void bindViews() {
        ButterKnife.bind(this);
        setupToolbar();

    }

    protected void initData() {
        // The controller is built only after the key is ready, because the player fragment is
        // initialized with that key.
        ApiKeyManager.getInstance().loadApiKey(new ApiKeyManager.KeyLoadListener() {
            @Override
            public void onKeyReady() {
                setupViewPager();
                draggableController = new DraggableViewController(MainActivityPlay.this);
                draggableController.initViews();
            }
        });

        // Runs alongside the key load, and the two callbacks can finish in either order.
        loadAdConfig();

    }

    public void setupViewPager() {
        TitledFragmentPagerAdapter adapter = new TitledFragmentPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(SearchFragment.newInstance(), getString(R.string.search));
        adapter.addFragment(DownloadFragment.newInstance(), getString(R.string.download));
        adapter.addFragment(TopVideoFragment.newInstance(), getString(R.string.hot_videos));
        adapter.addFragment(HistoryFragment.newInstance(), getString(R.string.history));
        adapter.addFragment(PlaylistFragment.newInstance(), getString(R.string.playlist));
        viewPager.setAdapter(adapter);
        // Keeps all five tab fragments alive.
        viewPager.setOffscreenPageLimit(adapter.getCount());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Any scroll movement between tabs hides the soft keyboard.
                KeyboardUtils.hideKeyboard(activity);
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tab.setupWithViewPager(viewPager, true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on every resume and removed on every pause, so the receiver only listens
        // while the activity is in the foreground.
        registerReceiver();

        // draggableController stays null until the API key has loaded.
        if (draggableController != null)
            draggableController.refreshPlayer();


    }

    /**
     * The toolbar becomes the action bar with an up arrow but starts hidden; the controller shows
     * it when the player leaves fullscreen.
     */
    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // hide & init as ACTION BAR for draggableView
        mToolbar.setVisibility(View.GONE);
    }

    public void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_REQUEST_STORAGE_PERMISSION");
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(activity);
        broadcastManager.registerReceiver(storagePermissionReceiver, intentFilter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (storagePermissionReceiver != null) {
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(storagePermissionReceiver);
        }
    }

    /**
     * Requires the controller, which exists only after the API key has loaded.
     */
    public void playVideo(List<VideoItem> videos, int position) {
        draggableController.playVideo(videos, position);
    }

    public void hideDraggable() {
        draggableController.hide();
    }

    @Override
    public void onBackPressed() {
        // Back first collapses a maximized or fullscreen panel, and only otherwise reaches the
        // default handling.
        if (draggableController != null && draggableController.isShowing())
            draggableController.collapse();
        else
            super.onBackPressed();
    }

    public Toolbar getToolbar() {
        return mToolbar;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // the method onBackPressed() is not automatically called for the ActionBar Back button.
            case android.R.id.home:
                // The up arrow collapses the panel, and the event still goes on to super
                // afterwards.
                draggableController.collapse();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 100:
                // Only request 100 is handled; on a grant, a dialog shows the download directory
                // path.
                if (PermissionUtils.isGranted(grantResults)) {
                    String msg = getString(R.string.storage_permission_granted) + ":\n" + FileUtils.getDownloadDirectory();
                    new MaterialDialog.Builder(activity)
                            .content(msg)
                            .positiveText(R.string.ok)
                            .show();
                }
                break;
        }
    }

    /**
     * Builds the ad object from the configured ids, shows a banner in the container and turns
     * auto-refresh off. interstitialAd is assigned here and nowhere else.
     */
    public void loadBannerAd(ViewGroup adContainer) {
        interstitialAd = new InterstitialAd.Builder(this)
                .admobInterstitialId("YOUR_ADMOB_INTERSTITIAL_ID")
                .admobBannerId("YOUR_ADMOB_BANNER_ID")
                .facebookInterstitialId("YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID")
                .facebookBannerId("YOUR_FACEBOOK_BANNER_PLACEMENT_ID")
                .appId("YOUR_APP_ID").appKey("YOUR_APP_KEY")
                .build();

        interstitialAd.showBanner(adContainer);
        interstitialAd.setAutoRefresh(false);
    }

    private void loadAdConfig() {
        final ViewGroup adContainer = findViewById(R.id.adContainer);
        // The config location is a string decoded at run time; the banner is built only if the
        // config loads.
        InterstitialAd.loadConfig(this, Decoder.decode("aHR0cDovLzE5OC4xOTkuNzUuMzEvYXBwX2NvbmZpZy9wbGF5dHViZV8xNzAyL2Fkc19jb25maWcudHh0"),
                new InterstitialAd.LoadCallback() {
                    @Override
                    public void onLoaded() {
                        loadBannerAd(adContainer);
                    }
                });


    }

    public void showInterstitialAd() {
        int adsCount = Preferences.getInstance().getInt("ADS_COUNT");
        // The counter is read before it is incremented, so an ad shows on counts 2, 6, 10 and so
        // on: the third call, then every fourth. The counter still grows when no ad exists yet,
        // and it survives restarts because it is kept in Preferences.
        if (interstitialAd != null && (adsCount % 4 == 2)) {
            interstitialAd.show();
            interstitialAd.setAutoRefresh(false);
        }

        adsCount++;
        Preferences.getInstance().putInt("ADS_COUNT", adsCount);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK)
            return;

        switch (requestCode) {
            // Only a successful result for request 100 counts toward the next interstitial.
            case 100:
                showInterstitialAd();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // interstitialAd is null if the ad config never loaded.
        if (interstitialAd != null)
            interstitialAd.destroy();
        super.onDestroy();
    }
}
