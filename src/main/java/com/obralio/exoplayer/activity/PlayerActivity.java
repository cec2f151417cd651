/*
 * Wires a SurfaceView, an ExoPlayerController, a gesture detector and helpers for full screen and
 * orientation lock. The player is built in onCreate from the file path of the passed VideoItem,
 * prepared, and set to play when ready. The surface reaches it through surfaceCreated and is taken
 * back in surfaceDestroyed. Taps and swipes act through PlayerControl, and each one then shows the
 * position and duration in the auto-hiding message view.
 */
package com.obralio.exoplayer.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.util.PlayerControl;
import com.obralio.exoplayer.adapter.AutoHideTextView;
import com.obralio.exoplayer.helper.FullscreenHelper;
import com.obralio.exoplayer.helper.TouchGestureDetector;
import com.obralio.exoplayer.model.VideoItem;
import com.obralio.exoplayer.player.ExoPlayerController;
import com.obralio.exoplayer.player.ExtractorRendererBuilder;
import com.obralio.exoplayer.util.ScreenOrientationHelper;
import com.obralio.exoplayer.util.TimeFormatter;
import com.obralio.videoplayer.R;

import java.io.File;

/**
 * Plays the local video of the Intent extra "KEY_VIDEO" full screen. A tap pauses or resumes, a
 * swipe left or right seeks 10 s back or on; each shows the time for a moment. Finishing (back or
 * the end of the video) returns RESULT_OK to the caller.
 */
public class PlayerActivity extends Activity implements SurfaceHolder.Callback,
        ExoPlayerController.PlayerListener, TouchGestureDetector.SwipeListener {

    /**
     * Step of one swipe in milliseconds: 10000 is ten seconds.
     */
    private static final int SEEK_STEP_MS = 10000;

    private AutoHideTextView messageView;
    private FullscreenHelper fullscreenHelper;
    private ScreenOrientationHelper orientationHelper;
    private ExoPlayerController player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        SurfaceView surfaceView = findViewById(R.id.surface_view);
        messageView = findViewById(R.id.message);
        ToggleButton lockButton = findViewById(R.id.lock_orientation);

        // Level 3 is immersive mode; options bit 2 makes it sticky.
        fullscreenHelper = new FullscreenHelper(this, 3, 2);
        orientationHelper = new ScreenOrientationHelper(this);
        // Not stored; the detector is given the surface view to watch and this activity as its
        // swipe listener.
        new TouchGestureDetector(this, surfaceView, this);
        surfaceView.getHolder().addCallback(this);
        lockButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The toggle's checked state decides whether the orientation helper locks or
                // unlocks the screen orientation.
                if (isChecked) {
                    orientationHelper.lockOrientation();
                } else {
                    orientationHelper.unlockOrientation();
                }
            }
        });

        // The caller must pass a VideoItem under "KEY_VIDEO"; its path is turned into a file Uri
        // for the renderer builder.
        VideoItem video = (VideoItem) getIntent().getSerializableExtra("KEY_VIDEO");
        player = new ExoPlayerController(new ExtractorRendererBuilder(this, getPackageName(),
                Uri.fromFile(new File(video.getPath()))));
        player.addListener(this);
        // play-when-ready is set right after prepare, so playback starts as soon as preparation is
        // done.
        player.prepare();
        player.setPlayWhenReady(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each resume, not only once, so full screen is set again whenever the activity
        // returns.
        fullscreenHelper.hideSystemUi();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses rather than stops, so the player and its position stay for when the activity
        // resumes.
        player.setPlayWhenReady(false);
    }

    @Override
    protected void onDestroy() {
        // Stops the player when the activity is destroyed.
        player.stop();
        super.onDestroy();
    }

    @Override
    public void finish() {
        // Overriding finish lets one setResult call cover every way out.
        setResult(RESULT_OK);
        super.finish();
    }

    private void showTime() {
        PlayerControl control = player.getPlayerControl();
        // Both values come from PlayerControl in milliseconds and are formatted by TimeFormatter.
        messageView.showMessage(TimeFormatter.formatDuration(control.getCurrentPosition()) + " / "
                + TimeFormatter.formatDuration(control.getDuration()));
    }

    private void seekBy(int deltaMs) {
        PlayerControl control = player.getPlayerControl();
        // Clamped at 0, so a backward seek near the start goes to the beginning: from 4000 ms, a
        // step of -10000 gives 0, not -6000.
        control.seekTo(Math.max(0, control.getCurrentPosition() + deltaMs));
        showTime();
    }

    // SurfaceHolder.Callback

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Hands the new surface to the player; it arrives from the SurfaceHolder callback,
        // separately from the prepare call in onCreate.
        player.setSurface(holder.getSurface());
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Nothing to do.
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Detaches the surface before it is destroyed, so the player no longer draws to it.
        player.clearSurface();
    }

    // ExoPlayerController.PlayerListener

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        // The surface fills the screen.
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // The end of playback closes the screen and goes back to the caller.
        if (playbackState == ExoPlayer.STATE_ENDED) {
            finish();
        }
    }

    @Override
    public void onPlayerError(Exception exception) {
        // The error is shown in the message view, and the activity stays open.
        messageView.showMessage(getString(R.string.cannot_play_this_video));
    }

    // TouchGestureDetector.SwipeListener

    @Override
    public void onTouchDown() {
        // Nothing to do until the touch ends or moves.
    }

    @Override
    public void onTap() {
        PlayerControl control = player.getPlayerControl();
        // Toggles on the current state, so one tap pauses a playing video and the next resumes it.
        if (control.isPlaying()) {
            control.pause();
        } else {
            control.start();
        }
        showTime();
    }

    @Override
    public void onSwipeLeft() {
        // A left swipe seeks back and a right swipe seeks forward, each by SEEK_STEP_MS.
        seekBy(-SEEK_STEP_MS);
    }

    @Override
    public void onSwipeRight() {
        seekBy(SEEK_STEP_MS);
    }
}
