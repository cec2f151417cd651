/*
 * Robolectric tests of the video panel in MainActivityPlay: tapping a Hot row should play it, fill
 * the Info, Playing and Related tabs, and let the panel minimize and close, and a quick second tap
 * must win over the first. The static helpers here (fragment, idle, player, hotList, tapRow,
 * listOf, highlighted) are shared with MediaControllerTest. Timed posts on the main thread are run
 * by moving the looper clock with idle, while work that ends on background threads is awaited with
 * TestApp.waitUntil.
 */
package com.obralio.videoplayer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.youtube.player.StandInPlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.obralio.videoplayer.R;
import com.obralio.videoplayer.TestApp;
import com.obralio.videoplayer.customView.DraggableView;
import com.obralio.videoplayer.entity.VideoItem;
import com.obralio.videoplayer.fragment.InfoFragment;
import com.obralio.videoplayer.fragment.PlayingListFragment;
import com.obralio.videoplayer.fragment.RelatedFragment;
import com.obralio.videoplayer.fragment.TopVideoFragment;
import com.obralio.videoplayer.fragment.TopVideoFragmentTest;
import com.obralio.videoplayer.manager.DatabaseManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class DraggableViewControllerTest {

    /** The fragment of that class that the activity holds. */
    public static <T extends Fragment> T fragment(MainActivityPlay play, Class<T> type) {
        // The first match in the manager's fragment order is returned; isInstance also matches
        // subclasses of the given type.
        for (Fragment fragment : play.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Lets the main looper's clock run on by ms. */
    public static void idle(long ms) {
        // idleFor advances the paused main looper's clock and runs every task due by then, so
        // delayed posts run without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    public static StandInPlayer player(MainActivityPlay play) {
        // The cast holds only while R.id.youtube_fragment holds a YouTubePlayerSupportFragment,
        // the type whose getPlayer gives the player the tests drive.
        return ((YouTubePlayerSupportFragment) play.getSupportFragmentManager().findFragmentById(R.id.youtube_fragment)).getPlayer();
    }

    /** The Hot videos list, once its first page is shown. */
    public static RecyclerView hotList(MainActivityPlay play) throws Exception {
        final RecyclerView list = fragment(play, TopVideoFragment.class).getView().findViewById(R.id.recyclerView);
        TestApp.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The first popular page holds 20 videos (see YouTubeClientTest), so a count above
                // 20 is taken as that page being shown.
                return list.getAdapter().getItemCount() > 20;
            }
        });
        return list;
    }

    public static void tapRow(RecyclerView list, int position) {
        // Scrolling and letting 100 ms pass lays out a holder for the position;
        // findViewHolderForAdapterPosition gives null for rows not laid out, and the click would
        // then throw NullPointerException.
        list.scrollToPosition(position);
        idle(100);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    public static ListView listOf(MainActivityPlay play, Class<? extends Fragment> type) {
        return fragment(play, type).getView().findViewById(R.id.listView);
    }

    /** The row of the Playing list shown in the highlight colour, or -1. */
    public static int highlighted(ListView queue) {
        // Each row is inflated afresh with a null convertView and its card colour compared with
        // cyan_100; if several rows match the last wins, and none leaves -1.
        int color = ContextCompat.getColor(queue.getContext(), R.color.cyan_100);
        int found = -1;
        for (int i = 0; i < queue.getAdapter().getCount(); i++) {
            CardView card = queue.getAdapter().getView(i, null, queue).findViewById(R.id.card_view);
            if (card.getCardBackgroundColor().getDefaultColor() == color) found = i;
        }
        return found;
    }

    @Test
    public void tappingAHotVideoPlaysItAndShowsItsInfoQueueAndRelatedVideos() throws Exception {
        // Taken before the section opens, so the saved video's time stamp can be checked as
        // written during this test.
        final long start = System.currentTimeMillis();
        final MainActivityPlay play = TestApp.openOnlineSection();
        RecyclerView hot = hotList(play);
        tapRow(hot, 0);
        StandInPlayer player = player(play);
        DraggableView draggable = play.findViewById(R.id.draggable_view);
        // xSrGzZcythy is row 0 of the Hot list, the most viewed US video that StandInServer
        // serves.
        assertEquals("xSrGzZcythy", player.getVideoId());
        assertEquals(View.VISIBLE, draggable.getVisibility());
        assertTrue(draggable.isMaximized());

        // The 200 ms lets the delayed posts that fill the Info and Playing tabs run.
        idle(200);
        View info = fragment(play, InfoFragment.class).getView();
        TextView title = hot.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.textView);
        assertEquals(title.getText().toString(), ((TextView) info.findViewById(R.id.video_title)).getText().toString());
        ListView queue = listOf(play, PlayingListFragment.class);
        // The queue holds the 20 videos of the first Hot page, with the tapped row 0 highlighted.
        assertEquals(20, queue.getAdapter().getCount());
        assertEquals(0, highlighted(queue));
        hot.scrollToPosition(20); // the Hot list loads its next page; the queue stays
        // 25 is the 20 of the first page plus the 5 of the second; the queue staying at 20 shows
        // it doesn't follow later pages of the Hot list.
        TopVideoFragmentTest.waitForCount(hot, 25);
        assertEquals(20, queue.getAdapter().getCount());
        final ListView related = listOf(play, RelatedFragment.class);
        TestApp.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits until the played video is in the database with a time stamp from this run
                // and the Related tab has rows; both arrive from background work.
                VideoItem item = DatabaseManager.getInstance(play).getDaoSession().getVideoItemDao().load("xSrGzZcythy");
                return item != null && item.getTimeStamp() >= start && related.getAdapter().getCount() > 0;
            }
        });

        info.findViewById(R.id.shareBtn).performClick();
        // getNextStartedActivity takes the latest started intent off the shadow's queue, so this
        // reads the share the click started.
        Intent share = shadowOf(play).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text is the watch link built from the played id.
        assertEquals("http://www.youtube.com/watch?v=xSrGzZcythy", share.getStringExtra(Intent.EXTRA_TEXT));

        play.onBackPressed();
        for (int i = 0; i < 40; i++) { // the frames in which the panel settles
            idle(16);
            // computeScroll steps the panel's settling animation; calling it once per 16 ms frame
            // for 40 frames (640 ms) does what draw passes would do on a device.
            draggable.computeScroll();
        }
        assertTrue(draggable.isMinimized());
        // The minimized panel goes with a hidden toolbar.
        assertEquals(View.GONE, play.getToolbar().getVisibility());
        // Each close direction must pause playback, so play is started again before each one.
        player.play();
        draggable.closeToLeft();
        assertFalse(player.isPlaying());
        player.play();
        draggable.closeToRight();
        assertFalse(player.isPlaying());
    }

    @Test
    public void aSecondTapBeforeTheFirstRelatedVideosArriveShowsOnlyItsOwn() throws Exception {
        MainActivityPlay play = TestApp.openOnlineSection();
        RecyclerView hot = hotList(play);
        hot.scrollToPosition(0);
        idle(100);
        View piano = hot.findViewHolderForAdapterPosition(0).itemView;
        // Row 1 is tapped first and row 0 right after, with no idling between, so the first tap's
        // related load is still open when the second begins.
        hot.findViewHolderForAdapterPosition(1).itemView.performClick();
        piano.performClick();
        idle(200); // both queues reach the Related tab in one go
        final ListView related = listOf(play, RelatedFragment.class);
        TestApp.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                Thread.sleep(300); // lets the first tap's load end too
                return related.getAdapter().getCount() > 0;
            }
        });
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < related.getAdapter().getCount(); i++) {
            VideoItem item = (VideoItem) related.getAdapter().getItem(i); // none on the loading row
            if (item != null) ids.add(item.getId());
        }
        // related to the second tap (the piano chords), not to the first (the night sky)
        assertFalse(ids.toString(), ids.contains("d8bhBnDzu0n"));
        // The ids come from StandInServer's data; the check is that only the second tap's related
        // videos are listed.
        assertTrue(ids.toString(), ids.contains("m0xVQzJXtw3"));
    }
}
