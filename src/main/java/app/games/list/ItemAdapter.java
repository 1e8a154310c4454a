/*
 * Shows one horizontal row of game entries chosen from a shared list by tag, and opens the tapped
 * entry in the webview activity, sometimes after an interstitial or a life check. When offline, a
 * tap goes through checkConnectionAndOpen, which either retries through a dialog or waits for
 * AppUtils.isReady and then runs openWithAds on the main thread. When online, a tap bumps a
 * counter shared with MainAdapter, blocks on a life count of 0, and chooses between an
 * interstitial and a direct open from the purchase flag and remote config values. Every ad route
 * ends in openWebview through a callback.
 */
package app.games.list;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.imageview.ShapeableImageView;
import com.mirevik.mods.forminecraftpe.Game.Activity.webview;
import com.mirevik.mods.forminecraftpe.R;
import com.mirevik.mods.forminecraftpe.ads.AdManager;
import com.mirevik.mods.forminecraftpe.ads.RewardedAdHelper;
import com.mirevik.mods.forminecraftpe.util.AppUtils;
import com.mirevik.mods.forminecraftpe.util.RemoteConfigHelper;

import app.data.model.ModInfo;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ItemViewHolder> {

    /**
     * Holds the full list as passed in. Rows are drawn and opened from filteredGames only, so
     * adapter positions index that subset.
     */
    List<ModInfo> items = new ArrayList<>();
    Activity activity;
    String type;
    /**
     * Entries whose tag equals type, in their original order. getItemCount, binding and
     * openWebview all index this list.
     */
    List<ModInfo> filteredGames = new ArrayList<>();
    /**
     * Starts at -1, and openWithAds copies it into AppUtils.lastIndex.
     */
    int selectedIndex = -1;

    /**
     * Opens the preference files the click logic reads and writes, then filters games by tag. Each
     * tag must be non-null because equals is called on it. For example, with type "2" and tags 1,
     * 2, 2, 3, the row holds the second and third entries.
     */
    public ItemAdapter(Activity activity, List<ModInfo> games, String type) {
        this.activity = activity;
        this.type = type;
        items = games;
        appPrefs = activity.getSharedPreferences(activity.getString(R.string.app_name), Context.MODE_PRIVATE);
        editor = appPrefs.edit();
        // This file holds the capped interstitial counter under "interadcount", the same file and
        // key MainAdapter writes, so both adapters share one cap.
        interPrefs = activity.getSharedPreferences("interadcount", activity.MODE_PRIVATE);
        interEditor = interPrefs.edit();
        coinsPrefs = activity.getSharedPreferences("coins", activity.MODE_PRIVATE);
        coinsEditor = coinsPrefs.edit();
        // The "Mine" file holds view_all_inner_int_count, which both adapters increment, and
        // homeCount, which openWithAds uses.
        minePrefs = activity.getSharedPreferences("Mine", activity.MODE_PRIVATE);
        mineEditor = minePrefs.edit();
        for (int i = 0; i < games.size(); i++) {
            if (games.get(i).getTag().equals(type)) {
                filteredGames.add(games.get(i));
            }
        }
    }

    @Override
    public ItemAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // type selects the row layout: "1" uses card_item, "2" uses item_type2, and any other
        // value uses item_type1. The holder looks up every id, so views a layout lacks come back
        // null, and only the matching bind branch may touch its views.
        switch (type) {
            case "1":
                return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.card_item, parent, false));
            case "2":
                return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_type2, parent, false));


            default:
                return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_type1, parent, false));
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onBindViewHolder(ItemAdapter.ItemViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // Each branch fills only the views its layout has. The item's id value is the image source
        // given to Glide, and skipMemoryCache(true) keeps these images out of Glide's memory
        // cache.
        switch (type) {
            case "1":
                holder.subTitle.setText(filteredGames.get(position).getName());
                Glide.with(holder.courseImage).load(filteredGames.get(position).getId()).placeholder(R.drawable.bg_placeholder).skipMemoryCache(true).into(holder.courseImage);

                break;
            case "2":
                holder.subTitle.setText(filteredGames.get(position).getName());
                Glide.with(holder.subIcon).load(filteredGames.get(position).getId()).placeholder(R.drawable.bg_placeholder).skipMemoryCache(true).into(holder.subIcon);

                break;

            default:
                holder.subTitle.setText(filteredGames.get(position).getName());
                Glide.with(holder.circleImage).load(filteredGames.get(position).getId()).placeholder(R.drawable.bg_placeholder).skipMemoryCache(true).into(holder.circleImage);
                Glide.with(holder.subImage).load(filteredGames.get(position).getId()).placeholder(R.drawable.bg_placeholder).skipMemoryCache(true).into(holder.subImage);


                break;
        }

        // The listener captures the position at bind time, so it opens whatever entry sat at that
        // index of filteredGames when the row was bound.
        holder.itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {

                // isNetworkConnected is false both with no active network and with one that is not
                // connected. Only the first case shows the retry dialog; the second goes straight
                // to the ready-wait and openWithAds.
                if (!isNetworkConnected()) {
                    checkConnectionAndOpen(position);
                } else {

                    clickCount++;

                    // The tap counter lives in the "Mine" file under a key MainAdapter also
                    // increments, so taps in both lists advance one sequence.
                    int inner_view_all_int_count = minePrefs.getInt("view_all_inner_int_count", 0);
                    inner_view_all_int_count++;
                    mineEditor.putInt("view_all_inner_int_count", inner_view_all_int_count);
                    mineEditor.apply();
                    SharedPreferences prefs = activity.getSharedPreferences("MySharedPref", Activity.MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    final int[] count = {prefs.getInt("banner_count", AppUtils.gameUserLife)};

                    // A stored life count of 0 blocks the open and offers the purchase dialog
                    // instead. The default is AppUtils.gameUserLife.
                    if (prefs.getInt("banner_count", AppUtils.gameUserLife) == 0) {
                        showPurchaseDialog();
                        Toast.makeText(activity, "Sorry!! You are not playing Games", Toast.LENGTH_SHORT).show();
                    } else if (((inner_view_all_int_count % RemoteConfigHelper.getSubCatClickCount()) == 1)) {
                        if (!appPrefs.getBoolean("Purchased", false)) {
                            // A limit flag other than 1 means no cap, so the interstitial is tried
                            // on every ad-path tap. With the flag at 1, the shared counter is
                            // raised before it is compared, so a request limit of 3 allows two ads
                            // and then opens directly.
                            if (RemoteConfigHelper.getIntBannerLimitOnOff()!=1)
                            {
                                showInterstitialAd(position);
                            }
                            else {
                                int interCount = interPrefs.getInt("interadcount",0);
                                interCount++;
                                interEditor.putInt("interadcount",interCount);
                                interEditor.apply();
                                if (interCount < RemoteConfigHelper.getIntRequestLimit()) {
                                    showInterstitialAd(position);
                                } else {
                                    openWebview(position);
                                }
                            }
                        } else {
                            // Purchased users skip ads on this path and open the entry at once.
                            openWebview(position);
                        }
                    } else if (inner_view_all_int_count % RemoteConfigHelper.getSubCatClickCount() == 0) {
                        if (!appPrefs.getBoolean("Purchased", false)) {
                            if (RemoteConfigHelper.getIntBannerLimitOnOff()!=1)
                            {
                                showInterstitialAd(position);
                            }
                            else {
                                int interCount = interPrefs.getInt("interadcount",0);
                                interCount++;
                                interEditor.putInt("interadcount",interCount);
                                interEditor.apply();
                                if (interCount < RemoteConfigHelper.getIntRequestLimit()) {
                                    showInterstitialAd(position);
                                } else {
                                    openWebview(position);
                                }
                            }
                        } else {
                            openWebview(position);
                        }
                    } else {
                        openWebview(position);
                    }
                }

            }
        });

    }

    /**
     * Reads the active network through ConnectivityManager; missing network info counts as
     * offline.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm =
                (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    @Override
    public int getItemCount() {
        return filteredGames.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        ShapeableImageView subImage;
        CircleImageView circleImage;
        TextView subTitle;
        ImageView subIcon;

        CircleImageView courseImage;

        public ItemViewHolder(View itemView) {
            super(itemView);
            subImage = itemView.findViewById(R.id.img_ssub);
            circleImage = itemView.findViewById(R.id.img_circl);
            subTitle = itemView.findViewById(R.id.txt_sub);
            subIcon = itemView.findViewById(R.id.img_subs);
            courseImage = itemView.findViewById(R.id.idIVcoursec);
            circleImage = itemView.findViewById(R.id.img_circl);

        }
    }

    AdManager adManager = new AdManager();
    int clickCount;
    SharedPreferences minePrefs;
    SharedPreferences appPrefs;
    SharedPreferences coinsPrefs;
    SharedPreferences.Editor mineEditor;
    SharedPreferences.Editor editor;
    SharedPreferences interPrefs;
    SharedPreferences.Editor interEditor;
    SharedPreferences.Editor coinsEditor;


    /**
     * True only when AdManager.adState holds 1 and loadFailed is not 1. Any exception while
     * reading the state yields false, so the caller falls back to loading a fresh ad.
     */
    private boolean isPreloadRunning() {
        try {
            long value = AdManager.adState.getValue().intValue();
            return value == 1 && AdManager.loadFailed!=1;
        } catch (Exception exception) {

        }
        return false;
    }


    /**
     * With no active network, a dialog that can't be dismissed by back or outside taps is shown,
     * and its Ok button calls this method again. With a network present, a background thread waits
     * for AppUtils.isReady before handing off.
     */
    public void checkConnectionAndOpen( int i) {

            ConnectivityManager cm =
                    (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            if (activeNetwork == null) {
                new AlertDialog.Builder(activity).setCancelable(false).setTitle(activity.getResources().getString(R.string.app_name)).setMessage("Please Check your internet connection...").setPositiveButton("Ok", (d, w) -> {


                    checkConnectionAndOpen(i);

                }).show();
            } else {
                // A new single-thread executor is created on every call and shut down once its
                // task is done; the game then opens on the main thread.
                ExecutorService executor = Executors.newSingleThreadExecutor();
                // The handler is bound to the main looper so that openWithAds, which shows ads and
                // starts activities, runs on the UI thread.
                Handler handler = new Handler(Looper.getMainLooper());

                executor.execute(() -> {
                    // block until the app reports it is ready
                    while (!AppUtils.isReady) {

                    }
                    handler.post(() -> openWithAds(i));

                });
                // shutdown lets the already queued task run to completion and only refuses further
                // submissions.
                executor.shutdown();

            }
        }
    /**
     * Used on the offline path, with its own pacing: it counts homeCount and tries an ad when that
     * count is a multiple of AllBtnClk, so with 4 it tries on the 4th and 8th calls. It always
     * loads a fresh interstitial rather than using the preloaded one.
     */
    public void openWithAds(int i)
    {
            AppUtils.lastIndex = selectedIndex;

            if (!appPrefs.getBoolean("Purchased", false)) {
                int count = minePrefs.getInt("homeCount", 0);
                count += 1;
                mineEditor.putInt("homeCount", count);
                mineEditor.apply();
                if (count % RemoteConfigHelper.getAllBtnClk() == 0) {
                    if (RemoteConfigHelper.getIntBannerLimitOnOff()!=1)
                    {

                        AdManager.loadInterstitial(activity, ad -> {
                            showInterstitialAdThenOpen(i, ad);
                        }, 0);

                        // Returns here because the entry opens from the ad callback, not from the
                        // code below.
                        return;
                    }
                    int interCount = interPrefs.getInt("interadcount",0);
                    interCount++;
                    interEditor.putInt("interadcount",interCount);
                    interEditor.apply();
                    // Within the limit, opening is left to the ad callback; past it, the entry
                    // opens at once.
                    if (interCount < RemoteConfigHelper.getIntRequestLimit()) {
                        AdManager.loadInterstitial(activity, ad -> {
                            showCappedInterstitialThenOpen(i, ad);
                        }, 0);

                    }
                    else {
                        openWebview(i);
                    }

                } else {
                    openWebview(i);
                }
            }
            else {
                openWebview(i);
            }
        }

    /**
     * Offers more lives when the count is 0. For a purchased user, Yes adds GameRewardUserLife
     * directly, but only while the stored count is still 0; any other user gets a rewarded ad
     * instead. The dialog closes after either route.
     */
    private void showPurchaseDialog() {
        final Dialog mDialog = new Dialog(activity);

        mDialog.setContentView(R.layout.custom_life_dialog);
        TextView Yes = mDialog.findViewById(R.id.Yes);
        Yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (appPrefs.getBoolean("Purchased", false)) {
                    SharedPreferences prefs = activity.getSharedPreferences("MySharedPref", Activity.MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    int banner_count = prefs.getInt("banner_count", AppUtils.gameUserLife);
                    if (banner_count == 0) {
                        banner_count = banner_count + RemoteConfigHelper.getGameRewardUserLife();
                        editor.putInt("banner_count", banner_count);
                        editor.apply();
                    }
                } else {
                    showRewardDialog();
                }


                mDialog.dismiss();
            }
        });
        mDialog.show();

    }

    /**
     * Stores the callback in the static AppUtils.listener before showing the ad, so it stays
     * reachable when the ad finishes. Both outcomes open the same entry.
     */
    private void showInterstitialAdThenOpen(int i, com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
        AppUtils.listener = new AppUtils.DismissCallback() {
            @Override public void onAccept() { openWebview(i); }
            @Override public void onDismiss() { openWebview(i); }
        };
        AdManager.showLoadedInterstitial(interstitialAd, activity, AppUtils.listener);
    }

    /**
     * Same steps as showInterstitialAdThenOpen; this one is reached from the capped branch of
     * openWithAds.
     */
    private void showCappedInterstitialThenOpen(int i, com.google.android.gms.ads.interstitial.InterstitialAd ad) {
        AppUtils.listener = new AppUtils.DismissCallback() {
            @Override public void onAccept() { openWebview(i); }
            @Override public void onDismiss() { openWebview(i); }
        };
        AdManager.showLoadedInterstitial(ad, activity, AppUtils.listener);
    }

    /**
     * Both outcomes open the entry, so the game opens whether the ad is accepted or dismissed.
     */
    private AppUtils.DismissCallback createAdCallback(int i) {
        return new AppUtils.DismissCallback() {
            @Override public void onAccept() { openWebview(i); }
            @Override public void onDismiss() { openWebview(i); }
        };
    }

    /**
     * Prefers the preloaded interstitial, passing 1 as the last argument. With none ready but a
     * preload in progress, it re-reads the static field, which may be set by then, and passes 0.
     * Otherwise it loads a fresh ad and shows it from the load callback.
     */
    private void showInterstitialAd(int i) {
        com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd = AdManager.preloadedInterstitial;
        if (interstitialAd != null) {
            adManager.showPreloadedInterstitial(interstitialAd, activity, createAdCallback(i), 1);
        } else {
            if (isPreloadRunning()) {
                adManager.showPreloadedInterstitial(AdManager.preloadedInterstitial, activity, createAdCallback(i), 0);
            } else {
                AdManager.loadInterstitial(activity, ad -> {
                    AdManager.showLoadedInterstitial(ad, activity, createAdCallback(i));
                }, 0);
            }
        }
    }

    /**
     * i indexes filteredGames, not the full list. The purchase key goes out as the "url" extra and
     * the name as "name".
     */
    private void openWebview(int i) {
        Intent intent = new Intent(activity, webview.class);
        intent.putExtra("url", filteredGames.get(i).getPurchaseKey());
        intent.putExtra("name", filteredGames.get(i).getName());
        activity.startActivity(intent);
    }

    /**
     * The life top-up sits in onCancel: it adds GameRewardUserLife only when the stored count is
     * still 0, and otherwise shows a toast. onConfirm only asks the user to try again, and
     * onDismiss does nothing.
     */
    private void showRewardDialog() {
        AppUtils.DialogCallback dialogCallback = new AppUtils.DialogCallback() {
            @Override public void onConfirm() {
                Toast.makeText(activity, "please try again", Toast.LENGTH_SHORT).show();
            }
            @Override public void onCancel() {
                SharedPreferences prefs = activity.getSharedPreferences("MySharedPref", Activity.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                int banner_count = prefs.getInt("banner_count", AppUtils.gameUserLife);
                if (banner_count == 0) {
                    banner_count = banner_count + RemoteConfigHelper.getGameRewardUserLife();
                    editor.putInt("banner_count", banner_count);
                    editor.apply();
                } else {
                    Toast.makeText(activity, "The user earned the reward.", Toast.LENGTH_SHORT).show();
                }
            }
            @Override public void onDismiss() { }
        };
        RewardedAdHelper.showRewardedAd(activity, dialogCallback);
    }


}
