/*
 * Binds each Channel of the list to a grid cell: a title, a thumbnail loaded by Glide and a
 * background colour taken from the item's gridColor. Cells are inflated once and reused through a
 * ViewHolder kept in the view's tag. A tap starts the screen that target() names, with the item's
 * url as the "url" extra, so a subclass changes where taps go by overriding target() alone.
 */
package com.fensabex.channels.tv.livehd.ChannelData;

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
import com.fensabex.channels.tv.livehd.FilmonChannelData.FilmonChannelActivity;
import com.fensabex.channels.tv.livehd.R;

import java.util.List;

import me.grantland.widget.AutofitTextView;

/**
 * Grid cells for Channel items. Each cell shows the title and thumbnail, and a tap opens the
 * channel's streams in FilmonChannelActivity.
 */
public class GridAdapterChannel extends ArrayAdapter<Channel> {
    /**
     * Used both to inflate cells and to start the tapped item's screen, so it must be an Activity
     * or able to start one.
     */
    Context context;
    /**
     * The same list handed to the ArrayAdapter; getCount and the click handler read it directly.
     */
    List<Channel> objects;

    public GridAdapterChannel(Context context, int resource, List<Channel> objects) {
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
        Channel item = getItem(position);
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // With no view to recycle a cell is inflated and its child views looked up once; a
        // recycled view brings its holder in the tag.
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
        Glide.with(context).load(item.getThumbnail()).thumbnail(0.5f).crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.channelImage);
        // The listener is set again on every bind, so a recycled cell opens the item now at this
        // position, not the one it showed before.
        holder.mainLY.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent channelIntent = new Intent(context, target());
                channelIntent.putExtra("url", objects.get(position).getUrl());
                context.startActivity(channelIntent);
            }
        });
        // gridColor must already hold a colour string such as "#FF0000"; Color.parseColor rejects
        // anything else.
        holder.background_color.setBackgroundColor(Color.parseColor(objects.get(position).getGridColor()));
        return view;
    }

    /**
     * The screen that a tap opens with the item's url.
     */
    protected Class<?> target() {
        return FilmonChannelActivity.class;
    }

    private class ViewHolder {
        ImageView channelImage;
        AutofitTextView channelName;
        LinearLayout mainLY;
        RelativeLayout background_color;
    }
}
