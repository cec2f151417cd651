package com.obralio.videoplayer.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obralio.videoplayer.entity.VideoItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the last searched videos (as JSON in the app's preferences) so the search list does not
 * open blank.
 */
public class VideoCache {

    private static final String PREFS_NAME = "video_cache";
    private static final String KEY_CACHED_VIDEOS = "KEY_CACHED_VIDEOS";

    private static SharedPreferences preferences;
    private static boolean enabled;

    public static void init(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void setEnabled(boolean enabled) {
        VideoCache.enabled = enabled;
    }

    /** The cached videos; an empty list when there are none or the cache is off. */
    public static List<VideoItem> getCachedVideos() {
        if (!enabled || preferences == null) {
            return new ArrayList<>();
        }
        String json = preferences.getString(KEY_CACHED_VIDEOS, null);
        if (json == null) {
            return new ArrayList<>();
        }
        return new Gson().fromJson(json, new TypeToken<ArrayList<VideoItem>>() {
        }.getType());
    }

    public static void saveVideos(List<VideoItem> videos) {
        if (!enabled || preferences == null) {
            return;
        }
        preferences.edit().putString(KEY_CACHED_VIDEOS, new Gson().toJson(videos)).apply();
    }
}
