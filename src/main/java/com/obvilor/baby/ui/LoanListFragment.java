/*
 * Shows gift, loan or lent-to records, either as a list of people with their item totals or as the
 * items tied to one person. The mode comes from the arguments. With no "person_name",
 * loadPeopleTotals is asked to fill personTotals, which is shown in a ListView. With a name,
 * loadItemsForPerson is asked to fill items, which is shown in a RecyclerView whose list or grid
 * layout is a stored preference. updateView builds the header text and the visible list from
 * whichever of the two fields the mode uses. The saved scroll position is reapplied after each
 * update and on resume.
 */
package com.obvilor.baby.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.images.Logger;
import app.images.StringUtils;

import com.obvilor.baby.babyapp.R;
import com.obvilor.baby.fragment.base.BaseFragment;
import com.obvilor.baby.model.BabyItem;
import com.obvilor.baby.model.ItemCategory;
import com.obvilor.baby.view.BuyableListAdapter;
import com.obvilor.baby.view.ItemAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import roboguice.inject.InjectView;

public class LoanListFragment extends BaseFragment {

    public static final String TAG = "Zd";

    static final Logger log = Logger.create(LoanListFragment.class, false);

    /**
     * Visible only in person mode, where it lists people and their totals.
     */
    @InjectView(R.id.loan_list_view)
    ListView listView;

    /**
     * Visible only when a person name is given, where it shows that person's items.
     */
    @InjectView(R.id.loan_recycler_view)
    RecyclerView recyclerView;

    @InjectView(R.id.loan_header_icon)
    ImageView headerIcon;

    @InjectView(R.id.loan_header_text)
    TextView headerText;

    /**
     * Replaced by a new adapter each time updateView shows people totals; it stays null until
     * then, which restorePosition checks.
     */
    private BuyableListAdapter listAdapter;

    /**
     * Replaced on every setupRecycler call; it stays null until the first call, which onResume
     * checks.
     */
    private ItemAdapter recyclerAdapter;

    /**
     * True for a three-column grid and false for a single column. It is loaded in onCreate from
     * the data manager's grid-display flag.
     */
    private boolean gridMode = false;

    /**
     * Items of the named person; the same list is handed to the adapter and, whole, to the filter
     * screen.
     */
    List<BabyItem> items = new ArrayList<>();

    ItemAdapter.OnItemActionListener itemClickListener = new ItemClickListener(this);

    /**
     * Person name mapped to that person's total; the LinkedHashMap keeps insertion order, which
     * becomes the row order of the list. Null until the people totals are loaded.
     */
    LinkedHashMap<String, Integer> personTotals;

    /**
     * Static Method for fragment TAG.
     *
     * @return fragment TAG
     */
    public static String getFragmentTag() {
        return TAG;
    }

    private void setupRecycler() {
        // A new layout manager and adapter are built on every call, so a change of gridMode takes
        // effect: 3 spans in grid mode, 1 otherwise.
        StaggeredGridLayoutManager mGridLayoutManager = new StaggeredGridLayoutManager((gridMode ? 3 : 1), StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mGridLayoutManager);
        recyclerAdapter = new ItemAdapter(getActivity(), gridMode, itemClickListener);
        recyclerAdapter.setShowEmptyState(false);
        recyclerAdapter.setShowStatusLabel(false);

        // The sort order is read from the data manager each time, so a rebuilt adapter keeps the
        // current sorting.
        recyclerAdapter.setSortOrder(dataManager.getCurrentSorting());
        recyclerView.setAdapter(recyclerAdapter);
        recyclerAdapter.setItems(items);
    }

    /**
     * Update views layout.
     */
    final void updateView() {
        log.logEmptyDebug();

        // The header icon depends on the type; anything other than LOAN or GIFT, that is LENT_TO,
        // gets the lent-to icon.
        ListType type = getSelectionType();

        if (type == ListType.LOAN) {
            headerIcon.setImageResource(R.drawable.ic_loan);
        }else if (type == ListType.GIFT) {
            headerIcon.setImageResource(R.drawable.ic_gift);
        }else {
            headerIcon.setImageResource(R.drawable.ic_lent_to);
        }

        if (isPersonMode()) {
            recyclerView.setVisibility(View.GONE);

            // In person mode personTotals must already be loaded here, because isEmpty is called
            // on it. An empty map shows the type's empty-state text and hides the list.
            if (personTotals.isEmpty()) {

                if (type == ListType.LOAN) {
                    headerText.setText(R.string.loan_header_desc_empty);
                }else if (type == ListType.GIFT) {
                    headerText.setText(R.string.gift_header_desc_empty);
                }else {
                    headerText.setText(R.string.lent_to_header_desc_empty);
                }

                listView.setVisibility(View.GONE);
            }else {
                View contentSpacer = new View(getActivity());
                // The footer is 200 pixels tall and not selectable; it pads the end of the list.
                contentSpacer.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200));
                listView.addFooterView(contentSpacer, null, false);
                /** Initialize list adapter **/
                listView.setVisibility(View.VISIBLE);
                listAdapter = new BuyableListAdapter(getActivity());
                listView.setAdapter(listAdapter);

                // Row clicks are handled with the current list type, so a tapped person opens the
                // records of the same type.
                listView.setOnItemClickListener(new LoanOrGiftItemClickListener(this, type));

                if (personTotals != null) {
                    final List<BuyableListAdapter.BaseItem> items = new ArrayList<>();
                    for (String key : personTotals.keySet()) {
                        // Each person becomes one row: the name as title and the total as the
                        // right-hand text. For example, an entry with key Sam and value 3 gives a
                        // row titled Sam that shows 3.
                        final BuyableListAdapter.BaseItem item = new BuyableListAdapter.Item(ItemCategory.CategoryType.CLOTHE);
                        item.title = key;
                        item.rightText = personTotals.get(key) + "";
                        items.add(item);
                    }
                    if (type == ListType.LOAN) {
                        // The singular or plural form is chosen by hand: more than one person
                        // picks the persons_count string, and exactly one picks the single-person
                        // string. Both are formatted with the map size, so 3 people gives the
                        // persons_count text filled with 3.
                        headerText.setText(getString(personTotals.size() > 1 ? R.string.loan_header_desc_persons_count
                                : R.string.loan_header_desc_single_person_count, personTotals.size()));
                    }else if (type == ListType.GIFT) {
                        headerText.setText(getString(personTotals.size() > 1 ? R.string.gift_header_desc_persons_count
                                : R.string.gift_header_desc_single_person_count, personTotals.size()));
                    }else {
                        headerText.setText(getString(personTotals.size() > 1 ? R.string.lent_to_header_desc_persons_count
                                : R.string.lent_to_header_desc_single_person_count, personTotals.size()));
                    }

                    listAdapter.setItems(items);
                }
            }
        }else {
            listView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

            int nbobj = 0, nbClo = 0;
            // Sums getCount by kind. For example, clothes with counts 2 and 1 plus an object with
            // count 4 give nbClo 3 and nbobj 4. Kinds other than CLOTHE and OBJECT are logged and
            // left out of both totals.
            for (BabyItem item : items) {

                switch (item.getKind()) {
                case CLOTHE:
                    nbClo += item.getCount();
                    break;
                case OBJECT:
                    nbobj += item.getCount();
                    break;
                default:
                    log.logWarning("Error : not supported type :" + item.getKind());
                    break;
                }
            }

            String str = "";

            // For LOAN and GIFT the person name is put in front of the type's text; LENT_TO
            // instead formats the name into its string.
            if (type == ListType.LOAN) {
                str += getPersonName() + getString(R.string.loan_header_desc);
            }else if (type == ListType.GIFT) {
                str += getPersonName() + getString(R.string.gift_header_desc);
            }else {
                str = str + getString(R.string.lent_to_header_desc, getPersonName());
            }

            if (nbClo > 0) {

                str += getResources().getQuantityString(R.plurals.header_objects_desc_part_1, nbClo, nbClo);
            }
            // The object part is added when there are objects, or when str is still empty; the
            // "and" text is put in only if a clothes part precedes it. With nbClo 3 and nbobj 4,
            // the result is the prefix, the clothes plural for 3, "and", then the objects plural
            // for 4.
            if (nbobj > 0 || StringUtils.isEmpty(str)) {
                str = (nbClo > 0 ? str + getString(R.string.header_objects_desc_and) : str);
                str += getResources().getQuantityString(R.plurals.header_objects_desc_part_2, nbobj, nbobj);
            }
            headerText.setText(str);
            // The recycler is rebuilt after the header, so it shows the current items with the
            // current grid mode and sorting.
            setupRecycler();
        }
        restorePosition();
    }

    private void restorePosition() {
        // Restore scroll position
        if (getArguments() != null) {
            // The position comes from the "pos" argument, with -1 meaning none; nothing is
            // restored when the fragment has no arguments.
            int pos = getArguments().getInt("pos", -1);
            log.logVerbose("pos :  " + pos);
            if (isPersonMode()) {
                if (pos > -1 && listAdapter != null) {
                    // Clamped to the last row, so pos 7 with 5 rows selects row 4.
                    if (pos >= listAdapter.getCount()) {
                        pos = listAdapter.getCount() - 1;
                    }
                    listView.setSelection(pos);
                }
            }else {
                // Outside person mode, the inherited scrollToSavedPosition handles the recycler
                // with its current adapter and layout manager.
                scrollToSavedPosition(recyclerAdapter, recyclerView.getLayoutManager());
            }
        }
    }

    /**
     * Check if we are in person mode.
     *
     * @return FALSE if a person name is given, TRUE otherwise
     */
    public boolean isPersonMode() {
        return StringUtils.isEmpty(getPersonName());
    }

    /**
     * Get the person name.
     *
     * @return name of person if available if not null string is returned
     */
    public String getPersonName() {
        String personName = null;
        if (getArguments() != null) {
            // Returns null when there are no arguments or no "person_name" entry.
            personName = getArguments().getString("person_name", null);
        }
        log.logVerbose("return '{}'",
                personName);
        return personName;
    }

    public ListType getSelectionType() {
        ListType listType = ListType.GIFT;
        if (getArguments() != null) {
            // Defaults to GIFT when there are no arguments or no "selection" key. A stored string
            // must match a ListType constant name exactly, because valueOf throws
            // IllegalArgumentException for any other value.
            listType = ListType.valueOf(getArguments().getString("selection", ListType.GIFT.toString()));
        }
        log.logVerbose("return '{}'",
                listType);
        return listType;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        log.logInfo("");
        super.onCreate(savedInstanceState);
        // The grid preference is read before any view is built, so the first setupRecycler already
        // uses it.
        gridMode = dataManager.isGridFavoriteItemDisplay();
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        log.logInfo("");
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_loan, container, false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        log.logVerbose(" " + item);
        // Ids 7 and 8 are the ones given to the items added in onPrepareOptionsMenu.
        if (item.getItemId() == 7) {
            // Toggle list / grid display
            gridMode = !dataManager.isGridFavoriteItemDisplay();
            dataManager.setGridFavoriteItemDisplay(gridMode);
            requireActivity().invalidateOptionsMenu();

            // The position is recorded before setupRecycler replaces the layout manager it is read
            // from.
            int[] firstCompletelyVisibleItemPositions = ((StaggeredGridLayoutManager) recyclerView.getLayoutManager())
                    .findFirstCompletelyVisibleItemPositions(null);
            log.logTrace("firstCompletelyVisibleItemPositions : " + firstCompletelyVisibleItemPositions[0]);
            saveScrollPosition(firstCompletelyVisibleItemPositions[0]);

            setupRecycler();
        }else if (item.getItemId() == 8) {
            // Reset scroll position
            saveScrollPosition(-1);
            // Item 8, labelled sort, clears the saved position to -1 and opens the filter screen
            // with the items list. The cast holds for the ArrayList created here, and any list
            // assigned later must also be Serializable.
            Bundle bundle = new Bundle();
            bundle.putSerializable("items", (Serializable) items);
            listener.showScreenWithArguments(Screen.SCREEN_FILTER, bundle);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        log.logEmptyVerbose();
        // The sort and display items exist only when a person name is given, because person mode
        // has no recycler to sort or toggle.
        if ((!isPersonMode())) {

            // create and setup option for filter screen
            MenuItem menuItem8 = menu.add(Menu.NONE, 8, Menu.NONE, getString(R.string.sort));
            menuItem8.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            menuItem8.setIcon(R.drawable.ic_sort_white);

            MenuItem menuItem7 = menu.add(0, 7, 1, getString(R.string.display));
            menuItem7.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            // The icon shows the layout a tap switches to: the list icon while in grid mode, and
            // the grid icon otherwise.
            menuItem7.setIcon(gridMode ? R.drawable.ic_menu_list : R.drawable.ic_menu_grid);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        int currentSorting = dataManager.getCurrentSorting();
        log.logInfo("currentSorting:{} mItemAdapter.getSortedBy():{}", currentSorting,
                this.recyclerAdapter != null ? this.recyclerAdapter.getSortOrder() : null);
        // If the sorting changed while the fragment was away, for example on the sort screen, the
        // adapter gets the new order and the saved position is not restored. In every other case,
        // including before the first setupRecycler, the saved position is reapplied.
        if (this.recyclerAdapter != null && currentSorting != this.recyclerAdapter.getSortOrder()) {
            this.recyclerAdapter.setSortOrder(currentSorting);
        }else {
            // Restore scroll position
            restorePosition();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        log.logInfo("{}", savedInstanceState);
        // The start time is passed to the load callback along with the fragment.
        long start = System.currentTimeMillis();

        ListType listType = getSelectionType();

        if (listType == ListType.LOAN) {
            requireActivity().setTitle(R.string.loan_screen_title);
        }else if (listType == ListType.GIFT) {
            requireActivity().setTitle(R.string.gift_screen_title);
        }else {
            requireActivity().setTitle(R.string.lent_to_screen_title);
        }

        String personName = getPersonName();
        // No person name means people mode, which loads a total per person; a name loads only that
        // person's items.
        if (StringUtils.isEmpty(personName)) {

            // People Mode : no Filtering
            dataManager.loadPeopleTotals(listType, new PeopleLoadedCallback(this, start));
        }else {
            // Person Mode : loading filtered items
            dataManager.loadItemsForPerson(listType, personName, new ItemsLoadedCallback(this, start));
        }

    }

    @Override
    public String getScreenName() {
        return TAG;
    }

    /**
     * Instance Method for fragment.
     *
     * @param args Arguments for the new fragment instance
     * @return Instance for fragment
     */
    public static LoanListFragment newInstance(Bundle args) {
        log.logInfo(
                "bundle= {} ", args);
        LoanListFragment fragment = new LoanListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Get initial toolbar button postition.
     *
     * @return the resource if of image or text when the toolbar button will be displayed
     */
    @Override
    public int getInitialPosition() {
        return R.drawable.ic_back;
    }

    public enum ListType {
        /**
         * Constant names are stored as strings under "selection" and parsed back with valueOf, so
         * renaming a constant changes which argument values are accepted.
         */
        GIFT,
        LOAN,
        LENT_TO
    }

}
