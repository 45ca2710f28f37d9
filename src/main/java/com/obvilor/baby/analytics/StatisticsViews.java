/*
 * Builds the rows of a statistics list: a header, and one row per category with its image, rounded
 * costs, quantity and a progress bar. Rows are inflated against the parent for its layout params,
 * then added to it explicitly. orderComparator sorts cost-by-age entries by their numeric
 * sizeExtra.
 */
package com.obvilor.baby.analytics;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.images.Logger;
import app.images.StringUtils;
import com.obvilor.baby.babyapp.R;
import com.obvilor.baby.worker.BabyDatabase;

import java.util.Comparator;

public class StatisticsViews {

    private static final Logger logger = Logger.create(StatisticsViews.class, false);

    /**
     * A single shared IdComparator, which has no fields, so any sort can reuse it.
     */
    public static Comparator<BabyDatabase.ClotheCostByAge> orderComparator = new IdComparator();

    public static void logLayout(LinearLayout layout, StatisticsMode mode) {
        logger.logInfo("{}, {}", mode, layout);
    }

    public static View createCategoryHeader(LayoutInflater inflater, ViewGroup root, View.OnClickListener listener, StatisticsMode mode) {

        // Inflated without attaching, so the caller must add the header to root itself.
        View headerView = inflater.inflate(R.layout.statistics_category_item_header, root, false);
        return headerView;
    }

    @SuppressLint("SetTextI18n")
    public static View createCategoryItem(ViewGroup root, LayoutInflater inflater, String name, String imageName,
                                          float totalCost, float averageCost, int totalQuantity, int
                                                  progress, StatisticsMode mode) {
        View view = inflater.inflate(R.layout.statistics_category_item, root, false);
        TextView categoryName = (TextView) view.findViewById(R.id.category_item_name);
        categoryName.setText(name);

        ImageView categoryImage = (ImageView) view.findViewById(R.id.category_item_image);
        Context activity = root.getContext();
        // A null name hides the image. An empty or unknown name yields id 0, and the app icon is
        // shown instead.
        if (imageName != null) {
            int drawableId = DialogUtils.getDrawableId(activity, imageName);
            categoryImage.setImageResource((drawableId > 0) ? drawableId : R.drawable.app_icon);
        } else {
            categoryImage.setVisibility(View.GONE);
        }

        TextView categoryTotal = (TextView) view.findViewById(R.id.category_total_cost);
        // Costs are rounded to whole units before the currency symbol is appended, so 12.5f shows
        // as 13 followed by the symbol.
        categoryTotal.setText((Math.round(totalCost) + StringUtils.getCurrencySymbol()));
        TextView categoryAverage = (TextView) view.findViewById(R.id.category_total_cost_average);
        categoryAverage.setText((Math.round(averageCost) + StringUtils.getCurrencySymbol()));
        TextView categoryQuantity = (TextView) view.findViewById(R.id.category_total_quantity);
        categoryQuantity.setText(totalQuantity + "");

        ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.stat_line_progressbar);
        progressBar.setProgress(progress);

        applyStatisticsMode(view, mode);

        // The row is added to root here, so callers must not add the returned view again, because
        // a view can have only one parent.
        root.addView(view);
        return view;
    }

    public static void applyStatisticsMode(final View view, StatisticsMode mode) {
    }

    public enum StatisticsMode {
        COST,
        COUNT
    }

}
