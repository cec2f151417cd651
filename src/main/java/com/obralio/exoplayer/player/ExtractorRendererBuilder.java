package com.obralio.exoplayer.player;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;

import com.google.android.exoplayer.aa;
import com.google.android.exoplayer.e.h;
import com.google.android.exoplayer.g.g;
import com.google.android.exoplayer.h.i;
import com.google.android.exoplayer.h.j;
import com.google.android.exoplayer.h.l;
import com.google.android.exoplayer.n;
import com.google.android.exoplayer.o;
import com.google.android.exoplayer.r;

public class ExtractorRendererBuilder implements ExoPlayerController.RendererBuilderCallback {
  
  private final Context context;
  private final String userAgent;
  private final Uri uri;

  public ExtractorRendererBuilder(Context context, String userAgent, Uri uri) {
    this.context = context;
    this.userAgent = userAgent;
    this.uri = uri;
  }

  /**
   * prepare completes before returning, so there is never a pending build to cancel.
   */
  @Override public void cancel() {
    // Nothing to cancel.
  }

  @Override
  public void prepare(ExoPlayerController player) {
    // 64 * 1024 = 65536.
    i allocator = new i(64 * 1024);
    j bandwidthMeter = new j(player.getHandler(), null);
    l dataSource = new l(context, bandwidthMeter, userAgent);
    // All three renderers share this one sample source. 16777216 = 256 * 65536, a whole multiple
    // of the size above.
    h extractorSampleSource = new h(uri, dataSource, allocator,
      16777216);
    // Build the video, audio and text renderers.
    r videoRenderer = new r(context, extractorSampleSource, o.a,
        1, 5000L, player.getHandler(), player, 50);
    n audioRenderer = new n(extractorSampleSource, o.a, null, true,
        player.getHandler(), player, com.google.android.exoplayer.a.a_2.a(context), AudioManager.STREAM_MUSIC);
    // The text renderer uses the controller handler's looper, so cue callbacks run on the thread
    // that created the controller.
    g textRenderer = new g(extractorSampleSource, player,
            player.getHandler().getLooper());

    // Invoke the callback.
    aa[] renderers = new aa[4];
    // Slot order 0 video, 1 audio, 2 text must match ExoPlayerController's indexing. Slot 3 stays
    // null and becomes a dummy renderer there.
    renderers[0] = videoRenderer;
    renderers[1] = audioRenderer;
    renderers[2] = textRenderer;
    // Called before prepare returns, which is why cancel has nothing to do.
    player.onRenderersBuilt(renderers, bandwidthMeter);
  }

}
