/*
 * Backs a RecyclerView list of Addons items and opens a download screen when one is tapped. Each
 * item gets one of two layouts, chosen by whether its category is "Skins". Binding starts from the
 * counts stored on the item. It then swaps in locally stored like, download and view counts when
 * PackDatabase holds a matching id, and shows a price unless the item is free or is found in the
 * database. A tap runs handleItemClick, which may go through showInterstitialAd, and ends in
 * openDownloadActivity. Ad frequency counters persist in SharedPreferences, and static fields on
 * AdManager and AppUtils are read and written along the way.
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
import android.os.SystemClock;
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

import androidx.annotation.NonNull;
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
import java.util.List;
import java.util.Locale;

public class SubCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The list being shown; setData replaces it, and openDownloadActivity passes it whole to the
     * next screen.
     */
    public List<Addons> addons;
    public Activity activity;
    String subCategory;
    List<Addons> allAddons;
    /**
     * While null or empty, titles are set as plain text and no search highlighting is applied.
     */
    private String searchText = "";
    int[] positions;
    int counter = 0;
    String activityName;
    PackDatabase dbHelper;
    SharedPreferences appPrefs;
    SharedPreferences.Editor appPrefsEditor;
    AdManager adHelper = new AdManager();
    SharedPreferences minePrefs;
    SharedPreferences.Editor minePrefsEditor;
    SharedPreferences adCountPrefs;
    SharedPreferences.Editor adCountEditor;
    FirebaseAnalytics analytics;
    Bundle analyticsBundle;
    /**
     * May start null when the list constructor is used; onBindViewHolder then fills it once from
     * the database and keeps it for every later item.
     */
    String category;
    int totalCount;
    /**
     * Elapsed-realtime stamp of the last accepted open, used by openDownloadActivity to drop
     * repeats within 2000 ms.
     */
    long lastClickTime = 0;

    /**
     * Starts with an empty list, so nothing shows until setData supplies items. Category,
     * subcategory and total count are kept for the analytics event and the Intent extras.
     */
    public SubCategoryAdapter(Activity act, String cat, String subCat, int total_cnt) {
        activity = act;
        category = cat;
        subCategory = subCat;
        totalCount = total_cnt;
        this.addons = new ArrayList<>();
        allAddons = new ArrayList<>(this.addons);
        minePrefs = act.getSharedPreferences("Mine", Context.MODE_PRIVATE);
        minePrefsEditor = minePrefs.edit();
        appPrefs = act.getSharedPreferences(act.getString(R.string.app_name), Context.MODE_PRIVATE);
        appPrefsEditor = appPrefs.edit();
        adCountPrefs = act.getSharedPreferences("interadcount", Context.MODE_PRIVATE);
        adCountEditor = adCountPrefs.edit();
        activityName = act.getClass().getSimpleName();
        dbHelper = new PackDatabase(act);
        notifyDataSetChanged();
        analytics = FirebaseAnalytics.getInstance(activity);
        analyticsBundle = new Bundle();

    }


    /**
     * Leaves category, subCategory and totalCount unset. Category is then looked up during
     * binding, and a null subCategory makes non-skin opens send "from" as "single". A null list
     * fails at the ArrayList copy.
     */
    public SubCategoryAdapter(Activity activity, List<Addons> addons) {
        this.activity = activity;
        this.addons = addons;
        allAddons = new ArrayList<>(this.addons);
        minePrefs = activity.getSharedPreferences("Mine", Context.MODE_PRIVATE);
        minePrefsEditor = minePrefs.edit();
        appPrefs = activity.getSharedPreferences(activity.getString(R.string.app_name), Context.MODE_PRIVATE);
        appPrefsEditor = appPrefs.edit();
        adCountPrefs = activity.getSharedPreferences("interadcount", Context.MODE_PRIVATE);
        adCountEditor = adCountPrefs.edit();
        activityName = activity.getClass().getSimpleName();
        dbHelper = new PackDatabase(activity);
        analytics = FirebaseAnalytics.getInstance(activity);
        analyticsBundle = new Bundle();


    }

    /**
     * True only when the ad state value is 1 and loadFailed is not 1. Any exception thrown while
     * reading them, such as unboxing a missing value, yields false instead.
     */
    private boolean shouldShowAds() {
        try {
            if (AdManager.adState.getValue() == 1 && AdManager.loadFailed != 1)
                return true;
            else
                return false;
        } catch (Exception e) {
            return false;
        }
    }

    // Maps an adapter position to a data position; currently one to one.
    private int resolvePosition(int position) {
        return position;
    }

    /**
     * Both outcomes open the same item, so the download screen follows the ad whether the user
     * accepts or dismisses it.
     */
    private AppUtils.DismissCallback createAdCallback(int position, String price) {
        return new AppUtils.DismissCallback() {
            @Override
            public void onAccept() {
                Log.d("SubCategoryAdapter1001", "onError: int");
                openDownloadActivity(position, price);
            }


            @Override
            public void onDismiss() {
                Log.d("SubCategoryAdapter1001", "onDismiss: ");
                openDownloadActivity(position, price);
            }
        };
    }

    /**
     * Owned and free skins pass a null price, so the download screen gets no price extra value.
     */
    private void onOwnedClick(int position, View view) {
        handleItemClick(position, null);
    }

    private void onFreeClick(int position, View view) {
        handleItemClick(position, null);
    }

    /**
     * Paid skins and every non-skin item pass the item's own price string, even when it is "0" or
     * the item is owned.
     */
    private void onPaidClick(int position, View view) {
        handleItemClick(position, addons.get(position).getPrice());
    }

    private void onItemClick(int position, View view) {
        handleItemClick(position, addons.get(position).getPrice());
    }

    /**
     * A preloaded interstitial is used first, passing mode 1. Without one, mode 0 is passed when
     * ads are enabled. Otherwise an ad is loaded on demand and shown as soon as it arrives. In
     * that last case the item opens once the load answers, with an ad or without one.
     */
    private void showInterstitialAd(int position, String price) {
        if (AdManager.preloadedInterstitial != null) {
            adHelper.showPreloadedInterstitial(AdManager.preloadedInterstitial, activity, createAdCallback(position, price), 1);
        } else if (shouldShowAds()) {
            // This branch is only reached when the preloaded interstitial is null, so that null
            // reference is passed along with mode 0.
            adHelper.showPreloadedInterstitial(AdManager.preloadedInterstitial, activity, createAdCallback(position, price), 0);
        } else {
            AdManager.loadInterstitial(activity, new AdManager.AdLoadCallback() {
                @Override
                public void onLoaded(InterstitialAd interstitialAd) {
                    AdManager.showLoadedInterstitial(interstitialAd, activity, createAdCallback(position, price));


                }
            }, 0);
        }
    }

    /**
     * The pos array must be non-null, because its length is read first; the new array is then
     * replaced by the caller's own reference. Preferences, editors and the analytics bundle are
     * fetched again after the list is swapped and redrawn.
     */
    public void setData(List<Addons> list, int[] pos) {
        Log.d("frag", "entered in getData");
        positions = new int[pos.length];
        addons = list;
        positions = pos;
        notifyDataSetChanged();
        minePrefs = activity.getSharedPreferences("Mine", Context.MODE_PRIVATE);
        minePrefsEditor = minePrefs.edit();

        appPrefs = activity.getSharedPreferences(activity.getString(R.string.app_name), Context.MODE_PRIVATE);
        appPrefsEditor = appPrefs.edit();
        adCountPrefs = activity.getSharedPreferences("interadcount", Context.MODE_PRIVATE);
        adCountEditor = adCountPrefs.edit();
        analytics = FirebaseAnalytics.getInstance(activity);
        analyticsBundle = new Bundle();
    }

    @Override
    public int getItemCount() {
        // The count is taken straight from the current list, so it changes as soon as setData
        // swaps the list.
        return addons.size();


    }

    @Override
    public int getItemViewType(int position) {
        // Exact, case-sensitive match on "Skins" gives type 1 (skin layout), anything else gives
        // 0; a null category throws here.
        if (addons.get(position).getCategory().equals("Skins"))
            return 1;
        else
            return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int adapterPosition) {
        Log.d("fragadap", "onBindViewHolder: " + adapterPosition);
        int position = resolvePosition(adapterPosition);
        SubCategoryViewHolder subCategoryViewHolder = (SubCategoryViewHolder) holder;
        // Resolved only once, from the first item bound; later items reuse that category even if
        // their own bookmark category differs.
        if (category == null) {
            String id = addons.get(position).getid();
            category = dbHelper.getBookmarkCategory(id);
        }
        Long.valueOf(System.currentTimeMillis() / 1000).toString();
        if (addons.get(position).getCategory().equals("Skins")) {
            String nameskin = addons.get(position).getName();
            String str = addons.get(position).getid();
            subCategoryViewHolder.titleText.setText(nameskin);
            // Seen, likes and download counts are stored as strings; a non-numeric value throws
            // NumberFormatException while binding.
            subCategoryViewHolder.viewCountText.setText(AppUtils.formatCount(Long.parseLong(addons.get(position).getSeen())));
            subCategoryViewHolder.likeCountText.setText(AppUtils.formatCount(Long.parseLong(addons.get(position).getLikes())));
            subCategoryViewHolder.downloadCountText.setText(AppUtils.formatCount(Long.parseLong(addons.get(position).getDownloadCount())));
            // Skins are looked up by id, not name. The item counts as owned only when the stored
            // name is non-empty and equals the id. An owned or free skin hides the price;
            // otherwise the price string is shown and the paid handler is attached.
            if (dbHelper.findPackByName(str) == null || dbHelper.findPackByName(str).isEmpty() || !dbHelper.findPackByName(str).equals(str)) {

                if (!addons.get(position).getPrice().equals("0")) {
                    Log.d("aaaaaaaaa", "onBindViewHolder: " + addons.get(position).getPrice());
                    subCategoryViewHolder.priceText.setText(addons.get(position).getPrice());
                    subCategoryViewHolder.priceText.setVisibility(View.VISIBLE);

                    subCategoryViewHolder.itemLayout.setOnClickListener(v -> {
                        onPaidClick(position, v);
                    });
                } else {
                    subCategoryViewHolder.priceText.setVisibility(View.GONE);
                    subCategoryViewHolder.itemLayout.setOnClickListener(v -> {
                        onFreeClick(position, v);
                    });
                }
            } else {
                subCategoryViewHolder.priceText.setVisibility(View.GONE);
                subCategoryViewHolder.itemLayout.setOnClickListener(v -> {
                    onOwnedClick(position, v);
                });
            }
            // Records the position most recently bound in a shared static field, overwritten on
            // every bind.
            AppUtils.errorCount = position;
            // A like record whose id equals the item id tints the heart and shows the local count.
            // Otherwise the tint is cleared and the server count restored, which a recycled holder
            // needs.
            if (dbHelper.getLikeModId(addons.get(position).getid()) != null
                    && !dbHelper.getLikeModId(addons.get(position).getid()).isEmpty()
                    && dbHelper.getLikeModId(addons.get(position).getid()).equals(addons.get(position).getid())) {
                subCategoryViewHolder.likeIcon.setColorFilter(activity.getResources().getColor(R.color.dowload_lick));
                subCategoryViewHolder.likeCountText.setText(AppUtils.formatCount(dbHelper.getLikeCount(addons.get(position).getid())));

            } else {
                subCategoryViewHolder.likeIcon.clearColorFilter();
                subCategoryViewHolder.likeCountText.setText(AppUtils.formatCount(Long.parseLong(addons.get(position).getLikes())));
            }
            // No else branch is needed because the server download count was already written
            // above; only a matching local record overrides it.
            if (dbHelper.getDownloadModDid(addons.get(position).getid()) != null && !dbHelper.getDownloadModDid(addons.get(position).getid()).isEmpty() && dbHelper.getDownloadModDid(addons.get(position).getid()).equals(addons.get(position).getid())) {
                subCategoryViewHolder.downloadCountText.setText(AppUtils.formatCount(dbHelper.getDownloadCount(addons.get(position).getid())));


            }
            if (dbHelper.findViewModId(addons.get(position).getid()) != null && !dbHelper.findViewModId(addons.get(position).getid()).isEmpty() && dbHelper.findViewModId(addons.get(position).getid()).equals(addons.get(position).getid())) {
                subCategoryViewHolder.viewCountText.setText(AppUtils.formatCount(dbHelper.getViewCount(addons.get(position).getid())));


            }
            // Path is base URL, then category, subcategory, title path and image name joined by
            // "/". For example, "Skins", "Girls", "cool", "1.png" gives base +
            // "Skins/Girls/cool/1.png".
            String imagePath = RemoteConfigHelper.getAllImageUrl()
                    + addons.get(position).getCategory() + "/"
                    + addons.get(position).getSubCategory() + "/"
                    + addons.get(position).getTitle_for_path() + "/"
                    + addons.get(position).getDisplayImage();
            // A request at one tenth of the size multiplier is attached as the thumbnail.
            // skipMemoryCache means every bind fetches again rather than reusing the in-memory
            // copy.
            RequestBuilder<Drawable> thumbRequest = Glide.with(subCategoryViewHolder.itemView.getContext()).asDrawable().sizeMultiplier(0.1f);

            Glide
                    .with(subCategoryViewHolder.image.getContext())
                    .load(imagePath)
                    .placeholder(R.drawable.placeholder)
                    .skipMemoryCache(true)
                    .thumbnail(thumbRequest)
                    .into(subCategoryViewHolder.image);
        } else {
            // Non-skin items are matched by display name rather than id when deciding whether the
            // price is hidden.
            String name = addons.get(position).getName();
            subCategoryViewHolder.viewCountText.setText(AppUtils.formatCount(Long.parseLong(addons.get(position).getSeen())));
            subCategoryViewHolder.downloadCountText.setText(AppUtils.formatCount(Long.parseLong(addons.get(position).getDownloadCount())));
            // The price is hidden when it is exactly "0" or the database returns a non-empty value
            // equal to the name; otherwise it is shown.
            if (addons.get(position).getPrice().equals("0") || (dbHelper.findPackByName(name) != null && !dbHelper.findPackByName(name).isEmpty() && dbHelper.findPackByName(name).equals(name))) {
                subCategoryViewHolder.priceText.setVisibility(View.GONE);
            } else {
                subCategoryViewHolder.priceText.setVisibility(View.VISIBLE);
                subCategoryViewHolder.priceText.setText(addons.get(position).getPrice());
            }

            // Same like, download and view override rules as the skin branch above.
            AppUtils.errorCount = position;
            if (dbHelper.getLikeModId(addons.get(position).getid()) != null
                    && !dbHelper.getLikeModId(addons.get(position).getid()).isEmpty()
                    && dbHelper.getLikeModId(addons.get(position).getid()).equals(addons.get(position).getid())) {
                subCategoryViewHolder.likeIcon.setColorFilter(activity.getResources().getColor(R.color.dowload_lick));
                subCategoryViewHolder.likeCountText.setText(AppUtils.formatCount(dbHelper.getLikeCount(addons.get(position).getid())));

            } else {
                subCategoryViewHolder.likeIcon.clearColorFilter();
                subCategoryViewHolder.likeCountText.setText(AppUtils.formatCount(Long.parseLong(addons.get(position).getLikes())));
            }
            if (dbHelper.getDownloadModDid(addons.get(position).getid()) != null && !dbHelper.getDownloadModDid(addons.get(position).getid()).isEmpty() && dbHelper.getDownloadModDid(addons.get(position).getid()).equals(addons.get(position).getid())) {
                subCategoryViewHolder.downloadCountText.setText(AppUtils.formatCount(dbHelper.getDownloadCount(addons.get(position).getid())));


            }
            if (dbHelper.findViewModId(addons.get(position).getid()) != null && !dbHelper.findViewModId(addons.get(position).getid()).isEmpty() && dbHelper.findViewModId(addons.get(position).getid()).equals(addons.get(position).getid())) {
                subCategoryViewHolder.viewCountText.setText(AppUtils.formatCount(dbHelper.getViewCount(addons.get(position).getid())));


            }

            // Highlight each word of the search text found in the title.
            if (searchText != null && !searchText.isEmpty()) {
                Spannable spannable = new SpannableString(name);
                // Splits on single spaces and marks only the first occurrence of each word. For
                // example, "red car" in "Red Sports Car" bolds 0–3 and 11–14; a word that is
                // absent leaves start at -1 and is skipped.
                for (String word : searchText.split(" ")) {
                    int start = name.toLowerCase(Locale.US).indexOf(word.toLowerCase(Locale.US));
                    int end = start + word.length();
                    if (start != -1) {
                        // A single empty state set matches every view state, so the span is always
                        // blue. The -1 size keeps the text size, and the null family keeps the
                        // typeface family while making it bold.
                        ColorStateList csl = new ColorStateList(new int[][]{new int[]{}}, new int[]{Color.BLUE});
                        TextAppearanceSpan textAppearanceSpan = new TextAppearanceSpan(null, Typeface.BOLD, -1, csl, null);
                        spannable.setSpan(textAppearanceSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                subCategoryViewHolder.titleText.setText(spannable);
            } else {
                subCategoryViewHolder.titleText.setText(name);
            }
            String imagePath = RemoteConfigHelper.getAllImageUrl()
                    + addons.get(position).getCategory() + "/"
                    + addons.get(position).getSubCategory() + "/"
                    + addons.get(position).getTitle_for_path() + "/"
                    + addons.get(position).getDisplayImage();
            // Same one-tenth thumbnail and memory-cache skip as for skins, but with the other
            // placeholder drawable.
            RequestBuilder<Drawable> thumbRequest = Glide.with(subCategoryViewHolder.itemView.getContext()).asDrawable().sizeMultiplier(0.1f);

            Glide
                    .with(subCategoryViewHolder.image.getContext())
                    .load(imagePath)
                    .placeholder(R.drawable.bg_placeholder)
                    .skipMemoryCache(true)
                    .thumbnail(thumbRequest)
                    .into(subCategoryViewHolder.image);

            // Non-skin items always use the priced handler, whether paid, free or owned.
            subCategoryViewHolder.itemLayout.setOnClickListener(v -> {
                onItemClick(position, v);
            });


            Log.d("SubCategoryAdapter1001", "onBindViewHolder: " + imagePath);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only types 0 and 1 come from getItemViewType; any other value would return null here.
        RecyclerView.ViewHolder subCategoryViewHolder = null;
        LayoutInflater inflater = LayoutInflater.from((parent.getContext()));
        switch (viewType) {
            case 0:
                View view = inflater.inflate(R.layout.sub_cat_item, parent, false);
                subCategoryViewHolder = new SubCategoryViewHolder(view);
                break;
            case 1:
                view = inflater.inflate(R.layout.sub_cat_skin, parent, false);
                subCategoryViewHolder = new SubCategoryViewHolder(view);
                break;
        }
        return subCategoryViewHolder;
    }

    /**
     * Records the tapped position in AppUtils, then decides whether an interstitial comes before
     * the download screen. A stored "Purchased" flag skips ads entirely, and so does a remote flag
     * other than 1.
     */
    public void handleItemClick(int position, String price) {
        AppUtils.lastIndex = position;
        boolean b = appPrefs.getBoolean("Purchased", false);
        if (b) {
            openDownloadActivity(position, price);
        } else {
            if (RemoteConfigHelper.getSubCatInterstitialHideShow() == 1) {

                // The click counter persists across launches and is incremented before the check.
                // With a click count setting of 3, ads are considered on clicks 3, 6, 9 and so on.
                // A setting of 0 makes the modulo throw ArithmeticException.
                int clickCount = minePrefs.getInt("view_all_inner_int_count", 0);
                clickCount++;
                minePrefsEditor.putInt("view_all_inner_int_count", clickCount);
                minePrefsEditor.apply();


                Log.d("countss", "" + RemoteConfigHelper.getSubCatClickCount());
                if (clickCount % RemoteConfigHelper.getSubCatClickCount() == 0) {
                    // When the limit is switched on, a second persisted counter is incremented on
                    // each qualifying click. With a limit of 3, the first two qualifying clicks
                    // show an ad; from the third on, the item opens directly.
                    int intRequestLimitOnOff = RemoteConfigHelper.getIntBannerLimitOnOff();
                    if (intRequestLimitOnOff != 1) {
                        showInterstitialAd(position, price);
                    } else {
                        int intbannercount = adCountPrefs.getInt("interadcount", 0);
                        intbannercount++;
                        adCountEditor.putInt("interadcount", intbannercount);
                        adCountEditor.apply();
                        if (intbannercount < RemoteConfigHelper.getIntRequestLimit()) {
                            showInterstitialAd(position, price);
                        } else {
                            openDownloadActivity(position, price);
                        }

                    }

                } else {
                    openDownloadActivity(position, price);
                }
            } else {
                openDownloadActivity(position, price);
            }


        }

    }

    /**
     * The analytics event is logged before the debounce check, so it is also recorded for taps
     * that are ignored.
     */
    private void openDownloadActivity(int position, String price) {

        Intent intent;

        analyticsBundle.putString("Click_item", "click_onsubcategoryitem " + category);
        analytics.logEvent("SubCatAdapter", analyticsBundle);
        // Ignore repeated clicks within two seconds.
        if (SystemClock.elapsedRealtime() - lastClickTime < 2000) {
            return;

        }
        // Only accepted opens move the stamp, so a burst of taps opens once and the window
        // restarts from that open.
        lastClickTime = SystemClock.elapsedRealtime();

        Log.d("CATSSS", addons.get(position).getCategory() + subCategory);
        if (addons.get(position).getCategory().equals("Skins")) {
            intent = new Intent(activity, Skin_Dowload_Activity.class);
            // The cast requires the runtime list to implement Serializable, or a
            // ClassCastException is thrown; the whole list goes along with the tapped position.
            intent.putExtra("datalist", (Serializable) addons);
            intent.putExtra("position", position);
            intent.putExtra("price", price);
            intent.putExtra("cat", category);
            intent.putExtra("subcat", subCategory);
            intent.putExtra("total_cnt", totalCount);
            intent.putExtra("from", "general");
            activity.startActivity(intent);
        } else {
            // A non-empty subcategory marks the open as "general"; a null or empty one, as with
            // the list constructor, marks it "single". Both send the same other extras.
            if (subCategory != null && !subCategory.equals("")) {
                intent = new Intent(activity, Dowload_Activity.class);
                intent.putExtra("datalist", (Serializable) addons);
                intent.putExtra("position", position);
                intent.putExtra("price", price);
                intent.putExtra("cat", category);
                intent.putExtra("subcat", subCategory);
                intent.putExtra("from", "general");
            } else {
                intent = new Intent(activity, Dowload_Activity.class);
                intent.putExtra("datalist", (Serializable) addons);
                intent.putExtra("position", position);
                intent.putExtra("price", price);
                intent.putExtra("cat", category);
                intent.putExtra("subcat", subCategory);
                intent.putExtra("from", "single");
            }
            // total_cnt is added after the branch so both non-skin Intents carry it; the skin
            // Intent sets it itself.
            intent.putExtra("total_cnt", totalCount);
            activity.startActivity(intent);
        }

    }


    /**
     * Shared by both layouts, so each layout must define these ids; findViewById returns null for
     * any id a layout lacks.
     */
    public static class SubCategoryViewHolder extends RecyclerView.ViewHolder {
        TextView priceText, titleText, viewCountText, downloadCountText, likeCountText;
        ImageView image, likeIcon;
        RelativeLayout itemLayout;

        public SubCategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            priceText = itemView.findViewById(R.id.premium_modes_price);
            image = itemView.findViewById(R.id.img_mode);
            titleText = itemView.findViewById(R.id.tv_title);
            downloadCountText = itemView.findViewById(R.id.tv_download_count);
            itemLayout = itemView.findViewById(R.id.sub_cat_lay);
            likeCountText = itemView.findViewById(R.id.tv_like_count);
            viewCountText = itemView.findViewById(R.id.tv_view_count);
            likeIcon = itemView.findViewById(R.id.like);
        }
    }

}
