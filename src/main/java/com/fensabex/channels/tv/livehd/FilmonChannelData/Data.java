/*
 * Gson target for the "data" object; getStreams returns null when the JSON has no "streams" key.
 */
package com.fensabex.channels.tv.livehd.FilmonChannelData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Data {

    @SerializedName("streams")
    @Expose
    private List<Stream> streams = null;

    public List<Stream> getStreams() {
        return streams;
    }
}
