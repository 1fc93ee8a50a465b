/*
 * Runs the streams screen against the test backend. One test loads channel 7's stream list and
 * expects one cell per quality in the backend's order, a tap on the last cell opening the player
 * with that stream's URL, and the rate menu item opening the market page of this app. The other
 * points the screen at a playlist instead of the stream list and expects no adapter and an error
 * toast. Cell and tap checks come from IndividualLinkActivityTest.
 */
package com.fensabex.channels.tv.livehd.FilmonChannelData;

import android.content.Intent;
import android.widget.GridView;

import com.fensabex.channels.tv.livehd.ExoPlayerData.ExoPlayerFullScreen;
import com.fensabex.channels.tv.livehd.R;
import com.fensabex.channels.tv.livehd.RunApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import static com.fensabex.channels.tv.livehd.IndividualLinkData.IndividualLinkActivityTest.assertCells;
import static com.fensabex.channels.tv.livehd.IndividualLinkData.IndividualLinkActivityTest.assertTap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FilmonChannelActivityTest {

    @Test
    public void streamsAreListedByQualityAndPlay() throws Exception {
        String server = BackendServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FilmonChannelActivity.class).putExtra("url", server + "/streams?channel=7");
        FilmonChannelActivity activity = Robolectric.buildActivity(FilmonChannelActivity.class, intent).setup().get();
        // A closed loading dialog is taken as the request being done, whatever its outcome.
        RunApp.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        GridView grid = activity.findViewById(R.id.grid_view_filmon);
        // Besides the labels, assertCells checks that each cell's colour follows the cycled
        // palette.
        assertCells(grid, "Low", "Medium", "High", "HD", "Full HD");

        // Cell 4 is "Full HD", the last of the five.
        assertTap(activity, grid, 4, ExoPlayerFullScreen.class, server + "/assets/stream.m3u8");

        shadowOf(activity).clickMenuItem(R.id.rate_id);
        assertEquals("market://details?id=com.fensabex.channels.tv.livehd", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void aPageThatIsNotTheStreamListIsReportedNotShown() throws Exception {
        // The playlist body is not the streams JSON, so no stream list can come out of it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FilmonChannelActivity.class).putExtra("url", BackendServer.start() + "/assets/stream.m3u8");
        FilmonChannelActivity activity = Robolectric.buildActivity(FilmonChannelActivity.class, intent).setup().get();
        RunApp.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(((GridView) activity.findViewById(R.id.grid_view_filmon)).getAdapter());
        assertEquals("Couldn't load the streams", ShadowToast.getTextOfLatestToast());
    }
}
