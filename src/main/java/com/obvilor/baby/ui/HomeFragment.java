/*
 * Renders the home screen: count rows, a strip of recently added items, a strip of needed items,
 * and navigation buttons. onViewCreated reads the need count directly and starts several
 * asynchronous loads, each given a callback that holds this fragment. It then attaches click
 * listeners and draws whatever the SummaryCounts cache holds. loadData first redraws the cached
 * item lists and then requests fresh ones, and the show methods store each list they draw back
 * into the cache. When the database is not initialized at load time, pendingReload makes onResume
 * run loadData again.
 */
package com.obvilor.baby.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvilor.baby.analytics.DialogUtils;
import com.obvilor.baby.analytics.PopupManager;
import com.obvilor.baby.babyapp.R;
import com.obvilor.baby.fragment.base.BaseFragment;
import com.obvilor.baby.model.BabyItem;
import com.obvilor.baby.model.ItemStatus;

import app.images.ImageCache;
import app.images.Logger;

import java.util.List;

import roboguice.inject.InjectView;

/**
 * This fragment displays the home content :
 * - available items
 * - available sets
 * - statistics
 */
public class HomeFragment extends BaseFragment {

	static final Logger LOG = Logger.create(HomeFragment.class, false);

	public static final String TAG = HomeFragment.class.getSimpleName();

	@InjectView(R.id.home_go_clothes_home_btn) View clothesHomeButton;
	@InjectView(R.id.home_go_items_home_btn) View itemsHomeButton;

	@InjectView(R.id.home_go_all_missing_selection) View allMissingSelection;
	@InjectView(R.id.home_go_missing_urgent_selection) View missingUrgentSelection;
	@InjectView(R.id.home_go_missing_urgent_selection_count_tv) TextView missingUrgentCountView;
	@InjectView(R.id.home_go_missing_list_selection) View missingListSelection;
	@InjectView(R.id.home_go_missing_list_selection_count_tv) TextView missingListCountView;
	@InjectView(R.id.home_go_missing_wait_selection) View missingWaitSelection;
	@InjectView(R.id.home_go_missing_wait_selection_count_tv) TextView missingWaitCountView;

	@InjectView(R.id.items_need_help_view) View needHelpView;
	@InjectView(R.id.items_need_help_btn_go) View needHelpButton;
	@InjectView(R.id.home_go_statistics) View statisticsButton;

	@InjectView(R.id.home_go_export) View exportButton;

	@InjectView(R.id.home_layout_when_no_sets) View noSetsLayout;
	@InjectView(R.id.home_layout_when_have_sets) View haveSetsLayout;
	@InjectView(R.id.home_go_labels_selection) View labelsSelection;
	@InjectView(R.id.home_go_maternity_selection) View maternitySelection;
	@InjectView(R.id.home_go_loan_selection) View loanSelection;
	@InjectView(R.id.home_go_loan_count) TextView loanCountView;
	@InjectView(R.id.home_go_gift_selection) View giftSelection;
	@InjectView(R.id.home_go_gift_count) TextView giftCountView;
	@InjectView(R.id.home_go_lent_to_selection) View lentToSelection;
	@InjectView(R.id.home_go_lent_to_count) TextView lentToCountView;
	@InjectView(R.id.home_go_packed) View packedSelection;
	@InjectView(R.id.home_go_packed_count) TextView packedCountView;
	@InjectView(R.id.home_go_gone) View goneSelection;
	@InjectView(R.id.home_go_gone_count) TextView goneCountView;

	@InjectView(R.id.home_last_added_layout) View lastAddedLayout;
	@InjectView(R.id.home_last_added_horizontal_scroll_view) LinearLayout lastAddedScrollView;
	@InjectView(R.id.home_last_needs_layout) ViewGroup lastNeedsLayout;
	@InjectView(R.id.home_last_needs_horizontal_scroll_view) ViewGroup lastNeedsScrollView;

	/**
	 * Holds the values that refreshCounts, showLastAddedItems and showNeededItems draw from.
	 * loadData redraws the cached lists so a strip is not blank while its fresh list loads.
	 */
	SummaryCounts cache = new SummaryCounts();

	private ImageCache imageLoader;

	/**
	 * Set from dataManager.isDbInitialized() in onViewCreated and loadData, and read in onResume,
	 * so the lists are reloaded on resume until the database reports that it is initialized.
	 */
	private boolean pendingReload = false;

	public HomeFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Shared image loader that createItemView uses for items that have an image name.
		imageLoader = ImageCache.getInstance();
		// Required so that onPrepareOptionsMenu is called and the search item is added.
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_home, container, false);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		LOG.logVerbose( " " + item);
		// 9 is the id given to the search item in onPrepareOptionsMenu, and the two values must
		// stay equal.
		if (item.getItemId() == 9) {
			listener.showScreen(Screen.SCREEN_SEARCH);
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		LOG.logEmptyVerbose();
		// Group 0, id 9, order 0. Always shown in the action bar with a white search icon.
		MenuItem searchItem = menu.add(0, 9, 0, getString(R.string.menu_search));
		searchItem.setShowAsAction(MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
		searchItem.setIcon(R.drawable.ic_search_white);
	}

	@Override
	public void onResume() {
		super.onResume();
		if(pendingReload) {
			loadData();
		}
		// The rate prompt is checked on every resume, so dialogManager decides how often it
		// actually appears.
		if(dialogManager.shouldShow(PopupManager.PopupType.RATE)) {
			showPromptDialog(PopupManager.PopupType.RATE);
		}
	}

	@Override public void onViewCreated(View rootView, Bundle savedInstanceState) {
		super.onViewCreated(rootView, savedInstanceState);
		LOG.logEmptyDebug();

		requireActivity().setTitle(R.string.app_name);

		// Must be set before the loads below, because loadData sets it again from the same check.
		pendingReload = !dataManager.isDbInitialized();
		// Unlike the other counts, the need count is read synchronously, so refreshCounts below
		// already has it when it toggles the need-help view.
		cache.neededCount = dataManager.getDatabase().getNeedCount();

		// Each request gets a callback that holds this fragment, and the results arrive after this
		// method returns.
		dataManager.loadItemCount(new IntegerResultCallback(this));
		dataManager.getCountByType(new CountLoadCallback(this));
		dataManager.getAcquisitionStats(new AcquisitionCountCallback(this));
		dataManager.loadValidityCount(new ValidityCountCallback(this));
		dataManager.loadLentCount(new LentCountCallback(this));
		dataManager.loadNeeds(ItemStatus.ALL_NEED,new HomeItemsLoadedCallback(this));

		clothesHomeButton.setOnClickListener(new ClotheNavigationClick(this));
		itemsHomeButton.setOnClickListener(new ItemHomeClick(this));

		// The maternity row is shown only when the data manager reports it as displayed.
		maternitySelection.setVisibility(dataManager.isMaternityDisplayed() ? View.VISIBLE : View.GONE);
		maternitySelection.setOnClickListener(new MaternityClick(this));
		loanSelection.setOnClickListener(new LoanOrGiftClickListener(this));
		giftSelection.setOnClickListener(new GiftClickListener(this));
		lentToSelection.setOnClickListener(new LentToClickListener(this));
		labelsSelection.setOnClickListener(new SelectionScreenClickListener(this));
		packedSelection.setOnClickListener(new EntryScreenClickListener(this));
		goneSelection.setOnClickListener(new FourthEntryClickListener(this));
		missingListSelection.setOnClickListener(new NeedsClickListener(this));
		missingUrgentSelection.setOnClickListener(new UrgentNeedsClickListener(this));
		missingWaitSelection.setOnClickListener(new WaitNeedsClickListener(this));
		allMissingSelection.setOnClickListener(new AllNeedsClickListener(this));
		needHelpButton.setOnClickListener(new ItemEditClickListener(this));
		statisticsButton.setOnClickListener(new OpenStatsClickListener(this));
		exportButton.setVisibility(View.GONE);
		exportButton.setOnClickListener(new OpenExportClickListener(this));

		// Draws the cached item lists first and then requests fresh ones. On a new fragment every
		// count is still 0 here, so refreshCounts hides each count row until it runs again with
		// loaded values.
		loadData();
		refreshCounts();
	}

	public static String getFragmentTag() {
		return TAG;
	}

	public static HomeFragment newInstance() {
		return new HomeFragment();
	}

	/**
	 * Each row shows only when its count is positive, and that count is written into its label.
	 */
	final void refreshCounts() {
		LOG.logInfo("cache:{}", cache);
		showCount(loanSelection, loanCountView, cache.loanCount);
		showCount(giftSelection, giftCountView, cache.giftCount);
		showCount(lentToSelection, lentToCountView, cache.lentToCount);
		showCount(packedSelection, packedCountView, cache.packedCount);
		showCount(goneSelection, goneCountView, cache.goneCount);

		// Example: urgent 2, list 3, wait 0 gives 5, so the all-missing row shows while the wait
		// row is hidden. The total row has no label, so passing null changes only its visibility.
		int missingAllCount = cache.urgentCount + cache.missingListCount + cache.waitCount;
		showCount(allMissingSelection, null, missingAllCount);
		showCount(missingUrgentSelection, missingUrgentCountView, cache.urgentCount);
		showCount(missingListSelection, missingListCountView, cache.missingListCount);
		showCount(missingWaitSelection, missingWaitCountView, cache.waitCount);

		// The need-help view appears only when no items are needed, and its button appears only
		// when there is at least one clothes or object item.
		needHelpView.setVisibility(cache.neededCount == 0 ? View.VISIBLE : View.GONE);
		needHelpButton.setVisibility(cache.clothesCount + cache.objectCount > 0 ? View.VISIBLE : View.GONE);
	}

	private void loadData() {
		// Passed to both list callbacks as the moment this refresh began.
		long refreshStartTime = System.currentTimeMillis();

		showLastAddedItems(cache.lastAddedItems);
		pendingReload = !dataManager.isDbInitialized();
		// Requests at most 40 recent items with a null first argument. At most 30 needed items are
		// requested below.
		dataManager.loadLastAddedItems(null, 40, new SetsLoadedCallback(this, refreshStartTime));

		showNeededItems(cache.lastNeededItems);
		dataManager.loadNeededItems(null, 30, new LastNeededItemsCallback(this, refreshStartTime));
	}

	@Override
	public String getScreenName() {
		return TAG;
	}

	void showNeededItems(List<BabyItem> items) {
		LOG.logInfo("{}", items  == null ? null : items.size());
		// A null or empty list hides the whole strip. Otherwise every old child is removed before
		// the new views are added, so nothing is duplicated across refreshes.
		if(items == null || items.isEmpty()) {
			lastNeedsLayout.setVisibility(View.GONE);
		} else {
			lastNeedsLayout.setVisibility(View.VISIBLE);
			lastNeedsScrollView.removeAllViews();
			LayoutInflater vi = LayoutInflater.from(lastNeedsScrollView.getContext());
			if(vi == null) {
				return;
			}
			for(BabyItem item : items) {
				View itemView = createItemView(vi, item, lastNeedsScrollView);
				lastNeedsScrollView.addView(itemView);
			}
		}

		// Stored even when null or empty, so the next loadData also hides the strip. The early
		// return above skips this and keeps the previous list.
		cache.lastNeededItems = items;
	}

	private void showCount(@NonNull View itemView, @Nullable TextView countView, int count) {
		// Zero or a negative count hides the row. The label is written only for a positive count,
		// so a hidden row keeps its old text.
		itemView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
		if(countView != null && count > 0) {
			countView.setText(String.format("%d", count));
		}
	}

	/**
	 * Same flow as showNeededItems, applied to the last-added strip.
	 */
	void showLastAddedItems(List<BabyItem> items) {
		LOG.logInfo("{}", items  == null ? null : items.size());
		if(items == null || items.isEmpty()) {
			lastAddedLayout.setVisibility(View.GONE);
		} else {
			lastAddedLayout.setVisibility(View.VISIBLE);
			lastAddedScrollView.removeAllViews();
			LayoutInflater vi = LayoutInflater.from(lastAddedLayout.getContext());
			if(vi == null) {
				return;
			}
			for(BabyItem item : items) {
				View itemView = createItemView(vi, item, lastAddedScrollView);
				lastAddedScrollView.addView(itemView);
			}
		}

		cache.lastAddedItems = items;
	}

	@NonNull
	private View createItemView(LayoutInflater vi, BabyItem item, ViewGroup addedScrollView) {
		View itemView;

		// The parent is passed only for layout parameters, with attachToRoot false, so the caller
		// adds the view itself.
		itemView = vi.inflate(R.layout.home_last_added_image, addedScrollView, false);
		ImageView lastItemImage = (ImageView) itemView.findViewById(R.id.last_item_image);

		// The item's color resource is the base image of the tile.
		int lastItemColor = DialogUtils.getColorId(requireActivity(), item.getColor());
		lastItemImage.setImageResource(lastItemColor);
		// The item is stored as the view's tag.
		lastItemImage.setTag(item);
		// setOnClickListener further down makes the view clickable again on Android, so taps still
		// reach HomeLastItemClickListener.
		lastItemImage.setFocusable(false);
		lastItemImage.setClickable(false);
		// Items with an image name get that image loaded over the color. The others show their
		// name and a category icon instead.
		if(item.hasImageName()) {
			imageLoader.displayImage(getContext(), item.getImageName(), lastItemImage, null);
		} else {
			TextView lastItemName = (TextView) itemView.findViewById(R.id.last_item_name);
			// Example: count 3 and name "Socks" give "3 Socks", while count 1 gives just "Socks".
			lastItemName.setText((item.getCount() > 1 ? item.getCount() + " " : "") + item.getName());
			lastItemName.setVisibility(View.VISIBLE);
			ImageView lastItemIcon = (ImageView) itemView.findViewById(R.id.last_item_icon);
			lastItemIcon.setImageResource(DialogUtils.getDrawableId(requireActivity(), item.getCategory()));
			lastItemIcon.setVisibility(View.VISIBLE);
			LOG.logInfo("item.getIconCategory():{}", item.getCategory());

			lastItemImage.setImageResource(lastItemColor);

			// On highlight colors the name uses icon_color, and neutral colors also tint the icon
			// with icon_color_light.
			if(DialogUtils.isHighlightColor(lastItemColor)) {
				lastItemName.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.icon_color));
				if(DialogUtils.isNeutralColor(lastItemColor)) {
					lastItemIcon.setColorFilter(DialogUtils.getColor(itemView.getContext(), R.color.icon_color_light));
				}
			}
		}

		lastItemImage.setOnClickListener(new HomeLastItemClickListener(this));

		//add sign for wanted item
		if(item.isPending()) {
			itemView.findViewById(R.id.last_item_validity_state_wanted).setVisibility(View.VISIBLE);
			ImageView frameView = (ImageView) itemView.findViewById(R.id.last_item_validity_state_wanted_frame);
			if (item.getState() == 4) {
				frameView.setImageResource(R.drawable.warning_outline_coral_ninepatch_mdpi);
			} else if(item.getState() == 5) {
				frameView.setImageResource(R.drawable.warning_outline_blue_ninepatch_mdpi);
			} else if (item.getState() == 6) {
				frameView.setImageResource(R.drawable.warning_outline_orange_ninepatch_mdpi);
			}
		} else if(item.getState() == 1) {
			itemView.findViewById(R.id.last_item_validity_state_packed_gone_corner).setVisibility(View.VISIBLE);
			itemView.findViewById(R.id.last_item_validity_state_packed_icon).setVisibility(View.VISIBLE);
		} else if(item.getState() == 3) {
			itemView.findViewById(R.id.last_item_validity_state_packed_gone_corner).setVisibility(View.VISIBLE);
			itemView.findViewById(R.id.last_item_validity_state_gone_icon).setVisibility(View.VISIBLE);
		}

		return itemView;
	}

	/**
	 * Every count starts at 0 and both lists start as null. The private constructor means only
	 * HomeFragment creates one, and toString feeds the log in refreshCounts.
	 */
	class SummaryCounts {
		public int clothesCount = 0, objectCount = 0, giftCount = 0, loanCount = 0, lentToCount = 0, packedCount = 0, goneCount = 0, urgentCount = 0, missingListCount = 0, waitCount = 0, neededCount = 0;
		public List<BabyItem> lastAddedItems = null, lastNeededItems = null;

		private SummaryCounts() {}

		public String toString() {
			return "HomeCache{" +
					"clothe=" + clothesCount +
					", object=" + objectCount +
					", gift=" + giftCount +
					", loan=" + loanCount +
					", youLent=" + lentToCount +
					", packed=" + packedCount +
					", gone=" + goneCount +
					", urgent=" + urgentCount +
					", list=" + missingListCount +
					", wait=" + waitCount +
					", neededItems=" + neededCount +
					'}';
		}
	}

	/**
	 * Exactly one of the two layouts is visible. The count must not be null because it is unboxed,
	 * and zero or a negative value shows the no-sets layout.
	 */
	void updateSetsVisibility(Integer setCount) {
		haveSetsLayout.setVisibility(setCount > 0 ? View.VISIBLE : View.GONE);
		noSetsLayout.setVisibility(setCount > 0 ? View.GONE : View.VISIBLE);
	}

	/**
	 * Null becomes 0. Otherwise Math.round rounds half up, so 2.5 gives 3 and -2.5 gives -2.
	 */
	int roundToInt(Float floatValue) {
		if(floatValue == null)
			return 0;
		return Math.round(floatValue);
	}


}
