/*
 * Puts a loading message into a TextView. On a background AsyncTask it keeps the English text when
 * the default language is "en", and otherwise asks HtmlFetcher to translate it between two markup
 * markers. onPostExecute then sets the text on the main thread.
 */
package com.mirevik.mods.forminecraftpe.util;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.TextView;

import java.util.Locale;

public class LoadingTextUpdater {
    public void loadLocalizedText(TextView textView) {
        this.textView = textView;
        // AsyncTask.execute must be called from the main thread and uses the default serial
        // executor. Overlapping calls run one after another, and each one writes into whichever
        // view the field holds when it finishes.
        new LoadTask().execute(new Void[0]);
    }

    TextView textView;

    private final class LoadTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... unused) {
            String returnMessage;

            if (!Locale.getDefault().getLanguage().equals("en")) {
                HtmlFetcher fetcher = new HtmlFetcher();
                String sourceText = "Loading, Please wait..";
                String translated = fetcher.translate("en", (Locale.getDefault().getLanguage()), sourceText, "class=\"t0\">", "class=\"o1\">");
                // Drops the last six characters of the fetched text; a 30-character result keeps
                // 24. A result shorter than six characters makes substring throw on the background
                // thread.
                returnMessage = translated.substring(0, translated.length() - 6);
                Log.d("abc", returnMessage + "");
                Log.d("abc", translated + "");
            } else {
                returnMessage = "Loading, Please wait..";
            }
            return returnMessage;
        }

        @Override
        protected void onPostExecute(String returnMessage) {
            super.onPostExecute(returnMessage);
            textView.setText(returnMessage);
        }
    }
}
