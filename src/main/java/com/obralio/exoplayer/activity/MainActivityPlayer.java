/*
 * Hosts the video list fragment in R.id.container and starts MultimediaPickerActivity from the
 * floating button.
 */
package com.obralio.exoplayer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.obralio.exoplayer.activity.filepicker.MultimediaPickerActivity;
import com.obralio.exoplayer.fragment.VideoFragment;
import com.obralio.videoplayer.R;

/**
 * The offline section: lists the device's videos and opens the file picker to play any video file.
 */
public class MainActivityPlayer extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_player);
        // Runs only on the first creation; after a recreation the fragment manager restores the
        // existing fragment, and replacing it would build a fresh list.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, VideoFragment.newInstance())
                    .commit();
        }

        findViewById(R.id.fab_open_file).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker is started without waiting for a result.
                startActivity(new Intent(MainActivityPlayer.this, MultimediaPickerActivity.class));
            }
        });
    }
}
