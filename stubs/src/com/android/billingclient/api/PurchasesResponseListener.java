// Stand-in for Play Billing's PurchasesResponseListener (billing 5-7 API).
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}
