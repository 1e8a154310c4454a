/*
 * Shows a scrollable list of addon entries, each with a thumbnail, a title highlighted by the
 * search query, a price tag, and like, download and view counts, and opens the download screen
 * when a row is tapped. Binding reads each row's counts from the addon model and overrides them
 * from the local PackDatabase where that database holds a matching record. A tap goes through
 * onItemClicked, which counts taps in shared preferences and on some taps routes through
 * loadAndOpen to show an interstitial first. Every ad path ends in openDownloadActivity through
 * the listener built by createDismissListener.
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
import com.mirevik.mods.forminecraftpe.R;
import com.mirevik.mods.forminecraftpe.ads.AdManager;
import com.mirevik.mods.forminecraftpe.ui.Models.Addons;
import com.mirevik.mods.forminecraftpe.ui.activity.Dowload_Activity;
import com.mirevik.mods.forminecraftpe.util.AppUtils;
import com.mirevik.mods.forminecraftpe.util.RemoteConfigHelper;
import pack.data.PackDatabase;

import java.util.ArrayList;
import java.util.Locale;

public class AddonsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Preferences file "Mine"; it stores the running tap counter search_int_count that
     * onItemClicked reads and increments.
     */
    SharedPreferences.Editor mineEditor;
    SharedPreferences minePrefs;
    public Activity activity;
    public ArrayList<Addons> addons;

    /**
     * Editor and preferences for the "interadcount" file, which counts interstitial attempts
     * against the remote request limit.
     */
    SharedPreferences.Editor adCountEditor;

    SharedPreferences adCountPrefs;
    AdManager adManager =  new AdManager();
    PackDatabase database;

    /**
     * Preferences named after the app; its "Purchased" flag turns off the ad logic in
     * onItemClicked.
     */
    SharedPreferences purchasePrefs;
    String searchQuery;
    ArrayList<Addons> allAddons;

    /**
     * Opens the preference files and the database once here, so binding and clicks reuse them; the
     * query passed here drives title highlighting until setAddons or refreshRange replaces it.
     */
    public AddonsAdapter(Activity activity, ArrayList<Addons> addons, String serachQuery) {
        this.activity = activity;
        this.addons = addons;
        this.searchQuery = serachQuery;
        this.allAddons = addons;
        purchasePrefs = activity.getSharedPreferences(activity.getString(R.string.app_name), Context.MODE_PRIVATE);
        minePrefs = activity.getSharedPreferences("Mine", Context.MODE_PRIVATE);
        mineEditor = minePrefs.edit();
        adCountPrefs = activity.getSharedPreferences("interadcount", Context.MODE_PRIVATE);
        adCountEditor = adCountPrefs.edit();
        database = new PackDatabase(activity);
    }

    /**
     * Reports true only when AdManager's shared state marks an interstitial as loaded (adState 1)
     * and the last load is not marked failed. Any exception while reading that state leaves the
     * result false.
     */
    private boolean isInterstitialReady() {
        boolean isReady = false;
        try {
            if (AdManager.adState.getValue() == 1 && AdManager.loadFailed != 1) {
                isReady = true;
            }
        } catch (Exception ignored) {
        }
        return isReady;
    }

    /**
     * Both outcomes of the ad, accepted or dismissed, open the same download screen, so navigation
     * still happens whatever the user does with the ad.
     */
    private AppUtils.DismissCallback createDismissListener(final int position,
                                                           final String price) {
        return new AppUtils.DismissCallback() {
            @Override
            public void onAccept() {
                openDownloadActivity(position, price);
            }

            @Override
            public void onDismiss() {
                openDownloadActivity(position, price);
            }
        };
    }

    private void showAd(final int position, final String price, com.google.android.gms.ads.interstitial.InterstitialAd inter) {
      AdManager.showLoadedInterstitial(inter,activity,createDismissListener(position, price));
    }


    /**
     * Passes the whole current list plus the tapped index, so the download screen can read the
     * chosen addon from the list; AppUtils.lastIndex also records the index. Any exception, such
     * as an index beyond the list, is printed and the screen is not opened.
     */
    private void openDownloadActivity(int position, String price) {
        try {
            AppUtils.lastIndex = position;
            Intent intent = new Intent(activity, Dowload_Activity.class);
            intent.putExtra("datalist", addons);
            intent.putExtra("position", position);
            intent.putExtra("price", price);
            intent.putExtra("cat", addons.get(position).getCategory());
            intent.putExtra("subcat", addons.get(position).getSubCategory());
            intent.putExtra("from", "general");
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tries three ways to show an interstitial before the download screen: an already preloaded
     * ad, the preloaded ad when AdManager reports one ready, or a fresh load whose callback shows
     * the new ad through showAd. Each path hands over the listener from createDismissListener.
     */
    private void loadAndOpen(final int position, final String price) {

        com.google.android.gms.ads.interstitial.InterstitialAd
                inter = AdManager.preloadedInterstitial;
        if (inter != null) {
            adManager.showPreloadedInterstitial(inter, activity, createDismissListener(position, price),1);
        } else if (isInterstitialReady()) {
            adManager.showPreloadedInterstitial(AdManager.preloadedInterstitial, activity, createDismissListener(position, price),0);
        } else {

            AdManager.loadInterstitial(activity, inter1 -> showAd(position, price, inter1),0);
        }
    }

    /**
     * Replaces the list and query and rebinds every row; use this when the result set changes as a
     * whole.
     */
    public void setAddons(ArrayList<Addons> addons, String query) {
        this.addons = addons;
        this.searchQuery = query;
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return addons.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        String title = addons.get(position).getName();
        AddonViewHolder addonHolder = (AddonViewHolder) holder;

        // The price tag shows only for a non-free addon (price not "0") whose title has no
        // matching pack record, meaning the database lookup is null, empty or a different name.
        if (!addons.get(position).getPrice().equals("0") && (database.findPackByName(title) == null || database.findPackByName(title).isEmpty() || !database.findPackByName(title).equals(title))) {
            addonHolder.priceText.setVisibility(View.VISIBLE);
            addonHolder.priceText.setText(addons.get(position).getPrice());
        } else {
            addonHolder.priceText.setVisibility(View.GONE);
        }

        // Counts are parsed as longs, so a non-numeric likes, download or seen string throws
        // NumberFormatException during binding. These values are defaults that the database checks
        // below may replace.
        addonHolder.likeCountText.setText(AppUtils.formatCount(Long.parseLong(addons.get(position).getLikes())));
        addonHolder.downloadCountText.setText(AppUtils.formatCount(Long.parseLong(addons.get(position).getDownloadCount())));
        addonHolder.viewCountText.setText(AppUtils.formatCount(Long.parseLong(addons.get(position).getSeen())));
        this.getItemViewType(position);

        // Each space-separated term is highlighted bold blue where it first occurs; for title
        // "Cool Cars Mod" and query "car mod", indices 5 to 8 and 10 to 13 get the span.
        if (this.searchQuery != null && !this.searchQuery.isEmpty()) {
            String[] terms = this.searchQuery.split(" ");
            Spannable sWordtoSpan = new SpannableString(title);
            for (String str : terms) {
                // Only the first match of each term is highlighted, compared case-insensitively
                // using Locale.US.
                int fromIndex = title.toLowerCase(Locale.US).indexOf(str.toLowerCase(Locale.US));
                int toIndex = str.length() + fromIndex;
                if (fromIndex != -1) {
                    ColorStateList myList = new ColorStateList(new int[][]{new int[]{}}, new int[]{Color.BLUE});
                    TextAppearanceSpan highlightSpan = new TextAppearanceSpan(null, Typeface.BOLD, -1, myList, null);
                    sWordtoSpan.setSpan(highlightSpan, fromIndex, toIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            addonHolder.titleText.setText(sWordtoSpan);
        } else {
            addonHolder.titleText.setText(title);
        }

        // The image path is the remote base URL followed by category, sub-category, the addon's
        // path title and its display image file, joined by slashes.
        String imageUrl = RemoteConfigHelper.getAllImageUrl() + addons.get(position)
                .getCategory() + "/" + addons.get(position).getSubCategory() + "/" +
                addons.get(position).getTitle_for_path() + "/" + addons.get(position)
                        .getDisplayImage();
        RequestBuilder<Drawable> thumbRequest = Glide
                .with(addonHolder.itemView.getContext())
                .asDrawable()
                .sizeMultiplier(0.1f);

        // skipMemoryCache makes each bind load without Glide's memory cache, and the placeholder
        // fills the view until the image or thumbnail arrives.
        Glide.with(addonHolder.modeImage.getContext())
                .load(imageUrl)
                .placeholder(R.drawable.bg_placeholder)
                .skipMemoryCache(true)
                .thumbnail(thumbRequest)
                .into(addonHolder.modeImage);

        // When the database stores a like for this addon's id, the heart is tinted and the stored
        // like count replaces the model's. Otherwise the tint is cleared, which matters because a
        // recycled view may still carry the previous row's tint.
        if (database.getLikeModId(addons.get(position).getid()) != null && !database.getLikeModId(addons.get(position).getid()).isEmpty() && database.getLikeModId(addons.get(position).getid()).equals(addons.get(position).getid())) {
          addonHolder.likeIcon.setColorFilter(activity.getResources().getColor(R.color.dowload_lick));
          addonHolder.likeCountText.setText(AppUtils.formatCount(database.getLikeCount(addons.get(position).getid())));
        } else {
          addonHolder.likeIcon.clearColorFilter();
          addonHolder.likeCountText.setText(AppUtils.formatCount(Long.parseLong(addons.get(position).getLikes())));
        }
        // Download and view counts come from the database only when it holds a record with this
        // id; otherwise the model values set above remain.
        if (database.getDownloadModDid(addons.get(position).getid()) != null && !database.getDownloadModDid(addons.get(position).getid()).isEmpty() && database.getDownloadModDid(addons.get(position).getid()).equals(addons.get(position).getid())) {
          addonHolder.downloadCountText.setText(AppUtils.formatCount(database.getDownloadCount(addons.get(position).getid())));
        }
        if (database.findViewModId(addons.get(position).getid()) != null && !database.findViewModId(addons.get(position).getid()).isEmpty() && database.findViewModId(addons.get(position).getid()).equals(addons.get(position).getid())) {
          addonHolder.viewCountText.setText(AppUtils.formatCount(database.getViewCount(addons.get(position).getid())));
        }

        Log.d("Taggggsssss", "onBindViewHolder: " + imageUrl);

        // The listener captures the bound position, so a tap uses the index and price that were
        // current at the last bind.
        addonHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClicked(position, addons.get(position).getPrice());
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.sub_cat_item, parent, false);
        return new AddonViewHolder(v);
    }


    /**
     * Swaps in a new list and query but notifies only the given range, so rows outside it keep
     * their old content until rebound; the range must lie within the new list.
     */
    public void refreshRange(int startIndex, int count, String query, ArrayList<Addons> newList) {

        this.searchQuery = query;
        this.addons = newList;
        notifyItemRangeChanged(startIndex, count);
    }


    /**
     * For non-purchasers with the remote switch at 1, the counter rises on every tap, and an ad is
     * considered when the counter is a multiple of getSearchIntCount; an interval of 3 means taps
     * 3, 6 and 9. An interval of 0 makes the modulo throw ArithmeticException.
     */
    public void onItemClicked(int position, String price) {

        if (!purchasePrefs.getBoolean("Purchased", false) && RemoteConfigHelper.getSearchItemClickIntHideShow() == 1) {
            int searchCount = minePrefs.getInt("search_int_count", 0) + 1;
            mineEditor.putInt("search_int_count", searchCount);
            mineEditor.apply();
            if (searchCount % RemoteConfigHelper.getSearchIntCount() == 0) {
                // With the limit switch off the ad is attempted at once. With it on, interadcount
                // rises on each eligible tap and the ad is attempted only while the count stays
                // below getIntRequestLimit; a limit of 5 allows attempts at counts 1 to 4, after
                // which taps open the screen directly.
                if (RemoteConfigHelper.getIntBannerLimitOnOff() != 1 || purchasePrefs.getBoolean("Purchased", false)) {
                    loadAndOpen(position, price);
                    return;
                } else {
                    int adCount = adCountPrefs.getInt("interadcount", 0) + 1;
                    adCountEditor.putInt("interadcount", adCount);
                    adCountEditor.apply();
                    if (adCount < RemoteConfigHelper.getIntRequestLimit()) {
                        loadAndOpen(position, price);
                        return;
                    }
                }
            }
        }
        // Reached when no ad path returned: purchased users, switch off, taps between intervals,
        // or an exhausted request limit.
        openDownloadActivity(position, price);
    }


    /**
     * Holds the row views from sub_cat_item, looked up once per inflated row and reused on every
     * bind.
     */
    public class AddonViewHolder extends RecyclerView.ViewHolder {
        TextView priceText;
        ImageView modeImage;
        TextView titleText;
        TextView likeCountText;
        TextView downloadCountText;
        TextView viewCountText;
        RelativeLayout itemLayout;
        ImageView likeIcon;

        public AddonViewHolder(View itemView) {
            super(itemView);
            priceText = itemView.findViewById(R.id.premium_modes_price);
            modeImage = itemView.findViewById(R.id.img_mode);
            titleText = itemView.findViewById(R.id.tv_title);
            likeCountText = itemView.findViewById(R.id.tv_like_count);
            downloadCountText = itemView.findViewById(R.id.tv_download_count);
            itemLayout = itemView.findViewById(R.id.sub_cat_lay);
            viewCountText = itemView.findViewById(R.id.tv_view_count);
            likeIcon = itemView.findViewById(R.id.like);

        }
    }
}
