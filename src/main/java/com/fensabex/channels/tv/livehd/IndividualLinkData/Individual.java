/*
 * Gson model for a response whose "individuallinks" array becomes the list; the list stays null
 * when that key is absent, and IndividualLinkActivity treats that as a failed load.
 */
package com.fensabex.channels.tv.livehd.IndividualLinkData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Individual {

    @SerializedName("individuallinks")
    @Expose
    private List<Individuallink> individuallinks = null;

    public List<Individuallink> getIndividuallinks() {
        return individuallinks;
    }

    public void setIndividuallinks(List<Individuallink> individuallinks) {
        this.individuallinks = individuallinks;
    }

}
