/*
 * Gson target for the streams response; getData returns null when the JSON has no "data" object.
 */
package com.fensabex.channels.tv.livehd.FilmonChannelData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Root of the streams response: {"data":{"streams":[...]}}.
 */
public class FilmonChannels {

    @SerializedName("data")
    @Expose
    private Data data;

    public Data getData() {
        return data;
    }
}
