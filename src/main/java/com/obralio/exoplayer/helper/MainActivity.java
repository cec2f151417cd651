package com.obralio.exoplayer.helper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.a.a.f.d_2;
import com.obralio.exoplayer.activity.MainActivityPlayer;
import com.obralio.videoplayer.activity.MainActivityPlay;
import com.obralio.videoplayer.api.RegionChecker;

/**
 * Holds no screen of its own: it asks RegionChecker once, opens one of two activities by the
 * answer, and finishes.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        f.a_2.a(new f.c.c_2() {
            @Override
            public f.a_2<Boolean> call() {
                // isRegionAllowed runs inside call(), not while the chain is being built.
                return f.a_2.a(Boolean.valueOf(RegionChecker.isRegionAllowed(MainActivity.this)));
            }
        }).b(f.g.a_2.a()).a(f.a.b.a_2.a()).b(new f.e_2<Boolean>() {

            @Override
            public void a() {
                d_2.c("onCompleted");
            }

            // On an error only logging happens, so neither activity is opened and this one stays.
            @Override
            public void a(Throwable e) {
                d_2.c("onError");
                e.printStackTrace();
            }

            @Override
            public void a(Boolean isAllowed) {
                d_2.c("onNext");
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
        finish();
    }

    public void openExoPlayerActivity() {
        startActivity(new Intent(this, MainActivityPlayer.class));
        finish();
    }
}
