/*
 * Builds and binds the header row of the items list. It inflates a full-width header and picks an
 * icon from the fragment's entry value. It then writes a pluralized summary of how many clothes
 * and objects the fragment's items hold. The totals add up each item's count rather than counting
 * items.
 */
package com.obvilor.baby.ui;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.images.StringUtils;

import com.obvilor.baby.analytics.DialogUtils;
import com.obvilor.baby.babyapp.R;
import com.obvilor.baby.model.BabyItem;
import com.obvilor.baby.view.ItemAdapter;

class ItemsHeaderAdapterDelegate implements ItemAdapter.ItemViewHolderFactory
{
    final ItemsFragment outer;

    ItemsHeaderAdapterDelegate(ItemsFragment outer)
    {
        super();
        this.outer = outer;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(@NonNull ViewGroup viewGroup)
    {
        View view = LayoutInflater.from(outer.getActivity()).inflate(
                R.layout.fragment_items_header, viewGroup, false);
        // HeaderViewHolder is an inner class of ItemsFragment, so it must be created through the
        // outer instance.
        RecyclerView.ViewHolder holder = outer.new HeaderViewHolder(view);
        StaggeredGridLayoutManager.LayoutParams layoutParams =
                new StaggeredGridLayoutManager.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Full span stretches the header across every column of a staggered grid instead of one
        // cell.
        layoutParams.setFullSpan(true);
        holder.itemView.setLayoutParams(layoutParams);
        return holder;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder)
    {
        final ItemsFragment.HeaderViewHolder header = (ItemsFragment.HeaderViewHolder) holder;

        int drawableResId;
        int drawableColorId = R.color.apptheme_color;
        switch (outer.getEntry())
        {
            case 2:
                // -1 marks no icon: the icon view is then hidden and no tint colour is looked up.
                drawableResId = -1;
                drawableColorId = -1;
                break;
            case 3:
                drawableResId = R.drawable.ic_label_package;
                break;
            case 4:
                drawableResId = R.drawable.ic_cross;
                break;
            default:
                drawableResId = R.drawable.app_icon;
                break;
        }
        if (drawableResId != -1)
        {
            header.icon.setVisibility(View.VISIBLE);
            header.icon.setImageResource(drawableResId);
            // Only entry 2 changes drawableColorId, and it has no icon, so every shown icon gets
            // the theme colour.
            final int color =
                    DialogUtils.getColor(outer.getContext(),
                            drawableColorId);
            header.icon.setColorFilter(color);
        }
        else
        {
            header.icon.setVisibility(View.GONE);
        }

        int numberOfClothes = 0;
        int numberOfObjects = 0;
        for (BabyItem item : outer.items)
        {
            // Totals add each item's quantity: clothes with counts 1 and 3 give numberOfClothes 4.
            // Any other kind is logged and left out of both totals.
            switch (item.getKind())
            {
                case CLOTHE:
                    numberOfClothes += item.getCount();
                    break;
                case OBJECT:
                    numberOfObjects += item.getCount();
                    break;
                default:
                    ItemsFragment.LOG
                            .logWarning("Error : not supported type :" + item.getKind());
                    break;
            }
        }
        String headerText = "";
        if (numberOfClothes > 0)
        {
            headerText += outer.getResources().getQuantityString(R.plurals.header_objects_desc_part_1,
                    numberOfClothes, numberOfClothes);
        }
        // The objects part is also used while the text is empty, so 0 clothes and 0 objects still
        // give a part_2 string built with 0. With 3 clothes and 5 objects the result is part_1(3),
        // the "and" string, then part_2(5).
        if (numberOfObjects > 0 || StringUtils.isEmpty(headerText))
        {
            if (StringUtils.isNotEmpty(headerText))
            {
                headerText += outer.getString(R.string.header_objects_desc_and);
            }
            headerText += outer.getResources().getQuantityString(R.plurals.header_objects_desc_part_2,
                    numberOfObjects, numberOfObjects);
        }
        header.text.setText(headerText);
    }
}
