/*
 * Shows clothe or object sets as a list with headers, scoped to one category, one size range or a
 * whole item type, all taken from the argument bundle. onViewCreated chooses a loader from the
 * arguments and wires the click listeners. Once items (and, for a category, the category) are set,
 * updateViews sets the title, icon and empty states; populateList then sorts the groups, turns
 * them into header and item rows through bindItemView, and gives them to a BuyableListAdapter.
 * applySelection scrolls to a requested row or to the row matching the baby's age, both after
 * building and on resume. The options menu adds an edit entry that opens the category or size
 * editor.
 */
package com.obvilor.baby.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obvilor.baby.analytics.DialogUtils;
import com.obvilor.baby.babyapp.R;
import com.obvilor.baby.fragment.base.BaseFragment;
import com.obvilor.baby.model.BabyItem;
import com.obvilor.baby.model.ClotheSet;
import com.obvilor.baby.model.ItemCategory;
import com.obvilor.baby.model.ItemGroup;
import com.obvilor.baby.model.MonthFormatter;
import com.obvilor.baby.view.BuyableListAdapter;

import app.images.Logger;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

public class SetListFragment extends BaseFragment {

    public static final String TAG = "ib";
    static final Logger LOG = Logger.create(SetListFragment.class, false);

    @InjectView(R.id.list_set_list_view) ListView listView;
    /**
     * Created only when there are items, so it stays null for an empty list; applySelection checks
     * for that.
     */
    BuyableListAdapter adapter;

    @InjectView(R.id.category_updated_model_layout) View categoryUpdatedLayout;
    @InjectView(R.id.category_updated_model_text) TextView categoryUpdatedText;
    @InjectView(R.id.category_updated_model_btn) View categoryUpdatedButton;
    @InjectView(R.id.category_set_updated_model_text) View categorySetUpdatedText;
    @InjectView(R.id.no_sets_clothe_layout) View noSetsClotheLayout;
    @InjectView(R.id.no_sets_clothe_title_2_img) ImageView noSetsClotheImage;
    @InjectView(R.id.no_sets_clothe_example) TextView noSetsClotheExample;
    @InjectView(R.id.no_sets_object_layout) View noSetsObjectLayout;
    @InjectView(R.id.add_button) FloatingActionButton addButton;
    @InjectView(R.id.add_new_clothe_set_layout) View addNewClotheSetLayout;
    @InjectView(R.id.add_new_clothe_layout) View addNewClotheLayout;
    @InjectView(R.id.add_new_clothe_button) FloatingActionButton addNewClotheButton;

    /**
     * Reset at the start of each populateList and set by bindItemView when any group carries a
     * log; it controls the set-updated text and banner.
     */
    private boolean showUpdatedModel = false;
    /**
     * Adapter row index of the last clothe set whose minimum size in months is at most the baby's
     * age. 0 means no such row was found, and no age-based scroll happens.
     */
    private int mSelectionByBabyAge = 0;

    /**
     * updateViews and populateList need items to be non-null before they run; category may be null
     * and is then skipped for the banner and the icon.
     */
    ItemCategory category;
    List<ItemGroup> items;

    boolean updating = false;
    boolean dataAvailable = false;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, the fragment's onPrepareOptionsMenu and onOptionsItemSelected would not be
        // called.
        setHasOptionsMenu(true);
    }

    @Override public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_item_2_set_list, container, false);
    }

    /**
     * Returns -1 both without arguments and without a category_id key; callers treat any value <=
     * 0 as no category.
     */
    final long getCategoryId() {
        return getArguments() != null ? getArguments().getLong("category_id", -1) : -1;
    }

    final void updateViews() {
        LOG.logInfo(" {} ", items);
        // The log banner appears only when a category is loaded and has a log; its button then
        // toggles through an ExpandCollapseClickListener.
        boolean hasCategoryUpdatedMode = (category != null && category.hasLog());
        categoryUpdatedLayout.setVisibility(hasCategoryUpdatedMode ? View.VISIBLE : View.GONE);
        if (hasCategoryUpdatedMode) {
            categoryUpdatedText.setText(category.getLog());
            categoryUpdatedButton.setOnClickListener(new ExpandCollapseClickListener(this));
        }

        // add a footer for the add button behind..
        View footer = new View(getActivity());
        // Layout params here are in pixels; the footer is added as not selectable, so it cannot be
        // clicked as a row.
        footer.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200));
        listView.addFooterView(footer, null, false);

        // The title prefers the name of the category found in the database by id; this lookup's
        // local variable shadows the category field only inside this block.
        long categoryId = getCategoryId();
        String title = null;
        if (categoryId > 0) {
            ItemCategory category = dataManager.getDatabase().getCategory(categoryId);
            if (category != null) {
                title = category.getName();
            }
        }
        // Falls back to the type's menu label when there is no category id or the lookup finds
        // nothing; any other type leaves the title null.
        if (title == null) {
            switch (getItemType()) {
                case CLOTHE:
                    title = getString(R.string.menu_clothes);
                    break;
                case OBJECT:
                    title = getString(R.string.menu_items);
                    break;
            }
        }
        // update title
        requireActivity().setTitle(title);

        // Icon for the empty view and the add-clothe button. It is the body icon by default, or
        // the icon named by the category field, and app_icon when that name resolves to no
        // drawable (id <= 0).
        int icon = R.drawable.ic_baby_clothe_body;
        if (category != null) {
            icon = DialogUtils.getDrawableId(getActivity(), category.getIconName());
            if (icon <= 0) {
                icon = R.drawable.app_icon;
            }
        }

        // An empty list hides the list view and shows the empty layout for its type. The clothe
        // layout gets an example sentence built from the category name, or from the default
        // category name, plus the icon.
        if (items.isEmpty()) {
            LOG.logInfo("show empty view");
            listView.setVisibility(View.GONE);
            if (getItemType() == ItemCategory.CategoryType.CLOTHE) {
                noSetsClotheLayout.setVisibility(View.VISIBLE);
                noSetsObjectLayout.setVisibility(View.GONE);
                if (category != null) {
                    noSetsClotheExample.setText(getString(R.string.clothe_type_empty_example, category.getName()));
                } else {
                    noSetsClotheExample.setText(getString(R.string.clothe_type_empty_example, getString(R.string.default_cat_body)));
                }
                noSetsClotheImage.setImageResource(icon);
            } else {
                noSetsObjectLayout.setVisibility(View.VISIBLE);
                noSetsClotheLayout.setVisibility(View.GONE);
            }
        } else {
            listView.setVisibility(View.VISIBLE);
            noSetsClotheLayout.setVisibility(View.GONE);
            noSetsObjectLayout.setVisibility(View.GONE);
            // A new adapter is built on each call, and its row click listener is set before
            // populateList fills it.
            adapter = new BuyableListAdapter(getActivity());
            listView.setAdapter(adapter);
            adapter.setClickListener(new ItemSelectedCallback(this));
            populateList();
        }

        addNewClotheButton.setImageResource(icon);

        // Runs last so that a requested or age-based position points at rows that already exist.
        applySelection();
    }

    private void applySelection() {
        if (getArguments() != null) {
            int pos = getArguments().getInt("pos", -1);
            LOG.logVerbose("pos :  " + pos);
            // An explicit pos takes priority and is clamped to the last row: pos 10 with 4 rows
            // selects row 3. It needs an adapter, which exists only for a non-empty list.
            if (pos > -1 && adapter != null) {
                if (pos >= adapter.getCount()) {
                    pos = adapter.getCount() - 1;
                }
                listView.setSelection(pos);
                return;
            }
            // Used only when no pos was given or there is no adapter, and only if a fitting row
            // was found.
            if (mSelectionByBabyAge > 0){
                LOG.logVerbose("mSelectionByBabyAge :  " + mSelectionByBabyAge);
                listView.setSelection(mSelectionByBabyAge);
            }
        }
    }

    @Override public void onResume() {
        super.onResume();
        // Before the first populateList, adapter is null and mSelectionByBabyAge is 0, so this
        // call then has no effect.
        applySelection();
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LOG.logInfo("savedInstanceState " + savedInstanceState);
        long categoryId = getCategoryId();
        dataAvailable = dataManager.isItemLimitReached();
        LOG.logInfo("idCategory:{}", categoryId);
        // Exactly one loader runs. A positive category id loads that category; otherwise a
        // min_size above -1 loads the needs in the min..max range; otherwise all items of the type
        // are loaded, and categoryId here is <= 0.
        if (categoryId > 0) {
            dataManager.loadCategory(categoryId, new CategoryLoadCallback(this, categoryId));
        } else if (getMinSize() > -1) {
            dataManager.loadNeeds(getMinSize(), getMaxSize(), new NeedsLoadCallback(this));
        } else {
            dataManager.loadItemsByCategory(getItemType(), categoryId, new SetListSetsCallback(this));
        }

        // Listeners are attached whichever loader was chosen.
        listView.setOnItemClickListener(new CategoryItemClickListener(this));
        AddButtonClickListener listener = new AddButtonClickListener(this);
        addButton.setOnClickListener(listener);
        addNewClotheSetLayout.setOnClickListener(new ItemSetEditClickListener(this));
        addNewClotheLayout.setOnClickListener(new SetListAddItemClickListener(this));
    }

    @Override public int getInitialPosition() {
        return R.drawable.ic_back;
    }

    @Override public String getScreenName() {
        return TAG;
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        LOG.logVerbose(" " + item + " idSet " + item.getItemId());
        // Id 3 is the edit entry added in onPrepareOptionsMenu. It opens the category editor for a
        // category list, otherwise the size editor when size_id is positive, and otherwise shows a
        // short toast instead.
        if (item.getItemId() == 3) {
            Bundle extra = new Bundle();
            if (getCategoryId() > 0) {
                extra.putLong("category_id", getCategoryId());
                listener.showScreenWithArguments(Screen.SCREEN_CATEGORY_EDIT, extra);
            } else if (getSizeId() > 0) {
                extra.putLong("clothe_size_id", getSizeId());
                listener.showScreenWithArguments(Screen.SCREEN_CLOTHE_SIZE_EDIT, extra);
            } else {
                Toast.makeText(getActivity(), "Une taille par d\u00e9faut : pas modifiable", Toast.LENGTH_SHORT).show();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override public void onPrepareOptionsMenu(Menu menu) {
        LOG.logEmptyDebug();
        long categoryId = getCategoryId();
        LOG.logInfo("categoryId:{}, getMinSize:{}", categoryId, getMinSize());
        // The edit entry, shown in the action bar if there is room, is added only for a category
        // list or a size range; a list by type alone gets none.
        if (categoryId > 0 || getMinSize() > 0 || getMaxSize() > 0) {
            MenuItem editSetItem = menu.add(0, 3, 0, getString(R.string.edit));
            editSetItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            editSetItem.setIcon(R.drawable.ic_menu_edit);
        }
    }

    /**
     * Needs a non-null adapter, which updateViews creates first. It builds rows in one of three
     * layouts, chosen by a positive category id, then a positive max_size, then neither. In each
     * layout a header's missing count is the sum of the positive getNeedRemaining values of its
     * rows: 2, -1 and 3 give 5.
     */
    private void populateList() {
        LOG.logEmptyDebug();
        showUpdatedModel = false;
        ArrayList<BuyableListAdapter.BaseItem> all = new ArrayList<>();
        ItemCategory.CategoryType categoryType = getItemType();
        // Clothes without a size range are ordered by priority and everything else by name; the
        // grouping in the last layout relies on this order.
        if (categoryType == ItemCategory.CategoryType.CLOTHE
                && getMaxSize() < 0) {
            ItemGroup.sortByPriority(items);
        } else {
            ItemGroup.sortByName(items);
        }
        long babyAge = dataManager.getBabyAgeInMonth();
        long idCategory = getCategoryId();
        // A null marker compared by identity, meaning no first item or group has been seen yet.
        final String NAME_NULL = null;
        String headerName = null;
        // Category layout: a single header above all rows. Its title and icon come from the first
        // item, and it is enabled when any group holds at least one item.
        if (idCategory > 0) {
            BuyableListAdapter.HeaderItem header = new BuyableListAdapter.HeaderItem();
            all.add(header);
            int needTotal = 0;
            boolean newItem = false;
            String firstName = NAME_NULL;
            for (ItemGroup item : items) {
                BuyableListAdapter.Item mainItem = new BuyableListAdapter.Item(item.getKind());
                mainItem.title = item.getDisplayName(getActivity());
                bindItemView(mainItem, item);
                all.add(mainItem);

                int nr = item.getNeedRemaining();
                if (nr > 0) {
                    needTotal += nr;
                }

                if (item.getItemCount() > 0) {
                    newItem = true;
                }

                // the header uses the names of the first item
                if (firstName == NAME_NULL) {
                    firstName = item.getName();
                    headerName = item.getNameCategory();
                }

                // For a clothe set whose minimum size fits the baby's age, the row just added is
                // remembered; the last fitting set wins. With the header at 0 and fitting sets at
                // rows 1 and 2, the value is 2.
                if (item instanceof ClotheSet) {
                    if (babyAge > 0 && ((ClotheSet) item).getMinSizeMonths() <= babyAge) {
                        mSelectionByBabyAge = all.size() - 1;
                    }
                }
            }
            header.groupId = idCategory;
            header.title = headerName;
            // The icon is resolved from the first item's name, with app_icon when no drawable
            // matches.
            int resId = DialogUtils.getDrawableId(getActivity(), firstName);
            if (resId <= 0) {
                resId = R.drawable.app_icon;
            }
            header.iconRes = resId;
            if (needTotal > 0) {
                header.desc = getString(R.string.clothe_type_header_missing_count, needTotal);
            }
            header.enabled = newItem;

        } else if (getMaxSize() > 0) {

            BuyableListAdapter.HeaderItem header = new BuyableListAdapter.HeaderItem();
            all.add(header);
            header.enabled = false;
            header.title = MonthFormatter.formatRangeShort(listView.getContext(), getMinSize(), getMaxSize());
            int needTotal = 0;
            for (ItemGroup item : items) {
                int nr = item.getNeedRemaining();
                if (nr > 0) {
                    needTotal += nr;
                }

                String displayName;
                BuyableListAdapter.Item mainItem = new BuyableListAdapter.Item(item.getKind());
                if (categoryType == ItemCategory.CategoryType.CLOTHE) {
                    displayName = item.getNameCategory();
                    int phys = ((ClotheSet) item).getMaxSizeMonths();
                    if (phys > 0) {
                        displayName += " (" + item.getDisplayName(getActivity()) + ")";
                    } else {
                        displayName += " (" + item.getDisplayName(getActivity()) + ")";
                    }
                } else {
                    displayName = item.getDisplayName(getActivity());
                }
                mainItem.title = displayName;
                bindItemView(mainItem, item);
                all.add(mainItem);
            }

            if (needTotal > 0) {
                header.desc = getString(R.string.clothe_type_header_missing_count, needTotal);
            }

        } else {

            BuyableListAdapter.HeaderItem header = null;
            String current = NAME_NULL;
            int needTotal = 0;
            boolean newItem = false;

            for (ItemGroup item : items) {
                String display;
                if (categoryType == ItemCategory.CategoryType.CLOTHE) {
                    display = MonthFormatter.formatRangeShort(listView.getContext(), ((ClotheSet) item).getMinSizeMonths(), null);
                } else {
                    display = item.getNameCategory();
                }
                // a new header each time the group changes
                if (current == NAME_NULL || !display.equals(current)) {
                    // Closes the previous group: its missing count and enabled state are set only
                    // now, after all its rows were counted.
                    if (header != null) {
                        if (needTotal > 0) {
                            header.desc = getString(R.string.clothe_type_header_missing_count, needTotal);
                        }
                        header.enabled = newItem;
                    }
                    header = new BuyableListAdapter.HeaderItem(item.getKind());
                    header.title = display.toString();
                    if (categoryType == ItemCategory.CategoryType.CLOTHE) {
                        // Clothe headers carry the minimum size in months as a badge; other
                        // headers carry the category id.
                        header.badgeCount = ((ClotheSet) item).getMinSizeMonths();
                    } else {
                        header.groupId = item.getCategoryId();
                    }
                    all.add(header);
                    current = display;
                    needTotal = 0;
                    newItem = false;
                }
                String displayName;
                BuyableListAdapter.Item mainItem = new BuyableListAdapter.Item(item.getKind());
                if (categoryType == ItemCategory.CategoryType.CLOTHE) {
                    displayName = item.getNameCategory();
                    int phys = ((ClotheSet) item).getMaxSizeMonths();
                    // Clothe rows add the display name in brackets only when the set has a
                    // positive maximum size.
                    if (phys > 0) {
                        displayName += " (" + item.getDisplayName(getActivity()) + ")";
                    }
                } else {
                    displayName = item.getDisplayName(getActivity());
                }
                mainItem.title = displayName;
                bindItemView(mainItem, item);
                all.add(mainItem);

                int nr = item.getNeedRemaining();
                if (nr > 0) {
                    needTotal += nr;
                }
                if (item.getItemCount() > 0) {
                    newItem = true;
                }
            }
            // The last group is closed after the loop because no key change follows it; header is
            // still null only when items is empty.
            if (header != null) {
                if (needTotal > 0) {
                    header.desc = getString(R.string.clothe_type_header_missing_count, needTotal);
                }
                header.enabled = newItem;
            }
        }
        adapter.setItems(all);
        categorySetUpdatedText.setVisibility(showUpdatedModel ? View.VISIBLE : View.GONE);
        // When any group was logged but the category banner is hidden, the banner is made visible
        // with its button and log text hidden.
        if (showUpdatedModel && !categoryUpdatedLayout.isShown()) {
            categoryUpdatedLayout.setVisibility(View.VISIBLE);
            categoryUpdatedButton.setVisibility(View.GONE);
            categoryUpdatedText.setVisibility(View.GONE);
        }
    }

    public static String getLogTag() {
        return TAG;
    }
    /**
     * Reads item_type by enum name and defaults to CLOTHE when the key is absent. It returns null
     * without arguments, and valueOf throws IllegalArgumentException for an unknown name.
     */
    public ItemCategory.CategoryType getItemType() {
        return getArguments() != null ? ItemCategory.CategoryType.valueOf(
                getArguments()
                        .getString("item_type", ItemCategory.CategoryType.CLOTHE.toString())) : null;
    }

    /**
     * Both size bounds read -1 when there are no arguments or the key is absent, so -1 means not
     * supplied.
     */
    public int getMaxSize() {
        int max = -1;
        if (getArguments() != null) {
            max = getArguments().getInt("max_size", -1);
        }
        LOG.logVerbose("max " + max);
        return max;
    }
    public int getMinSize() {
        int min = -1;
        if (getArguments() != null) {
            min = getArguments().getInt("min_size", -1);
        }
        LOG.logVerbose("min " + min);
        return min;
    }

    /**
     * Read by onOptionsItemSelected, where only a positive value opens the size editor.
     */
    public long getSizeId() {
        long id = -1;
        if (getArguments() != null) {
            id = getArguments().getLong("size_id", -1);
        }
        LOG.logVerbose("id " + id);
        return id;
    }

    /**
     * The bundle drives the whole screen: category_id, item_type, min_size, max_size, size_id and
     * pos are all read from it later.
     */
    public static SetListFragment newInstance(Bundle extra) {
        LOG.logInfo("bundle= {} ", extra);
        SetListFragment fragment = new SetListFragment();
        fragment.setArguments(extra);
        return fragment;
    }

    /**
     * Copies one group's figures into a row. rightText is the waiting count, followed by a slash
     * and the need count when a need exists: waiting 2 and need 5 give 2/5, while need 0 gives 2.
     */
    @SuppressLint("StringFormatMatches") private void bindItemView(BuyableListAdapter.Item item, final ItemGroup dataItem) {

        LOG.logInfo("{}, getIconNameCategory: {}", dataItem, dataItem.getName());

        // Any logged group marks the whole list as updated for the banner logic in populateList.
        if (dataItem.hasLogOrItemLog()) {
            showUpdatedModel = true;
        }

        item.itemId = dataItem.getId();
        item.updated = dataItem.hasLogOrItemLog();
        item.status = dataItem.refreshStatus();
        item.rightText = "" + dataItem.getWaitingCount();
        if (dataItem.getNeedCount() > 0) {
            item.rightText += "/" + dataItem.getNeedCount();
        }

        // The counts for states 1 and 3 fill packedText and goneText only when positive; otherwise
        // those fields keep their defaults.
        int nb = dataItem.countByState(1);
        int nb2 = dataItem.countByState(3);
        if (nb > 0) {
            item.packedText = "" + nb;
        }
        if (nb2 > 0) {
            item.goneText = "" + nb2;
        }
        // Case details appear only in the full version: the pending and done counts when some are
        // done, otherwise the total.
        boolean proVersion = dataManager.isFullVersion();
        item.showInCase = (proVersion && dataItem.hasCounts());
        if (proVersion && dataItem.getTotalCount() > 0) {
            if (dataItem.getDoneCount() > 0) {
                item.inCaseText = getString(R.string.buyable_in_cases,
                        dataItem.getPendingCount(), dataItem.getDoneCount());
            } else {
                item.inCaseText = getString(R.string.buyable_in_case, dataItem.getTotalCount());
            }
        }

        // Builds one image per contained item after sorting the group's items by state. A label
        // gets the count and a space before the name when the count is above 1, so a count of 3
        // prefixes "3 ". Every image uses the drawable named after the group, not after the item.
        if (dataItem.getItemCount() > 0){
            item.images = new ArrayList<>();
            List<? extends BabyItem> items = dataItem.getItems();
            BabyItem.sortByState(items);
            for (BabyItem babyItem : items) {
                int colorId = DialogUtils.getColorId(requireActivity(), babyItem.getColor());
                item.images.add(new BuyableListAdapter.ItemImage(babyItem.getId(), colorId, DialogUtils.getDrawableId(getActivity(), dataItem.getName()),
                        babyItem.getImageName(), (babyItem.getCount() > 1 ? babyItem.getCount() + " " : "") + babyItem.getName(),
                        babyItem.getState(), babyItem.getGender()));
            }
        }
    }

}
