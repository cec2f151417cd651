/*
 * Shows the device's videos from the MediaStore in a swipe-to-refresh list and opens the player
 * for a tapped item. onViewCreated wires the refresh layout and the adapter, then either loads at
 * once or asks for storage read permission with request code 1. onRequestPermissionsResult and
 * onRefresh both lead back to loadVideos. loadVideos runs queryVideos on an RxJava io thread and
 * hands the list to the adapter on the main thread. The adapter field is shared by the load path,
 * the refresh path and the click listener, and it is only set in onViewCreated.
 */
package com.obralio.exoplayer.fragment;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.baseapp.core.adapter.DividerItemDecoration;
import com.base.common.util.CollectionUtils;
import com.base.common.util.PermissionUtils;
import com.obralio.exoplayer.activity.PlayerActivity;
import com.obralio.exoplayer.adapter.VideoAdapter;
import com.obralio.exoplayer.model.VideoItem;
import com.obralio.videoplayer.R;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class VideoFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.emptyElement)
    TextView emptyTextView;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private VideoAdapter adapter;
    /**
     * Checked on first display and again on each pull-to-refresh, and the same array is passed to
     * requestPermissions.
     */
    private String[] requiredPermissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    public static VideoFragment newInstance() {
        return new VideoFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video;
    }

    @Override
    protected void onViewCreated(View view) {
        swipeRefreshLayout.setColorSchemeResources(
                R.color.red_600,
                R.color.green_600,
                R.color.blue_600
        );
        swipeRefreshLayout.setOnRefreshListener(this);

        // Starts with an empty list so the RecyclerView has an adapter before any data arrives,
        // and loadVideos fills it later.
        adapter = new VideoAdapter(activity, new ArrayList<VideoItem>(), new VideoAdapter.VideoActionListener() {
            @Override
            public void onVideoDelete(VideoItem video) {
                // A deletion reloads the whole list from the MediaStore instead of removing a
                // single row.
                loadVideos();
            }

            @Override
            public void onItemClick(int position, VideoItem video) {
                Intent intent = new Intent(activity, PlayerActivity.class);
                // The extra is read back from the adapter by position, not taken from the
                // callback's video argument.
                intent.putExtra("KEY_VIDEO", adapter.getItem(position));
                // Started through the host activity, so the result with request code 100 goes to
                // the activity's onActivityResult, not to this fragment's.
                activity.startActivityForResult(intent, 100);
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.addItemDecoration(new DividerItemDecoration(activity));
        recyclerView.setAdapter(adapter);

        // When the permission is missing, the first load waits for the answer, and request code 1
        // ties that answer to onRequestPermissionsResult.
        if (PermissionUtils.hasPermissions(activity, requiredPermissions)) {
            loadVideos();
        } else {
            requestPermissions(requiredPermissions, 1);
        }
    }

    private void loadVideos() {
        // defer postpones queryVideos until subscription, so it runs on the io scheduler chosen by
        // subscribeOn. A bare Observable.just would query on the calling main thread.
        Observable.defer(new Func0<Observable<List<VideoItem>>>() {
            @Override
            public Observable<List<VideoItem>> call() {
                return Observable.just(queryVideos());
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<VideoItem>>() {
            // The stream emits a single list, so nothing is left to do at completion.
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // On a failed query the spinner stops and the empty text shows, while the adapter
                // keeps whatever items it had (after a refresh these have already been cleared).
                swipeRefreshLayout.setRefreshing(false);
                emptyTextView.setVisibility(View.VISIBLE);
            }

            // The new list goes to the adapter, the refresh indicator is stopped, and the empty
            // text follows CollectionUtils.isEmpty for that list.
            @Override
            public void onNext(List<VideoItem> itemList) {
                adapter.setItems(itemList);

                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                emptyTextView.setVisibility(CollectionUtils.isEmpty(itemList) ? View.VISIBLE : View.GONE);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Runs off the main thread and turns every external file whose media type is video into a
     * VideoItem, newest first. A query with no matching rows gives an empty list.
     */
    private List<VideoItem> queryVideos() {
        List<VideoItem> videoItemsList = new ArrayList<>();
        String[] columns = {
                MediaStore.Video.VideoColumns._ID,
                MediaStore.Video.VideoColumns.RESOLUTION,
                MediaStore.Video.VideoColumns.TITLE,
                MediaStore.Video.VideoColumns.DATA,
                MediaStore.Video.VideoColumns.DISPLAY_NAME,
                MediaStore.Video.VideoColumns.DURATION
        };

        // The selection compares against a constant, so no selection arguments are needed.
        String selection = MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
        Uri queryUri = MediaStore.Files.getContentUri("external");
        // Descending DATE_ADDED puts the most recently added video at index 0.
        String sortOrder = MediaStore.Video.Media.DATE_ADDED + " DESC";
        Cursor cursor = activity.getContentResolver().query(queryUri, columns, selection, null, sortOrder);

        // Indexes 0 to 5 follow the order of columns, so reordering columns breaks this. A null or
        // non-numeric id or duration makes parseLong or parseInt throw; the cursor is closed all
        // the same.
        try {
            while (cursor.moveToNext()) {
                VideoItem videoItem = new VideoItem(
                        Long.parseLong(cursor.getString(0)),
                        cursor.getString(1),
                        cursor.getString(2),
                        cursor.getString(3),
                        cursor.getString(4),
                        Integer.parseInt(cursor.getString(5))
                );

                videoItemsList.add(videoItem);
            }
        } finally {
            cursor.close();
        }

        return videoItemsList;
    }

    /**
     * Only request code 1 from onViewCreated is handled here, and other codes go to the
     * superclass. A denial shows a toast and leaves the list empty. Later refreshes then only stop
     * the spinner until the permission is granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1) {
            if (PermissionUtils.isGranted(grantResults)) {
                loadVideos();
            } else {
                Toast.makeText(activity, R.string.storage_permission_denied, Toast.LENGTH_LONG).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onRefresh() {
        // The list is emptied first, so it stays empty while the query runs or when the permission
        // is missing.
        adapter.clearItems();
        if (PermissionUtils.hasPermissions(activity, requiredPermissions)) {
            loadVideos();
        } else {
            // With no load started, nothing else would end the spinner that the swipe gesture
            // turned on.
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    }

}
