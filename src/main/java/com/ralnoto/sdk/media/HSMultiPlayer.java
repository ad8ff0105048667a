/*
 * Builds one HSMediaPlayer per window slot and gives all of them the same GLFisheyeView, so every
 * window draws into one view. Calls for a window go to that slot's player, and releaseAll stops
 * whichever players are still playing before clearing the shared view.
 */
package com.ralnoto.sdk.media;

import android.content.Context;

import com.example.hyfisheyepano.GLFisheyeView;

/**
 * The players of a multi-window live screen: one HSMediaPlayer per window, all drawing into one
 * shared view. startPlayEX2 plays a device in a window with that window's player.
 */
public class HSMultiPlayer {
    private final HSMediaPlayer[] players = new HSMediaPlayer[Player.WINDOW_COUNT];
    private final GLFisheyeView fisheyeView;

    public HSMultiPlayer(Context context, boolean enableAudioProcess) {
        fisheyeView = new GLFisheyeView(context);
        for (int i = 0; i < players.length; i++) {
            players[i] = new HSMediaPlayer(context, enableAudioProcess);
            // The field is assigned directly, so all players hold the one view object made above
            // rather than each owning its own.
            players[i].fisheyeView = fisheyeView;
        }
    }

    public HSMediaPlayer getPlayer(int window) {
        // A window outside 0 to length-1, such as -1, gives null; startPlayEX2 turns that null
        // into false without starting anything.
        return window >= 0 && window < players.length ? players[window] : null;
    }

    public GLFisheyeView getGLFisheyeView() {
        return fisheyeView;
    }

    public boolean startPlayEX2(int window, int channel, int streamType, int vsChn, boolean audio, int cameraMode, boolean splice,
            LoginHandle loginHandle, int ectx, int p2pIdx, boolean abilityKnown, boolean multiMode, boolean orderSplicing, boolean mrInLan) {
        HSMediaPlayer player = getPlayer(window);
        return player != null && player.startPlayEX2(window, channel, streamType, vsChn, audio, cameraMode, splice, loginHandle, ectx, p2pIdx,
                abilityKnown, multiMode, orderSplicing, mrInLan);
    }

    /** Stops every window. */
    public void releaseAll() {
        for (HSMediaPlayer player : players) {
            // Players that are not playing are skipped, so stopPlay runs only for active windows.
            if (player.isPlaying) {
                player.stopPlay();
            }
        }
        fisheyeView.clearData(true);
    }
}
