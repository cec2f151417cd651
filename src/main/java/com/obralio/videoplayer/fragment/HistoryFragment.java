/*
 * Shows watch history read from VIDEO_ITEM, newest first and limited to 200 rows, and passes a
 * tapped row with the whole shown list to the host activity for playback. loadHistory runs the
 * query and trimHistory on an I/O thread, then sets the adapter items on the main thread.
 * trimHistory deletes the rows beyond the newest 200 at most once a day, keeping the time of the
 * last trim in Preferences. The reload receiver is registered in onResume and unregistered in
 * onPause, so reload broadcasts are only handled while the fragment is resumed.
 */
package com.obralio.videoplayer.fragment;

import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.baseapp.core.adapter.DividerItemDecoration;
import com.common.base.adapter.OnItemClickListener;
import com.common.core.utils.Preferences;
import com.obralio.videoplayer.R;
import com.obralio.videoplayer.activity.MainActivityPlay;
import com.obralio.videoplayer.adapter.HistoryAdapter;
import com.obralio.videoplayer.entity.VideoItem;
import com.obralio.videoplayer.entity.VideoItemDao;
import com.obralio.videoplayer.manager.DatabaseManager;

import rx.Subscriber;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class HistoryFragment extends BaseFragment {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private VideoItemDao videoItemDao;
    private HistoryAdapter historyAdapter;

    public static HistoryFragment newInstance() {
        Bundle args = new Bundle();
        HistoryFragment fragment = new HistoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_history;
    }

    @Override
    protected void onViewCreated(View root) {
        videoItemDao = DatabaseManager.getInstance(context).getDaoSession().getVideoItemDao();
        // The activity gets the adapter's current list plus the tapped position, not just the
        // tapped item.
        historyAdapter = new HistoryAdapter(context, new ArrayList<VideoItem>(), new OnItemClickListener<VideoItem>() {
            @Override
            public void onItemClick(int position, VideoItem videoItem) {
                ((MainActivityPlay) getActivity()).playVideo(historyAdapter.getItems(), position);
            }
        });
        recyclerView.addItemDecoration(new DividerItemDecoration(context));
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(historyAdapter);

        loadHistory();
    }

    private void loadHistory() {
        Observable.defer(new Func0<Observable<List<VideoItem>>>() {
            @Override
            public Observable<List<VideoItem>> call() {
                // Descending TimeStamp order puts the newest entry at index 0, so indexes 200 and
                // above hold the oldest entries.
                List<VideoItem> videoItems = videoItemDao.queryBuilder().orderDesc(VideoItemDao.Properties.TimeStamp).list();
                // trimHistory deletes rows from the database but leaves them in this list. The
                // list is then capped to 200 just below, whether or not a trim ran.
                trimHistory(videoItems);
                // Example: with 250 rows, all 250 are loaded and the first 200 (indexes 0 to 199)
                // are shown. If a trim was due, rows 249 down to 200 are also deleted. With fewer
                // than 200 rows the whole list is shown.
                return Observable.just(videoItems.subList(0, videoItems.size() < 200 ? videoItems.size() : 200));
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<VideoItem>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(List<VideoItem> videoItems) {
                        historyAdapter.setItems(videoItems);
                    }
                });
    }


    private void trimHistory(List<VideoItem> videoItems) {
        // count() is cast to int and used as the index bound into videoItems, so it must match the
        // list size. Both read the same table within one loadHistory call.
        int historySize = (int) videoItemDao.count();
        // Time of the last trim, written after each trim below.
        long lastTimeDeleteHistory = Preferences.getInstance().getLong("delete_history");
        // Trims only when there are more than 200 rows and more than one day
        // (AlarmManager.INTERVAL_DAY, 86,400,000 ms) has passed since the stored time. Otherwise
        // extra rows stay in the database and are only hidden by the 200-row cap.
        if (historySize > 200 && (System.currentTimeMillis() - lastTimeDeleteHistory) > AlarmManager.INTERVAL_DAY) {
            // at most once a day, delete every entry past the first 200
            for (int i = historySize - 1; i >= 200; i--) {
                // Each delete is a separate statement, from the oldest entry down to index 200.
                videoItemDao.delete(videoItems.get(i));
            }
            // Storing the current time makes the next trim wait at least a day.
            Preferences.getInstance().putLong("delete_history", System.currentTimeMillis());
        }
    }

    @Override
    public void onResume() {
        // Registered in onResume() and unregistered in onPause(). Keep them paired so the receiver is never
        // registered twice.
        super.onResume();
        registerReceiver();
    }

    private BroadcastReceiver historyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the reload action is handled.
            switch (intent.getAction()) {
                case "ACTION_RELOAD_HISTORY":
                    loadHistory();
                    break;
            }
        }
    };

    public void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_RELOAD_HISTORY");
        LocalBroadcastManager.getInstance(context).registerReceiver(historyReceiver, intentFilter);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (historyReceiver != null) {
            // Pairs with registerReceiver in onResume.
            LocalBroadcastManager.getInstance(context).unregisterReceiver(historyReceiver);
        }
    }
}
