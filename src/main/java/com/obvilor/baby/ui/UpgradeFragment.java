/*
 * Shows the upgrade screen: the two purchase prices from the data manager, and the upgrade buttons
 * with their click listeners. The data manager's full-version flag decides which buttons are
 * shown. Without it, both purchase buttons are shown; with it, only the already-premium button is.
 * A price is shown only when the data manager returns one.
 */
package com.obvilor.baby.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvilor.baby.babyapp.R;
import com.obvilor.baby.fragment.base.BaseFragment;

import app.images.Logger;

import roboguice.inject.InjectView;

public
class UpgradeFragment extends BaseFragment {

    /**
     * Serves as both the static screen tag and the instance screen name.
     */
    public static final String TAG = "Tf";

    private static final Logger LOG = Logger.create(UpgradeFragment.class, false);

    @InjectView(R.id.upgrade_btn_full)
    View fullButton;

    @InjectView(R.id.upgrade_btn_generous)
    View generousButton;

    @InjectView(R.id.upgrade_btn_already_premium)
    View alreadyPremiumButton;

    @InjectView(R.id.upgrade_complete_price)
    TextView completePriceView;

    @InjectView(R.id.upgrade_generous_price)
    TextView generousPriceView;

    @InjectView(R.id.test_upgrade_btn_layout)
    View testUpgradeLayout;

    public static String
    getScreenTag () {

        return TAG;
    }

    public static
    UpgradeFragment newInstance () {

        return new UpgradeFragment();
    }

    @Override
    public String
    getScreenName () {

        return TAG;
    }

    @Override
    public View
    onCreateView (@NonNull LayoutInflater inflater,
                  ViewGroup container,
                  Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_upgrade, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // The superclass hook runs before any of the injected view fields below are touched.
        super.onViewCreated(view, savedInstanceState);

        requireActivity().setTitle(R.string.menu_upgrade);

        // A null price hides its view with GONE, which also frees its layout space, and setText
        // runs only for a non-null price.
        final String completePrice = dataManager.getCompletePrice();
        final boolean hasCompletePrice = completePrice != null;
        completePriceView.setVisibility(hasCompletePrice ? View.VISIBLE : View.GONE);
        if (null != completePrice) {
            completePriceView.setText(completePrice);
        }

        // Same rule as the complete price: GONE when null, text set only when present.
        final String generousPrice = dataManager.getGenerousPrice();
        final boolean hasGenerousPrice = generousPrice != null;
        generousPriceView.setVisibility(hasGenerousPrice ? View.VISIBLE : View.GONE);

        if (null != generousPrice) {
            generousPriceView.setText(generousPrice);
        }

        // Listeners are attached to all three buttons before visibility is decided, so each one
        // works whenever it is shown.
        fullButton.setOnClickListener(new ActionClickListener(this));
        generousButton.setOnClickListener(new ForwardClickListener(this));
        alreadyPremiumButton.setOnClickListener(new BackClickListener(this));

        // Exactly one side shows: a full version gets only the already-premium button; otherwise
        // both purchase buttons show and it is hidden.
        if (dataManager.isFullVersion()) {
            alreadyPremiumButton.setVisibility(View.VISIBLE);
            fullButton.setVisibility(View.GONE);
            generousButton.setVisibility(View.GONE);
        } else {
            alreadyPremiumButton.setVisibility(View.GONE);
            fullButton.setVisibility(View.VISIBLE);
            generousButton.setVisibility(View.VISIBLE);
        }

        // The test upgrade layout is hidden every time the view is created.
        testUpgradeLayout.setVisibility(View.GONE);
    }
}
