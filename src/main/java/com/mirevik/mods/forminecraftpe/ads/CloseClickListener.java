/*
 * Handles a click on the close button shown when the retry banner fails. It either shows a contact
 * message or starts a subscription purchase for a remote config SKU. When the purchase callback
 * returns, the banner views are hidden or shown on the UI thread according to the stored Purchased
 * flag. Coins may also be granted, and a CountryLookup is always created with the purchase result.
 * All views and preferences are reached through the retry listener's CollapsibleAdListener.
 */
package com.mirevik.mods.forminecraftpe.ads;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.mirevik.mods.forminecraftpe.util.AppUtils;
import com.mirevik.mods.forminecraftpe.util.CountryLookup;
import com.mirevik.mods.forminecraftpe.util.CoinHelper;
import com.mirevik.mods.forminecraftpe.util.RemoteConfigHelper;
import com.mirevik.mods.forminecraftpe.util.openApp;

class CloseClickListener implements View.OnClickListener {
    final CollapsibleRetryListener retryListener;

    CloseClickListener(CollapsibleRetryListener retryListener) {
        this.retryListener = retryListener;
    }

    /**
     * Reads Purchased again after the purchase flow, so visibility follows the stored flag rather
     * than the result string s.
     */
    private void applyVisibility(SharedPreferences preferences, RelativeLayout container, LinearLayout fallbackLayout, Activity activity, String s) {
        if (preferences.getBoolean("Purchased", false)) {
            if (container != null) {
                container.setVisibility(View.GONE);
            }
            if (fallbackLayout != null) {
                fallbackLayout.setVisibility(View.GONE);
            }
            if (container != null) {
                container.setVisibility(View.GONE);
            }
           if(RemoteConfigHelper.getCrossRemoveAdCoinHideShow()==1) {
                // Integer.parseInt throws NumberFormatException if the remote coin value is not a
                // whole number.
                CoinHelper.addCoins(activity, Integer.parseInt(RemoteConfigHelper.getCrossRemoveAdCoins()), 2, new CloseCallback(this));
            }

        } else {
            if (container != null) {
                container.setVisibility(View.VISIBLE);
            }
            if (fallbackLayout != null) {
                fallbackLayout.setVisibility(View.VISIBLE);
            }
            if (container != null) {
                container.setVisibility(View.VISIBLE);
            }
        }



        // Runs whether or not the purchase succeeded. The coin amount is passed only when the coin
        // flag is 1, otherwise an empty string is passed.
        if(RemoteConfigHelper.getCrossRemoveAdCoinHideShow()==1) {
            new CountryLookup(activity, RemoteConfigHelper.getCrossRemoveAdCoins(),s, "sub");
        }else {
            new CountryLookup(activity, "",s, "sub");
        }

    }

    /**
     * The purchase callback result is posted to the UI thread, because applyVisibility changes
     * view visibility.
     */
    private void applyVisibilityOnUi(Activity activity, SharedPreferences preferences, RelativeLayout container, LinearLayout fallbackLayout,String s) {
        //then perform the code changes on ui thread
        activity.runOnUiThread(() -> applyVisibility(preferences, container, fallbackLayout, activity,s));
    }


    @Override
    public void onClick(View v) {

        // When offsetP is 1, no purchase starts and only a short toast appears.
        if(AppUtils.offsetP==1) {
            Toast.makeText(retryListener.adListener.activity, "Please Contact Us", Toast.LENGTH_SHORT).show();
        }
        else{
            String sku=RemoteConfigHelper.getRemoveAdBannerTagSku();
            openApp app = openApp.getInstance();
            app.startSubscriptionPurchase(retryListener.adListener.activity,(result) -> {
                applyVisibilityOnUi(retryListener.adListener.activity,retryListener.adListener.preferences,retryListener.adListener.container,retryListener.adListener.fallbackLayout,result);
            },sku);
            Log.d("TAG", "Cross_btn_click: "+retryListener.adListener.preferences.getBoolean("Purchased", false));
        }
    }
}
