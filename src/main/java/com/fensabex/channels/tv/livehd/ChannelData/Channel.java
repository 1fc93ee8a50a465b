package com.fensabex.channels.tv.livehd.ChannelData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One channel. Its url is the request URL of the channel's streams. gridColor is set by the
 * activity before the grid shows the channel.
 */
public class Channel {

    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("thumbnail")
    @Expose
    private String thumbnail;
    @SerializedName("url")
    @Expose
    private String url;
    public String gridColor;

    public String getTitle() {
        return title;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getUrl() {
        return url;
    }

    public String getGridColor() {
        return gridColor;
    }
}
