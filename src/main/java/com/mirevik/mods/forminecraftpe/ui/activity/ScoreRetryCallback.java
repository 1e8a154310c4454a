/*
 * Shows the formatted coin total that CoinHelper reports for the reward branch without a pending
 * flag, then calls dbHelper.getIntScore again.
 */
package com.mirevik.mods.forminecraftpe.ui.activity;

import com.mirevik.mods.forminecraftpe.util.CoinHelper;

class ScoreRetryCallback implements CoinHelper.CoinAddListener {
    final RewardAdCallback rewardCallback;

    ScoreRetryCallback(RewardAdCallback rc) { rewardCallback = rc; }

    @Override
    public void onCoinsAdded(String formatted) {
        rewardCallback.activity.coinsText.setText(formatted);
        rewardCallback.activity.dbHelper.getIntScore();
    }
}
