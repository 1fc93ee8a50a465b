/*
 * Array adapter that draws each individual link as a grid cell with its title, a thumbnail loaded
 * by Glide and its assigned background color. A tap routes by source: links whose source is
 * "Youtube" and whose URL lacks "m3u8" open YouTubePlayer with a video id cut from the URL. Every
 * other link opens ExoPlayerFullScreen with the raw URL.
 */
package com.fensabex.channels.tv.livehd.IndividualLinkData;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.fensabex.channels.tv.livehd.ExoPlayerData.ExoPlayerFullScreen;
import com.fensabex.channels.tv.livehd.R;
import com.fensabex.channels.tv.livehd.YouTubePlayer;

import java.util.List;

import me.grantland.widget.AutofitTextView;

public class GridAdapterIndividual extends ArrayAdapter<Individuallink> {
    Context context;
    List<Individuallink> objects;

    public GridAdapterIndividual(Context context, int resource, List<Individuallink> objects) {
        super(context, resource, objects);
        this.context = context;
        this.objects = objects;
    }

    @Override
    public int getCount() {
        return objects.size();
    }

    @Override
    public View getView(final int position, View v, ViewGroup parent) {

        View view = v;
        final ViewHolder holder;
        Individuallink item = getItem(position);
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A view is inflated, and its child views cached, only when no recycled view is given;
        // recycled cells reuse their ViewHolder tag.
        if (v == null) {

            view = mInflater.inflate(R.layout.main_grid_item, null);
            holder = new ViewHolder();
            holder.channelImage = view.findViewById(R.id.channel_image);
            holder.channelName = view.findViewById(R.id.channel_name);
            holder.mainLY = view.findViewById(R.id.main_ly);
            holder.background_color = view.findViewById(R.id.background_color);

            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.channelName.setText(item.getTitle());
        // Glide first shows a half-size version of the image, cross-fades to the full one, and
        // keeps both the source and the resized copies in its disk cache.
        Glide.with(context).load(item.getThumbnail()).thumbnail(0.5f).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.channelImage);
        holder.mainLY.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The source must equal "Youtube" exactly, case included. The id is the piece
                // after the first "=": a URL ending in "?v=abc" splits into the part before "="
                // and "abc", so "abc" is passed on.
                if (objects.get(position).getSource().equals("Youtube") && !objects.get(position).getUrl().contains("m3u8")) {
                    String youtubeVideo = objects.get(position).getUrl();
                    String yt_array[] = youtubeVideo.split("=");
                    Intent youtubeIntent = new Intent(context, YouTubePlayer.class);
                    youtubeIntent.putExtra("youtube_video_id", yt_array[1]);
                    context.startActivity(youtubeIntent);
                } else {
                    String url = objects.get(position).getUrl();
                    Intent streamIntent = new Intent(context, ExoPlayerFullScreen.class);
                    streamIntent.putExtra("url", url);
                    context.startActivity(streamIntent);
                }
            }
        });
        // parseColor needs gridColor set beforehand, as IndividualLinkActivity.checkAdapter does
        // for this list.
        holder.background_color.setBackgroundColor(Color.parseColor(objects.get(position).getGridColor()));
        return view;
    }

    private class ViewHolder {
        ImageView channelImage;
        AutofitTextView channelName;
        LinearLayout mainLY;
        RelativeLayout background_color;
    }
}
