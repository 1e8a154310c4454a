/*
 * Starts the file download once the interstitial shown after a reward confirmation closes, whether
 * the user accepts or dismisses it. It uses the request data held by the originating
 * RewardAdCallback.
 */
package com.mirevik.mods.forminecraftpe.ui.activity;

import com.mirevik.mods.forminecraftpe.util.AppUtils;

class AdCloseCallback implements AppUtils.DismissCallback {
    final RewardAdLoadCallback adLoadCallback;

    AdCloseCallback(RewardAdLoadCallback alc) { adLoadCallback = alc; }

    @Override
    public void onAccept() { launchDownload(); }

    @Override
    public void onDismiss() { launchDownload(); }

    private void launchDownload() {
        RewardAdCallback rc = adLoadCallback.rewardCallback;
        rc.activity.downloadFile(rc.url, rc.fileName, rc.path, rc.targetFileName);
    }
}
