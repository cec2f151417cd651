/*
 * Shows the queue of videos being played and moves through it in response to local broadcasts from
 * the player controls. A play-playlist broadcast stores the list and start position, and setupList
 * then builds the adapter. Next, previous and shuffle broadcasts pick a new index in
 * currentPosition, and playAt highlights that row, scrolls to it and plays it through the hosting
 * MainActivityPlay. The receiver is registered in onViewCreated and unregistered in onDestroyView.
 * currentPosition is the state shared by list taps, the receiver and playAt.
 */
package com.obralio.videoplayer.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import com.base.common.util.CollectionUtils;
import com.common.core.utils.Preferences;
import com.obralio.videoplayer.R;
import com.obralio.videoplayer.activity.MainActivityPlay;
import com.obralio.videoplayer.activity.MediaController;
import com.obralio.videoplayer.adapter.PlayingListAdapter;
import com.obralio.videoplayer.entity.PlayingVideoList;
import com.obralio.videoplayer.entity.VideoItem;

import java.util.List;
import java.util.Random;

public class PlayingListFragment extends BaseFragment {

  @BindView(R.id.listView)
  ListView listView;

  private List<VideoItem> videoList;
  private PlayingListAdapter adapter;
  /**
   * Index into videoList of the playing item; list taps and every control broadcast update it.
   */
  private int currentPosition;

  @Override protected int getLayoutId() {
    return R.layout.fragment_playing_list;
  }

  @Override protected void onViewCreated(View view) {
    registerReceiver();
  }

  public static PlayingListFragment newInstance() {
    PlayingListFragment fragment = new PlayingListFragment();
    return fragment;
  }

  public void setupList() {
    // adapter is only assigned here. The receiver ignores shuffle, next and previous until a
    // non-empty playlist has been set up.
    if (CollectionUtils.isNotEmpty(videoList)) {
      adapter = new PlayingListAdapter(getActivity(), videoList);
      adapter.setSelectedPosition(currentPosition);

      listView.setAdapter(adapter);
      // Scroll the current item into view once the list has been laid out
      new Handler().postDelayed(new Runnable() {
        @Override public void run() {
          // The offset of a third of the list's height places the item below the top, for example
          // 300 px down in a list 900 px tall.
          listView.smoothScrollToPositionFromTop(currentPosition, listView.getHeight() / 3);
        }
      }, 1000);

      listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
          ((MainActivityPlay) getActivity()).playVideo(videoList, position);
          // Recording the tapped index lets a later next or previous step from the video the user
          // picked.
          currentPosition = position;
        }
      });
    }
  }

  private BroadcastReceiver playReceiver = new BroadcastReceiver() {
    @Override public void onReceive(Context context, Intent intent) {
      // Until a non-empty playlist has set up the list, next, previous and shuffle have no queue.
      if (adapter == null && !"ACTION_CONTROLLER_PLAY_PLAYLIST".equals(intent.getAction())) {
        return;
      }
      switch (intent.getAction()) {
        case "ACTION_CONTROLLER_PLAY_PLAYLIST":
          PlayingVideoList playlist = (PlayingVideoList) intent.getSerializableExtra("KEY_PLAYING_VIDEO_LIST");
          // Each playlist broadcast replaces the queue and start position and rebuilds the adapter
          // from scratch.
          videoList = playlist.getVideoList();
          currentPosition = playlist.getPosition();
          setupList();
          break;
        case "ACTION_CONTROLLER_SHUFFLE_VIDEO":
          // Picks any index from 0 to count minus one, so it may pick the current item again.
          currentPosition = new Random().nextInt(adapter.getCount());
          playAt(currentPosition);
          break;
        case "ACTION_CONTROLLER_NEXT_VIDEO":
          // Without shuffle the index wraps around: with 5 items, position 4 fails the test 5 > 5
          // and goes back to 0.
          if (isShuffleMode()) {
            currentPosition = new Random().nextInt(adapter.getCount());
          } else if (adapter.getCount() > currentPosition + 1) {
            currentPosition++;
          } else {
            currentPosition = 0;
          }
          playAt(currentPosition);
          break;

        case "ACTION_CONTROLLER_PREVIOUS_VIDEO":
          // In shuffle mode previous is random, like next; otherwise position 0 wraps to the last
          // item, for example index 4 of 5.
          if (isShuffleMode()) {
            currentPosition = new Random().nextInt(adapter.getCount());
          } else if (currentPosition == 0) {
            currentPosition = adapter.getCount() - 1;
          } else {
            currentPosition--;
          }
          playAt(currentPosition);
          break;


        default:
          break;
      }
    }
  };

  public void registerReceiver() {
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("ACTION_CONTROLLER_PLAY_PLAYLIST");
    intentFilter.addAction("ACTION_CONTROLLER_NEXT_VIDEO");
    intentFilter.addAction("ACTION_CONTROLLER_SHUFFLE_VIDEO");
    intentFilter.addAction("ACTION_CONTROLLER_PREVIOUS_VIDEO");
    LocalBroadcastManager.getInstance(activity).registerReceiver(playReceiver, intentFilter);
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    if (playReceiver != null) {
      LocalBroadcastManager.getInstance(activity).unregisterReceiver(playReceiver);
    }
  }

  public static boolean isShuffleMode() {
    // The stored int is used as an ordinal of MediaController.PlayMode, so it must match that
    // enum's declaration order.
    int currentMode = Preferences.getInstance().getInt("KEY_MEDIA_PLAY_MODE");

    MediaController.PlayMode playMode = MediaController.PlayMode.values()[currentMode];
    return playMode == MediaController.PlayMode.SHUFFLE;
  }

  private void playAt(int position) {
    adapter.setSelectedPosition(position);
    // Uses the same one-third offset as the first scroll, so the selected row stays in view.
    listView.smoothScrollToPositionFromTop(position, listView.getHeight() / 3);
    ((MainActivityPlay) getActivity()).playVideo(videoList, position);
  }
}
