/*
 * Collects a title and description and hands them to an email send intent addressed to the
 * remotely configured feedback address. When launched with a "from_purchase" extra of "1" or "2",
 * it prefills both fields with a pending-purchase report that includes the device's ANDROID_ID,
 * and for "2" also the "coin" and "err" extras. For non-purchasers, while AppUtils.offsetP is 0,
 * back opens an ads-free upsell dialog whose upgrade button starts a subscription purchase. That
 * purchase's callback may then grant coins once the "Purchased" preference is set.
 */
package com.mirevik.mods.forminecraftpe.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.Editable;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputEditText;
import com.mirevik.mods.forminecraftpe.R;
import com.mirevik.mods.forminecraftpe.util.AppUtils;
import com.mirevik.mods.forminecraftpe.util.CoinHelper;
import com.mirevik.mods.forminecraftpe.util.CountryLookup;
import com.mirevik.mods.forminecraftpe.util.RemoteConfigHelper;
import com.mirevik.mods.forminecraftpe.util.openApp;

import java.util.Objects;

public class FeedBackActivity extends AppCompatActivity {


    TextInputEditText description, title;
    ImageView backArrow;
    TextView sendBtnn;
    SharedPreferences prefs;
    Dialog adDialog;
    @Override
    public void onBackPressed() {
        // Non-purchasers with offsetP 0 get the upsell dialog and the activity stays open;
        // everyone else leaves normally. prefs is assigned in onCreate, before this can run.
        if(!prefs.getBoolean("Purchased", false) && AppUtils.offsetP == 0)
        {
            showAdsFreeDialog();
        }else {
            super.onBackPressed();

        }
    }


    String adsFreePurchaseSku = "";
    /**
     * elapsedRealtime of the last accepted back-arrow click, for a 2000 ms debounce.
     */
    long mLastClickTime = 0;

    /**
     * Purchase-completion callback: checks the result on the UI thread and starts a CountryLookup
     * with the SKU and type "sub".
     */
    private void showSubscriptionMessage( String skuId) {

        runOnUiThread(() -> showPurchaseResult());


        new CountryLookup(FeedBackActivity.this, "", skuId, "sub");
    }
    /**
     * Dismisses the upsell dialog before the purchase flow opens, then buys the remotely
     * configured ads-free SKU.
     */
    private void onUpgradeClicked(Dialog dialog, View v) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        openPurchaseLink(RemoteConfigHelper.getAdsFreePurchase());
    }

    private void showPurchaseResult(){



        // Coins are granted only when the purchase is recorded and the remote coin flag is 1; the
        // amount is parsed from a config string and added with type 2.
        if(prefs.getBoolean("Purchased", false))
        {
            if(RemoteConfigHelper.getCrossRemoveAdCoinHideShow() == 1)
            {
                CoinHelper.addCoins(FeedBackActivity.this,
                        Integer.parseInt(RemoteConfigHelper.getCrossRemoveAdCoins()), 2, new CoinHelper.CoinAddListener() {
                            @Override
                            public void onCoinsAdded(String previousCoins) {

                            }
                        });
            }
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);

        description = findViewById(R.id.description);
        title = findViewById(R.id.title);
        sendBtnn = findViewById(R.id.send);
        backArrow = findViewById(R.id.back);
        adDialog = new Dialog(this);
        adDialog.requestWindowFeature( Window.FEATURE_NO_TITLE);
        adDialog.setContentView(R.layout.ads_free_dialog);
        adDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,  WindowManager.LayoutParams.MATCH_PARENT);
        adDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        adDialog.setCancelable(false);

        String fromPurchase = getIntent().getStringExtra("from_purchase");
        String err = getIntent().getStringExtra("err");
        // "1" prefills a lifetime-subscription report; "2" prefills a coin report using the "coin"
        // and "err" extras; any other value leaves the fields empty.
        if (fromPurchase != null && fromPurchase.equals("1")) {
            title.setText("Purchased lifetime subscription but pending due to server issue");
            description.setText("Purchased lifetime subscription but not got premium version. take the necessary action \n my device id: " + Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        } else if (fromPurchase != null && fromPurchase.equals("2")) {
            title.setText("Purchased coins but pending due to server issue");
            description.setText(getIntent().getStringExtra("coin") + " coins not added in my account. take the necessary action \n my device id: " + Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID) + " Error " + err);
        }

        // Assigned before the early return below, so onBackPressed can read it even when offsetP
        // is 1.
        prefs = getSharedPreferences(getString(R.string.app_name), MODE_PRIVATE);
        adsFreePurchaseSku = RemoteConfigHelper.getAdsFreePurchase();
        // With offsetP 1 a toast is shown and no click listeners are set, so the back arrow and
        // send button do nothing.
        if(AppUtils.offsetP ==1)
        {
            Toast.makeText(FeedBackActivity.this, "Please Contact Us", Toast.LENGTH_SHORT).show();
            return;
        }

        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("FeedBackActivity", "onClick: rate");


                if ((SystemClock.elapsedRealtime() - mLastClickTime) < 2000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                finish();
            }
        });

        sendBtnn.setOnClickListener(v -> {
            Editable titleText = title.getText();
            // Throws NullPointerException when the field returns no Editable.
            Objects.requireNonNull(titleText);
            String titleString = titleText.toString();
            Editable descriptionText = description.getText();
            Objects.requireNonNull(descriptionText);
            String descriptionString = descriptionText.toString();
            // The title is validated first, so only one field error appears per tap.
            if (titleString.isEmpty()) {
                title.setError("Enter Title");
            } else if (descriptionString.isEmpty()) {
                description.setError("Enter Description");
            } else {
                Intent email = new Intent(Intent.ACTION_SEND);
                // EXTRA_EMAIL takes an array of recipients, here the single configured feedback
                // address.
                email.putExtra(Intent.EXTRA_EMAIL, new String[]{RemoteConfigHelper.getMailFeedback()});
                email.putExtra(Intent.EXTRA_SUBJECT, titleString);
                email.putExtra(Intent.EXTRA_TEXT, descriptionString);
                email.setType("text/html");
                // Restricts the send intent to the package com.google.android.gm.
                email.setPackage("com.google.android.gm");
                startActivity(Intent.createChooser(email, "Send mail"));
                // The activity finishes and the success toast appears right after the chooser
                // starts, whether or not a mail is actually sent.
                finish();
                Toast.makeText(this, "Submit Successfuly", Toast.LENGTH_SHORT).show();
            }
        });
    }



    public void openPurchaseLink(String sku) {
        openApp.getInstance().startSubscriptionPurchase(FeedBackActivity.this, this::showSubscriptionMessage, sku);

    }
    /**
     * Builds a fresh full-screen, transparent, non-cancelable dialog on each call, so only its
     * back, cross or upgrade buttons close it.
     */
    public void showAdsFreeDialog() {

        final Dialog dialog = new Dialog(this);
        // The no-title feature has to be requested before setContentView adds content to the
        // window.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.ads_free_dialog);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCancelable(false);

        Button ads_free = dialog.findViewById(R.id.ads_free);
        Button back = dialog.findViewById(R.id.back);
        ImageView cross = dialog.findViewById(R.id.close_upgrade);
        back.setOnClickListener(v -> {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }

        });
        cross.setOnClickListener(v -> {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }


        });


        ads_free.setOnClickListener(v -> {
            onUpgradeClicked(dialog, v);
        });
        dialog.show();
    }

}
