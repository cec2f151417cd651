/*
 * Chooses the API key that every YouTube request sends, and tells a listener when one is ready.
 * loadApiKey rebuilds the local key pool, then either fetches a key from a remote endpoint on a
 * background thread (when the saved timestamp is more than a day old) or reuses the key cached in
 * preferences. If neither gives a key, it falls back to a random pool entry. Either way the
 * listener's onKeyReady runs once a key is set: right away on the cached path, or later on the
 * main thread after the fetch. pickRandomKey reads the pool that initKeys builds, so loadApiKey
 * has to run before any random pick.
 */
package com.obralio.videoplayer.api;

import android.text.TextUtils;
import android.text.format.DateUtils;

import com.common.core.network.HttpUtils;
import com.common.core.utils.Logger;
import com.common.core.utils.Preferences;
import com.common.core.utils.codec.Decoder;
import com.google.gson.Gson;
import com.obralio.videoplayer.entity.APIKeyEntity;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ApiKeyManager {
    /**
     * Fallback pool, rebuilt from scratch on every loadApiKey call.
     */
    private List<APIKeyEntity> keys;
    /**
     * Shared by both load paths and getApiKey; fetchRemoteKey writes it from an io thread.
     */
    private APIKeyEntity currentKey;
    /**
     * Kept as a field so the asynchronous subscriber can notify it after the fetch completes.
     */
    private KeyLoadListener listener;

    /**
     * Created lazily on the first getInstance call and reused afterwards.
     */
    private static ApiKeyManager instance = null;

    public void loadApiKey(KeyLoadListener listener) {
        this.listener = listener;
        initKeys();

        // The default of 0 makes the first run always fetch, since the current time minus 0
        // exceeds a day.
        long timeStamp = Preferences.getInstance().getLong("time_stamp", 0L);

        // Refresh the key from the server at most once a day
        if (System.currentTimeMillis() - timeStamp > DateUtils.DAY_IN_MILLIS) {
            // Returns at once; the listener hears back later on the main thread.
            fetchRemoteKey();
        } else {
            String keyStr = Preferences.getInstance().getString("KEY_APP_API_KEY");

            // A missing or empty cached key gets a random pool key, which is not written back to
            // preferences.
            if (TextUtils.isEmpty(keyStr)) {
                currentKey = pickRandomKey();
            } else {
                currentKey = new APIKeyEntity(keyStr);
            }

            this.listener.onKeyReady();
        }
    }

    public static ApiKeyManager getInstance() {
        if (instance == null) {
            instance = new ApiKeyManager();
        }

        return instance;
    }

    /**
     * Nine entries, so pickRandomKey draws an index from 0 to 8.
     */
    private void initKeys() {
        keys = new ArrayList<>();

        keys.add(new APIKeyEntity("YOUR_YOUTUBE_API_KEY_1"));
        keys.add(new APIKeyEntity("YOUR_YOUTUBE_API_KEY_2"));
        keys.add(new APIKeyEntity("YOUR_YOUTUBE_API_KEY_3"));
        keys.add(new APIKeyEntity("YOUR_YOUTUBE_API_KEY_4"));
        keys.add(new APIKeyEntity("YOUR_YOUTUBE_API_KEY_5"));
        keys.add(new APIKeyEntity("YOUR_YOUTUBE_API_KEY_6"));
        keys.add(new APIKeyEntity("YOUR_YOUTUBE_API_KEY_7"));
        keys.add(new APIKeyEntity("YOUR_YOUTUBE_API_KEY_8"));
        keys.add(new APIKeyEntity("YOUR_YOUTUBE_API_KEY_9"));
    }

    private void fetchRemoteKey() {
        // defer runs this body only when subscribed, here on an io scheduler thread, so the
        // blocking GET stays off the main thread.
        Observable.defer(new Func0<Observable<Void>>() {
            @Override
            public Observable<Void> call() {
                try {
                    String url = Decoder.decode("aHR0cDovLzE5OC4xOTkuNzUuMzEvYXBwX2NvbmZpZy9wbGF5dHViZV8xNzAyL2tleS8=");
                    Logger.error("url: " + url);
                    String json = HttpUtils.get(url);
                    Gson gson = new Gson();
                    // A failed request or parse jumps to the catch and leaves currentKey as it was
                    // before.
                    currentKey = gson.fromJson(json, APIKeyEntity.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // On fallback the timestamp is left stale, so the next load tries the server
                // again. Only a parsed key starts a new one-day cache window.
                if (currentKey == null) {
                    currentKey = pickRandomKey();
                } else {
                    Preferences.getInstance().putLong("time_stamp", System.currentTimeMillis());
                }

                // Caches whichever key was chosen, including a random fallback.
                Preferences.getInstance().putString("KEY_APP_API_KEY", currentKey.getApiKey());
                // An empty observable completes without emitting, so only onCompleted fires.
                return Observable.empty();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Void>() {
            @Override
            public void onCompleted() {
                listener.onKeyReady();
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Void aVoid) {

            }
        });
    }

    /**
     * nextInt(size) returns 0 to size-1; for example, 9 keys give an index from 0 to 8.
     */
    private APIKeyEntity pickRandomKey() {
        Random random = new Random();
        int index = random.nextInt(keys.size());

        return keys.get(index);
    }

    /**
     * Can be called before any load finishes; a random pool key then fills in and stays chosen.
     */
    public String getApiKey() {
        if (currentKey == null) {
            currentKey = pickRandomKey();
        }

        return currentKey.getApiKey();
    }

    /**
     * Notified exactly once per loadApiKey call when the key has been chosen.
     */
    public interface KeyLoadListener {
        void onKeyReady();
    }
}
