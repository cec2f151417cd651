/*
 * Lists the user's saved playlists from the local database, creates new ones by name, and opens
 * one in a dialog of its videos fetched by id through YouTubeClient. Database and network work
 * runs on plain background threads, and each result comes back through runOnUiThread, so the
 * playlists list and its adapter change only on the UI thread. A local reload broadcast, received
 * while the fragment is resumed, reloads the list. Choosing a video in the dialog hands that list
 * and index to MainActivityPlay for playback.
 */
package com.obralio.videoplayer.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.common.base.adapter.OnItemClickListener;
import com.base.common.util.NetworkUtils;
import com.obralio.videoplayer.R;
import com.obralio.videoplayer.activity.MainActivityPlay;
import com.obralio.videoplayer.adapter.PlaylistAdapter;
import com.obralio.videoplayer.adapter.PlaylistDetailAdapter;
import com.obralio.videoplayer.api.YouTubeClient;
import com.obralio.videoplayer.entity.Playlist;
import com.obralio.videoplayer.entity.PlaylistDao;
import com.obralio.videoplayer.entity.VideoItem;
import com.obralio.videoplayer.entity.VideoPlaylist;
import com.obralio.videoplayer.entity.VideoPlaylistDao;
import com.obralio.videoplayer.manager.DatabaseManager;

import java.util.ArrayList;
import java.util.List;

public class PlaylistFragment extends BaseFragment {

  @BindView(R.id.listView)
  ListView listView;

  private PlaylistDao playlistDao;
  /**
   * Backing list of the adapter; it is cleared and refilled in place, so the adapter keeps the
   * same list object.
   */
  private List<Playlist> playlists;
  private PlaylistAdapter adapter;

  @Override protected int getLayoutId() {
    return R.layout.fragment_playlist;
  }

  @Override protected void onViewCreated(View view) {

    playlistDao = DatabaseManager.getInstance(activity).getDaoSession().getPlaylistDao();

    // When the view is recreated, the existing list and adapter are reused, so rows already loaded
    // show at once before the reload finishes.
    if(adapter == null) {
      playlists = new ArrayList<>();
      adapter = new PlaylistAdapter(activity, playlists);
    }

    listView.setAdapter(adapter);
    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions match playlists indexes because the adapter is built on this same list.
        Playlist playlist = playlists.get(position);
        openPlaylist(playlist);

      }
    });

    loadPlaylists();
  }

  private void loadPlaylists() {
    new Thread(new Runnable() {
      @Override public void run() {
        final List<Playlist> loaded = playlistDao.loadAll();
        activity.runOnUiThread(new Runnable() {
          @Override public void run() {
            // Clearing before addAll replaces the rows, so repeated reloads do not duplicate
            // playlists.
            playlists.clear();
            playlists.addAll(loaded);
            adapter.notifyDataSetChanged();
          }
        });
      }
    }).start();
  }


  public static PlaylistFragment newInstance() {
    PlaylistFragment fragment = new PlaylistFragment();
    return fragment;
  }

  public void registerReceiver() {
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("ACTION_RELOAD_PLAYLIST");
    LocalBroadcastManager.getInstance(activity).registerReceiver(refreshReceiver, intentFilter);
  }

  /**
   * Registers the reload receiver. onPause() unregisters it, so these two calls must stay paired.
   */
  @Override public void onResume() {
    super.onResume();
    registerReceiver();
  }

  @Override public void onPause() {
    super.onPause();
    if (refreshReceiver != null) {
      LocalBroadcastManager.getInstance(activity).unregisterReceiver(refreshReceiver);
    }
  }

  @OnClick(R.id.create_playlist) public void createPlaylistOnClick() {
    new MaterialDialog.Builder(activity).title(R.string.new_playlist)
        .inputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS)
        .input(R.string.add_new_playlist_hint, 0, false, new MaterialDialog.InputCallback() {
          @Override public void onInput(MaterialDialog dialog, CharSequence input) {
            final String name = input.toString().trim();
            // The input is trimmed first, so a name made only of spaces creates nothing.
            if (!TextUtils.isEmpty(name)) {
              createPlaylist(name);
            }
          }
        }).positiveText(R.string.ok)
        .negativeText(android.R.string.cancel)
        .build()
        .show();
  }

  private void createPlaylist(final String name) {
    new Thread(new Runnable() {
      @Override public void run() {
        final Playlist playlist = new Playlist();
        playlist.setPlaylistName(name);
        final long id = playlistDao.insert(playlist);
        // The row id returned by the insert is stored on the entity, because openPlaylist later
        // queries the video links by this id.
        playlist.setId(id);

        activity.runOnUiThread(new Runnable() {
          @Override public void run() {
            // The new playlist is appended locally rather than reloaded from the database.
            playlists.add(playlist);
            adapter.notifyDataSetChanged();
          }
        });
      }
    }).start();
  }

  private void openPlaylist(final Playlist playlist) {
    // With no network nothing happens: no dialog and no message.
    if (NetworkUtils.isNetworkAvailable(activity)) {

      new Thread(new Runnable() {
        @Override public void run() {
          // Each VideoPlaylist row links one video id to a playlist; the ids are gathered in query
          // order so they can be fetched in one call.
          List<VideoPlaylist> videoPlaylists = DatabaseManager.getInstance(activity).getDaoSession().getVideoPlaylistDao().queryBuilder().where(
              VideoPlaylistDao.Properties.PlaylistId.eq(playlist.getId())).list();

          List<String> videoIds = new ArrayList<>();
          for (VideoPlaylist videoPlaylist : videoPlaylists) {
            videoIds.add(videoPlaylist.getVideoId());
          }

          final List<VideoItem> videos = new YouTubeClient().fetchVideosById(videoIds);

          activity.runOnUiThread(new Runnable() {
            @Override public void run() {
              // A null fetch result shows no dialog, while an empty list still opens one.
              if (videos != null) {
                showPlaylistDialog(playlist, videos);
              }
            }
          });
        }
      }).start();
    }
  }

  private void showPlaylistDialog(final Playlist playlist, final List<VideoItem> videos) {
    // This local adapter shadows the fragment's adapter field and belongs only to the dialog.
    final PlaylistDetailAdapter adapter = new PlaylistDetailAdapter(activity, playlist.getId(), videos);

    final MaterialDialog dialog = new MaterialDialog.Builder(activity).title(playlist.getPlaylistName())
        .adapter(adapter, null)
        .positiveText(android.R.string.ok)
        .cancelable(true)
        .build();
    adapter.setItemClickListener(new OnItemClickListener<VideoItem>() {
      @Override public void onItemClick(int position, VideoItem itemData) {
        ((MainActivityPlay) getActivity()).playVideo(videos, position);
        dialog.dismiss();
      }
    });

    dialog.show();
  }

  private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
    @Override public void onReceive(Context context, Intent intent) {
      switch (intent.getAction()) {
        case "ACTION_RELOAD_PLAYLIST":
          loadPlaylists();
          break;
        default:
          break;
      }
    }
  };
}
