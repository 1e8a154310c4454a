/*
 * Shows a text page chosen by the title extra, with a native ad unless a purchase flag is set. The
 * title picks built-in privacy or help text, or the agreement page, which keeps the layout's text.
 * Any other title shows the text extra under that title rendered as HTML. The toolbar's home
 * button closes the page.
 */
package com.mirevik.mods.forminecraftpe.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.mirevik.mods.forminecraftpe.ads.NativeAdLoader;

import java.util.Objects;

public class PrivacyActivity extends AppCompatActivity {
    String pageTitle;
    String pageText;
    String pageName;
    Toolbar toolbar;
    TextView descriptionText;
    SharedPreferences adCountPrefs;
    SharedPreferences.Editor adCountEditor;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.mirevik.mods.forminecraftpe.R.layout.activity_privacy);

        toolbar = findViewById(com.mirevik.mods.forminecraftpe.R.id.privacy_toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();
            Objects.requireNonNull(actionBar);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        pageTitle = getIntent().getStringExtra("title");
        pageName = getIntent().getStringExtra("name");
        pageText = getIntent().getStringExtra("text");

        adCountPrefs = getSharedPreferences("adcount", Context.MODE_PRIVATE);
        adCountEditor = adCountPrefs.edit();


        SharedPreferences pref = getSharedPreferences(getString(com.mirevik.mods.forminecraftpe.R.string.app_name),
                Context.MODE_PRIVATE);

        Log.d("PrivacyActivity101", "onCreate: " + pref.getBoolean("Purchased", false));

        // Reads the Purchased flag from the preferences file named after the app. True hides the
        // ad container; false loads a native ad into nativeView2.
        if (pref.getBoolean("Purchased", false)) {
            Log.d("PrivacyActivity101", "onCreate: 1");
            findViewById(com.mirevik.mods.forminecraftpe.R.id.adView).setVisibility(View.GONE);
        } else {
            NativeAdLoader adLoader = new NativeAdLoader();
            adLoader.loadNativeAd(this, findViewById(com.mirevik.mods.forminecraftpe.R.id.nativeView2));
            Log.d("PrivacyActivity101", "onCreate: 2");
        }

        descriptionText = findViewById(com.mirevik.mods.forminecraftpe.R.id.txt_discription);

        // pageTitle must be present: a missing title extra leaves it null, and equals throws here.
        // The comparisons are exact and case-sensitive, so Privacy falls through to the last
        // branch.
        if (pageTitle.equals("privacy")) {
            descriptionText.setText(getResources().getString(com.mirevik.mods.forminecraftpe.R.string.privacy));

            getSupportActionBar().setTitle("Privacy Policy");
        } else if (pageTitle.equals("help")) {
            getSupportActionBar().setTitle("Help");
            descriptionText.setText(Html.fromHtml(
                    getString(com.mirevik.mods.forminecraftpe.R.string.help_disc)));

        } else if (pageTitle.equals("agreement")) {
            // No description text is set for this page, so whatever the layout holds stays
            // visible.
            getSupportActionBar().setTitle("Agreement");


        } else {
            descriptionText.setText(pageText);
            getSupportActionBar().setTitle(Html.fromHtml(pageTitle));

        }


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the page, and the event is still passed to super for default handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

}
