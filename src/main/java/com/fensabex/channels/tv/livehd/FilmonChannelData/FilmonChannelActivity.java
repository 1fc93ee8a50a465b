/*
 * Loads a list of streams from the URL in the "url" intent extra and shows them in a grid, each
 * cell tinted from a repeating color list. onCreate binds the grid, then getFilmonChannel shows a
 * progress dialog and queues a Volley GET. The response is parsed with Gson into FilmonChannels,
 * and setGridAdapter colors the streams and hands them to GridAdapterFilmon, whose cells open a
 * full-screen player. A network error, or a body that yields no streams, dismisses the dialog and
 * shows a toast, leaving the grid empty. The request queue is kept in a field and stopped in
 * onDestroy.
 */
package com.fensabex.channels.tv.livehd.FilmonChannelData;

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
import android.widget.GridView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.fensabex.channels.tv.livehd.R;
import com.fensabex.channels.tv.livehd.Utility.Constant;

import java.util.List;

public class FilmonChannelActivity extends AppCompatActivity {
    private static final String TAG = "FilmonChannelActivity";
    private static final String LOAD_FAILED = "Couldn't load the streams";
    private GridView gridView;
    private GridAdapterFilmon filmonAdapter;
    private ProgressDialog cDialog;
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filmon_channel);
        setViews();
        Bundle extras = getIntent().getExtras();
        // With no extras the URL stays empty, and extras without a "url" key give null; either
        // value is still passed to the request.
        String url = "";
        if (extras != null) {
            url = extras.getString("url");
        }
        getFilmonChannel(url);
    }

    private void setViews() {
        gridView = findViewById(R.id.grid_view_filmon);
    }

    private void getFilmonChannel(String url) {
        Log.e(TAG, "url_filmon_channel: " + url);
        // The dialog is created once and reused, so a later call shows the same dialog instead of
        // stacking a new one.
        if (cDialog == null) {
            cDialog = Constant.createProgressDialog(FilmonChannelActivity.this);
            cDialog.show();
        } else {
            cDialog.show();
        }
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The dialog is dismissed before parsing, so it closes whether or not the body
                // yields streams.
                cDialog.dismiss();
                Log.d(TAG, "response_filmon_channel : " + response);
                Gson gson = new GsonBuilder().create();
                FilmonChannels channels;
                try {
                    channels = gson.fromJson(response, FilmonChannels.class);
                } catch (JsonSyntaxException e) {
                    channels = null;
                }
                // An empty or unreadable body, or one without streams, fails like the request.
                if (channels == null || channels.getData() == null || channels.getData().getStreams() == null) {
                    Toast.makeText(FilmonChannelActivity.this, LOAD_FAILED, Toast.LENGTH_SHORT).show();
                    return;
                }
                setGridAdapter(channels.getData().getStreams());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                cDialog.dismiss();
                Toast.makeText(FilmonChannelActivity.this, LOAD_FAILED, Toast.LENGTH_SHORT).show();
            }
        });
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The request queue is built once and stopped in onDestroy.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(FilmonChannelActivity.this);
        }
        requestQueue.add(stringRequest);
    }

    /**
     * Colors are assigned round-robin: with four colors in colors_grid_list, six streams get
     * colors 0, 1, 2, 3, 0, 1. The reset runs before indexing, so pos never equals colors.length
     * when it is read. This must happen before the adapter is built, because GridAdapterFilmon
     * parses gridColor for every cell.
     */
    private void setGridAdapter(List<Stream> streams) {
        String[] colors = getResources().getStringArray(R.array.colors_grid_list);
        int pos = 0;
        for (int i = 0; i < streams.size(); i++) {
            if (pos == colors.length) {
                pos = 0;
            }
            Stream stream = streams.get(i);
            stream.gridColor = colors[pos];
            pos++;
        }
        filmonAdapter = new GridAdapterFilmon(FilmonChannelActivity.this, R.layout.main_grid_item, streams);
        gridView.setAdapter(filmonAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each item starts another activity: a store developer page, this app's market page, or an
        // email chooser addressed to the to_mail string. Only the market launch catches
        // ActivityNotFoundException and shows an alert when nothing handles the market scheme.
        // Unmatched ids still return true.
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
                    Constant.alertDialogShow(FilmonChannelActivity.this, "Couldn't launch the market");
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

    @Override
    protected void onDestroy() {
        // The queue exists only after getFilmonChannel has run, hence the null check; stopping it
        // halts its dispatch threads.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }
}
