// Stand-in for the Google Mobile Ads SDK's OnUserEarnedRewardListener: told of the reward of a
// rewarded or rewarded interstitial ad before it is dismissed.
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(RewardItem rewardItem);
}
