/*
 * Builds the home list, turning each entry in games into one row: either a titled horizontal
 * sub-list backed by a new ItemAdapter (tags "1", "2", "3") or a single card with a name and
 * image. Every row has a click handler that follows ItemAdapter's online sequence. It bumps the
 * shared tap counter, blocks on a life count of 0, and decides between an interstitial and a
 * direct open from the purchase flag and remote config limits. Opening sends the entry's purchase
 * key and name to the webview activity.
 */
package app.games.list;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mirevik.mods.forminecraftpe.Game.Activity.webview;
import com.mirevik.mods.forminecraftpe.R;
import com.mirevik.mods.forminecraftpe.ads.AdManager;
import com.mirevik.mods.forminecraftpe.ads.RewardedAdHelper;
import com.mirevik.mods.forminecraftpe.ui.Model.DataBaseHelper;
import com.mirevik.mods.forminecraftpe.util.AppUtils;
import com.mirevik.mods.forminecraftpe.util.RemoteConfigHelper;

import app.data.model.ModInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainAdapter extends RecyclerView.Adapter<MainAdapter.CategoryViewHolder> {

    List<ModInfo> items = new ArrayList<>();
    List<String> names = new ArrayList<>();
    String query = "";
    String subtitle = "";
    int offset = 0;

    /**
     * Both rows and clicks index this list, so positions here are full-list positions, unlike the
     * filtered positions in ItemAdapter.
     */
    List<ModInfo> games;
    List<ModInfo> gamesCopy;
    Activity activity;
    DataBaseHelper dbHelper;

    List<ItemAdapter> innerAdapters;
    public static ItemAdapter currentAdapter;

    HashMap<Integer, ItemAdapter> adaptersByPosition = new HashMap<>();

    AdManager adManager = new AdManager();

    /**
     * Opens the same preference files ItemAdapter uses, under different field names, so counters
     * such as interadcount and view_all_inner_int_count are shared between the two.
     */
    public MainAdapter(Activity activity, List<ModInfo> games)
    {
        this.activity = activity;
        this.games = games;
        gamesCopy = new ArrayList<>(games);
        dbHelper = new DataBaseHelper(activity);
        innerAdapters = new ArrayList<>();

        minePrefs = activity.getSharedPreferences("Mine",activity.MODE_PRIVATE);
        mineEditor = minePrefs.edit();

        appPrefs = activity.getSharedPreferences(activity.getString(R.string.app_name),activity.MODE_PRIVATE);
        editor = appPrefs.edit();

        adCountPrefs = activity.getSharedPreferences("interadcount",activity.MODE_PRIVATE);
        adCountEditor = adCountPrefs.edit();

        coinsPrefs = activity.getSharedPreferences("coins",activity.MODE_PRIVATE);
        coinsEditor = coinsPrefs.edit();

        Log.d("MainAdapter101","MainAdapter: "+names.size());

    }



    @Override
    public MainAdapter.CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses one layout, and onBindViewHolder toggles which of its parts are visible.
        return new CategoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.game_item, parent, false));
    }


    int clickCount;
    SharedPreferences minePrefs;
    SharedPreferences appPrefs;
    SharedPreferences adCountPrefs;
    SharedPreferences coinsPrefs;


    SharedPreferences.Editor mineEditor;
    SharedPreferences.Editor editor;
    SharedPreferences .Editor adCountEditor;
    SharedPreferences.Editor coinsEditor;



    @SuppressLint("NewApi")
    @Override
    public void onBindViewHolder(MainAdapter.CategoryViewHolder holder,@SuppressLint("RecyclerView") int position) {
        // Each bind sets a fresh horizontal layout manager on the inner list, and nested scrolling
        // is turned off for that inner list.
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        holder.gameList.setLayoutManager(layoutManager);
        holder.gameList.setHasFixedSize(true);
        holder.gameList.setNestedScrollingEnabled(false);

        // Tags "1", "2" and "3" differ only in the type passed to ItemAdapter, which picks the row
        // layout and the subset shown. The header shows the entry's type text.
        if (games.get(position).getTag().equals("1"))
        {
            holder.gameList.setVisibility(View.VISIBLE);
            holder.headerText.setText(games.get(position).getType());
            holder.headerText.setVisibility(View.VISIBLE);
            holder.allLayout.setVisibility(View.GONE);

            // The full list is passed in. ItemAdapter keeps only the entries whose tag equals "1",
            // so the row shows that subset and not just this item.
            // The static field points at whichever row adapter was bound most recently, so it
            // changes as rows scroll into view.
            currentAdapter = new ItemAdapter(activity, games, "1");
            holder.gameList.setAdapter(currentAdapter);
        }else if (games.get(position).getTag().equals("2"))
        {
            holder.gameList.setVisibility(View.VISIBLE);
            holder.headerText.setText(games.get(position).getType());
            holder.headerText.setVisibility(View.VISIBLE);
            holder.allLayout.setVisibility(View.GONE);
            currentAdapter = new ItemAdapter(activity, games, "2");
            holder.gameList.setAdapter(currentAdapter);
        } else if (games.get(position).getTag().equals("3"))
        {
            holder.gameList.setVisibility(View.VISIBLE);
            holder.headerText.setText(games.get(position).getType());
            holder.headerText.setVisibility(View.VISIBLE);
            holder.allLayout.setVisibility(View.GONE);
            currentAdapter = new ItemAdapter(activity, games, "3");
            holder.gameList.setAdapter(currentAdapter);

        } else {


            // Any other tag becomes a single card: the header, inner list and "All" label are
            // hidden, and the entry's id value is the Glide image source.
            holder.viewAllText.setText("All");
            holder.viewAllText.setVisibility(View.GONE);
            holder.headerText.setText(games.get(position).getType());
            holder.headerText.setVisibility(View.GONE);
            holder.allLayout.setVisibility(View.VISIBLE);
            holder.gameList.setVisibility(View.GONE);


            holder.titleText.setText(games.get(position).getName());
            Glide.with(holder.gameImage.getContext()).load(games.get(position).getId()).placeholder(R.drawable.bg_placeholder).skipMemoryCache(true).into(holder.gameImage);
        }






        // The listener is set on every row, sub-list rows included, and opens the entry at this
        // position of games. Taps on items inside a sub-list are handled by ItemAdapter's own
        // listeners.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {

                clickCount++;

                // Unlike ItemAdapter, there is no connectivity check here. The counter key is the
                // one ItemAdapter also increments.
                int inner_view_all_int_count = minePrefs.getInt("view_all_inner_int_count",0);
                inner_view_all_int_count++;
                mineEditor.putInt("view_all_inner_int_count",inner_view_all_int_count);
                mineEditor.apply();


                SharedPreferences prefs = activity.getSharedPreferences("MySharedPref", Activity.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                // banner_count defaults to AppUtils.gameUserLife when it has never been stored. A
                // value of exactly 0 blocks opening and offers the life dialog instead.
                final int[] count = {prefs.getInt("banner_count", AppUtils.gameUserLife)};

                if (prefs.getInt("banner_count", AppUtils.gameUserLife) == 0) {

                    showLifeDialog();
                    Toast.makeText(activity, "Sorry!! You are not playing Games", Toast.LENGTH_SHORT).show();

                } else if (((inner_view_all_int_count % RemoteConfigHelper.getSubCatClickCount()) == 1)) {
                    if (!appPrefs.getBoolean("Purchased", false)) {
                        if (RemoteConfigHelper.getIntBannerLimitOnOff()!=1)
                        {
                            showInterstitialThenOpen(position);
                        }
                        else {
                            // The counter is raised before the check, so with a request limit of 2
                            // only the first capped ad shows, because the second raise reaches 2.
                            int interCount = adCountPrefs.getInt("interadcount",0);
                            interCount++;
                            adCountEditor.putInt("interadcount",interCount);
                            adCountEditor.apply();
                            if (interCount < RemoteConfigHelper.getIntRequestLimit()) {
                                showInterstitialThenOpen(position);
                            } else {
                                openWebview(position);
                            }
                        }
                    }
                    else {
                        openWebview(position);
                    }
                } else if (inner_view_all_int_count %RemoteConfigHelper.getSubCatClickCount() == 0) {
                    if (!appPrefs.getBoolean("Purchased", false)) {
                        if (RemoteConfigHelper.getIntBannerLimitOnOff()!=1)
                        {
                            showInterstitialThenOpen(position);
                        }
                        else
                        {
                            int interCount = adCountPrefs.getInt("interadcount",0);
                            interCount++;
                            adCountEditor.putInt("interadcount",interCount);
                            adCountEditor.apply();
                            if (interCount < RemoteConfigHelper.getIntRequestLimit()) {
                                showInterstitialThenOpen(position);
                            } else {
                                openWebview(position);
                            }
                        }
                    }
                    else {
                        openWebview(position);
                    }
                }
                else
                    {
                     openWebview(position);
                }


            }
        });

    }
    /**
     * Yes grants GameRewardUserLife at once to a purchased user whose count is 0; anyone else gets
     * a rewarded ad. The dialog closes after either route.
     */
    private void showLifeDialog() {
        final Dialog mDialog = new Dialog(activity);

        mDialog.setContentView(R.layout.custom_life_dialog);
        TextView Yes=mDialog.findViewById(R.id.Yes);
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
                    } else {
                        Log.d("MainAdapter101", "The user earned the reward.");
                    }


                } else {
                    showRewardAd();
                }


                mDialog.dismiss();
            }
        });
        mDialog.show();

    }



    /**
     * Same test as ItemAdapter.isPreloadRunning: true only when adState is 1 and loadFailed is not
     * 1, and any exception yields false.
     */
    private boolean checkRemoteFlag() {

        try {
            long value = AdManager.adState.getValue().intValue();
            return value == 1 && AdManager.loadFailed!=1;

        } catch (Exception exception) {
        }
        return false;
    }


    @Override
    public int getItemCount() {
        return games.size();
    }

    /**
     * Returning the position gives each row its own view type, so RecyclerView only reuses a
     * holder for the position it was created for.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder
    {
        TextView headerText;
        ImageView gameImage;
        TextView viewAllText;
        RecyclerView gameList;

        TextView titleText;
        LinearLayout allLayout;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.text_titleitem);
            gameList = itemView.findViewById(R.id.recycler_game);
            gameImage = itemView.findViewById(R.id.game_img);
            allLayout = itemView.findViewById(R.id.layout_all);
            headerText = itemView.findViewById(R.id.text_title);
            viewAllText=itemView.findViewById(R.id.txt_maintitle);


        }
    }



    /**
     * Both outcomes build the same intent, so the entry opens whether the ad is accepted or
     * dismissed. i indexes the full games list.
     */
    private AppUtils.DismissCallback createWebviewCallback(int i) {
        return new AppUtils.DismissCallback() {
            @Override
            public void onAccept() {
                Intent intent = new Intent(activity.getApplicationContext(), webview.class);
                intent.putExtra("url", games.get(i).getPurchaseKey());
                intent.putExtra("name", games.get(i).getName());
                activity.startActivity(intent);
            }

            @Override
            public void onDismiss() {
                Intent intent = new Intent(activity.getApplicationContext(), webview.class);
                intent.putExtra("url", games.get(i).getPurchaseKey());
                intent.putExtra("name", games.get(i).getName());
                activity.startActivity(intent);

            }
        };
    }


    /**
     * Mirrors ItemAdapter.showInterstitialAd: use the preloaded ad with 1, else an in-progress
     * preload with a re-read field and 0, else a fresh load shown from its callback.
     */
    private void showInterstitialThenOpen(int i) {
        com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd = AdManager.preloadedInterstitial;
        if (interstitialAd != null) {
            adManager.showPreloadedInterstitial(interstitialAd, activity, createWebviewCallback(i),1);
        } else {
            if(checkRemoteFlag())
            {
                adManager.showPreloadedInterstitial(AdManager.preloadedInterstitial, activity, createWebviewCallback(i),0);
            }else
            {
                AdManager.loadInterstitial(activity, ad -> {
                    AdManager.showLoadedInterstitial(ad, activity, createWebviewCallback(i));

                }, 0);
            }
        }

    }

    /**
     * The intent is built from the application context but started through the activity, so no
     * new-task flag is needed.
     */
    public void openWebview(int i) {

        Intent intent = new Intent(activity.getApplicationContext(), webview.class);
        intent.putExtra("url", games.get(i).getPurchaseKey());
        intent.putExtra("name", games.get(i).getName());
        activity.startActivity(intent);

    }

    /**
     * As in ItemAdapter, onCancel carries the top-up, and only when the count is still 0.
     * onConfirm shows a retry message, and onDismiss does nothing.
     */
    private void showRewardAd() {
        AppUtils.DialogCallback dialogCallback = new AppUtils.DialogCallback() {
            @Override public void onConfirm() {
                Toast.makeText(activity,"please try again", Toast.LENGTH_SHORT).show();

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
                    Toast.makeText(activity,"The user earned the reward.", Toast.LENGTH_SHORT).show();
                }
            }
            @Override public void onDismiss() { }
        };
        RewardedAdHelper.showRewardedAd(activity, dialogCallback);
    }
}
