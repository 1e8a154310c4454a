/*
 * Binds CategoryModel entries into RecyclerView rows and handles taps on them. Each bind loads
 * images through Glide from the remote-config base URL, then decides the tag badge and the red dot
 * from SharedPreferences, PrefsStore keys and static flags on BottomActivity. All taps share one
 * 2-second debounce. "Game" opens GameActivity when online, most other entries save their seen
 * state and call the click listener, and "Get Coins" for non-purchasers runs a daily-limited
 * rewarded-ad flow. Granted coins appear in a dialog, and the shared BottomActivity score label is
 * later refreshed from a Volley POST or, on failure, from the local database.
 */
package app.download.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mirevik.mods.forminecraftpe.Game.Activity.GameActivity;
import com.mirevik.mods.forminecraftpe.R;
import com.mirevik.mods.forminecraftpe.ads.RewardedAdHelper;
import com.mirevik.mods.forminecraftpe.ui.Model.CategoryModel;
import com.mirevik.mods.forminecraftpe.ui.Model.DataBaseHelper;
import com.mirevik.mods.forminecraftpe.ui.activity.BottomActivity;
import com.mirevik.mods.forminecraftpe.util.AppUtils;
import com.mirevik.mods.forminecraftpe.util.CoinHelper;
import com.mirevik.mods.forminecraftpe.util.PrefsStore;
import com.mirevik.mods.forminecraftpe.util.RemoteConfigHelper;

import pack.data.PackDatabase;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

    Activity activity;
    private List<CategoryModel> categories;
    /**
     * Receives the adapter position of a tapped category that is neither "Game" nor the
     * unpurchased "Get Coins" entry.
     */
    public interface OnCategoryClickListener {
        void onCategoryClick(int position);
    }
    public OnCategoryClickListener clickListener;
    /**
     * Last value of the rewarded-tap counter, read back from the "coins" preferences file.
     */
    int coinCount;
    /**
     * Set from the constructor; onBindViewHolder declares a local with the same name, so this
     * field is not read there.
     */
    int count;
    /**
     * appPrefs and purchasePrefs open the same file named by R.string.app_name, so the "Purchased"
     * flag and the per-category counters live side by side.
     */
    SharedPreferences appPrefs;
    SharedPreferences.Editor appPrefsEditor;
    SharedPreferences purchasePrefs;
    SharedPreferences.Editor purchasePrefsEditor;
    DataBaseHelper dbHelper;
    /**
     * Separate "coins" file whose "coins" key holds the rewarded-tap counter that is compared
     * against the daily limit.
     */
    SharedPreferences coinPrefs;
    SharedPreferences.Editor coinPrefsEditor;
    Dialog rewardDialog;
    PackDatabase helper;
    FirebaseAnalytics analytics;
    /**
     * One timestamp for the whole adapter, so an accepted tap on any row blocks taps on every row
     * for 2 seconds.
     */
    long lastClickTime = 0;
    /**
     * The same Bundle is reused for every analytics event, so keys put by earlier taps stay in it
     * and are sent again with later events.
     */
    Bundle eventBundle;

    @SuppressLint("CommitPrefEdits")
    public CategoryAdapter(Activity act, List<CategoryModel> categories, int count, OnCategoryClickListener clickListener) {
        activity = act;
        this.categories = categories;
        this.clickListener = clickListener;
        this.count = count;
        helper = new PackDatabase(act);
        appPrefs = act.getSharedPreferences(act.getString(R.string.app_name), Context.MODE_PRIVATE);
        appPrefsEditor = appPrefs.edit();
        purchasePrefs = act.getSharedPreferences(act.getString(R.string.app_name), Context.MODE_PRIVATE);
        purchasePrefsEditor = purchasePrefs.edit();
        dbHelper = new DataBaseHelper(act);
        coinPrefs = act.getSharedPreferences("coins", Context.MODE_PRIVATE);
        coinPrefsEditor = coinPrefs.edit();
        analytics = FirebaseAnalytics.getInstance(activity);
        eventBundle = new Bundle();
         notifyDataSetChanged();
    }

    public static class CategoryViewHolder extends RecyclerView.ViewHolder {
        public ImageView catImage,redDot,tagImage;
        public TextView catName;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            catImage = itemView.findViewById(R.id.cat_image);
            catName = itemView.findViewById(R.id.txt_cat);
            redDot = itemView.findViewById(R.id.img_reddot);
            tagImage = itemView.findViewById(R.id.img_tag);
        }
    }

    /**
     * Returns true only when an active network exists and reports itself connected; a null active
     * network counts as offline.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * The Ok button of the offline dialog calls showConnectionError again, which reopens the
     * dialog while no network is active.
     */
    private void onRetryClick(DialogInterface dialog, int which) {
        showConnectionError();
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cat_list, parent, false);
        return new CategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CategoryAdapter.CategoryViewHolder holder, int position) {

        CategoryModel category = categories.get(position);
        String catName = categories.get(position).getCatName();
        String register = categories.get(position).getCount();
        holder.catName.setText(catName);
        // Both URLs are plain concatenations of the remote-config base and the model's relative
        // name with no separator added, so any slash between them has to come from one of the two
        // parts.
        String image = RemoteConfigHelper.getCatImageUrl() + categories.get(position).getCatImg();
        String tagImage = RemoteConfigHelper.getCatImageUrl() + categories.get(position).getTagimage();

        // "Remove ads" and "Get Coins" are decoded as animated GIFs and given fixed pixel padding;
        // every other entry loads as a still image scaled with fitCenter.
        if (categories.get(position).getCatName().equals("Remove ads") || categories.get(position).getCatName().equals("Get Coins")) {
            Glide.with(holder.itemView)
                    .asGif()
                    .load(image)
                    .into(holder.catImage);
            holder.catImage.setPadding(17, 13, 17, 10);
        }
        else {

            Glide.with(holder.itemView)
                    .load(image)
                    .fitCenter()
                    .into(holder.catImage);
        }

        // Reset first because row views are recycled and may still show the previous item's dot.
        holder.redDot.setVisibility(View.GONE);
        // Per-category counter stored under "interadcounthome" plus the category name; it reads 0
        // when never written.
        int intval = appPrefs.getInt("interadcounthome" + catName, 0);
        // An empty ad count reads as 0.
        String adCount = categories.get(position).getAdCount();
        // The regex needs one or more ASCII digits, so "3" gives 3 while "3a" or "-1" give 0. A
        // null ad count would throw from matches, and a digit string beyond int range would throw
        // NumberFormatException.
        int count = adCount.matches("\\d+") ? Integer.parseInt(adCount) : 0;

        // The tag image shows only when the tag is not "0", nothing has been purchased, and the
        // per-category counter is an exact multiple of a non-zero ad count.
        if (categories.get(position).getTag().equals("0") ||
                purchasePrefs.getBoolean("Purchased", false) || count == 0 || intval % count != 0) {
            holder.tagImage.setVisibility(View.GONE);
        } else {

            // Example: counter 6 with ad count 3 gives 6 % 3 == 0, so the tag loads. Counter 7
            // gives 1 and hides it. A counter of 0 also counts as a multiple and shows the tag.
            Glide.with(holder.tagImage)
                    .load(tagImage)
                    .into(holder.tagImage);
        }

        String subCategory = categories.get(position).getSubCategory();
        String[] str = subCategory.split(",");

        PrefsStore store = new PrefsStore();

        // While BottomActivity.firstint is 0, the current values become the seen baseline: the
        // subcategory list is saved under catName + "_list_count" and the server count under
        // subCategory + "_list_countcat".
        if (BottomActivity.firstint == 0) {
            store.saveString(activity, subCategory, catName + "_list_count");
            store.saveText(activity, register, subCategory + "_list_countcat");
        }

        // Compares the saved count with the server's count; for example, a saved "12" against "15"
        // turns the dot on.
        String list = store.readString(activity, subCategory + "_list_countcat");
        if (!list.equals(register)) {
            holder.redDot.setVisibility(View.VISIBLE);
        }

        // This check sets the dot in both branches, so it decides the final state. Because &&
        // binds tighter than ||, it reads: either noticoins is non-zero and the name contains
        // "NEW", or the entry is not "Remove ads" or "Get Coins", its saved subcategory list
        // differs from the current one, and firstint is not 1. Example: saved "a,b", current
        // "a,b,c", firstint 2 shows the dot.
        if ((BottomActivity.noticoins != 0 && categories.get(position).getCatName().contains("NEW")) ||
                !(categories.get(position).getCatName().equals("Remove ads") ||
                        categories.get(position).getCatName().equals("Get Coins") ||
                        store.loadString(activity, catName + "_list_count").equals(subCategory)) && (BottomActivity.firstint != 1)) {
            holder.redDot.setVisibility(View.VISIBLE);
        } else
            holder.redDot.setVisibility(View.GONE);


        // The listener captures position, catName, subCategory and register as they were at this
        // bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long currentTimestamp = SystemClock.elapsedRealtime();
                // elapsedRealtime is monotonic and ignores wall-clock changes; a tap less than
                // 2000 ms after the last accepted tap returns at once.
                if (currentTimestamp - lastClickTime < 2000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                // Every entry takes this branch except "Get Coins" while "Purchased" is false; for
                // a purchaser, a "Get Coins" tap goes to the listener like any normal category.
                if (!(categories.get(position).getCatName().equals("Get Coins") && !purchasePrefs.getBoolean("Purchased", false))) {
                    if (catName.equals("Game")) {
                        eventBundle.putString("Cat_click", "GameClick");
                        analytics.logEvent("Cat_Adapter", eventBundle);
                        // Analytics is logged before the network check, so taps made while offline
                        // are counted too.
                        if (!isNetworkAvailable()) {
                            showConnectionError();
                        } else {
                            Intent game = new Intent(activity, GameActivity.class);
                            activity.startActivity(game);
                        }
                    } else {
                        // Hides the dot now and makes the stored values match the current ones, so
                        // the baseline comparisons in later binds see no change.
                        PrefsStore store = new PrefsStore();
                        holder.redDot.setVisibility(View.GONE);
                        store.saveString(activity, subCategory, catName + "_list_count");
                        store.saveText(activity, register, subCategory + "_list_countcat");
                        // Keeps the listener from being called once the backing list has been
                        // emptied.
                        if (categories.size() > 0)
                            clickListener.onCategoryClick(position);
                    }
                }
                else {
                    holder.redDot.setVisibility(View.GONE);
                    eventBundle.putString("Cat_Click", "click_getcoin");
                    analytics.logEvent("Cat_Adapter", eventBundle);

                    // Daily limit on counted "Get Coins" taps, read from remote config.
                    int rewardCoin = RemoteConfigHelper.getPerDayCoinReward();
                    // The tap counter is advanced from the stored count, then read back from the store.
                    coinCount = coinPrefs.getInt("coins", 0)+1;
                    coinPrefsEditor.putInt("coins", coinCount);
                    coinPrefsEditor.apply();
                    coinCount = coinPrefs.getInt("coins", 0);
                    // The counter rises before the check, so every tap counts whether or not an ad
                    // follows. Example: with limit 5, a stored 4 becomes 5 and 5 <= 5 offers the
                    // ad; a stored 5 becomes 6 and opens the limit dialog.
                    if (coinCount <= rewardCoin) {

                        // Only onCancel grants coins here: it opens the reward dialog, logs the
                        // event and queues a server balance refresh. onConfirm only shows a toast,
                        // and onDismiss logs and shows a toast.
                        AppUtils.DialogCallback callback = new AppUtils.DialogCallback() {
                            @Override
                            public void onConfirm() {
                                Toast.makeText(activity, "Please try after sometime", Toast.LENGTH_SHORT).show();
                            }

                            private void retryRequest() {
                                sendDeviceRequest();
                            }
                            private void scheduleRetry() {
                                // The Handler is built on the thread that calls scheduleRetry.
                                // onCancel routes that call through runOnUiThread, so the handler
                                // uses the main Looper and the request fires 3000 ms later.
                                Handler handler = new Handler();
                                handler.postDelayed(() -> retryRequest(), 3000);
                            }

                            @Override
                            public void onCancel() {
                                showCoinDialog();
                                eventBundle.putString("Reward_Ad", "getuser_rewardad");
                                analytics.logEvent("Cat_Adapter", eventBundle);
                                activity.runOnUiThread(() -> scheduleRetry());

                                // Shows the local database score right away and replaces the
                                // BottomActivity.coinCount that showCoinDialog just raised. The
                                // delayed request later overwrites the label with the server
                                // balance, or with the same local score on failure.
                                BottomActivity.coinCount=dbHelper.getIntScore();
                                BottomActivity.scoreText.setText(BottomActivity.coinCount + " Coins");
                            }

                            @Override
                            public void onDismiss() {
                                eventBundle.putString("Reward_Ad", "dissmiss_rewardad");
                                analytics.logEvent("Cat_Adapter", eventBundle);
                                Toast.makeText(activity, "Try again", Toast.LENGTH_SHORT).show();
                            }
                        };

                        RewardedAdHelper.showRewardedAd(activity, callback);
                    }
                    else {
                        // Shown once the counter passes the limit; each further tap keeps raising
                        // the counter.
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
                        alertDialogBuilder.setTitle("Reach the limit");
                        alertDialogBuilder
                                .setMessage("The number of reward coin has reached the limit. Welcome back tomorrow");
                        alertDialogBuilder.setPositiveButton("ok", null);
                        AlertDialog alertDialog = alertDialogBuilder.create();
                        alertDialog.show();
                        eventBundle.putString("RewardLimit", "Reach the limit");
                        analytics.logEvent("Cat_Adapter", eventBundle);
                        // getButton returns null until the dialog is shown, so the button is
                        // styled after show(); its click handler is then replaced with one that
                        // cancels the dialog.
                        final Button btnPositive = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                        btnPositive.setTextColor(Color.parseColor("#FF0B8B42"));
                        btnPositive.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                        final View.OnClickListener backListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertDialog.cancel();
                            }
                        };
                        btnPositive.setOnClickListener(backListener);
                    }
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return  categories.size();
    }

    /**
     * Here only a null active network counts as offline, unlike isNetworkAvailable, so a network
     * that exists but is not connected skips the dialog. When offline, it shows a non-cancelable
     * dialog whose Ok button calls this method again.
     */
    public void showConnectionError() {
        if (((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo() == null)
            new AlertDialog.Builder(activity)
                    .setCancelable(false)
                    .setTitle(activity.getResources().getString(R.string.app_name))
                    .setMessage("Please Check your internet connection...")
                    .setPositiveButton("Ok", this::onRetryClick)
                    .show();
        else {
            // Otherwise a single background thread loops until AppUtils.isReady is true;
            // shutdown() accepts no new tasks but lets that task keep running.
            ExecutorService executor = Executors.newSingleThreadExecutor();
            Handler handler = new Handler(Looper.getMainLooper());
            executor.execute(() -> {
                // spins on the background thread until the ready flag is set
                while (!AppUtils.isReady) {
                }
            });
            executor.shutdown();
        }
    }

    /**
     * Builds a full-screen, non-cancelable dialog from R.layout.coin_dialog, which closes only
     * through the "great" view.
     */
    public void showCoinDialog() {
        rewardDialog = new Dialog(activity, R.style.MyDialog);
        rewardDialog.setCancelable(false);
        rewardDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        rewardDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rewardDialog.setContentView(R.layout.coin_dialog);
        TextView great = rewardDialog.findViewById(R.id.great);
        TextView dgCoin = rewardDialog.findViewById(R.id.txt_dgcoin);
        dgCoin.setText("Please Wait");
        // Passes the remote-config reward amount to CoinHelper.addCoins; its callback runs on the
        // UI thread and schedules the 3-second server balance refresh.
        CoinHelper.addCoins(activity, RemoteConfigHelper.getRewardCoinPoints(), 0, new CoinHelper.CoinAddListener() {
            @Override
            public void onCoinsAdded(String newBalance) {

                activity.runOnUiThread(new Runnable() {
                    private void scheduleRetry() {
                        Handler handler = new Handler();
                        handler.postDelayed(() -> retryRequest(), 3000);
                    }

                    private void retryRequest() {
                        sendDeviceRequest();
                    }

                    @Override
                    public void run() {
                        scheduleRetry();
                        int previous = dbHelper.getIntScore();
                    }
                });

            }
        });

        // Set right after addCoins returns and before show(), so "Please Wait" is replaced before
        // the dialog appears. Example: a reward of 50 shows "50+ Coins".
        dgCoin.setText(RemoteConfigHelper.getRewardCoinPoints()+"+ Coins");
        // Adds the reward to the static in-memory total without reading the database; for example,
        // 100 + 50 gives 150.
        BottomActivity.coinCount = BottomActivity.coinCount + RemoteConfigHelper.getRewardCoinPoints();
        great.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses only while the activity is not finishing and the dialog is still
                // showing.
                if (!activity.isFinishing() && rewardDialog.isShowing())
                    rewardDialog.dismiss();
            }
        });
        rewardDialog.show();
    }

    /**
     * Creates a new Volley queue on each call and POSTs to the URL from
     * RemoteConfigHelper.getCoinApiKeyValue(). Volley delivers the response and error handlers on
     * the main thread, where they update the score label. Any exception thrown while building or
     * queueing the request is caught and dropped, leaving the label unchanged.
     */
    public void sendDeviceRequest() {
        try {
            // The device's ANDROID_ID is sent as "d_ID" so the server can return
            // that device's coin balance.
            Volley.newRequestQueue(activity).add(new StringRequest(
                    Request.Method.POST,
                    RemoteConfigHelper.getCoinApiKeyValue(),
                    response -> updateCoinsFromJson(response),
                    error -> updateCoinsFromError(error)
            ) {
                @Override
                protected Map<String, String> getParams() {
                    // Volley calls getParams when it encodes the body, so the device ID is read at
                    // send time rather than when the request is built.
                    Map<String, String> params = new HashMap<String, String>();
                    String deviceId = Settings.Secure.getString(activity.getContentResolver(),
                            Settings.Secure.ANDROID_ID);
                    Log.v("test1012", deviceId);
                    params.put("d_ID", deviceId);

                    return params;
                }
            });
        } catch (Exception exception) {
        }
    }

    /**
     * On any network or server error, the label falls back to the local database score.
     */
    private void updateCoinsFromError(VolleyError error) {
        BottomActivity.scoreText.setText(dbHelper.getIntScore() + " Coins");
    }

    /**
     * Expects a JSON array whose first object has a "Coin" field; for example, [{"Coin":"120"}]
     * shows "120 Coins", and getString also turns a numeric value into text. An empty array, a
     * missing key or a non-JSON body lands in the catch and shows the local score instead. Both
     * paths make the label visible.
     */
    private void updateCoinsFromJson(String response) {
        try {
            JSONArray jsonArray = new JSONArray(response);
            JSONObject jsonObject = jsonArray.getJSONObject(0);
            String newBalance = jsonObject.getString("Coin");

            BottomActivity.scoreText.setVisibility(View.VISIBLE);
            BottomActivity.scoreText.setText(newBalance + " Coins");
        } catch (Exception e) {
            BottomActivity.scoreText.setVisibility(View.VISIBLE);
            BottomActivity.scoreText.setText(dbHelper.getIntScore() + " Coins");
            e.printStackTrace();
        }
    }

}
