/*
 * Wraps the YouTube Data API client for four jobs: id searches by text query, id searches by
 * related video, the most-popular chart, and detail lookups by id. Results are mapped into
 * VideoItem. Each request takes its key from ApiKeyManager at call time. The three paged methods
 * share one nextPageToken, so successive calls continue where the previous response left off,
 * whichever method made it. resetPageToken starts over. An IOException makes a method return null
 * instead of a list.
 */
package com.obralio.videoplayer.api;

import android.text.TextUtils;

import com.baselib.core.util.AppConfig;
import com.common.core.utils.Logger;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.SearchListResponse;
import com.google.api.services.youtube.model.SearchResult;
import com.google.api.services.youtube.model.Video;
import com.google.api.services.youtube.model.VideoListResponse;
import com.obralio.videoplayer.entity.VideoItem;
import com.obralio.videoplayer.utils.VideoUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class YouTubeClient {
    /**
     * One token shared by searchVideoIds, searchRelatedVideoIds and fetchPopularVideos.
     */
    private String nextPageToken;

    private YouTube youtube;

    /**
     * Uses a no-op request initializer. The root URL comes from AppConfig.serverUrl with a
     * trailing slash appended.
     */
    public YouTubeClient() {
        youtube = new YouTube.Builder(new NetHttpTransport(), new JacksonFactory(), new HttpRequestInitializer() {
            @Override
            public void initialize(HttpRequest request) throws IOException {

            }
        }).setRootUrl(AppConfig.serverUrl("https://www.googleapis.com") + "/").setApplicationName("Video Player").build();
    }

    /**
     * Requests only ids, at most 10 per page. Callers then pass the ids to fetchVideosById for
     * details.
     */
    public List<String> searchVideoIds(String query) {
        List<String> videoIds = null;
        try {
            YouTube.Search.List search = youtube.search().list("id");
            search.setKey(ApiKeyManager.getInstance().getApiKey());
            search.setType("video");
            // The field mask trims the response to the video ids and the next-page token.
            search.setFields("items(id/videoId),nextPageToken");
            search.setQ(query);
            search.setMaxResults(10L);

            // An empty token is left unset, which asks for the first page.
            if (!TextUtils.isEmpty(nextPageToken)) {
                search.setPageToken(nextPageToken);
            }

            SearchListResponse searchResponse = search.execute();
            List<SearchResult> searchResultList = searchResponse.getItems();
            // A null token after the last page makes the next call start again from the first
            // page.
            nextPageToken = searchResponse.getNextPageToken();

            videoIds = new ArrayList<>();

            for (SearchResult searchResult : searchResultList) {
                videoIds.add(searchResult.getId().getVideoId());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return videoIds;
    }

    /**
     * Same shape as searchVideoIds, but matches on a related video id and applies no field mask.
     */
    public List<String> searchRelatedVideoIds(String videoId) {
        List<String> videoIds = null;
        try {
            YouTube.Search.List search = youtube.search().list("id");
            search.setKey(ApiKeyManager.getInstance().getApiKey());
            search.setType("video");

            search.setRelatedToVideoId(videoId);
            search.setMaxResults(10L);

            search.setPageToken(nextPageToken);

            SearchListResponse searchResponse = search.execute();
            List<SearchResult> searchResultList = searchResponse.getItems();

            nextPageToken = searchResponse.getNextPageToken();

            videoIds = new ArrayList<>();

            for (SearchResult searchResult : searchResultList) {
                videoIds.add(searchResult.getId().getVideoId());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return videoIds;
    }

    /**
     * Pages through the region's most-popular chart, 20 videos per request.
     */
    public List<VideoItem> fetchPopularVideos(String regionCode) {
        List<VideoItem> itemList = null;
        try {
            YouTube.Videos.List videos = youtube.videos().list("snippet, contentDetails,statistics");
            videos.setKey(ApiKeyManager.getInstance().getApiKey());
            videos.setChart("mostPopular");
            videos.setRegionCode(regionCode);
            videos.setMaxResults(20L);

            videos.setPageToken(nextPageToken);

            VideoListResponse listResponse = videos.execute();
            nextPageToken = listResponse.getNextPageToken();
            List<Video> videoList = listResponse.getItems();

            itemList = new ArrayList<>();

            for (Video video : videoList) {
                VideoItem item = new VideoItem();

                // A video whose mapping throws is still added, partly filled, so the list keeps
                // one entry per returned video.
                try {
                    fillVideoItem(item, video);
                    itemList.add(item);
                } catch (Exception e) {
                    e.printStackTrace();
                    // indexOf gives the video's position in the response for the log.
                    Logger.warning("Null Pointer at " + videoList.indexOf(video));
                    itemList.add(item);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return itemList;
    }

    /**
     * One request for all the given ids, joined by VideoUtils. It neither reads nor changes the
     * page token.
     */
    public List<VideoItem> fetchVideosById(List<String> videoIds) {
        List<VideoItem> itemList = null;

        try {
            YouTube.Videos.List videos = youtube.videos().list("snippet,contentDetails,statistics");
            videos.setKey(ApiKeyManager.getInstance().getApiKey());

            videos.setId(VideoUtils.joinIds(videoIds));

            VideoListResponse listResponse = videos.execute();
            List<Video> videoList = listResponse.getItems();

            itemList = new ArrayList<>();

            for (Video video : videoList) {
                VideoItem item = new VideoItem();

                try {
                    fillVideoItem(item, video);
                    itemList.add(item);
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.warning("Null Pointer at " + videoList.indexOf(video));
                    itemList.add(item);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return itemList;
    }

    /**
     * Fields are set in order. A missing nested part (snippet, medium thumbnail, content details
     * or a statistics count) throws NullPointerException, and the fields set before it stay on the
     * item.
     */
    public static VideoItem fillVideoItem(VideoItem item, Video video) {
        item.setId(video.getId());
        item.setTitle(video.getSnippet().getTitle());
        item.setChannelName(video.getSnippet().getChannelTitle());
        item.setDescription(video.getSnippet().getDescription());
        item.setThumbnailURL(video.getSnippet().getThumbnails().getMedium().getUrl());
        item.setDuration(VideoUtils.formatDuration(video.getContentDetails().getDuration()));
        item.setPublishDate(VideoUtils.formatPublishDate(video.getSnippet().getPublishedAt()));
        item.setViewCount(video.getStatistics().getViewCount().longValue());
        item.setLikeCount(video.getStatistics().getLikeCount().longValue());
        item.setDisLikeCount(video.getStatistics().getDislikeCount().longValue());

        return item;
    }

    /**
     * Makes the next paged call fetch the first page.
     */
    public void resetPageToken() {
        nextPageToken = null;
    }
}
