package com.obralio.videoplayer.presenter;

import android.app.Activity;

import com.common.core.utils.CountryUtils;
import com.common.core.utils.Logger;
import com.obralio.videoplayer.api.YouTubeClient;
import com.obralio.videoplayer.entity.VideoItem;

import java.util.List;

public class PopularPresenter extends BasePresenter<PopularView> {
        private Activity activity;
        private YouTubeClient client;

        public PopularPresenter(Activity activity, PopularView view) {
                super(view);

                this.activity = activity;
                this.client = new YouTubeClient();
        }

        public void loadPopularVideos() {
                f.a_2.a(new f.c.c_2() {
                        @Override
                        public Object call() {
                                return createObservable();
                        }

                        public f.a_2<List<VideoItem>> createObservable() {
                                return f.a_2.a(client.fetchPopularVideos(CountryUtils.getCountryCode(activity)));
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
                                getView().showVideos(itemList);
                        }
                });

        }

        public void refresh() {
                client.resetPageToken();
                loadPopularVideos();
        }
}
