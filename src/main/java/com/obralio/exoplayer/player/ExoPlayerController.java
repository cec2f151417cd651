package com.obralio.exoplayer.player;

import android.media.MediaCodec;
import android.os.Handler;
import android.view.Surface;

import com.google.android.exoplayer.CodecCounters;
import com.google.android.exoplayer.DummyTrackRenderer;
import com.google.android.exoplayer.ExoPlaybackException;
import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.MediaCodecAudioTrackRenderer;
import com.google.android.exoplayer.MediaCodecTrackRenderer;
import com.google.android.exoplayer.MediaCodecVideoTrackRenderer;
import com.google.android.exoplayer.TimeRange;
import com.google.android.exoplayer.TrackRenderer;
import com.google.android.exoplayer.audio.AudioTrack;
import com.google.android.exoplayer.chunk.ChunkSampleSource;
import com.google.android.exoplayer.chunk.Format;
import com.google.android.exoplayer.dash.DashChunkSource;
import com.google.android.exoplayer.extractor.ExtractorSampleSource;
import com.google.android.exoplayer.text.Cue;
import com.google.android.exoplayer.text.TextRenderer;
import com.google.android.exoplayer.upstream.BandwidthMeter;
import com.google.android.exoplayer.util.PlayerControl;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A wrapper around {@link ExoPlayer} that provides a higher level
 * interface. Its renderers are built by a {@link RendererBuilderCallback}.
 */
public class ExoPlayerController implements ChunkSampleSource.EventListener, DashChunkSource.EventListener,
    ExtractorSampleSource.EventListener, TextRenderer,
    BandwidthMeter.EventListener,
    ExoPlayer.Listener, MediaCodecAudioTrackRenderer.EventListener, MediaCodecVideoTrackRenderer.EventListener {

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
     * and hands them to {@link ExoPlayerController#onRenderersBuilt(TrackRenderer[], BandwidthMeter)}.
     */
    void prepare(ExoPlayerController player);
    /**
     * Invoked to cancel a pending build.
     */
    void cancel();

  }

  public interface CueListener {

    void onCuesChanged(List<Cue> cues);

  }

  public interface InfoListener {

    void onBandwidthSample(int elapsedMs, long bytes, long bitrate);
    void onDecoderInitialized(String decoderName, long elapsedRealtimeMs, long initializationDurationMs);
    void onDroppedFrames(int count, long elapsed);
    void onAudioFormatEnabled(Format format, int trigger, long mediaTimeMs);
    void onVideoFormatEnabled(Format format, int trigger, long mediaTimeMs);
    void onAvailableRangeChanged(int sourceId, TimeRange availableRange);
    void onLoadStarted(int sourceId, long length, int type, int trigger, Format format,
        long mediaStartTimeMs, long mediaEndTimeMs);
    void onLoadCompleted(int sourceId, long bytesLoaded, int type, int trigger, Format format,
        long mediaStartTimeMs, long mediaEndTimeMs, long elapsedRealtimeMs, long loadDurationMs);

  }

  public interface ErrorListener {

    void onAudioTrackUnderrun(int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs);
    void onLoadError(int sourceId, IOException e);
    void onCryptoError(MediaCodec.CryptoException e);
    void onAudioTrackWriteError(AudioTrack.WriteException e);
    void onAudioTrackInitializationError(AudioTrack.InitializationException e);
    void onDecoderInitializationError(MediaCodecTrackRenderer.DecoderInitializationException e);

  }

  private final RendererBuilderCallback rendererBuilderCallback;
  private final ExoPlayer player;
  private final PlayerControl playerControl;
  private final Handler handler;
  /**
   * Iteration works on a snapshot, so adding a listener during dispatch does not break the loop.
   */
  private final CopyOnWriteArrayList<PlayerListener> listeners;

  private Surface surface;
  private Format videoFormat;
  private CodecCounters codecCounters;

  /**
   * 1 when idle or after stop or an error, 2 while the renderer builder runs, 3 once renderers
   * reach the player. getPlaybackState lets values 2 and 3 override the player's own state.
   */
  private int state;
  private int lastReportedState;
  private boolean backgrounded;
  private int videoTrackToRestore;
  private boolean playWhenReady;

  private CueListener cueListener;
  private InfoListener infoListener;
  private ErrorListener errorListener;

  private TrackRenderer videoRenderer;
  private BandwidthMeter bandwidthMeter;

  /**
   * Constructs an instance.
   *
   * @param rendererBuilderCallback A {@link RendererBuilderCallback} to be invoked to build the player components.
   */
  public ExoPlayerController(RendererBuilderCallback rendererBuilderCallback) {
    this.rendererBuilderCallback = rendererBuilderCallback;
    player = ExoPlayer.Factory.newInstance(4, 1000, 5000);
    player.addListener(this);
    playerControl = new PlayerControl(player);
    handler = new Handler();
    listeners = new CopyOnWriteArrayList<PlayerListener>();
    // Starting at 1 means the initial idle state is never announced. The first report is state 2
    // from prepare().
    lastReportedState = ExoPlayer.STATE_IDLE;

    state = 1;
    // Disable text initially.
    player.setSelectedTrack(2, ExoPlayer.TRACK_DISABLED);
  }

  public PlayerControl getPlayerControl() {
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

  public int getSelectedTrack(int trackType) {
    return player.getSelectedTrack(trackType);
  }

  public void setSelectedTrack(int trackType, int index) {
    player.setSelectedTrack(trackType, index);
    // Disabling text (type 2) clears the cues at once, because onCues drops cues while text is
    // disabled.
    if (trackType == 2 && index < 0 && cueListener != null) {
      cueListener.onCuesChanged(Collections.<Cue>emptyList());
    }
  }

  /**
   * Repeated calls with the same value are ignored. Going to the background saves the selected
   * video track (type 0), disables it and clears the surface. Coming back restores that track only,
   * so setSurface is needed again for video to show.
   */
  public void setBackgrounded(boolean backgrounded) {
    if (this.backgrounded != backgrounded) {
      this.backgrounded = backgrounded;
      if (backgrounded) {
        videoTrackToRestore = getSelectedTrack(0);
        setSelectedTrack(0, ExoPlayer.TRACK_DISABLED);
        clearSurface();
      } else {
        setSelectedTrack(0, videoTrackToRestore);
      }
    }
  }

  public void prepare() {
    // Only after a completed build were renderers handed to the player. So player.stop() is skipped
    // on the first prepare and after stop or an error.
    if (state == 3) {
      player.stop();
    }
    rendererBuilderCallback.cancel();
    videoFormat = null;
    videoRenderer = null;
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
   * @param bandwidthMeter The bandwidth meter used by the renderers.
   */
  void onRenderersBuilt(TrackRenderer[] renderers, BandwidthMeter bandwidthMeter) {
    // renderers must hold at least 4 elements. Null slots become dummy renderers, so the
    // player never receives a null entry.
    for (int i = 0; i <4; i++) {
      if (renderers[i] == null) {
        // Convert a null renderer to a dummy renderer.
        renderers[i] = new DummyTrackRenderer();
      }
    }

    // Complete preparation.
    this.videoRenderer = renderers[0];
    // Taken from the video renderer if it is a MediaCodecTrackRenderer, otherwise from the audio
    // renderer, otherwise null.
    this.codecCounters = videoRenderer instanceof MediaCodecTrackRenderer ? ((MediaCodecTrackRenderer) videoRenderer).codecCounters
        : renderers[1] instanceof MediaCodecTrackRenderer ? ((MediaCodecTrackRenderer) renderers[1]).codecCounters : null;
    this.bandwidthMeter = bandwidthMeter;
    // A surface stored by an earlier setSurface is pushed here, before the renderers go to the
    // player.
    updateRendererSurface(false);
    player.prepare(renderers);
    // Set only after player.prepare(renderers). Until then getPlaybackState reports 2, and after it
    // reports 2 while the player is still in state 1.
    state = 3;
  }

  public void setPlayWhenReady(boolean playWhenReady) {
    player.setPlayWhenReady(playWhenReady);
  }

  public void seekTo(long positionMs) {
    player.seekTo(positionMs);
  }

  /**
   * The surface is forgotten without being pushed to the renderer. State 1 makes the next
   * prepare() skip player.stop().
   */
  public void stop() {
    rendererBuilderCallback.cancel();
    state = 1;
    surface = null;
    player.release();
  }

  public int getPlaybackState() {
    if (state == 2) {
      return ExoPlayer.STATE_PREPARING;
    }
    int playerState = player.getPlaybackState();
    if (state == 3 && playerState == ExoPlayer.STATE_IDLE) {
      // The renderers are built but the player is still idle, so report preparing.
      return ExoPlayer.STATE_PREPARING;
    }
    return playerState;
  }

  public long getCurrentPosition() {
    return player.getCurrentPosition();
  }

  public long getBufferedPosition() {
    return player.getBufferedPosition();
  }

  Handler getHandler() {
    return handler;
  }

  @Override
  public void onPlayerStateChanged(boolean playWhenReady, int state) {
    updatePlaybackState();
  }

  @Override
  public void onPlayerError(ExoPlaybackException e) {
    // Resetting to 1 makes the next prepare() skip player.stop(). No state-change report is sent
    // here, only onPlayerError.
    state = 1;
    for (PlayerListener listener : listeners) {
      listener.onPlayerError(e);
    }
  }

  @Override
  public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
    for (PlayerListener listener : listeners) {
      listener.onVideoSizeChanged(width, height, unappliedRotationDegrees, pixelWidthHeightRatio);
    }
  }

  @Override
  public void onDroppedFrames(int droppedFrameCount, long elapsedMs) {
    if (infoListener != null) {
      infoListener.onDroppedFrames(droppedFrameCount, elapsedMs);
    }
  }

  @Override
  public void onBandwidthSample(int elapsedMs, long bytes, long bitrate) {
    if (infoListener != null) {
      infoListener.onBandwidthSample(elapsedMs, bytes, bitrate);
    }
  }

  @Override
  public void onDownstreamFormatChanged(int trackType, Format format, int trigger, long mediaTimeMs) {
    if (infoListener != null) {
      if (trackType == 0) {
        videoFormat = format;
        infoListener.onVideoFormatEnabled(format, trigger, mediaTimeMs);
      } else if (trackType == 1) {
        infoListener.onAudioFormatEnabled(format, trigger, mediaTimeMs);
      }
    }
  }

  @Override
  public void onDecoderInitializationError(MediaCodecTrackRenderer.DecoderInitializationException e) {
    if (errorListener != null) {
      errorListener.onDecoderInitializationError(e);
    }
  }

  @Override
  public void onAudioTrackWriteError(AudioTrack.WriteException e) {
    if (errorListener != null) {
      errorListener.onAudioTrackWriteError(e);
    }
  }

  @Override
  public void onAudioTrackInitializationError(AudioTrack.InitializationException e) {
    if (errorListener != null) {
      errorListener.onAudioTrackInitializationError(e);
    }
  }

  @Override
  public void onAudioTrackUnderrun(int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs) {
    if (errorListener != null) {
      errorListener.onAudioTrackUnderrun(bufferSize, bufferSizeMs, elapsedSinceLastFeedMs);
    }
  }

  @Override
  public void onCryptoError(MediaCodec.CryptoException e) {
    if (errorListener != null) {
      errorListener.onCryptoError(e);
    }
  }

  @Override
  public void onDecoderInitialized(String decoderName, long elapsedRealtimeMs, long initializationDurationMs) {
    if (infoListener != null) {
      infoListener.onDecoderInitialized(decoderName, elapsedRealtimeMs, initializationDurationMs);
    }
  }

  @Override
  public void onLoadError(int sourceId, IOException e) {
    if (errorListener != null) {
      errorListener.onLoadError(sourceId, e);
    }
  }

  @Override
  public void onCues(List<Cue> cues) {
    // Cues are dropped while the text track is disabled.
    if (cueListener != null && getSelectedTrack(2) != ExoPlayer.TRACK_DISABLED) {
      cueListener.onCuesChanged(cues);
    }
  }

  @Override
  public void onAvailableRangeChanged(int sourceId, TimeRange availableRange) {
    if (infoListener != null) {
      infoListener.onAvailableRangeChanged(sourceId, availableRange);
    }
  }

  @Override
  public void onPlayWhenReadyCommitted() {
    // Do nothing.
  }

  @Override
  public void onDrawnToSurface(Surface surface) {
    // Do nothing.
  }

  @Override
  public void onLoadStarted(int sourceId, long length, int type, int trigger,
      Format format, long mediaStartTimeMs, long mediaEndTimeMs) {
    if (infoListener != null) {
      infoListener.onLoadStarted(sourceId, length, type, trigger, format, mediaStartTimeMs,
          mediaEndTimeMs);
    }
  }

  @Override
  public void onLoadCompleted(int sourceId, long bytesLoaded, int type,
      int trigger, Format format, long mediaStartTimeMs, long mediaEndTimeMs, long elapsedRealtimeMs, long loadDurationMs) {
    if (infoListener != null) {
      infoListener.onLoadCompleted(sourceId, bytesLoaded, type, trigger,
          format, mediaStartTimeMs, mediaEndTimeMs, elapsedRealtimeMs, loadDurationMs);
    }
  }

  @Override
  public void onLoadCanceled(int sourceId, long bytesLoaded) {
    // Do nothing.
  }

  @Override
  public void onUpstreamDiscarded(int sourceId, long mediaStartTimeMs, long mediaEndTimeMs) {
    // Do nothing.
  }

  private void updatePlaybackState() {
    boolean playWhenReady = player.getPlayWhenReady();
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
    // Does nothing until onRenderersBuilt sets videoRenderer. clearSurface passes true and takes
    // player.blockingSendMessage; every other caller takes player.sendMessage.
    if (videoRenderer != null) {
      if (blockForSurfacePush) {
        player.blockingSendMessage(videoRenderer, MediaCodecVideoTrackRenderer.MSG_SET_SURFACE, surface);
      } else {
        player.sendMessage(videoRenderer, MediaCodecVideoTrackRenderer.MSG_SET_SURFACE, surface);
      }
    }
  }

}
