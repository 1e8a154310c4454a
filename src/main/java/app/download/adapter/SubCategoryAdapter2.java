/*
 * Lists the add-ons of one category, using a separate layout for skins, and routes each tap
 * through an optional interstitial ad before opening the matching download screen. Binding fills
 * the title, price badge and counters from each item, then overrides likes, downloads and views
 * with values kept in the local PackDatabase. A tap goes through handleItemClick, which counts
 * clicks in shared preferences and chooses between showInterstitialAd and openDownloadActivity.
 * Both ad paths also end in openDownloadActivity through the dismiss callback. The list stays
 * empty until updateData supplies one.
 */
package app.download.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mirevik.mods.forminecraftpe.R;
import com.mirevik.mods.forminecraftpe.ads.AdManager;
import com.mirevik.mods.forminecraftpe.ui.Models.Addons;
import com.mirevik.mods.forminecraftpe.ui.activity.Dowload_Activity;
import com.mirevik.mods.forminecraftpe.ui.activity.Skin_Dowload_Activity;
import com.mirevik.mods.forminecraftpe.util.AppUtils;
import com.mirevik.mods.forminecraftpe.util.RemoteConfigHelper;
import pack.data.PackDatabase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class SubCategoryAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Words in this text are highlighted in non-skin titles. A null or empty value leaves titles
     * plain.
     */
    private String searchText = "";
    public Activity activity;
    public List<Addons> addons;
    List<Addons> addonsCopy;
    /**
     * Three stores are used: "Mine" keeps the click counter, the app-named store keeps the
     * Purchased flag, and "interadcount" keeps the number of ad requests.
     */
    SharedPreferences minePrefs,appPrefs,adPrefs;
    SharedPreferences.Editor minePrefsEditor,appPrefsEditor,adPrefsEditor;
    String className;
    int[] sizes;
    String category;
    String subCategory;

    int limit=0;
    PackDatabase statsStore;
    HashMap<String, String> extras = new HashMap<>();
    /**
     * Passed unchanged to the download screens as "total_cnt".
     */
    int totalCount;
    AdManager adHelper = new AdManager();
    FirebaseAnalytics analytics;
    Bundle eventBundle;
    /**
     * Returns true only when AdManager reports state 1 and its load-failed marker is not 1. Any
     * exception thrown while reading these static values is swallowed and yields false.
     */
    private boolean shouldShowAd() {
        try {

            if(AdManager.adState.getValue() == 1  && AdManager.loadFailed!=1 ) {
              return true;
            }
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Maps adapter positions to list indexes one to one, so every position used for binding and
     * clicks indexes addons directly.
     */
    private int resolvePosition(int position) {
    return position;
}

    /**
     * Both outcomes of the ad, accepted or dismissed, continue to the download screen with the
     * same position and price. Once the ad reports back, navigation always proceeds.
     */
    private AppUtils.DismissCallback createDismissListener(int position, String price) {
        return new AppUtils.DismissCallback() {
            @Override
            public void onAccept() {
                Log.d("SubCategoryAdapter", "onError: int");
                openDownloadActivity(position, price);
            }

            @Override
            public void onDismiss() {
                openDownloadActivity(position, price);
            }
        };
    }

    /**
     * Downloaded and free skins pass a null price, so the download screen receives null as its
     * "price" extra.
     */
    private void onDownloadedClick(int pos, View v) {
        handleItemClick(pos, null);
    }

    private void onFreeItemClick(int pos, View v) {
        handleItemClick(pos, null);
    }

    /**
     * Paid skins and every non-skin item forward the item's own price string.
     */
    private void onPricedClick(int pos, View v) {
        handleItemClick(pos, addons.get(pos).getPrice());
    }

    private void onItemClick(int pos, View v) {
        handleItemClick(pos, addons.get(pos).getPrice());
    }

    /**
     * Logs a click event tagged with the current category, then picks the target screen. Skins
     * open the skin screen with "from" set to general. Other items open the regular screen with
     * "from" set to general when a sub-category is present, and single when it is null or empty.
     * The whole list is cast to Serializable and sent with the position; the cast fails at runtime
     * if the list's implementation is not serializable.
     */
    private void openDownloadActivity(int pos, String price) {
        eventBundle.putString("Click_item","click_onsubcategoryitem " + category);
        analytics.logEvent("SubCatAdapter", eventBundle);
        Intent i;
        if (addons.get(pos).getCategory().equals("Skins")) {
            i = new Intent(activity, Skin_Dowload_Activity.class);
            i.putExtra("datalist", (Serializable) addons);
            i.putExtra("position", pos);
            i.putExtra("price", price);
            i.putExtra("cat", category);
            i.putExtra("subcat", subCategory);
            i.putExtra("total_cnt", totalCount);
            i.putExtra("from", "general");
        } else {
            if (subCategory != null && !subCategory.equals("")) {
                i = new Intent(activity, Dowload_Activity.class);
                i.putExtra("datalist", (Serializable) addons);
                i.putExtra("position", pos);
                i.putExtra("price", price);
                i.putExtra("cat", category);
                i.putExtra("subcat", subCategory);
                i.putExtra("from", "general");
            } else {
                i = new Intent(activity, Dowload_Activity.class);
                i.putExtra("datalist", (Serializable) addons);
                i.putExtra("position", pos);
                i.putExtra("price", price);
                i.putExtra("cat", category);
                i.putExtra("subcat", subCategory);
                i.putExtra("from", "single");
            }
            i.putExtra("total_cnt", totalCount);
        }
        activity.startActivity(i);
    }

    /**
     * Chooses among three ad paths. A preloaded interstitial is shown with flag 1. Otherwise, if
     * shouldShowAd holds, the preloaded slot is shown with flag 0. Otherwise a new interstitial is
     * requested and shown once onLoaded fires. Each path receives a dismiss listener that opens
     * the download screen afterwards.
     */
    private void showInterstitialAd(int pos, String price) {
        if (AdManager.preloadedInterstitial != null) {
            adHelper.showPreloadedInterstitial(AdManager.preloadedInterstitial, activity, createDismissListener(pos, price), 1);
        } else if (shouldShowAd()) {
            adHelper.showPreloadedInterstitial(AdManager.preloadedInterstitial, activity, createDismissListener(pos, price), 0);
        } else {
            AdManager.loadInterstitial(activity, new AdManager.AdLoadCallback() {
                @Override
                public void onLoaded(InterstitialAd interstitialAd) {
                    AdManager.showLoadedInterstitial(interstitialAd, activity, createDismissListener(pos, price));
                }
            }, 0);
        }
    }

    /**
     * Starts with an empty list, so getItemCount is 0 until updateData runs. The editors are
     * created here and applied later in handleItemClick, which is why the commit-edit lint warning
     * is suppressed.
     */
    @SuppressLint("CommitPrefEdits")
    public SubCategoryAdapter2(Activity activity, String category, String subCategory, int totalCount) {
        this.activity = activity;
        this.category = category;
        this.subCategory = subCategory;
        this.totalCount = totalCount;
        addons = new ArrayList<>();
        addonsCopy = new ArrayList<>(addons);
        minePrefs = activity.getSharedPreferences("Mine", Context.MODE_PRIVATE);
        minePrefsEditor = minePrefs.edit();
        appPrefs = activity.getSharedPreferences(activity.getString(R.string.app_name), Context.MODE_PRIVATE);
        appPrefsEditor = appPrefs.edit();

        adPrefs = activity.getSharedPreferences("interadcount", Context.MODE_PRIVATE);
        adPrefsEditor = adPrefs.edit();
        limit = RemoteConfigHelper.getNativeCountAllList();
        className = activity.getClass().getSimpleName();
        statsStore = new PackDatabase(activity);
        analytics = FirebaseAnalytics.getInstance(activity);
        eventBundle = new Bundle();
    }

    /**
     * Replaces the list by reference and rebinds every row. Preferences, analytics and a fresh
     * event bundle are fetched again, which drops the extras left by earlier click events.
     */
    @SuppressLint("CommitPrefEdits")
    public void updateData(List<Addons> addons, int[] size) {
        sizes = new int[size.length];
        this.addons = addons;
        sizes = size;
        notifyDataSetChanged();
        minePrefs = activity.getSharedPreferences("Mine", Context.MODE_PRIVATE);
        minePrefsEditor = minePrefs.edit();
        appPrefs = activity.getSharedPreferences(activity.getString(R.string.app_name), Context.MODE_PRIVATE);
        appPrefsEditor = appPrefs.edit();
        adPrefs = activity.getSharedPreferences("interadcount", Context.MODE_PRIVATE);
        adPrefsEditor = adPrefs.edit();
        analytics = FirebaseAnalytics.getInstance(activity);
        eventBundle = new Bundle();
    }

    @Override
    public int getItemCount() {
        return addons.size();
    }

    /**
     * Skins use view type 1 and everything else uses 0. onCreateViewHolder maps these to the skin
     * and regular layouts.
     */
    @Override
    public int getItemViewType(int position) {
        if (addons.get(position).getCategory().equals("Skins")) {
            return 1;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        final int adjustedPosition = resolvePosition(position);

        SubCatViewHolder holder1 = (SubCatViewHolder) holder;
        // When no category was given, the bound item's bookmark category is looked up and kept for
        // all later binds and click events. If the lookup returns null, the next bind tries again.
        if (category == null) {
            String id = addons.get(adjustedPosition).getid();
            category = statsStore.getBookmarkCategory(id);
        }
        Long.valueOf(System.currentTimeMillis() / 1000L).toString();
        AppUtils.lastBoundPosition = adjustedPosition;
        // Skins decide ownership by item id, while other items use the item name.
        if (addons.get(adjustedPosition).getCategory().equals("Skins")) {
            String name = addons.get(adjustedPosition).getName();
            String id = addons.get(adjustedPosition).getid();
            holder1.titleView.setText(name);
            // Counters arrive as strings. Long.parseLong throws NumberFormatException for a null,
            // empty or non-numeric value, so these fields must hold digits.
            holder1.seenView.setText(AppUtils.formatCount(Long.parseLong(addons.get(adjustedPosition).getSeen())));
            holder1.likesView.setText(AppUtils.formatCount(Long.parseLong(addons.get(adjustedPosition).getLikes())));
            holder1.downloadCountView.setText(AppUtils.formatCount(Long.parseLong(addons.get(adjustedPosition).getDownloadCount())));
            // Three cases set both the badge and the click handler: downloaded skins and free
            // skins hide the price, and paid skins show it. The handlers differ only in the price
            // they later pass on.
            if (statsStore.findPackByName(id) != null && !statsStore.findPackByName(id).isEmpty() && statsStore.findPackByName(id).equals(id)) {
                holder1.priceView.setVisibility(View.GONE);
                holder1.container.setOnClickListener(v -> onDownloadedClick(adjustedPosition, v));
            } else if (addons.get(adjustedPosition).getPrice().equals("0")) {
                holder1.priceView.setVisibility(View.GONE);
                holder1.container.setOnClickListener(v -> onFreeItemClick(adjustedPosition, v));
            } else {
                Log.d("aaaaaaaaa", "onBindViewHolder: "+addons.get(adjustedPosition).getPrice());
                holder1.priceView.setText(addons.get(adjustedPosition).getPrice());
                holder1.priceView.setVisibility(View.VISIBLE);
                holder1.container.setOnClickListener(v -> onPricedClick(adjustedPosition, v));
            }
            // A locally recorded like tints the heart and shows the stored count. The else branch
            // clears the tint and restores the server count, which recycled holders need so they
            // do not keep a previous item's state.
            if (statsStore.getLikeModId(addons.get(adjustedPosition).getid()) != null && !statsStore.getLikeModId(addons.get(adjustedPosition).getid()).isEmpty() && statsStore.getLikeModId(addons.get(adjustedPosition).getid()).equals(addons.get(adjustedPosition).getid())) {
                holder1.likeIcon.setColorFilter(activity.getResources().getColor(R.color.dowload_lick));
                holder1.likesView.setText(AppUtils.formatCount(statsStore.getLikeCount(addons.get(adjustedPosition).getid())));
            } else {
                holder1.likeIcon.clearColorFilter();
                holder1.likesView.setText(AppUtils.formatCount(Long.parseLong(addons.get(adjustedPosition).getLikes())));
            }

            // Download and view counts are replaced only when the store has a record for this id.
            // Otherwise the server values set above stay.
            if (statsStore.getDownloadModDid(addons.get(adjustedPosition).getid()) != null && !statsStore.getDownloadModDid(addons.get(adjustedPosition).getid()).isEmpty() && statsStore.getDownloadModDid(addons.get(adjustedPosition).getid()).equals(addons.get(adjustedPosition).getid())) {
                holder1.downloadCountView.setText(AppUtils.formatCount(statsStore.getDownloadCount(addons.get(adjustedPosition).getid())));
            }
            if (statsStore.findViewModId(addons.get(adjustedPosition).getid()) != null && !statsStore.findViewModId(addons.get(adjustedPosition).getid()).isEmpty() && statsStore.findViewModId(addons.get(adjustedPosition).getid()).equals(addons.get(adjustedPosition).getid())) {
                holder1.seenView.setText(AppUtils.formatCount(statsStore.getViewCount(addons.get(adjustedPosition).getid())));
            }
            // The image path is the base URL followed by category, sub-category, path title and
            // file name, joined by slashes.
            String imageUrl = RemoteConfigHelper.getAllImageUrl() + addons.get(adjustedPosition).getCategory() + "/" + addons.get(adjustedPosition).getSubCategory() + "/" + addons.get(adjustedPosition).getTitle_for_path() + "/" + addons.get(adjustedPosition).getDisplayImage();
            // A request at one tenth of the target size serves as a quick preview while the full
            // image loads. The full image skips the memory cache.
            RequestBuilder<Drawable> thumbnail = Glide.with(holder1.itemView.getContext())
                    .asDrawable()
                    .sizeMultiplier(0.1f);
            Glide.with(holder1.image.getContext())
                    .load(imageUrl)
                    .placeholder(R.drawable.placeholder)
                    .skipMemoryCache(true)
                    .thumbnail(thumbnail)
                    .into(holder1.image);
        } else {
            String name = addons.get(adjustedPosition).getName();
            holder1.seenView.setText(AppUtils.formatCount(Long.parseLong(addons.get(adjustedPosition).getSeen())));
            holder1.likesView.setText(AppUtils.formatCount(Long.parseLong(addons.get(adjustedPosition).getLikes())));
            holder1.downloadCountView.setText(AppUtils.formatCount(Long.parseLong(addons.get(adjustedPosition).getDownloadCount())));
            // The badge shows only for a price other than "0" whose name has no matching entry in
            // the pack store. All non-skin items use the same click handler either way.
            if (!(addons.get(adjustedPosition).getPrice().equals("0")) && (statsStore.findPackByName(name) == null || statsStore.findPackByName(name).isEmpty() || !statsStore.findPackByName(name).equals(name))) {
                holder1.priceView.setVisibility(View.VISIBLE);
                holder1.priceView.setText(addons.get(adjustedPosition).getPrice());
            } else {
                holder1.priceView.setVisibility(View.GONE);
            }
            if (statsStore.getLikeModId(addons.get(adjustedPosition).getid()) != null && !statsStore.getLikeModId(addons.get(adjustedPosition).getid()).isEmpty() && statsStore.getLikeModId(addons.get(adjustedPosition).getid()).equals(addons.get(adjustedPosition).getid())) {
                holder1.likeIcon.setColorFilter(activity.getResources().getColor(R.color.dowload_lick));
                Log.d("likesss", statsStore.getLikeCount(addons.get(adjustedPosition).getid()) + "");
                holder1.likesView.setText(AppUtils.formatCount(statsStore.getLikeCount(addons.get(adjustedPosition).getid())));
            } else {
                holder1.likeIcon.clearColorFilter();
                holder1.likesView.setText(AppUtils.formatCount(Long.parseLong(addons.get(adjustedPosition).getLikes())));
            }
            if (statsStore.getDownloadModDid(addons.get(adjustedPosition).getid()) != null && !statsStore.getDownloadModDid(addons.get(adjustedPosition).getid()).isEmpty() && statsStore.getDownloadModDid(addons.get(adjustedPosition).getid()).equals(addons.get(adjustedPosition).getid())) {
                holder1.downloadCountView.setText(AppUtils.formatCount(statsStore.getDownloadCount(addons.get(adjustedPosition).getid())));
            }
            if (statsStore.findViewModId(addons.get(adjustedPosition).getid()) != null && !statsStore.findViewModId(addons.get(adjustedPosition).getid()).isEmpty() && statsStore.findViewModId(addons.get(adjustedPosition).getid()).equals(addons.get(adjustedPosition).getid())) {
                holder1.seenView.setText(AppUtils.formatCount(statsStore.getViewCount(addons.get(adjustedPosition).getid())));
            }

            // Highlight search text in title
            if (searchText != null && !searchText.isEmpty()) {
                Spannable spannable = new SpannableString(name);
                String[] words = searchText.split(" ");
                for (String word : words) {
                    int startIndex = name.toLowerCase(Locale.US).indexOf(word.toLowerCase(Locale.US));
                    int endIndex = startIndex + word.length();
                    if (startIndex != -1) {
                        int color = Color.BLUE; // Hardcoded blue color
                        // Define the text appearance style to make the text bold and colored
                        TextAppearanceSpan textAppearanceSpan = new TextAppearanceSpan(
                                null, // Use null for default family
                                Typeface.BOLD,
                                -1,
                                new ColorStateList(new int[][]{new int[]{}}, new int[]{color}),
                                null // No link color
                        );
                        spannable.setSpan(textAppearanceSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                holder1.titleView.setText(spannable);
            } else {
                holder1.titleView.setText(name);
            }

            String imageUrl = RemoteConfigHelper.getAllImageUrl() + addons.get(adjustedPosition).getCategory() + "/" + addons.get(adjustedPosition).getSubCategory() + "/" + addons.get(adjustedPosition).getTitle_for_path() + "/" + addons.get(adjustedPosition).getDisplayImage();
            RequestBuilder<Drawable> thumbnail = Glide.with(holder1.itemView.getContext())
                    .asDrawable()
                    .sizeMultiplier(0.1f);
            Glide.with(holder1.image.getContext())
                    .load(imageUrl)
                    .placeholder(R.drawable.bg_placeholder)
                    .skipMemoryCache(true)
                    .thumbnail(thumbnail)
                    .into(holder1.image);

            holder1.container.setOnClickListener(v -> onItemClick(adjustedPosition, v));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        SubCatViewHolder viewHolder = null;

        // Only view types 0 and 1 produce a holder. Any other type returns null.
        switch (viewType) {
            case 0:

                View v0 = inflater.inflate(R.layout.sub_cat_item, parent, false);
                viewHolder = new SubCatViewHolder(v0);
                break;
            case 1:

                View v1 = inflater.inflate(R.layout.sub_cat_skin, parent, false);
                viewHolder = new SubCatViewHolder(v1);
                break;


        }

        return viewHolder;
    }

    /**
     * Records the tapped index in AppUtils, then decides whether to show an ad. Purchasers, and
     * all users when the remote flag is off, go straight to the download screen. Otherwise a click
     * counter kept in the "Mine" store is incremented, and an ad is considered only on every Nth
     * click, where N is the remote click count.
     */
    public void handleItemClick(int pos, String price) {
        AppUtils.lastIndex = pos;
        if(!appPrefs.getBoolean("Purchased", false)){
            if (RemoteConfigHelper.getSubCatInterstitialHideShow() == 1) {
                int count = minePrefs.getInt("view_all_inner_int_count", 0) + 1;
                minePrefsEditor.putInt("view_all_inner_int_count", count);
                minePrefsEditor.apply();
                // With N = 3, counts 3, 6 and 9 reach the ad branch and other counts open the
                // screen directly. N must be non-zero, or the modulo throws ArithmeticException.
                if (count % RemoteConfigHelper.getSubCatClickCount() == 0) {
                    if (RemoteConfigHelper.getIntBannerLimitOnOff() != 1) {
                        showInterstitialAd(pos, price);
                    } else {
                        // When the request limit is on, a second stored counter caps ads. With a
                        // limit of 5, ad-eligible clicks that raise it to 1 through 4 show an ad,
                        // and from 5 onward only the screen opens.
                        int adClick = adPrefs.getInt("interadcount", 0) + 1;
                        adPrefsEditor.putInt("interadcount", adClick);
                        adPrefsEditor.apply();

                        if (adClick < RemoteConfigHelper.getIntRequestLimit()) {
                            showInterstitialAd(pos, price);
                        } else {
                            openDownloadActivity(pos, price);
                        }
                    }
                } else {
                    openDownloadActivity(pos, price);
                }
            } else {
                openDownloadActivity(pos, price);
            }
        }else {
            openDownloadActivity(pos, price);
        }

    }

    /**
     * Holds views for both layouts, so each id must exist in both sub_cat_item and sub_cat_skin,
     * or its lookup yields null.
     */
    public static class SubCatViewHolder extends RecyclerView.ViewHolder {
        TextView priceView;
        ImageView image;
        TextView titleView;
        TextView downloadCountView;

        RelativeLayout container;
        TextView likesView;
        TextView seenView;
        ImageView likeIcon;

        public SubCatViewHolder(View view) {
            super(view);
            priceView = view.findViewById(R.id.premium_modes_price);
            image = view.findViewById(R.id.img_mode);
            titleView = view.findViewById(R.id.tv_title);
            downloadCountView = view.findViewById(R.id.tv_download_count);
            container = view.findViewById(R.id.sub_cat_lay);
            likesView = view.findViewById(R.id.tv_like_count);
            seenView = view.findViewById(R.id.tv_view_count);
            likeIcon = view.findViewById(R.id.like);
        }
    }


}
