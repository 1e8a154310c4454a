/*
 * Shows the launch screen, restores the daily ad and coin counters and resets them when the day
 * changes, then decides whether to show an app-open ad before moving on to PrivacyDialogActivity
 * or BottomActivity. onCreate only does setup: it reads preferences and creates the analytics
 * objects. Each onResume runs checkNetworkAndLoad, which shows a retry dialog when offline.
 * Otherwise it posts the device's score to a remote endpoint and waits on a worker thread for
 * AppUtils.isReady. showAppOpenAd then runs on the main thread and either loads a primary ad unit,
 * with a backup unit if that fails, or calls startHome directly. Each navigation path starts the
 * next activity and finishes the splash one second later, with the stored first1 value choosing
 * PrivacyDialogActivity when it is 0 and BottomActivity otherwise.
 */
package com.mirevik.mods.forminecraftpe.ui.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mirevik.mods.forminecraftpe.R;
import com.mirevik.mods.forminecraftpe.ui.Model.DataBaseHelper;
import com.mirevik.mods.forminecraftpe.util.RemoteConfigHelper;
import com.mirevik.mods.forminecraftpe.util.AppUtils;
import com.mirevik.mods.forminecraftpe.util.LoadingTextUpdater;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity implements PurchasesUpdatedListener {


    /**
     * Static, so it lasts across SplashActivity instances in the same process. A value of 0 lets
     * showAppOpenAd load an ad, and any other value sends it straight to startHome. It is set to 1
     * when an ad load starts, on every onPause, and when onCreate sees a brought-to-front launch.
     * After any of these, later showAppOpenAd calls skip the ad while it stays 1.
     */
    public static int appOpenAdShown = 0;

    /**
     * Set true at the end of onCreate's normal path; the brought-to-front early return leaves it
     * as it was.
     */
    private static boolean initialized;

    BillingClient billingClient;

    /**
     * In-memory copies of the adcount, interadcount and coins preference values, loaded in
     * onCreate and zeroed together with their stored values when the daily reset runs.
     */
    int adCount = 0;
    int interAdCount = 0;
    int coins = 0;
    /**
     * Public static copy of the stored c_date string, compared as plain text with today's date
     * formatted as dd-MM-yyyy in the default locale.
     */
    public static String lastCheckDate = "";
    /**
     * Instance field, so each new SplashActivity starts with it true. It is cleared before any
     * branch in showAppOpenAd, so a second onReady on the same instance does nothing.
     */
    boolean firstLaunch = true;
    SharedPreferences sharedPreferences;
    SharedPreferences adCountPreferences;
    SharedPreferences interAdCountPreferences;
    /**
     * minecraftpreference holds first1, which selects the next screen: 0 routes to
     * PrivacyDialogActivity, and any other value routes to BottomActivity. This class reads first1
     * but does not write it.
     */
    SharedPreferences coinsPreferences,minecraftpreference;


    SharedPreferences.Editor adCountEditor;
    SharedPreferences.Editor interAdCountEditor;
    SharedPreferences.Editor dateEditor;

    SharedPreferences.Editor coinsEditor,minecaftedtior;

    /**
     * Preferences named after the app_name string resource. Its Purchased boolean, default false,
     * decides whether ads are skipped and which route startHome takes.
     */
    SharedPreferences sharedPreferencesPurchase;

    /**
     * True from the moment an ad reports it is on screen until it is dismissed; a show failure
     * leaves it unchanged.
     */
    public static boolean appOpenAdShowing = false;

    ProgressBar progressBar;
    TextView loadingTextView;

    /**
     * Copied from the launching intent's Noti_coin extra, 0 when absent. It is passed to
     * BottomActivity on every route, and to PrivacyDialogActivity from goHome and from the backup
     * ad's show-failure path.
     */
    int notiCoin = 0;
    FirebaseAnalytics analytics;
    /**
     * A single Bundle is reused for every event. Each logEvent call therefore carries all keys put
     * into it earlier in this instance, not just the newest one.
     */
    Bundle analyticsBundle;

    /**
     * Supplies getIntScore for the coin parameter posted by syncPurchaseStatus.
     */
    DataBaseHelper dataBaseHelper;
    Handler handler = new Handler();
    /**
     * Copy of the first1 preference read in onCreate; every navigation branch checks it for 0.
     */
    int firstTime = 0;

    /**
     * Routes by purchase state. An unpurchased user goes straight to startNextScreen. A purchased
     * user waits one second and then goes through goHome, which also logs a Start_Home event. Both
     * paths end in the same first1-based choice of PrivacyDialogActivity or BottomActivity.
     */
    @SuppressLint("WrongConstant")
    private void startHome() {


        // The hide-splash-purchase config value is only logged here; the branch below depends on
        // the Purchased flag alone.
        Log.d("Starthome","Start_home: "+!sharedPreferencesPurchase.getBoolean("Purchased",false)+ RemoteConfigHelper.getHideSplashPurchaseActivity());

        if (!sharedPreferencesPurchase.getBoolean("Purchased",false)) {


            Log.d("splash101","Start_home if");
            startNextScreen();

        } else {

            Log.d("splash101","Start_home else");

            // The no-argument Handler posts to the calling thread's looper. That thread is the
            // main thread when this is reached through onReady or the ad callbacks.
            new Handler().postDelayed(() -> {
                goHome();

            }, 1000);

        }


    }

    /**
     * Delayed-callback wrappers; each one simply finishes the splash.
     */
    private void finishAfterBottom() {
        finish();
    }

    private void finishAfterPrivacy() {
        finish();
    }

    /**
     * Starts the next activity right away. first1 of 0 opens PrivacyDialogActivity without extras;
     * otherwise BottomActivity opens with Noti_coin. REORDER_TO_FRONT brings an existing instance
     * of the target forward in its task instead of stacking another copy.
     */
    private void startNextScreen() {
        if (firstTime == 0){
            Log.d("sd123"," subscriptionModelList_size2" );

            Intent intent = new Intent(SplashActivity.this, PrivacyDialogActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);


            startActivity(intent);

            // The splash finishes a second after startActivity rather than at once, so it stays
            // alive while the next screen starts and any code still running on it can complete.
            new Handler().postDelayed(() -> {
                finishAfterPrivacy();
            }, 1000);

        }else {
            Log.d("sd123"," subscriptionModelList_size3" );

            Intent intent = new Intent(SplashActivity.this, BottomActivity.class);
            intent.putExtra("Noti_coin", notiCoin);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);


            startActivity(intent);

            new Handler().postDelayed(() -> {
                finishAfterBottom();
            }, 1000);


        }


    }

    private void finishAfterHome() {
        finish();
    }

    /**
     * Same routing as startNextScreen, but it first logs Start_Home and also passes Noti_coin to
     * PrivacyDialogActivity.
     */
    private void goHome() {

        analyticsBundle.putString("Start_Home", "Spalsh_to_homeactivity");
        analytics.logEvent("SplashActivity", analyticsBundle);
        if (firstTime == 0){

            Intent intent = new Intent(SplashActivity.this, PrivacyDialogActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.putExtra("Noti_coin", notiCoin);

            startActivity(intent);

            new Handler().postDelayed(() -> {
                finishAfterHome();
            }, 1000);

        }else {
            Intent intent = new Intent(SplashActivity.this, BottomActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.putExtra("Noti_coin", notiCoin);

            startActivity(intent);

            new Handler().postDelayed(() -> {
                finish();
            }, 1000);


        }

    }

    /**
     * Dialog button handler. It ignores its arguments and reruns the whole network check, which
     * builds and shows a new dialog if the device is still offline.
     */
    private void retryConnection(DialogInterface dialog, int id) {
        checkNetworkAndLoad();
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {

    }


    /**
     * Only setup happens here; navigation waits for onResume. An instance launched with
     * FLAG_ACTIVITY_BROUGHT_TO_FRONT finishes before it reads the counters or creates the
     * analytics objects, so the order of the checks below matters.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
            dataBaseHelper = new DataBaseHelper(this);
        Log.d("timingsecond","onCreate: splash");
        loadingTextView = findViewById(R.id.loading_tv);

        new LoadingTextUpdater().loadLocalizedText(loadingTextView);


        progressBar = findViewById(R.id.progressBar);

        sharedPreferencesPurchase = getSharedPreferences(getString(R.string.app_name), MODE_PRIVATE);

        // Portrait is requested on every SDK level except API 26.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // This flag means an existing task was brought forward. The splash marks the app-open ad
        // as handled for the process and closes without going further.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            appOpenAdShown = 1;
            finish();
            return;
        }

        Log.d("apisssssss","doInBackground: "+ RemoteConfigHelper.getUsrPur()+"  "+ RemoteConfigHelper.getApiLink());

        // getIntExtra returns 0 when the extra is missing, so a normal launcher start forwards 0.
        notiCoin = getIntent().getIntExtra("Noti_coin", 0);

        adCountPreferences = getSharedPreferences("adcount",MODE_PRIVATE);
        adCountEditor = adCountPreferences.edit();
        adCount = adCountPreferences.getInt("adcount",0);

        interAdCountPreferences = getSharedPreferences("interadcount",MODE_PRIVATE);
        interAdCountEditor = interAdCountPreferences.edit();
        interAdCount = interAdCountPreferences.getInt("interadcount",0);

        sharedPreferences = getSharedPreferences("c_date", MODE_PRIVATE);
        dateEditor = sharedPreferences.edit();
        lastCheckDate = sharedPreferences.getString("c_date","");

        coinsPreferences = getSharedPreferences("coins",MODE_PRIVATE);
        coinsEditor = coinsPreferences.edit();
        coins = coinsPreferences.getInt("coins",0);

        // Today's date as dd-MM-yyyy text; the reset below compares it with the stored c_date by
        // string equality.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        String currentDate = simpleDateFormat.format(new Date());



        minecraftpreference = getSharedPreferences("minecraft", MODE_PRIVATE);
        minecaftedtior = minecraftpreference.edit();
        // Defaults to 0 when first1 has never been stored, which selects PrivacyDialogActivity on
        // every route.
        firstTime = minecraftpreference.getInt("first1" , 0);


        Log.d("subscirption","onCreatesplash: 1"+sharedPreferencesPurchase.getBoolean("Purchased",false));
        String deviceid = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        Log.d("deviceidssss","onCreate: "+deviceid);


        // The daily reset only runs when this remote config value is exactly 1. Otherwise the
        // counters keep their stored values across days and c_date is not touched. With the flag
        // on, a c_date saved on an earlier day sets adCount, interAdCount and coins to 0, both in
        // memory and in their preference files, and stores today's date.
        if (RemoteConfigHelper.getIntBannerLimitOnOff() == 1){

            // Reset the daily counters once the stored date differs from today
            if (lastCheckDate.equals(currentDate)){
                // Same day: the stored date is written back with its existing value and the
                // counters are left alone.
                dateEditor.putString("c_date",currentDate);
                dateEditor.apply();

            }else{
                lastCheckDate = currentDate;
                dateEditor.putString("c_date",currentDate);
                dateEditor.apply();

                adCount = 0;
                adCountEditor.putInt("adcount",adCount);
                adCountEditor.apply();

                interAdCount = 0;
                interAdCountEditor.putInt("interadcount",interAdCount);
                interAdCountEditor.apply();

                coins = 0;
                coinsEditor.putInt("coins",coins);
                coinsEditor.apply();

            }
        }



        initialized = true;

        Log.d("splash0", "01");

        // Created after the early return. onPause, onResume and onStop all use analytics and
        // analyticsBundle.
        analytics = FirebaseAnalytics.getInstance(this);
        analyticsBundle = new Bundle();
        analyticsBundle.putString("OnCreate", "Spalsh_oncreate");
        analytics.logEvent("SplashActivity", analyticsBundle);


    }
    /**
     * Any pause marks the app-open ad as handled for the whole process, including a pause caused
     * by the ad itself or by the next activity. A later SplashActivity instance in the same
     * process then skips the ad.
     */
    @Override
    protected void onPause() {
        appOpenAdShown = 1;
        super.onPause();

        analyticsBundle.putString("onPause", "Spalsh_onpause");
        analytics.logEvent("SplashActivity", analyticsBundle);

    }

    /**
     * The network check runs on every resume, not just the first. Each run sends another
     * purchase-sync request and starts another waiting worker, while firstLaunch keeps later
     * onReady calls from navigating again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.v("dsfsdf","2");

        analyticsBundle.putString("onResume", "Spalsh_onresume");
        analytics.logEvent("SplashActivity", analyticsBundle);
        checkNetworkAndLoad();

    }

    /**
     * Ends the billing connection, when one exists, before the superclass stop.
     */
    @Override
    protected void onStop() {
        if (billingClient != null) {
            billingClient.endConnection();
        }

        super.onStop();


        analyticsBundle.putString("onStop", "Spalsh_onstop");
        analytics.logEvent("SplashActivity", analyticsBundle);
    }



    /**
     * Sends an asynchronous POST (Volley method 1) to the API link joined with the
     * remove-device-purchase path. The body carries the device's ANDROID_ID as d_ID and the
     * database score as coin. Navigation does not wait for it; the response only updates
     * AppUtils.offsetP.
     */
    public void syncPurchaseStatus() {


        StringRequest Purchase = new StringRequest(1, RemoteConfigHelper.getApiLink() + RemoteConfigHelper.getRemoveDevicePurchase(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.v("error101", "response " + response);

                try {
                    // Parsing is skipped only when the body contains both "successfully" and
                    // "Error"; a body with just one of them is still parsed as a JSON array.
                    if (!response.contains("successfully") || !response.contains("Error")) {
                        // Expects a JSON array whose first object has a remove_purchase value. A
                        // body that is not an array, or a missing key, lands in the JSONException
                        // handler and leaves offsetP unchanged.
                        JSONArray jsonArray = new JSONArray(response);
                        JSONObject object = jsonArray.getJSONObject(0);


                        String removePurchase = object.getString("remove_purchase");
                        AppUtils.offsetP = Integer.parseInt(removePurchase);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.v("error101", "" + error);
            }
        }) {
            // Volley reads these params when it builds the request body after the request is
            // queued, so the score is read at send time rather than when the request object is
            // created.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> listParams = new HashMap<>();
                listParams.put("d_ID", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
                listParams.put("coin", dataBaseHelper.getIntScore() + "");
                return listParams;
            }
        };

        // A new RequestQueue is built on every call.
        com.android.volley.toolbox.Volley.newRequestQueue(SplashActivity.this).add(Purchase);


    }

    /**
     * A null result from getActiveNetworkInfo is treated as offline. Any non-null network,
     * connected or not, goes on to the sync and the ready wait.
     */
    public void checkNetworkAndLoad() {


        ConnectivityManager connectivity = (ConnectivityManager) this.getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
        if (networkInfo == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // setCancelable(false) blocks back presses and outside taps, so retry is the way out
            // of the dialog.
            builder.setCancelable(false).setTitle(getResources().getString(R.string.app_name)).setMessage("Please Check your internet connection...").setPositiveButton("retry", (dialog, id) -> {
                retryConnection(dialog, id);
            }).show();
        } else {
            syncPurchaseStatus();

                // A new single-thread executor is created on each call and shut down once its task
                // ends; the handler brings the result back to the main thread because showAppOpenAd
                // touches views and starts activities.
                ExecutorService executor = Executors.newSingleThreadExecutor();
                Handler handler = new Handler(Looper.getMainLooper());

                executor.execute(()-> {
                    waitForReady(handler);
                });
                // shutdown lets the already submitted task finish and then ends the thread; it
                // does not interrupt the wait.
                executor.shutdown();

        }
    }

    // Spins on the worker thread until AppUtils.isReady is set, then continues on the main thread
    private void waitForReady(Handler handler) {
        // Busy-waits with no sleep until another component sets AppUtils.isReady; if that never
        // happens this thread spins forever and navigation never occurs.
        while (!AppUtils.isReady) {

        }

        handler.post(this::onReady);
    }

    /**
     * Runs on the main thread. If two resumes started two workers, both may post this, and the
     * firstLaunch guard in showAppOpenAd makes the second call do nothing.
     */
    private void onReady() {
        showAppOpenAd();
    }

    /**
     * Guarded by firstLaunch so it acts once per activity instance. Purchased users, or configs
     * where RemoteConfigHelper.getAoSplash() is not 1, skip ads entirely.
     */
    public void showAppOpenAd() {

        Log.d("timingsecond","onCreate: appopen firebase");

        if (firstLaunch) {
            firstLaunch = false;

            // An ad is attempted only when Purchased is false and getAoSplash returns exactly 1.
            // Any other config value, such as 0 or 2, goes to startHome with no ad request.
            if (sharedPreferencesPurchase.getBoolean("Purchased",false) || RemoteConfigHelper.getAoSplash() != 1) {
                startHome();

            } else {
                Log.d("splash0", "called" + appOpenAdShown);

                    // Process-wide guard, set before the load starts. Another instance that
                    // reaches here during a load, or after any onPause, goes straight to
                    // startHome.
                    if (appOpenAdShown == 0) {
                        appOpenAdShown = 1;

                        Log.v("sdfsdf","sdfdsfdsf1");
                        AdRequest adRequest = new AdRequest.Builder().build();
                        // Loads the primary ad unit. On failure the same request is retried once
                        // with the backup unit, and only when that also fails does navigation go
                        // through startHome.
                        AppOpenAd.load(
                                SplashActivity.this,
                                RemoteConfigHelper.getAdAoPdb(),
                                adRequest,
                                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, new AppOpenAd.AppOpenAdLoadCallback() {
                                    @Override
                                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                                        // The failure event is logged before the backup load
                                        // begins.
                                        analyticsBundle.putString("AppOpen", "Spalsh_appopenfail");
                                        analytics.logEvent("SplashActivity", analyticsBundle);
                                        AppOpenAd.load(
                                                SplashActivity.this,
                                                RemoteConfigHelper.getAdAoPdbBf(),
                                                adRequest,
                                                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                                                new AppOpenAd.AppOpenAdLoadCallback() {
                                                    // The backup ad attaches its own callbacks before
                                                    // show. Dismissal and show failure then navigate
                                                    // from here rather than through startHome.
                                                    @Override
                                                    public void onAdLoaded(AppOpenAd appOpenAd) {

                                                        appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                                            @Override
                                                            public void onAdDismissedFullScreenContent() {
                                                                appOpenAdShowing = false;
                                                                super.onAdDismissedFullScreenContent();
                                                                // On dismissal, a Purchased user or a nonzero
                                                                // getHideSplashPurchaseActivity opens the
                                                                // first1-selected screen directly. Otherwise the
                                                                // dismissal uses startNextScreen.
                                                                if (sharedPreferencesPurchase.getBoolean("Purchased",false) || RemoteConfigHelper.getHideSplashPurchaseActivity() != 0) {

                                                                    if (firstTime == 0) {
                                                                        Intent intent = new Intent(SplashActivity.this, PrivacyDialogActivity.class);
                                                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);


                                                                        startActivity(intent);

                                                                        new Handler().postDelayed(() -> {
                                                                            finishAfterPrivacyDismiss();
                                                                        }, 1000);


                                                                    }else {
                                                                        Intent intent = new Intent(SplashActivity.this, BottomActivity.class);
                                                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                                                        intent.putExtra("Noti_coin", notiCoin);

                                                                        startActivity(intent);

                                                                        new Handler().postDelayed(() -> {
                                                                            finishAfterBottomDismiss();
                                                                        }, 1000);


                                                                    }


                                                                } else {
                                                                    startNextScreen();
                                                                }
                                                                // Logged after navigation has started. The finish is
                                                                // delayed by a second, so the activity is still
                                                                // alive when this runs.
                                                                analyticsBundle.putString("AppOpen", "Spalsh_appopenbfdismis");
                                                                analytics.logEvent("SplashActivity", analyticsBundle);

                                                            }

                                                            private void finishAfterBottomDismiss() {
                                                                finish();
                                                            }

                                                            private void finishAfterPrivacyDismiss() {
                                                                finish();
                                                            }

                                                            @Override
                                                            public void onAdFailedToShowFullScreenContent(AdError adError) {


                                                                // Same choice as the dismiss handler, but the direct
                                                                // branch also logs Start_Home and passes Noti_coin
                                                                // to PrivacyDialogActivity. This matches goHome
                                                                // without its one-second purchase delay.
                                                                if (sharedPreferencesPurchase.getBoolean("Purchased",false) || RemoteConfigHelper.getHideSplashPurchaseActivity() != 0) {
                                                                    Log.d("splash101","Start_home else");

                                                                    analyticsBundle.putString("Start_Home","Spalsh_to_homeactivity");
                                                                    analytics.logEvent("SplashActivity",analyticsBundle);


                                                                    if (firstTime == 0) {

                                                                        Intent intent = new Intent(SplashActivity.this, PrivacyDialogActivity.class);
                                                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                                                        intent.putExtra("Noti_coin", notiCoin);

                                                                        startActivity(intent);

                                                                        new Handler().postDelayed(() -> {
                                                                            finishAfterPrivacyFailed();
                                                                        }, 1000);

                                                                    }else {
                                                                        Intent intent = new Intent(SplashActivity.this, BottomActivity.class);
                                                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                                                        intent.putExtra("Noti_coin", notiCoin);

                                                                        startActivity(intent);

                                                                        new Handler().postDelayed(() -> {
                                                                            finishAfterBottomFailed();
                                                                        }, 1000);


                                                                    }
                                                                } else {
                                                                    Log.d("splash101","Start_home if");
                                                                    startNextScreen();

                                                                }




                                                            }

                                                            private void finishAfterBottomFailed() {
                                                                finish();
                                                            }

                                                            private void finishAfterPrivacyFailed() {
                                                                finish();
                                                            }

                                                            @Override
                                                            public void onAdShowedFullScreenContent() {
                                                                super.onAdShowedFullScreenContent();
                                                                // Set only once the ad reports it is on screen;
                                                                // dismissal clears it again.
                                                                appOpenAdShowing = true;
                                                            }
                                                        });


                                                        Log.v("sdfsdf","sdfdsfdsf2");
                                                        // show runs inside onAdLoaded, so the backup ad
                                                        // appears as soon as it has loaded.
                                                        appOpenAd.show(SplashActivity.this);

                                                    }

                                                    @Override
                                                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                                                        // Both ad units failed to load; the failure is
                                                        // logged and the flow falls back to the no-ad route.
                                                        analyticsBundle.putString("AppOpen", "Spalsh_appopenbffail");
                                                        analytics.logEvent("SplashActivity", analyticsBundle);
                                                        startHome();
                                                    }
                                                }
                                        );
                                    }

                                    // Primary ad: dismissal and show failure both go through
                                    // startHome, so the route follows the Purchased flag exactly
                                    // as the no-ad path does.
                                    @Override
                                    public void onAdLoaded(AppOpenAd appOpenAd) {
                                        Log.d("timingsecond","onCreate: load ad");

                                        appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                            @Override
                                            public void onAdDismissedFullScreenContent() {
                                                appOpenAdShowing = false;
                                                super.onAdDismissedFullScreenContent();
                                                analyticsBundle.putString("AppOpen", "Spalsh_appopendismiss");
                                                analytics.logEvent("SplashActivity", analyticsBundle);
                                                startHome();
                                            }

                                            @Override
                                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                                analyticsBundle.putString("AppOpen", "Spalsh_ao_failtoshow");
                                                analytics.logEvent("SplashActivity", analyticsBundle);
                                                startHome();


                                            }

                                            @Override
                                            public void onAdShowedFullScreenContent() {
                                                super.onAdShowedFullScreenContent();
                                                // Marks the ad as on screen until
                                                // onAdDismissedFullScreenContent clears it.
                                                appOpenAdShowing = true;
                                                Log.d("timingsecond","onCreate: load show");


                                            }
                                        });
                                        Log.v("sdfsdf","sdfdsfdsf2");
                                        // The content callback is attached before show, so a show
                                        // failure still reaches startHome.
                                        appOpenAd.show(SplashActivity.this);
                                    }
                                });

                    } else {
                        // Reached when appOpenAdShown is already nonzero, for example after an
                        // onPause or a brought-to-front launch earlier in the same process;
                        // navigation continues without an ad.
                        startHome();
                    }

            }
        }
    }
}
