/*
 * Stand-in for ExoPlayer r1 (not served by any registry), written from this project's callers.
 * Nothing is extracted: the source reads only the duration of a local file from its metadata.
 */
package com.google.android.exoplayer.extractor;

import android.media.MediaMetadataRetriever;
import android.net.Uri;

import com.google.android.exoplayer.SampleSource;
import com.google.android.exoplayer.TrackRenderer;
import com.google.android.exoplayer.upstream.Allocator;
import com.google.android.exoplayer.upstream.DataSource;

import java.io.IOException;

/**
 * Reads the duration once, on the first getDurationUs call, and caches it; non-file URIs, missing
 * metadata or retriever errors give UNKNOWN_TIME_US, and the other constructor arguments go
 * unused.
 */
public final class ExtractorSampleSource implements SampleSource {

  public interface EventListener {
    void onLoadError(int sourceId, IOException e);
  }

  private final Uri uri;
  private long durationUs;
  private boolean durationRead;

  public ExtractorSampleSource(Uri uri, DataSource dataSource, Allocator allocator,
      int requestedBufferSize) {
    this.uri = uri;
  }

  @Override
  public long getDurationUs() {
    if (!durationRead) {
      durationRead = true;
      durationUs = readDurationUs();
    }
    return durationUs;
  }

  private long readDurationUs() {
    String scheme = uri.getScheme();
    if (uri.getPath() == null || (scheme != null && !"file".equals(scheme))) {
      return TrackRenderer.UNKNOWN_TIME_US;
    }
    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
    try {
      retriever.setDataSource(uri.getPath());
      String durationMs = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
      return durationMs == null ? TrackRenderer.UNKNOWN_TIME_US : Long.parseLong(durationMs) * 1000;
    } catch (RuntimeException e) {
      return TrackRenderer.UNKNOWN_TIME_US;
    } finally {
      try {
        retriever.release();
      } catch (Exception e) {
        // Already released.
      }
    }
  }

}
