/*
 * Shows the settings screen. Its rows open a license screen, policy and terms pages in Chrome, a
 * disclaimer dialog, an about dialog, a share sheet and the store listing. An ad area takes a form
 * chosen from a stored "Purchased" flag and two remote config values. onCreate picks one of four
 * ad layouts (collapsible banner or native ad, each with or without a remove-ads cross), or hides
 * every ad view when the flag is true or the config values match none of them. Remove-ads taps go
 * through openAppLink, whose callback launchSubscription logs an event, schedules an ad-visibility
 * recheck two seconds later and starts a CountryLookup with the SKU. One FirebaseAnalytics
 * instance and one eventBundle serve all logged events, so keys put by earlier events stay in the
 * bundle for later ones.
 */
package com.mirevik.mods.forminecraftpe.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateViewsmall;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mirevik.mods.forminecraftpe.R;
import com.mirevik.mods.forminecraftpe.ads.AdLayoutHelper;
import com.mirevik.mods.forminecraftpe.util.AppUtils;
import com.mirevik.mods.forminecraftpe.util.CountryLookup;
import com.mirevik.mods.forminecraftpe.util.RemoteConfigHelper;
import com.mirevik.mods.forminecraftpe.util.openApp;

import java.util.Objects;

public class SettingActivity extends AppCompatActivity {

    Toolbar toolbar;
    LinearLayout licenseLayout, policyLayout, agreementLayout, aboutLayout,
            shareLayout, rateLayout, disclaimerLayout;
    /**
     * prefs is the preference file named after the app name string and is where the "Purchased"
     * flag is read, both in onCreate and again in later callbacks; adCountPrefs and its editor are
     * opened on the "adcount" file in onCreate.
     */
    SharedPreferences prefs, adCountPrefs;
    SharedPreferences.Editor adCountEditor;
    RelativeLayout adViewLayout;
    ImageView removeAdsCross;
    Button removeAdsButton;
    TextView emptyText;
    /**
     * feedbackLayout is only touched in onCreate behind a null check, where a click would open the
     * rate dialog.
     */
    LinearLayout adsLabelLayout, removeAdLayout, feedbackLayout;
    /**
     * Looked up from the same adView id as adViewLayout, so both fields refer to one view.
     */
    RelativeLayout adContainer;
    FirebaseAnalytics analytics;
    /**
     * Reused for every analytics event from this screen and never cleared, so each logEvent call
     * also carries whatever keys earlier events put in it.
     */
    Bundle eventBundle;

    /**
     * Runs as the purchase callback given to openApp in openAppLink, with the SKU the purchase was
     * started for. The recheck is posted through runOnUiThread so the Handler created in
     * scheduleAdRefresh binds to the main looper. The CountryLookup is built with an empty first
     * string, the SKU and "sub".
     */
    private void launchSubscription(String skuId) {
        eventBundle.putString("Remove_Ad", "removead_cross");
        analytics.logEvent("Home", eventBundle);

        runOnUiThread(() -> scheduleAdRefresh());

        new CountryLookup(SettingActivity.this, "", skuId, "sub");
    }

    /**
     * Chosen by updateRateButton for ratings of 3 or less; the dialog is cancelled first so it is
     * not left open behind FeedBackActivity.
     */
    private void onFeedbackClicked(Dialog ratingDialog, View view) {
        ratingDialog.cancel();
        eventBundle.putString("RateUs", "feedback");
        analytics.logEvent("SettingActivity", eventBundle);
        startActivity(new Intent(SettingActivity.this, FeedBackActivity.class));
    }

    /**
     * Chosen for ratings above 3; it opens the web store listing built from this app's package
     * name without trying a market scheme first.
     */
    private void rateOnPlayStore(Dialog ratingDialog, View view) {
        ratingDialog.cancel();
        eventBundle.putString("RateUs", "goplaystore");
        analytics.logEvent("SettingActivity", eventBundle);
        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(goToMarket);
        ratingDialog.cancel();
    }

    /**
     * Reads the flag fresh on each call, so a purchase stored after onCreate hides the ads here;
     * otherwise it makes the banner area and cross visible again, with null checks guarding both
     * views.
     */
    private void refreshAdVisibility() {
        if (prefs.getBoolean("Purchased", false)) {
            hideAds();
        } else {
            if (adViewLayout != null) adViewLayout.setVisibility(View.VISIBLE);
            if (removeAdsCross != null) removeAdsCross.setVisibility(View.VISIBLE);
        }
    }

    /**
     * new Handler() uses the calling thread's looper, which is the main one because
     * launchSubscription posts this call via runOnUiThread; the refresh then runs 2000 ms later.
     */
    private void scheduleAdRefresh() {
        new Handler().postDelayed(() -> refreshAdVisibility(), 2000);
    }

    private void onRateUsClicked(View view) {
        showRateDialog();
    }

    /**
     * Called on every rating bar change and replaces the button's text and click handler each
     * time, so the rating at the moment of the tap decides the outcome: 3.0 or 2.5 stars give
     * "Feedback", while 3.5 or more give "Submit" and the store page.
     */
    private void updateRateButton(TextView rateNowView, Dialog ratingDialog, RatingBar ratingBar, float rating, boolean fromUser) {
        View.OnClickListener clickHandler;
        if (rating <= 3) {
            rateNowView.setText("Feedback");
            clickHandler = view -> onFeedbackClicked(ratingDialog, view);
        } else {
            rateNowView.setText("Submit");
            clickHandler = view -> rateOnPlayStore(ratingDialog, view);
        }
        rateNowView.setOnClickListener(clickHandler);
    }

    private Intent buildStoreIntent(String storeUri) {
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("%s?id=%s", storeUri, getPackageName())));
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        return goToMarket;
    }

    /**
     * Starts the subscription purchase for skuId through openApp and passes launchSubscription as
     * the callback that receives the SKU back.
     */
    public void openAppLink(String skuId) {
        openApp.getInstance().startSubscriptionPurchase(SettingActivity.this, skuId1 -> launchSubscription(skuId1), skuId);
    }

    /**
     * Builds a fresh dialog on each call from the aboutdialog layout, filling in the app name and
     * a version label.
     */
    public void showAboutDialog() {
        Dialog aboutDialog = new Dialog(this);
        aboutDialog.setContentView(R.layout.aboutdialog);

        TextView name = aboutDialog.findViewById(R.id.txt_name);
        TextView version = aboutDialog.findViewById(R.id.txt_code);
        TextView accept = aboutDialog.findViewById(R.id.accept);

        // The version shown is this literal rather than a value read from the package, so it
        // changes only when this line does.
        version.setText("1.0.34");
        name.setText(R.string.app_name);

        accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!SettingActivity.this.isFinishing()) {
                    //dismiss the dialog only when the activity is not about to finish
                    if (aboutDialog.isShowing()) {
                        aboutDialog.dismiss();
                    }
                }
            }
        });

        aboutDialog.show();
    }

    /**
     * Loads a native ad into the given template in two stages: the primary unit id from
     * RemoteConfigHelper.getAdNPdb, then, only if that fails, the backfill id from getAdNPdbBf.
     * Each stage logs its own load or fail event under "Native_ad". If both fail and the user has
     * not purchased, the native view and cross are hidden and removeAdLayout is shown in their
     * place.
     */
    public void loadNativeAd(Activity context, TemplateViewsmall smallviewtemplate) {
        new AdLoader.Builder(context, RemoteConfigHelper.getAdNPdb())
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(@NonNull NativeAd nativeAd) {
                        Log.d("adlog", "adloaded successfully");
                        // The same style with a null main background colour is applied in both
                        // load paths before the ad is set on the template.
                        NativeTemplateStyle styles = new NativeTemplateStyle.Builder().withMainBackgroundColor(null).build();
                        smallviewtemplate.setStyles(styles);
                        smallviewtemplate.setNativeAd(nativeAd);
                        eventBundle.putString("Native_ad", "native_load");
                        analytics.logEvent("SettingActivity", eventBundle);
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        eventBundle.putString("Native_ad", "native_fail");
                        analytics.logEvent("SettingActivity", eventBundle);

                        // Retry with the backfill ad unit
                        new AdLoader.Builder(context, RemoteConfigHelper.getAdNPdbBf())
                                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                                    @Override
                                    public void onNativeAdLoaded(@NonNull NativeAd nativeAd) {
                                        Log.d("adlog", "adloaded successfully");
                                        NativeTemplateStyle styles = new NativeTemplateStyle.Builder().withMainBackgroundColor(null).build();
                                        smallviewtemplate.setStyles(styles);
                                        smallviewtemplate.setNativeAd(nativeAd);
                                        eventBundle.putString("Native_ad", "native_bf_load");
                                        analytics.logEvent("SettingActivity", eventBundle);
                                    }
                                })
                                .withAdListener(new AdListener() {
                                    @Override
                                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                                        eventBundle.putString("Native_ad", "native_bf_fail");
                                        analytics.logEvent("SettingActivity", eventBundle);

                                        // The failure arrives asynchronously, so the purchase flag
                                        // is read again here; if it is true by then, the ad views
                                        // are left as they are.
                                        if (!prefs.getBoolean("Purchased", false)) {
                                            removeAdsCross.setVisibility(View.GONE);
                                            findViewById(R.id.nativeView2).setVisibility(View.GONE);
                                            removeAdLayout.setVisibility(View.VISIBLE);

                                            // The remove-ads button's listener is attached only on
                                            // this double-failure path, so in the native modes it
                                            // does nothing until both ad units have failed.
                                            if (removeAdsButton != null) {
                                                removeAdsButton.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        eventBundle.putString("Remove_ad", "native_removeclick");
                                                        analytics.logEvent("SettingActivity", eventBundle);
                                                        // When AppUtils.offsetP is 1 only a toast appears
                                                        // and no purchase starts; any other value starts the
                                                        // purchase for the SKU from getRemoveAdBannerTagSku.
                                                        if (AppUtils.offsetP == 1) {
                                                            Toast.makeText(SettingActivity.this, "Please Contact Us", Toast.LENGTH_SHORT).show();
                                                        } else {
                                                            String compatibleSku = RemoteConfigHelper.getRemoveAdBannerTagSku();
                                                            openAppLink(compatibleSku);
                                                        }
                                                    }
                                                });
                                            }
                                        }
                                    }
                                }).withNativeAdOptions(new NativeAdOptions.Builder()
                                        .build()).build().loadAd(new AdRequest.Builder().build());
                    }
                }).withNativeAdOptions(new NativeAdOptions.Builder()
                        .build()).build().loadAd(new AdRequest.Builder().build());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, which otherwise returns null.
        setContentView(R.layout.activity_setting);

        analytics = FirebaseAnalytics.getInstance(this);
        eventBundle = new Bundle();

        licenseLayout = findViewById(R.id.lay_licence);
        policyLayout = findViewById(R.id.lay_policy);
        agreementLayout = findViewById(R.id.lay_agreement);
        aboutLayout = findViewById(R.id.lay_about);
        shareLayout = findViewById(R.id.lay_share);
        rateLayout = findViewById(R.id.lay_rate);
        disclaimerLayout = findViewById(R.id.lay_disclaimer);
        adsLabelLayout = findViewById(R.id.ads_lbl);

        toolbar = findViewById(R.id.setting_toolbar);
        // The preference file name comes from the app name string resource, so the "Purchased"
        // flag is shared with any code using the same name.
        prefs = this.getSharedPreferences(
                getString(R.string.app_name), Context.MODE_PRIVATE);
        adViewLayout = findViewById(R.id.adView);
        removeAdsCross = findViewById(R.id.remove_adscross);
        adViewLayout = findViewById(R.id.adView);
        removeAdLayout = findViewById(R.id.ad_removead);
        emptyText = findViewById(R.id.txt_empty);
        removeAdsButton = findViewById(R.id.remove_Ads);

        eventBundle.putString("SettingActivity", "settingoncreate");
        analytics.logEvent("settingoncreate", eventBundle);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setTitle("Settings");
            Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        }
        adCountPrefs = this.getSharedPreferences("adcount", Context.MODE_PRIVATE);
        adCountEditor = adCountPrefs.edit();
        adContainer = findViewById(R.id.adView);

        // The four branches form a table on (purchased, bannerOrNativeBanner,
        // hideShowRemoveCross): (false, 0, 1) banner with cross, (false, 0, 0) banner without
        // cross, (false, 1, 1) native with cross, (false, 1, 0) native without cross. Anything
        // else, such as a purchase or a config value of 2, falls through to hideAds.
        if (!prefs.getBoolean("Purchased", false) && RemoteConfigHelper.getBannerOrNativeBanner() == 0 && RemoteConfigHelper.getHideShowRemoveCross() == 1) {
            // The helper's static load state is reset to 0 before each banner request from this
            // screen, and the helper receives the ad container and both remove-ads controls.
            AdLayoutHelper.bannerLoadState = 0;
            AdLayoutHelper.showCollapsibleBanner(SettingActivity.this, adViewLayout, removeAdLayout, removeAdsCross, removeAdsButton);
            // Banner modes hide the native template view and the remove-ad layout, leaving only
            // the banner container and, in this branch, the cross visible.
            findViewById(R.id.nativeView2).setVisibility(View.GONE);
            removeAdLayout.setVisibility(View.GONE);
            removeAdsCross.setVisibility(View.VISIBLE);
            adViewLayout.setVisibility(View.VISIBLE);
            if (removeAdsCross != null) {
                // The cross starts a purchase with the SKU from getCrossBtnSku, unless
                // AppUtils.offsetP is 1, in which case only a toast is shown.
                removeAdsCross.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (AppUtils.offsetP == 1) {
                            Toast.makeText(SettingActivity.this, "Please Contact Us", Toast.LENGTH_SHORT).show();
                        } else {
                            String compatibleSku = RemoteConfigHelper.getCrossBtnSku();
                            openAppLink(compatibleSku);
                        }
                    }
                });
            }
        } else if (!prefs.getBoolean("Purchased", false) && RemoteConfigHelper.getBannerOrNativeBanner() == 0 && RemoteConfigHelper.getHideShowRemoveCross() == 0) {
            AdLayoutHelper.bannerLoadState = 0;
            AdLayoutHelper.showCollapsibleBanner(SettingActivity.this, adViewLayout, removeAdLayout, removeAdsCross, removeAdsButton);
            findViewById(R.id.nativeView2).setVisibility(View.GONE);
            adViewLayout.setVisibility(View.VISIBLE);
            removeAdLayout.setVisibility(View.GONE);
            removeAdsCross.setVisibility(View.GONE);
        } else if (!prefs.getBoolean("Purchased", false) && RemoteConfigHelper.getBannerOrNativeBanner() == 1 && RemoteConfigHelper.getHideShowRemoveCross() == 1) {
            // In native modes removeAdLayout starts hidden; loadNativeAd shows it only after both
            // the primary and backfill ad units fail.
            removeAdLayout.setVisibility(View.GONE);
            removeAdsCross.setVisibility(View.VISIBLE);
            findViewById(R.id.nativeView2).setVisibility(View.VISIBLE);
            loadNativeAd(SettingActivity.this, findViewById(R.id.nativeView2));
            adViewLayout.setVisibility(View.VISIBLE);
            if (removeAdsCross != null) {
                removeAdsCross.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (AppUtils.offsetP == 1) {
                            Toast.makeText(SettingActivity.this, "Please Contact Us", Toast.LENGTH_SHORT).show();
                        } else {
                            String compatibleSku = RemoteConfigHelper.getCrossBtnSku();
                            openAppLink(compatibleSku);
                        }
                    }
                });
            }
        } else if (!prefs.getBoolean("Purchased", false) && RemoteConfigHelper.getBannerOrNativeBanner() == 1 && RemoteConfigHelper.getHideShowRemoveCross() == 0) {
            removeAdsCross.setVisibility(View.GONE);
            loadNativeAd(SettingActivity.this, findViewById(R.id.nativeView2));
            findViewById(R.id.nativeView2).setVisibility(View.VISIBLE);
            removeAdLayout.setVisibility(View.GONE);
            adViewLayout.setVisibility(View.VISIBLE);

        } else {
            // Reached both when the user has purchased and when the remote config values match no
            // ad mode; hideAds hides the banner area and all remove-ads controls.
            hideAds();
        }

        licenseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingActivity.this, LicenseActivity.class);
                startActivity(intent);
            }
        });

        // Opens the remote-config policy URL only in the Chrome package, so no other browser is
        // offered; when Chrome is missing the caught exception leaves the tap with no visible
        // result.
        policyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(RemoteConfigHelper.getPrivacyPolicy()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setPackage("com.android.chrome");
                    startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    // Chrome browser is not installed
                    ex.printStackTrace();
                }
            }
        });

        // Same pattern as the policy row, using the terms-of-use URL from remote config.
        agreementLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(RemoteConfigHelper.getTermsUseLink()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setPackage("com.android.chrome");
                    startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    // Chrome browser is not installed
                    ex.printStackTrace();
                }
            }
        });

        disclaimerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eventBundle.putString("Button_click", "disclaimerclick");
                analytics.logEvent("SettingActivity", eventBundle);
                // requestWindowFeature must come before setContentView, as Android rejects window
                // features requested after content is set; the window is then sized to fill the
                // screen.
                final Dialog disclaimerDialog = new Dialog(SettingActivity.this, R.style.MyDialog);
                disclaimerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                disclaimerDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, // Width
                        WindowManager.LayoutParams.MATCH_PARENT); // Height
                disclaimerDialog.setContentView(R.layout.desclaimerdialog);
                TextView txtDisclaimer = disclaimerDialog.findViewById(R.id.txt_disclaimer);
                TextView okBtn = disclaimerDialog.findViewById(R.id.ok);

                // The disclaimer string resource is parsed as HTML, and LinkMovementMethod makes
                // any links in it respond to taps inside the text view.
                txtDisclaimer.setText(Html.fromHtml(getString(R.string.disclaimer)));
                txtDisclaimer.setMovementMethod(LinkMovementMethod.getInstance());

                okBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!SettingActivity.this.isFinishing()) {
                            //dismiss the dialog only when the activity is not about to finish
                            if (disclaimerDialog.isShowing()) {
                                disclaimerDialog.dismiss();
                            }
                        }
                    }
                });
                disclaimerDialog.show();
            }
        });

        aboutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eventBundle.putString("Button_click", "aboutclick");
                analytics.logEvent("SettingActivity", eventBundle);
                showAboutDialog();
            }
        });

        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eventBundle.putString("Button_click", "shareclick");
                analytics.logEvent("SettingActivity", eventBundle);
                // Sends a fixed plain-text message containing the listing link for this package
                // through ACTION_SEND, started directly rather than through a chooser.
                Intent sharingIntent = new Intent();
                sharingIntent.setAction(Intent.ACTION_SEND);
                sharingIntent.putExtra(Intent.EXTRA_TEXT, "Hey check out my app at: https://play.google.com/store/apps/details?id=com.mirevik.mods.forminecraftpe");
                sharingIntent.setType("text/plain");
                startActivity(sharingIntent);
            }
        });

        rateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                eventBundle.putString("Button_click", "rateclick");
                analytics.logEvent("SettingActivity", eventBundle);
                // Tries the market scheme first; if no installed app handles it, the
                // ActivityNotFoundException falls back to the https store URL with the same id
                // query.
                try {
                    Intent goToMarket = buildStoreIntent("market://details");
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    Intent goToMarket = buildStoreIntent("https://play.google.com/store/apps/details");
                    startActivity(goToMarket);
                }
            }
        });
        // When present, this row opens the rate dialog, whose button leads to feedback or the
        // store depending on the stars chosen.
        if (feedbackLayout != null) {
            feedbackLayout.setOnClickListener(view -> onRateUsClicked(view));
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar's up button has an action, finishing this screen; true is returned for
        // every item, so the superclass handler is never reached.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Dereferences all four views without null checks, so the layout must contain each of these
     * ids; called from the onCreate fallback and from refreshAdVisibility when the purchase flag
     * is set.
     */
    public void hideAds() {
        removeAdsButton.setVisibility(View.GONE);
        removeAdsCross.setVisibility(View.GONE);
        adViewLayout.setVisibility(View.GONE);
        removeAdLayout.setVisibility(View.GONE);
    }

    /**
     * Builds a new rate dialog on each call; both the close icon and the "Cancel" label cancel it.
     * rate_now gets a click handler from this code only through the rating bar callback, so the
     * handler it ends up with follows the last rating set.
     */
    public void showRateDialog() {
        Dialog ratingDialog = new Dialog(this);
        ratingDialog.setCancelable(true);
        ratingDialog.setContentView(R.layout.rate);
        ImageView close = ratingDialog.findViewById(R.id.close);
        TextView rateNow = ratingDialog.findViewById(R.id.rate_now);
        TextView maybeLater = ratingDialog.findViewById(R.id.maybe_later);
        maybeLater.setText("Cancel");
        RatingBar ratingBar = ratingDialog.findViewById(R.id.ratingBar);
        // Logged each time the dialog is opened, before any rating is chosen.
        eventBundle.putString("RateUs", "rateus");
        analytics.logEvent("SettingActivity", eventBundle);

        close.setOnClickListener(view -> ratingDialog.cancel());
        maybeLater.setOnClickListener(view -> ratingDialog.cancel());

        ratingBar.setOnRatingBarChangeListener((ratingBar1, rating, b) -> updateRateButton(rateNow, ratingDialog, ratingBar1, rating, b));
        ratingDialog.show();
    }
}
