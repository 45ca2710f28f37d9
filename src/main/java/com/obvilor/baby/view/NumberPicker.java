/*
 * A horizontally scrolling Gallery that offers the numbers from minValue to maxValue in equal
 * steps, optionally preceded by a "?" entry for an unknown value. setParams fixes the range, step
 * and colors, clamps the starting value and then selects it. The inner adapter turns each position
 * back into a number, and its getView decides from step and divisor which numbers get a printed
 * label and which get only a tick mark. selectValue maps a number to its position, while
 * selectedValue holds the current choice, which getView reads to color the matching label.
 */
package com.obvilor.baby.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.TextView;

import com.obvilor.baby.analytics.DialogUtils;
import com.obvilor.baby.babyapp.R;

import app.images.Logger;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Objects;

public class NumberPicker extends Gallery {

    static final Logger log = Logger.create(NumberPicker.class, false);
    private int selectedColor;
    int unknownColor;
    ValueSelectedListener valueListener;
    int minValue = 0, maxValue = 0;
    float step = 1;
    Float initialValue = 0F;
    /**
     * Chosen by updateFormat from step and divisor.
     */
    private String format = "%.0f";
    /**
     * Labels appear only on values that are whole multiples of step times divisor; setDivisor
     * keeps it at 1 or more.
     */
    private int divisor = 1;
    Integer selectedIndex = null;
    /**
     * When true, position 0 is the unknown entry and every numeric position is shifted by one.
     */
    boolean hasUnknown = false;
    private boolean marksVisible = false;

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);

        adapter = new NumberPickerAdapter(context);
        setAdapter(adapter);

        this.setHorizontalFadingEdgeEnabled(true);

        this.setOnItemSelectedListener(new PickerItemSelectedListener(this));
    }

    Float selectedValue = null;

    public Float getSelectedValue() {
        log.logInfo(selectedValue + "");
        return selectedValue;
    }

    public interface ColorSelector {
        int getColor(Float f);
    }

    /**
     * Supplies the text color for the selected value; getView and refreshItemColor use it, and
     * setColorSelector replaces it.
     */
    private ColorSelector colorSelector = new PickerIndexProvider(this);

    public void setColorSelector(ColorSelector colorSelector) {
        this.colorSelector = colorSelector;
    }

    /**
     * Marks must be turned on before item views are created, because getView looks up the
     * separator views only when it builds a new view; zero spacing makes the marks touch.
     */
    public void setMarksVisible(boolean visible) {
        this.marksVisible = visible;
        if (this.marksVisible) {
            this.setSpacing(0);
        }
    }

    public void setOnValueSelectedListener(ValueSelectedListener valueListener) {
        this.valueListener = valueListener;
    }

    public class NumberPickerAdapter extends BaseAdapter {
        private final LayoutInflater inflater;

        NumberPickerAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        public int getCount() {
            // The number of steps in the range, plus one for the last value, truncated to an int,
            // plus the unknown entry: min 0, max 10 and step 0.5 give 20 + 1 = 21 positions, or 22
            // with the unknown entry.
            return (int) ((maxValue - minValue) / step + 1) + (hasUnknown ? 1 : 0);
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public Object getItem(int arg0) {
            // Steps past the unknown entry, so position 0 then yields null.
            if (hasUnknown) {
                arg0--;
                if (arg0 < 0) {
                    return null;
                }
            }
            float res = minValue + arg0 * step;
            // Float products drift, so the result is cleaned up: a step of 1 is floored, and other
            // steps are rounded half-even to one decimal, or to two when the step is below 0.1.
            // For min 2, step 0.1 and index 3, the raw 2.3000002 becomes 2.3.
            if (step == 1) {
                res = (float) Math.floor(res);
            } else {
                int scale = step >= 0.1f ? 1 : 2;
                res = (new BigDecimal(res)).setScale(scale, RoundingMode.HALF_EVEN).floatValue();
            }
            return res;
        }

        class ItemHolder {
            TextView valueView;
            View smallSeparator;
            View bigSeparator;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemHolder holder;
            View itemView;

            // Item views are recycled through an ItemHolder tag, so the child lookups run once per
            // view.
            if (convertView == null) {
                holder = new ItemHolder();
                itemView = inflater.inflate(R.layout.picker_gallery_item, parent, false);
                holder.valueView = itemView.findViewById(R.id.picker_value);
                if (marksVisible) {
                    holder.smallSeparator = itemView.findViewById(R.id.picker_separator_small);
                    holder.bigSeparator = itemView.findViewById(R.id.picker_separator_big);
                }
                itemView.setTag(holder);
            } else {
                holder = (ItemHolder) convertView.getTag();
                itemView = convertView;
            }

            if (position == 0 && hasUnknown) {
                holder.valueView.setVisibility(View.VISIBLE);
                holder.valueView.setText("?");
                holder.valueView.setTextColor(unknownColor);
            } else {
                final Float value = ((Float) getItemAtPosition(position));
                // True when the value is a whole multiple of step times divisor: with step 0.5 and
                // divisor 2, the value 3.0 gets a label and a big mark, while 3.5 hides its label
                // and shows a small mark.
                boolean round = (value / (step * divisor)) == Math.floor(value / (step * divisor));
                if (round) {
                    holder.valueView.setVisibility(View.VISIBLE);
                    // String.format uses the default locale, which may print a decimal comma, so
                    // the comma is turned into a point.
                    String formattedValue = String.format(format, value).replace(",", ".");
                    holder.valueView.setText(formattedValue);
                } else {
                    holder.valueView.setVisibility(View.GONE);
                }

                if (marksVisible) {
                    holder.smallSeparator.setVisibility((round ? View.GONE : View.VISIBLE));
                    holder.bigSeparator.setVisibility(round ? View.VISIBLE : View.GONE);
                }

                // Only the item equal to the selected value gets its color here, taken from the
                // color selector.
                if (selectedValue != null && selectedValue.equals(value)) {
                    holder.valueView.setTextColor(colorSelector.getColor(value));
                    Log.v("NumberPicker", "update text color " + value);
                }
            }
            // The position tag lets refreshItemColor and highlightItem find this label with
            // findViewWithTag.
            holder.valueView.setTag("" + position);
            return itemView;
        }
    }

    private NumberPickerAdapter adapter;

    public void selectValue(Float value) {

        Log.v("NumberPicker", "selectValue value :" + value + ", mSelectedValue:" + selectedValue);
        // Goes ahead when exactly one of the old and new values is null, or when both are set and
        // differ.
        boolean changeValue = (this.selectedValue == null) != (value == null);
        if (changeValue || !Objects.equals(this.selectedValue, value)) {

            // A null or out-of-range value moves no selection, but it is still stored as the
            // selected value below.
            if (value != null && value >= minValue && value <= maxValue) {
                // Example: value 2.3 with min 2 and step 0.1 gives i close to 3, so position 3, or
                // 4 with the unknown entry.
                float i = ((value - (float) minValue) / step);
                // Rounds to the nearest step. The +1 skips the unknown entry.
                setSelection(Math.round(i) + (hasUnknown ? 1 : 0));
                adapter.notifyDataSetChanged();
            }

            this.selectedValue = value;
        }
    }

    public NumberPicker(Context context) {
        this(context, null);
    }

    public void setParams(int minValue, int maxValue, float step, float initialValue) {
        this.setParams(false, minValue, maxValue, step, initialValue, DialogUtils.getColor(getContext(), R.color.grey_dark), DialogUtils.getColor(getContext(), R.color.apptheme_color_darker));
    }

    public void setParams(int minValue, int maxValue, float step, float initialValue, int selectedColor, int unknownColor) {

        this.setParams(false, minValue, maxValue, step, initialValue, selectedColor, unknownColor);
    }

    /**
     * The number of decimals follows the step: none for a step of 1 or more, one for 0.1 up to 1,
     * and two below 0.1; a divisor of 10 or more drops one decimal place.
     */
    private void updateFormat() {
        if (this.step >= 1) {
            this.format = "%.0f";
        } else if (this.step >= 0.1f) {
            this.format = "%.1f";
            if (divisor >= 10) {
                this.format = "%.0f";
            }
        } else {
            this.format = "%.2f";
            if (divisor >= 10) {
                this.format = "%.1f";
            }
        }
    }

    /**
     * Recolors the label at this position through the color selector, but only if that label is
     * currently shown.
     */
    protected void refreshItemColor(Integer position) {
        TextView textView = findViewWithTag("" + position);
        if (textView != null && textView.isShown()) {
            final Float value = ((Float) getItemAtPosition(position));
            textView.setTextColor(this.colorSelector.getColor(value));

        }
    }

    protected void highlightItem(Integer position) {
        TextView textView = findViewWithTag("" + position);
        if (textView != null && textView.isShown()) {
            textView.setTextColor(this.selectedColor);
        }
    }

    public void setParams(boolean unknownVisible, int minValue, int maxValue, float step, Float initialValue, int selectedColor, int unknownColor) {
        // The colors are stored even if the parameters below are rejected.
        this.unknownColor = unknownColor;
        this.selectedColor = selectedColor;

        log.logInfo("setParams min :" + minValue + ", max:" + maxValue + ", initialValue:" + initialValue + ", step:" + step);
        // A null or below-range start becomes min and an above-range start becomes max, so min 0,
        // max 10 and start 12 select 10.
        if (initialValue == null || initialValue < minValue) {
            initialValue = (float) minValue;
        }
        if (initialValue > maxValue) {
            initialValue = (float) maxValue;
        }

        // An empty or reversed range, or a step of zero or less, leaves the earlier range, step
        // and selection in place.
        if (!(maxValue > minValue && step > 0)) {
            log.logWarning("BAD params, min {}, max {}, step {}, initialValue {}", minValue, maxValue, step, initialValue);
            return;
        }

        // The adapter is refreshed only when one of these settings has actually changed.
        boolean notify = (hasUnknown != unknownVisible) || (this.minValue != minValue) || (this.maxValue != maxValue) || (this.step != step) || (!Objects.equals(this.initialValue, initialValue));
        if (notify) {
            this.minValue = minValue;
            this.maxValue = maxValue;
            this.step = step;
            this.initialValue = initialValue;
            this.hasUnknown = unknownVisible;
            this.updateFormat();
            adapter.notifyDataSetChanged();
        }


        this.updateFormat();
        // selectValue does nothing if the start value equals the current selection.
        this.selectValue(initialValue);
    }

    /**
     * Values below 1 are stored as 1, and the format is recomputed so that label precision follows
     * the new divisor.
     */
    public void setDivisor(int divisor) {
        if (this.divisor != divisor || this.format == null) {
            this.divisor = divisor;
            if (this.divisor < 1) {
                this.divisor = 1;
            }

            this.updateFormat();
        }
    }

    public interface ValueSelectedListener {

        void onValueSelected(Float value);
    }
}
