/*
 * Shows videos related to the one now playing, loaded through YouTubeClient, with pull-to-refresh
 * and more results loaded when the list is scrolled to its end. Each play-playlist broadcast sets
 * currentVideo and calls setupList, which starts a fresh client, list and adapter and the first
 * loadRelated. Loads run on a background thread and are applied on the UI thread only if the list
 * they began with is still the current one. footerView marks a load in progress and also keeps a
 * second scroll load from starting.
 */
package com.obralio.videoplayer.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.base.common.util.CollectionUtils;
import com.obralio.exoplayer.util.ExoPlayerHelper;
import com.obralio.videoplayer.R;
import com.obralio.videoplayer.activity.MainActivityPlay;
import com.obralio.videoplayer.adapter.EndlessScrollListener;
import com.obralio.videoplayer.adapter.RelatedVideoAdapter;
import com.obralio.videoplayer.api.YouTubeClient;
import com.obralio.videoplayer.entity.PlayingVideoList;
import com.obralio.videoplayer.entity.VideoItem;

import java.util.ArrayList;
import java.util.List;

public class RelatedFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

  @BindView(R.id.listView)
  ListView listView;

  @BindView(R.id.progressBar)
  ProgressBar progressBar;

  @BindView(R.id.swipe_container)
  SwipeRefreshLayout swipeLayout;

  private YouTubeClient loader;
  private RelatedVideoAdapter adapter;
  private List<VideoItem> videos;
  private VideoItem currentVideo;

  /**
   * Non-null while a load-more footer is shown; loadRelated removes it when its results arrive.
   */
  private View footerView;

  @Override protected int getLayoutId() {
    return R.layout.fragment_related;
  }

  @Override protected void onViewCreated(View view) {
    registerReceiver();
  }

  public void setupList() {

    // There is nothing to relate to until a broadcast has set the playing video.
    if (currentVideo == null) {
      return;
    }

    progressBar.setVisibility(View.VISIBLE);

    swipeLayout.setOnRefreshListener(this);
    swipeLayout.setColorSchemeResources(R.color.red_600, R.color.green_600, R.color.blue_600);

    loader = new YouTubeClient();
    videos = new ArrayList<>();
    adapter = new RelatedVideoAdapter(getActivity(), videos);

    // Before KitKat, a ListView accepts footers only if one was added before setAdapter, so a
    // footer is added and removed around that call to allow later load-more footers.
    if (!ExoPlayerHelper.isKitKatOrLater()) {
      setLoadingFooter(true);
      listView.setAdapter(adapter);
      setLoadingFooter(false);
    } else {
      listView.setAdapter(adapter);
    }

    loadRelated();
    listView.setOnScrollListener(new EndlessScrollListener() {
      @Override public void onLoadMore(int page, int totalItemsCount) {

        // A non-null footer means a load is already running, so further scroll callbacks start no
        // second load.
        if (footerView == null) {
          footerView = getActivity().getLayoutInflater().inflate(R.layout.item_load_more, null);
          listView.addFooterView(footerView);
          loadRelated();
        }
      }
    });

    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ((MainActivityPlay) getActivity()).playVideo(videos, position);
      }
    });
  }

  private void loadRelated() {
    // The load keeps the client, video and list it started with; a setup for a newer video
    // replaces the fields, and the results of this load then go nowhere.
    final YouTubeClient client = loader;
    final VideoItem video = currentVideo;
    final List<VideoItem> list = videos;

    new Thread(new Runnable() {
      @Override public void run() {
        List<String> listRelatedId = client.searchRelatedVideoIds(video.getId());
        final List<VideoItem> listRelated = client.fetchVideosById(listRelatedId);

        activity.runOnUiThread(new Runnable() {
          @Override public void run() {
            // Results of a load that began before a newer setup are dropped here, since setupList
            // swaps in a new list object.
            if (list != videos) {
              return;
            }

            progressBar.setVisibility(View.GONE);

            if (footerView != null) {
              listView.removeFooterView(footerView);
              footerView = null;
            }

            // Stops the refresh spinner when this load was started by a pull-to-refresh.
            if (swipeLayout.isRefreshing()) {
              swipeLayout.setRefreshing(false);
            }

            // Results are appended, so each load-more adds rows after those already shown.
            if (CollectionUtils.isNotEmpty(listRelated)) {
              videos.addAll(listRelated);
              adapter.notifyDataSetChanged();
            }
          }
        });
      }
    }).start();
  }

  public static RelatedFragment newInstance() {
    RelatedFragment fragment = new RelatedFragment();
    return fragment;
  }

  public void registerReceiver() {
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("ACTION_CONTROLLER_PLAY_PLAYLIST");
    LocalBroadcastManager.getInstance(activity).registerReceiver(playReceiver, intentFilter);
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    if (playReceiver != null) {
      LocalBroadcastManager.getInstance(activity).unregisterReceiver(playReceiver);
    }
  }

  private BroadcastReceiver playReceiver = new BroadcastReceiver() {
    @Override public void onReceive(Context context, Intent intent) {

      if ("ACTION_CONTROLLER_PLAY_PLAYLIST".equals(intent.getAction())) {
        PlayingVideoList playlist = (PlayingVideoList) intent.getSerializableExtra("KEY_PLAYING_VIDEO_LIST");
        // Only the playing item is kept, and the related list is rebuilt for it on every such
        // broadcast.
        currentVideo = playlist.getPlayingVideoItem();
        setupList();
      }
    }
  };

  @Override public void onRefresh() {
    // Clearing in place keeps the same list object, so the refresh load passes the staleness check
    // in loadRelated.
    videos.clear();
    adapter.notifyDataSetChanged();
    loader.resetPageToken();
    loadRelated();
  }

  private void setLoadingFooter(boolean isShow) {
    if (isShow) {
      footerView = getActivity().getLayoutInflater().inflate(R.layout.item_load_more, null);
      listView.addFooterView(footerView);
    } else {
      listView.removeFooterView(footerView);
      footerView = null;
    }
  }
}
