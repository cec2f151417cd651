/*
 * Drives the draggable panel that holds the YouTube player next to a tabbed pager for the current
 * video. The activity builds this controller once the API key is ready and calls initViews. That
 * call creates and attaches the player fragment, sets the drag and fullscreen listeners and builds
 * the playback controls. playVideo then shows the panel and hands the list to PlaybackController.
 * The fields player, fullScreen and currentVideo are shared across the callbacks, and the
 * activity's back and resume paths reach them through collapse, isShowing and refreshPlayer.
 */
package com.obralio.videoplayer.activity;

import android.os.Build;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baselib.core.fragment.FragmentAttacher;
import com.baselib.core.util.Toaster;
import com.github.pedrovgs.DraggableListener;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.obralio.videoplayer.R;
import com.obralio.videoplayer.adapter.VideoPagerAdapter;
import com.obralio.videoplayer.api.ApiKeyManager;
import com.obralio.videoplayer.customView.DraggableView;
import com.obralio.videoplayer.entity.PlayingVideoList;
import com.obralio.videoplayer.entity.VideoItem;
import com.obralio.videoplayer.manager.PlaybackController;
import com.obralio.videoplayer.manager.PlaylistHelper;

import java.util.List;

public class DraggableViewController {
    /**
     * Null until the initialization callback stores it, so most callers check it before use.
     */
    protected YouTubePlayer player;
    @BindView(R.id.draggable_view)
    DraggableView draggableView;
    @BindView(R.id.pager)
    ViewPager mPager;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    private YouTubePlayerSupportFragment youTubePlayerFragment;
    private MainActivityPlay activity;
    private VideoItem currentVideo;
    /**
     * Mirrors the player's last fullscreen event; it is read when the panel is maximized or
     * collapsed and when the activity resumes.
     */
    private boolean fullScreen;
    private MediaController mediaController;

    /**
     * Binding looks the views up in the activity's current content, so the activity must have
     * called setContentView first.
     */
    public DraggableViewController(MainActivityPlay mainActivity) {
        this.activity = mainActivity;
        ButterKnife.bind(this, activity);
    }

    /**
     * The order matters. The player fragment must exist before initYoutubeFragment attaches it,
     * and the drag listener is in place before playVideo first makes the panel visible.
     */
    public void initViews() {
        initYoutubePlayer();
        initDraggableListener();
        // initialize Youtube fragment
        initYoutubeFragment();
        // setup view pager
        VideoPagerAdapter adapter = new VideoPagerAdapter(activity, activity.getSupportFragmentManager(), currentVideo);
        mPager.setAdapter(adapter);
        // Keeps every page of the video pager alive, so switching tabs does not recreate their
        // fragments.
        mPager.setOffscreenPageLimit(adapter.getCount());
        tabLayout.setupWithViewPager(mPager);
        // setup media controller
        mediaController = new MediaController(activity);
    }

    private void initYoutubePlayer() {
        youTubePlayerFragment = new YouTubePlayerSupportFragment();
        // Initialization is asynchronous, and the listener below receives either the player or a
        // failure result.
        youTubePlayerFragment.initialize(ApiKeyManager.getInstance().getApiKey(),
                new YouTubePlayer.OnInitializedListener() {
                    @Override
                    /* success callback */
                    public void onInitializationSuccess(YouTubePlayer.Provider provider,
                                                        YouTubePlayer youTubePlayer, boolean wasRestored) {
                        // For a restored player the listeners are not registered again and the
                        // player field keeps its existing value.
                        if (!wasRestored) {
                            player = youTubePlayer;
                            player.setShowFullscreenButton(true);
                            player.setOnFullscreenListener(new YouTubePlayer.OnFullscreenListener() {
                                @Override
                                public void onFullscreen(boolean fullscreen) {
                                    // Stores the state for later reads, then sets the toolbar, the
                                    // window flag and the panel to match. Dragging is locked
                                    // whether fullscreen is entering or leaving.
                                    fullScreen = fullscreen;
                                    setFullScreen(fullscreen);
                                    draggableView.setFullScreen(fullscreen);
                                    draggableView.setLockDragMode(true);
                                }
                            });
                            player.setPlaybackEventListener(new YouTubePlayer.PlaybackEventListener() {
                                @Override
                                public void onPlaying() {

                                }

                                @Override
                                public void onPaused() {

                                }

                                @Override
                                public void onStopped() {

                                }

                                @Override
                                public void onBuffering(boolean b) {

                                }

                                @Override
                                public void onSeekTo(int i) {

                                }
                            });
                            player.setPlayerStateChangeListener(new YouTubePlayer.PlayerStateChangeListener() {
                                @Override
                                public void onLoading() {

                                }

                                @Override
                                public void onLoaded(String s) {

                                }

                                @Override
                                public void onAdStarted() {

                                }

                                @Override
                                public void onVideoStarted() {
                                }

                                @Override
                                public void onVideoEnded() {
                                    // Picks what follows a finished video from the mode last
                                    // chosen on the repeat button. NORMAL advances to the next
                                    // video, REPEAT_ONE seeks back to zero milliseconds, SHUFFLE
                                    // defers to shufflePlay, and NONE leaves the player at the
                                    // end.
                                    switch (mediaController.getRepeatMode()) {
                                        case NORMAL:
                                            PlaybackController.playNextVideo(activity);
                                            break;
                                        case REPEAT_ONE:
                                            player.seekToMillis(0);
                                            break;

                                        case SHUFFLE:
                                            PlaybackController.shufflePlay(activity);
                                            break;
                                        case NONE:
                                            break;
                                    }
                                }

                                @Override
                                public void onError(YouTubePlayer.ErrorReason errorReason) {

                                }
                            });
                        }
                    }

                    @Override
                    /* failure callback */
                    public void onInitializationFailure(YouTubePlayer.Provider provider,
                                                        YouTubeInitializationResult error) {
                        // YouTube error
                        Toaster.show(activity, error.toString());
                        // Both messages are shown on every failure, whatever the error result
                        // says.
                        Toaster.show(activity, "Please install Youtube app first!");
                    }
                });
    }

    /**
     * The panel stays hidden until playVideo makes it visible.
     */
    private void initYoutubeFragment() {
        // hide draggable view
        draggableView.setVisibility(View.GONE);
        draggableView.setClickToMaximizeEnabled(true);
        // initialize Youtube fragment
        FragmentAttacher attacher = new FragmentAttacher(activity, R.id.youtube_fragment);
        attacher.attach(youTubePlayerFragment, false);
    }

    private void initDraggableListener() {
        draggableView.setDraggableListener(new DraggableListener() {
            @Override
            public void onMaximized() {
                // Reapplies the stored fullscreen state so the toolbar and window flag match the
                // player once the panel is full size again.
                setFullScreen(fullScreen);
                // currentVideo stays null until the first playVideo call.
                if (currentVideo != null) {
                    getToolbar().setTitle(currentVideo.getTitle());
                }
                draggableView.setLockDragMode(true);
                // Waits 1000 ms on this thread's looper and applies the control flags only if the
                // player exists by then. onMinimized sets the flags to 1 instead of 15.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (player != null)
                            player.setFullscreenControlFlags(15);
                    }
                }, 1000);

            }

            @Override
            public void onMinimized() {
                // Unlocks dragging, which maximizing and fullscreen events lock.
                draggableView.setLockDragMode(false);
                if (player != null) {
                    player.setFullscreenControlFlags(1);
                }
            }

            @Override
            public void onClosedToLeft() {
                // Closing either way only pauses playback; the player and currentVideo are kept.
                pausePlayer();
            }

            @Override
            public void onClosedToRight() {
                pausePlayer();
            }
        });
    }

    /**
     * Precondition: index must be a valid position in videos, or get throws before anything
     * changes. The video is cued rather than started. If the player is not ready yet, cueing is
     * skipped, but the panel still opens and the history entry is still written.
     */
    public void playVideo(final List<VideoItem> videos, final int index) {
        currentVideo = videos.get(index);
        mediaController.setVideo(currentVideo);
        if (player != null)
            player.cueVideo(currentVideo.getId());

        draggableView.setVisibility(View.VISIBLE);
        draggableView.maximize();

        PlaylistHelper.addToHistory(activity, currentVideo);

        // play playlist after 200ms
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                PlaybackController.playPlaylist(activity, new PlayingVideoList(videos, index));
            }
        }, 200);
    }

    /**
     * Pauses before hiding so playback does not continue behind the hidden panel.
     */
    public void hide() {
        pausePlayer();
        draggableView.setVisibility(View.GONE);
    }

    /**
     * Does nothing unless the panel is maximized. In fullscreen it only leaves fullscreen.
     * Otherwise it hides the toolbar and minimizes on the toolbar's next global layout pass, so
     * the minimize follows that layout change. Any exception on this path finishes the activity.
     */
    public void collapse() {
        try {
            if (draggableView.isMaximized()) {
                if (fullScreen) {
                    player.setFullscreen(false);
                } else {
                    getToolbar().setVisibility(View.GONE);
                    activity.getToolbar()
                            .getViewTreeObserver()
                            .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    draggableView.minimize();
                                    if (player != null && fullScreen)
                                        player.setFullscreen(false);
                                    // The listener removes itself so it runs only once; API 16 and
                                    // later use removeOnGlobalLayoutListener, older releases use
                                    // the earlier method name.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                        activity.getToolbar().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                    } else {
                                        activity.getToolbar().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                    }
                                }
                            });
                }
            }
        } catch (Exception e) {
            activity.finish();
        }
    }

    /**
     * Called from the activity's onResume; if the player was left in fullscreen, it is switched
     * back to normal mode.
     */
    public void refreshPlayer() {
        if (fullScreen) {
            if (player != null) {
                player.setFullscreen(false);
            }
        }
    }

    /**
     * True when the panel is maximized and visible, or whenever fullscreen is on even if the panel
     * is hidden. The activity uses this to decide whether back collapses the panel.
     */
    public boolean isShowing() {
        return (draggableView.isMaximized() && draggableView.getVisibility() == View.VISIBLE) || fullScreen;
    }

    public void pausePlayer() {
        if (player != null)
            player.pause();
    }

    /**
     * Sets and clears the toolbar visibility and the window fullscreen flag together, so the two
     * always match.
     */
    public void setFullScreen(boolean isFullScreen) {
        if (isFullScreen) {
            getToolbar().setVisibility(View.GONE);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getToolbar().setVisibility(View.VISIBLE);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public Toolbar getToolbar() {
        return activity.getToolbar();
    }
}
