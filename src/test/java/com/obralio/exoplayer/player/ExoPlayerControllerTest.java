/*
 * Runs ExoPlayerController on a local file whose duration is faked at 2000 ms. Each state report
 * is recorded as playWhenReady followed by the playback state.
 */
package com.obralio.exoplayer.player;

import static org.junit.Assert.assertEquals;

import android.media.MediaMetadataRetriever;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ExoPlayerControllerTest {

    @Test
    public void reportsPreparingThenReadyThenEndedOncePerChange() {
        // The file is never created; only the retriever's metadata for its path is set.
        File file = new File("/sdcard/clip.mp4");
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        ExoPlayerController controller = new ExoPlayerController(
                new ExtractorRendererBuilder(RuntimeEnvironment.getApplication(), "test", Uri.fromFile(file)));
        final StringBuilder reports = new StringBuilder();
        controller.addListener(new ExoPlayerController.PlayerListener() {
            public void onVideoSizeChanged(int width, int height, int rotation, float ratio) {
            }

            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                reports.append(playWhenReady).append(playbackState).append(' ');
            }

            public void onPlayerError(Exception exception) {
            }
        });
        // The expected trace: prepare reports false2 (preparing), and setting play-when-ready
        // gives true2. Idling the looper reaches ready, true4. The repeated setPlayWhenReady(true)
        // changes nothing and reports nothing. Two seconds, the clip's length, reach ended, true5.
        controller.prepare();
        controller.setPlayWhenReady(true);
        ShadowLooper.idleMainLooper();
        controller.setPlayWhenReady(true);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("false2 true2 true4 true5 ", reports.toString());
    }
}
