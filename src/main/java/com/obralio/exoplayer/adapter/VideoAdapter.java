package com.obralio.exoplayer.adapter;

import android.app.Activity;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.support.v7.widget.ax;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.a.a.b.b_2;
import com.a.a.b.c_2;
import com.a.a.f.d_2;
import com.afollestad.materialdialogs.f_2;
import com.b.a.e_2;
import com.obralio.exoplayer.model.VideoItem2;
import com.obralio.exoplayer.util.TimeFormatter;
import com.obralio.videoplayer.R;

import java.io.File;
import java.util.List;

public class VideoAdapter extends b_2<VideoItem2> {
    private VideoActionListener listener;

    public VideoAdapter(Activity activity, List<VideoItem2> data, VideoActionListener listener) {
        super(activity, data);
        this.listener = listener;
    }

    @Override public c_2<VideoItem2> a(View v) {
        return new ViewHolder(v);
    }

    @Override public int e() {
        return R.layout.item_video;
    }

    /**
     * The confirm callback deletes on a new thread, so the file work stays off the thread that
     * showed the dialog.
     */
    public void showDeleteDialog(final Context context, final VideoItem2 video) {
        new f_2.a_2(context)
            .a(context.getString(R.string.delete))
            .a(true)
            .b(context.getString(R.string.delete_video_confirm_message)+"\n"+video.getTitle())
            .c(context.getString(R.string.yes))
            .d(context.getString(R.string.no))
            .a(new f_2.j() {
                @Override public void a(f_2 dialog, com.afollestad.materialdialogs.b_2 which) {
                    new Thread(new Runnable() {
                        @Override public void run() {
                            // An empty path or a missing file ends the work quietly, with no scan
                            // and no onVideoDelete.
                            if (!TextUtils.isEmpty(video.getPath())) {
                                File file = new File(video.getPath());
                                if (file.exists()) {
                                    file.delete();
                                    d_2.c("delete video in sdcard: "+ video.getTitle());
                                    // The deleted path is scanned, and the uri handed back below
                                    // is used to remove its content row.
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
                                                    // dialog's thread. The listener is told before the
                                                    // content row is removed, and any exception from
                                                    // either step is only printed.
                                                    listener.onVideoDelete(video);

                                                    context.getContentResolver().delete(uri, null, null);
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
            }).c();
    }

    /**
     * Listener for entire item & item-specific event
     */
    public static interface VideoActionListener extends com.a.a.b.f_2<VideoItem2> {
        /**
         * Called after the file is deleted and scanned, before its content row is removed. It runs
         * off the dialog's thread.
         */
        void onVideoDelete(VideoItem2 video);
    }

    public class ViewHolder extends c_2 {
        @BindView(R.id.imageView)
        ImageView   imageView;
        @BindView(R.id.song_title)
        TextView    mTitle;
        @BindView(R.id.song_artist)
        TextView    mArtist;
        @BindView(R.id.song_duration)
        TextView    mDuration;

        @Override protected void b(Object item) {
            bindVideo((VideoItem2) item);
        }

        public ViewHolder(View view) {
            super(view);
            //Entire item listener
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.a(ViewHolder.this.e(), VideoAdapter.this.f(ViewHolder.this.e()));
                }
            });
        }

        /**
         * Every field is rebound on each call, so a recycled row keeps no text from its previous
         * item.
         */
        protected void bindVideo(VideoItem2 video) {
            mTitle.setText(video.getTitle());
            mArtist.setText(video.getArtist());
            mDuration.setText(TimeFormatter.formatDuration(video.getDuration()));
            e_2.a(VideoAdapter.this.a).a(video.getPath()).a().a(imageView);
        }

        /**
         * Shows the options menu of the video.
         */
        @OnClick(R.id.menuBtn) public void onClick(final View view) {
            final ax popupMenu = new ax(VideoAdapter.this.a, view);
            popupMenu.a(R.menu.item_local_video_option);
            popupMenu.a(new ax.b_2() {
                // Only item_delete is handled. Returning false leaves other menu items unhandled.
                @Override public boolean a(MenuItem item) {
                    boolean processed = false;
                    switch (item.getItemId()) {
                        case R.id.item_delete:
                            showDeleteDialog(VideoAdapter.this.a, VideoAdapter.this.f(ViewHolder.this.e()));
                            processed = true;
                            break;
                    }

                    return processed;
                }
            });
            popupMenu.b();
        }
    }
}
