/*
 * List adapter that shows in-app purchase items from two parallel arrays: titles holds each item's
 * key, and details holds a display title and a price per item. A row shows the title and either
 * the price or a thank-you, for items that BillingManager reports as purchased. A key containing
 * "//" is shown as a single go-pro row instead. The row's tag carries the key, or the link for the
 * go-pro row, and is null for purchased items.
 */
package app.core;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import ccc71.am.R;

public final class InAppListAdapter extends BaseAdapter {
    public String[] titles;
    public String[][] details;
    public Context context;
    public String selectedPackage;
    public boolean highlightSelected;

    @Override
    public final int getCount() {
        // Counts only the indices present in both arrays, so the shorter array is never read past
        // its end.
        return Math.min(titles.length, details.length);
    }

    @Override
    public final Object getItem(int position) {
        return this.titles[position];
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        String[][] det = this.details;
        Context context = this.context;
        // Recycled views keep their earlier state, so each branch resets the text, gravity,
        // visibility, background and tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.lib3c_inapp_item, parent, false);
        }
        TextView button = (AppCompatTextView) convertView.findViewById(R.id.button_inapp);
        AppCompatTextView price = convertView.findViewById(R.id.price_inapp);
        String p = this.titles[position];
        try {
            if (p != null && p.contains("//")) {
                // We have a URL, handle it as "go pro"
                button.setText(R.string.go_pro);
                button.setGravity(Gravity.CENTER);
                price.setVisibility(View.GONE);
                convertView.setBackgroundColor(Color.TRANSPARENT);
                convertView.setTag(p);

                return convertView;
            } else {
                // A null details entry falls back to the key as the title and to "unknown" as the
                // price.
                String title = det[position] == null ? p : det[position][0];
                // Strips the app-name suffixes from the title; with app name X, "Pro (X key)"
                // becomes "Pro".
                title = title.replace(" (" + context.getString(R.string.app_name) + ")", "");
                title = title.replace(" (" + context.getString(R.string.app_name) + " key)", "");
                title = title.replace(" (" + context.getString(R.string.app_name) + " (root))", "");
                button.setText(title);
                button.setGravity(Gravity.NO_GRAVITY);
                if (BillingManager.isPurchased(context, p, true)) {
                    price.setText(context.getString(R.string.thank_you));
                    convertView.setTag(null);
                } else {
                    price.setText(det[position] == null ? "unknown" : det[position][1]);
                    convertView.setTag(p);
                }

                if (selectedPackage != null && selectedPackage.equals(p) && highlightSelected) {
                    // The mask keeps the RGB bits and caps alpha at 0x40; for example, 0xFF3366CC
                    // becomes 0x403366CC.
                    convertView.setBackgroundColor(Prefs.getHighlightColor() & 0x40ffffff);
                } else {
                    convertView.setBackgroundColor(Color.TRANSPARENT);
                }
                price.setVisibility(View.VISIBLE);

                return convertView;
            }
        } catch (Exception e) {
            // On failure the view is returned as far as it was bound.
            Log.e("app.ui", "Failed to get view", e);
        }

        return convertView;
    }
}
