/*
 * Fills a native-ad template view by trying a primary ad unit and, only if that request fails, a
 * backfill unit. Each of the three loading methods builds an AdLoader whose success listener
 * styles the template and hands it the ad. Its failure listener builds and fires a second loader
 * for the backfill id. A failure there is only logged, so the view keeps whatever it showed
 * before. The methods differ only in where the ids come from and which template class they fill.
 * Each call makes at most two requests, one after the other and never at once.
 */
package com.mirevik.mods.forminecraftpe.ads;

import android.app.Activity;
import android.util.Log;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.ads.nativetemplates.TemplateView1;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mirevik.mods.forminecraftpe.util.RemoteConfigHelper;

import java.util.HashMap;

public class NativeAdLoader {

    public static FirebaseAnalytics analytics;
    /**
     * Read once when the loader is constructed; loadNativeAd asks RemoteConfigHelper for the id
     * again on each call rather than using this value.
     */
    String adUnitId = RemoteConfigHelper.getAdNPdb();
    public static HashMap<Integer,Boolean> adLoadedMap = new HashMap <>();
    /**
     * Uses getAdNPdb first and getAdNPdbBf only if that fails. Nothing is returned, because the
     * result appears only in templateView once a listener runs.
     */
    public void loadNativeAd(Activity activity, TemplateView templateView) {

        // Replaces the shared static instance on each call.
        analytics = FirebaseAnalytics.getInstance (activity);


       AdLoader adLoader = new AdLoader.Builder (activity, RemoteConfigHelper.getAdNPdb ()).forNativeAd (new NativeAd.OnNativeAdLoadedListener () {
            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
                Log.d ("adlog", "adloaded successfully");

                // The same style, with null given as the main background color, is built in all
                // six success listeners before the ad is set on the view.
                NativeTemplateStyle styles = new NativeTemplateStyle.Builder().withMainBackgroundColor(null).build();
                templateView.setStyles (styles);
                templateView.setNativeAd (nativeAd);

            }
        }).withAdListener (new com.google.android.gms.ads.AdListener () {
            // Runs only when the primary request fails. The backfill loader is built inside this
            // listener, so it is never requested after a primary success.
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // fall back to the backfill ad unit
                AdLoader adLoaderBf = new AdLoader.Builder (activity, RemoteConfigHelper.getAdNPdbBf ()).forNativeAd (new NativeAd.OnNativeAdLoadedListener () {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        Log.d ("adlog", "adloaded successfully");

                        NativeTemplateStyle styles = new NativeTemplateStyle.Builder().withMainBackgroundColor(null).build();
                        templateView.setStyles (styles);
                        templateView.setNativeAd (nativeAd);

                    }
                }).withAdListener (new com.google.android.gms.ads.AdListener () {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // The second failure ends the chain: nothing is retried and templateView
                        // is not touched.
                        Log.d ("adlog", "error" + loadAdError);
                    }
                }).withNativeAdOptions (new NativeAdOptions.Builder ().build ()).build ();
                adLoaderBf.loadAd (new AdRequest.Builder ().build ());
            }
        }).withNativeAdOptions (new NativeAdOptions.Builder ().build ()).build ();

        // The ad loads asynchronously, so this method returns before either listener fires and
        // before any ad reaches the view.
        adLoader.loadAd (new AdRequest.Builder ().build ());
    }




    /**
     * Same two-step chain as loadNativeAd, but with ids given by the caller. For example, if
     * adNPdb fails and adNPdbBf loads, templateView shows the backfill ad; if both fail, only a
     * log line is written.
     */
    public void loadNativeAdWithFallback(Activity activity, TemplateView templateView ,String adNPdb,String adNPdbBf) {

        AdLoader adLoader = new AdLoader.Builder (activity, adNPdb).forNativeAd (new NativeAd.OnNativeAdLoadedListener () {
            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
                Log.d ("adlog", "adloaded successfully");

                NativeTemplateStyle styles = new NativeTemplateStyle.Builder().withMainBackgroundColor(null).build();
                templateView.setStyles (styles);

                templateView.setNativeAd (nativeAd);

            }
        }).withAdListener (new com.google.android.gms.ads.AdListener () {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // fall back to the backfill ad unit
                AdLoader adLoaderBf = new AdLoader.Builder (activity, adNPdbBf).forNativeAd (new NativeAd.OnNativeAdLoadedListener () {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        Log.d ("adlog", "adloaded successfully");

                        NativeTemplateStyle styles = new NativeTemplateStyle.Builder().withMainBackgroundColor(null).build();
                        templateView.setStyles (styles);

                        templateView.setNativeAd (nativeAd);

                    }
                }).withAdListener (new com.google.android.gms.ads.AdListener () {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.d ("adlog", "error" + loadAdError);
                    }
                }).withNativeAdOptions (new NativeAdOptions.Builder ().build ()).build ();
                adLoaderBf.loadAd (new AdRequest.Builder ().build ());
            }
        }).withNativeAdOptions (new NativeAdOptions.Builder ().build ()).build ();

        // Each attempt builds its own AdRequest and NativeAdOptions with default settings.
        adLoader.loadAd (new AdRequest.Builder ().build ());
    }

/**
 * Same fallback chain as loadNativeAdWithFallback, but it fills a TemplateView1. A change to the
 * fallback steps in one of these methods has to be made in the other as well.
 */
public void loadSecondaryNativeAd(Activity activity, TemplateView1 templateView ,String adNPdb,String adNPdbBf) {

        AdLoader adLoader = new AdLoader.Builder (activity, adNPdb).forNativeAd (new NativeAd.OnNativeAdLoadedListener () {
            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
                Log.d ("adlog", "adloaded successfully");

                NativeTemplateStyle styles = new NativeTemplateStyle.Builder().withMainBackgroundColor(null).build();
                templateView.setStyles (styles);

                templateView.setNativeAd (nativeAd);

            }
        }).withAdListener (new com.google.android.gms.ads.AdListener () {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // fall back to the backfill ad unit
                AdLoader adLoaderBf = new AdLoader.Builder (activity, adNPdbBf).forNativeAd (new NativeAd.OnNativeAdLoadedListener () {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        Log.d ("adlog", "adloaded successfully");

                        NativeTemplateStyle styles = new NativeTemplateStyle.Builder().withMainBackgroundColor(null).build();
                        templateView.setStyles (styles);

                        templateView.setNativeAd (nativeAd);

                    }
                }).withAdListener (new com.google.android.gms.ads.AdListener () {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.d ("adlog", "error" + loadAdError);
                    }
                }).withNativeAdOptions (new NativeAdOptions.Builder ().build ()).build ();
                adLoaderBf.loadAd (new AdRequest.Builder ().build ());
            }
        }).withNativeAdOptions (new NativeAdOptions.Builder ().build ()).build ();

        adLoader.loadAd (new AdRequest.Builder ().build ());
    }
}
