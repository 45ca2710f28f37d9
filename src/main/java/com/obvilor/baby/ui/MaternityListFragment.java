/*
 * Shows a checklist of what is needed for the birth and for the maternity stay, built from the
 * item groups the data manager loads. onViewCreated starts the asynchronous load through
 * NeedsCallback and wires the row and settings listeners. showContent then either shows the empty
 * notice or installs a fresh adapter and calls buildRows. buildRows makes two passes over items,
 * emits a header for each run of same-kind groups followed by one row per group, and sums the
 * shortfall into the header status.
 */
package com.obvilor.baby.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obvilor.baby.babyapp.R;
import com.obvilor.baby.fragment.base.BaseFragment;
import com.obvilor.baby.model.ItemCategory;
import com.obvilor.baby.model.ItemGroup;
import com.obvilor.baby.model.ItemStatus;
import com.obvilor.baby.view.BuyableListAdapter;

import app.images.Logger;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

public class MaternityListFragment extends BaseFragment {

    public static final String TAG = "ee";
    final static Logger LOGGER = Logger.create(MaternityListFragment.class, false);

    public static String getLogTag() {
        return TAG;
    }

    public static MaternityListFragment newInstance() {
        return new MaternityListFragment();
    }

    @InjectView(R.id.maternity_list_view)
    ListView listView;

    @InjectView(R.id.maternity_header_image)
    ImageView headerImage;

    @InjectView(R.id.maternity_header_text)
    TextView headerText;

    @InjectView(R.id.maternity_header_go_parameters)
    TextView headerGoParameters;

    /**
     * Created in showContent only when there are items; null before that.
     */
    BuyableListAdapter adapter;

    /**
     * Loaded item groups; must be set before showContent runs, and their order decides how headers
     * are grouped.
     */
    List<ItemGroup> items;

    public MaternityListFragment() {

    }

    /**
     * Builds the adapter rows and the header status. For each header it adds up covered and needed
     * counts, shown as "covered/needed" in the header's right text. Needed minus covered is added
     * to missingItemsCount whenever a header closes, on a kind change or at the end of a pass.
     */
    private void buildRows() {
        LOGGER.logEmptyDebug();
        List<BuyableListAdapter.BaseItem> result = new ArrayList<>();
        int missingItemsCount = 0;
        if (!items.isEmpty()) {
            // Count covered for the current header, in either pass.
            int inBirthCase = 0;
            ItemCategory.CategoryType currentType;
            ItemCategory.CategoryType lastType = null;
            BuyableListAdapter.BaseItem inTitle = null;
            int totalForSet = 0;

            // items needed for the birth
            for (ItemGroup item : items) {
                if (item.getDoneCount() > 0) {
                    currentType = item.getKind();
                    // A new header starts only when the kind differs from the previous counted
                    // group, so non-adjacent groups of one kind get separate headers; groups
                    // skipped by the count check do not break a run.
                    if (lastType == null || !lastType.equals(currentType)) {
                        // Close the previous header before starting the next one.
                        if (inTitle != null) {
                            missingItemsCount += totalForSet - inBirthCase;
                            LOGGER.logInfo("1 missingItemsCount : {}", missingItemsCount);
                            inTitle.rightText = inBirthCase + "/" + totalForSet;
                            totalForSet = 0;
                            inBirthCase = 0;
                        }
                        inTitle = new BuyableListAdapter.HeaderItem();
                        lastType = currentType;
                        // Kinds other than OBJECT and CLOTHE keep a header with no title and only
                        // log a warning.
                        switch (lastType) {

                            case OBJECT:
                                inTitle.title = getString(R.string.maternity_objects_in_case_birth);
                                break;
                            case CLOTHE:
                                inTitle.title = getString(R.string.maternity_clothes_in_case_birth);
                                break;
                            default:
                                LOGGER.logWarning("Not handleded : " + lastType);
                        }
                        // Headers are marked disabled, unlike item rows.
                        inTitle.enabled = false;
                        result.add(inTitle);
                    }


                    BuyableListAdapter.Item newItem = new BuyableListAdapter.Item(item.getKind());
                    newItem.itemId = item.getId();
                    newItem.rightText = "" + item.getDoneCount();
                    newItem.title = item.getSubtitle(getActivity());

                    // Covered for the birth is min(waiting, done). With done 2 and waiting 3 it is
                    // 2 and the row is DONE; with waiting 1 it is 1, the row is URGENT and its
                    // status shows a shortfall of 1.
                    int inCaseBirthForSet = item.getWaitingCount() < item.getDoneCount() ? item.getWaitingCount() : item.getDoneCount();
                    newItem.status = inCaseBirthForSet >= item.getDoneCount() ? ItemStatus.DONE : ItemStatus.URGENT;
                    if (newItem.status == ItemStatus.URGENT) {
                        newItem.statusText = getString(R.string.maternity_clothes_missing_count, item.getDoneCount() - inCaseBirthForSet);
                    }
                    result.add(newItem);
                    inBirthCase += inCaseBirthForSet;
                    totalForSet += item.getDoneCount();
                }
                LOGGER.logInfo("for birth :{}/{} for set {}", inBirthCase, totalForSet, item);
            }
            // The last header of the pass is never closed inside the loop, so its shortfall and
            // text are settled here; with no counted groups both totals are 0 and nothing is
            // added.
            missingItemsCount += totalForSet - inBirthCase;
            LOGGER.logInfo("2 missingItemsCount : {}", missingItemsCount);
            if (inTitle != null) {
                inTitle.rightText = inBirthCase + "/" + totalForSet;
            }

            // Reset so the stay pass starts its own headers and totals.
            inBirthCase = 0;
            totalForSet = 0;
            inTitle = null;
            lastType = null;

            // items needed for the maternity stay, counted from what is left after the birth
            for (ItemGroup item : items) {
                if (item.getPendingCount() > 0) {
                    currentType = item.getKind();
                    if (lastType == null || !lastType.equals(currentType)) {
                        if (inTitle != null) {
                            missingItemsCount += totalForSet - inBirthCase;
                            LOGGER.logInfo("3 missingItemsCount : {}", missingItemsCount);
                            inTitle.rightText = inBirthCase + "/" + totalForSet;
                            totalForSet = 0;
                            inBirthCase = 0;
                        }
                        inTitle = new BuyableListAdapter.HeaderItem();
                        lastType = currentType;
                        switch (lastType) {
                            case CLOTHE:
                                inTitle.title = getString(R.string.maternity_clothes_in_case_maternity);
                                break;
                            case OBJECT:
                                inTitle.title = getString(R.string.maternity_objets_in_case_maternity);
                                break;
                            default:
                                LOGGER.logWarning("Not hendleded : " + lastType);
                        }
                        inTitle.enabled = false;
                        result.add(inTitle);
                    }


                    BuyableListAdapter.Item newItem = new BuyableListAdapter.Item(item.getKind());
                    newItem.itemId = item.getId();
                    newItem.rightText = "" + item.getPendingCount();
                    newItem.title = item.getSubtitle(getActivity());
                    // Stock left for the stay is waiting minus what the birth needs, floored at 0.
                    // With waiting 3, done 2 and pending 4 it is 1, so 1 of 4 is covered, the row
                    // is URGENT, and 3 are missing once the header closes.
                    int maternityBag = item.getWaitingCount() - item.getDoneCount();
                    if (maternityBag < 0) {
                        maternityBag = 0;
                    }
                    inBirthCase += maternityBag < item.getPendingCount() ? maternityBag : item.getPendingCount();
                    newItem.status = maternityBag >= item.getPendingCount() ? ItemStatus.DONE : ItemStatus.URGENT;
                    if (newItem.status == ItemStatus.URGENT) {
                        newItem.statusText = getString(R.string.maternity_clothes_missing_count, item.getPendingCount() - maternityBag);
                    }
                    totalForSet += item.getPendingCount();
                    result.add(newItem);
                    LOGGER.logInfo("for sejour :{}/{} for set {}", inBirthCase, totalForSet, item);
                }
            }

            missingItemsCount += totalForSet - inBirthCase;
            LOGGER.logInfo("4 missingItemsCount : {}", missingItemsCount);
            if (inTitle != null) {
                inTitle.rightText = inBirthCase + "/" + totalForSet;
            }
        }
        LOGGER.logInfo("missingItemsCount :" + missingItemsCount);

        // Any shortfall shows the urgent icon and a plural message with the count; otherwise the
        // done icon and message.
        if (missingItemsCount > 0) {
            headerImage.setImageResource(R.drawable.ic_status_urgent);
            headerText.setText(getResources().getQuantityString(R.plurals.maternity_header_not_finished,  missingItemsCount, missingItemsCount ));
        } else {
            headerImage.setImageResource(R.drawable.ic_status_done);
            headerText.setText(R.string.maternity_header_done);
        }

        // Rows replace the adapter's content in one call after both passes.
        adapter.setItems(result);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_maternity_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getActivity().setTitle(R.string.maternity_screen_title);

        // Start time is handed to the callback so the load can be timed.
        long startTime = System.currentTimeMillis();
        dataManager.loadItemGroups(new NeedsCallback(this, startTime));
        // Listeners are attached before the data arrives; the adapter is only set later, in
        // showContent, when there are items.
        listView.setOnItemClickListener(new MaternitySetClickListener(this));
        headerGoParameters.setOnClickListener(new SettingsClickListener(this));
    }

    @Override
    public String getScreenName() {
        return TAG;
    }

    @Override
    public int getInitialPosition() {
        return R.drawable.ic_back;
    }

    /**
     * Runs once items are available. With items, it adds a non-selectable 200 pixel footer as
     * bottom padding, shows the list and creates the adapter before buildRows, which writes into
     * it.
     */
    final void showContent() {
        LOGGER.logInfo(" {} ", items.size());
        // With no groups, the header explains the empty state and shows the settings link instead
        // of rows.
        if (items.isEmpty()) {
            headerText.setText(R.string.maternity_empty_desc);
            headerGoParameters.setVisibility(View.VISIBLE);
        } else {
            headerGoParameters.setVisibility(View.GONE);
            View padding = new View(getActivity());
            padding.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 200));
            listView.addFooterView(padding, null, false);
            listView.setVisibility(View.VISIBLE);

            adapter = new  BuyableListAdapter(getActivity());
            listView.setAdapter(adapter);

            buildRows();
        }
    }
}
