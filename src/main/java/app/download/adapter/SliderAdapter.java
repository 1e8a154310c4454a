/*
 * Feeds an image slider with one page per file name. Each name becomes a full URL made of the
 * remote image base plus category, sub-category and path title, and Glide loads it into the page.
 * A failed load shows an error icon in place of the image.
 */
package app.download.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.google.android.material.imageview.ShapeableImageView;
import com.mirevik.mods.forminecraftpe.R;
import com.mirevik.mods.forminecraftpe.util.RemoteConfigHelper;
import com.smarteist.autoimageslider.SliderViewAdapter;

public class SliderAdapter extends SliderViewAdapter<SliderAdapter.SliderViewHolder> {
    Context context;
    String[] imageUrls;
    String category;
    String subCategory;
    String titlePath;

    public SliderAdapter(Context context, String[] imageUrls, String category, String subCategory, String titlePath) {
        this.context = context;
        this.imageUrls = imageUrls;
        this.category = category;
        this.subCategory = subCategory;
        this.titlePath = titlePath;

    }

    /**
     * One page per file name; an empty array gives an empty slider.
     */
    @Override
    public int getCount() {
        return imageUrls.length;
    }

    @Override
    public void onBindViewHolder(SliderViewHolder viewHolder, int i) {
        // Category "maps", sub-category "city", path title "town" and file "1.png" give the base
        // URL followed by maps/city/town/1.png.
        String imageUrl = RemoteConfigHelper.getAllImageUrl() + category + "/" + subCategory + "/" + titlePath + "/" + imageUrls[i];
        Glide.with(viewHolder.rootView).load(imageUrl).fitCenter().error(R.drawable.ic_baseline_error_outline_24).into(viewHolder.image);

        Log.d("img_url", imageUrl);


    }

    @Override
    public SliderViewHolder onCreateViewHolder(ViewGroup parent) {
        // Inflated without a parent, so layout_ attributes on the root element of slider_layout
        // are not turned into layout parameters here.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.slider_layout, null);
        return new SliderViewHolder(inflate);
    }

    static class SliderViewHolder extends SliderViewAdapter.ViewHolder {
        View rootView;
        ShapeableImageView image;

        public SliderViewHolder(View root) {
            super(root);
            image = root.findViewById(R.id.myimage);
            rootView = root;
        }
    }
}
