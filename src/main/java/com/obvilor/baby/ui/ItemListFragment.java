/*
 * Fragment that lists baby items either for one item set, when the item_set_id argument is 0 or
 * more, or for a type, category and minimum-age filter otherwise. onViewCreated starts an
 * asynchronous load through dataManager, using ItemSetLoadCallback or CategoryItemsLoader.
 * refreshContent uses itemSet or items to set the title, the add button and the flagged state,
 * then calls refreshAdapter. refreshAdapter rebuilds the layout manager and creates or updates the
 * single ItemAdapter. The options menu offers edit and delete for real sets, plus sort/filter and
 * a grid/list toggle whose choice is persisted in dataManager. The fields itemSet, items,
 * highlightPosition and adapter are shared across these steps and the helper listeners in this
 * package.
 */
package com.obvilor.baby.ui;

import android.app.Dialog;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.images.Logger;
import app.images.StringUtils;
import com.obvilor.baby.analytics.DialogUtils;
import com.obvilor.baby.analytics.PopupManager;
import com.obvilor.baby.babyapp.R;
import com.obvilor.baby.fragment.base.BaseFragment;
import com.obvilor.baby.model.BabyItem;
import com.obvilor.baby.model.ClotheItem;
import com.obvilor.baby.model.ItemCategory;
import com.obvilor.baby.model.ItemGroup;
import com.obvilor.baby.model.MonthFormatter;
import com.obvilor.baby.view.DialogBaseView;
import com.obvilor.baby.view.ItemAdapter;

import java.io.Serializable;
import java.util.List;

import roboguice.inject.InjectView;

public class ItemListFragment extends BaseFragment {

    /**
     * Serves both as the fragment tag and as the screen name.
     */
    public static final String TAG = "Kb";

    static final Logger LOG = Logger.create(ItemListFragment.class, false);

    @InjectView(R.id.recycler_view)
    RecyclerView recyclerView;
    @InjectView(R.id.add_item_button)
    FloatingActionButton addItemButton;

    /**
     * When itemSet is non-null, its items are displayed and items is ignored by refreshContent and
     * refreshAdapter.
     */
    ItemGroup itemSet;
    List<BabyItem> items;
    /**
     * Becomes true in refreshContent when any displayed item hasLog(). With itemSet, it decides
     * whether the adapter gets a header factory.
     */
    boolean hasFlaggedItem = false;

    private boolean useGridDisplay = false;
    /**
     * Index in items of the first clothe item matching the baby's age, or -1 for none.
     * restoreScroll scrolls to it.
     */
    private int highlightPosition = -1;

    /**
     * Kept so that a second showDeleteDialog call dismisses the earlier dialog before building a
     * new one.
     */
    Dialog deleteDialog;

    ItemAdapter adapter;

    /**
     * Filled in onViewCreated from dataManager.isItemLimitReached().
     */
    boolean showUpdateHeader = false;

    /**
     * Both helpers are created at construction with a reference to this fragment, so they can read
     * its fields once content is loaded.
     */
    ItemAdapter.OnItemActionListener adapterListener = new ItemClickHandler(this);
    ItemAdapter.ItemViewHolderFactory headerListener = new SetHeaderDelegate(this);

    public static String getFragmentTag() {
        return TAG;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LOG.logInfo("getCategoryId " + getCategoryId() + ", getItemSetId " + getItemSetId());
        useGridDisplay = dataManager.isGridFavoriteItemDisplay();
        LOG.logInfo("mUseGridDisplay " + useGridDisplay);

        // Without this, onPrepareOptionsMenu and onOptionsItemSelected would not be called for
        // this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_item_3_item_list, container, false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        LOG.logVerbose(" " + item);

        // Ids 5 edit, 6 delete, 7 display toggle and 8 sort match the items added in
        // onPrepareOptionsMenu.
        if (item.getItemId() == 5) {

            Bundle bundle = new Bundle();
            bundle.putLong("set_id", getItemSetId());
            // Id 5 only exists when the set id is above 0, which needs arguments, so getItemType()
            // is non-null here.
            bundle.putString("item_type", getItemType().toString());
            listener.showScreenWithArguments(Screen.SCREEN_ITEM_SET_EDIT, bundle);
        } else if (item.getItemId() == 7) {

            // Flips the stored preference rather than the field, then writes it back, so both
            // agree afterwards. For example, stored false gives true in the field and in
            // dataManager.
            useGridDisplay = !dataManager.isGridFavoriteItemDisplay();
            dataManager.setGridFavoriteItemDisplay(useGridDisplay);
            // Rebuilds the menu so onPrepareOptionsMenu swaps the grid/list icon.
            requireActivity().invalidateOptionsMenu();

            // The cast relies on refreshAdapter always installing a StaggeredGridLayoutManager.
            // Passing null makes it return a new array with one entry per span, and index 0 is the
            // first span's first fully visible position.
            int[] itemPositions = ((StaggeredGridLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPositions(null);
            LOG.logTrace("findFirstCompletelyVisibleItemPositions : {}", itemPositions[0]);
            saveScrollPosition(itemPositions[0]);

            // Rebuilds the layout manager with the column count for the new mode and pushes the
            // mode into the existing adapter.
            refreshAdapter();
        } else if (item.getItemId() == 6) {
            showDeleteDialog();
        } else if (item.getItemId() == 8) {
            // Unlike the display toggle, opening the filter screen stores -1 instead of the
            // visible position.
            saveScrollPosition(-1);
            Bundle bundle = new Bundle();
            // The runtime list must implement Serializable, otherwise this cast throws
            // ClassCastException.
            bundle.putSerializable("items", (Serializable) items);
            listener.showScreenWithArguments(Screen.SCREEN_FILTER, bundle);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        LOG.logEmptyVerbose();
        // Edit and delete are offered only for a real item set; category lists carry id -1.
        if (getItemSetId() > 0) {
            MenuItem addMenu1 = menu.add(Menu.NONE, 5, Menu.NONE, getString(R.string.edit));
            addMenu1.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            addMenu1.setIcon(R.drawable.ic_menu_edit);

            MenuItem deleteMenu = menu.add(Menu.NONE, 6, Menu.NONE, getString(R.string.delete));
            deleteMenu.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            deleteMenu.setIcon(R.drawable.ic_menu_delete);
        }

        MenuItem addMenu3 = menu.add(Menu.NONE, 8, Menu.NONE, getString(R.string.sort));
        addMenu3.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        addMenu3.setIcon(R.drawable.ic_sort_white);

        MenuItem addMenu2 = menu.add(Menu.NONE, 7, Menu.FIRST, getString(R.string.display));
        addMenu2.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        // The icon shows the mode a tap switches to: the list icon while in grid mode, the grid
        // icon while in list mode.
        addMenu2.setIcon(useGridDisplay ? R.drawable.ic_menu_list : R.drawable.ic_menu_grid);
    }

    @Override
    public void onResume() {

        super.onResume();

        int currentSorting = dataManager.getCurrentSorting();

        // If the sort order changed elsewhere since the adapter was built, only the new order is
        // applied. Otherwise the saved scroll is restored.
        if (adapter != null && currentSorting != adapter.getSortOrder()) {
            adapter.setSortOrder(currentSorting);
        } else {
            restoreScroll();
        }

        if (dialogManager.shouldShow(PopupManager.PopupType.EXPORT)) {
            showPromptDialog(PopupManager.PopupType.EXPORT);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        LOG.logInfo("getCategoryId " + getCategoryId() + ", getItemSetId " + getItemSetId() + "savedInstanceState " + savedInstanceState);

        // Hidden until refreshContent decides, since only set mode shows it.
        addItemButton.hide();
        // The start timestamp is handed to whichever load callback is chosen below.
        long start = System.currentTimeMillis();
        long setId = getItemSetId();
        showUpdateHeader = dataManager.isItemLimitReached();

        // A missing item_set_id argument yields -1 and picks the category path.
        if (setId >= 0) {
            dataManager.loadItemSet(setId, new ItemSetLoadCallback(this, setId, start));
        } else {
            // Each filter argument falls back to its default when absent: -1 for category and age,
            // CLOTHE for type.
            dataManager.loadItems(getItemType(), getCategoryId(), getMinAge(), new CategoryItemsLoader(this, start));
        }
    }

    private void refreshAdapter() {

        List<? extends BabyItem> itemsToDisplay = itemSet != null ? itemSet.getItems() : items;
        // Grid columns are used only when grid mode is on and there is at least one item. An empty
        // list uses the list column count even in grid mode.
        boolean hasContentInGridMode = useGridDisplay && itemsToDisplay.size() > 0;
        int itemsGridColumnCount = getActivity().getResources().getInteger(R.integer.items_grid_column_count);
        int itemsListColumnCount = getActivity().getResources().getInteger(R.integer.items_list_column_count);

        // A new layout manager is built on every call, so a mode change takes effect without
        // recreating the adapter.
        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(
                !hasContentInGridMode ? itemsListColumnCount : itemsGridColumnCount,
                StaggeredGridLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(gridLayoutManager);

        // The adapter is created once. The header factory and the show-number, details and title
        // flags are fixed from the arguments at that moment, and later calls only update grid mode
        // and items.
        if (adapter == null) {

            adapter = new ItemAdapter(getActivity(), useGridDisplay, adapterListener);
            // Checked only when the adapter is first built. If hasFlaggedItem becomes true on a
            // later refresh, no header factory is added.
            if (hasHeaderListener()) {
                adapter.setHeaderFactory(headerListener);
            }

            // With absent arguments (-1), numbers, clothes details and titles are all shown. For
            // example, min_age 3 hides the clothes details.
            adapter.setShowNumber(getCategoryId() <= 0);
            adapter.setShowClothesDetails(getMinAge() <= 0);
            adapter.setShowTitle(getItemSetId() <= 0);
            adapter.setItems(itemsToDisplay);

            // Added only in this first-build branch, so the bottom space is not stacked on later
            // refreshes.
            recyclerView.addItemDecoration(new BottomSpaceDecoration());
        } else {
            adapter.setGridMode(useGridDisplay);
            adapter.setItems(itemsToDisplay);
        }

        // Re-applied on every refresh so the list follows the sorting currently stored in
        // dataManager.
        adapter.setSortOrder(dataManager.getCurrentSorting());
        recyclerView.setAdapter(adapter);
        // Runs after setAdapter so the highlighted position exists in the new layout.
        restoreScroll();
    }

    /**
     * Resets per-content state, computes the title and highlight, toggles the add button and the
     * flagged state, then rebuilds the list via refreshAdapter.
     */
    final void refreshContent() {

        LOG.logEmptyDebug();
        // Cleared first so a highlight from earlier content cannot outlive a reload.
        highlightPosition = -1;
        recyclerView.setHasFixedSize(true);
        hasFlaggedItem = false;

        if (itemSet != null) {
            requireActivity().setTitle(itemSet.getNameCategory());
        } else {

            String title = null;

            if (getItemType() == ItemCategory.CategoryType.CLOTHE) {
                // For a clothes list limited to one age, the title is that age range. The
                // highlight is only searched when no minimum age is given.
                if (getMinAge() >= 0) {
                    title = MonthFormatter.formatRangeShort(requireActivity(), getMinAge(), null);
                } else {
                    if (!items.isEmpty()) {
                        title = items.get(0).getNameCategory();
                        int babyAge = dataManager.getBabyAgeInMonth();

                        // Highlighting is skipped when the baby's age in months is 0 or less.
                        if (babyAge > 0) {
                            int i = 0;
                            // The unchecked cast assumes every element of a CLOTHE list is a
                            // ClotheItem; any other element throws ClassCastException here. For
                            // example, rankState results false, true, true give highlightPosition
                            // 1.
                            for (ClotheItem item : (List<ClotheItem>) (List) items) {
                                if (highlightPosition == -1 && item.rankState(babyAge)) {
                                    highlightPosition = i;
                                    break;
                                }
                                i++;
                            }
                        }
                    } else {
                        title = getString(R.string.item_list_clothe_content_title);
                    }
                }
            } else {
                if (!items.isEmpty()) {
                    title = items.get(0).getNameCategory();
                }
            }

            // Covers a null or empty category name and a non-clothe empty list, which leaves title
            // null.
            if (StringUtils.isEmpty(title)) {
                title = getString(R.string.set_header_list_title);
            }

            getActivity().setTitle(title);
        }

        if (itemSet != null) {
            addItemButton.show();
        } else {
            addItemButton.hide();
        }

        // A new listener is attached on each refresh, replacing the previous one.
        addItemButton.setOnClickListener(new AddItemClickListener(this));

        List<? extends BabyItem> itemsToDisplay = itemSet != null ? itemSet.getItems() : items;

        for (BabyItem item : itemsToDisplay) {
            // The loop does not stop at the first logged item, but the flag ends the same: true if
            // any item has a log.
            if (item.hasLog()) {
                hasFlaggedItem = true;
            }
        }

        refreshAdapter();
    }

    private void restoreScroll() {
        scrollToPosition(adapter, recyclerView.getLayoutManager(), highlightPosition);
    }

    /**
     * A header is needed for a real item set or when any listed item is flagged.
     */
    private boolean hasHeaderListener() {
        return itemSet != null || hasFlaggedItem;
    }

    @Override
    public String getScreenName() {
        return TAG;
    }

    /**
     * These getters fall back to -1 when there are no arguments or the key is absent.
     */
    public long getCategoryId() {
        long categoryId = -1;
        Bundle args = getArguments();
        if (null != args) {
            categoryId = getArguments().getLong("category_id", -1);
        }
        LOG.logVerbose("getCategoryId " + categoryId);
        return categoryId;
    }

    public long getItemSetId() {
        long setId = -1;
        Bundle args = getArguments();
        if (null != args) {
            setId = getArguments().getLong("item_set_id", -1);
        }

        LOG.logVerbose(setId + "");
        return setId;
    }

    public ItemCategory.CategoryType getItemType() {
        ItemCategory.CategoryType result = null;
        if (getArguments() != null) {
            // With arguments but no item_type key, the type is CLOTHE. Without arguments it is
            // null. An unknown name makes valueOf throw IllegalArgumentException.
            result = ItemCategory.CategoryType.valueOf(getArguments().getString("item_type", ItemCategory.CategoryType.CLOTHE.toString()));
        }
        LOG.logVerbose("type " + result);
        return result;

    }

    public int getMinAge() {
        int minAge = -1;
        Bundle args = getArguments();
        if (null != args) {
            minAge = getArguments().getInt("min_age", -1);
        }
        LOG.logVerbose("getMinAgeParam " + minAge);
        return minAge;
    }


    /**
     * Needs itemSet to be loaded, since the title is built from its subtitle.
     */
    protected void showDeleteDialog() {
        if (deleteDialog != null) {
            deleteDialog.dismiss();
        }

        DialogBaseView deleteView = new DialogBaseView(getActivity());
        deleteDialog = DialogUtils.createTextDialog(
                getActivity(),
                R.drawable.ic_menu_delete,
                getString(R.string.item_delete_title, itemSet.getSubtitle(getActivity())),
                getString(R.string.item_delete_message),
                deleteView
        );
        deleteView.setFirstButton(getString(R.string.ok), new ItemListDeleteClickListener(this));
        deleteView.setSecondButton(getString(R.string.cancel), new ItemListDeleteDismissClickListener(this));
        deleteDialog.show();
    }

    /**
     * Expected bundle keys are item_set_id, category_id, item_type and min_age, all read through
     * the getters above.
     */
    public static ItemListFragment newInstance(Bundle bundle) {
        ItemListFragment fragment = new ItemListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    // Adds bottom space below the last item of the list
    public class BottomSpaceDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect _outRect, View _view, RecyclerView _parent, RecyclerView.State
                _state) {
            // Only the last adapter position gets the extra 200-pixel bottom offset. For example,
            // with 10 items only position 9 matches, since 9 >= 10 - 1.
            if (_parent.getChildAdapterPosition(_view) >= adapter.getItemCount() - 1) {
                _outRect.bottom = 200;
            }
        }
    }

    @Override
    public int getInitialPosition() {
        return R.drawable.ic_back;
    }

    /**
     * Holds the views of the set header layout, each looked up once in the constructor. Its own
     * onClick does nothing.
     */
    class SetHeaderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        View headerLayout;
        ImageView categoryIcon;
        TextView titleText;
        TextView sizeText;
        final View needMinusButton;
        final View needPlusButton;
        final ImageView countIcon;
        final TextView needCountText;
        TextView availableOverNeedText;
        final View needCountCommentLayout;
        final TextView needCountComment;
        final View needCountCommentHelp;
        final View needCountHelpView;
        final View needCountHelpCloseButton;
        final View needCountStatusLayout;
        final View needCountUrgent;
        final View needCountWait;
        final View needCountOnList;
        final View countLayoutDivider;
        final View purchaseLayout;
        final TextView purchaseCount;
        final View loanLayout;
        final TextView loanCount;
        final View giftLayout;
        final TextView giftCount;
        final View editSetInMaternityLayout;
        final View editSetInMaternityAddButton;
        final View caseNeededCountComment;
        final View caseBirthLayout;
        final View caseBirthMinusButton;
        final TextView caseBirthCountText;
        final View caseBirthPlusButton;
        final View caseMatLayout;
        final View caseMatMinusButton;
        final TextView caseMatCountText;
        final View caseMatPlusButton;
        View notesLayout;
        TextView notesEditText;
        View headerUpdateLayout;
        View itemSetUpdatedLayout;
        TextView itemSetUpdatedText;
        View itemSetUpdatedButton;
        View itemsUpdatedLayout;
        View itemsUpdatedButton;

        SetHeaderViewHolder(View view) {

            super(view);
            // The whole header is made non-clickable. Interaction is left to the individual
            // buttons looked up below.
            view.setClickable(false);

            // Each cast fails only if the id exists with an incompatible view type. A missing id
            // leaves the field null.
            headerLayout = view.findViewById(R.id.set_header_layout);
            categoryIcon = (ImageView) view.findViewById(R.id.set_header_content_category_icon);
            titleText = (TextView) view.findViewById(R.id.set_header_content_title_text);
            sizeText = (TextView) view.findViewById(R.id.set_header_content_size_text);

            needMinusButton = view.findViewById(R.id.set_header_need_count_minus_btn);
            needPlusButton = view.findViewById(R.id.set_header_need_count_plus_btn);
            countIcon = (ImageView) view.findViewById(R.id.set_header_content_count_icon);
            needCountText = (TextView) view.findViewById(R.id.set_header_need_count_text);
            availableOverNeedText = (TextView) view.findViewById(R.id.set_header_available_over_need_count_text);
            needCountCommentLayout = view.findViewById(R.id.set_header_need_count_comment_layout);
            needCountComment = (TextView) view.findViewById(R.id.set_header_need_count_comment);
            needCountCommentHelp = view.findViewById(R.id.set_header_need_count_comment_help);
            needCountHelpView = view.findViewById(R.id.set_header_need_count_help_view);
            needCountHelpCloseButton = view.findViewById(R.id.set_header_needs_count_help_btn_close);
            needCountStatusLayout = view.findViewById(R.id.set_header_need_count_status_layout);
            needCountUrgent = view.findViewById(R.id.set_header_need_count_urgent);
            needCountWait = view.findViewById(R.id.set_header_need_count_wait);
            needCountOnList = view.findViewById(R.id.set_header_need_count_on_list);
            countLayoutDivider = view.findViewById(R.id.set_header_content_count_layout_divider);
            purchaseLayout = view.findViewById(R.id.set_header_content_count_purchase_layout);
            purchaseCount = (TextView) view.findViewById(R.id.set_header_content_count_purchase_count);
            loanLayout = view.findViewById(R.id.set_header_content_count_loan_layout);
            loanCount = (TextView) view.findViewById(R.id.set_header_content_count_loan_count);
            giftLayout = view.findViewById(R.id.set_header_content_count_gift_layout);
            giftCount = (TextView) view.findViewById(R.id.set_header_content_count_gift_count);

            editSetInMaternityLayout = view.findViewById(R.id.edit_set_in_maternity_layout);
            editSetInMaternityAddButton = view.findViewById(R.id.edit_set_in_maternity_add_btn);

            caseNeededCountComment = view.findViewById(R.id.set_header_content_case_needed_count_comment);
            caseBirthLayout = view.findViewById(R.id.set_header_content_case_birth_layout);
            caseBirthMinusButton = view.findViewById(R.id.set_header_case_birth_count_minus_btn);
            caseBirthCountText = (TextView) view.findViewById(R.id.set_header_case_birth_count_text);
            caseBirthPlusButton = view.findViewById(R.id.set_header_case_birth_count_plus_btn);

            caseMatLayout = view.findViewById(R.id.set_header_content_case_mat_layout);
            caseMatMinusButton = view.findViewById(R.id.set_header_case_mat_count_minus_btn);
            caseMatCountText = (TextView) view.findViewById(R.id.set_header_case_mat_count_text);
            caseMatPlusButton = view.findViewById(R.id.set_header_case_mat_count_plus_btn);

            notesLayout = view.findViewById(R.id.set_header_content_notes_layout);
            notesEditText = (TextView) view.findViewById(R.id.set_header_content_notes_edit_text);

            headerUpdateLayout = view.findViewById(R.id.header_update_layout);
            itemSetUpdatedLayout = view.findViewById(R.id.item_set_updated_model_layout);
            itemSetUpdatedText = (TextView) view.findViewById(R.id.item_set_updated_model_text);
            itemSetUpdatedButton = view.findViewById(R.id.item_set_updated_model_btn);
            itemsUpdatedLayout = view.findViewById(R.id.items_updated_model_layout);
            itemsUpdatedButton = view.findViewById(R.id.items_updated_model_btn);
        }

        @Override
        public void onClick(View view) {
        }
    }
}
