// Stand-in for the Google Mobile Ads SDK: the result of MobileAds.initialize (no members are read).
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
