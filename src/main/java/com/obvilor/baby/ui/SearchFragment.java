/*
 * Search screen that runs a name search through the data manager and lists the matches in a
 * staggered grid or a single-column list. The search text is kept in lastSearch and, through the
 * fragment arguments, replayed in onResume, so returning from an item restores the results. The
 * options menu either toggles the stored grid preference, which rebuilds the adapter, or opens the
 * filter screen with the current items. A saved scroll position is applied when the adapter is
 * rebuilt or the screen resumes.
 */
package com.obvilor.baby.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import app.images.Logger;

import com.obvilor.baby.babyapp.R;
import com.obvilor.baby.fragment.base.BaseFragment;
import com.obvilor.baby.model.BabyItem;
import com.obvilor.baby.view.ItemAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

public class SearchFragment extends BaseFragment
{
    public static final String TAG = "pe";

    static final Logger LOG = Logger.create(SearchFragment.class, false);

    @InjectView(R.id.search_edit_text)
    EditText searchEditText;

    @InjectView(R.id.search_recycler_view)
    RecyclerView searchRecyclerView;

    @InjectView(R.id.search_no_result)
    View noResultView;

    /**
     * Mirrors the stored grid preference and decides the span count (3 or 1) and the menu icon.
     */
    private boolean isGridLayout = false;

    ItemAdapter adapter;

    /**
     * Last text passed through performSearch, including empty text; it is saved under the "search"
     * key.
     */
    String lastSearch = "";

    /**
     * Backing list handed to the adapter and, serialized, to the filter screen.
     */
    List<BabyItem> items = new ArrayList<>();

    ItemAdapter.OnItemActionListener itemClickListener = new SearchItemClickListener(this);

    public static String getTagName()
    {
        return TAG;
    }

    public static SearchFragment newInstance()
    {
        SearchFragment fragment = new SearchFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    private void hideKeyboard()
    {
        // Also called from onPause and menu actions, so it returns early when the view is missing
        // or the fragment is detached.
        if (searchEditText == null || !isAdded())
            return;

        final InputMethodManager imm =
                (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
        {
            imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
        }
    }

    private void setupAdapter()
    {
        LOG.logEmptyDebug();
        // A new layout manager is built on each call, so a grid toggle switches between 3 spans
        // and 1.
        StaggeredGridLayoutManager layoutManager =
                new StaggeredGridLayoutManager(isGridLayout ? 3 : 1,
                        StaggeredGridLayoutManager.VERTICAL);
        searchRecyclerView.setLayoutManager(layoutManager);
        adapter = new ItemAdapter(getActivity(), // context
                isGridLayout, // isGridDisplay
                itemClickListener);
        adapter.setShowEmptyState(false);
        adapter.setShowStatusLabel(false);
        searchRecyclerView.setAdapter(adapter);
        adapter.setItems(items);
        // Applies the position saved before the rebuild, so toggling the layout keeps the user
        // near the same item.
        scrollToSavedPosition(adapter, searchRecyclerView
                .getLayoutManager());
    }

    private void showKeyboard()
    {
        LOG.logInfo("isAdded:{}", isAdded());
        if (searchEditText == null || !isAdded())
            return;

        searchEditText.requestFocus();
        InputMethodManager imgr =
                (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imgr.showSoftInput(searchEditText, InputMethodManager.SHOW_IMPLICIT);
    }

    final void performSearch()
    {
        LOG.logEmptyDebug();
        String mEditText = searchEditText.getText().toString();
        LOG.logInfo("mEditText:{}", mEditText);
        lastSearch = mEditText;

        // Empty text clears the screen instead of searching: both the result list and the
        // no-result view are hidden.
        if (TextUtils.isEmpty(mEditText) || mEditText.length() < 1)
        {
            noResultView.setVisibility(View.GONE);
            searchRecyclerView.setVisibility(View.GONE);
        }
        else
        {
            LOG.logInfo("call search");

            dataManager.getItemsByName(mEditText, new DataLoadCallback(this));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        LOG.logInfo("{}", savedInstanceState);
        // Read before the view exists, so setupAdapter in onViewCreated starts with the stored
        // layout.
        isGridLayout = dataManager.isGridFavoriteItemDisplay();

        setHasOptionsMenu(true);
    }

    @Override
    public String getScreenName()
    {
        return TAG;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        LOG.logEmptyDebug();
        return inflater.inflate(R.layout.fragment_search, container, false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        LOG.logVerbose(" " + item);
        // 7 is the display toggle added in onPrepareOptionsMenu.
        if (item.getItemId() == 7)
        {
            // Flips the stored preference rather than the field, then writes the new value back.
            isGridLayout = !dataManager.isGridFavoriteItemDisplay();
            dataManager.setGridFavoriteItemDisplay(isGridLayout);

            // Invalidating the menu runs onPrepareOptionsMenu again so the grid/list icon is
            // swapped.
            requireActivity().invalidateOptionsMenu();
            // Index 0 of the per-span array is saved, then setupAdapter rebuilds the list and
            // scrolls back to it.
            int[] firstVisiblePos = ((StaggeredGridLayoutManager) searchRecyclerView
                    .getLayoutManager())
                    .findFirstCompletelyVisibleItemPositions(null);
            LOG.logTrace("findFirstCompletelyVisibleItemPositions : {}", firstVisiblePos[0]);
            saveScrollPosition(firstVisiblePos[0]);
            setupAdapter();
            hideKeyboard();
        }
        else if (item.getItemId() == 8)
        {
            // 8 is the sort option. The saved position is reset to -1 and the current items are
            // passed to the filter screen.
            hideKeyboard();
            saveScrollPosition(-1);
            Bundle fragmentArguments = new Bundle();
            fragmentArguments.putSerializable("items", (Serializable) items);
            listener.showScreenWithArguments(BaseFragment.Screen.SCREEN_FILTER, fragmentArguments);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause()
    {
        hideKeyboard();
        super.onPause();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu)
    {
        LOG.logEmptyVerbose();
        // Ids 8 and 7 are the ones onOptionsItemSelected dispatches on.
        MenuItem sortOption = menu.add(Menu.NONE, 8, 0, getString(R.string.sort));
        sortOption.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        sortOption.setIcon(R.drawable.ic_sort_white);
        MenuItem optionMenuItem =
                menu.add(Menu.NONE, 7, 1, getString(R.string.display));
        optionMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        // The icon shows the layout a tap switches to: list while in grid, grid while in list.
        int icon = isGridLayout ? R.drawable.ic_menu_list : R.drawable.ic_menu_grid;
        optionMenuItem.setIcon(icon);
    }

    @Override
    public void onResume()
    {
        LOG.logEmptyDebug();
        super.onResume();
        // newInstance always supplies a Bundle. SearchItemClickListener writes the last search
        // into it before leaving, so coming back repeats that search.
        if (getArguments() != null)
        {
            LOG.logInfo("mEditText.getText():'{}'", searchEditText.getText());
            String searchTerm = getArguments().getString("search", "");
            LOG.logInfo("from Arguments:'{}'", searchTerm);
            if (!TextUtils.isEmpty(searchTerm))
            {
                searchEditText.setText(searchTerm);
                performSearch();
            }

            int sortOrder = dataManager.getCurrentSorting();

            // A changed sort order is applied to the adapter. Otherwise the saved scroll position
            // is restored.
            if (adapter != null && sortOrder != adapter.getSortOrder())
            {
                adapter.setSortOrder(sortOrder);
            }
            else
            {
                scrollToSavedPosition(adapter, searchRecyclerView
                        .getLayoutManager());
            }
        }
        // The keyboard opens only when there is no search text, so a replayed search shows its
        // results without it.
        if (searchEditText.getText().toString().isEmpty())
        {
            showKeyboard();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState)
    {
        LOG.logEmptyDebug();
        LOG.logInfo("mLastSearch : {}", lastSearch);
        // Stored under the same "search" key the arguments use.
        outState.putString("search", lastSearch);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        LOG.logEmptyDebug();
        requireActivity().setTitle(R.string.menu_search);
        setupAdapter();
        searchEditText.addTextChangedListener(new ItemSetNameWatcher(this));
    }
}
