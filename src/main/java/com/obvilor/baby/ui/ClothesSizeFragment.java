/*
 * Shows the clothes home screen as a vertical list of entries: an optional all-sizes entry, one
 * entry per stored clothe size and one per month step. Clothe sizes are requested with
 * MessagesCallback once the view exists. refreshSizes rebuilds every entry and then requests
 * clothe groups through ClotheSetsLoadCallback. updateSizeView summarizes the clothe sets inside
 * one size interval and posts the result to the entry with a given tag. A menu action switches to
 * the by-category screen.
 */
package com.obvilor.baby.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.images.Logger;

import com.obvilor.baby.analytics.PopupManager.PopupType;
import com.obvilor.baby.babyapp.R;
import com.obvilor.baby.fragment.base.BaseFragment;
import com.obvilor.baby.model.ClotheSet;
import com.obvilor.baby.model.ClotheSize;
import com.obvilor.baby.model.ItemCategory.CategoryType;
import com.obvilor.baby.model.ItemGroup;
import com.obvilor.baby.model.ItemStatus;
import com.obvilor.baby.model.MonthFormatter;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

public class ClothesSizeFragment extends BaseFragment {

	public static final String fragmentTag = "La";

	public static String getFragmentTag() {
		return fragmentTag;
	}

	static final Logger log = Logger.create(ClothesSizeFragment.class,
			false);

	@InjectView(R.id.general_home_size_container)
	private LinearLayout sizeContainer;
	@InjectView(R.id.add_button)
	FloatingActionButton addButton;

	/**
	 * refreshSizes iterates this list, so it must be set before that call.
	 */
	List<ClotheSize> categories = null;

	/**
	 * When this is null or empty, updateSizeView skips the status and counts.
	 */
	List<ItemGroup> items;

	private void loadItems() {

		dataManager.loadItemsByCategory(CategoryType.CLOTHE, 0L,
				new ClotheSetsLoadCallback(this));
	}

	final void refreshSizes() {
		// Returns early when detached, because requireActivity would throw otherwise.
		if (!isAdded()) {
			return;
		}
		requireActivity().setTitle(R.string.menu_clothes);

		// The options menu is rebuilt only once there are sizes to show.
		if (categories != null && !categories.isEmpty()) {
			requireActivity().invalidateOptionsMenu();
		}
		// Entries are rebuilt from scratch on each call, so repeated calls don't stack views.
		sizeContainer.removeAllViews();

		LayoutInflater layoutInflater = requireActivity().getLayoutInflater();

		// The all-sizes entry, which has a null tag, appears only when the database holds an item
		// set of the clothe type.
		if (dataManager.getDatabase().hasItemSetOfType(CategoryType.CLOTHE)) {
			addCategoryView(layoutInflater, sizeContainer, null);
		}
		for (ClotheSize clotheSize : categories) {
			addCategoryView(layoutInflater, sizeContainer, clotheSize);
		}
		for (int ms : MonthFormatter.getMonthSteps()) {
			addSizeView(layoutInflater, sizeContainer, ms);
		}
		sizeContainer.addView(layoutInflater.inflate(R.layout.last_item_space,
				sizeContainer, false));

		// Item loading starts only after every entry view is in place.
		loadItems();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		log.logEmptyVerbose();
		return inflater.inflate(R.layout.fragment_item_1_clothe_size,
				container, false);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		log.logVerbose(" " + item);
		// Id 4 matches the item added in onPrepareOptionsMenu. Choosing it disables the by-size
		// popup and opens the item home screen for clothes.
		if (item.getItemId() == 4) {
			dialogManager.disable(PopupType.HOME_CLOTHE_BY_SIZE);
			Bundle args = new Bundle();
			args.putString("item_type", CategoryType.CLOTHE.toString());
			listener.showScreenWithArguments(Screen.SCREEN_ITEM_HOME, args);
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {

		menu.add(Menu.NONE, 4, Menu.NONE,
				getString(R.string.menu_by_categories)).setShowAsAction(
				MenuItem.SHOW_AS_ACTION_ALWAYS);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Clothes are shown by size here, so the by-categories flag is cleared before sizes are
		// requested.
		dataManager.setClotheByCategories(false);
		dataManager.getClotheSizes(new MessagesCallback(this));

		addButton.setOnClickListener(new ClotheSizeEditClickListener(this));
	}

	@Override
	public String getScreenName() {
		return fragmentTag;
	}

	/**
	 * Keeps only clothe sets whose size interval fits minSize to maxSize, derives their combined
	 * status and counts, and posts them with permanent to SizeInfoUpdater for the view tagged tag.
	 */
	final void updateSizeView(final int minSize, final int maxSize, String tag,
			boolean permanent) {
		log.logInfo("minSize:{}, maxSize:{}", minSize, maxSize);

		ItemStatus category;

		View view = sizeContainer.findViewWithTag(tag);

		// With no items, the entry only gets a ShowViewRunnable, and no status is computed.
		if (items == null || items.isEmpty()) {
			if (view != null) {
				requireActivity().runOnUiThread(
						new ShowViewRunnable(this, view));
			}
			return;
		}
		List<ItemGroup> applyToView = new ArrayList<>();
		for (ItemGroup itemGroup : items) {
			if (itemGroup.getKind() == CategoryType.CLOTHE) {
				ClotheSet clotheSet = (ClotheSet) itemGroup;
				if (clotheSet.isInSizeInterval(minSize, maxSize)) {
					applyToView.add(clotheSet);
				}
			}
		}

		category = null;
		// There is no break here, but URGENT still sticks because the later branches need a null,
		// DONE or WAIT status. For example, URGENT followed by ON_LIST stays URGENT.
		for (ItemGroup group : applyToView) {
			ItemStatus st = group.refreshStatus();
			if (st == ItemStatus.URGENT) {
				category = ItemStatus.URGENT;
			} else if (st == ItemStatus.DONE && category == null) {
				category = ItemStatus.DONE;
			} else if (st == ItemStatus.WAIT
					&& (category == null || category == ItemStatus.DONE)) {
				category = ItemStatus.WAIT;
			} else if (st == ItemStatus.ON_LIST
					&& (category == null || category == ItemStatus.DONE || category == ItemStatus.WAIT)) {
				category = ItemStatus.ON_LIST;
			}
		}

		int waiting = 0;
		int remaining = 0;
		for (ItemGroup m : applyToView) {
			waiting += m.getWaitingCount();
			remaining += m.getNeedRemaining();
		}
		// A remaining count of 0 becomes an empty string; 3 becomes 3.
		String remainingStr = remaining > 0 ? Integer.toString(remaining) : "";
		if (view != null) {
			requireActivity().runOnUiThread(
					new SizeInfoUpdater(this, tag, permanent, waiting,
							remainingStr, view, category));

		} else {
			// A missing view is only logged, and no summary is shown.
			log.logWarning("view is null! tag: " + tag);
		}

	}

	private void addSizeView(LayoutInflater layoutInflater, ViewGroup parent,
			int currentMonth) {
		log.logInfo("{}", currentMonth);
		View view = layoutInflater.inflate(R.layout.clothesize_item, parent,
				false);
		// The tag lets updateSizeView find this entry; for example, month 6 gets default_6.
		view.setTag("default_" + currentMonth);

		TextView sizeLabel = ((TextView) view.findViewById(R.id.size_name));
		sizeLabel.setText(MonthFormatter.formatRangeShort(parent.getContext(),
				currentMonth, 0));

		view.setOnClickListener(new ClothesSizeClickListener(this, currentMonth));
		// Month entries are added hidden.
		view.setVisibility(View.GONE);
		sizeContainer.addView(view);
	}

	private void addCategoryView(LayoutInflater layoutInflater,
			ViewGroup parent, ClotheSize clotheSize) {
		View view = layoutInflater.inflate(R.layout.clothesize_item, parent,
				false);
		// Size entries are tagged id_ followed by the size id.
		view.setTag(clotheSize == null ? null
				: "id_" + clotheSize.getId());
		TextView sizeLabel = ((TextView) view.findViewById(R.id.size_name));
		sizeLabel.setText(clotheSize == null ? getString(R.string.categories_all)
				: clotheSize.getSubtitle(parent.getContext()));

		// For the all-sizes entry, the filter listener receives a null size.
		view.setOnClickListener(new SizeFilterClickListener(this, clotheSize));
		sizeContainer.addView(view);
	}
}
