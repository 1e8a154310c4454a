/*
 * Shows the thank-you consent text and sends the user to BottomActivity when accept is tapped. A
 * remote flag chooses between two paths. One opens BottomActivity directly and forwards the
 * incoming splash_subscription_sku. The other first loads and shows an interstitial, whose accept
 * or dismiss callback opens BottomActivity without that extra. Each path finishes this activity
 * one second after starting the next one.
 */
package com.mirevik.mods.forminecraftpe.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.mirevik.mods.forminecraftpe.ads.AdManager;
import com.mirevik.mods.forminecraftpe.ui.Model.SplashSubscriptionModel;
import com.mirevik.mods.forminecraftpe.util.AppUtils;
import com.mirevik.mods.forminecraftpe.util.RemoteConfigHelper;

import java.util.ArrayList;
import java.util.List;

public class PrivacyDialogActivity extends AppCompatActivity {
    TextView acceptButton, descriptionText, disclaimerText;
    SharedPreferences appPrefs, minecraftPrefs, adCountPrefs;
    int firstLaunch;
    SharedPreferences.Editor minecraftEditor, adCountEditor;
    /**
     * Time of the last accepted tap, in SystemClock.elapsedRealtime milliseconds. Starting at 0
     * lets the first tap through.
     */
    long lastClickTime = 0;
    List<SplashSubscriptionModel> subscriptionModels = new ArrayList<>();
    String subscriptionSku = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.mirevik.mods.forminecraftpe.R.layout.activity_privacy_dialog);
        acceptButton = findViewById(com.mirevik.mods.forminecraftpe.R.id.accept);
        descriptionText = findViewById(com.mirevik.mods.forminecraftpe.R.id.description);
        disclaimerText = findViewById(com.mirevik.mods.forminecraftpe.R.id.disclaimer);
        subscriptionSku = getIntent().getStringExtra("splash_subscription_sku");

        minecraftPrefs = getSharedPreferences("minecraft",
                Context.MODE_PRIVATE);

        minecraftEditor = minecraftPrefs.edit();
        firstLaunch = minecraftPrefs.getInt("first1", 0);

        appPrefs = getSharedPreferences(getString(com.mirevik.mods.forminecraftpe.R.string.app_name),
                Context.MODE_PRIVATE);

        adCountPrefs = getSharedPreferences("adcount", Context.MODE_PRIVATE);
        adCountEditor = adCountPrefs.edit();
        descriptionText.setText(Html.fromHtml(getResources().getString(
                com.mirevik.mods.forminecraftpe.R.string.thankyou)));
        descriptionText.setMovementMethod(LinkMovementMethod.getInstance());
        descriptionText.setLinksClickable(true);
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignores taps within 2000 ms of the last accepted one. A tap at 10000 sets the
                // mark, one at 11500 is dropped, and one at 12100 goes through and resets the
                // mark.
                if (SystemClock.elapsedRealtime() - lastClickTime < 2000)
                    return;
                lastClickTime = SystemClock.elapsedRealtime();
                if (RemoteConfigHelper.getStartIntOnPrivacy() == 1) {
                    Log.d("startint", "onClick: " + RemoteConfigHelper.getStartIntOnPrivacy());
                    showInterstitialAd();
                } else {
                    Intent intent = new Intent(PrivacyDialogActivity.this, BottomActivity.class);
                    intent.putExtra("splash_subscription_sku", subscriptionSku);
                    startActivity(intent);

                    // Finishing is posted 1000 ms later instead of done at once. The no-argument
                    // Handler uses the current thread's looper, here the main thread.
                    new Handler().postDelayed(() -> finishActivity(), 1000);
                }

            }

            private void finishActivity() {
                finish();
            }
        });

    }

    private void showInterstitialAd() {
        AdManager.loadInterstitial(this, interstitialAd -> showConsentAndOpenBottom(interstitialAd), 1);
    }

    private void showConsentAndOpenBottom(InterstitialAd interstitialAd) {

        // The callback object is also stored in the static AppUtils.listener. Both outcomes start
        // BottomActivity without the subscription SKU extra and finish this activity a second
        // later.
        AdManager.showLoadedInterstitial(interstitialAd, PrivacyDialogActivity.this, AppUtils.listener = new AppUtils.DismissCallback() {
            @Override
            public void onAccept() {
                Intent intent = new Intent(PrivacyDialogActivity.this, BottomActivity.class);
                startActivity(intent);

                new Handler().postDelayed(() -> finishAfterAccept(), 1000);
            }

            private void finishAfterAccept() {
                finish();
            }

            @Override
            public void onDismiss() {
                Intent intent = new Intent(PrivacyDialogActivity.this, BottomActivity.class);
                startActivity(intent);

                new Handler().postDelayed(() -> finishAfterDismiss(), 1000);
            }

            private void finishAfterDismiss() {
                finish();
            }
        });
    }

}
