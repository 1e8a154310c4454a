/*
 * Shows a list of licence names and, around it, whichever ad layout the Purchased flag and two
 * remote-config values call for. onCreate picks one of four set-ups (a collapsible banner or a
 * native ad, each with or without a remove-ads cross) or hides every ad view. The cross and the
 * fallback remove-ads button both start a subscription purchase through openApp. Its callback logs
 * an event, hands the token to CountryLookup and, two seconds later, re-reads the Purchased flag
 * to hide or show the ad views. A native ad is tried on a primary unit, then on a backfill unit,
 * and if both fail the remove-ads banner takes its place.
 */
package com.mirevik.mods.forminecraftpe.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateViewsmall;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mirevik.mods.forminecraftpe.R;
import com.mirevik.mods.forminecraftpe.ads.AdLayoutHelper;
import com.mirevik.mods.forminecraftpe.util.AppUtils;
import com.mirevik.mods.forminecraftpe.util.CountryLookup;
import com.mirevik.mods.forminecraftpe.util.RemoteConfigHelper;
import com.mirevik.mods.forminecraftpe.util.openApp;

import java.util.Objects;

public class LicenseActivity extends AppCompatActivity {
    String[] licenses;
    Toolbar toolbar;
    TextView textView,emptyText;
    ListView listView;
    FirebaseAnalytics analytics;
    /**
     * One bundle is reused for every analytics event here, so keys put for earlier events stay in
     * it and are sent again with later ones.
     */
    Bundle eventBundle;
    SharedPreferences adCountPrefs;
    ImageView removeAdsCross;
    RelativeLayout adLayout;
    LinearLayout removeAdLayout;
    Button removeAdsButton;
    SharedPreferences.Editor adCountEditor;
    /**
     * Opened under the app_name string. Its "Purchased" boolean drives every ad decision in this
     * activity.
     */
    SharedPreferences purchasePrefs;


    /**
     * Callback handed to openApp by purchaseItem. The refresh is posted through runOnUiThread
     * because the Handler it creates binds to the current thread's looper. The lookup object is
     * only constructed and not kept.
     */
    private void handlePurchase(String purchaseToken) {




        eventBundle.putString("Remove_Ad", "removead_cross");
        analytics.logEvent("Home", eventBundle);

        runOnUiThread(() -> scheduleAdRefresh());

        String countryCode = "";
        new CountryLookup(LicenseActivity.this, countryCode, purchaseToken, "sub");
    }

    private void scheduleAdRefresh() {
        // The flag is read again only after 2000 ms, so a value written meanwhile is seen.
        new Handler().postDelayed(this::refreshAdVisibility, 2000);
    }

    /**
     * Set flag: every ad view is hidden. Unset flag: the banner area and the cross are shown
     * again, each only if bound.
     */
    private void refreshAdVisibility() {
        if (purchasePrefs.getBoolean("Purchased", false)) {
            hideAdViews();
        } else {
            if (adLayout != null) adLayout.setVisibility(View.VISIBLE);
            if (removeAdsCross != null) removeAdsCross.setVisibility(View.VISIBLE);
        }
    }

    /**
     * innApp is the product id passed to the subscription flow, with handlePurchase as its
     * callback.
     */
    public void purchaseItem(String innApp) {
        openApp.getInstance().startSubscriptionPurchase(this, this::handlePurchase, innApp);
    }


    /**
     * Fills the given template from the primary native unit. Each load or failure is logged under
     * the shared "Native_ad" key, which later events overwrite.
     */
    public void loadNativeAd(Activity activity, TemplateViewsmall templete) {
        new AdLoader.Builder(activity, RemoteConfigHelper.getAdNPdb())
                .forNativeAd(nativeAd -> {
                    Log.d("adlog", "adloaded successfully");


                    NativeTemplateStyle styles = new NativeTemplateStyle.Builder().withMainBackgroundColor(null).build();
                    templete.setStyles(styles);
                    templete.setNativeAd(nativeAd);


                    eventBundle.putString("Native_ad", "native_load");
                    analytics.logEvent("LicenceActivity", eventBundle);


                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // After the primary unit fails, the same template is offered to the
                        // backfill unit.
                        eventBundle.putString("Native_ad", "native_fail");
                        analytics.logEvent("LicenceActivity", eventBundle);


                        // Retry with the backfill ad unit
                        new AdLoader.Builder(activity, RemoteConfigHelper.getAdNPdbBf())
                                .forNativeAd(nativeAd -> {
                                    Log.d("adlog", "adloaded successfully");


                                    NativeTemplateStyle styles = new NativeTemplateStyle.Builder().withMainBackgroundColor(null).build();
                                    templete.setStyles(styles);
                                    templete.setNativeAd(nativeAd);

                                    eventBundle.putString("Native_ad", "native_bf_load");
                                    analytics.logEvent("LicenceActivity", eventBundle);

                                })
                                .withAdListener(new AdListener() {
                                    @Override
                                    public void onAdFailedToLoad(LoadAdError loadAdError) {

                                        // Both units failed. Unless the user has bought, the
                                        // native view and the cross give way to the remove-ads
                                        // banner, whose button gets its click handler here.
                                        if (!purchasePrefs.getBoolean("Purchased", false)) {

                                            removeAdsCross.setVisibility(View.GONE);

                                            findViewById(R.id.nativeView2).setVisibility(View.GONE);
                                            removeAdLayout.setVisibility(View.VISIBLE);
                                            if (removeAdsButton != null) {
                                                removeAdsButton.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {

                                                        // An offsetP of 1 replaces the purchase with a
                                                        // toast. Any other value starts a purchase of the
                                                        // banner-tag SKU.
                                                        if (AppUtils.offsetP == 1) {

                                                            Toast.makeText(LicenseActivity.this, "Please Contact Us", Toast.LENGTH_SHORT).show();

                                                        } else {


                                                            String productId = RemoteConfigHelper.getRemoveAdBannerTagSku();
                                                            purchaseItem(productId);

                                                            eventBundle.putString("LicenceBanaer_Click", "LicenceBanaer__purchase_sucess");
                                                            analytics.logEvent("Licence", eventBundle);
                                                        }

                                                    }

                                                });
                                            }

                                        }


                                    }
                                })
                                .withNativeAdOptions(new NativeAdOptions.Builder()
                                        .build())
                                .build().loadAd(new AdRequest.Builder().build());


                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder()
                        .build())
                .build().loadAd(new AdRequest.Builder().build());
    }
    /**
     * Used for purchased users and for remote-config combinations that onCreate does not lay out.
     * None of these view fields is null-checked, so all must already be bound.
     */
    public void hideAdViews() {

        removeAdsCross.setVisibility(View.GONE);
        removeAdsButton.setVisibility(View.GONE);
        removeAdsCross.setVisibility(View.GONE);
        adLayout.setVisibility(View.GONE);

        removeAdLayout.setVisibility(View.GONE);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below.
        setContentView(R.layout.activity_license);


        toolbar = findViewById(R.id.license_toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setTitle("Licenses");
            Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        }
        analytics = FirebaseAnalytics.getInstance(this);
        eventBundle = new Bundle();
        removeAdsCross = findViewById(R.id.remove_adscross);
        adLayout = findViewById(R.id.adView);
        removeAdLayout = findViewById(R.id.ad_removead);
        emptyText=findViewById(R.id.txt_empty);

        removeAdsButton = findViewById(R.id.remove_Ads);

        adCountPrefs = getSharedPreferences("adcount", MODE_PRIVATE);
        adCountEditor = adCountPrefs.edit();

        RelativeLayout bannerContainer = findViewById(R.id.adView);
        LinearLayout adsLableLayout = findViewById(R.id.ads_lbl);
        purchasePrefs = getSharedPreferences(
                getString(R.string.app_name), MODE_PRIVATE);



        // Not purchased, banner mode 0, cross flag 1: a collapsible banner with the cross visible.
        // Tapping the cross buys the cross SKU.
        if (!purchasePrefs.getBoolean("Purchased", false) && RemoteConfigHelper.getBannerOrNativeBanner() == 0 && RemoteConfigHelper.getHideShowRemoveCross() == 1) {

            // bannerLoadState is reset before showCollapsibleBanner, which reads it.
            AdLayoutHelper.bannerLoadState = 0;
            AdLayoutHelper.showCollapsibleBanner(this, adLayout, removeAdLayout, removeAdsCross, removeAdsButton);

            findViewById(R.id.nativeView2).setVisibility(View.GONE);
            removeAdLayout.setVisibility(View.GONE);

            removeAdsCross.setVisibility(View.VISIBLE);
            adLayout.setVisibility(View.VISIBLE);

            if (removeAdsCross != null) {
                removeAdsCross.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (AppUtils.offsetP == 1) {

                            Toast.makeText(LicenseActivity.this, "Please Contact Us", Toast.LENGTH_SHORT).show();

                        } else {


                            String productId = RemoteConfigHelper.getCrossBtnSku();
                            purchaseItem(productId);

                            eventBundle.putString("Cross_Click", "Cross_Click_Licence_purchase_sucess");
                            analytics.logEvent("Licence", eventBundle);
                        }

                    }

                });

            }

        } else if (!purchasePrefs.getBoolean("Purchased", false) && RemoteConfigHelper.getBannerOrNativeBanner() == 0 && RemoteConfigHelper.getHideShowRemoveCross() == 0) {

            // Not purchased, banner mode 0, cross flag 0: the same banner, with the cross hidden
            // and given no click handler.
            AdLayoutHelper.bannerLoadState = 0;
            AdLayoutHelper.showCollapsibleBanner(this, adLayout, removeAdLayout, removeAdsCross, removeAdsButton);

            findViewById(R.id.nativeView2).setVisibility(View.GONE);
            adLayout.setVisibility(View.VISIBLE);

            removeAdLayout.setVisibility(View.GONE);
            removeAdsCross.setVisibility(View.GONE);

        } else if (purchasePrefs.getBoolean("Purchased", false) || RemoteConfigHelper.getBannerOrNativeBanner() != 1 || RemoteConfigHelper.getHideShowRemoveCross() != 1) {

            // Reached when the user has purchased, the mode isn't 1 or the flag isn't 1. Only not
            // purchased, mode 1, flag 0 gets a native ad without the cross. For example, mode 0
            // with flag 2, or mode 1 with flag 2, falls through to hideAdViews, as does any
            // purchased user.
            if (!purchasePrefs.getBoolean("Purchased", false) && RemoteConfigHelper.getBannerOrNativeBanner() == 1 && RemoteConfigHelper.getHideShowRemoveCross() == 0) {
                removeAdsCross.setVisibility(View.GONE);

                TemplateViewsmall templete3 = findViewById(R.id.nativeView2);
                loadNativeAd(LicenseActivity.this, templete3);
                findViewById(R.id.nativeView2).setVisibility(View.VISIBLE);
                removeAdLayout.setVisibility(View.GONE);
                adLayout.setVisibility(View.VISIBLE);
            } else {

                hideAdViews();
            }
        } else {

            // Remaining case: not purchased, mode 1, flag 1. A native ad is loaded and the cross
            // is shown, with the same purchase handler as the banner case.
            removeAdLayout.setVisibility(View.GONE);
            removeAdsCross.setVisibility(View.VISIBLE);

            findViewById(R.id.nativeView2).setVisibility(View.VISIBLE);
            TemplateViewsmall templet1 = findViewById(R.id.nativeView2);
            loadNativeAd(LicenseActivity.this, templet1);
            adLayout.setVisibility(View.VISIBLE);

            if (removeAdsCross != null) {
                removeAdsCross.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (AppUtils.offsetP == 1) {

                            Toast.makeText(LicenseActivity.this, "Please Contact Us", Toast.LENGTH_SHORT).show();

                        } else {


                            String productId = RemoteConfigHelper.getCrossBtnSku();
                            purchaseItem(productId);

                            eventBundle.putString("Cross_Click", "Cross_Click_Licence_purchase_sucess");
                            analytics.logEvent("Licence", eventBundle);
                        }

                    }

                });

            }

        }


        listView = findViewById(R.id.listview);
        textView = findViewById(R.id.textView);

        // Each string becomes one row. LicenseDiscription loads a page only for titles it matches
        // exactly.
        licenses = getResources().getStringArray(R.array.array_licence);

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,   android.R.layout.simple_list_item_1,  android.R.id.text1, licenses);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            String selectedItem = adapter.getItem(position);
            // The row's text is passed as the "title" extra.
            Intent i = new Intent(LicenseActivity.this, LicenseDiscription.class);
            i.putExtra("title", selectedItem);
            startActivity(i);
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
        {
            finish();
        }
        }
        // Returns true for every item, so the event is consumed even when it isn't the home
        // button.
        return true;
    }
}
