package com.mirevik.mods.forminecraftpe.ads;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.ads.nativetemplates.TemplateView1;
import com.google.android.ads.nativetemplates.a;
import com.google.android.gms.ads.e_2;
import com.google.android.gms.ads.f_2;
import com.google.android.gms.ads.m;
import com.google.android.gms.ads.nativead.b_2;
import com.google.android.gms.ads.nativead.c_2;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mirevik.mods.forminecraftpe.util.RemoteConfigHelper;

import java.util.HashMap;

/**
 * Fills native template views. It tries a primary ad unit and asks the backfill unit only after
 * the primary reports a load error, so each call sends at most two requests. On success the view
 * gets default styles and the ad. If both units fail, only a log line is written and the view is
 * left as it was.
 */
public class NativeAdLoader {

    public static FirebaseAnalytics analytics;
    /**
     * Read once when the loader is built. loadNativeAd asks RemoteConfigHelper again instead of
     * reading this field.
     */
    String adUnitId = RemoteConfigHelper.getAdNPdb();
    public static HashMap<Integer,Boolean> adLoadedMap = new HashMap <>();
    public void loadNativeAd(Activity activity, TemplateView templateView) {

        analytics = FirebaseAnalytics.getInstance (activity);


       e_2 adLoader = new e_2.a (activity, RemoteConfigHelper.getAdNPdb ()).c (new b_2.c_2 () {
            @Override
            public void a(b_2 nativeAd) {
                Log.d ("adlog", "adloaded successfully");

                // Every success branch builds the same styles, so primary and backfill ads look
                // alike.
                a styles = new a.a_2().b(null).a();
                templateView.setStyles (styles);
                templateView.setNativeAd (nativeAd);

            }
        }).e (new com.google.android.gms.ads.c_2 () {
            @Override
            public void g(m loadAdError) {
                // fall back to the backfill ad unit
                e_2 adLoaderBf = new e_2.a (activity, RemoteConfigHelper.getAdNPdbBf ()).c (new b_2.c_2 () {
                    @Override
                    public void a(b_2 nativeAd) {
                        Log.d ("adlog", "adloaded successfully");

                        a styles = new a.a_2().b(null).a();
                        templateView.setStyles (styles);
                        templateView.setNativeAd (nativeAd);

                    }
                }).e (new com.google.android.gms.ads.c_2 () {
                    @Override
                    public void g(m loadAdError) {
                        Log.d ("adlog", "error" + loadAdError);
                    }
                }).g (new c_2.a ().a ()).a ();
                adLoaderBf.a (new f_2.a ().c ());
            }
        }).g (new c_2.a ().a ()).a ();

        adLoader.a (new f_2.a ().c ());
    }




    /**
     * Same flow as loadNativeAd, but the caller supplies the primary and backfill ids, so each
     * screen can use its own ad units.
     */
    public void loadNativeAdWithFallback(Activity activity, TemplateView templateView ,String adNPdb,String adNPdbBf) {

        e_2 adLoader = new e_2.a (activity, adNPdb).c (new b_2.c_2 () {
            @Override
            public void a(b_2 nativeAd) {
                Log.d ("adlog", "adloaded successfully");

                a styles = new a.a_2().b(null).a();
                templateView.setStyles (styles);

                templateView.setNativeAd (nativeAd);

            }
        }).e (new com.google.android.gms.ads.c_2 () {
            @Override
            public void g(m loadAdError) {
                // fall back to the backfill ad unit
                e_2 adLoaderBf = new e_2.a (activity, adNPdbBf).c (new b_2.c_2 () {
                    @Override
                    public void a(b_2 nativeAd) {
                        Log.d ("adlog", "adloaded successfully");

                        a styles = new a.a_2().b(null).a();
                        templateView.setStyles (styles);

                        templateView.setNativeAd (nativeAd);

                    }
                }).e (new com.google.android.gms.ads.c_2 () {
                    @Override
                    public void g(m loadAdError) {
                        Log.d ("adlog", "error" + loadAdError);
                        Bundle bundle = new Bundle ();
                    }
                }).g (new c_2.a ().a ()).a ();
                adLoaderBf.a (new f_2.a ().c ());
            }
        }).g (new c_2.a ().a ()).a ();

        adLoader.a (new f_2.a ().c ());
    }

/**
 * Same primary-then-backfill flow, for TemplateView1 views.
 */
public void loadSecondaryNativeAd(Activity activity, TemplateView1 templateView ,String adNPdb,String adNPdbBf) {

        e_2 adLoader = new e_2.a (activity, adNPdb).c (new b_2.c_2 () {
            @Override
            public void a(b_2 nativeAd) {
                Log.d ("adlog", "adloaded successfully");

                a styles = new a.a_2().b(null).a();
                templateView.setStyles (styles);

                templateView.setNativeAd (nativeAd);

            }
        }).e (new com.google.android.gms.ads.c_2 () {
            @Override
            public void g(m loadAdError) {
                // fall back to the backfill ad unit
                e_2 adLoaderBf = new e_2.a (activity, adNPdbBf).c (new b_2.c_2 () {
                    @Override
                    public void a(b_2 nativeAd) {
                        Log.d ("adlog", "adloaded successfully");

                        a styles = new a.a_2().b(null).a();
                        templateView.setStyles (styles);

                        templateView.setNativeAd (nativeAd);

                    }
                }).e (new com.google.android.gms.ads.c_2 () {
                    @Override
                    public void g(m loadAdError) {
                        Log.d ("adlog", "error" + loadAdError);
                    }
                }).g (new c_2.a ().a ()).a ();
                adLoaderBf.a (new f_2.a ().c ());
            }
        }).g (new c_2.a ().a ()).a ();

        adLoader.a (new f_2.a ().c ());
    }
}
