/*
 * Array adapter that renders each stream as a grid cell showing its quality label on its assigned
 * background color. Tapping a cell opens ExoPlayerFullScreen with that stream's URL.
 */
package com.fensabex.channels.tv.livehd.FilmonChannelData;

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

import com.fensabex.channels.tv.livehd.ExoPlayerData.ExoPlayerFullScreen;
import com.fensabex.channels.tv.livehd.R;

import java.util.List;

import me.grantland.widget.AutofitTextView;

public class GridAdapterFilmon extends ArrayAdapter<Stream> {
    Context context;
    List<Stream> objects;

    public GridAdapterFilmon(Context context, int resource, List<Stream> objects) {
        super(context, resource, objects);
        this.context = context;
        this.objects = objects;
    }

    @Override
    public int getCount() {
        // Counts the same list passed to the superclass, so the count matches getItem.
        return objects.size();
    }

    @Override
    public View getView(final int position, View v, ViewGroup parent) {

        // A view is inflated, and its child views cached in a ViewHolder tag, only when no
        // recycled view is offered; otherwise the cached holder is read back.
        View view = v;
        final ViewHolder holder;
        Stream item = getItem(position);
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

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
        holder.channelName.setText(item.getQuality());
        // A fresh listener is bound on every call, so a recycled cell always opens the stream for
        // its current position.
        holder.mainLY.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = objects.get(position).getUrl();
                Intent streamIntent = new Intent(context, ExoPlayerFullScreen.class);
                streamIntent.putExtra("url", url);
                context.startActivity(streamIntent);
            }
        });
        // Color.parseColor throws on a null or unrecognised string, so every stream needs
        // gridColor set first, as FilmonChannelActivity.setGridAdapter does.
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
