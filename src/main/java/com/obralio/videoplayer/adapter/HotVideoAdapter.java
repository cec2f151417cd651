/*
 * Shows a list of videos as rows and offers download and add-to-playlist actions for each row.
 * Each row view gets a ViewHolder whose bind copies the thumbnail, title, channel, formatted view
 * count, publish date and duration into the row. Tapping the row calls the constructor's listener
 * with the position and the item. The menu button opens a popup whose actions fetch the item at
 * the holder's current position.
 */
package com.obralio.videoplayer.adapter;

import android.app.Activity;
import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.base.adapter.OnItemClickListener;
import com.obralio.videoplayer.R;
import com.obralio.videoplayer.entity.VideoItem;
import com.obralio.videoplayer.manager.DownloadBroadcaster;
import com.obralio.videoplayer.manager.PlaylistHelper;
import com.obralio.videoplayer.util.FormatUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HotVideoAdapter extends com.common.base.adapter.BaseRecyclerAdapter<VideoItem> {

    /**
     * Must be non-null, because row taps call it without a check.
     */
    private OnItemClickListener<VideoItem> listener;

    public HotVideoAdapter(Activity activity, List<VideoItem> items,
                           OnItemClickListener<VideoItem> listener) {
        super(activity, items);
        this.listener = listener;
    }

    @Override
    public com.common.base.adapter.BaseViewHolder<VideoItem> onCreateHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public int getLayoutId() {
        // The row layout must hold every id the holder binds, menuBtn included, or binding fails.
        return R.layout.item_hot_video;
    }

    /**
     * Holds one row's views; HotVideoAdapter$ViewHolder_ViewBinding fills the fields and sends
     * menu button taps to onClick.
     */
    public class ViewHolder extends com.common.base.adapter.BaseViewHolder {
        @BindView(R.id.imageView)
        ImageView imageView;
        @BindView(R.id.video_duration)
        TextView durationTextView;
        @BindView(R.id.textView)
        TextView title;
        @BindView(R.id.channelName)
        TextView channelName;
        @BindView(R.id.viewCount)
        TextView viewCount;
        @BindView(R.id.publishDate)
        TextView publishDate;

        @Override
        protected void onBind(Object item) {
            bind((VideoItem) item);
        }

        public ViewHolder(View view) {
            super(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read when the tap happens because holders are reused across
                    // rows.
                    HotVideoAdapter.this.listener.onItemClick(ViewHolder.this.getItemPosition(),
                            HotVideoAdapter.this.getItem(ViewHolder.this.getItemPosition()));
                }
            });
        }

        /**
         * Unlike the history row, the duration label is never hidden, so an empty duration leaves
         * an empty label.
         */
        protected void bind(VideoItem item) {
            ImageLoader.getInstance().displayImage(item.getThumbnailURL(), imageView);
            title.setText(item.getTitle());
            channelName.setText(item.getChannelName());
            viewCount.setText(FormatUtils.VIEW_COUNT_FORMAT.format(item.getViewCount()) + " "
                    + HotVideoAdapter.this.context.getString(R.string.views));
            publishDate.setText(item.getPublishDate());
            durationTextView.setText(item.getDuration());
        }

        @OnClick(R.id.menuBtn)
        public void onClick(View view) {
            PopupMenu popupMenu = new PopupMenu(HotVideoAdapter.this.context, view);
            // Inflates the search-option menu. Any entry other than download and add to playlist
            // returns false, leaving it unhandled.
            popupMenu.inflate(R.menu.item_search_option);
            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.item_download:
                            // The item is fetched when the entry is picked, using the holder's
                            // position at that moment.
                            DownloadBroadcaster.startDownload(HotVideoAdapter.this.context,
                                    HotVideoAdapter.this.getItem(ViewHolder.this.getItemPosition()));
                            return true;
                        case R.id.item_add_playlist:
                            PlaylistHelper.showAddToPlaylistDialog(HotVideoAdapter.this.context,
                                    HotVideoAdapter.this.getItem(ViewHolder.this.getItemPosition()));
                            return true;
                    }
                    return false;
                }
            });
            popupMenu.show();
        }
    }
}
