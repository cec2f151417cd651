/*
 * Loads the most-popular chart for the device's country and hands it to PopularView. Each load
 * runs the request on an io thread through defer and delivers the result on the main thread. The
 * YouTubeClient keeps the page token, so repeated loadPopularVideos calls move to the next page.
 * refresh clears the token first to restart from page one.
 */
package com.obralio.videoplayer.presenter;

import android.app.Activity;

import com.common.core.utils.CountryUtils;
import com.common.core.utils.Logger;
import com.obralio.videoplayer.api.YouTubeClient;
import com.obralio.videoplayer.entity.VideoItem;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

import java.util.List;

public class PopularPresenter extends BasePresenter<PopularView> {
        private Activity activity;
        /**
         * Created once per presenter so the page token carries over between loads.
         */
        private YouTubeClient client;

        public PopularPresenter(Activity activity, PopularView view) {
                super(view);

                this.activity = activity;
                this.client = new YouTubeClient();
        }

        /**
         * When the client caught an IOException, the list is null and goes to showVideos
         * unchanged. onError is reached only when an exception escapes the client.
         */
        public void loadPopularVideos() {
                Observable.defer(new Func0<Observable<List<VideoItem>>>() {
                        @Override
                        public Observable<List<VideoItem>> call() {
                                // The country code is read at subscription time, on the io thread.
                                return Observable.just(client.fetchPopularVideos(CountryUtils.getCountryCode(activity)));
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
                                getView().showVideos(itemList);
                        }
                });

        }

        /**
         * Resets paging before loading, so the view receives the first page again.
         */
        public void refresh() {
                client.resetPageToken();
                loadPopularVideos();
        }
}
