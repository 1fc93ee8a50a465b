// Stand-in for StartApp's StartAppAd, which no registry serves: the back-press ad is never shown.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppAd {
    public static void onBackPressed(Context context) {
    }
}
