// Stand-in for the YouTube Android Player API's support fragment (not served by any registry):
// once created, it hands a StandInPlayer to the listener given to initialize(). No network.
package com.google.android.youtube.player;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {
    private YouTubePlayer.OnInitializedListener listener;
    private StandInPlayer player;

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        this.listener = listener;
        if (player != null) deliverPlayer();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        player = new StandInPlayer();
        if (listener != null) deliverPlayer();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return player.createView(inflater.getContext());
    }

    /** The player handed to the listener, or null before the fragment is created. */
    public StandInPlayer getPlayer() {
        return player;
    }

    private void deliverPlayer() {
        YouTubePlayer.OnInitializedListener initializedListener = listener;
        listener = null;
        initializedListener.onInitializationSuccess(this, player, false);
    }
}
