/*
 * Wires the previous, next, repeat and download buttons of the player panel. The repeat button
 * cycles a PlayMode, which is saved as its ordinal in Preferences and read back by
 * DraggableViewController when a video ends. The download button counts toward an interstitial and
 * starts a download of the video last passed to setVideo.
 */
package com.obralio.videoplayer.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.common.core.utils.Preferences;
import com.baselib.core.util.Toaster;
import com.obralio.videoplayer.R;
import com.obralio.videoplayer.entity.VideoItem;
import com.obralio.videoplayer.manager.DownloadBroadcaster;
import com.obralio.videoplayer.manager.PlaybackController;

public class MediaController implements View.OnClickListener {
    /**
     * Declaration order matters: each ordinal indexes repeatIcons and is the value stored, so
     * reordering or adding values changes what saved modes mean.
     */
    public enum PlayMode {
        NORMAL,
        REPEAT_ONE,
        SHUFFLE,
        NONE,
    }
    @BindView(R.id.btnRepeatImg)
    ImageView repeatImg;
    private PlayMode repeatMode = PlayMode.NONE;
    private final int[] repeatIcons = {
            R.drawable.ic_repeat,
            R.drawable.ic_repeat_one,
            R.drawable.ic_shuffle,
            R.drawable.ic_no_repeat,
    };
    private MainActivityPlay activity;
    private VideoItem videoItem;

    public MediaController(MainActivityPlay mainActivity) {
        this.activity = mainActivity;
        ButterKnife.bind(this, mainActivity);
        bindControls();
    }

    public void bindControls() {
        activity.findViewById(R.id.btnPrevious).setOnClickListener(this);
        activity.findViewById(R.id.btnNext).setOnClickListener(this);
        activity.findViewById(R.id.btnRepeat).setOnClickListener(this);
        activity.findViewById(R.id.btnDownload).setOnClickListener(this);

        // The stored ordinal must be 0 to 3. For example, 1 gives REPEAT_ONE and the ic_repeat_one
        // icon.
        int mode = Preferences.getInstance().getInt("KEY_MEDIA_PLAY_MODE");
        repeatImg.setImageResource(repeatIcons[mode]);
        repeatMode = PlayMode.values()[mode];
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnPrevious:
                PlaybackController.playPreviousVideo(activity);
                break;

            case R.id.btnNext:
                PlaybackController.playNextVideo(activity);
               break;

            case R.id.btnRepeat:
                // Cycles NONE, NORMAL, REPEAT_ONE, SHUFFLE, then back to NONE, updating the icon
                // and the saved value each time.
                if (repeatMode == PlayMode.NONE) {
                    repeatMode = PlayMode.NORMAL;
                    Toaster.show(activity, "Repeat ALL");
                } else if (repeatMode == PlayMode.NORMAL){
                    repeatMode = PlayMode.REPEAT_ONE;
                    Toaster.show(activity, "Repeat ONE");
                } else if (repeatMode == PlayMode.REPEAT_ONE){
                    repeatMode = PlayMode.SHUFFLE;
                    Toaster.show(activity, "SHUFFLE all");
                } else {
                    repeatMode = PlayMode.NONE;
                    Toaster.show(activity, "NO repeat");
                }
                repeatImg.setImageResource(repeatIcons[repeatMode.ordinal()]);
                Preferences.getInstance().putInt("KEY_MEDIA_PLAY_MODE", repeatMode.ordinal());
                break;

            case R.id.btnDownload:
                activity.showInterstitialAd();
                // videoItem stays null until the controller's playVideo calls setVideo.
                DownloadBroadcaster.startDownload(activity, videoItem);
                break;
        }
    }

    public void setVideo(VideoItem videoItem) {
        this.videoItem = videoItem;
    }

    public PlayMode getRepeatMode() {
        return repeatMode;
    }
}
