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

import com.a.a.b.d_2;
import com.a.a.f.b_2;
import com.a.a.f.f_2;
import com.obralio.exoplayer.activity.PlayerActivity;
import com.obralio.exoplayer.adapter.VideoAdapter;
import com.obralio.exoplayer.model.VideoItem;
import com.obralio.videoplayer.R;

import f.e_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists device videos, newest first, and reloads on swipe-to-refresh once storage can be read.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class VideoFragment extends BaseFragment implements SwipeRefreshLayout.b_2 {

    @BindView(R.id.emptyElement)
    TextView emptyTextView;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private VideoAdapter adapter;
    private String[] requiredPermissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    public static VideoFragment newInstance() {
        return new VideoFragment();
    }

    @Override
    protected int Y() {
        return R.layout.fragment_video;
    }

    @Override
    protected void c(View view) {
        swipeRefreshLayout.setColorSchemeResources(
                R.color.red_600,
                R.color.green_600,
                R.color.blue_600
        );
        swipeRefreshLayout.setOnRefreshListener(this);

        adapter = new VideoAdapter(a, new ArrayList<VideoItem>(), new VideoAdapter.VideoActionListener() {
            @Override
            public void onVideoDeleted(VideoItem video) {
                loadVideos();
            }

            @Override
            public void onVideoClick(int position, VideoItem video) {
                // The item is looked up by position in the adapter; the video argument is not
                // read.
                VideoItem mItem = (VideoItem) adapter.f(position);
                Intent intent = new Intent(a, PlayerActivity.class);
                intent.putExtra("KEY_VIDEO", mItem);
                a.startActivityForResult(intent, 100);
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(a));
        recyclerView.a(new d_2(a));
        recyclerView.setAdapter(adapter);

        // Request code 1 must match the check in the permission callback, or a grant never
        // triggers a load.
        if (f_2.a(a, requiredPermissions)) {
            loadVideos();
        } else {
            a(requiredPermissions, 1);
        }
    }

    private void loadVideos() {
        f.a_2.a(new f.c.c_2() {
            @Override
            public f.a_2<List<VideoItem>> call() {
                // queryVideos runs when call() is invoked, not while this chain is being built.
                return f.a_2.a(queryVideos());
            }
        }).b(f.g.a_2.a()).a(f.a.b.a_2.a()).b(new e_2<List<VideoItem>>() {
            @Override
            public void a() {
            }

            @Override
            public void a(Throwable e) {
            }

            // The new list goes to the adapter, the refresh indicator is stopped, and the empty
            // text follows b_2.a for that list.
            @Override
            public void a(List<VideoItem> itemList) {
                adapter.b(itemList);

                if (swipeRefreshLayout.b()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                emptyTextView.setVisibility(b_2.a(itemList) ? View.VISIBLE : View.GONE);
                adapter.n_();
            }
        });
    }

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

        // The Files table holds every media type; this keeps only video rows and sorts them by
        // DATE_ADDED, newest first.
        String selection = MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
        Uri queryUri = MediaStore.Files.getContentUri("external");
        String sortOrder = MediaStore.Video.Media.DATE_ADDED + " DESC";
        Cursor cursor = a.getContentResolver().query(queryUri, columns, selection, null, sortOrder);

        // Indexes 0 to 5 follow the order of columns, so reordering columns breaks this. A null or
        // non-numeric id or duration makes parseLong or parseInt throw.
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
        cursor.close();

        return videoItemsList;
    }

    @Override
    public void a(int requestCode, String[] permissions, int[] grantResults) {
        // Any code other than 1 belongs to someone else and is passed up unchanged.
        if (requestCode == 1) {
            if (f_2.a(grantResults)) {
                loadVideos();
            } else {
                Toast.makeText(a, R.string.storage_permission_denied, Toast.LENGTH_LONG).show();
            }
        } else {
            super.a(requestCode, permissions, grantResults);
        }
    }

    /**
     * Without the permission no load runs, so the refresh indicator has to be stopped here rather
     * than in the load callback.
     */
    @Override
    public void a() {
        adapter.g();
        if (f_2.a(a, requiredPermissions)) {
            loadVideos();
        } else {
            if (swipeRefreshLayout.b()) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    }

}
