/*
 * Shows a grid of item categories of one type, clothes or objects, chosen by the "item_type"
 * argument. onViewCreated sets the title and empty-state views for that type, hands a
 * CategoryDataCallback to dataManager.loadCategories, and installs the grid layout, spacing and
 * adapter. initScreen2 then reads the categories list to switch between the grid and the empty
 * layout. The adapter puts a synthetic "all" entry at position 0, shifts every real category down
 * by one, and reads countsById and statusById to draw a badge per category. Change notifications
 * that arrive while the grid is computing its layout are posted to handler instead of being
 * applied at once.
 */
package com.obvilor.baby.ui;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvilor.baby.babyapp.R;
import com.obvilor.baby.analytics.DialogUtils;
import com.obvilor.baby.analytics.PopupManager.PopupType;
import com.obvilor.baby.fragment.base.BaseFragment;
import com.obvilor.baby.model.ItemCategory;
import com.obvilor.baby.model.ItemCategory.CategoryType;
import com.obvilor.baby.model.ItemStatus;

import app.images.Logger;
import app.images.StringUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import roboguice.inject.InjectView;

public
class CategoryFragment extends BaseFragment {

    /**
     * Returned by both getScreenTag and getScreenName, so the screen name and the tag are the same
     * string.
     */
    final public static String
            TAG = "Ta";

    static final Logger LOG = Logger.create (CategoryFragment.class, false);

    /**
     * Menu item id used when adding the clothes-size action in onPrepareOptionsMenu and when
     * matching the selection in onOptionsItemSelected; both places must use this same value.
     */
    private static final int MENU_CLOTHES_SIZE = 4;

    @InjectView(R.id.general_home_recycler_view)
    RecyclerView recyclerView;

    @InjectView(R.id.general_home_no_categories_layout)
    private View noCategoriesLayout;

    @InjectView(R.id.general_home_no_categories_desc)
    private TextView noCategoriesDesc;

    @InjectView(R.id.general_home_no_categories_layout_cloth_images)
    private View noClothImagesLayout;

    @InjectView(R.id.general_home_no_categories_layout_object_images)
    private View noObjectImagesLayout;

    @InjectView(R.id.general_home_updated_model_layout)
    private View updatedModelLayout;

    @InjectView(R.id.add_button)
    FloatingActionButton addButton;

    CategoryAdapter adapter;

    /**
     * Empty until categories are loaded; getItemCount, initScreen2 and the spacing all read it.
     */
    List<ItemCategory> categories = new ArrayList<> ();

    /**
     * Span count read from a resource in onCreate, which runs before onViewCreated builds the
     * GridLayoutManager; CategorySpacing also uses it to find the first row, first column and last
     * row.
     */
    private int columnCount;

    /**
     * Recomputed in initScreen2 and also set to true in onBindViewHolder; initScreen2 uses it to
     * show or hide updatedModelLayout.
     */
    private boolean hasUpdates = false;

    public static String getScreenTag () {

        return TAG;
    }

    /**
     * Keyed by category id; an id with no entry means "no count", which the comparator sorts last
     * and the badge shows as "!".
     */
    LongSparseArray<Integer> countsById = new LongSparseArray<> ();

    /**
     * Only URGENT, WAIT and ON_LIST statuses make onBindViewHolder show the count badge; any other
     * status or a missing entry hides it.
     */
    LongSparseArray<ItemStatus> statusById = new LongSparseArray<> ();

    /**
     * The bundle should carry "item_type", which getItemType reads to pick clothes or objects.
     */
    public static CategoryFragment newInstance (final Bundle bundle) {

        LOG.logInfo ("bundle= {} ", bundle);

        final CategoryFragment fragment = new CategoryFragment ();
        fragment.setArguments (bundle);
        return fragment;
    }

    void initScreen2 () {

        // loadStartTime is stamped in onViewCreated just before loading starts, so this logs how
        // long the load took.
        LOG.logInfo ("initScreen() after {}ms", System.currentTimeMillis () - loadStartTime);

        // Invalidating the menu makes onPrepareOptionsMenu run again, which adds the clothes-size
        // action for the clothes type.
        requireActivity ().invalidateOptionsMenu ();

        if (CategoryType.CLOTHE == getItemType () && dialogManager.shouldShow (PopupType
                .HOME_CLOTHE_BY_SIZE)) {
            showPromptDialog (PopupType.HOME_CLOTHE_BY_SIZE);
        }

        // Reset before the loop so the flag reflects only the current list; with no categories it
        // stays false and updatedModelLayout is hidden.
        hasUpdates = false;
        for (final ItemCategory category : categories) {
            if (category.hasLog ()) {
                hasUpdates = true;
            }
        }

        // The adapter is notified only when the list is non-empty; otherwise the grid is hidden
        // and the empty layout takes its place.
        if (categories.isEmpty ()) {
            noCategoriesLayout.setVisibility (View.VISIBLE);
            recyclerView.setVisibility (View.GONE);
        } else {
            recyclerView.setVisibility (View.VISIBLE);
            noCategoriesLayout.setVisibility (View.GONE);
            adapter.notifyDataSetChanged ();
        }
        updatedModelLayout.setVisibility (hasUpdates ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onCreate (final Bundle savedInstanceState) {

        super.onCreate (savedInstanceState);

        LOG.logVerbose ("categories:{}", categories);

        setHasOptionsMenu (true);

        columnCount = getResources ().getInteger (R.integer.category_grid_column_count);
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public View onCreateView (@NonNull final LayoutInflater inflater, final ViewGroup container,
                              final Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return inflater.inflate (R.layout.fragment_item_1_home, container, false);
    }

    @Override
    public boolean onOptionsItemSelected (final MenuItem item) {

        LOG.logVerbose (" " + item + " idSet " + item.getItemId ());
        // Turns off the HOME_CLOTHE_BY_SIZE popup before opening the size screen; the return value
        // still comes from super.
        if (MENU_CLOTHES_SIZE == item.getItemId ()) {
            dialogManager.disable (PopupType.HOME_CLOTHE_BY_SIZE);
            listener.showScreen (Screen.SCREEN_CLOTHE_SIZE_HOME);
        }
        return super.onOptionsItemSelected (item);
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onPrepareOptionsMenu (final Menu menu) {

        // The action is added on every prepare, and only for the clothes type.
        if (CategoryType.CLOTHE == getItemType ()) {
            menu.add (0, MENU_CLOTHES_SIZE, 0, getString (R.string.menu_clothes_size))
                    .setShowAsAction (MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
    }

    @Override
    public void onViewCreated (@NonNull final View view, final Bundle savedInstanceState) {

        super.onViewCreated (view, savedInstanceState);

        final int resource;

        final CategoryType itemType = getItemType ();
        // CLOTHE hides the object images and turns on clothes-by-category in dataManager; OBJECT
        // hides the cloth images; any other value only logs, leaving the title and texts
        // untouched.
        switch (itemType) {
            case CLOTHE:
                resource = R.string.menu_clothes;
                requireActivity ().setTitle (resource);

                noCategoriesDesc.setText (R.string.list_set_home_no_clothe_categories);
                noObjectImagesLayout.setVisibility (View.GONE);
                dataManager.setClotheByCategories (true);
                // Each visit counts towards showing the size popup.
                dialogManager.incrementEventCount (PopupType.HOME_CLOTHE_BY_SIZE);
                break;

            case OBJECT:
                resource = R.string.menu_items;
                requireActivity ().setTitle (resource);

                noCategoriesDesc.setText (R.string.list_set_home_no_object_categories);
                noClothImagesLayout.setVisibility (View.GONE);
                break;

            default:
                LOG.logWarning ("Error : not supported " + itemType);
                break;
        }

        // Stamped before the load request so initScreen2 can log the elapsed time.
        loadStartTime = System.currentTimeMillis ();
        dataManager.loadCategories (getItemType (), new CategoryDataCallback (this));

        addButton.setOnClickListener (new CategoryEditClickListener (this));

        recyclerView.setLayoutManager (new GridLayoutManager (getActivity (), columnCount));

        final RecyclerView.ItemDecoration spacing = new CategorySpacing ();
        recyclerView.addItemDecoration (spacing);

        adapter = new CategoryAdapter (getActivity ());
        recyclerView.setAdapter (adapter);
    }

    long loadStartTime;

    @Override
    public String getScreenName () {

        return TAG;
    }

    /**
     * Returns null when the fragment has no arguments and defaults to CLOTHE when arguments exist
     * without "item_type"; valueOf throws IllegalArgumentException for a string that matches no
     * constant.
     */
    public CategoryType getItemType () {

        CategoryType categoryType = null;
        if (null != getArguments ()) {
            final String categoryValue = getArguments ().getString ("item_type",
                    CategoryType.CLOTHE
                            .toString ());
            categoryType = CategoryType.valueOf (categoryValue);
        }
        LOG.logVerbose ("type " + categoryType);
        return categoryType;
    }

    /**
     * Tie-breaker for the comparator when counts are equal or both missing.
     */
    private final ItemComparator catalogOrder = new ItemComparator (this);

    /**
     * Categories that have a count sort first, higher counts ahead; those without a count sort
     * after; equal counts or two missing ones fall back to catalog order. Counts 5, none, 2 give
     * the order 5, 2, none.
     */
    Comparator<? super ItemCategory> comparator = new Comparator<ItemCategory> () {

        @Override
        public int compare (ItemCategory first, ItemCategory second) {

            final Integer count1 = countsById.get (first.getId ());
            final Integer count2 = countsById.get (second.getId ());

            final int countComparison;
            if (null == count1) {
                if (null == count2) {
                    return catalogOrder.compare (first, second);
                } else {
                    countComparison = 1;
                }
            } else {
                if (null == count2) {
                    countComparison = -1;
                } else {
                    // Negated so the larger count sorts first: for counts 5 and 2, compareTo gives
                    // 1 and the negation gives -1.
                    countComparison = -count1.compareTo (count2);
                }
            }
            if (0 != countComparison) {
                return countComparison;
            }
            return catalogOrder.compare (first, second);
        }
    };

    /**
     * The Handler takes the looper of the thread that creates the fragment; MessageCallback
     * receives requeued category ids as the message's what value.
     */
    Handler handler = new Handler (new MessageCallback (this));

    public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

        private LayoutInflater
                inflater;

        final CategoryFragment fragment = CategoryFragment.this;

        class CategoryViewHolder extends RecyclerView.ViewHolder {

            TextView nameView;

            ImageView imageView;

            View updatedIconView;

            TextView notifCountView;

            CategoryViewHolder (final View itemView) {

                super (itemView);

                nameView = (TextView) itemView.findViewById (R.id.category_item_name);
                imageView = (ImageView) itemView.findViewById (R.id.category_item_image);
                updatedIconView = itemView.findViewById (R.id.category_item_updated_icon);
                notifCountView = (TextView) itemView.findViewById (R.id.category_item_notif_count);

                // One click listener is built per holder when it is created, not on each bind.
                itemView.setOnClickListener (new ItemSetClickListener (this, CategoryAdapter.this));
            }
        }

        CategoryAdapter (final Context context) {

            inflater = LayoutInflater.from (context);
            // Stable ids rely on getItemId: the "all" entry reports -1 and each real category
            // reports its own id.
            setHasStableIds (true);
        }

        /**
         * Position p > 0 maps to categories index p - 1, so position 3 reads index 2; a new "all"
         * object is built on every call for position 0.
         */
        ItemCategory getCategory (final int position) {

            final ItemCategory category;
            // Position 0 is the pseudo-category that shows all items
            if (0 == position) {
                category = new ItemCategory (-1L, getItemType (), getString (R.string
                        .categories_all), null, 0L, 0L, null);
            } else {
                category = categories.get (position - 1);
            }
            return category;
        }

        @Override
        public void onBindViewHolder (@NonNull final CategoryViewHolder holder, final int position) {

            final ItemCategory category = getCategory (position);

            holder.nameView.setText (category.getName ());

            final String iconName = category.getIconName ();
            // A null or empty icon name skips the lookup and yields 0; any id that is not positive
            // falls back to R.drawable.app_icon.
            final int drawableId = StringUtils.isNotEmpty (iconName) ? DialogUtils.getDrawableId
                    (getActivity (), iconName) : 0;

            holder.imageView.setImageResource (0 < drawableId ? drawableId : R.drawable.app_icon);

            if (category.hasLog ()) {
                hasUpdates = true;
            }

            holder.updatedIconView.setVisibility (category.hasLog () ? View.VISIBLE : View.GONE);

            final ItemStatus status = statusById.get (category.getId ());
            final Integer countNeeded = countsById.get (category.getId ());
            LOG.logInfo ("status:{}, countNeeded:{}", status, countNeeded);
            // The badge shows the count when it is present and at most 10, otherwise "!": a count
            // of 7 shows "7", a count of 12 shows "!", and a missing count shows "!".
            if (ItemStatus.URGENT == status || ItemStatus.WAIT == status || ItemStatus.ON_LIST ==
                    status) {
                holder.notifCountView.setVisibility (View.VISIBLE);
                final String countText = null != countNeeded && countNeeded <= 10 ? "" +
                        countNeeded : "!";
                holder.notifCountView.setText (countText);
            } else {
                holder.notifCountView.setVisibility (View.GONE);
            }
        }

        @Override
        @NonNull
        public
        CategoryViewHolder onCreateViewHolder (@NonNull final ViewGroup parent,
                                                final int viewType) {

            final View itemView = inflater.inflate (R.layout.home_set_1_layout, parent, false);

            return new CategoryViewHolder (itemView);
        }

        @Override
        public int getItemCount () {

            // The extra slot is the "all" entry, so an empty list still yields one item.
            return categories.size () + 1;
        }

        @Override
        public long getItemId (int position) {

            // Position 0 gives -1 from the pseudo-category; other positions give the id of
            // categories.get(position - 1).
            return getCategory (position).getId ();
        }

        public void notifyCategoryChanged (final long setID) {

            // While recyclerView.isComputingLayout() is true the change is requeued through handler
            // instead of applied now.
            if (recyclerView.isComputingLayout ()) {
                LOG.logInfo ("ignored:{}", setID);
                // The id travels in the message's what field as an int.
                handler.sendEmptyMessage ((int) setID);
                return;
            }

            boolean notified = false;
            // The match at list index i is notified at adapter position i + 1 because of the "all"
            // entry; for example, the id at index 0 refreshes position 1. An id not in the list
            // notifies nothing.
            for (int index = 0; index < categories.size (); index++) {
                final ItemCategory category = categories.get (index);
                if (category.getId () != setID) continue;
                if (!recyclerView.isComputingLayout ()) {
                    notifyItemChanged (index + 1);
                    notified = true;
                    break;
                } else {
                    handler.sendEmptyMessage ((int) setID);
                    break;
                }
            }
            LOG.logInfo ("({}) notified:{}", setID, notified);
        }
    }

    public
    class CategorySpacing extends RecyclerView.ItemDecoration {

        /**
         * Offsets in a Rect are pixels, so each cell gets 20 px below and to the right, and the
         * first row and column get 20 px on top and on the left.
         */
        private final int bottomGap = 20;

        private final int sideGap = bottomGap;

        CategorySpacing () {
        }

        /* assume only vertical direction*/

        @Override
        public void getItemOffsets (final Rect outRect, View view, RecyclerView parent,
                                         RecyclerView.State state) {

            outRect.bottom = bottomGap;
            outRect.right = sideGap;

            // Only the first row gets a top margin
            if (parent.getChildAdapterPosition (view) < columnCount) {
                outRect.top = sideGap;
            }

            // Only the first column gets a left margin
            if (0 == parent.getChildAdapterPosition (view) % columnCount) {
                outRect.left = sideGap;
            }

            // The last row gets extra bottom space
            final float rowsFloat = categories.size () / (float) columnCount;
            final int rowsInt = (int) Math.floor (rowsFloat);
            final int currentRow =
                    (int) (parent.getChildAdapterPosition (view)
                            / (float) columnCount);

            if (currentRow >= rowsInt) {
                // 20 * 15 gives 300 px below the last row.
                outRect.bottom = 20 * 15;
            }
        }
    }
}
