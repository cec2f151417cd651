/*
 * Tests the search tab. It covers suggestions while typing, a submitted query's first page and the
 * next page on scrolling, starting no search for an empty query or without a network, the
 * no-result text, and the cache of videos shown when the tab opens and saved when the activity
 * goes away. Each test calls openSearch first to fill the fields with the fragment's views.
 */
package com.obralio.videoplayer.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.obralio.videoplayer.R;
import com.obralio.videoplayer.TestApp;
import com.obralio.videoplayer.activity.DraggableViewControllerTest;
import com.obralio.videoplayer.activity.MainActivityPlay;
import com.obralio.videoplayer.data.VideoCache;
import com.obralio.videoplayer.entity.VideoItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest {
    private MainActivityPlay play;
    private View root;
    private EditText query;
    private RecyclerView results;

    private void openSearch() throws Exception {
        play = TestApp.openOnlineSection();
        root = DraggableViewControllerTest.fragment(play, SearchFragment.class).getView();
        query = root.findViewById(R.id.search_query);
        results = root.findViewById(R.id.recyclerView);
    }

    private void waitUntilShown(final int id) throws Exception {
        TestApp.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return root.findViewById(id).getVisibility() == View.VISIBLE;
            }
        });
    }

    @Test
    public void typingSuggestsAndSubmitShowsTenThenTheNextPageOnScroll() throws Exception {
        openSearch();
        final RecyclerView suggestions = root.findViewById(R.id.search_suggestions);
        query.setText("Guitar");
        TestApp.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Typing a query brings five suggestions, and clearing the query empties them at
                // once without a wait.
                return suggestions.getAdapter().getItemCount() == 5;
            }
        });
        query.setText("");
        assertEquals(0, suggestions.getAdapter().getItemCount());

        query.setText("easy");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Eleven adapter items after a submit, and thirteen once position 10 is scrolled to, show
        // that scrolling near the end asks for more.
        TopVideoFragmentTest.waitForCount(results, 11);
        results.scrollToPosition(10);
        TopVideoFragmentTest.waitForCount(results, 13);
        assertEquals(View.GONE, root.findViewById(R.id.no_result_text).getVisibility());
    }

    @Test
    public void emptyQueryOrNoNetworkStartsNothingAndNoResultShowsTheText() throws Exception {
        openSearch();
        // With an empty query the submit button starts no search, so the progress bar stays
        // hidden.
        root.findViewById(R.id.search_submit).performClick();
        assertEquals(View.GONE, root.findViewById(R.id.progressBar).getVisibility());
        ConnectivityManager connectivity = (ConnectivityManager) play.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network a non-empty query is not searched either. The original network is
        // restored afterwards for the last check.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        query.setText("easy");
        root.findViewById(R.id.search_submit).performClick();
        assertEquals(View.GONE, root.findViewById(R.id.progressBar).getVisibility());
        shadowOf(connectivity).setActiveNetworkInfo(network);

        query.setText("zebra");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A query with no results shows the text, hides the progress bar and leaves the list
        // empty.
        waitUntilShown(R.id.no_result_text);
        assertEquals(View.GONE, root.findViewById(R.id.progressBar).getVisibility());
        assertEquals(0, results.getAdapter().getItemCount());
    }

    @Test
    public void opensWithTheCachedVideosAndCachesAtMostSixtyWhenItGoes() throws Exception {
        List<VideoItem> cached = new ArrayList<>();
        for (int i = 0; i < 65; i++) {
            cached.add(new VideoItem());
            cached.get(i).setId("cached" + i);
        }
        // The videos are saved before the activity opens, so the tab starts with all 65 cached
        // videos.
        VideoCache.saveVideos(cached);
        openSearch();
        assertEquals(65, results.getAdapter().getItemCount());

        // Recreating the activity saves the list again, cut to 60. The sixtieth entry is cached59,
        // so the first sixty are kept in order.
        play.recreate();
        TestApp.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return VideoCache.getCachedVideos().size() == 60;
            }
        });
        assertEquals("cached59", VideoCache.getCachedVideos().get(59).getId());
    }
}
