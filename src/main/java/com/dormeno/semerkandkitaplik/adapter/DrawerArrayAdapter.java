/*
 * Supplies the rows of a drawer list. Each row is inflated from drawer_list_item unless a recycled
 * view is passed in, then gets its icon and label from the DrawerItem at that position.
 */
package com.dormeno.semerkandkitaplik.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dormeno.semerkandkitaplik.DrawerItem;
import com.dormeno.semerkandkitaplik.R;
import com.dormeno.semerkandkitaplik.utility.MaterialIconUtility;

import java.util.List;

public class DrawerArrayAdapter extends ArrayAdapter {

    private List items;
    private Context mContext;

    public DrawerArrayAdapter(Context context, List<DrawerItem> items) {
        // Passing 0 as the layout resource is harmless because getView below inflates its own
        // layout and never falls back to the superclass row.
        super(context, 0, items);
        this.mContext = context;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;

        if (view == null) {
            // Casting getContext() to Activity means the adapter must be built with an Activity
            // context; any other Context type throws ClassCastException here.
            LayoutInflater inflater = ((Activity) getContext()).getLayoutInflater();
            view = inflater.inflate(R.layout.drawer_list_item, parent, false);
        }

        DrawerItem item = (DrawerItem) items.get(position);

        ImageView icon = view.findViewById(R.id.icon);
        // Items without an icon value get the bundled library drawable; the others get a gray
        // Material icon built from that value.
        Drawable drawable = item.getIconValue() != null ?
                MaterialIconUtility.getIcon(item.getIconValue(), Color.GRAY) :
                ContextCompat.getDrawable(mContext, R.drawable.library);
        icon.setImageDrawable(drawable);

        TextView label = view.findViewById(R.id.label);
        label.setText(item.getLabel());

        return view;
    }
}
