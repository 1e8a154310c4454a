/*
 * Shows Play Billing products as RecyclerView rows, with headerCount extra rows meant for
 * "collect" type PremiumModel entries. Each bind first hands out the next collect entry not yet
 * marked shown and flags it, so later binds skip it. Otherwise it maps the position minus
 * headerCount to a ProductDetails, fills the row from the PremiumModel whose purchase key equals
 * its product ID, and puts the price on the button. Button taps share a 2-second debounce and are
 * routed by the button's text to onCollectClick or onPurchaseClick, and updateData swaps in new
 * lists.
 */
package app.download.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.ProductDetails;
import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mirevik.mods.forminecraftpe.R;
import com.mirevik.mods.forminecraftpe.ui.Model.PremiumModel;

import java.util.ArrayList;
import java.util.List;

public class PurchaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Activity activity;
    public List<ProductDetails> purchases;
    public ArrayList<PremiumModel> premiumItems;
    public PurchaseListener listener;
    /**
     * Number of rows placed before the products; getItemCount adds it to purchases.size(), and
     * product lookups subtract it.
     */
    int headerCount=0;
    /**
     * Latch: once it is 1, binds stop looking for collect entries and treat every row as a
     * product.
     */
    int collectShown=0;
    String watchLabel="watch";
    /**
     * One timestamp for all rows, so any accepted tap blocks every button for 2 seconds.
     */
    long lastClickTime = 0;
    FirebaseAnalytics analytics;
    Bundle eventBundle;

    /**
     * onPurchaseClick receives the product behind the tapped row; onCollectClick takes no
     * argument.
     */
    public interface PurchaseListener {

        void onPurchaseClick(ProductDetails purchase);

        void onCollectClick();
    }

    public PurchaseAdapter(Activity act, int headercount, List<ProductDetails> purchases,
                           ArrayList<PremiumModel> premiumModel, PurchaseListener listener) {
        activity = act;
        this.purchases = purchases;
        this.premiumItems = premiumModel;
        this.listener = listener;

        this.headerCount = headercount;
        analytics = FirebaseAnalytics.getInstance(activity);
        eventBundle = new Bundle();
         notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.purchase_item_list, parent, false);
        return new PurchaseViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Example: 3 products with headerCount 1 give 4 rows.
        return purchases.size() + headerCount;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        PurchaseViewHolder purchaseHolder=(PurchaseViewHolder)holder;
        purchaseHolder.actionButton.setSelected(true);
        try {
            // The listener captures this bind's position; a recycled view gets a new listener on
            // each bind.
            purchaseHolder.actionButton.setOnClickListener(view -> onItemClick(purchaseHolder, position, view));
            // Collect content goes to whichever row binds first, in bind order rather than by
            // position, and the watch_shown flag lives on the model objects. Rebinding a row after
            // scrolling can therefore give it product content instead.
            if (collectShown != 1) {
                for (int i = 0; i < premiumItems.size(); i++) {
                    if (premiumItems.get(i).getType().toLowerCase().contains("collect")) {
                        if (!premiumItems.get(i).isWatch_shown()) {
                            purchaseHolder.title.setText(premiumItems.get(i).getTitle());
                            purchaseHolder.description.setText(premiumItems.get(i).getDescription());
                            String imgUrl=premiumItems.get(i).getImageUrl();
                            // An empty URL hides the icon; a null URL would throw from equals and
                            // end in the catch below, leaving the row as it was.
                            if (imgUrl.equals("")) {
                                purchaseHolder.icon.setVisibility(View.GONE);
                            } else {
                                Glide.with(activity)
                                            .load(imgUrl)
                                            .placeholder(R.drawable.bg_placeholder)
                                            .into(purchaseHolder.icon);
                            }
                            purchaseHolder.adLogo.setVisibility(View.VISIBLE);
                            purchaseHolder.actionButton.setText("Collect");
                            premiumItems.get(i).setWatch_shown(true);
                            return;
                        } else {
                            // collectShown is set only when the loop reaches an already shown
                            // collect entry at the last index of premiumItems; when a non-collect
                            // item is last, the search repeats on every bind.
                            if (i + 1 == premiumItems.size()) {
                                collectShown = 1;
                            }
                        }
                    }
                }
            }

            // Example: headerCount 1 at position 3 reads purchases.get(2); an index outside
            // purchases throws and the catch leaves the row as it was.
            ProductDetails purchase = purchases.get(position - headerCount);
            for (int j = 0; j < premiumItems.size(); j++) {

                if (purchase.getProductId().equals(premiumItems.get(j).getPurchase_key())) {
                    purchaseHolder.title.setText(premiumItems.get(j).getTitle());
                    purchaseHolder.description.setText(premiumItems.get(j).getDescription());
                    String imgUrl=premiumItems.get(j).getImageUrl();
                    if (imgUrl.equals("")) {
                        purchaseHolder.icon.setVisibility(View.GONE);
                    } else {
                        Glide.with(activity)
                                    .load(imgUrl)
                                    .placeholder(R.drawable.bg_placeholder)
                                    .into(purchaseHolder.icon);
                    }
                    // Subscriptions show the formatted price of the first pricing phase of their
                    // first offer; other products show the one-time offer's formatted price.
                    if (purchase.getProductType().equals("subs")) {
                        purchaseHolder.actionButton.setText(purchase.getSubscriptionOfferDetails().get(0).getPricingPhases()
                                .getPricingPhaseList().get(0).getFormattedPrice());
                    } else {
                        purchaseHolder.actionButton.setText(purchase.getOneTimePurchaseOfferDetails().getFormattedPrice());
                    }
                    // Hides the ad badge that collect rows show.
                    purchaseHolder.adLogo.setVisibility(View.GONE);
                    return;
                }
            }
        }
        catch (Exception e) {

        }
    }

    /**
     * The row type is taken from the button text, so a row counts as a collect row exactly when
     * its label contains "collect" in any case, as set by the collect branch of onBindViewHolder.
     * Purchases look up the product at position minus headerCount.
     */
    private void onItemClick(PurchaseViewHolder holder, int position, View view) {
        long currentTimestamp = SystemClock.elapsedRealtime();
        if (currentTimestamp - lastClickTime < 2000) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();

        if (holder.actionButton.getText().toString().toLowerCase().contains("collect")) {
            listener.onCollectClick();
            // The listener runs before logging, and both branches reuse eventBundle, so keys from
            // earlier taps travel with later events.
            eventBundle.putString("onBack", "collectclick");
            analytics.logEvent("CoinPurchaseAdapter", eventBundle);

        } else {
            listener.onPurchaseClick(purchases.get(position - headerCount));
            eventBundle.putString("CoinPurchaseList", " "+holder.title.getText().toString());
            analytics.logEvent("Click_item", eventBundle);
        }


    }

     public class PurchaseViewHolder extends RecyclerView.ViewHolder {
        TextView title,description;
        Button actionButton;
        LinearLayout adLogo;
        ImageView icon;

         public PurchaseViewHolder(View itemView) {
             super(itemView);
             title = itemView.findViewById(R.id.title);
             description = itemView.findViewById(R.id.descinside);
             icon=itemView.findViewById(R.id.icon_img);
             actionButton = itemView.findViewById(R.id.btn_purchase);
             adLogo=itemView.findViewById(R.id.linear_adlogo);
        }
    }

    /**
     * Replaces both lists and the header count and redraws every row; collectShown and the
     * watch_shown flags on reused PremiumModel objects are not reset here.
     */
    public void updateData(int headercount, List<ProductDetails> purchases,
                           ArrayList<PremiumModel> premiumModel) {
        this.purchases = purchases;
        this.premiumItems = premiumModel;
        this.headerCount = headercount;
        notifyDataSetChanged();
    }

}
