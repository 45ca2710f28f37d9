/*
 * Lists items chosen by the entry argument. Entries 3 and 4 load the items of one validity state
 * through the data manager, while other entries only set a title. Items appear in a RecyclerView
 * with a StaggeredGridLayoutManager whose column count follows gridMode, a flag read from and
 * written to the data manager's grid preference. applyLayout creates the single ItemAdapter or
 * updates it, and reload and onResume restore the saved scroll position. The options menu toggles
 * the grid mode and opens the filter screen with the current items.
 */
package com.obvilor.baby.ui;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvilor.baby.babyapp.R;
import com.obvilor.baby.fragment.base.BaseFragment;
import com.obvilor.baby.model.BabyItem;
import com.obvilor.baby.view.ItemAdapter;

import app.images.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

/**
 * List of {@link BabyItem} selected by the entry type.
 *
 */
public class ItemsFragment extends BaseFragment {


    public static String getFragmentTag() {
        return TAG;
    }

    public static final String TAG = "rd";

    static final Logger LOG = Logger.create(ItemsFragment.class, false);


    @InjectView(R.id.recycler_view)
    RecyclerView recyclerView;


    /** Adapter of the displayed items. */
    private ItemAdapter adapter;

    /** List of the displayed items. */
    List<BabyItem> items;

    /** Displays a grid instead of a list. */
    private boolean gridMode = false;

    /** Click Handler. */
    ItemAdapter.OnItemActionListener itemClickListener = new ItemsItemClickListener(this);

    /**
     * Header factory handed to the adapter when applyLayout first creates it.
     */
    ItemAdapter.ItemViewHolderFactory selectionListener = new ItemsHeaderAdapterDelegate(this);

    @Override
    public String getScreenName() {
        return TAG;
    }


    /**
     * Set {@link RecyclerView} layout manager.
     */
    private void applyLayout() {


        // A new layout manager is built on every call because the span count depends on gridMode.
        // For example, switching to grid changes from items_list_column_count to
        // items_grid_column_count columns.
        Resources resources = getActivity().getResources();
        int gColumns = resources.getInteger(R.integer.items_grid_column_count);
        int lColumns = resources.getInteger(R.integer.items_list_column_count);

        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(
            gridMode ? gColumns : lColumns, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter is created only once; later calls update its mode and items in place.
        if (adapter == null) {

            adapter = new ItemAdapter(getActivity(), gridMode, itemClickListener);
            adapter.setShowEmptyState(false);
            adapter.setHeaderFactory(selectionListener);
        } else {
            adapter.setGridMode(gridMode);
            adapter.setItems(items);
        }

        // The data manager's current sorting is applied to the adapter before it is attached.
        adapter.setSortOrder(dataManager.getCurrentSorting());
        recyclerView.setAdapter(adapter);

        // Items are pushed after attaching; on the first call this is the only place they reach
        // the new adapter.
        adapter.setItems(items);
    }

    /**
     * Refresh the list and the layout.
     */
    final void reload() {
        // Order matters: applyLayout installs a new layout manager, and the scroll restore must be
        // given that new manager.
        LOG.logEmptyDebug();
        // apply the new layout
        applyLayout();
        // restore position (using a index)
        scrollToSavedPosition(adapter,
                              recyclerView.getLayoutManager());
    }


    public static ItemsFragment newInstance(Bundle args) {
        LOG.logInfo("bundle= {} ", args);
        ItemsFragment fragment = new ItemsFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override public int getInitialPosition() {
        return R.drawable.ic_back;
    }

    /**
     * {@inheritDoc} .
     */
    @Override
    public void onCreate(final Bundle bundle) {
        LOG.logInfo("");
        super.onCreate(bundle);
        // Read before the menu and layout use it, so both start from the stored preference.
        gridMode = dataManager.isGridFavoriteItemDisplay();
        setHasOptionsMenu(true);
    }




    @Override
    public View onCreateView(
        @NonNull LayoutInflater inflater, ViewGroup container, final Bundle bundle) {
        LOG.logInfo("");
        View view = inflater.inflate(R.layout.fragment_items, container, false);
        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LOG.logInfo("{}", savedInstanceState);
        final long t0 = System.currentTimeMillis();

        String title = "";

        final int entry = getEntry();

        // Entry 2 leaves the title empty and entries 3 and 4 use the packed and gone titles. Entry
        // 1, which is the default when the argument is absent, and any other value use the
        // last-created title.
        switch (entry) {
            case 2 :
                title = "";
                break;
            case 3 :
                title = getString(R.string.items_selection_title_packed);
                break;
            case 4 :
                title = getString(R.string.items_selection_title_gone);
                break;
            default: title = getString(R.string.items_selection_title_last_created);
        }
        requireActivity().setTitle(title);
        if (entry == 4 || entry == 3) {

            // don't filter by categories
            List<Integer> validityStats = new ArrayList<>();
            // A single state value is requested: 3 for the gone entry and 1 for the packed entry.
            // SetsLoadCallback receives the fragment and the start time.
            if (entry == 4) {
                validityStats.add(Integer.valueOf(3));
            } else  if (entry == 3) {
                validityStats.add(Integer.valueOf(1));
            }
            dataManager.loadItemsByState(
                    null,
                    validityStats,
                    new SetsLoadCallback(this, t0)
            );
        }
    }


    @Override public void onResume() {
        super.onResume();

        // re-sort when the sorting changed, else restore the scroll position
        final int currentSorting = dataManager.getCurrentSorting();
        LOG.logInfo("currentSorting:{} mItemAdapter.getSortedBy():{}", currentSorting,
            adapter != null ? adapter.getSortOrder() : null);
        // A changed sorting is pushed to the adapter instead of restoring the scroll; with an
        // unchanged sorting, or before the adapter exists, the saved position is restored.
        if (adapter != null && currentSorting != adapter.getSortOrder()) {
            // force sorting
            adapter.setSortOrder(currentSorting);
        } else {
            scrollToSavedPosition(adapter, recyclerView.getLayoutManager());
        }
    }

    public int getEntry() {
        // Defaults to 1 when there are no arguments or the entry key is missing.
        int entry = 1;
        if (getArguments() != null) {
            if (getArguments().containsKey("entry")) {
                entry = getArguments().getInt("entry", 1);
            }
        }
        LOG.logVerbose("return '{}'", Integer.valueOf(entry));
        return entry;
    }

    @Override public void onPrepareOptionsMenu(Menu menu) {
        LOG.logEmptyVerbose();
        // Ids 8 (sort) and 7 (display) are the values matched in onOptionsItemSelected.
        MenuItem editItem = menu.add(Menu.NONE, 8, 0, getString(R.string.sort));
        editItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        editItem.setIcon(R.drawable.ic_sort_white);

        MenuItem gridItem = menu.add(Menu.NONE, 7, 1,
            getString(R.string.display));
        gridItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        // The display icon shows the mode a tap switches to, so it is the list icon while in grid
        // mode.
        gridItem.setIcon(gridMode ? R.drawable.ic_menu_list : R.drawable.ic_menu_grid);
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        LOG.logVerbose(" " + item);
        if (item.getItemId() == 7) {
            // The new mode is the inverse of the stored preference, not of the local field. It is
            // saved, and the menu is invalidated so the icon updates.
            gridMode = !dataManager.isGridFavoriteItemDisplay();
            dataManager.setGridFavoriteItemDisplay(gridMode);
            requireActivity().invalidateOptionsMenu();
            // UI
            int[] indexes =
                ((StaggeredGridLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPositions(null);
            LOG.logTrace("firstCompletelyVisibleItemPositions : " + indexes[0]);
            // The position is saved before applyLayout replaces the layout manager, since the new
            // manager starts without the old scroll state.
            saveScrollPosition(indexes[0]);
            applyLayout();
        } else if (item.getItemId() == 8) {
            // Filter / Sort
            saveScrollPosition(-1);
            Bundle bundle = new Bundle();
            bundle.putSerializable("items", (Serializable) items);
            listener.showScreenWithArguments(Screen.SCREEN_FILTER, bundle);
        }

        return super.onOptionsItemSelected(item);
    }

    /** Specific ViewHolder for Selection Header. */
    class HeaderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ImageView icon;
        final TextView text;

        /**
         * Default Constructor.
         */
        HeaderViewHolder(View itemView) {
            super(itemView);
            // The header row is made non-clickable, and its onClick does nothing.
            itemView.setClickable(false);
            icon = (ImageView) itemView.findViewById(R.id.items_header_icon);
            text = (TextView) itemView.findViewById(R.id.items_header_text);
        }

        @Override
        public void onClick(View v) {

        }
    }
}
