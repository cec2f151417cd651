/*
 * Sends playback commands as local broadcasts for a registered receiver to act on. Each method
 * sends one action, and only playPlaylist attaches data, the PlayingVideoList. No receiver is
 * checked or waited for, so a command sent while nothing is registered is dropped.
 */
package com.obralio.videoplayer.manager;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.obralio.videoplayer.entity.PlayingVideoList;

public class PlaybackController {

    public static void playPlaylist(final Context context, final PlayingVideoList playingVideoList) {
        Intent intent = new Intent("ACTION_CONTROLLER_PLAY_PLAYLIST");
        // The list travels as an intent extra, so the receiver gets it from the intent under this
        // key.
        intent.putExtra("KEY_PLAYING_VIDEO_LIST", playingVideoList);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void playNextVideo(Context context) {
        Intent intent = new Intent("ACTION_CONTROLLER_NEXT_VIDEO");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void playPreviousVideo(Context context) {
        Intent intent = new Intent("ACTION_CONTROLLER_PREVIOUS_VIDEO");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void shufflePlay(Context context) {
        Intent intent = new Intent("ACTION_CONTROLLER_SHUFFLE_VIDEO");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
