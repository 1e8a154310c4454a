/*
 * Records which way the interstitial ended under the key Int_Ad, logs the activity's analytics
 * bundle, and then starts the download from the held request. Both paths download; only the logged
 * event differs.
 */
package com.mirevik.mods.forminecraftpe.ui.activity;

import com.mirevik.mods.forminecraftpe.util.AppUtils;

class InterstitialCloseCallback implements AppUtils.DismissCallback {
    final InterstitialAdCallback interstitialCallback;

    InterstitialCloseCallback(InterstitialAdCallback ic) { interstitialCallback = ic; }

    @Override
    public void onAccept() { proceedWithDownload("interror_click"); }

    @Override
    public void onDismiss() { proceedWithDownload("intdismiss_click"); }

    private void proceedWithDownload(String event) {
        InterstitialAdCallback ic = interstitialCallback;
        // The bundle belongs to the activity, so this overwrites any earlier Int_Ad value and
        // sends along whatever other keys it already holds.
        ic.activity.analyticsBundle.putString("Int_Ad", event);
        ic.activity.analytics.logEvent("DownloadActivity", ic.activity.analyticsBundle);
        ic.activity.downloadFile(ic.url, ic.fileName, ic.path, ic.targetFileName);
    }
}
