/*
 * Shows the formatted coin total that CoinHelper reports for the pending-reward branch, then calls
 * dbHelper.getIntScore again.
 */
package com.mirevik.mods.forminecraftpe.ui.activity;

import com.mirevik.mods.forminecraftpe.util.CoinHelper;

class ScoreUpdateCallback implements CoinHelper.CoinAddListener {
    final RewardAdCallback rewardCallback;

    ScoreUpdateCallback(RewardAdCallback rc) { rewardCallback = rc; }

    @Override
    public void onCoinsAdded(String formatted) {
        rewardCallback.activity.coinsText.setText(formatted);
        rewardCallback.activity.dbHelper.getIntScore();
    }
}
