/*
 * A horizontally scrolling Gallery over a list of strings, each shown as a plain bold TextView.
 * setParams installs the list, the text size and two colors, then moves the selection. The
 * selection listener set in the constructor updates selectedPosition and calls highlightItem and
 * resetItem, which find labels by their position tag and switch them between the selected and
 * default colors.
 */
package com.obvilor.baby.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.TextView;

import com.obvilor.baby.analytics.DialogUtils;
import com.obvilor.baby.babyapp.R;

import app.images.Logger;

import java.util.ArrayList;

public class StringPicker extends Gallery {

    private static final Logger log = Logger.create(StringPicker.class, false);
    private int defaultColor;
    private int selectedColor;


    public int getSelectedPosition() {
        return this.selectedPosition;
    }

    /**
     * The selection listener updates this, and previousPosition remembers the highlighted label so
     * that it can be reset later.
     */
    int selectedPosition = 0;
    Integer previousPosition = null;
    ArrayList<String> items = new ArrayList<>();
    /**
     * Size in pixels; zero or less keeps the TextView default size.
     */
    private float textSize = 0;

    public StringPicker(Context context, AttributeSet attrs) {
        super(context, attrs);

        adapter = new StringAdapter(context);
        setAdapter(adapter);

        this.setHorizontalFadingEdgeEnabled(true);
        this.setFadingEdgeLength(200);

        this.setOnItemSelectedListener(new StringPickerSelectionListener(this));
    }

    private class StringAdapter extends BaseAdapter {
        private Context context;

        StringAdapter(Context context) {

            this.context = context;
        }

        public int getCount() {
            return items.size();
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public Object getItem(int arg0) {
            // Returns the position itself rather than the string, so callers read the text from
            // items.
            return arg0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view;

            // A recycled TextView keeps its earlier size and gravity; only the text, style, color
            // and tag are set again on every bind.
            if (convertView != null && (convertView instanceof TextView)) {
                view = (TextView) convertView;
            } else {
                view = new TextView(context);
                if (textSize > 0) {
                    view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                }
                view.setGravity(Gravity.CENTER);
            }
            view.setText(items.get(position));
            view.setTypeface(null, Typeface.BOLD);
            // Every bind resets the label to the default color, so a highlighted label loses its
            // highlight when it is rebound.
            view.setTextColor(defaultColor);
            // The position tag is what highlightItem and resetItem search for with
            // findViewWithTag.
            view.setTag("" + position);
            return view;
        }
    }

    private StringAdapter adapter;

    public StringPicker(Context context) {
        this(context, null);
    }

    public void setParams(ArrayList<String> values, int initialPosition) {
        setParams(values, initialPosition, 0, DialogUtils.getColor(getContext(), R.color.black_70), DialogUtils.getColor(getContext(), R.color.apptheme_color_darker));
    }

    /**
     * Only labels currently on screen are recolored; one that is not found is left alone.
     */
    protected void highlightItem(Integer position) {
        TextView textView = findViewWithTag("" + position);
        if (textView != null && textView.isShown()) {
            textView.setTextColor(this.selectedColor);
        }
    }

    protected void resetItem(Integer position) {
        TextView textView = findViewWithTag("" + position);
        if (textView != null && textView.isShown()) {
            textView.setTextColor(this.defaultColor);
        }
    }

    public void setParams(ArrayList<String> values, int initialPosition, float text, int defaultColor, int selectedColor) {

        log.logVerbose("values : " + values + ", initialPosition : " + initialPosition);
        // The passed list is held directly rather than copied; notifyDataSetChanged only requests
        // a new layout, so the size and colors set just after it are in place when the views are
        // rebuilt.
        this.items = values;
        adapter.notifyDataSetChanged();
        this.textSize = text;
        this.defaultColor = defaultColor;
        this.selectedColor = selectedColor;

        this.setSelection(initialPosition);
    }
}
