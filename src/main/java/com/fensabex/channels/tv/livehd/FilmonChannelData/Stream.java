package com.fensabex.channels.tv.livehd.FilmonChannelData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One stream of a channel, labelled by its quality. gridColor is set by the activity before the
 * grid shows the stream.
 */
public class Stream {

    @SerializedName("quality")
    @Expose
    private String quality;
    @SerializedName("url")
    @Expose
    private String url;
    public String gridColor;

    public String getQuality() {
        return quality;
    }

    public String getUrl() {
        return url;
    }

    public String getGridColor() {
        return gridColor;
    }
}
