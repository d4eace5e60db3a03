// Stand-in for the Google Mobile Ads SDK: the reward of a rewarded ad (no members are read).
package com.google.android.gms.ads.rewarded;

public class RewardItem {
}
