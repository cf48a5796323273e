// Stand-in for the ad service's AdMob adapter, which is not served here: only the class that
// WebViewActivity names as the key of its network extras.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
