package com.obralio.exoplayer.player;

import android.media.MediaCodec;
import android.os.Handler;
import android.view.Surface;

import com.google.android.exoplayer.aa;
import com.google.android.exoplayer.b.f_2;
import com.google.android.exoplayer.b.i;
import com.google.android.exoplayer.g_2;
import com.google.android.exoplayer.h_2;
import com.google.android.exoplayer.i.q;
import com.google.android.exoplayer.i_2;
import com.google.android.exoplayer.n;
import com.google.android.exoplayer.p;
import com.google.android.exoplayer.r;
import com.google.android.exoplayer.z;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A wrapper around {@link com.google.android.exoplayer.i_2} that provides a higher level
 * interface. Its renderers are built by a {@link RendererBuilderCallback}.
 */
public class ExoPlayerController implements f_2.a_2, com.google.android.exoplayer.c.a_2.a_3,
    com.google.android.exoplayer.f.a_2, com.google.android.exoplayer.g.f_2,
    com.google.android.exoplayer.h.d_2.a_2,
    i_2.c_2, n.a_2, r.a_2 {

  /**
   * A listener for top-level playback events.
   */
  public interface PlayerListener {
    void onVideoSizeChanged(int width, int height,
        int unappliedRotationDegrees, float pixelWidthHeightRatio);
    void onPlayerStateChanged(boolean playWhenReady, int playbackState);
    void onPlayerError(Exception exception);
  }

  /**
   * Builds the renderers of an {@link ExoPlayerController}.
   */
  public interface RendererBuilderCallback {

    /**
     * Invoked to prepare the {@link ExoPlayerController}. The implementation builds the renderers
     * and hands them to {@link ExoPlayerController#onRenderersBuilt(aa[], com.google.android.exoplayer.h.d_2)}.
     */
    void prepare(ExoPlayerController player);
    /**
     * Invoked to cancel a pending build.
     */
    void cancel();

  }

  public interface CueListener {

    void onCuesChanged(List<com.google.android.exoplayer.g.a_2> cues);

  }

  public interface InfoListener {

    void onVideoDecoderInitialized(int index, long dt, long initializationDurationMs);
    void onDecoderInitialized(String decoderName, long dt, long initializationDurationMs);
    void onDroppedFrames(int count, long elapsed);
    void onUpstreamFormatChanged(i format, int trackSelectionReason, long trackSelectionData);
    void onDownstreamFormatChanged(i format, int trackSelectionReason, long trackSelectionData);
    void onMediaFormatChanged(int trackIndex, z format);
    void onLoadStarted(int sourceId, long length, int type, int trigger, i format,
        long mediaStartTimeMs, long mediaEndTimeMs);
    void onLoadCompleted(int sourceId, long bytesLoaded, int type, int trigger, i format,
        long mediaStartTimeMs, long mediaEndTimeMs, long adt, long loadDurationMs);

  }

  public interface ErrorListener {

    void onAudioTrackUnderrun(int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs);
    void onLoadError(int sourceId, IOException e);
    void onCryptoError(MediaCodec.CryptoException e);
    void onDecoderError(com.google.android.exoplayer.a.b_2.d_2 e);
    void onDecoderInitializationError(com.google.android.exoplayer.a.b_2.f_2 e);
    void onSampleError(p.a_2 e);

  }

  private final RendererBuilderCallback rendererBuilderCallback;
  private final i_2 player;
  private final q playerControl;
  private final Handler handler;
  /**
   * Iteration works on a snapshot, so adding a listener during dispatch does not break the loop.
   */
  private final CopyOnWriteArrayList<PlayerListener> listeners;

  private Surface surface;
  private i currentFormat;
  private com.google.android.exoplayer.c_2 sampleSource;

  /**
   * 1 when idle or after stop or an error, 2 while the renderer builder runs, 3 once renderers
   * reach the player. getPlaybackState lets values 2 and 3 override the player's own state.
   */
  private int state;
  private int lastReportedState;
  private boolean trackDisabled;
  private int savedTrackIndex;
  private boolean playWhenReady;

  private CueListener cueListener;
  private InfoListener eventListener;
  private ErrorListener errorListener;

  //Video
  private aa primaryRenderer;
  private com.google.android.exoplayer.h.d_2 trackSelection;

  /**
   * Constructs an instance.
   *
   * @param clientBuilderCallback A {@link RendererBuilderCallback} to be invoked to build the player components.
   */
  public ExoPlayerController(RendererBuilderCallback clientBuilderCallback) {
    this.rendererBuilderCallback = clientBuilderCallback;
    player = i_2.b_2.a(4, 1000, 5000);
    player.a(this);
    playerControl = new q(player);
    handler = new Handler();
    listeners = new CopyOnWriteArrayList<PlayerListener>();
    // Starting at 1 means the initial idle state is never announced. The first report is state 2
    // from prepare().
    lastReportedState = 1;

    state = 1;
    // Disable text initially.
    player.a(2, -1);
  }

  public q getPlayerControl() {
    return playerControl;
  }

  public void addListener(PlayerListener listener) {
    listeners.add(listener);
  }

  /**
   * Before renderers are built, only the field is set; onRenderersBuilt pushes it later.
   */
  public void setSurface(Surface surface) {
    this.surface = surface;
    updateRendererSurface(false);
  }

  public void clearSurface() {
    this.surface = null;
    updateRendererSurface(true);
  }

  public int getTrackState(int trackType) {
    return player.a(trackType);
  }

  public void setTrackState(int trackType, int state) {
    player.a(trackType, state);
    // Disabling text (type 2) clears the cues at once, because a(List) drops cues while text is
    // disabled.
    if (trackType == 2 && state < 0 && cueListener != null) {
      cueListener.onCuesChanged(Collections.<com.google.android.exoplayer.g.a_2>emptyList());
    }
  }

  /**
   * Repeated calls with the same value are ignored. Muting saves the previous state of track type
   * 0 and clears the surface. Unmuting restores that state only, so setSurface is needed again for
   * video to show.
   */
  public void setMuted(boolean muted) {
    if (trackDisabled != muted) {
      trackDisabled = muted;
      if (muted) {
        savedTrackIndex = getTrackState(0);
        setTrackState(0, -1);
        clearSurface();
      } else {
        setTrackState(0, savedTrackIndex);
      }
    }
  }

  public void prepare() {
    // Only after a completed build were renderers handed to the player. So player.c() is skipped
    // on the first prepare and after stop or an error.
    if (state == 3) {
      player.c();
    }
    rendererBuilderCallback.cancel();
    currentFormat = null;
    primaryRenderer = null;
    state = 2;
    // State 2 is reported before the builder starts, because the builder may call onRenderersBuilt
    // before prepare(this) returns, as ExtractorRendererBuilder does.
    updatePlaybackState();
    rendererBuilderCallback.prepare(this);
  }

  /**
   * Invoked with the results from a {@link RendererBuilderCallback}.
   *
   * @param renderers Renderers indexed by track type: 0 video, 1 audio, 2 text. An individual element may be null; it is then replaced by a dummy renderer.
   * @param trackSelection The bandwidth meter used by the renderers.
   */
  void onRenderersBuilt(aa[] renderers, com.google.android.exoplayer.h.d_2 trackSelection) {
    // renderers must hold at least 4 elements. Null slots become dummy g_2 renderers, so the
    // player never receives a null entry.
    for (int i = 0; i <4; i++) {
      if (renderers[i] == null) {
        // Convert a null renderer to a dummy renderer.
        renderers[i] = new g_2();
      }
    }

    // Complete preparation.
    this.primaryRenderer = renderers[0];
    // Taken from the video renderer if it is a p, otherwise from the audio renderer, otherwise
    // null.
    this.sampleSource = primaryRenderer instanceof p ? ((p) primaryRenderer).a
        : renderers[1] instanceof p ? ((p) renderers[1]).a : null;
    this.trackSelection = trackSelection;
    // A surface stored by an earlier setSurface is pushed here, before the renderers go to the
    // player.
    updateRendererSurface(false);
    player.a(renderers);
    // Set only after player.a(renderers). Until then getPlaybackState reports 2, and after it
    // reports 2 while the player is still in state 1.
    state = 3;
  }

  public void setPlayWhenReady(boolean playWhenReady) {
    player.a(playWhenReady);
  }

  public void seekTo(long positionMs) {
    player.a(positionMs);
  }

  /**
   * The surface is forgotten without being pushed to the renderer. State 1 makes the next
   * prepare() skip player.c().
   */
  public void stop() {
    rendererBuilderCallback.cancel();
    state = 1;
    surface = null;
    player.d();
  }

  public int getPlaybackState() {
    if (state == 2) {
      return 2;
    }
    int playerState = player.a();
    if (state == 3 && playerState == 1) {
      // The renderers are built but the player is still idle, so report preparing.
      return 2;
    }
    return playerState;
  }

  public long getCurrentPosition() {
    return player.f();
  }

  public long getBufferedPosition() {
    return player.e();
  }

  Handler getHandler() {
    return handler;
  }

  @Override
  public void a(boolean playWhenReady, int state) {
    updatePlaybackState();
  }

  @Override
  public void a(h_2 e) {
    // Resetting to 1 makes the next prepare() skip player.c(). No state-change report is sent
    // here, only onPlayerError.
    state = 1;
    for (PlayerListener listener : listeners) {
      listener.onPlayerError(e);
    }
  }

  @Override
  public void a(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
    for (PlayerListener listener : listeners) {
      listener.onVideoSizeChanged(width, height, unappliedRotationDegrees, pixelWidthHeightRatio);
    }
  }

  @Override
  public void a(int droppedFrameCount, long elapsedMs) {
    if (eventListener != null) {
      eventListener.onDroppedFrames(droppedFrameCount, elapsedMs);
    }
  }

  @Override
  public void a(int trackIndex, long dt, long d) {
    if (eventListener != null) {
      eventListener.onVideoDecoderInitialized(trackIndex, dt, d);
    }
  }

  @Override
  public void a(int trackType, i format, int trackSelectionReason, long trackSelectionData) {
    if (eventListener != null) {
      if (trackType == 0) {
        currentFormat = format;
        eventListener.onDownstreamFormatChanged(format, trackSelectionReason, trackSelectionData);
      } else if (trackType == 1) {
        eventListener.onUpstreamFormatChanged(format, trackSelectionReason, trackSelectionData);
      }
    }
  }

  @Override
  public void a(p.a_2 e) {
    if (errorListener != null) {
      errorListener.onSampleError(e);
    }
  }

  @Override
  public void a(com.google.android.exoplayer.a.b_2.d_2 e) {
    if (errorListener != null) {
      errorListener.onDecoderError(e);
    }
  }

  @Override
  public void a(com.google.android.exoplayer.a.b_2.f_2 e) {
    if (errorListener != null) {
      errorListener.onDecoderInitializationError(e);
    }
  }

  @Override
  public void b(int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs) {
    if (errorListener != null) {
      errorListener.onAudioTrackUnderrun(bufferSize, bufferSizeMs, elapsedSinceLastFeedMs);
    }
  }

  @Override
  public void a(MediaCodec.CryptoException e) {
    if (errorListener != null) {
      errorListener.onCryptoError(e);
    }
  }

  @Override
  public void a(String decoderName, long dt, long d) {
    if (eventListener != null) {
      eventListener.onDecoderInitialized(decoderName, dt, d);
    }
  }

  @Override
  public void a(int sourceId, IOException e) {
    if (errorListener != null) {
      errorListener.onLoadError(sourceId, e);
    }
  }

  @Override
  public void a(List<com.google.android.exoplayer.g.a_2> cues) {
    // Cues are dropped while text is disabled (state -1).
    if (cueListener != null && getTrackState(2) != -1) {
      cueListener.onCuesChanged(cues);
    }
  }

  @Override
  public void a(int trackType, z format) {
    if (eventListener != null) {
      eventListener.onMediaFormatChanged(trackType, format);
    }
  }

  @Override
  public void c() {
    // Do nothing.
  }

  @Override
  public void a(Surface surface) {
    // Do nothing.
  }

  @Override
  public void a(int sourceId, long position, int type, int trigger,
      i format, long mediaStartTimeMs, long mediaEndTimeMs) {
    if (eventListener != null) {
      eventListener.onLoadStarted(sourceId, position, type, trigger, format, mediaStartTimeMs,
          mediaEndTimeMs);
    }
  }

  @Override
  public void a(int sourceId, long bytesLoaded, int type,
      int trigger, i format, long mediaStartTimeMs, long mediaEndTimeMs, long adt, long loadDurationMs) {
    if (eventListener != null) {
      eventListener.onLoadCompleted(sourceId, bytesLoaded, type, trigger,
          format, mediaStartTimeMs, mediaEndTimeMs, adt, loadDurationMs);
    }
  }

  @Override
  public void b(int sourceId, long timeMs) {
    // Do nothing.
  }

  @Override
  public void c(int sourceId, long bytesLoaded, long elapsedMs) {
    // Do nothing.
  }

  private void updatePlaybackState() {
    boolean playWhenReady = player.b();
    int playbackState = getPlaybackState();
    // Listeners hear only a change in playWhenReady or in the reported state. Repeated callbacks
    // with equal values are swallowed.
    if (this.playWhenReady != playWhenReady || lastReportedState != playbackState) {
      for (PlayerListener listener : listeners) {
        listener.onPlayerStateChanged(playWhenReady, playbackState);
      }
      this.playWhenReady = playWhenReady;
      lastReportedState = playbackState;
    }
  }

  private void updateRendererSurface(boolean blockForSurfacePush) {
    // Does nothing until onRenderersBuilt sets primaryRenderer. clearSurface passes true and takes
    // player.b; every other caller takes player.a.
    if (primaryRenderer != null) {
      if (blockForSurfacePush) {
        player.b(primaryRenderer, 1, surface);
      } else {
        player.a(primaryRenderer, 1, surface);
      }
    }
  }

}
