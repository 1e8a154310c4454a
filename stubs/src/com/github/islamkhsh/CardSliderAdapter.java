// Stand-in for islamkhsh CardSlider's CardSliderAdapter (not served): a RecyclerView adapter whose
// cards the subclass binds in bindVH; each card fills a page of the CardSliderViewPager.
package com.github.islamkhsh;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public abstract class CardSliderAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public abstract void bindVH(VH holder, int position);

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // A ViewPager2 page must fill the pager.
        holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        bindVH(holder, position);
    }
}
