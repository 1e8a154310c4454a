package app.mods.core.base.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.data.model.ModInfo;
import app.download.adapter.FeatureAdapter;

import java.util.List;

/**
 * ListView rows of the subscription points: one line per item, its text (kept in imageUrl).
 */
public class SubscriptionAdapter extends FeatureAdapter {

    public SubscriptionAdapter(Context context, List<ModInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base class inflates or reuses the row and sets the description; the next line then
        // overwrites text1 with the imageUrl field.
        View row = super.getView(position, convertView, parent);
        ((TextView) row.findViewById(android.R.id.text1)).setText(list.get(position).getImageUrl());
        return row;
    }
}
