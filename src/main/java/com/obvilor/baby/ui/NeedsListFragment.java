/*
 * Shows the needed baby items for one status, taken from the "need_status" argument, as a list of
 * kind headers followed by per-group rows. onViewCreated asks dataManager for the needs with a
 * callback. applyStatus sets the title and header icon, creates the adapter only when groups
 * exist, and then calls populateNeeds. populateNeeds builds the header and item rows, writes the
 * summary text and restores the scroll position. The needs and adapter fields are shared by these
 * steps, so needs must be filled before applyStatus runs.
 */
package com.obvilor.baby.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obvilor.baby.babyapp.R;
import com.obvilor.baby.analytics.DialogUtils;
import com.obvilor.baby.fragment.base.BaseFragment;
import com.obvilor.baby.model.BabyItem;
import com.obvilor.baby.model.ItemCategory;
import com.obvilor.baby.model.ItemGroup;
import com.obvilor.baby.model.ItemStatus;
import com.obvilor.baby.view.BuyableListAdapter;

import app.images.Logger;
import app.images.StringUtils;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

public class NeedsListFragment extends BaseFragment {

    public static final String TAG = "ke";
    static final Logger LOG = Logger.create(NeedsListFragment.class, false);

    @InjectView(R.id.needs_header_image)
    ImageView headerImage;
    @InjectView(R.id.needs_header_text)
    TextView headerText;
    @InjectView(R.id.needs_list_view)
    ListView needsListView;

    /**
     * Stays null when applyStatus finds no groups; populateNeeds and restoreScrollPosition check
     * for that before using it.
     */
    BuyableListAdapter adapter;
    /**
     * Loaded groups in display order; read without a null check by applyStatus and populateNeeds.
     */
    List<ItemGroup> needs;

    public static String getFragmentTag() {
        return TAG;
    }

    /**
     * Walks the groups once, emitting a header row whenever the kind changes and one row per group
     * with a non-zero count, while summing counts per header for the header's right text and the
     * summary sentence.
     */
    private void populateNeeds() {
        LOG.logEmptyDebug();

        final ItemStatus itemStatus = getNeedStatus();
        final List<BuyableListAdapter.BaseItem> needs = new ArrayList<BuyableListAdapter.BaseItem>();
        // Only CLOTHE and OBJECT totals are kept here; they drive the summary text below.
        int totalClothes = 0;
        int totalObjects = 0;
        if (!this.needs.isEmpty()) {
            BuyableListAdapter.HeaderItem header = null;
            ItemCategory.CategoryType lastType = null;

            int totalNeeds = 0;

            for (ItemGroup group : this.needs) {
                ItemStatus mainStatus = group.getOverallStatus();
                // A header starts whenever a group's kind differs from the previous group's, so
                // groups of one kind are counted together only when they are consecutive.
                if (lastType == null || !lastType.equals(group.getKind())) {
                    // new group, we need an header
                    if (header != null) {
                        // Closes the previous header with the sum of the rows counted under it,
                        // then resets the sum for the new kind.
                        header.rightText = "" + totalNeeds;

                        switch (lastType) {
                            case CLOTHE:
                                totalClothes = totalNeeds;
                                break;
                            case OBJECT:
                                totalObjects = totalNeeds;
                                break;
                        }
                        totalNeeds = 0;
                    }

                    header = new BuyableListAdapter.HeaderItem();
                    lastType = group.getKind();

                    switch (lastType) {
                        case CLOTHE:
                            header.title = getString(R.string.menu_clothes);
                            header.iconRes = R.drawable.ic_baby_clothe_pyj;
                            break;
                        case OBJECT:
                            header.title = getString(R.string.menu_items);
                            header.iconRes = R.drawable.ic_baby_stroller;
                            break;
                        default:
                            // Other kinds still get a header row, with no title or icon, and their
                            // totals go to neither summary count.
                            LOG.logWarning("Not handleded : " + lastType);
                            break;
                    }

                    header.enabled = false;
                    needs.add(header);
                }

                final BuyableListAdapter.Item item = new BuyableListAdapter.Item(group.getKind());
                item.itemId = group.getId();

                if (group.getItemCount() > 0) {
                    // If the group has items, we add the images
                    item.images = new ArrayList<BuyableListAdapter.ItemImage>();

                    final List<? extends BabyItem> items = group.getItems();
                    // Sorts the group's items in place so the images appear in state order.
                    BabyItem.sortByState(items);

                    // one image for each item whose state matches the selected status
                    for (BabyItem babyItem : items) {

                        // ALL_NEED accepts any state of 4 or more, while each other status accepts
                        // a single state: an item in state 5 matches WAIT but not URGENT.
                        boolean matches = itemStatus == ItemStatus.ALL_NEED && babyItem.getState() >= 4
                                || itemStatus == ItemStatus.URGENT && babyItem.getState() == 4
                                || itemStatus == ItemStatus.ON_LIST && babyItem.getState() == 6
                                || itemStatus == ItemStatus.WAIT && babyItem.getState() == 5;
                        if (!matches) {
                            continue;
                        }

                        final int background = DialogUtils.getColorId(requireActivity(), babyItem.getColor());
                        // The label is prefixed with the count when it is above 1, e.g. count 3
                        // and name "Hat" give "3 Hat".
                        item.images.add(new BuyableListAdapter.ItemImage(babyItem.getId(), background, DialogUtils.getDrawableId(getActivity(), group.getName()), babyItem.getImageName(), (babyItem.getCount() > 1 ? "" + babyItem.getCount() + " " : "") + babyItem.getName(), babyItem.getState(), babyItem.getGender()));
                    }
                }

                int totalItems = 0;
                // ALL_NEED uses the group's display count; any other status counts the items in
                // the state mapped below, with WAIT and any unlisted status using 5.
                if (itemStatus == ItemStatus.ALL_NEED) {
                    totalItems = group.getDisplayCount();
                } else {
                    int state;
                    switch (itemStatus) {
                        case URGENT:
                            state = 4;
                            break;
                        case ON_LIST:
                            state = 6;
                            break;
                        default:
                            state = 5;
                    }
                    // When the group's own status equals the selected one, the larger of remaining
                    // need and matching count wins, e.g. 3 remaining and 1 matching gives 3.
                    if (group.refreshStatus() == itemStatus) {
                        totalItems = Math.max(group.getNeedRemaining(), group.countByState(state));
                    } else {
                        totalItems = group.countByState(state);
                    }
                }
                item.rightText = "" + totalItems;
                item.title = group.getSubtitle(requireActivity());
                // Under ALL_NEED each row shows the group's overall status; otherwise every row
                // shows the selected status.
                item.status = (itemStatus == ItemStatus.ALL_NEED) ? mainStatus : itemStatus;

                // A group with a zero count adds no row, but a header already added for its kind
                // stays, possibly showing 0.
                if (totalItems > 0) {
                    // there is things to display
                    needs.add(item);
                    totalNeeds += totalItems;
                }
            }

            // The loop only closes a header when the next kind begins, so the last header is
            // closed here.
            if (header != null) {
                header.rightText = "" + totalNeeds;
                switch (lastType) {
                    case CLOTHE:
                        totalClothes = totalNeeds;
                        break;
                    case OBJECT:
                        totalObjects = totalNeeds;
                        break;
                }
            }
        }

        if (adapter != null) {
            adapter.setItems(needs);
        }

        String headerDesc;
        // With no clothes and no objects the empty text is used. Otherwise, e.g. 2 clothes and 0
        // objects, the result is the base text plus the clothes plural for 2, and the objects part
        // is skipped.
        if (totalClothes <= 0 && totalObjects <= 0) {
            headerDesc = getString(R.string.needs_empty_desc);
        } else {
            headerDesc = getString(R.string.needs_header_desc);

            if (totalClothes > 0) {
                headerDesc += getResources().getQuantityString(R.plurals.header_objects_desc_part_1, totalClothes, totalClothes);
            }

            // The objects part is appended when there are objects; the "and" joiner is only
            // inserted after a clothes part.
            if (totalObjects > 0 || StringUtils.isEmpty(headerDesc)) {
                if (totalClothes > 0) {
                    headerDesc += getString(R.string.header_objects_desc_and);
                }
                headerDesc += getResources().getQuantityString(R.plurals.header_objects_desc_part_2, totalObjects, totalObjects);
            }
        }
        headerText.setText(headerDesc);

        LOG.logInfo("mHeaderDesc : {}", headerText.getText());

        restoreScrollPosition();
    }

    /**
     * Requires needs to be set; the adapter must exist before populateNeeds so the built rows can
     * be handed to it.
     */
    final void applyStatus() {
        LOG.logInfo(" {} ", needs.size());

        int titleId;
        int icon;
        switch (getNeedStatus()) {
            case URGENT:
                titleId = R.string.status_urgent;
                icon = R.drawable.ic_status_urgent;
                break;
            case WAIT:
                titleId = R.string.status_wait;
                icon = R.drawable.ic_status_wait;
                break;
            case ALL_NEED:
                titleId = R.string.home_selection_all_missing;
                icon = 0;
                break;
            default:
                titleId = R.string.status_on_list;
                icon = R.drawable.ic_status_list;
        }

        requireActivity().setTitle(titleId);

        if (icon > 0) {
            headerImage.setImageResource(icon);
        }
        headerImage.setVisibility(icon > 0 ? View.VISIBLE : View.GONE);

        if (!this.needs.isEmpty()) {
            final View emptyView = new View(requireActivity());
            // A 200-pixel non-selectable footer adds blank space after the last row.
            emptyView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200));
            needsListView.addFooterView(emptyView, null, false);
            adapter = new BuyableListAdapter(requireActivity());
            needsListView.setAdapter(adapter);
            adapter.setClickListener(new NeedItemClickListener(this));
        } else {
            needsListView.setVisibility(View.GONE);
        }

        populateNeeds();
    }

    /**
     * Reads "pos" from the arguments and clamps it to the last adapter position, e.g. pos 10 with
     * 4 entries selects 3; -1 or a missing value leaves the list untouched.
     */
    private void restoreScrollPosition() {

        if (getArguments() != null) {
            int pos = getArguments().getInt("pos", -1);

            LOG.logVerbose("pos :  " + pos);

            if (pos > -1 && adapter != null) {
                if (pos >= adapter.getCount()) {
                    pos = adapter.getCount() - 1;
                }

                needsListView.setSelection(pos);
            }
        }

    }

    /**
     * Defaults to URGENT when there are no arguments or no "need_status" key; a name that is not
     * an ItemStatus constant makes valueOf throw IllegalArgumentException.
     */
    public ItemStatus getNeedStatus() {
        ItemStatus ret = ItemStatus.URGENT;

        if (getArguments() != null) {
            ret = ItemStatus.valueOf(getArguments().getString("need_status", ItemStatus.URGENT.toString()));
        }
        LOG.logVerbose("" + ret);
        return ret;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_needs_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final long loadStart = System.currentTimeMillis();
        // The request start time is handed to the callback along with this fragment.
        dataManager.loadNeeds(getNeedStatus(), new NeedsLoadedCallback(this, loadStart));

        needsListView.setOnItemClickListener(new ListItemClickListener(this));
    }

    @Override
    public String getScreenName() {
        return TAG;
    }

    @Override
    public int getInitialPosition() {
        return R.drawable.ic_back;
    }

    public static NeedsListFragment newInstance(Bundle b) {
        LOG.logInfo("bundle= {} ", b);
        NeedsListFragment fragment = new NeedsListFragment();
        fragment.setArguments(b);
        return fragment;
    }
}
