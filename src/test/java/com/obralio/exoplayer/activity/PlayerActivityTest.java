/*
 * Drives a PlayerActivity under Robolectric through one clip from start to end. It fakes the
 * clip's duration, checks that the window is immersive-sticky, and uses the shared touch helper
 * for a tap and two swipes. It then toggles the orientation lock twice and lets the fake clock run
 * past the end of the clip.
 */
package com.obralio.exoplayer.activity;

import static com.obralio.exoplayer.helper.TouchGestureDetectorTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaMetadataRetriever;
import android.view.View;
import android.widget.TextView;

import com.obralio.exoplayer.model.VideoItem;
import com.obralio.videoplayer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {

    @Test
    public void playsKeyVideoFullscreenWithTapSwipesAndLockThenEndReturnsResult() {
        VideoItem video = new VideoItem();
        video.setPath("/sdcard/Movies/clip.mp4");
        // The retriever reports 65000 ms for this path, which the player shows as 01:05.
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "65000");
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class,
                new Intent().putExtra("KEY_VIDEO", video)).setup().get();
        // Masks the flags so only the sticky bit is compared; other system UI flags may be set
        // too.
        int flags = player.getWindow().getDecorView().getSystemUiVisibility();
        assertEquals(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY, flags & View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        View surface = player.findViewById(R.id.surface_view);
        TextView message = player.findViewById(R.id.message);
        touch(surface, 100, 100);
        assertEquals("00:00 / 01:05", message.getText().toString());
        // Moves the fake clock on five seconds. The swipe assertions that follow still count from
        // 00:00: a 100 px right swipe gives 00:10 and a left swipe brings it back to 00:00.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        touch(surface, 100, 100, 200, 100);
        assertEquals("00:10 / 01:05", message.getText().toString());
        touch(surface, 300, 100, 200, 100);
        assertEquals("00:00 / 01:05", message.getText().toString());

        View lock = player.findViewById(R.id.lock_orientation);
        // The first click locks the orientation and the second releases it to unspecified.
        lock.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LOCKED, player.getRequestedOrientation());
        lock.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, player.getRequestedOrientation());

        touch(surface, 100, 100);
        // 66 s is one second past the 65 s clip, so playback ends and the activity finishes with
        // RESULT_OK.
        ShadowLooper.idleMainLooper(66, TimeUnit.SECONDS);
        assertTrue(player.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(player).getResultCode());
    }
}
