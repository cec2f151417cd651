/*
 * Routes app start-up to one of two activities by a region check. onCreate runs
 * RegionChecker.isRegionAllowed on an io thread and, back on the main thread, opens
 * MainActivityPlay when the check passes and MainActivityPlayer otherwise. Either path finishes
 * this activity, so it only lives for the length of the check.
 */
package com.obralio.exoplayer.helper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.common.core.utils.Logger;
import com.obralio.exoplayer.activity.MainActivityPlayer;
import com.obralio.videoplayer.activity.MainActivityPlay;
import com.obralio.videoplayer.api.RegionChecker;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // defer keeps the check off the main thread until subscription, and observeOn brings the
        // answer back to the main thread, where the activities are started.
        Observable.defer(new Func0<Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call() {
                return Observable.just(Boolean.valueOf(RegionChecker.isRegionAllowed(MainActivity.this)));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Boolean>() {

            @Override
            public void onCompleted() {
                // Navigation already happened in onNext, so only a log line is needed here.
                Logger.debug("onCompleted");
            }

            // A check that fails counts as not allowed: the offline section opens.
            @Override
            public void onError(Throwable e) {
                Logger.debug("onError");
                e.printStackTrace();
                openExoPlayerActivity();
            }

            @Override
            public void onNext(Boolean isAllowed) {
                Logger.debug("onNext");
                if (isAllowed) {
                    openVideoActivity();
                } else {
                    openExoPlayerActivity();
                }
            }
        });
    }

    public void openVideoActivity() {
        startActivity(new Intent(this, MainActivityPlay.class));
        // Finishing removes this router from the back stack, so pressing back from the opened
        // screen does not return here.
        finish();
    }

    public void openExoPlayerActivity() {
        startActivity(new Intent(this, MainActivityPlayer.class));
        finish();
    }
}
