/*
 * Shows the videos of one playlist in a RecyclerView, each row with title, thumbnail, channel name
 * and duration. Row taps go to the listener set through setItemClickListener. The remove button
 * drops the row from the adapter at once, then deletes the matching link row on a worker thread
 * and sends a local ACTION_RELOAD_PLAYLIST broadcast.
 */
package com.obralio.videoplayer.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.base.adapter.BaseRecyclerAdapter;
import com.common.base.adapter.BaseViewHolder;
import com.common.base.adapter.OnItemClickListener;
import com.obralio.videoplayer.R;
import com.obralio.videoplayer.entity.VideoItem;
import com.obralio.videoplayer.entity.VideoPlaylistDao;
import com.obralio.videoplayer.manager.DatabaseManager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class PlaylistDetailAdapter extends BaseRecyclerAdapter<VideoItem> {

    /**
     * Fixed at construction; every removal made by this adapter's rows targets this playlist.
     */
    private long playlistId;
    private OnItemClickListener<VideoItem> itemClickListener;

    public PlaylistDetailAdapter(Activity context, long playlistId, List<VideoItem> items) {
        super(context, items);
        this.playlistId = playlistId;
    }

    @Override
    public BaseViewHolder<VideoItem> onCreateHolder(View view) {
        return new MyViewHolder(view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_playlist_detail;
    }

    public void setItemClickListener(OnItemClickListener<VideoItem> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Deletes only the link row matching both ids, so the same video stays in other playlists. It
     * is a blocking database call, and the holder calls it from a worker thread.
     */
    public void removeVideoFromPlaylist(String videoId, long playlistId) {
        VideoPlaylistDao videoPlaylistDao = DatabaseManager.getInstance(context)
                .getDaoSession()
                .getVideoPlaylistDao();
        videoPlaylistDao.queryBuilder()
                .where(VideoPlaylistDao.Properties.VideoId.eq(videoId),
                        VideoPlaylistDao.Properties.PlaylistId.eq(playlistId))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    class MyViewHolder extends BaseViewHolder {
        @BindView(R.id.title)
        TextView title;

        @BindView(R.id.imageView)
        ImageView imageView;

        @BindView(R.id.publisher)
        TextView publisher;

        @BindView(R.id.video_dutation_text)
        TextView durationTextView;

        @Override
        protected void onBind(Object o) {
            bindVideoItem((VideoItem) o);
        }

        public MyViewHolder(View itemView) {
            super(itemView);
            // One listener per holder; it reads the position at click time, so it follows the item
            // the row currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemClickListener.onItemClick(getAdapterPosition(), getItem(getAdapterPosition()));
                }
            });
        }

        protected void bindVideoItem(VideoItem item) {
            title.setText(item.getTitle());
            ImageLoader.getInstance().displayImage(item.getThumbnailURL(), imageView);
            publisher.setText(item.getChannelName());
            durationTextView.setText(item.getDuration());
        }

        @OnClick(R.id.removeBtn)
        protected void removeVideoClicked() {
            // The item is fetched and removed from the adapter on the UI thread first, so the row
            // disappears without waiting for the database.
            final VideoItem video = getItem(getAdapterPosition());
            removeItem(video);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The broadcast is sent only after the delete has returned.
                    removeVideoFromPlaylist(video.getId(), playlistId);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("ACTION_RELOAD_PLAYLIST"));
                }
            }).start();
        }
    }
}
