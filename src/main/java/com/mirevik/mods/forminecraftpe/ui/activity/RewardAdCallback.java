/*
 * Handles the reward dialog for one download request. onConfirm loads an interstitial that leads
 * to the download, onCancel credits reward coins and downloads straight away, and onDismiss only
 * logs.
 */
package com.mirevik.mods.forminecraftpe.ui.activity;

import android.util.Log;

import com.mirevik.mods.forminecraftpe.ads.AdManager;
import com.mirevik.mods.forminecraftpe.util.AppUtils;
import com.mirevik.mods.forminecraftpe.util.CoinHelper;
import com.mirevik.mods.forminecraftpe.util.RemoteConfigHelper;

class RewardAdCallback implements AppUtils.DialogCallback {
    final Dowload_Activity activity;
    final String url, fileName, path, targetFileName;

    RewardAdCallback(Dowload_Activity a, String u, String n, String p, String t) {
        activity = a; url = u; fileName = n; path = p; targetFileName = t;
    }

    @Override
    public void onConfirm() {
        AdManager.loadInterstitial(activity, new RewardAdLoadCallback(this), 0);
    }

    @Override
    public void onCancel() {
        Log.d("Dowload_Activity11", "onUserEarnedReward: 1");
        // The reward is added to the static lastScore before branching, so the price check
        // compares the raised total. For example, with lastScore 30, reward 20 and price 40, the
        // total is 50, and 50 ≥ 40 calls unlockWithCoins(-20, 0).
        int reward = RemoteConfigHelper.getRewardCoinPoints();
        Dowload_Activity.lastScore = Dowload_Activity.lastScore + reward;
        // Clearing the pending flag sends a repeat call into the other branches. Coins are
        // credited through ScoreUpdateCallback.
        if (activity.rewardPending == 1) {
            activity.rewardPending = 0;
            activity.coinsText.setText("Please Wait");
            CoinHelper.addCoins(activity, reward, 0, new ScoreUpdateCallback(this));
            activity.dbHelper.getIntScore();
            activity.showRewardCreditedDialog();
        } else if (Dowload_Activity.lastScore >= Integer.parseInt(activity.price)) {
            activity.unlockWithCoins(reward - Integer.parseInt(activity.price), 0);
        } else {
            activity.coinsText.setText("Please Wait");
            CoinHelper.addCoins(activity, reward, 0, new ScoreRetryCallback(this));
            activity.dbHelper.getIntScore();
            activity.showRewardCreditedDialog();
        }
        // Runs after every branch, so the download starts in all three cases.
        activity.downloadFile(url, fileName, path, targetFileName);

        activity.analyticsBundle.putString("Reward_Ad", "user_get_Reward");
        activity.analytics.logEvent("DownloadActivity", activity.analyticsBundle);
    }

    @Override
    public void onDismiss() {
        activity.analyticsBundle.putString("Reward_Ad", "reward_dismiss");
        activity.analytics.logEvent("DownloadActivity", activity.analyticsBundle);
    }
}
