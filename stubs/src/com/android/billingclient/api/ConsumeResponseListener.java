// Stand-in for Play Billing's ConsumeResponseListener (billing 5-7 API).
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
