/*
 * System properties choose the first screen, the cells to tap and a menu item, and the output
 * follows the screens as they open. show() builds the activity the intent names and reports it by
 * kind: grid screens print their title, ad layouts, message and cells; a WebView screen prints its
 * loaded URL; any other screen is read as the player and prints its URI and state. waitFor pumps
 * the main looper while real time passes, so the network and player threads can deliver results
 * between checks.
 */
package com.fensabex.channels.tv.livehd;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fensabex.channels.tv.livehd.FilmonChannelData.FilmonChannelActivity;
import com.fensabex.channels.tv.livehd.IndividualLinkData.IndividualLinkActivity;
import com.fensabex.channels.tv.livehd.Utility.AdsLocationPreferences;
import com.google.android.exoplayer2.Player;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start: runs its screens in their host, Robolectric, against the backend stand-in, and
 * prints what each shows. Run by name, not part of the test run; the README gives its options.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void run() throws Exception {
        String server = BackendServer.start();
        // When set, "ads" overwrites the stored fourth location before any screen reads it; when
        // unset, the stored value stays, "noad" by default.
        String ads = System.getProperty("ads");
        if (ads != null) {
            RuntimeEnvironment.getApplication().getSharedPreferences(AdsLocationPreferences.NAME, Context.MODE_PRIVATE).edit()
                    .putString(AdsLocationPreferences.FOURTH_LOCATION, ads).commit();
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IndividualLinkActivity.class);
        // Unset properties give null extras.
        for (String key : new String[]{"main_id", "sub_cat", "main_cat"}) {
            intent.putExtra(key, System.getProperty(key));
        }
        String url = System.getProperty("url");
        // "url" switches the first screen to the streams screen; a value starting with "/" is
        // taken against the backend, e.g. "/streams?channel=7" becomes server +
        // "/streams?channel=7", and any other value is used as given.
        if (url != null) {
            intent = new Intent(RuntimeEnvironment.getApplication(), FilmonChannelActivity.class)
                    .putExtra("url", url.startsWith("/") ? server + url : url);
        }
        Activity activity = show(intent);
        // "tap" is a comma-separated list of cell indexes, each applied to the screen the previous
        // tap opened, e.g. "1,4"; without the property "".split gives one empty part, which is
        // skipped.
        for (String cell : System.getProperty("tap", "").split(",")) {
            if (!cell.isEmpty()) {
                // getChildAt reads laid-out cells only, so an index past them gives null and the
                // run stops with an exception.
                grid(activity).getChildAt(Integer.parseInt(cell)).findViewById(R.id.main_ly).performClick();
                intent = shadowOf(activity).getNextStartedActivity();
                System.out.println("tap " + cell + " -> " + intent.getComponent().getShortClassName() + " " + intent.getExtras());
                activity = show(intent);
            }
        }
        String menu = System.getProperty("menu");
        if (menu != null) {
            // The item is named by its resource entry name, e.g. "rate_id"; an unknown name
            // resolves to 0.
            shadowOf(activity).clickMenuItem(activity.getResources().getIdentifier(menu, "id", activity.getPackageName()));
            intent = shadowOf(activity).getNextStartedActivity();
            // A null intent means the item started no activity.
            System.out.println("menu " + menu + " -> " + (intent == null ? "nothing started" : intent.getAction() + " " + intent.getDataString() + " " + intent.getExtras()));
        }
    }

    /** Starts the screen that the intent names, as Android would, and prints what it shows. */
    static Activity show(Intent intent) throws Exception {
        // asSubclass stops a component that is not an Activity before the build.
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        System.out.println("== " + activity.getClass().getSimpleName());
        // The first child of the content frame is the screen's own root view, used for the WebView
        // branch.
        View content = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // The grid screens are AppCompat activities; YouTubePlayer and the player are plain
        // activities.
        if (activity instanceof AppCompatActivity) {
            waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
            System.out.println("title: " + ((AppCompatActivity) activity).getSupportActionBar().getTitle());
            // findViewById returns null on a screen without that ad layout, and then nothing is
            // printed for it.
            for (int id : new int[]{R.id.admob_ly, R.id.start_add_ly}) {
                View ads = activity.findViewById(id);
                if (ads != null) {
                    System.out.println(activity.getResources().getResourceEntryName(id) + (ads.getVisibility() == View.VISIBLE ? ": shown" : ": hidden"));
                }
            }
            GridView grid = grid(activity);
            // The cells as laid out; on the category screen, once Glide has shown the thumbnails.
            waitFor(() -> grid.getAdapter() == null || grid.getChildCount() > 0 && (activity instanceof FilmonChannelActivity
                    || ((ImageView) grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.channel_image)).getDrawable() != null));
            // Only a toast shown during the run is printed; with none the call returns null.
            if (ShadowToast.getTextOfLatestToast() != null) {
                System.out.println("message: " + ShadowToast.getTextOfLatestToast());
            }
            System.out.println(grid.getAdapter() == null ? "grid: empty" : "grid:");
            for (int i = 0; i < grid.getChildCount(); i++) {
                View cell = grid.getChildAt(i);
                // The mask drops the alpha byte so the colour prints as six hex digits, e.g.
                // 0xFF2196F3 prints #2196F3.
                int color = ((ColorDrawable) cell.findViewById(R.id.background_color).getBackground()).getColor();
                System.out.printf("%d: %s (#%06X)%s%n", i, ((TextView) cell.findViewById(R.id.channel_name)).getText(), color & 0xFFFFFF,
                        ((ImageView) cell.findViewById(R.id.channel_image)).getDrawable() != null ? " with thumbnail" : "");
            }
        } else if (content instanceof WebView) {
            System.out.println("loaded: " + shadowOf((WebView) content).getLastLoadedUrl());
        } else {
            // The player field is not public, so it is read by reflection.
            Field field = activity.getClass().getDeclaredField("player");
            field.setAccessible(true);
            Player player = (Player) field.get(activity);
            // Prepared means ready or failed; the next lines print which.
            waitFor(() -> player.getPlaybackState() == Player.STATE_READY || player.getPlayerError() != null);
            System.out.println("playing: " + player.getCurrentMediaItem().playbackProperties.uri);
            System.out.println("state: " + (player.getPlayerError() != null ? player.getPlayerError() : "READY"));
        }
        return activity;
    }

    static GridView grid(Activity activity) {
        // The streams screen has its own grid id.
        return activity.findViewById(activity instanceof FilmonChannelActivity ? R.id.grid_view_filmon : R.id.grid_view_individual);
    }

    /** Lets the main looper run, and the app's network threads work, until done or about ten seconds. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 1000 rounds of 10 ms: each advances the main looper, then sleeps so background
        // threads can post back. On timeout it returns quietly, so callers check the state
        // themselves.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }
}
