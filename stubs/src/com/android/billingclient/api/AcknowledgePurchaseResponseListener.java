// Stand-in for Play Billing's AcknowledgePurchaseResponseListener (billing 5-7 API).
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
