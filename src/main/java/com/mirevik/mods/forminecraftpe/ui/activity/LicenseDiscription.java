/*
 * Displays, in a WebView, the page chosen by the "title" extra that LicenseActivity puts on its
 * intent, and sets the toolbar title to match. Five exact title strings are recognised.
 * "agreement" shows "User Agreement" as its toolbar title, and any other title loads nothing and
 * sets no title here.
 */
package com.mirevik.mods.forminecraftpe.ui.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.mirevik.mods.forminecraftpe.R;

import java.util.Objects;

public class LicenseDiscription extends AppCompatActivity {
    String title;
    WebView webView;
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_license_discription);


        webView = findViewById(R.id.webview_licence);
        webView.setWebChromeClient(null);
        toolbar = findViewById(R.id.license_toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        }

        // The extra must be present: a missing one leaves title null, and the first equals call
        // then throws.
        title = getIntent().getStringExtra("title");
        if (title.equals("Android Support")) {
            webView.loadUrl("https://github.com/googlesamples");
            getSupportActionBar().setTitle("Android Support");
        } else if (title.equals("Glide")) {

            webView.loadUrl("https://github.com/bumptech/glide");
            getSupportActionBar().setTitle("Glide");

        } else if (title.equals("Firebase")) {

            webView.loadUrl("https://github.com/firebase/");
            getSupportActionBar().setTitle("Firebase");
        } else if (title.equals("Material Design")) {
            webView.loadUrl("https://github.com/material-components/material-components-android-examples");
            getSupportActionBar().setTitle("Material Design");
        } else if (title.equals("agreement")) {
            webView.loadUrl("https://publisher.example/terms-of-service.html");
            getSupportActionBar().setTitle("User Agreement");
        }


        // Links followed inside a page are loaded in this same WebView rather than handed to
        // another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return false;
            }
        });

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            {
                finish();
            }
        }

        // Returns true for any menu item, so every event is consumed.
        return  true;
    }


}
