/*
 * Tests the hot videos tab: its first load, loading more on scroll, pull to refresh, and the error
 * text shown when the server cannot be reached. waitForCount is shared with SearchFragmentTest.
 */
package com.obralio.videoplayer.fragment;

import static org.junit.Assert.assertEquals;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obralio.videoplayer.R;
import com.obralio.videoplayer.TestApp;
import com.obralio.videoplayer.activity.DraggableViewControllerTest;
import com.obralio.videoplayer.activity.MainActivityPlay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class TopVideoFragmentTest {

    public static void waitForCount(final RecyclerView list, final int count) throws Exception {
        TestApp.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Polls for an exact item count, so it also keeps waiting while the list holds
                // more items.
                return list.getAdapter().getItemCount() == count;
            }
        });
    }

    @Test
    public void showsTwentyForTheSimRegionThenMoreOnScrollAndReloadsOnPull() throws Exception {
        MainActivityPlay play = TestApp.openOnlineSection();
        View root = DraggableViewControllerTest.fragment(play, TopVideoFragment.class).getView();
        RecyclerView list = root.findViewById(R.id.recyclerView);
        // The first load gives 21 adapter items, and scrolling to position 20 brings the count to
        // 25. After idling a while longer the count is still 25, so no further page was fetched.
        waitForCount(list, 21);
        list.scrollToPosition(20);
        waitForCount(list, 25);
        DraggableViewControllerTest.idle(100);
        assertEquals(25, list.getAdapter().getItemCount());

        SwipeRefreshLayout swipe = root.findViewById(R.id.swipe_container);
        // The refreshing state is set by hand and onRefresh is called directly, as a pull would
        // do. The reload returns the list to its first 21 items and turns the spinner off.
        swipe.setRefreshing(true);
        DraggableViewControllerTest.fragment(play, TopVideoFragment.class).onRefresh();
        waitForCount(list, 21);
        assertEquals(false, swipe.isRefreshing());
        assertEquals(View.GONE, root.findViewById(R.id.no_result_text).getVisibility());
    }

    @Test
    public void anUnreachableServerShowsTheErrorText() throws Exception {
        String server = System.getProperty("videoplayer.server");
        // Binding port 0 gets a free port, and closing the socket leaves nothing listening there,
        // so requests to it fail.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        // The test points the server property at the closed port, and finally restores it so later
        // tests in the same JVM see the old value.
        System.setProperty("videoplayer.server", "http://127.0.0.1:" + closed.getLocalPort());
        try {
            MainActivityPlay play = TestApp.openOnlineSection();
            final View root = DraggableViewControllerTest.fragment(play, TopVideoFragment.class).getView();
            TestApp.waitUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return root.findViewById(R.id.no_result_text).getVisibility() == View.VISIBLE;
                }
            });
            assertEquals(View.GONE, root.findViewById(R.id.progressBar).getVisibility());
        } finally {
            if (server == null) System.clearProperty("videoplayer.server");
            else System.setProperty("videoplayer.server", server);
        }
    }
}
