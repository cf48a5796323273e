// Stand-in for the ad service, which is not served here: initialising it only notes the app id.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {

    public static void initialize(Context context, String applicationCode) {
        Log.i("Ads", "Stand-in initialised for " + applicationCode);
    }
}
