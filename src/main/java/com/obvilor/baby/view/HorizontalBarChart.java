/*
 * A LinearLayout that switches to horizontal orientation once its XML children are inflated,
 * overriding any orientation set in the layout, and keeps a LayoutInflater made from its context.
 */
package com.obvilor.baby.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import app.images.Logger;

public class HorizontalBarChart extends LinearLayout {

    private static final Logger log = Logger.create(HorizontalBarChart.class, false);

    private final LayoutInflater inflater;

    public HorizontalBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setOrientation(LinearLayout.HORIZONTAL);
    }
}
