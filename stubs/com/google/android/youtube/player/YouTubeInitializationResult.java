// Stand-in for the YouTube Android Player API's initialization result (not served by any registry).
// The stand-in player always initializes, so this only names the failure the app's message tells of.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    SERVICE_MISSING
}
