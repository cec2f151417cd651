/*
 * Shows saved playlists as list rows, each with its name, a video count and a popup menu to delete
 * or rename it. bindData sets the name at once and counts the playlist's video links on a worker
 * thread, then writes the label from the UI thread. Delete asks for confirmation, removes the
 * playlist and its link rows off the UI thread, and only then drops it from the adapter on the UI
 * thread. Rename edits the name in a dialog and saves it with an update. Both DAOs come from the
 * DatabaseManager session fetched in the constructor.
 */
package com.obralio.videoplayer.adapter;

import android.app.Activity;
import android.support.v7.widget.PopupMenu;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.base.library.adapter.BaseListAdapter;
import com.base.library.util.KeyboardUtils;
import com.obralio.videoplayer.R;
import com.obralio.videoplayer.entity.Playlist;
import com.obralio.videoplayer.entity.PlaylistDao;
import com.obralio.videoplayer.entity.VideoPlaylistDao;
import com.obralio.videoplayer.manager.DatabaseManager;

import java.util.List;

public class PlaylistAdapter extends BaseListAdapter<Playlist> {
    /**
     * Holds the video-to-playlist link rows, which are counted per row and bulk-deleted per
     * playlist here.
     */
    private VideoPlaylistDao videoPlaylistDao;
    private PlaylistDao playlistDao;

    public PlaylistAdapter(Activity context, List<Playlist> data) {
        super(context, R.layout.item_playlist, data);
        videoPlaylistDao = DatabaseManager.getInstance(context).getDaoSession().getVideoPlaylistDao();
        playlistDao = DatabaseManager.getInstance(context).getDaoSession().getPlaylistDao();
    }

    @Override
    protected BaseListAdapter.ViewHolder createViewHolder() {
        return new MyViewHolder();
    }

    private void deletePlaylist(final Playlist playlist) {
        new MaterialDialog.Builder(activity)
                .title(activity.getString(R.string.delete) + " " + playlist.getPlaylistName())
                .content(activity.getString(R.string.delete_playlist))
                .positiveText(activity.getString(R.string.yes))
                .negativeText(activity.getString(R.string.no))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // The playlist row is deleted first, then every link carrying its
                                // id. The adapter's list is changed only after both finish, and
                                // only on the UI thread, because that list backs the visible rows.
                                playlistDao.delete(playlist);
                                removeVideosByPlaylistId(playlist.getId());
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        remove(playlist);
                                        notifyDataSetChanged();
                                    }
                                });
                            }
                        }).start();
                    }
                }).show();
    }

    /**
     * One bulk delete query removes every link whose PlaylistId matches; the video entities
     * themselves are not touched here.
     */
    private void removeVideosByPlaylistId(long playlistId) {
        videoPlaylistDao.queryBuilder()
                .where(VideoPlaylistDao.Properties.PlaylistId.eq(playlistId))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * One instance per row. playlist and renameEditText are per-row state that the callbacks read
     * when they fire, not when they are created.
     */
    protected class MyViewHolder implements BaseListAdapter.ViewHolder {

        @BindView(R.id.title)
        TextView title;

        @BindView(R.id.number_of_video)
        TextView numberOfVideo;

        @BindView(R.id.popup_button)
        View popupButton;
        Playlist playlist;

        EditText renameEditText;

        @Override
        public void bindViews(View view) {
            ButterKnife.bind(this, view);
        }

        @Override
        public void bindData(int position) {
            // Reassigned each time the row is bound to a position, so a recycled row's older count
            // result fails the reference check below.
            playlist = getItem(position);
            final Playlist counted = playlist;
            title.setText(playlist.getPlaylistName());

            // Counting runs off the UI thread; the label is written only from the posted runnable,
            // and only while the row still shows the playlist that was counted.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final long count = videoPlaylistDao.queryBuilder()
                            .where(VideoPlaylistDao.Properties.PlaylistId.eq(counted.getId()))
                            .count();

                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (playlist != counted) {
                                return;
                            }
                            // Example: 0 gives "0 video", 1 gives "1 video", 3 gives "3 videos".
                            numberOfVideo.setText(count + " " + ((count == 0 || count== 1) ? "video" : "videos"));
                        }
                    });
                }
            }).start();
        }

        @OnClick(R.id.popup_button)
        protected void showPopupMenu() {
            PopupMenu popupMenu = new PopupMenu(getContext(), popupButton);

            popupMenu.inflate(R.menu.menu_playlist_item);

            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // Both cases pass the playlist field as it stands when the item is picked, so
                    // they act on the row's current playlist.
                    switch (item.getItemId()) {
                        case R.id.item_delete:
                            deletePlaylist(playlist);
                            return true;

                        case R.id.rename:
                            renamePlaylist(playlist);
                            return true;
                    }

                    return false;
                }
            });

            popupMenu.show();

        }

        /**
         * The parameter shadows the holder's playlist field, so the rename applies to the playlist
         * passed in even if the row rebinds while the dialog is open.
         */
        private void renamePlaylist(final Playlist playlist) {
            MaterialDialog dialog = new MaterialDialog.Builder(activity)
                    .title(R.string.rename)
                    .customView(R.layout.layout_create_new_playlist, true)
                    .positiveText(R.string.ok)
                    .negativeText(android.R.string.cancel)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            // Reads the holder's renameEditText, which is set below before the
                            // dialog is shown. The text is trimmed, and blank input changes
                            // nothing.
                            String rename = renameEditText.getEditableText().toString().trim();
                            if (!TextUtils.isEmpty(rename)) {
                                KeyboardUtils.hideKeyboard(activity, renameEditText);
                                playlist.setPlaylistName(rename);
                                // The update runs on the UI thread, and notifyDataSetChanged then
                                // redraws the rows so the new name shows.
                                playlistDao.update(playlist);
                                notifyDataSetChanged();
                            }
                        }
                    })
                    .build();
            final View positiveButton = dialog.getActionButton(DialogAction.POSITIVE);
            renameEditText = dialog.getCustomView().findViewById(R.id.create_playlist_editText);
            // The field is prefilled before the watcher is attached, so this setText triggers no
            // enable check.
            renameEditText.setText(playlist.getPlaylistName());
            renameEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The button is enabled only while the trimmed text is non-empty: "  " keeps
                    // it off, " a " turns it on.
                    positiveButton.setEnabled(s.toString().trim().length() > 0);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            dialog.show();
            // Disabled after show, so OK stays off despite the prefilled name until an edit leaves
            // non-blank text.
            positiveButton.setEnabled(false);
        }
    }
}
