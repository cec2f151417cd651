/*
 * Lists watch-history videos as rows showing a thumbnail, texts, a formatted view count and an
 * optional duration. Row taps go to the listener supplied at construction. The popup button offers
 * delete, add to playlist and clear all. Both delete paths change the adapter's list first, on the
 * calling thread, and then remove database rows on a new thread through the VideoItemDao fetched
 * in the constructor. As a result, the list changes at once while the database catches up.
 */
package com.obralio.videoplayer.adapter;

import android.app.Activity;
import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.common.base.adapter.OnItemClickListener;
import com.obralio.videoplayer.R;
import com.obralio.videoplayer.entity.VideoItem;
import com.obralio.videoplayer.entity.VideoItemDao;
import com.obralio.videoplayer.manager.DatabaseManager;
import com.obralio.videoplayer.manager.PlaylistHelper;
import com.obralio.videoplayer.util.FormatUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HistoryAdapter extends com.common.base.adapter.BaseRecyclerAdapter<VideoItem> {

    /**
     * Fetched once and then used by both delete paths from their background threads.
     */
    private VideoItemDao videoItemDao;

    /**
     * Must be non-null, because row taps call it without a check.
     */
    private OnItemClickListener<VideoItem> listener;

    public HistoryAdapter(Activity activity, List<VideoItem> history,
                          OnItemClickListener<VideoItem> listener) {
        super(activity, history);
        videoItemDao = DatabaseManager.getInstance(activity).getDaoSession()
                .getVideoItemDao();
        this.listener = listener;
    }

    @Override
    public com.common.base.adapter.BaseViewHolder<VideoItem> onCreateHolder(View view) {
        return new MyViewHolder(view);
    }

    @Override
    public int getLayoutId() {
        // The row layout must hold every id MyViewHolder binds, including popup_button and both
        // duration ids.
        return R.layout.item_history;
    }

    /**
     * Holds one history row's views; HistoryAdapter$MyViewHolder_ViewBinding fills the fields and
     * wires the popup button.
     */
    protected class MyViewHolder extends com.common.base.adapter.BaseViewHolder {
        @BindView(R.id.imageView)
        ImageView imageView;
        @BindView(R.id.channelName)
        TextView channelName;
        @BindView(R.id.textView)
        TextView title;
        @BindView(R.id.publishDate)
        TextView publishDate;
        @BindView(R.id.viewCount)
        TextView viewCount;
        @BindView(R.id.video_dutation_text)
        TextView durationTextView;
        @BindView(R.id.video_duration)
        View durationLayout;
        @BindView(R.id.popup_button)
        View popupButton;

        @Override
        protected void onBind(Object item) {
            bind((VideoItem) item);
        }

        public MyViewHolder(View view) {
            super(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read when the tap happens because holders are reused across
                    // rows.
                    HistoryAdapter.this.listener.onItemClick(MyViewHolder.this.getItemPosition(),
                            HistoryAdapter.this.getItem(MyViewHolder.this.getItemPosition()));
                }
            });
        }

        protected void bind(VideoItem item) {
            ImageLoader.getInstance().displayImage(item.getThumbnailURL(), imageView);
            title.setText(item.getTitle());
            channelName.setText(item.getChannelName());
            viewCount.setText(FormatUtils.VIEW_COUNT_FORMAT.format(item.getViewCount()) + " "
                    + HistoryAdapter.this.context.getString(R.string.views));
            publishDate.setText(item.getPublishDate());
            String duration = item.getDuration();
            // A null or empty duration hides the whole duration container. A non-empty one makes
            // it visible again, which matters when this holder was hidden for an earlier item.
            if (TextUtils.isEmpty(duration)) {
                durationLayout.setVisibility(View.GONE);
            } else {
                durationLayout.setVisibility(View.VISIBLE);
                durationTextView.setText(duration);
            }
        }

        @OnClick(R.id.popup_button)
        protected void showPopupMenu() {
            // Anchored to the stored popup button because the binding calls this method with no
            // view argument.
            PopupMenu popupMenu = new PopupMenu(HistoryAdapter.this.context, popupButton);
            popupMenu.inflate(R.menu.menu_history_item);
            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.item_delete:
                            // The item is looked up when the entry is chosen, not when the menu
                            // opened, so it is whatever item sits at this holder's position at
                            // that moment.
                            MyViewHolder.this.deleteItem(
                                    HistoryAdapter.this.getItem(MyViewHolder.this.getItemPosition()));
                            return true;
                        case R.id.item_add_playlist:
                            PlaylistHelper.showAddToPlaylistDialog(HistoryAdapter.this.context,
                                    HistoryAdapter.this.getItem(MyViewHolder.this.getItemPosition()));
                            return true;
                        // Clearing everything first asks for confirmation; only the positive
                        // button reaches clearAll.
                        case R.id.item_delete_all:
                            new MaterialDialog.Builder(HistoryAdapter.this.context)
                                    .title(HistoryAdapter.this.context.getString(R.string.clear_all_history))
                                    .content(HistoryAdapter.this.context.getString(R.string.delete_playlist))
                                    .positiveText(HistoryAdapter.this.context.getString(R.string.yes))
                                    .negativeText(HistoryAdapter.this.context.getString(R.string.no))
                                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(MaterialDialog materialDialog, DialogAction which) {
                                            MyViewHolder.this.clearAll();
                                        }
                                    }).show();
                            return true;
                    }
                    return false;
                }
            });
            popupMenu.show();
        }

        /**
         * The list entry is removed at once so the row disappears immediately. The DAO delete
         * follows on its own thread, and its result is not reported back.
         */
        private void deleteItem(final VideoItem item) {
            HistoryAdapter.this.removeItem(item);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    HistoryAdapter.this.videoItemDao.delete(item);
                }
            }).start();
        }

        /**
         * Same order as deleteItem: empty the adapter, then call deleteAll on a new thread, which
         * removes every row this DAO manages, not only those shown.
         */
        private void clearAll() {
            HistoryAdapter.this.clearItems();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    HistoryAdapter.this.videoItemDao.deleteAll();
                }
            }).start();
        }
    }
}
