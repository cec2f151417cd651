/*
 * Shows the details of the video that is currently playing and offers a share action for it. The
 * item comes from a local broadcast that carries the playing list. Its receiver is registered in
 * onViewCreated and unregistered in onDestroyView, so updates only reach views that exist. The
 * last received item is kept in videoItem, which both updateViews and onShareClick read, and both
 * do nothing until the first broadcast has arrived.
 */
package com.obralio.videoplayer.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obralio.videoplayer.R;
import com.obralio.videoplayer.entity.PlayingVideoList;
import com.obralio.videoplayer.entity.VideoItem;
import com.obralio.videoplayer.util.FormatUtils;

public class InfoFragment extends BaseFragment {
    /**
     * Fields bound by ButterKnife. updateViews writes to them.
     */
    @BindView(R.id.video_title)
    TextView mTitleText;
    @BindView(R.id.channelName)
    TextView mChannelName;
    @BindView(R.id.video_description)
    TextView mDescriptionText;
    @BindView(R.id.video_view_count)
    TextView mViewCountText;
    @BindView(R.id.video_like_count)
    TextView mLikeCountText;
    @BindView(R.id.video_dislike_count)
    TextView mDislikeCountText;
    @BindView(R.id.publishDate)
    TextView mPublishDate;
    @BindView(R.id.scrollView)
    ScrollView mScrollView;

    /**
     * Null until the first playlist broadcast arrives. It is replaced by each later one.
     */
    private VideoItem videoItem;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_info;
    }

    @Override
    protected void onViewCreated(final View root) {
        // Registered once the view exists, because updateViews writes to the bound views.
        // Unregistered in onDestroyView().
        registerReceiver();
    }


    public static InfoFragment newInstance() {
        return new InfoFragment();
    }

    private BroadcastReceiver playlistReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("ACTION_CONTROLLER_PLAY_PLAYLIST".equals(intent.getAction())) {
                // The list extra must be present. Its value is dereferenced without a null check.
                PlayingVideoList playingVideoList = (PlayingVideoList) intent.getSerializableExtra("KEY_PLAYING_VIDEO_LIST");
                videoItem = playingVideoList.getPlayingVideoItem();
                updateViews();
            }
        }
    };

    public void updateViews() {
        if (videoItem != null) {
            mTitleText.setText(videoItem.getTitle());
            mChannelName.setText(videoItem.getChannelName());
            mDescriptionText.setText(videoItem.getDescription());
            // The view, like and dislike counts all go through the same FormatUtils formatter.
            mViewCountText.setText(FormatUtils.VIEW_COUNT_FORMAT.format(videoItem.getViewCount()));
            mLikeCountText.setText(FormatUtils.VIEW_COUNT_FORMAT.format(videoItem.getLikeCount()));
            mDislikeCountText.setText(FormatUtils.VIEW_COUNT_FORMAT.format(videoItem.getDisLikeCount()));
            mPublishDate.setText(videoItem.getPublishDate());
            // Scrolls back to the top so that each new item is shown from its title.
            mScrollView.fullScroll(View.FOCUS_UP);
        }
    }

    public void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_CONTROLLER_PLAY_PLAYLIST");
        LocalBroadcastManager.getInstance(context).registerReceiver(playlistReceiver, intentFilter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (playlistReceiver != null) {
            // Pairs with registerReceiver in onViewCreated.
            LocalBroadcastManager.getInstance(context).unregisterReceiver(playlistReceiver);
        }
    }

    @OnClick(R.id.shareBtn)
    public void onShareClick() {
        if (videoItem != null) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            // The subject quotes the title. The text is a watch link whose v parameter is the item
            // id, so the id must be the video's id on that site.
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Watch \"" + videoItem.getTitle() + "\" on YouTube");
            sendIntent.putExtra(Intent.EXTRA_TEXT, "http://www.youtube.com/watch?v=" + videoItem.getId());
            sendIntent.setType("text/plain");
            // Starts a plain-text ACTION_SEND, which the system can offer to any app that handles
            // it.
            getActivity().startActivity(sendIntent);
        }
    }
}
