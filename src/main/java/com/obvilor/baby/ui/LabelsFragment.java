/*
 * Shows either every label or one label's items, depending on whether the arguments hold a Label
 * under "label_id". onViewCreated starts the matching dataManager load with a callback object.
 * refreshViews builds the screen from the valuation, labels and items fields: a ListView of labels
 * with rounded totals and a trailing create row, or a header counting clothes and objects above a
 * RecyclerView grid or list. The saved scroll position is reapplied after each refresh and on
 * resume.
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

import com.obvilor.baby.analytics.DialogUtils;
import com.obvilor.baby.babyapp.R;
import com.obvilor.baby.fragment.base.BaseFragment;
import com.obvilor.baby.model.BabyItem;
import com.obvilor.baby.model.CategoryStats;
import com.obvilor.baby.model.Label;
import com.obvilor.baby.view.BuyableListAdapter;
import com.obvilor.baby.view.ItemAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.images.Logger;
import app.images.StringUtils;
import roboguice.inject.InjectView;

public class LabelsFragment extends BaseFragment {


  /**
   * Also returned by getScreenName and getLogTag.
   */
  public static final String logTag = "Rd";

  static final Logger log = Logger.create(LabelsFragment.class, false);

  public static String getLogTag() {
    return logTag;
  }


  /**
   * Set from the stored preference in onCreate and flipped by the display action;
   * setupRecyclerView uses it for the column count and the adapter layout.
   */
  private boolean gridMode = false;

  /**
   * Per-label totals for the all-labels list; while it is null refreshViews sets no items, not
   * even the create row.
   */
  CategoryStats<Label> valuation;
  ArrayList<Label> labels;
  /**
   * Iterated without a null check in single-label mode, so it must be set before refreshViews runs
   * there.
   */
  List<BabyItem> items;

  @InjectView(R.id.label_recycler_view)
  RecyclerView recyclerView;

  @InjectView(R.id.label_list_view)
  ListView listView;


  @InjectView(R.id.label_header_layout)
  View headerLayout;

  @InjectView(R.id.label_header_icon)
  ImageView headerIcon;

  @InjectView(R.id.label_header_text)
  TextView headerText;



  private BuyableListAdapter listAdapter;


  private ItemAdapter itemAdapter;

  ItemAdapter.OnItemActionListener adapterListener = new GridItemClickListener(this);

  /**
   * Builds a new layout manager and adapter on each call, so the display toggle replaces the whole
   * grid; the adapter gets the stored sort order before its items.
   */
  private void setupRecyclerView() {

    int gridColumnCount = getActivity().getResources().getInteger(R.integer.items_grid_column_count);
    int listColumnCount = getActivity().getResources().getInteger(R.integer.items_list_column_count);

    StaggeredGridLayoutManager layoutManager =
      new StaggeredGridLayoutManager(gridMode ? gridColumnCount : listColumnCount,
                                     StaggeredGridLayoutManager.VERTICAL);
    recyclerView.setLayoutManager(layoutManager);

    itemAdapter = new ItemAdapter(getActivity(),gridMode, adapterListener);
    itemAdapter.setShowEmptyState(false);
    itemAdapter.setShowStatusLabel(false);

    itemAdapter.setSortOrder(dataManager.getCurrentSorting());
    recyclerView.setAdapter(itemAdapter);

    itemAdapter.setItems(items);
  }


  final void refreshViews() {
    log.logEmptyDebug();
    if(isAllLabels()) {
      saveScrollPosition(-1);
      recyclerView.setVisibility(View.GONE);
      headerLayout.setVisibility(View.GONE);

      // An empty, non-selectable footer 200 pixels tall is added after the last row.
      View footer = new View(getActivity());
      footer.setLayoutParams(new AbsListView.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, 200));
      listView.addFooterView(footer, null, false);

      listView.setVisibility(View.VISIBLE);

      listAdapter = new BuyableListAdapter(getActivity());
      listView.setAdapter(listAdapter);

      listView.setOnItemClickListener(new LabelItemClickListener(this));


      if (valuation != null) {
        ArrayList<BuyableListAdapter.BaseItem> items = new ArrayList<>();
        // The local items list shadows the field of the same name; only labels is read from the
        // field.
        ArrayList<Label> labels = this.labels;
        if(labels!=null) {
          for (Label label : labels) {
            items.add(buildListItem(label));
          }
        }
        // The create row is appended after every label, tinted with the app theme colour.
        BuyableListAdapter.Item createItem = new BuyableListAdapter.Item();
        createItem.title = getString(R.string.label_create_new);
        createItem.iconRes = R.drawable.ic_add;
        createItem.iconTint = DialogUtils.getColor(getContext(),R.color.apptheme_color);
        items.add(createItem);
        listAdapter.setItems(items);
      }
    } else {

      // Header
      applyLabelHeader(getLabel());
      headerLayout.setVisibility(View.VISIBLE);

      // List
      listView.setVisibility(View.GONE);

      //Grid
      recyclerView.setVisibility(View.VISIBLE);

      // Compute header text
      int objectCount = 0;
      int clotheCount = 0;

      // Sums each item's count by kind, logging and skipping other kinds; CLOTHE counts 3 and 1
      // plus an OBJECT count 2 give clotheCount 4, objectCount 2.
      for (BabyItem item : items) {
        switch (item.getKind()) {
          case OBJECT:
            objectCount+= item.getCount();
            break;
          case CLOTHE:
            clotheCount+= item.getCount();
            break;
          default:
            log.logWarning("Error : not supported type :" + item.getKind());
        }
      }
      String description = "";
      if(clotheCount>0) {
        description += getResources().getQuantityString(R.plurals.header_objects_desc_part_1, clotheCount, clotheCount);
      }

      // The object part also appears when no clothes were counted, so an empty label shows the
      // zero plural; the joiner is added only when both parts appear, as with 4 clothes and 2
      // objects.
      if(objectCount>0 || StringUtils.isEmpty(description)) {
        if(StringUtils.isNotEmpty(description)) {
          description += getString(R.string.header_objects_desc_and);
        }
        description += getResources().getQuantityString(R.plurals.header_objects_desc_part_2, objectCount, objectCount);
      }
      headerText.setText(description);

      // recycler
      setupRecyclerView();
    }
    // Runs after either branch, so both modes reapply the saved position.
    restoreScrollPosition();
  }

  final void loadItems() {
    long startTime = System.currentTimeMillis();
    dataManager.loadItemsByLabel(getLabel(), new LabelItemsCallback(this,startTime));
  }

  private void restoreScrollPosition() {
    if(getArguments()!=null) {

      if (isAllLabels()) {
        int pos = getArguments().getInt("save_position_labels", -1);
        log.logVerbose("pos :  " + pos);
        if (pos > -1 && listAdapter != null) {
          // Clamps a stale position to the last adapter row: saved 12 with 5 rows selects 4.
          pos = pos >= listAdapter.getCount() ? listAdapter.getCount() - 1 : pos;
          listView.setSelection(pos);
        }
      } else {
        scrollToSavedPosition(itemAdapter, recyclerView.getLayoutManager());
      }
    }
  }

  public boolean isAllLabels() {
    return getLabel()==null;
  }

  /**
   *
   * @return null if for all labels
   */
  @SuppressWarnings("ConstantConditions")
  public Label getLabel(){
    // Returns null without arguments or without the key; a value under "label_id" that is not a
    // Label makes the cast throw ClassCastException.
    Label l = null;
    if(getArguments()!= null && getArguments().containsKey("label_id")){
      l = (Label) getArguments().getSerializable("label_id");
    }
    log.logVerbose("return '{}'", l);
    return l;
  }

  @Override
  public void onCreate(Bundle savedInstanceState){
    log.logInfo("");
    super.onCreate(savedInstanceState);
    gridMode = dataManager.isGridFavoriteItemDisplay();
    setHasOptionsMenu(true);
  }

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    log.logInfo("");
    return inflater.inflate(R.layout.fragment_labels, container, false);
  }


  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    log.logVerbose(" " + item);
    // Ids 10, 7 and 8 match the edit, display and sort actions added in onPrepareOptionsMenu.
    if (item.getItemId() == 10) {
      Bundle args = new Bundle();
      Label label = getLabel();
      // The label is non-null here because the edit action exists only in single-label mode; the
      // edit screen gets its id as a long.
      args.putLong("label_id",label.getId());
      listener.showScreenWithArguments(Screen.SCREEN_LABEL_EDIT, args);
    } else if (item.getItemId() == 7) {
      // Flips the stored preference rather than the field, then writes it back so onCreate
      // restores it later.
      gridMode = !dataManager.isGridFavoriteItemDisplay();
      dataManager.setGridFavoriteItemDisplay(gridMode);

      // redraw the menu to update the display mode icon
      requireActivity().invalidateOptionsMenu();

      // Save scroll position
      StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
      // Saves the first span's fully visible position before setupRecyclerView replaces the
      // adapter.
      int[] firstCompletelyVisibleItemPositions = layoutManager.findFirstCompletelyVisibleItemPositions(null);
      log.logTrace("firstCompletelyVisibleItemPositions : " + firstCompletelyVisibleItemPositions[0]);
      saveScrollPosition(firstCompletelyVisibleItemPositions[0]);

      setupRecyclerView();
    } else if (item.getItemId() == 8) {
      saveScrollPosition(-1);
      Bundle args = new Bundle();
      // The cast needs the runtime list to be Serializable, otherwise it throws
      // ClassCastException.
      args.putSerializable("items", (Serializable) items);
      listener.showScreenWithArguments(Screen.SCREEN_FILTER, args);
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onPrepareOptionsMenu(Menu menu) {
    log.logEmptyVerbose();
    // All three actions exist only for a single label; in all-labels mode the menu gets none.
    if (!isAllLabels()) {
      MenuItem edit = menu.add(Menu.NONE, 10, Menu.NONE, getString(R.string.edit));
      edit.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
      edit.setIcon(R.drawable.ic_menu_edit);

      MenuItem filter = menu.add(Menu.NONE, 8, Menu.NONE, getString(R.string.sort));
      filter.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
      filter.setIcon(R.drawable.ic_sort_white);

      // The icon shows the mode the toggle switches to; order 1 places it after the other two.
      MenuItem display = menu.add(Menu.NONE, 7, 1, getString(R.string.display));
      display.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
      display.setIcon(gridMode ? R.drawable.ic_menu_list : R.drawable.ic_menu_grid);
    }
  }


  @Override
  public void onResume() {
    super.onResume();
    // restore sort from user preferences
    int currentSorting = dataManager.getCurrentSorting();
    log.logInfo("currentSorting:{} mItemAdapter.getSortedBy():{}", currentSorting, itemAdapter != null ? itemAdapter.getSortOrder() : null);

    // A changed stored sort is applied to the existing adapter without restoring the scroll
    // position; otherwise the saved position is reapplied.
    if (itemAdapter != null && currentSorting != itemAdapter.getSortOrder()) {
      itemAdapter.setSortOrder(currentSorting);
    } else {
      restoreScrollPosition();
    }
  }


  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    log.logInfo("{}", savedInstanceState);
    long startTime = System.currentTimeMillis();

    Label label = getLabel();
    if(label==null){
      requireActivity().setTitle(R.string.home_labels_title);
    } else {
      applyLabelHeader(label);
    }

    // Without a label all labels load through SetLoadCallback; otherwise the label is reloaded by
    // its id through LabelCallback.
    if(label==null) {
      dataManager.loadAllLabels(new SetLoadCallback(this,startTime));
    } else {
      dataManager.loadLabelById(label.getId(), new LabelCallback(this, label));
    }
  }


  /**
   * Shows the label's name as title and its icon in its colour.
   */
  private void applyLabelHeader(Label label) {
    requireActivity().setTitle(label.getName());
    headerIcon.setImageResource(DialogUtils.getDrawableId(getContext(),label.getIconName()));
    headerIcon.setColorFilter(DialogUtils.getColorByName(getContext(),label.getColorName()));
  }

  @Override
  public int getInitialPosition(){
    return R.drawable.ic_back;
  }

  @Override
  public String getScreenName(){
    return logTag;
  }

  /**
   * Arguments must hold a Label under "label_id" for single-label mode or omit it for all labels.
   */
  public static LabelsFragment newInstance(Bundle arguments) {
    log.logInfo("bundle= {} ",arguments);
    LabelsFragment e = new LabelsFragment();
    e.setArguments(arguments);
    return e;
  }

  private BuyableListAdapter.BaseItem buildListItem(Label label){
    BuyableListAdapter.Item item = new BuyableListAdapter.Item();
    item.title = label.getName();
    item.iconRes = DialogUtils.getDrawableId(getContext(),label.getIconName());
    item.iconTint = DialogUtils.getColorByName(getContext(),label.getColorName());
    Float value = valuation.getTotal(label);
    // Stays empty when the label has no total; otherwise holds the rounded integer, so 12.5f gives
    // "13" and 12.4f gives "12".
    item.rightText = "";
    if( value != null){
      item.rightText += roundFloat(value);
    }
    return item;
  }


  private int roundFloat(Float value) {
    if (value == null) {
      return 0;
    } else {
      int incompleteNumber = Math.round(value);
      return incompleteNumber;
    }
  }

}
