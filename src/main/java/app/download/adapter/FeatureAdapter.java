/*
 * Feeds a ListView from a list of ModInfo, one platform single-line row per item showing its
 * description. The list is held by reference, not copied, and getView reuses a recycled row when
 * one is passed; SubscriptionAdapter calls this getView and then overwrites the same text1 view.
 */
package app.download.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.data.model.ModInfo;

import java.util.List;

/**
 * ListView rows of the premium features: one line per item, its description.
 */
public class FeatureAdapter extends BaseAdapter {
    protected Context context;
    protected List<ModInfo> list;

    public FeatureAdapter(Context context, List<ModInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled row is passed in; otherwise the old row is kept and only
        // its text is replaced.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        TextView text = convertView.findViewById(android.R.id.text1);
        text.setText(list.get(position).getDescription());
        return convertView;
    }
}
