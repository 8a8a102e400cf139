/*
 * Fills one list row per AdItem. The constructor's layout is inflated, or a recycled row is
 * reused. The row's name view then gets the app name, and Glide loads the app icon into its icon
 * view.
 */
package com.tallevex.photographybackgrounds.AdsServiceUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tallevex.photographybackgrounds.R;

import java.util.ArrayList;

public class AdsIconAdapter extends ArrayAdapter<AdItem> {

    private int resource;

    public AdsIconAdapter(Context context, int resource, ArrayList<AdItem> items) {
        super(context, resource, items);
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reusing convertView saves inflating a row on each scroll. attachToRoot is false because
        // the list itself adds the returned row to parent.
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(resource, parent, false);
        AdItem item = getItem(position);
        ((TextView) view.findViewById(R.id.name)).setText(item.getAppName());
        // Glide loads in the background, so the row is returned before the image arrives; on a
        // recycled row it replaces the pending load for that same view.
        Glide.with(getContext()).load(item.getAppIcon()).into((ImageView) view.findViewById(R.id.icon));
        return view;
    }
}
