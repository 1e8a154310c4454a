// Stand-in for the Google Mobile Ads SDK's RewardItem: the reward a user earned (the app only logs it).
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
