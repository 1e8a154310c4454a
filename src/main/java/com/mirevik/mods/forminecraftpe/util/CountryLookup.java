/*
 * Reports a purchase to the server together with the device's country. The constructor logs an
 * analytics event and starts an AsyncTask. onPreExecute runs on the calling thread and turns the
 * network country ISO code into a country name using the countries.json asset. doInBackground
 * queues one POST with the device ID, country, coin, sku and type, and the response or error is
 * only logged. The task returns at once, and Volley completes the request on its own threads.
 */
package com.mirevik.mods.forminecraftpe.util;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class CountryLookup {
    TelephonyManager telephonyManager;
    Activity activity;

    public CountryLookup(Activity activity, String coin, String sku, String type) {
        this.activity = activity;
        telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // Logs the event "SubCatActivity" with a single "onCreate" parameter each time a lookup is
        // created.
        FirebaseAnalytics mfirebaseAnalytics = FirebaseAnalytics.getInstance(this.activity);
        Bundle params = new Bundle();
        params.putString("onCreate", "onCreate");
        mfirebaseAnalytics.logEvent("SubCatActivity", params);
        new CountryTask(coin, sku, type).execute();
    }
    /**
     * Loads the whole countries.json asset as UTF-8 text, or returns null on an IOException. It
     * sizes the buffer from available() and fills it with a single read, so it relies on the asset
     * stream reporting its full length.
     */
    public String readCountriesJson(){
        String json = null;
        try {
            InputStream is = activity.getAssets().open("countries.json");

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");


        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;

    }
    /**
     * Carries the purchase fields into the request. Its country field is filled in onPreExecute,
     * which runs before doInBackground.
     */
    private class CountryTask extends AsyncTask<String, Void, String> {
        String coin;
        String sku,type;
        /**
         * Stays empty, and is sent as an empty string, when no country entry matches the network
         * code.
         */
        String country = "";

        CountryTask(String coin, String sku, String type){
            this.coin = coin;
            this.sku = sku;
            this.type=type;
        }



        @Override
        protected String doInBackground(String... params) {

            RequestQueue mRequest = Volley.newRequestQueue(activity);
            Log.d("apisssssss", "doInBackground: "+  RemoteConfigHelper.getUsrPur()+"  "+RemoteConfigHelper.getApiLink());
            // Method code 1 is Volley's POST. The URL joins the API base and the purchase path
            // from RemoteConfigHelper.
            StringRequest stringRequest = new StringRequest(1, RemoteConfigHelper.getApiLink() + RemoteConfigHelper.getUsrPur()+"?v=1.0.34",
                    new com.android.volley.Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            Log.v("error101server", "response " + response);

                        }

                    }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.v("error101server", "" + error);
                }
            }) {

                @Override
                protected Map<String, String> getParams() {
                    // Builds the form fields d_ID, country, coin, sku and type. The getter runs
                    // when Volley sends the request, after onPreExecute has set country.
                    Map<String, String> MyData = new HashMap<String, String>();
                    String androidID;
                    androidID = Settings.Secure.getString(activity.getContentResolver(),
                            Settings.Secure.ANDROID_ID);
                    Log.v("test1012", androidID);
                    MyData.put("d_ID", androidID);
                    MyData.put("country", country);
                    MyData.put("coin", coin);
                    MyData.put("sku", sku);
                    MyData.put("type", type);

                    return MyData;
                }
            };

            mRequest.add(stringRequest);

            // The returned value carries no data; the request's outcome appears only in the log.
            return "";
        }

        /**
         * Matches the network country code against each entry's lower-cased "alpha-2" field and
         * stops at the first match. For example, a network code "de" picks the entry whose alpha-2
         * is "DE" and stores its name. With no network code, nothing matches.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            String countryCodeValue = telephonyManager.getNetworkCountryIso();
            String json = readCountriesJson();

            try {
                JSONArray array=new JSONArray(json);
                String countryName = "";
                for (int i = 0; i < array.length(); i++) {
                    if (new JSONArray(json).getJSONObject(i).getString("alpha-2").toLowerCase().equals(countryCodeValue)){
                        countryName = new JSONArray(json).getJSONObject(i).getString("name");
                        country = countryName;
                        break;
                    }


                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


    }
}
