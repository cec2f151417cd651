/*
 * Lists VideoItem rows, each with a thumbnail, title, artist and formatted duration. Tapping a row
 * reports its position and item to the VideoActionListener. The row's menu button opens a popup
 * whose delete entry asks for confirmation. On yes, a background thread deletes the file, rescans
 * its path, removes the content row the scanner returns and then calls onVideoDelete. Nothing here
 * removes the item from the list, so that change must come from the listener.
 */
package com.obralio.exoplayer.adapter;

import android.app.Activity;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.base.adapter.BaseRecyclerAdapter;
import com.common.base.adapter.BaseViewHolder;
import com.common.base.adapter.OnItemClickListener;
import com.common.core.utils.Logger;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.obralio.exoplayer.model.VideoItem;
import com.obralio.exoplayer.util.TimeFormatter;
import com.obralio.videoplayer.R;

import java.io.File;
import java.util.List;

public class VideoAdapter extends BaseRecyclerAdapter<VideoItem> {
    /**
     * Called without a null check, both from row taps and after a delete.
     */
    private VideoActionListener listener;

    public VideoAdapter(Activity activity, List<VideoItem> data, VideoActionListener listener) {
        super(activity, data);
        this.listener = listener;
    }

    @Override public BaseViewHolder<VideoItem> onCreateHolder(View v) {
        return new ViewHolder(v);
    }

    @Override public int getLayoutId() {
        return R.layout.item_video;
    }

    /**
     * Nothing happens unless the user confirms. If the path is empty or the file no longer exists,
     * the worker thread ends and onVideoDelete is never called.
     */
    public void showDeleteDialog(final Context context, final VideoItem video) {
        new MaterialDialog.Builder(context)
            .title(context.getString(R.string.delete))
            .cancelable(true)
            .content(context.getString(R.string.delete_video_confirm_message)+"\n"+video.getTitle())
            .positiveText(context.getString(R.string.yes))
            .negativeText(context.getString(R.string.no))
            .onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override public void onClick(MaterialDialog dialog, DialogAction which) {
                    // File deletion and the scan request run on a new thread, off the dialog's
                    // click callback.
                    new Thread(new Runnable() {
                        @Override public void run() {
                            if (!TextUtils.isEmpty(video.getPath())) {
                                File file = new File(video.getPath());
                                if (file.exists()) {
                                    // The rescan and the listener call follow whether or not
                                    // delete() returns true.
                                    file.delete();
                                    Logger.debug("delete video in sdcard: "+ video.getTitle());
                                    // Scanning the removed path lets the scanner report that
                                    // path's content URI, which the callback then deletes.
                                    MediaScannerConnection.scanFile(context, new String[] { video.getPath() }, null,
                                        new MediaScannerConnection.OnScanCompletedListener() {
                                            /*
                                             * (non-Javadoc)
                                             * @see android.media.MediaScannerConnection.OnScanCompletedListener#onScanCompleted(java.lang.String, android.net.Uri)
                                             */
                                            @Override
                                            public void onScanCompleted(String path, Uri uri) {
                                                try {
                                                    Log.i("ExternalStorage", "Scanned " + path + ":");
                                                    Log.i("ExternalStorage", "-> uri=" + uri);
                                                    // This runs in the scanner's callback, not on the
                                                    // dialog's thread. The content row is removed before
                                                    // the listener reloads, and any exception from
                                                    // either step is only printed.
                                                    context.getContentResolver().delete(uri, null, null);

                                                    listener.onVideoDelete(video);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                }
                            }
                        }
                    }).start();
                }
            }).show();
    }

    /**
     * Listener for entire item & item-specific event
     */
    public static interface VideoActionListener extends OnItemClickListener<VideoItem> {
        /**
         * Called after the file is deleted and scanned and its content row is removed. It runs
         * off the dialog's thread.
         */
        void onVideoDelete(VideoItem video);
    }

    /**
     * Inner class, so each row can reach the adapter's listener, context and getItem.
     */
    public class ViewHolder extends BaseViewHolder {
        @BindView(R.id.imageView)
        ImageView   imageView;
        @BindView(R.id.song_title)
        TextView    mTitle;
        @BindView(R.id.song_artist)
        TextView    mArtist;
        @BindView(R.id.song_duration)
        TextView    mDuration;

        /**
         * The adapter holds VideoItem data only, so the cast matches what it binds.
         */
        @Override protected void onBind(Object item) {
            bindVideo((VideoItem) item);
        }

        public ViewHolder(View view) {
            super(view);
            //Entire item listener
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens, not when the row is bound, so a
                    // recycled holder reports the row it now shows.
                    listener.onItemClick(ViewHolder.this.getItemPosition(), VideoAdapter.this.getItem(ViewHolder.this.getItemPosition()));
                }
            });
        }

        protected void bindVideo(VideoItem video) {
            mTitle.setText(video.getTitle());
            mArtist.setText(video.getArtist());
            mDuration.setText(TimeFormatter.formatDuration(video.getDuration()));
            // The thumbnail is loaded from the video's path, center-cropped into the row's image
            // view.
            Glide.with(VideoAdapter.this.context).load(video.getPath()).centerCrop().into(imageView);
        }

        /**
         * Shows the options menu of the video.
         */
        @OnClick(R.id.menuBtn) public void onClick(final View view) {
            // The popup is anchored to the tapped menu button.
            final PopupMenu popupMenu = new PopupMenu(VideoAdapter.this.context, view);
            popupMenu.inflate(R.menu.item_local_video_option);
            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override public boolean onMenuItemClick(MenuItem item) {
                    // Only the delete entry returns true; any other menu item is reported as not
                    // handled.
                    boolean processed = false;
                    switch (item.getItemId()) {
                        case R.id.item_delete:
                            // The item is looked up by its position when the entry is chosen, not
                            // when the menu was opened.
                            showDeleteDialog(VideoAdapter.this.context, VideoAdapter.this.getItem(ViewHolder.this.getItemPosition()));
                            processed = true;
                            break;
                    }

                    return processed;
                }
            });
            popupMenu.show();
        }
    }
}
