/*
 * Shows a grid of channels for the category named by the main_id, sub_cat and main_cat intent
 * extras. getIndividualLinkInfo, getChannelInfo and getOtherLinkInfo each POST the token to a URL
 * carrying the three ids. Each parses its body with Gson into the individual, mainChannel or
 * otherLinks field and starts the next step on success. The last step calls checkAdapter, which
 * picks the list to show by which of the first two lists are empty. A stored ad-location
 * preference chooses an AdMob banner plus interstitial, a StartApp banner, or no ads, both on
 * entry and on back press.
 */
package com.fensabex.channels.tv.livehd.IndividualLinkData;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.fensabex.channels.tv.livehd.ChannelData.Channel;
import com.fensabex.channels.tv.livehd.ChannelData.Channels;
import com.fensabex.channels.tv.livehd.ChannelData.GridAdapterChannel;
import com.fensabex.channels.tv.livehd.OtherLinksData.ChannelOtherLink;
import com.fensabex.channels.tv.livehd.OtherLinksData.GridAdapterOther;
import com.fensabex.channels.tv.livehd.OtherLinksData.OtherLinks;
import com.fensabex.channels.tv.livehd.R;
import com.fensabex.channels.tv.livehd.Utility.AdsLocationPreferences;
import com.fensabex.channels.tv.livehd.Utility.Constant;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.util.HashMap;
import java.util.Map;

public class IndividualLinkActivity extends AppCompatActivity {

    private static final String TAG = "IndividualLinkActivity";
    private static final String LOAD_FAILED = "Couldn't load the channels";
    /**
     * Set by the first response; checkAdapter relies on its list being non-null, which that
     * response handler checks before moving on.
     */
    Individual individual;
    /**
     * Set by the third response; its list is shown only when the first two lists are both empty.
     */
    OtherLinks otherLinks;
    /**
     * Set by the second response; its list is shown when it has entries and the individual links
     * have none.
     */
    Channels mainChannel;
    /**
     * Containers for the two banner kinds; checkAdsLocation toggles their visibility, so setViews
     * must have found them first.
     */
    LinearLayout admob_ly, start_add_ly;
    private GridView gridView;
    private GridAdapterIndividual adapter;
    private ProgressDialog cDialog;
    // One queue serves the three requests; onDestroy stops its threads.
    private RequestQueue requestQueue;
    // AdMob banner
    private AdView mAdView;
    private GridAdapterOther otherAdapter;
    private GridAdapterChannel channelAdapter;
    /**
     * Created in setViews, where its first load also starts; it is shown on load in admob mode and
     * may be shown on back press.
     */
    private InterstitialAd mInterstitialAd;
    AdsLocationPreferences locationPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_individual_link_data);

        // Must exist before checkAdsLocation and checkBackAdsLocation read the fourth ad location
        // from it.
        locationPreferences = new AdsLocationPreferences(this);

        // The title stays blank until checkAdapter names the list it shows.
        getSupportActionBar().setTitle("");
        // setViews runs before checkAdsLocation because that method uses the layouts and the
        // interstitial set up here.
        setViews();
        checkAdsLocation();
        // Without extras all ids stay empty; a missing key inside the extras gives null, which
        // string concatenation writes into the URL as the text "null".
        String main_id = "";
        String sub_cat_id = "";
        String main_cat_id = "";

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            main_id = extras.getString("main_id");
            sub_cat_id = extras.getString("sub_cat");
            main_cat_id = extras.getString("main_cat");
        }

        getIndividualLinkInfo(main_id, sub_cat_id, main_cat_id);
    }

    private void checkAdsLocation() {

        // The preference is compared with equals, so it must be non-null. A value other than the
        // three known ones leaves both ad layouts as the layout file declares them.
        if (locationPreferences.getFourthLocation().equals("admob")) {
            start_add_ly.setVisibility(View.GONE);
            admob_ly.setVisibility(View.VISIBLE);
            showBannerAdd();
            // Loading began in setViews, so this listener replaces the empty one from
            // newInterstitialAd and shows the ad as soon as it arrives.
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    showInterstitial();
                }
            });

        } else if (locationPreferences.getFourthLocation().equals("startadd")) {
            start_add_ly.setVisibility(View.VISIBLE);
            admob_ly.setVisibility(View.GONE);
            Banner startAppBanner = findViewById(R.id.startAppBanner);
            startAppBanner.showBanner();
        } else if (locationPreferences.getFourthLocation().equals("noad")) {
            start_add_ly.setVisibility(View.GONE);
            admob_ly.setVisibility(View.GONE);
        }
    }

    private void setViews() {
        mInterstitialAd = newInterstitialAd();
        loadInterstitial();
        gridView = findViewById(R.id.grid_view_individual);
        admob_ly = findViewById(R.id.admob_ly);
        start_add_ly = findViewById(R.id.start_add_ly);
    }

    /**
     * The listener's callbacks are empty, so outside admob mode no callback ever shows a loaded
     * ad.
     */
    private InterstitialAd newInterstitialAd() {
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {

            }

            @Override
            public void onAdClosed() {

            }
        });
        return interstitialAd;
    }

    private void showInterstitial() {
        // Show the ad if it's ready.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    private void loadInterstitial() {
        // Each call issues a fresh ad request; checkBackAdsLocation calls this again on back
        // press.
        AdRequest adRequest = new AdRequest.Builder()
                .setRequestAgent("android_studio:ad_template").build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * First step of the chain. Each success starts the next request, so checkAdapter runs only
     * after all three requests succeed. Any failure, or a body without the list, dismisses the
     * dialog, shows a message and stops the chain, leaving the grid empty.
     */
    private void getIndividualLinkInfo(final String id, final String sub_cat_id, final String main_cat_id) {
        // The ids go into the query string after the base URL, while the token travels separately
        // in the POST body from getParams.
        String url = Constant.IndividualLinks + "&catid=" + id + "&subcatid=" + sub_cat_id + "&maincatid=" + main_cat_id;
        Log.d(TAG, "individual Url : " + url);
        // The dialog is created once and shared by all three steps; it stays up until the third
        // response or a failure dismisses it.
        if (cDialog == null) {
            cDialog = Constant.createProgressDialog(IndividualLinkActivity.this);
            cDialog.show();
        } else {
            cDialog.show();
        }

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, "response Individual Link : " + response);
                Gson gson = new GsonBuilder().create();
                try {
                    individual = gson.fromJson(response, Individual.class);
                } catch (JsonSyntaxException e) {
                    individual = null;
                }
                // An empty or unreadable body, or one without the list, fails like the request.
                if (individual == null || individual.getIndividuallinks() == null) {
                    // The chain ends here, so the dialog is closed now rather than by the third
                    // step.
                    cDialog.dismiss();
                    showToast(LOAD_FAILED);
                    return;
                }
                // The same ids are handed on, so all three lists describe one category.
                getChannelInfo(id, sub_cat_id, main_cat_id);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                cDialog.dismiss();
                showToast(LOAD_FAILED);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("token", Constant.Token);
                return params;
            }
        };
        // The same policy as the other two steps: zero initial timeout with Volley's default retry
        // count and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(IndividualLinkActivity.this);
        }
        requestQueue.add(stringRequest);
    }

    /**
     * Second step, reached only after the individual links parsed; show() re-shows the dialog that
     * is already up.
     */
    private void getChannelInfo(final String id, final String sub_cat_id, final String main_cat_id) {
        String url = Constant.Channel + "&catid=" + id + "&subcatid=" + sub_cat_id + "&maincatid=" + main_cat_id;
        Log.d(TAG, "url Channel Link : " + url);
        if (cDialog == null) {
            cDialog = Constant.createProgressDialog(IndividualLinkActivity.this);
            cDialog.show();
        } else {
            cDialog.show();
        }

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, "response Channel Link : " + response);
                Gson gson = new GsonBuilder().create();
                try {
                    mainChannel = gson.fromJson(response, Channels.class);
                } catch (JsonSyntaxException e) {
                    mainChannel = null;
                }
                // A missing channels list ends the chain with the same message as a network error.
                if (mainChannel == null || mainChannel.getChannels() == null) {
                    cDialog.dismiss();
                    showToast(LOAD_FAILED);
                    return;
                }
                getOtherLinkInfo(id, sub_cat_id, main_cat_id);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                cDialog.dismiss();
                showToast(LOAD_FAILED);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("token", Constant.Token);
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(IndividualLinkActivity.this);
        }
        requestQueue.add(stringRequest);
    }

    /**
     * Third step; its success is the only path to checkAdapter.
     */
    private void getOtherLinkInfo(final String id, final String sub_cat_id, final String main_cat_id) {
        String url = Constant.OtherLink + "&catid=" + id + "&subcatid=" + sub_cat_id + "&maincatid=" + main_cat_id;
        Log.d(TAG, "url Other Link : " + url);
        if (cDialog == null) {
            cDialog = Constant.createProgressDialog(IndividualLinkActivity.this);
            cDialog.show();
        } else {
            cDialog.show();
        }

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, "response Other Link : " + response);
                // As the last step it closes the dialog before parsing, whatever the outcome.
                cDialog.dismiss();
                Gson gson = new GsonBuilder().create();
                try {
                    otherLinks = gson.fromJson(response, OtherLinks.class);
                } catch (JsonSyntaxException e) {
                    otherLinks = null;
                }
                if (otherLinks == null || otherLinks.getChannels() == null) {
                    showToast(LOAD_FAILED);
                    return;
                }
                // At this point all three fields and their lists are non-null, so checkAdapter
                // calls isEmpty on them without null checks.
                checkAdapter();
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                cDialog.dismiss();
                showToast(LOAD_FAILED);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("token", Constant.Token);
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(IndividualLinkActivity.this);
        }
        requestQueue.add(stringRequest);
    }

    /**
     * Chooses by which of the first two lists are empty. If only channels has entries, the channel
     * grid is shown, titled "All Channels Others". If only the individual links have entries, the
     * individual grid is shown. If both are empty, the other-links grid is shown, even when that
     * list is empty too. When both have entries no branch runs, so no adapter is set and the title
     * stays blank.
     */
    private void checkAdapter() {

        if (individual.getIndividuallinks().isEmpty() && !mainChannel.getChannels().isEmpty()) {
            // Colors cycle through colors_grid_list before the adapter is built, since each
            // adapter parses gridColor: with three colors, five channels get colors 0, 1, 2, 0, 1.
            String[] colors = getResources().getStringArray(R.array.colors_grid_list);
            int pos = 0;
            for (int i = 0; i < mainChannel.getChannels().size(); i++) {
                if (pos == colors.length) {
                    pos = 0;
                }
                Channel channel = mainChannel.getChannels().get(i);
                channel.gridColor = colors[pos];
                pos++;
            }
            channelAdapter = new GridAdapterChannel(IndividualLinkActivity.this, R.layout.main_grid_item, mainChannel.getChannels());
            gridView.setAdapter(channelAdapter);
            getSupportActionBar().setTitle("All Channels Others");

        } else if (!individual.getIndividuallinks().isEmpty() && mainChannel.getChannels().isEmpty()) {
            String[] colors = getResources().getStringArray(R.array.colors_grid_list);
            int pos = 0;
            for (int i = 0; i < individual.getIndividuallinks().size(); i++) {
                if (pos == colors.length) {
                    pos = 0;
                }
                Individuallink link = individual.getIndividuallinks().get(i);
                link.gridColor = colors[pos];
                pos++;
            }
            adapter = new GridAdapterIndividual(IndividualLinkActivity.this, R.layout.main_grid_item, individual.getIndividuallinks());
            gridView.setAdapter(adapter);
            getSupportActionBar().setTitle("All Channels");

        } else if (individual.getIndividuallinks().isEmpty() && mainChannel.getChannels().isEmpty()) {
            String[] colors = getResources().getStringArray(R.array.colors_grid_list);
            int pos = 0;
            // This list is shown only in this branch, so its colors are assigned only when both
            // other lists are empty.
            for (int i = 0; i < otherLinks.getChannels().size(); i++) {
                if (pos == colors.length) {
                    pos = 0;
                }
                ChannelOtherLink channel = otherLinks.getChannels().get(i);
                channel.gridColor = colors[pos];
                pos++;
            }
            otherAdapter = new GridAdapterOther(IndividualLinkActivity.this, R.layout.main_grid_item, otherLinks.getChannels());
            gridView.setAdapter(otherAdapter);
            getSupportActionBar().setTitle("All Channels");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Opens a store developer page, this app's market page, or an email chooser to the to_mail
        // address. Only the market launch catches a missing handler and shows an alert instead.
        switch (item.getItemId()) {
            case R.id.channel_id:
                Intent intent_Main = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id="));
                startActivity(intent_Main);
                break;
            case R.id.rate_id:
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent intent_rate = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent_rate);
                } catch (ActivityNotFoundException e) {
                    Constant.alertDialogShow(IndividualLinkActivity.this, "Couldn't launch the market");
                }
                break;
            case R.id.conatc_id:
                String to = getResources().getString(R.string.to_mail);
                Intent email_intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", to, null));
                startActivity(Intent.createChooser(email_intent, null));
                break;
        }
        return true;
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mAdView is assigned only by showBannerAdd in admob mode, so in other modes the resume is
        // skipped.
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    /**
     * Called only from checkAdsLocation in admob mode; bringToFront raises the banner above its
     * siblings in the layout.
     */
    public void showBannerAdd() {
        mAdView = findViewById(R.id.adView);
        mAdView.bringToFront();
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    @Override
    public void onPause() {
        // The banner is paused before the superclass call, the reverse of onResume, which resumes
        // it after.
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The banner is destroyed, and the request threads stopped, before the superclass call.
        if (mAdView != null) {
            mAdView.destroy();
        }
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    private void checkBackAdsLocation() {
        // A fresh load is started first; the ad is shown only if isLoaded is already true when
        // checked right afterwards.
        if (locationPreferences.getFourthLocation().equals("admob")) {
            loadInterstitial();
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }
        } else if (locationPreferences.getFourthLocation().equals("startadd")) {
            // Hands back-press ad handling to the StartApp SDK.
            StartAppAd.onBackPressed(this);
        } else if (locationPreferences.getFourthLocation().equals("noad")) {

        }
    }

    @Override
    public void onBackPressed() {
        // The superclass call comes first, so the ad logic runs while the activity is already
        // finishing.
        super.onBackPressed();
        checkBackAdsLocation();
    }
}
