/*
 * Adapter over DialogUtils.colorNames, with one swatch per name and its position as the id.
 * getView tints a circle with the named colour and tints the check mark gray for neutral colours
 * and white otherwise. The holder is stored under the image_view_image_tag key, which leaves the
 * plain tag free to carry the position.
 */
package com.obvilor.baby.view;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obvilor.baby.analytics.DialogUtils;
import com.obvilor.baby.babyapp.R;

public class ColorSwatchAdapter extends BaseAdapter {
    public ColorSwatchAdapter() {
    }

    @Override
    public int getCount() {
        return DialogUtils.colorNames.length;
    }

    @Override
    public Object getItem(int i) {
        return DialogUtils.colorNames[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        View view;
        ColorViewHolder viewHolder;
        // Any recycled FrameLayout is taken to be a swatch whose keyed tag holds the holder.
        if (convertView instanceof FrameLayout) {
            viewHolder = (ColorViewHolder) convertView.getTag(R.id.image_view_image_tag);
            view = convertView;
        }
        else {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            view = inflater.inflate(R.layout.color_item, parent, false);
            viewHolder = new ColorViewHolder();
            viewHolder.circle = (ImageView) view.findViewById(R.id.color_item_circle);
            viewHolder.check = (ImageView) view.findViewById(R.id.color_item_selected_check);
            view.setTag(R.id.image_view_image_tag, viewHolder);
        }


        int color = DialogUtils.getColorByName(viewHolder.circle.getContext(), DialogUtils.colorNames[position]);
        viewHolder.circle.setColorFilter(color, PorterDuff.Mode.SRC_IN);

        // The neutral test runs on the colour resource id, not on the resolved colour value.
        boolean neutral = DialogUtils.isNeutralColor(DialogUtils.getColorId(parent.getContext(), DialogUtils.colorNames[position]));

        viewHolder.check.setColorFilter(neutral ? Color.GRAY : Color.WHITE, PorterDuff.Mode.SRC_IN);

        // The white swatch gets two pixels of padding; every other colour resets it to zero, so a
        // recycled white swatch does not keep it.
        if(DialogUtils.getColorId(parent.getContext(), DialogUtils.colorNames[position]) == R.color.white) {
            viewHolder.circle.setPadding(2, 2, 2, 2);
        }
        else {
            viewHolder.circle.setPadding(0, 0, 0, 0);
        }

        view.setTag(position);
        return view;
    }

    public class ColorViewHolder {

        ImageView circle;
        ImageView check;

        /**
         * Exposes the check mark so callers can show or hide it for the selected swatch.
         */
        public ImageView getCheckIcon() {
            return check;
        }
    }
}
