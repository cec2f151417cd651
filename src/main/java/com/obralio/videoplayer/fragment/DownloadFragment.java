/*
 * Lists download records newest first, plays a record's local file when its row is tapped, and
 * keeps the list current through local broadcasts. loadDownloads queries the DAO on an I/O thread,
 * removes records with status 3 whose local file no longer exists from both the list and the
 * database, and hands the rest to the adapter on the main thread. The receiver is registered in
 * onCreate and unregistered in onDestroy, so it stays registered across view recreation. A status
 * broadcast updates, inserts or removes one row, found by id through indexOfVideo, while a reload
 * broadcast reruns loadDownloads.
 */
package com.obralio.videoplayer.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;

import com.baseapp.core.adapter.DividerItemDecoration;
import com.common.base.adapter.OnItemClickListener;
import com.base.common.util.CollectionUtils;
import com.obralio.exoplayer.player.VideoLauncher;
import com.obralio.videoplayer.R;
import com.obralio.videoplayer.activity.MainActivityPlay;
import com.obralio.videoplayer.adapter.DownloadAdapter;
import com.obralio.videoplayer.entity.DownloadVideo;
import com.obralio.videoplayer.entity.DownloadVideoDao;
import com.obralio.videoplayer.manager.DatabaseManager;

import rx.Subscriber;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadFragment extends BaseFragment {

    /**
     * Assigned by DownloadFragment_ViewBinding from the inflated layout.
     */
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private DownloadVideoDao downloadVideoDao;
    private DownloadAdapter downloadAdapter;



    /**
     * The arguments bundle is empty. The fragment needs no parameters.
     */
    public static DownloadFragment newInstance() {
        Bundle args = new Bundle();
        DownloadFragment fragment = new DownloadFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_download;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy. Keep these two calls paired.
        registerReceiver();
    }

    @Override
    protected void onViewCreated(View rootView) {
        // The DAO and adapter created here are used later by loadDownloads and by the receiver.
        downloadVideoDao = DatabaseManager.getInstance(context).getDaoSession().getDownloadVideoDao();
        downloadAdapter = new DownloadAdapter(context, new ArrayList<DownloadVideo>(), new OnItemClickListener<DownloadVideo>() {
            @Override
            public void onItemClick(int position, DownloadVideo model) {
                // Records without a local path show a toast instead of starting playback. The cast
                // requires the host activity to be MainActivityPlay.
                if (!TextUtils.isEmpty(model.getLocalPath())) {
                    ((MainActivityPlay)getActivity()).hideDraggable();
                    VideoLauncher.launch(context, model.getTitle(), model.getLocalPath());
                } else {
                    Toast.makeText(context, context.getString(R.string.cannot_play_this_video), Toast.LENGTH_SHORT).show();
                }
            }
        });
        recyclerView.addItemDecoration(new DividerItemDecoration(context));
        // With a change duration of 0, each notifyItemChanged from a status broadcast redraws the
        // row without the default change animation.
        recyclerView.getItemAnimator().setChangeDuration(0L);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(downloadAdapter);

        loadDownloads();
    }

    private void loadDownloads() {
        // defer runs the query and pruning when the chain is subscribed, so it happens on the I/O
        // scheduler and not on the calling thread.
        Observable.defer(new Func0<Observable<List<DownloadVideo>>>() {
            @Override
            public Observable<List<DownloadVideo>> call() {
                List<DownloadVideo> videoItems = downloadVideoDao.queryBuilder().orderDesc(DownloadVideoDao.Properties.TimeStamp).list();

                // finished downloads whose local file is gone
                List<DownloadVideo> deletedVideos = new ArrayList<>();
                for (DownloadVideo video : videoItems) {
                    // All three tests must hold for a record to be pruned. A status-3 record whose
                    // path points to a deleted file is removed, while a record with any other
                    // status and a missing file is kept.
                    if (!TextUtils.isEmpty(video.getLocalPath()) && !new File(video.getLocalPath()).exists() && video.getDownloadStatus() == 3) {
                        deletedVideos.add(video);
                    }
                }

                if (!deletedVideos.isEmpty()) {
                    // The records are removed from the returned list so they never reach the
                    // adapter. deleteInTx removes all of them from the database in one
                    // transaction.
                    videoItems.removeAll(deletedVideos);
                    downloadVideoDao.deleteInTx(deletedVideos);
                }

                return Observable.just(videoItems);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<DownloadVideo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only printed, and the adapter keeps whatever items it already
                        // had.
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(List<DownloadVideo> videos) {
                        // Runs on the main thread because of observeOn, so replacing the adapter
                        // items here is done on the UI thread.
                        downloadAdapter.setItems(videos);
                    }
                });
    }

    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Handles exactly two actions. Any other action falls through without effect.
            switch (intent.getAction()) {
                case "ACTION_UPDATE_DOWNLOAD_STATUS":
                    DownloadVideo downloadVideo = (DownloadVideo) intent.getSerializableExtra("KEY_DOWNLOAD_VIDEO");
                    if (downloadVideo != null) {
                        // -1 means the record is not in the list yet.
                        int index = indexOfVideo(downloadVideo.getId());
                        if (index == -1) {
                            // A new record goes to position 0, which matches the newest-first
                            // order of loadDownloads.
                            downloadAdapter.getItems().add(0, downloadVideo);
                            downloadAdapter.notifyDataSetChanged();
                        } else {
                            // The incoming object replaces the old one at the same position before
                            // the status is checked. With status 6 that same object is then
                            // removed, so the following rows shift and a full refresh is needed.
                            // For any other status only that row is redrawn. For example, an
                            // update for the item at index 2 with status 6 leaves the list one
                            // shorter, starting from index 2.
                            downloadAdapter.getItems().set(index, downloadVideo);
                            if (downloadVideo.getDownloadStatus() == 6) {
                                downloadAdapter.getItems().remove(downloadVideo);
                                downloadAdapter.notifyDataSetChanged();
                            } else {
                                downloadAdapter.notifyItemChanged(index);
                            }
                        }
                    }
                    break;
                case "ACTION_RELOAD_DOWNLOAD_VIDEO":
                    // Reruns the full query, including the pruning of missing files.
                    loadDownloads();
                    break;
            }
        }
    };

    public void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_UPDATE_DOWNLOAD_STATUS");
        intentFilter.addAction("ACTION_RELOAD_DOWNLOAD_VIDEO");
        LocalBroadcastManager.getInstance(context).registerReceiver(downloadReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (downloadReceiver != null) {
            // Pairs with the registration in onCreate.
            LocalBroadcastManager.getInstance(context).unregisterReceiver(downloadReceiver);
        }
    }

    /**
     * Scans the adapter items in order and returns the position of the first one whose id equals
     * the given id. It returns -1 when the list is empty or has no match.
     */
    private int indexOfVideo(String id) {
        if (CollectionUtils.isNotEmpty(downloadAdapter.getItems())) {
            for (DownloadVideo video : downloadAdapter.getItems()) {
                if (video.getId().equals(id)) {
                    return downloadAdapter.getItems().indexOf(video);
                }
            }
        }
        return -1;
    }
}
