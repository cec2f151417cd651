package com.obralio.videoplayer.presenter;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import c.u;
import c.x;

import com.common.core.utils.CollectionUtils;
import com.common.core.utils.Logger;
import com.google.b.g;
import com.google.b.n;
import com.obralio.videoplayer.api.YouTubeClient;
import com.obralio.videoplayer.entity.VideoItem;

import java.util.ArrayList;
import java.util.List;

public class SearchPresenter extends BasePresenter<SearchView2> {
        private String query;

        private YouTubeClient client;

        public SearchPresenter(Activity activity, SearchView2 view) {
                super(view);

                client = new YouTubeClient();
        }

        public void setQuery(String query) {
                this.query = query;
                client.resetPageToken();
                loadVideos();
        }

        public void loadVideos() {
                f.a_2.a(new f.c.c_2() {
                        @Override
                        public Object call() {
                                return createObservable();
                        }

                        public f.a_2<List<VideoItem>> createObservable() {
                                List<String> videoIds = client.searchVideoIds(query);
                                return f.a_2.a(client.fetchVideosById(videoIds));
                        }
                }).b(f.g.a_2.a()).a(f.a.b.a_2.a()).b(new f.e_2<List<VideoItem>>() {
                        @Override
                        public void a() {

                        }

                        @Override
                        public void a(Throwable e) {
                                Logger.error("onError");
                                getView().showError();
                                e.printStackTrace();
                        }

                        @Override
                        public void a(List<VideoItem> itemList) {
                                if (CollectionUtils.isNotEmpty(itemList))
                                        getView().showVideos(itemList);
                        }
                });

        }

        private SuggestionThread suggestionThread;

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

                        if (TextUtils.isEmpty(query)) return;

                        final List<String> suggest = fetchSuggestions(query);

                        if (!cancelled) {
                                activity.runOnUiThread(new Runnable() {
                                        @Override
				public void run() {
                                                getView().showSuggestions(suggest);
                                        }
                                });
                        }
                }
	}

        public List<String> fetchSuggestions(String query) {
                List<String> suggestions = new ArrayList<>();

                String url = Uri.parse("http://suggestqueries.google.com/complete/search").buildUpon()
                        .appendQueryParameter("client", "youtube")
                        .appendQueryParameter("ds", "yt")
                        .appendQueryParameter("q", query).build().toString();

                try {
                        u okHttpClient = new u();

                        x request = new x.a_2().a(url).a();
                        String resStr = okHttpClient.a(request).a().f().d();
                        // Keep only the JSON payload of the response
                        String cleanedStr = resStr.substring(19, resStr.length() - 1);

                        Logger.debug(cleanedStr);

                        n jsonParser = new n();
                        g responseJsonArray = jsonParser.a(cleanedStr).m().a(1).m();

                        for (int i = 0; i < responseJsonArray.a(); i++) {
                                suggestions.add(e.a.a.a.a.a_2.a(responseJsonArray.a(i).m().a(0).c()));
                        }
                } catch (Exception e) {
                        e.printStackTrace();
                }

                int limit = 6;
                return suggestions.subList(0, suggestions.size() < limit ? suggestions.size() : limit);
        }
}
