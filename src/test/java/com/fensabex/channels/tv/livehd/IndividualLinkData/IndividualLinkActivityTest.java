/*
 * Drives the category screen through its "main_id", "sub_cat" and "main_cat" extras against a
 * backend started before each test. The main id chooses what the backend returns: 1 gives
 * individual links, 2 channels, 3 other links and 4 both lists. The helpers start a screen, wait
 * for its loading dialog to close, then check the grid's labels, colours and the screen each tap
 * starts; assertCells and assertTap are shared with FilmonChannelActivityTest. Further tests cover
 * a refused token, request threads after close, ad placement by the fourth location and the menu
 * items.
 */
package com.fensabex.channels.tv.livehd.IndividualLinkData;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.fensabex.channels.tv.livehd.ExoPlayerData.ExoPlayerFullScreen;
import com.fensabex.channels.tv.livehd.FilmonChannelData.FilmonChannelActivity;
import com.fensabex.channels.tv.livehd.R;
import com.fensabex.channels.tv.livehd.RunApp;
import com.fensabex.channels.tv.livehd.Utility.AdsLocationPreferences;
import com.fensabex.channels.tv.livehd.Utility.Constant;
import com.fensabex.channels.tv.livehd.YouTubePlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IndividualLinkActivityTest {
    private String server;

    @Before
    public void startBackend() throws Exception {
        // start() returns the backend's base URL; tap URLs are compared against it.
        server = BackendServer.start();
    }

    /** Starts the category screen and lets its requests finish. */
    private static IndividualLinkActivity start(String mainId, String subCat, String mainCat) throws Exception {
        // The three extras that pick the category.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IndividualLinkActivity.class)
                .putExtra("main_id", mainId).putExtra("sub_cat", subCat).putExtra("main_cat", mainCat);
        IndividualLinkActivity activity = Robolectric.buildActivity(IndividualLinkActivity.class, intent).setup().get();
        // The loading dialog closing is taken as all of the screen's requests having finished.
        RunApp.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        return activity;
    }

    /** Checks the grid's labels and cycled colours. */
    public static void assertCells(GridView grid, String... labels) {
        // Cell i gets colors[i % colors.length], so with n colours cell n reuses colors[0].
        String[] colors = grid.getResources().getStringArray(R.array.colors_grid_list);
        // The count must match exactly, so an extra or missing item fails even when the listed
        // labels match.
        assertEquals(labels.length, grid.getAdapter().getCount());
        for (int i = 0; i < labels.length; i++) {
            // Passing null as the recycled view inflates a fresh cell each time, so the check does
            // not depend on layout or reuse.
            View cell = grid.getAdapter().getView(i, null, grid);
            assertEquals(labels[i], ((TextView) cell.findViewById(R.id.channel_name)).getText().toString());
            assertEquals(Color.parseColor(colors[i % colors.length]), ((ColorDrawable) cell.findViewById(R.id.background_color).getBackground()).getColor());
        }
    }

    /** Taps a cell and checks that it started the target with the url. */
    public static Intent assertTap(Activity activity, GridView grid, int position, Class<?> target, String url) {
        // The click goes to main_ly because the adapter puts its listener there, not on the cell's
        // root.
        grid.getAdapter().getView(position, null, grid).findViewById(R.id.main_ly).performClick();
        // Robolectric records started intents rather than launching them; each call takes the next
        // unread one, so every tap must be read before the next.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(target.getName(), intent.getComponent().getClassName());
        // A cell that carries no "url" extra matches a null url.
        assertEquals(url, intent.getStringExtra("url"));
        return intent;
    }

    /** Starts the category screen and checks its title and cells. */
    private IndividualLinkActivity assertCategory(String id, String title, String... labels) throws Exception {
        // The sub category is the id with "0" appended, e.g. "1" gives "10"; the main category is
        // always "100".
        IndividualLinkActivity activity = start(id, id + "0", "100");
        assertEquals(title, activity.getSupportActionBar().getTitle());
        assertCells(activity.findViewById(R.id.grid_view_individual), labels);
        return activity;
    }

    @Test
    public void individualLinksOnlyOpenYouTubeOrThePlayer() throws Exception {
        IndividualLinkActivity activity = assertCategory("1", "All Channels", "Morning News", "News Live HLS", "City TV");
        GridView grid = activity.findViewById(R.id.grid_view_individual);
        // The YouTube cell carries its video id rather than a url, so its "url" extra is null.
        Intent youtube = assertTap(activity, grid, 0, YouTubePlayer.class, null);
        assertEquals("a1B2c3D4e5F", youtube.getStringExtra("youtube_video_id"));
        // YouTubePlayer's content view is its WebView, so it is the first child of
        // android.R.id.content.
        WebView webView = (WebView) ((ViewGroup) Robolectric.buildActivity(YouTubePlayer.class, youtube).setup().get()
                .findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertEquals("https://www.youtube.com/embed/a1B2c3D4e5F?autoplay=1", shadowOf(webView).getLastLoadedUrl());
        // Both the HLS link and the plain link go to the player with the same stream URL.
        assertTap(activity, grid, 1, ExoPlayerFullScreen.class, server + "/assets/stream.m3u8");
        assertTap(activity, grid, 2, ExoPlayerFullScreen.class, server + "/assets/stream.m3u8");
    }

    @Test
    public void channelsOnlyOpenTheChannelsStreams() throws Exception {
        IndividualLinkActivity activity = assertCategory("2", "All Channels Others", "Sports One", "Movies Plus");
        // The second channel's url is the streams request for channel 8.
        assertTap(activity, activity.findViewById(R.id.grid_view_individual), 1, FilmonChannelActivity.class, server + "/streams?channel=8");
    }

    @Test
    public void withNeitherTheOtherLinksPlay() throws Exception {
        IndividualLinkActivity activity = assertCategory("3", "All Channels", "Kids Zone", "Travel Live");
        assertTap(activity, activity.findViewById(R.id.grid_view_individual), 0, ExoPlayerFullScreen.class, server + "/assets/stream.m3u8");
    }

    @Test
    public void withBothListsOrAFailedRequestTheGridStaysEmpty() throws Exception {
        IndividualLinkActivity both = start("4", "40", "100");
        // With both lists the screen builds no adapter and leaves the title empty.
        assertNull(((GridView) both.findViewById(R.id.grid_view_individual)).getAdapter());
        assertEquals("", both.getSupportActionBar().getTitle());

        // Token is a static shared by every screen; it is restored in finally so later tests send
        // the right one even when an assert fails.
        String token = Constant.Token;
        Constant.Token = "wrong";
        try {
            IndividualLinkActivity refused = start("1", "10", "100");
            // The refused request still closes the loading dialog.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertNull(((GridView) refused.findViewById(R.id.grid_view_individual)).getAdapter());
        } finally {
            Constant.Token = token;
        }
    }

    private static long requestThreads() {
        // Counts live threads whose class lies in Volley's package, which are the request queue's
        // threads.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getClass().getName().startsWith("com.android.volley.")).count();
    }

    @Test
    public void aClosedScreenLeavesNoRequestThreads() throws Exception {
        // The baseline is taken first, since threads from earlier screens may still be alive.
        long before = requestThreads();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IndividualLinkActivity.class)
                .putExtra("main_id", "2").putExtra("sub_cat", "20").putExtra("main_cat", "100");
        ActivityController<IndividualLinkActivity> screen = Robolectric.buildActivity(IndividualLinkActivity.class, intent).setup();
        RunApp.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Category 2 yields two channels, which shows the requests ran.
        assertEquals(2, ((GridView) screen.get().findViewById(R.id.grid_view_individual)).getAdapter().getCount());
        // The full lifecycle to destroy; the count then has to fall back to the baseline within
        // the wait.
        screen.pause().stop().destroy();
        RunApp.waitFor(() -> requestThreads() == before);
        assertEquals(before, requestThreads());
    }

    @Test
    public void adsArePlacedByTheFourthLocation() throws Exception {
        // Each row holds a fourth-location value, the expected state of admob_ly and that of
        // start_add_ly.
        String[][] cases = {{"admob", "VISIBLE", "GONE"}, {"startadd", "GONE", "VISIBLE"}, {"noad", "GONE", "GONE"}};
        for (String[] place : cases) {
            // commit() writes before the screen starts and reads the preference.
            RuntimeEnvironment.getApplication().getSharedPreferences(AdsLocationPreferences.NAME, Context.MODE_PRIVATE).edit()
                    .putString(AdsLocationPreferences.FOURTH_LOCATION, place[0]).commit();
            IndividualLinkActivity activity = start("3", "30", "100");
            // place[0] is the failure message, so a failing case names its location.
            assertEquals(place[0], place[1].equals("VISIBLE"), activity.findViewById(R.id.admob_ly).getVisibility() == View.VISIBLE);
            assertEquals(place[0], place[2].equals("VISIBLE"), activity.findViewById(R.id.start_add_ly).getVisibility() == View.VISIBLE);
            // Back must finish the screen before the next case starts another.
            activity.onBackPressed();
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void menuItemsStartTheirIntents() throws Exception {
        IndividualLinkActivity activity = start("3", "30", "100");
        shadowOf(activity).clickMenuItem(R.id.channel_id);
        assertEquals("https://play.google.com/store/apps/developer?id=", shadowOf(activity).getNextStartedActivity().getDataString());
        shadowOf(activity).clickMenuItem(R.id.rate_id);
        assertEquals("market://details?id=com.fensabex.channels.tv.livehd", shadowOf(activity).getNextStartedActivity().getDataString());
        shadowOf(activity).clickMenuItem(R.id.conatc_id);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The contact item wraps the mail intent in a chooser; the inner intent sits under
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // For a mailto URI the scheme-specific part is the address, which must equal the to_mail
        // string.
        assertEquals(activity.getString(R.string.to_mail), mail.getData().getSchemeSpecificPart());

        // With no market app the rate item tells so.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With checkActivities(true) an intent that no activity resolves throws
        // ActivityNotFoundException, and the market intent has none here, so the screen must show
        // the alert.
        shadowOf(activity).clickMenuItem(R.id.rate_id);
        assertEquals("Couldn't launch the market", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }
}
