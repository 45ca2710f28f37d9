/*
 * A horizontal chart of vertical bars, built by appending item views: progress bars with labels,
 * separators with optional labels, and sections whose bar height is a percentage of their frame.
 * Items go into this layout or, once createScrollContainer has run, into an inner row inside a
 * HorizontalScrollView; removeAllViews drops that row, so later items go back into this layout.
 * Section heights can be set only after measurement, so addSection raises needsMeasure and
 * onLayout sizes the bars during a later layout pass.
 */
package com.obvilor.baby.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obvilor.baby.babyapp.R;

import app.images.Logger;

public class VerticalBarsChart extends LinearLayout {

    private static final Logger log = Logger.create(VerticalBarsChart.class, false);

    private final LayoutInflater inflater;
    /**
     * Set by addSection, and set again by onLayout while a section frame still has no height.
     */
    private boolean needsMeasure;
    private LinearLayout barsContainer;

    public VerticalBarsChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.HORIZONTAL);
        inflater = LayoutInflater.from(context);
    }

    /**
     * Items added before this call stay directly in this layout, outside the scroll view; only
     * items added afterwards scroll.
     */
    public void createScrollContainer() {
        HorizontalScrollView vscroll = new HorizontalScrollView(getContext());
        vscroll.setClickable(false);
        vscroll.setFocusable(false);
        vscroll.setScrollBarSize(0);
        this.barsContainer = new LinearLayout(getContext());
        this.barsContainer.setClickable(false);
        this.barsContainer.setFocusable(false);
        vscroll.addView(this.barsContainer);
        this.addView(vscroll);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setOrientation(LinearLayout.HORIZONTAL);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (needsMeasure) {

            needsMeasure = false;
            // Sections sit in the inner row when one exists, and otherwise directly in this
            // layout.
            ViewGroup container = barsContainer == null ? this : barsContainer;

            for (int index=0; index<container.getChildCount(); index++) {
                View item = container.getChildAt(index);
                Object value = item.getTag(R.id.vertical_bars_tag_measure);
                // Only views tagged by addSection carry the measure flag, so bars and separators
                // are skipped.
                if (value != null && (value instanceof Boolean) && ((Boolean) value)) {

                    int pct = (int) item.getTag(R.id.vertical_bars_tag_percent);
                    View frame = item.findViewById(R.id.vertical_bar_section_frame);
                    int hgt = frame.getMeasuredHeight();
                    if (hgt > 0) {
                        View bar = frame.findViewById(R.id.vertical_bar_section_view);
                        ViewGroup.LayoutParams params = bar.getLayoutParams();
                        // The bar takes its percentage of the frame height: a 200 px frame at 30
                        // percent gives a 60 px bar.
                        params.height = (int) ((float) hgt * pct / 100.f);
                        bar.setLayoutParams(params);
                    } else {
                        // frame not measured yet, retry on next layout pass
                        needsMeasure = true;
                    }
                }
            }
        }
    }

    /**
     * The inner row is removed along with the scroll view, so the reference is cleared and items
     * go into this layout until createScrollContainer runs again.
     */
    public void removeAllViews() {
        super.removeAllViews();
        barsContainer = null;
    }

    public interface VerticalBarListener {

    }

    private VerticalBarListener barListener;

    public void setVerticalBarListener(VerticalBarListener barListener) {
        this.barListener = barListener;
    }

    public void addSeparator(String topText, String bottomText) {

        log.logInfo("topText:{}, bottomText:{}", topText, bottomText);

        View item = inflater.inflate(R.layout.vertical_bars_separator, this, false);
        // Each separator label keeps the visibility the layout gives it unless its text is
        // non-empty.
        if (!TextUtils.isEmpty(topText)) {
            TextView text = item.findViewById(R.id.vertical_bar_separator_top_text);
            text.setText(topText);
            text.setVisibility(VISIBLE);
        }

        if (!TextUtils.isEmpty(bottomText)) {
            TextView text = item.findViewById(R.id.vertical_bar_separator_bottom_text);
            text.setText(bottomText);
            text.setVisibility(VISIBLE);
        }

        if (this.barsContainer != null) {
            this.barsContainer.addView(item);
        } else {
            addView(item);
        }
    }

    public void addBar(int value, String topText, String bottomText) {

        log.logInfo("progress : {}, topText:{}, bottomText:{}", value, topText, bottomText);
        // Inflating against this chart without attaching gives the item layout params from this
        // chart; the item is attached below, either to this layout or to the inner row.
        View item = inflater.inflate(R.layout.vertical_bars_item, this, false);
        ProgressBar progressBar = item.findViewById(R.id.vertical_bar_item_progress);
        progressBar.setProgress(value);

        TextView text = item.findViewById(R.id.vertical_bar_item_top_text);
        // Both texts are set even when null or empty, unlike the separator, which shows only
        // non-empty labels.
        text.setText(topText);

        text = item.findViewById(R.id.vertical_bar_item_bottom_text);
        text.setText(bottomText);

        if (this.barsContainer != null) {
            this.barsContainer.addView(item);
        } else {
            addView(item);
        }
    }

    public void addSection(int percent, int color, String text, int iconId) {

        log.logInfo("percent : {}, text:{}", percent, text);
        View item = inflater.inflate(R.layout.vertical_bars_section, this, false);
        // The measure flag and the percentage let onLayout find this section and size its bar
        // later.
        item.setTag(R.id.vertical_bars_tag_measure, true);
        item.setTag(R.id.vertical_bars_tag_percent, percent);
        if (!TextUtils.isEmpty(text)) {
            TextView tview = item.findViewById(R.id.vertical_bar_section_text);
            tview.setText(text);
            tview.setVisibility(VISIBLE);
        }
        if (iconId > 0) {
            ImageView image = item.findViewById(R.id.vertical_bar_section_image);
            image.setImageResource(iconId);
            image.setVisibility(VISIBLE);
        }
        if (this.barsContainer != null) {
            this.barsContainer.addView(item);
        } else {
            addView(item);
        }
        View bar = item.findViewById(R.id.vertical_bar_section_view);
        // A color of -1 swaps the bar background for a contour drawable; any other color tints the
        // existing background with SRC_IN, which keeps the drawable's shape.
        if (color == -1) {
            bar.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.horizontal_bar_section_contour));
        } else {
            bar.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }

        // Asks the next onLayout pass to size this section's bar.
        needsMeasure = true;
    }

}
