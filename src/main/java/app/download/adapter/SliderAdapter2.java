/*
 * Feeds a card slider with add-on cards. Each card loads its display image with Glide and shows a
 * price badge only for paid items that are not yet recorded in the local pack store. Taps are
 * reported both to Firebase Analytics and to the listener given at construction. The list passed
 * in is kept by reference, so the caller and this adapter share the same items.
 */
package app.download.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.github.islamkhsh.CardSliderAdapter;
import com.google.android.ads.nativetemplates.TemplateViewSlider;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mirevik.mods.forminecraftpe.R;
import com.mirevik.mods.forminecraftpe.ui.Models.Addons;
import com.mirevik.mods.forminecraftpe.util.RemoteConfigHelper;
import pack.data.PackDatabase;

import java.util.List;

public class SliderAdapter2 extends CardSliderAdapter<SliderAdapter2.SliderViewHolder> {
    private List<Addons> addons;
    private Activity activity;
    /**
     * Receives the bound position of a tapped card. It is called only while the list is non-empty.
     */
    public OnSliderClickListener clickListener;

    public interface OnSliderClickListener {
        void onSliderClick(int position);
    }

    long lastUpdate = 0;
    PackDatabase statsStore;
    FirebaseAnalytics analytics;
    /**
     * One bundle is reused for every click event, so its "Slider" entry is overwritten each time
     * rather than added to.
     */
    Bundle eventBundle;
    public SliderAdapter2(Activity activity, List<Addons> modelsArrayList, OnSliderClickListener clickListener) {
        addons = modelsArrayList;
        this.activity = activity;
        this.clickListener = clickListener;
        statsStore = new PackDatabase(activity);
        analytics = FirebaseAnalytics.getInstance(activity);
        eventBundle = new Bundle();
    }

    public class SliderViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView priceText;
        View root;
        TemplateViewSlider adView;

        public SliderViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_auto_image_slider);
            priceText = itemView.findViewById(R.id.premium_modes_price);
            adView = itemView.findViewById(R.id.my_template);
            root = itemView;
        }
    }

    @Override
    public SliderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_slider_layout, parent, false);
        return new SliderViewHolder(inflate);
    }

    @Override
    public void bindVH(SliderViewHolder viewHolder, final int position) {
        Log.d("coins", addons.get(position).getPrice());
        String imageUrl = addons.get(position).getDisplayImage();
        // Glide refuses to start a load for a destroyed activity, so binding after the activity is
        // gone leaves the image untouched instead of throwing.
        if (!activity.isDestroyed()) {
            Glide.with(activity)
                    .load(imageUrl)
                    .fitCenter()
                    .placeholder(R.drawable.bg_placeholder)
                    .into(viewHolder.image);
        }
        // The badge needs both the remote flag set to 1 and a price other than the string "0". Any
        // other flag value hides it.
        if (RemoteConfigHelper.getHomeSliderCoinHideShow() == 1 && !(addons.get(position).getPrice().equals("0"))) {
            // An item counts as owned when the store returns a name equal to the item's name. In
            // that case the badge is hidden even for a paid item.
            if (statsStore.findPackByName(addons.get(position).getName()) == null || statsStore.findPackByName(addons.get(position).getName()).isEmpty() || !statsStore.findPackByName(addons.get(position).getName()).equals(addons.get(position).getName())) {
                viewHolder.priceText.setVisibility(View.VISIBLE);
                viewHolder.priceText.setText(addons.get(position).getPrice());
            } else {
                viewHolder.priceText.setVisibility(View.GONE);
            }
        }
        else {
            viewHolder.priceText.setVisibility(View.GONE);
        }
        // The listener captures this bind's position, so the callback reports the index the card
        // had when it was last bound.
        viewHolder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                eventBundle.putString("Slider","sliderclick");
                analytics.logEvent("SliderAdapter",eventBundle);
                if (addons.size() > 0) {
                    clickListener.onSliderClick(position);
                }


            }
        });
    }

    @Override
    public int getItemCount() {
        return addons.size();
    }
}
