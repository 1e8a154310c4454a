// Stand-in for Play Billing's PurchasesUpdatedListener (billing 5-7 API): told the outcome of each
// launchBillingFlow; the purchase list is null when nothing was bought.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
