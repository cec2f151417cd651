/*
 * Tests of MediaController's queue navigation and play modes, driven through MainActivityPlay's
 * buttons after a Hot row is tapped. The fields are set by playHotRow, or by the test itself, and
 * hold the activity, its player and the Playing list. Each repeat press cycles Repeat ALL, Repeat
 * ONE, SHUFFLE all, NO repeat, stored as 0 to 3 in KEY_MEDIA_PLAY_MODE, and the end of a video
 * then plays the next one, replays, shuffles or stops.
 */
package com.obralio.videoplayer.activity;

import static com.obralio.videoplayer.activity.DraggableViewControllerTest.hotList;
import static com.obralio.videoplayer.activity.DraggableViewControllerTest.idle;
import static com.obralio.videoplayer.activity.DraggableViewControllerTest.listOf;
import static com.obralio.videoplayer.activity.DraggableViewControllerTest.player;
import static com.obralio.videoplayer.activity.DraggableViewControllerTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.ListView;

import com.common.core.utils.Preferences;
import com.google.android.youtube.player.StandInPlayer;
import com.obralio.videoplayer.R;
import com.obralio.videoplayer.TestApp;
import com.obralio.videoplayer.entity.VideoItem;
import com.obralio.videoplayer.fragment.PlayingListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MediaControllerTest {
    private MainActivityPlay play;
    private StandInPlayer player;
    private ListView queue;

    /** Opens the online section and plays that row of the hot videos. */
    private void playHotRow(int row) throws Exception {
        play = TestApp.openOnlineSection();
        tapRow(hotList(play), row);
        // The 200 ms lets the queue reach the Playing tab before any next or previous press.
        idle(200);
        player = player(play);
        queue = listOf(play, PlayingListFragment.class);
    }

    private void press(int id) {
        play.findViewById(id).performClick();
        // idle(0) runs the tasks due now, so whatever the click posted has run before the
        // assertions.
        idle(0);
    }

    private String queued(int position) {
        // Positions are those of the Playing list's adapter, whose items are cast to VideoItem.
        return ((VideoItem) queue.getAdapter().getItem(position)).getId();
    }

    private int highlighted() {
        return DraggableViewControllerTest.highlighted(queue);
    }

    @Test
    public void nextAndPreviousPlayTheQueueAndRepeatChangesTheMode() throws Exception {
        playHotRow(3);
        press(R.id.btnNext);
        assertEquals(queued(4), player.getVideoId());
        // The highlight follows the row being played.
        assertEquals(4, highlighted());
        press(R.id.btnPrevious);
        assertEquals(queued(3), player.getVideoId());
        assertEquals(3, highlighted());

        // From Repeat ALL one press gives Repeat ONE, so the end of row 3 replays row 3 and keeps
        // playing.
        press(R.id.btnRepeat);
        assertEquals("Repeat ONE", ShadowToast.getTextOfLatestToast());
        player.reportVideoEnded();
        assertEquals(queued(3), player.getVideoId());
        assertTrue(player.isPlaying());
    }

    @Test
    public void nextAndPreviousWrapAroundTheQueue() throws Exception {
        playHotRow(0);
        // From row 0, previous wraps to the last row, and next from there wraps back to 0; with
        // the 20-row queue, last is 19.
        int last = queue.getAdapter().getCount() - 1;
        press(R.id.btnPrevious);
        assertEquals(queued(last), player.getVideoId());
        assertEquals(last, highlighted());
        press(R.id.btnNext);
        assertEquals(queued(0), player.getVideoId());
        assertEquals(0, highlighted());
    }

    @Test
    public void nextBeforeTheQueueIsBroadcastLeavesTheTappedVideo() throws Exception {
        play = TestApp.openOnlineSection();
        tapRow(hotList(play), 3);
        player = player(play);
        String tapped = player.getVideoId();
        press(R.id.btnNext); // within the 200 ms before the queue reaches the Playing tab
        // Next has no effect until the queue has arrived, so the tapped video stays.
        assertEquals(tapped, player.getVideoId());
    }

    @Test
    public void repeatCyclesModesWithIconToastAndPreference() throws Exception {
        playHotRow(0);
        ImageView icon = play.findViewById(R.id.btnRepeatImg);
        String[] toasts = {"Repeat ONE", "SHUFFLE all", "NO repeat", "Repeat ALL"};
        int[] icons = {R.drawable.ic_repeat_one, R.drawable.ic_shuffle, R.drawable.ic_no_repeat, R.drawable.ic_repeat};
        for (int i = 0; i < 4; i++) {
            press(R.id.btnRepeat);
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
            // (i + 1) % 4: the four presses store 1, 2, 3, then 0, in step with the toasts.
            assertEquals((i + 1) % 4, Preferences.getInstance().getInt("KEY_MEDIA_PLAY_MODE"));
        }
        // Two more presses go from Repeat ALL (0) to SHUFFLE (2); a new MediaController reports
        // SHUFFLE, so the mode outlives the instance that set it.
        press(R.id.btnRepeat);
        press(R.id.btnRepeat);
        assertEquals(MediaController.PlayMode.SHUFFLE, new MediaController(play).getRepeatMode());
    }

    @Test
    public void theEndOfAVideoPlaysNextOrRandomOrNothingAsTheModeSays() throws Exception {
        playHotRow(2);
        // In the starting mode, Repeat ALL, the end of row 2 plays row 3.
        player.reportVideoEnded();
        idle(0);
        assertEquals(queued(3), player.getVideoId());

        // Two presses reach SHUFFLE; the random pick isn't predicted, only checked to be the
        // highlighted row of the queue.
        press(R.id.btnRepeat);
        press(R.id.btnRepeat);
        player.reportVideoEnded();
        idle(0);
        String shuffled = player.getVideoId();
        assertEquals(shuffled, queued(highlighted()));

        // One more press reaches NO repeat: the end of the video leaves the same id and stops
        // playback.
        press(R.id.btnRepeat);
        player.reportVideoEnded();
        idle(0);
        assertEquals(shuffled, player.getVideoId());
        assertFalse(player.isPlaying());
    }
}
