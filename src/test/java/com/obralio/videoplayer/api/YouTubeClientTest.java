/*
 * Tests of YouTubeClient's search, detail, related and popular calls against StandInServer. setUp
 * caches a key with a time stamp of now and loads it, so requests carry a key without a refresh.
 * Search and popular calls keep a page token in the client, so repeated calls move to the next
 * page until resetPageToken is called or a new client is made.
 */
package com.obralio.videoplayer.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.common.core.utils.Preferences;
import com.obralio.videoplayer.StandInServer;
import com.obralio.videoplayer.entity.VideoItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class YouTubeClientTest {
    private YouTubeClient client;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        // a key cached today is used as it is, as the app loads it before any request
        Preferences.getInstance().putLong("time_stamp", System.currentTimeMillis());
        Preferences.getInstance().putString("KEY_APP_API_KEY", "cached-key");
        // loadApiKey needs a listener, but these tests need only the key it sets.
        ApiKeyManager.getInstance().loadApiKey(new ApiKeyManager.KeyLoadListener() {
            @Override
            public void onKeyReady() {
            }
        });
        client = new YouTubeClient();
    }

    @Test
    public void searchPagesTenAtATimeAndStartsAgainAfterReset() {
        List<String> first = client.searchVideoIds("easy");
        List<String> second = client.searchVideoIds("easy");
        assertEquals(10, first.size());
        assertFalse(second.isEmpty());
        // Ten ids per page; the second call carries on from the token the first left, so no id
        // repeats.
        assertTrue(Collections.disjoint(first, second));

        client.resetPageToken();
        // After the reset the first page comes back unchanged and in the same order.
        assertEquals(first, client.searchVideoIds("easy"));
    }

    @Test
    public void fetchesDetailsInTheOrderAskedAndSkipsUnknownIds() {
        // The unknown id is dropped and the other two keep the order they were asked in.
        List<VideoItem> items = client.fetchVideosById(Arrays.asList("0y6WU1josnT", "nosuchid123", "Nh6AV1iB8PP"));
        assertEquals(2, items.size());
        assertEquals("0y6WU1josnT", items.get(0).getId());
        // Durations read m:ss, or h:mm:ss from an hour up, as 0:45 and 1:02:03 show.
        assertEquals("0:45", items.get(0).getDuration());
        assertEquals("1:02:03", items.get(1).getDuration());
        assertTrue(items.get(1).getViewCount() > 0);
    }

    @Test
    public void relatedVideosShareChannelOrTitleWords() {
        assertEquals(Collections.singletonList("E37AK1Asjar"), client.searchRelatedVideoIds("0y6WU1josnT"));
    }

    @Test
    public void popularVideosAreMostViewedFirstForTheRegion() {
        List<VideoItem> page = client.fetchPopularVideos("US");
        // The first US page holds 20, most viewed first; a second call gives the remaining 5, and
        // a new client for VN starts with no token and gets 4.
        assertEquals(20, page.size());
        assertEquals("xSrGzZcythy", page.get(0).getId());
        assertTrue(page.get(0).getViewCount() >= page.get(1).getViewCount());
        assertEquals(5, client.fetchPopularVideos("US").size());
        assertEquals(4, new YouTubeClient().fetchPopularVideos("VN").size());
    }

    @Test
    public void emptyQueryAndUnknownIdGiveEmptyLists() {
        // An empty query, an empty id list and only unknown ids each give an empty list.
        assertTrue(client.searchVideoIds("").isEmpty());
        assertTrue(client.fetchVideosById(Collections.<String>emptyList()).isEmpty());
        assertTrue(client.fetchVideosById(Collections.singletonList("nosuchid123")).isEmpty());
    }
}
