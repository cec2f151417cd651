/*
 * Records watch history and links videos to playlists in the local database. addToHistory stamps
 * the item with the current time and upserts it on a background thread. showAddToPlaylistDialog
 * lists the stored playlists plus a trailing "New Playlist" entry. Choosing an existing playlist
 * inserts a video-playlist link unless one already exists, while the last entry opens a name
 * prompt that leads to createPlaylist, which inserts the playlist and then the link on a
 * background thread. Each write broadcasts a reload action so listening screens refresh.
 */
package com.obralio.videoplayer.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.base.common.util.CollectionUtils;
import com.obralio.videoplayer.R;
import com.obralio.videoplayer.entity.Playlist;
import com.obralio.videoplayer.entity.PlaylistDao;
import com.obralio.videoplayer.entity.VideoItem;
import com.obralio.videoplayer.entity.VideoItemDao;
import com.obralio.videoplayer.entity.VideoPlaylist;
import com.obralio.videoplayer.entity.VideoPlaylistDao;

import java.util.ArrayList;
import java.util.List;

public class PlaylistHelper {

    public static void addToHistory(final Context context, final VideoItem item) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                VideoItemDao videoItemDao = DatabaseManager.getInstance(context).getDaoSession().getVideoItemDao();
                // The time is set before the upsert, so watching the same item again overwrites
                // its row, keyed by the item's id, with a newer timestamp.
                item.setTimeStamp(System.currentTimeMillis());
                videoItemDao.insertOrReplace(item);
                // The broadcast is sent only after the write, so a receiver that reloads history
                // sees the new row.
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("ACTION_RELOAD_HISTORY"));
            }
        }).start();
    }

    public static void showAddToPlaylistDialog(final Activity activity, final VideoItem item) {
        // The playlists are loaded on the calling thread, before the dialog is built.
        PlaylistDao playlistDao = DatabaseManager.getInstance(activity).getDaoSession().getPlaylistDao();
        List<Playlist> playlists = playlistDao.loadAll();
        // An empty result is replaced with a new list so the sentinel entry below can always be
        // appended.
        if (CollectionUtils.isEmpty(playlists)) {
            playlists = new ArrayList<>();
        }

        // The sentinel with id -1 is always last, and the callback relies on that index. With two
        // stored playlists, indices 0 and 1 are real playlists and index 2 opens the new-playlist
        // prompt.
        playlists.add(new Playlist(-1L, "New Playlist"));

        final VideoPlaylistDao videoPlaylistDao = DatabaseManager.getInstance(activity).getDaoSession().getVideoPlaylistDao();
        // A final alias so the anonymous callback can read the list.
        final List<Playlist> finalPlaylists = playlists;
        // The initial selection of -1 means nothing is preselected, so the callback can receive
        // which == -1, and that case is handled separately.
        new MaterialDialog.Builder(activity)
                .title(R.string.add_to)
                .items(playlists)
                .itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        // the last entry opens the new-playlist dialog
                        if (which == finalPlaylists.size() - 1) {
                            dialog.dismiss();
                            showNewPlaylistDialog(activity, item);
                        } else if(which == -1) {
                            // No entry chosen. This is the only path that returns false, and
                            // nothing is written.
                            return false;
                        } else {
                            Playlist playlist = finalPlaylists.get(which);
                            VideoPlaylist videoPlaylist = new VideoPlaylist();
                            videoPlaylist.setPlaylistId(playlist.getId());
                            videoPlaylist.setVideoId(item.getId());

                            // Counts links that already pair this playlist with this video, so
                            // choosing the same playlist twice adds no duplicate row. A duplicate
                            // is skipped without a toast or a broadcast.
                            long existingLinks = videoPlaylistDao.queryBuilder().where(
                                    VideoPlaylistDao.Properties.PlaylistId.eq(videoPlaylist.getPlaylistId()),
                                    VideoPlaylistDao.Properties.VideoId.eq(item.getId())).count();

                            if(existingLinks == 0) {
                                videoPlaylistDao.insert(videoPlaylist);
                                LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("ACTION_RELOAD_PLAYLIST"));
                                Toast.makeText(activity, "Add to playlist successfully", Toast.LENGTH_SHORT).show();
                            }
                        }
                        return true;
                    }
                })
                .positiveText(R.string.ok)
                .negativeText(R.string.cancel)
                .show();
    }

    private static void showNewPlaylistDialog(final Activity activity, final VideoItem item) {
        new MaterialDialog.Builder(activity)
                .title(R.string.new_playlist)
                .inputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS)
                .input(R.string.add_new_playlist_hint, 0, false, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {
                        // Trimming means a name made only of spaces counts as empty and creates
                        // nothing.
                        String inputString = input.toString().trim();
                        if(!TextUtils.isEmpty(inputString)) {
                            createPlaylist(activity, inputString, item);
                            // The toast appears as soon as the background insert is started,
                            // before it has finished.
                            Toast.makeText(activity, "Add to playlist successfully", Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .positiveText(R.string.ok)
                .negativeText(android.R.string.cancel)
                .build()
                .show();
    }

    private static void createPlaylist(final Activity activity, final String playlistName, final VideoItem item) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                PlaylistDao playlistDao = DatabaseManager.getInstance(activity).getDaoSession().getPlaylistDao();
                VideoPlaylistDao videoPlaylistDao = DatabaseManager.getInstance(activity).getDaoSession().getVideoPlaylistDao();
                Playlist playlist = new Playlist();
                playlist.setPlaylistName(playlistName);
                // insert returns the new row's id. The link below needs that id, so the playlist
                // must be inserted first.
                long playlistId = playlistDao.insert(playlist);

                VideoPlaylist videoPlaylist = new VideoPlaylist();
                videoPlaylist.setVideoId(item.getId());
                videoPlaylist.setPlaylistId(playlistId);
                videoPlaylistDao.insert(videoPlaylist);
                // The reload broadcast follows both inserts, so listeners see the playlist and its
                // link together.
                LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("ACTION_RELOAD_PLAYLIST"));
            }
        }).start();
    }

}
