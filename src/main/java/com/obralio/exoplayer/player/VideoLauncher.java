/*
 * Opens the player screen for a title and path, sending them as a VideoItem under "KEY_VIDEO". A
 * null or empty path does nothing.
 */
package com.obralio.exoplayer.player;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.obralio.exoplayer.activity.PlayerActivity;
import com.obralio.exoplayer.model.VideoItem;

public class VideoLauncher {

  public static void launch(final Activity activity, String videoTitle, String videoPath) {
    if (!TextUtils.isEmpty(videoPath)) {
      VideoItem video = new VideoItem();
      video.setTitle(videoTitle);
      video.setPath(videoPath);
      Intent intent = new Intent(activity, PlayerActivity.class);
      intent.putExtra("KEY_VIDEO", video);
      // Request code 100 lets the calling activity match the result in onActivityResult.
      activity.startActivityForResult(intent, 100);
    }
  }

}
