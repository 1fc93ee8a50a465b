/*
 * Starts the full-screen player with an HLS playlist URL from the test backend and checks that it
 * becomes ready without an error, on exactly that URI. Destroying the screen must then leave the
 * player idle, which is what its release in onDestroy produces.
 */
package com.fensabex.channels.tv.livehd.ExoPlayerData;

import android.content.Intent;

import com.fensabex.channels.tv.livehd.RunApp;
import com.google.android.exoplayer2.Player;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ExoPlayerFullScreenTest {

    @Test
    public void playsTheHlsStreamAndReleasesThePlayer() throws Exception {
        String url = BackendServer.start() + "/assets/stream.m3u8";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExoPlayerFullScreen.class).putExtra("url", url);
        ActivityController<ExoPlayerFullScreen> controller = Robolectric.buildActivity(ExoPlayerFullScreen.class, intent).setup();
        Player player = controller.get().player;
        // Preparation runs off the main thread, so the looper is pumped until the player is ready
        // or has failed; the asserts that follow tell which.
        RunApp.waitFor(() -> player.getPlaybackState() == Player.STATE_READY || player.getPlayerError() != null);
        assertNull(player.getPlayerError());
        assertEquals(Player.STATE_READY, player.getPlaybackState());
        assertEquals(url, player.getCurrentMediaItem().playbackProperties.uri.toString());

        // destroy() drives the activity through onDestroy, where the player is released.
        controller.destroy();
        assertEquals(Player.STATE_IDLE, player.getPlaybackState());
    }
}
