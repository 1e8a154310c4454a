/*
 * Keeps a coin balance stored through DataBaseHelper in step with a server that keys records by
 * the device's Android ID. addCoins adds to the local score first and then posts the new total.
 * syncCoinCount first asks the server for its count, adds the coins to that count, stores the sum
 * and posts it in a second request handled by the nested listener classes. The showDialog argument
 * travels with every call: 0 keeps every failure silent, other values show a blocking dialog that
 * leads to the feedback screen, and only 1 shows the success dialog after a sync.
 */
package com.mirevik.mods.forminecraftpe.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirevik.mods.forminecraftpe.R;
import com.mirevik.mods.forminecraftpe.ui.Model.DataBaseHelper;
import com.mirevik.mods.forminecraftpe.ui.activity.FeedBackActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public class CoinHelper {

    /**
     * Builds a full-width dialog that shows the device's Android ID so the user can quote it. Its
     * send-mail text closes the dialog and opens FeedBackActivity with "from_purchase" set to "2",
     * the coin amount as a string and the error text.
     */
    static void showServerIssueDialog(Activity activity, int coin, String message) {


        Dialog serverIssue = new Dialog(activity);
        serverIssue.setContentView(R.layout.coin_purchase_server_issue_dialog);
        serverIssue.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        // With cancelling turned off, back presses and outside taps leave the dialog open, so the
        // send-mail path is the only way shown to close it.
        serverIssue.setCancelable(false);

        TextView device_id = serverIssue.findViewById(R.id.tv_device_id);
        TextView send_mail = serverIssue.findViewById(R.id.tv_send_mail);

        device_id.setText(Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID));

        send_mail.setOnClickListener(view -> {

            // The dialog is cancelled only while its activity is alive and it is still on screen,
            // so a repeated tap does not act on a window that is already gone.
            if (!activity.isFinishing() && serverIssue.isShowing()) {
                serverIssue.cancel();
            }
            Intent intent = new Intent(activity, FeedBackActivity.class);
            intent.putExtra("from_purchase", "2");
            intent.putExtra("coin", String.valueOf(coin));
            intent.putExtra("err", message);
            activity.startActivity(intent);

        });
        // A dialog is never shown for an activity that is already finishing.
        if(!activity.isFinishing()) {
            serverIssue.show();
        }
    }
    /**
     * Receives the new local total as a string, and only after the server has confirmed the write.
     */
    public interface CoinAddListener{
        void onCoinsAdded(String coins);
    }
    /**
     * Raises the local score before any network work, then posts the absolute total rather than
     * the increment. For example, a stored 120 plus coin 50 updates the score to 170 and sends
     * Coin=170. A stored 0 plus 50 goes through InsertScore(50) and then UpdateScore(50). Because
     * the local write comes first, the raised score stays even if the request later fails.
     */
    public static void addCoins(Activity activity, int coin, int showDialog,CoinAddListener coinAddListener) {
        DataBaseHelper helper = new DataBaseHelper(activity);
        int currentCoins = helper.getIntScore();
        int totalCoins = 0;
        if (currentCoins == 0) {
            totalCoins = helper.getIntScore() + coin;
            helper.InsertScore(totalCoins);
            helper.UpdateScore(totalCoins);
            Log.d("coincount", "putgetCoins0000: ");
        } else {
            totalCoins = currentCoins + coin;
            helper.UpdateScore(totalCoins);
        }
        Log.d("coincount", "putgetCoins4: " + totalCoins);
        // The total is copied into an effectively final local so the anonymous request classes
        // below can capture it.
        int finalValue = totalCoins;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d("coincount", "putgetupdate6: " + helper.getIntScore());
                helper.getIntScore();
            }

        });

        // Each call creates its own Volley request queue.
        RequestQueue mRequest = com.android.volley.toolbox.Volley.newRequestQueue(activity);

        try {
            StringRequest stringRequest = new StringRequest(Request.Method.POST, RemoteConfigHelper.getAddCoinApi()+"?v=1.0.34",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(final String response) {

                            // Success is recognised by a substring match for either server
                            // message. With showDialog 0, 1 or 2 the listener gets the total. Any
                            // other value, such as 3, shows the server-issue dialog with the
                            // response text even on success.
                            if (response.contains("Records were updated successfully") || response.contains("New record created successfully")) {

                                Log.d("coincount", "putgetCoins5: " + helper.getIntScore());
                                if (showDialog == 1 || showDialog == 2 || showDialog == 0) {
                                    coinAddListener.onCoinsAdded(String.valueOf(finalValue));
                                } else {
                                    showServerIssueDialog(activity, coin, response);
                                }

                            } else {
                                // For any other body the listener is never called, and the dialog
                                // appears unless showDialog is 0.
                                if (showDialog != 0) {
                                    showServerIssueDialog(activity, coin, response);
                                }
                            }

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network and HTTP failures follow the same rule: with showDialog 0 they are
                    // only absent from the UI.
                    if (showDialog != 0) {
                        Log.d("coincount", "onResponse: " + error);

                        showServerIssueDialog(activity, coin, error.toString());
                    }

                }
            }) {

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> MyData = new HashMap<String, String>();
                    String androidID;
                    androidID = Settings.Secure.getString(activity.getContentResolver(),
                            Settings.Secure.ANDROID_ID);


                    MyData.put("d_ID", androidID);
                    MyData.put("Coin", String.valueOf(finalValue));

                    return MyData;
                }
            };
            mRequest.add(stringRequest);
        } catch (Exception e) {
            Log.d("coincount", "putgetCoins: " + e.getMessage());
        }
    }

    //Shows the dialog with the number of coins added
    static void showSubscriptionSuccessDialog(Activity activity, int coin) {
        // Reuses the subscription layout for coin rewards. It hides the generic success text and
        // the congratulation block and shows only the coin lines, for example "50 Coins" when coin
        // is 50.
        if (!activity.isFinishing()) {
            Dialog subscription_success = new Dialog(activity);
            subscription_success.setContentView(R.layout.subscription_success_dialog);

            subscription_success.setCancelable(false);

            TextView continue_button = subscription_success.findViewById(R.id.tv_sub_succ_continue);
            TextView successText = subscription_success.findViewById(R.id.tv_description);
            TextView coinsText = subscription_success.findViewById(R.id.tv_coin_description);
            TextView coinsCountText = subscription_success.findViewById(R.id.tv_coin_success);
            RelativeLayout layOuter = subscription_success.findViewById(R.id.congratulation_lay);
            coinsText.setVisibility(View.VISIBLE);
            coinsCountText.setVisibility(View.VISIBLE);
            coinsCountText.setText(coin + " Coins");
            successText.setVisibility(View.GONE);
            layOuter.setVisibility(View.GONE);
            Log.d("doalogshow", "success_procced_dialog: ");
            continue_button.setOnClickListener(view -> subscription_success.cancel());
            if(!activity.isFinishing()){
                subscription_success.show();
            }

        }
    }

    /**
     * Starts a two-step sync. This first POST sends only the device ID to the coin-count endpoint,
     * and CoinCountListener does the rest. Unlike addCoins, the base for the new total comes from
     * the server's count, not from the local score.
     */
    public static void syncCoinCount(Activity activity, int coin, int showDialog) {
        DataBaseHelper helper = new DataBaseHelper(activity);
        activity.getSharedPreferences(activity.getResources().getString(R.string.app_name), Context.MODE_PRIVATE).edit();
    RequestQueue mRequest = com.android.volley.toolbox.Volley.newRequestQueue(activity);

    StringRequest stringRequest = new StringRequest(Request.Method.POST, RemoteConfigHelper.getCoinApiKeyValue(),
            new CoinCountListener(helper,coin,activity,showDialog), new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // A failed first request shows the server-issue dialog unless showDialog is 0, and is
            // logged either way.
            if (showDialog != 0) {

                showServerIssueDialog(activity, coin, error.getMessage());

            }
            Log.v("error101count", "" + error);
        }
    }) {

        @Override
        protected Map<String, String> getParams() {
            Map<String, String> MyData = new HashMap<String, String>();
            String androidID;
            androidID = Settings.Secure.getString(activity.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            Log.v("test1012", androidID);
            MyData.put("d_ID", androidID);
            return MyData;
        }
    };
        mRequest.add(stringRequest);
}
/**
 * Holds the arguments of syncCoinCount so the listeners of the second request can reach the
 * activity, the coin amount and showDialog through one reference.
 */
static final class CoinCountListener implements Response.Listener<String>{
        final DataBaseHelper helper;
        final int coin;

        final Activity activity;

        final int showDialog;

        CoinCountListener(DataBaseHelper helper, int coin, Activity activity, int showDialog) {
            this.helper = helper;
            this.coin = coin;

            this.activity = activity;

            this.showDialog = showDialog;
        }

    /**
     * Expects a JSON array whose first object has a string "Coin". For example, a server value
     * "120" with coin 50 gives 170, which is written by UpdateScore(170) and posted as Coin=170. A
     * server value "0" instead adds the coin to the local score and uses InsertScore. A body that
     * is not JSON, an empty array, a missing field or a non-numeric count lands in the catch
     * below.
     */
    @Override
    public void onResponse(final String response) {

        try {
            JSONArray output = new JSONArray(response);

            String coinCount = output.getJSONObject(0).getString("Coin");
            int totalCoins = 0;
            Log.v("error101count", "" + response);

            // The comparison is on the exact text "0", so a value such as "00" goes through
            // Integer.parseInt in the other branch.
            if (coinCount.equals("0")) {
                totalCoins = helper.getIntScore() + coin;
                helper.InsertScore(totalCoins);
            } else {
                totalCoins = Integer.parseInt(coinCount) + coin;
                helper.UpdateScore(totalCoins);
            }
            RequestQueue mRequest = com.android.volley.toolbox.Volley.newRequestQueue(activity);
            int finalTotalCoins = totalCoins;
            StringRequest stringRequest = new StringRequest(Request.Method.POST, RemoteConfigHelper.getAddCoinApi()+"?v=1.0.34",
                    new CoinCountSuccessListener(CoinCountListener.this,response),new CoinCountErrorListener
                    (CoinCountListener.this,response)) {

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> MyData = new HashMap<String, String>();
                    String androidID;
                    androidID = Settings.Secure.getString(activity.getContentResolver(),
                            Settings.Secure.ANDROID_ID);


                    MyData.put("d_ID", androidID);
                    MyData.put("Coin", String.valueOf(finalTotalCoins));

                    return MyData;
                }
            };
            // Allows up to three attempts in all. With a backoff multiplier of 1.0, Volley doubles
            // the timeout on each retry, giving 20 s, then 40 s, then 80 s.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 2, 1.0f));
            mRequest.add(stringRequest);

        } catch (Exception e) {
            // Parse failures and failures while building the request both end here, with a dialog
            // unless showDialog is 0.
            if (showDialog != 0) {

                showServerIssueDialog(activity, coin, e.getMessage());
            }
            e.printStackTrace();
        }
    }

    /**
     * Handles failure of the second POST. It keeps the first request's response only for logging
     * and shows the Volley error message in the dialog unless showDialog is 0.
     */
    static class CoinCountErrorListener implements Response.ErrorListener{
    final CoinCountListener coinCountListener;
    final String response;

        CoinCountErrorListener(CoinCountListener coinCountListener, String response) {
            this.coinCountListener = coinCountListener;
            this.response = response;
        }

        @Override
        public void onErrorResponse(VolleyError err) {
        if (coinCountListener.showDialog != 0) {
            String errres = err.getMessage();
            Log.v("error101countrespo", "" + response);

            showServerIssueDialog(coinCountListener.activity, coinCountListener.coin, errres);

        }
        }
    }

   /**
    * Judges the second POST by exact equality with two messages, one of which ends in a period,
    * instead of the substring test used in addCoins. On a match, showDialog 1 shows the success
    * dialog and 2 stays silent. Any other body shows the server-issue dialog unless showDialog is
    * 0.
    */
   static class CoinCountSuccessListener implements Response.Listener<String> {
       final CoinCountListener coinCountListener;
       final String response;

        CoinCountSuccessListener(CoinCountListener coinCountListener, String response) {
            this.coinCountListener = coinCountListener;
            this.response = response;
        }

        @Override
        public void onResponse(String strres) {
        if (strres.equals("New record created successfully") || strres.equals("Records were updated successfully.")) {
            if (coinCountListener.showDialog == 1) {
                Log.v("error101countrespo", "" + response);

                showSubscriptionSuccessDialog(coinCountListener.activity, coinCountListener.coin);

            }
        } else {
            if (coinCountListener.showDialog != 0) {
                Log.v("error101countrespo", "else" + response);

                showServerIssueDialog(coinCountListener.activity, coinCountListener.coin, strres);
            }
        }
        }
    }
}



}
