// Stand-in for Play Billing's BillingClientStateListener (billing 5-7 API).
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
