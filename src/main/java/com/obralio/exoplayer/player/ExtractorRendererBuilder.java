/*
 * Builds ExoPlayer renderers that play one URI through the extractor pipeline. A single
 * ExtractorSampleSource reads the URI through a DefaultUriDataSource and feeds the video, audio
 * and text renderers. Those renderers report their events to the controller on its handler.
 * prepare hands the renderers and the bandwidth meter to onRenderersBuilt before it returns, so no
 * build is left pending and cancel has nothing to stop.
 */
package com.obralio.exoplayer.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaCodec;
import android.net.Uri;

import com.google.android.exoplayer.MediaCodecAudioTrackRenderer;
import com.google.android.exoplayer.MediaCodecSelector;
import com.google.android.exoplayer.MediaCodecVideoTrackRenderer;
import com.google.android.exoplayer.TrackRenderer;
import com.google.android.exoplayer.audio.AudioCapabilities;
import com.google.android.exoplayer.extractor.ExtractorSampleSource;
import com.google.android.exoplayer.text.TextTrackRenderer;
import com.google.android.exoplayer.upstream.DefaultAllocator;
import com.google.android.exoplayer.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer.upstream.DefaultUriDataSource;

public class ExtractorRendererBuilder implements ExoPlayerController.RendererBuilderCallback {
  
  private final Context context;
  private final String userAgent;
  private final Uri uri;

  public ExtractorRendererBuilder(Context context, String userAgent, Uri uri) {
    this.context = context;
    this.userAgent = userAgent;
    this.uri = uri;
  }

  @Override public void cancel() {
    // Nothing to cancel.
  }

  @Override
  public void prepare(ExoPlayerController player) {
    // Each buffer segment the allocator hands out is 64 * 1024 = 65536 bytes.
    DefaultAllocator allocator = new DefaultAllocator(64 * 1024);
    // With a null event listener, this meter sends no bandwidth samples to the controller.
    DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter(player.getHandler(), null);
    DefaultUriDataSource dataSource = new DefaultUriDataSource(context, bandwidthMeter, userAgent);
    // 16777216 bytes (16 * 1024 * 1024) is the total buffer size requested for loaded samples.
    ExtractorSampleSource extractorSampleSource = new ExtractorSampleSource(uri, dataSource, allocator,
      16777216);
    // Build the video, audio and text renderers.
    MediaCodecVideoTrackRenderer videoRenderer = new MediaCodecVideoTrackRenderer(context, extractorSampleSource, MediaCodecSelector.DEFAULT,
        MediaCodec.VIDEO_SCALING_MODE_SCALE_TO_FIT, 5000L, player.getHandler(), player, 50);
    // Takes a null DRM session manager, so no DRM keys are supplied, and plays on the music audio
    // stream.
    MediaCodecAudioTrackRenderer audioRenderer = new MediaCodecAudioTrackRenderer(extractorSampleSource, MediaCodecSelector.DEFAULT, null, true,
        player.getHandler(), player, AudioCapabilities.getCapabilities(context), AudioManager.STREAM_MUSIC);
    // Sends its cues to the controller, which implements TextRenderer, on the looper of the
    // controller's handler.
    TextTrackRenderer textRenderer = new TextTrackRenderer(extractorSampleSource, player,
            player.getHandler().getLooper());

    // Invoke the callback.
    TrackRenderer[] renderers = new TrackRenderer[4];
    renderers[0] = videoRenderer;
    renderers[1] = audioRenderer;
    renderers[2] = textRenderer;
    // Slot 3 stays null, and onRenderersBuilt replaces it with a dummy renderer.
    player.onRenderersBuilt(renderers, bandwidthMeter);
  }

}
