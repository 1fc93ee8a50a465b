package com.fensabex.channels.tv.livehd.Utility;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The stored ad locations. The fourth one places the ads of the category screen: "admob",
 * "startadd" or "noad".
 */
public class AdsLocationPreferences {
    public static final String NAME = "ads_location";
    public static final String FOURTH_LOCATION = "fourth_location";
    private SharedPreferences preferences;

    public AdsLocationPreferences(Context context) {
        preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public String getFourthLocation() {
        return preferences.getString(FOURTH_LOCATION, "noad");
    }
}
