package com.fensabex.channels.tv.livehd.OtherLinksData;

import android.content.Context;

import com.fensabex.channels.tv.livehd.ChannelData.Channel;
import com.fensabex.channels.tv.livehd.ChannelData.GridAdapterChannel;
import com.fensabex.channels.tv.livehd.ExoPlayerData.ExoPlayerFullScreen;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid cells for ChannelOtherLink items, drawn as channel cells are; a tap plays the link in
 * ExoPlayerFullScreen.
 */
public class GridAdapterOther extends GridAdapterChannel {

    public GridAdapterOther(Context context, int resource, List<ChannelOtherLink> objects) {
        super(context, resource, new ArrayList<Channel>(objects));
    }

    @Override
    protected Class<?> target() {
        return ExoPlayerFullScreen.class;
    }
}
