package com.mirevik.mods.forminecraftpe.Game.Activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.mirevik.mods.forminecraftpe.R;

/**
 * Plays a web game: loads the "url" extra in a WebView, with the "name" extra as the title.
 * ItemAdapter and MainAdapter start it.
 */
public class webview extends AppCompatActivity {
    /**
     * Back is not routed to the WebView, so Back leaves the game rather than stepping back a page.
     */
    WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        setTitle(getIntent().getStringExtra("name"));
        webView = findViewById(R.id.webview);
        // The games are HTML pages that need JavaScript; pages they link to stay in this view.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        // Whatever starts this screen must put the "url" extra. The title comes only from "name".
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
