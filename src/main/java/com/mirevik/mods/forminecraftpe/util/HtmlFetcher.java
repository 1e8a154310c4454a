package com.mirevik.mods.forminecraftpe.util;

import android.util.Log;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Fetches the translation page for a text and cuts the translated part out of it. Blocking: call
 * it off the main thread.
 */
public class HtmlFetcher {

    /**
     * Returns what stands between startMarker and the tag holding endMarker, e.g. "TEXT</div>" for
     * {@code <div class="t0">TEXT</div><div class="o1">}. When the page can't be had, returns the
     * text untranslated in the same shape, so callers that drop the closing tag still get the text.
     */
    public String translate(String from, String to, String text, String startMarker, String endMarker) {
        try {
            String base = FirebaseRemoteConfig.getInstance().getString("translate_url");
            // Only the text is encoded; from and to go in as given, so they must already be
            // URL-safe codes.
            URL url = new URL(base + "?sl=" + from + "&tl=" + to + "&q=" + URLEncoder.encode(text, "UTF-8"));
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            // An error status makes getInputStream throw, and the catch returns the untranslated
            // text.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            connection.disconnect();
            String page = out.toString("UTF-8");

            int start = page.indexOf(startMarker);
            // The end search starts at the start marker, so an earlier endMarker is skipped.
            // Without a start marker the check below returns the fallback anyway.
            int end = page.indexOf(endMarker, Math.max(start, 0));
            if (start < 0 || end < 0) {
                return text + "</div>";
            }
            start += startMarker.length();
            // If no '<' lies between the start marker and endMarker, substring throws and the
            // catch returns the fallback.
            return page.substring(start, page.lastIndexOf('<', end));
        } catch (Exception e) {
            Log.d("HtmlFetcher", "translate: " + e);
            return text + "</div>";
        }
    }
}
