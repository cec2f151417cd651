/*
 * Shows download records as list rows and lets the user restart or delete each download. For each
 * DownloadVideo, the ViewHolder sets the thumbnail and texts and picks a progress display from the
 * record's download status. A row tap goes to the listener given at construction, and the row's
 * menu button opens a popup with delete and download entries. Delete first asks for confirmation.
 * It then works on a new thread: it removes the database record, sends
 * ACTION_RELOAD_DOWNLOAD_VIDEO, and removes either the finished file or the downloader's partial
 * temp file.
 */
package com.obralio.videoplayer.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.common.base.adapter.OnItemClickListener;
import com.common.core.utils.Logger;
import com.liulishuo.filedownloader.FileDownloader;
import com.obralio.videoplayer.R;
import com.obralio.videoplayer.entity.DownloadVideo;
import com.obralio.videoplayer.manager.DatabaseManager;
import com.obralio.videoplayer.manager.DownloadBroadcaster;
import com.obralio.videoplayer.util.FileUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.List;

public class DownloadAdapter extends com.common.base.adapter.BaseRecyclerAdapter<DownloadVideo> {

    /**
     * Must be non-null, because row taps call it without a check.
     */
    private OnItemClickListener<DownloadVideo> listener;

    public DownloadAdapter(Activity activity, List<DownloadVideo> items,
                           OnItemClickListener<DownloadVideo> listener) {
        super(activity, items);
        this.listener = listener;
    }

    @Override
    public com.common.base.adapter.BaseViewHolder<DownloadVideo> onCreateHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_download;
    }

    /**
     * Holds one row's views. DownloadAdapter$ViewHolder_ViewBinding fills the fields and sends
     * menu button taps to onClick.
     */
    public class ViewHolder extends com.common.base.adapter.BaseViewHolder {
        @BindView(R.id.imageView)
        ImageView imageView;
        @BindView(R.id.video_duration)
        TextView videoDuration;
        @BindView(R.id.textView)
        TextView title;
        @BindView(R.id.channelName)
        TextView channelName;
        @BindView(R.id.percentText)
        TextView percentText;
        @BindView(R.id.percentProgressBar)
        ProgressBar percentProgressBar;

        @Override
        protected void onBind(Object item) {
            bind((DownloadVideo) item);
        }

        public ViewHolder(View view) {
            super(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read when the tap happens, not when the holder is built,
                    // because one holder is reused for different rows.
                    DownloadAdapter.this.listener.onItemClick(ViewHolder.this.getItemPosition(),
                            DownloadAdapter.this.getItem(ViewHolder.this.getItemPosition()));
                }
            });
        }

        /**
         * Every listed status sets the visibility of both the bar and the text, because a reused
         * holder may still show the previous row's state. A status outside 0 to 5 matches no case
         * and leaves both views as they were.
         */
        protected void bind(DownloadVideo video) {
            ImageLoader.getInstance().displayImage(video.getThumbnailURL(), imageView);
            title.setText(video.getTitle());
            channelName.setText(video.getChannelName());
            videoDuration.setText(video.getDuration());
            switch (video.getDownloadStatus()) {
                // Statuses 0 and 3 both hide the bar and the text.
                case 0:
                    percentProgressBar.setVisibility(View.GONE);
                    percentText.setVisibility(View.GONE);
                    break;
                case 1:
                    // Status 1 resets the bar to 0, so it cannot show an earlier row's percent,
                    // and shows the loading string.
                    percentProgressBar.setProgress(0);
                    percentProgressBar.setVisibility(View.VISIBLE);
                    percentText.setText(DownloadAdapter.this.context.getString(R.string.loading));
                    percentText.setTextColor(Color.BLACK);
                    percentText.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    // Status 2 uses the record's percent for both views. For example, a percent of
                    // 42 calls setProgress(42) and shows "42%".
                    percentProgressBar.setProgress(video.getPercent());
                    percentProgressBar.setVisibility(View.VISIBLE);
                    percentText.setText(video.getPercent() + "%");
                    // Black is set again because statuses 4 and 5 turn this same, possibly reused,
                    // text view red.
                    percentText.setTextColor(Color.BLACK);
                    percentText.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    percentProgressBar.setVisibility(View.GONE);
                    percentText.setVisibility(View.GONE);
                    break;
                // Statuses 4 and 5 share this branch: bar reset to 0 and hidden, failed string
                // shown in red.
                case 4:
                case 5:
                    percentProgressBar.setProgress(0);
                    percentProgressBar.setVisibility(View.GONE);
                    percentText.setTextColor(Color.RED);
                    percentText.setText(DownloadAdapter.this.context.getString(R.string.failed));
                    percentText.setVisibility(View.VISIBLE);
                    break;
            }
        }

        @OnClick(R.id.menuBtn)
        public void onClick(View view) {
            PopupMenu popupMenu = new PopupMenu(DownloadAdapter.this.context, view);
            popupMenu.inflate(R.menu.item_download_option);
            // The record is captured when the menu opens, so the chosen action applies to the row
            // that was tapped even if positions change before an entry is picked.
            final DownloadVideo video = DownloadAdapter.this.getItem(getItemPosition());
            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.item_delete:
                            DownloadAdapter.this.deleteVideo(DownloadAdapter.this.context, video);
                            return true;
                        case R.id.item_download:
                            // Returning true marks the entry as handled. Any id not listed here
                            // falls through to false.
                            DownloadBroadcaster.startDownload(DownloadAdapter.this.context, video);
                            return true;
                    }
                    return false;
                }
            });
            popupMenu.show();
        }
    }

    /**
     * Only shows the confirmation dialog; nothing is removed until the positive button is pressed.
     * The adapter's own list is not changed here, so the row only goes away if a receiver of the
     * reload broadcast reloads the list.
     */
    public void deleteVideo(final Context context, final DownloadVideo video) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);

        builder.title(context.getString(R.string.delete)).cancelable(true).content(
                context.getString(R.string.delete_video_confirm_message) + "\n"
                        + video.getTitle()).positiveText(context.getString(R.string.yes)).negativeText(context.getString(R.string.no))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog materialDialog, DialogAction which) {
                        // A new thread per confirmation keeps the database delete and the file
                        // work off the main thread. The captured context and video are used for
                        // the whole run.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // delete from database
                                DatabaseManager.getInstance(context).getDaoSession()
                                        .getDownloadVideoDao().delete(video);

                                // notify to update download view page
                                LocalBroadcastManager
                                        .getInstance(context)
                                        .sendBroadcast(
                                                new Intent("ACTION_RELOAD_DOWNLOAD_VIDEO"));

                                // delete file local
                                if (!TextUtils.isEmpty(video.getLocalPath())) {
                                    // A non-empty local path is taken as a file on disk. If that
                                    // file no longer exists, nothing further happens for the file.
                                    File file = new File(video.getLocalPath());
                                    if (file.exists()) {
                                        file.delete();
                                        Logger.debug("delete video in sdcard: "
                                                + video.getTitle());

                                        // After the file is gone, the media scanner is asked to
                                        // scan its path. The callback then deletes the content
                                        // entry it returns, so the media store no longer lists the
                                        // video.
                                        MediaScannerConnection.scanFile(
                                                context,
                                                new String[]{video.getLocalPath()},
                                                null,
                                                new MediaScannerConnection.OnScanCompletedListener() {
                                                    @Override
                                                    public void onScanCompleted(String path, Uri uri) {
                                                        // Any exception from the content delete, such as one
                                                        // caused by a null uri, is printed and dropped, so
                                                        // the scan callback does not crash.
                                                        try {
                                                            Log.i("ExternalStorage", "Scanned " + path + ":");
                                                            Log.i("ExternalStorage", "-> uri=" + uri);
                                                            context.getContentResolver().delete(uri,
                                                                    null, null);
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                });
                                    }
                                } else {
                                    // With no local path, the download task is paused by its id
                                    // first, so the downloader stops writing before its temp file
                                    // is deleted.
                                    FileDownloader.getImpl().pause(video.getDownloadTaskId());
                                    // getTempPath turns the final target path into the
                                    // downloader's temp path for it. For example, a file name
                                    // clip.mp4 gives the temp path for the download directory plus
                                    // "/clip.mp4".
                                    String filePath = com.liulishuo.filedownloader.util.FileDownloadUtils
                                            .getTempPath(FileUtils.getDownloadDirectory()
                                                    + File.separator
                                                    + video.getFileName());
                                    new File(filePath).delete();
                                    // The status update is sent only after the temp file delete,
                                    // so listeners see status 6 once the partial file has been
                                    // removed.
                                    DownloadBroadcaster.updateDownloadStatus(context,
                                            video, 6);
                                }
                            }
                        }).start();
                    }
                }).show();
    }
}
