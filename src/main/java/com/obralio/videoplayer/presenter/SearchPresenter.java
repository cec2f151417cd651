/*
 * Runs YouTube searches for SearchResultView. setQuery resets paging and loads the first page;
 * later loadVideos calls fetch the next page for the same query. Each load makes two requests on
 * an io thread, first for ids and then for details, and delivers only a non-null list on the main
 * thread. Separately, typing suggestions are fetched on a plain thread. Starting a new suggestion
 * thread marks the previous one cancelled, so only the newest posts its results.
 */
package com.obralio.videoplayer.presenter;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.baselib.core.util.AppConfig;
import com.common.core.utils.Logger;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.obralio.videoplayer.api.YouTubeClient;
import com.obralio.videoplayer.entity.VideoItem;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import org.apache.commons.lang3.StringEscapeUtils;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SearchPresenter extends BasePresenter<SearchResultView> {
        /**
         * Kept so later loadVideos calls page through the same query.
         */
        private String query;

        private YouTubeClient client;

        public SearchPresenter(Activity activity, SearchResultView view) {
                super(view);

                client = new YouTubeClient();
        }

        /**
         * Order matters: the token is cleared before loading, so the new query starts at page one
         * instead of continuing the old query's pages.
         */
        public void setQuery(String query) {
                this.query = query;
                client.resetPageToken();
                loadVideos();
        }

        public void loadVideos() {
                Observable.defer(new Func0<Observable<List<VideoItem>>>() {
                        @Override
                        public Observable<List<VideoItem>> call() {
                                // The search asks only for ids, so a second request fetches the
                                // details shown.
                                List<String> videoIds = client.searchVideoIds(query);
                                return Observable.just(client.fetchVideosById(videoIds));
                        }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<VideoItem>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                                Logger.error("onError");
                                getView().showError();
                                e.printStackTrace();
                        }

                        @Override
                        public void onNext(List<VideoItem> itemList) {
                                // A null result means a caught IOException; it is skipped so the
                                // view keeps what it shows.
                                if (itemList != null)
                                        getView().showVideos(itemList);
                        }
                });

        }

        /**
         * The most recently started thread; only it may deliver suggestions.
         */
        private SuggestionThread suggestionThread;

        /**
         * Cancelling only sets a flag. The old thread still finishes its request but does not post
         * results.
         */
        public void startSuggestionThread(Activity activity, String query) {
                if (suggestionThread != null) {
                        suggestionThread.setCancelled(true);
                }

                suggestionThread = new SuggestionThread(activity, query);
                suggestionThread.start();
        }

        public void cancelSuggestionThread() {
                if (suggestionThread != null) {
                        suggestionThread.setCancelled(true);
                }
        }

	private class SuggestionThread extends Thread {
		private String query = "";
		private Activity activity;
		/**
		 * Checked only after the fetch returns, so cancelling suppresses delivery rather than
		 * stopping the request.
		 */
		private boolean cancelled = false;

		public SuggestionThread(Activity activity, String query) {
			this.activity = activity;
			this.query = query;
		}

		public void setCancelled(boolean cancelled) {
			this.cancelled = cancelled;
		}

		@Override
                public void run() {
                        super.run();

                        // An empty query posts nothing, leaving earlier suggestions on screen.
                        if (TextUtils.isEmpty(query)) return;

                        final List<String> suggest = fetchSuggestions(query);

                        if (!cancelled) {
                                // Posted to the UI thread because the view is updated there.
                                activity.runOnUiThread(new Runnable() {
                                        @Override
				public void run() {
                                                getView().showSuggestions(suggest);
                                        }
                                });
                        }
                }
	}

        /**
         * appendQueryParameter encodes the query, so spaces and symbols in user text are safe in
         * the URL.
         */
        public List<String> fetchSuggestions(String query) {
                List<String> suggestions = new ArrayList<>();

                String url = Uri.parse(AppConfig.serverUrl("http://suggestqueries.google.com") + "/complete/search").buildUpon()
                        .appendQueryParameter("client", "youtube")
                        .appendQueryParameter("ds", "yt")
                        .appendQueryParameter("q", query).build().toString();

                try {
                        OkHttpClient okHttpClient = new OkHttpClient();

                        Request request = new Request.Builder().url(url).build();
                        String resStr = okHttpClient.newCall(request).execute().body().string();
                        // Keep only the JSON payload of the response
                        String cleanedStr = resStr.substring(19, resStr.length() - 1);

                        Logger.debug(cleanedStr);

                        JsonParser jsonParser = new JsonParser();
                        // Element 1 of the outer array holds the entries. Each entry is an array
                        // whose first element is the suggestion text; for example, [q, [[s1, ...],
                        // [s2, ...]]] yields s1 and s2.
                        JsonArray responseJsonArray = jsonParser.parse(cleanedStr).getAsJsonArray().get(1).getAsJsonArray();

                        for (int i = 0; i < responseJsonArray.size(); i++) {
                                // Turns HTML entities in the text back into characters, for
                                // example &amp; into &.
                                suggestions.add(StringEscapeUtils.unescapeHtml4(responseJsonArray.get(i).getAsJsonArray().get(0).getAsString()));
                        }
                } catch (Exception e) {
                        // Any failure leaves whatever suggestions were collected so far, possibly
                        // none, rather than throwing.
                        e.printStackTrace();
                }

                // Caps the result at 6: ten suggestions return the first six, three return all
                // three. subList returns a view of the list, not a copy.
                int limit = 6;
                return suggestions.subList(0, suggestions.size() < limit ? suggestions.size() : limit);
        }
}
