/*
 * Feeds a RecyclerView with baby items grouped by state. setItems splits a list into four section
 * lists and sorts them. getItemCount, getItemViewType and getItem then walk one shared row layout:
 * an optional header row, then the urgent, available, wanted and gone sections, each non-empty
 * section led by one divider row. onCreateViewHolder inflates a grid or list item layout, a
 * divider, an empty-state view, or a header from the supplied factory, and onBindViewHolder fills
 * item rows from their BabyItem. setItems must run before the RecyclerView asks for a count, since
 * the section lists start out null.
 */
package com.obvilor.baby.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvilor.baby.analytics.DialogUtils;
import com.obvilor.baby.babyapp.R;
import com.obvilor.baby.model.BabyItem;
import com.obvilor.baby.model.ClotheItem;
import com.obvilor.baby.model.Gender;
import com.obvilor.baby.model.ItemCategory;

import app.images.ImageCache;
import app.images.Logger;
import app.images.StringUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final Logger LOG = Logger.create(ItemAdapter.class, false);

    /**
     * Row view types. The divider types follow their title strings, not their list names:
     * TYPE_DIVIDER_WANTED heads urgentItems and TYPE_DIVIDER_PACKED heads wantedItems. TYPE_EMPTY
     * marks the single empty-state row and TYPE_HEADER the factory-built row at position 0.
     */
    private static final int TYPE_DIVIDER_WANTED = 1;
    private static final int TYPE_DIVIDER_AVAILABLE = 2;
    private static final int TYPE_DIVIDER_PACKED = 3;
    private static final int TYPE_DIVIDER_GONE = 4;
    private static final int TYPE_ITEM = 5;
    private static final int TYPE_EMPTY = -1;
    private static final int TYPE_HEADER = 0;
    OnItemActionListener listener;
    /**
     * Set only by setHeaderFactory; while true, position 0 is the header and every other row
     * shifts down by one.
     */
    private boolean hasHeader = false;
    /**
     * The section lists are rebuilt by setItems and are null until then, while getItemCount,
     * getItemViewType and getItem read their sizes without null checks.
     */
    private List<BabyItem> urgentItems;
    private List<BabyItem> availableItems;
    private List<BabyItem> wantedItems;
    private List<BabyItem> goneItems;
    private Context context;
    private final ImageCache imageLoader;
    /**
     * Used only for TYPE_HEADER rows, which exist only after setHeaderFactory has run.
     */
    private ItemViewHolderFactory viewHolderFactory = null;
    private boolean showNumber = true;
    private boolean showTitle = true;
    private boolean showClothesDetails = true;
    private boolean showStatusLabel = true;
    private boolean showEmptyState = true;
    /**
     * Passed unchanged to BabyItem.ItemSortComparator for every section; setSortOrder re-sorts as
     * soon as it changes.
     */
    private int sortOrder = 1;
    /**
     * Chooses the item layout in onCreateViewHolder. In onBindViewHolder it skips the list-only
     * updates and hides gender icons for items not in state 0.
     */
    private boolean gridMode;

    public ItemAdapter(Context context, boolean gridMode, OnItemActionListener listener) {
        super();
        this.context = context;
        this.imageLoader = ImageCache.getInstance();
        this.gridMode = gridMode;
        this.listener = listener;
    }

    /**
     * The display flags are read only in onBindViewHolder and getItemCount. None of these setters
     * notifies the adapter, so rows already bound keep their look until the next rebind, for
     * example after setItems or setSortOrder.
     */
    public void setShowStatusLabel(boolean showStatusLabel) {
        this.showStatusLabel = showStatusLabel;
    }

    public void setShowNumber(boolean showNumber) {
        this.showNumber = showNumber;
    }

    public void setShowClothesDetails(boolean showClothesDetails) {
        this.showClothesDetails = showClothesDetails;
    }

    public void setShowEmptyState(boolean showEmptyState) {
        this.showEmptyState = showEmptyState;
    }

    /**
     * Only holders created after this call get the other layout; existing holders keep the layout
     * they were inflated with, while their binding follows the new mode.
     */
    public void setGridMode(boolean gridMode) {
        this.gridMode = gridMode;
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    /**
     * Sorts each non-null, non-empty section in place with a new comparator for the current
     * sortOrder. It then reports a full data change, so every row is rebound.
     */
    private void sortAll() {
        if (availableItems != null && !availableItems.isEmpty()) {
            Collections.sort(availableItems, new BabyItem.ItemSortComparator(sortOrder));
        }
        if (urgentItems != null && !urgentItems.isEmpty()) {
            Collections.sort(urgentItems, new BabyItem.ItemSortComparator(sortOrder));
        }
        if (wantedItems != null && !wantedItems.isEmpty()) {
            Collections.sort(wantedItems, new BabyItem.ItemSortComparator(sortOrder));
        }
        if (goneItems != null && !goneItems.isEmpty()) {
            Collections.sort(goneItems, new BabyItem.ItemSortComparator(sortOrder));
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        // For item rows, the layout depends on gridMode at the moment the holder is created.
        if (viewType == TYPE_ITEM) {
            int layoutId;
            if (gridMode) {
                layoutId = R.layout.item_grid_layout;
            } else {
                layoutId = R.layout.item_list_layout;
            }

            View headerView = LayoutInflater.from(parent.getContext())
                    .inflate(layoutId, parent, false);

            // Each item holder sends its clicks to a new ItemSelectionListener built on this
            // adapter.
            holder = new ItemViewHolder(headerView, new ItemSelectionListener(this) );
        } else if (viewType == TYPE_DIVIDER_AVAILABLE
                || viewType == TYPE_DIVIDER_PACKED
                || viewType == TYPE_DIVIDER_WANTED
                || viewType == TYPE_DIVIDER_GONE) {
            View footerView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_divider_layout, parent, false);
            // All four divider types share one layout; onBindViewHolder picks the title text.
            holder = new DividerViewHolder(footerView);
        } else if (viewType == TYPE_HEADER) {
            // Header holders come from the factory passed to setHeaderFactory.
            holder = viewHolderFactory.createViewHolder(parent);
        } else if (viewType != TYPE_EMPTY) {
            // Any other type except TYPE_EMPTY throws, since onBindViewHolder casts each holder by
            // its type.
            throw new RuntimeException("there is no type that matches the type "
                    + viewType + " + make sure your using types correctly");
        } else {
            View emptyView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_empty_layout, parent, false);
            holder = new EmptyViewHolder(emptyView);
        }

        return holder;
    }


    /**
     * Logs the new and old values, stores the order and re-sorts every section at once, which also
     * triggers a full rebind.
     */
    public void setSortOrder(int sortOrder) {
        LOG.logInfo("({}) was {}", sortOrder, this.sortOrder);
        this.sortOrder = sortOrder;
        sortAll();
    }

    public int getSortOrder() {
        return sortOrder;
    }

    /**
     * Maps an adapter position to its BabyItem with the same walk as getItemViewType. It returns
     * null for the header, the empty-state row, any divider, and positions past the last item.
     * Example: with a header, two urgent items and one wanted item, position 5 becomes pos 4. The
     * urgent divider brings it to 3, skipping two urgent items leaves 1, and the wanted divider
     * leaves 0, so the result is wantedItems.get(0).
     */
    BabyItem getItem(int position) {
        LOG.logInfo("{}", position);
        if (position == 0 && hasHeader) {
            LOG.logWarning("is header position");
            return null;
        } else if (urgentItems.size() == 0 && availableItems.size() == 0 && wantedItems.size() == 0 && goneItems.size() == 0 && showEmptyState) {
            // When all sections are empty and the empty state is on, every position past the
            // header counts as the empty row.
            LOG.logWarning("is empty position");
            return null;
        } else {
            // Drops the header row. Each non-empty section then uses up one divider position and
            // its item positions in turn.
            int pos = position - (hasHeader ? 1 : 0);
            if (urgentItems.size() > 0) {
                pos--;
                if (pos < 0) {
                    LOG.logWarning("is TYPE_DIVIDER_WANTED position");
                    return null;
                } else if (pos < urgentItems.size()) {
                    return urgentItems.get(pos);
                } else {
                    pos -= urgentItems.size();
                }
            }

            if (availableItems.size() > 0) {
                pos--;
                if (pos < 0) {
                    LOG.logWarning("is TYPE_DIVIDER_AVAILABLE position");
                    return null;
                } else if (pos < availableItems.size()) {
                    return availableItems.get(pos);
                } else {
                    pos -= availableItems.size();
                }
            }

            if (wantedItems.size() > 0) {
                pos--;
                if (pos < 0) {
                    LOG.logWarning("is TYPE_DIVIDER_PACKED position");
                    return null;
                } else if (pos < wantedItems.size()) {
                    return wantedItems.get(pos);
                } else {
                    pos -= wantedItems.size();
                }
            }

            if (goneItems.size() > 0) {
                pos--;
                if (pos < 0) {
                    LOG.logWarning("is TYPE_DIVIDER_GONE position");
                    return null;
                } else if (pos < goneItems.size()) {
                    return goneItems.get(pos);
                } else {
                    pos -= goneItems.size();
                }
            }

            // Reached only for positions at or beyond getItemCount.
            LOG.logWarning("too fare!!!");

            return null;
        }
    }

    /**
     * Fills four new lists, so the caller's list is not kept, only the items in it. Items in state
     * 2 or a negative state match no branch and are left out. The method ends by sorting and
     * notifying a full change.
     */
    public void setItems(@NonNull List<? extends BabyItem> src) {
        this.availableItems = new ArrayList<>();
        this.urgentItems = new ArrayList<>();
        this.wantedItems = new ArrayList<>();
        this.goneItems = new ArrayList<>();
        // state 0: available, 3: gone, 1: packed, 4 and above: still wanted
        for (BabyItem item : src) {
            if (item.getState() == 0) {
                availableItems.add(item);
            } else if (item.getState() == 3) {
                goneItems.add(item);
            } else if (item.getState() == 1) {
                wantedItems.add(item);
            } else if (item.getState() >= 4) {
                urgentItems.add(item);
            }
        }

        LOG.logInfo(" from {} to {}, {}, {},{}", src.size(), urgentItems.size(), availableItems.size(), wantedItems.size(), goneItems.size());

        sortAll();
    }

    /**
     * Binds by the type getItemViewType reports, so the holder class matches what
     * onCreateViewHolder built for that type. Empty-state rows need no binding.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        int viewType = getItemViewType(position);

        LOG.logInfo("onBindViewHolder : " + position + " type : " + viewType);
        if (viewType == TYPE_ITEM) {
            // Non-null here, because every TYPE_ITEM position within getItemCount resolves to an
            // item.
            final BabyItem item = getItem(position);
            final ItemViewHolder itemHolder = (ItemViewHolder) holder;

            itemHolder.titleView.setVisibility(showTitle ? View.VISIBLE : View.GONE);

            // The title joins up to two parts with one space. The first is the category name when
            // showNumber is set. The second is the size label for clothes, only if
            // showClothesDetails is set or the item has a size limit, and the set name for
            // everything else. For example, category "3" and set "Bath" give "3 Bath"; with
            // showNumber off the title is just "Bath", with no leading space.
            String titleLabel = "";
            if (showNumber) {
                titleLabel += "" + item.getNameCategory();
            }

            if (item.getKind() == ItemCategory.CategoryType.CLOTHE) {
                // The cast relies on every item whose kind is CLOTHE being a ClotheItem; any other
                // class would throw ClassCastException.
                if (showClothesDetails || ((ClotheItem) item).hasSizeLimit()) {
                    if (StringUtils.isNotEmpty(titleLabel)) {
                        titleLabel += " ";
                    }
                    titleLabel += (((ClotheItem) item).getSizeLabel(context));
                }
            } else {
                if (StringUtils.isNotEmpty(titleLabel)) {
                    titleLabel += " ";
                }
                titleLabel += (item.getNameSet());
            }
            itemHolder.titleView.setText(titleLabel);

            // The count prefix appears only for counts above one, so a count of 2 and name "Sock"
            // give "2 Sock", while a count of 1 gives just "Sock".
            String subTitleLabel = (item.getCount() > 1 ? (item.getCount() + " ") : "") + item.getName();

            itemHolder.subTitleView.setText(subTitleLabel);

            // Only some layouts have the gender icons, and the girl icon is expected whenever the
            // boy icon is present. In grid mode both are hidden for every item not in state 0.
            if (itemHolder.boyStyleView != null) {
                if (gridMode && item.getState() != 0) {
                    itemHolder.boyStyleView.setVisibility(View.GONE);
                    itemHolder.girlStyleView.setVisibility(View.GONE);
                } else {
                    itemHolder.boyStyleView.setVisibility((item.getGender() == Gender.BOY) ? View.VISIBLE : View.GONE);
                    itemHolder.girlStyleView.setVisibility((item.getGender() == Gender.GIRL) ? View.VISIBLE : View.GONE);
                }
            }

            // The lent-to line is shown only for lent items; for other items its text is left as
            // it was, since the line is hidden.
            if (itemHolder.lentToLayout != null) {
                itemHolder.lentToLayout.setVisibility(item.isLent() ? View.VISIBLE : View.GONE);
                if (item.isLent()) {
                    itemHolder.lentToText.setText(context.getString(R.string.item_lent_to_label_info, item.getLentToName()));
                }
            }
            // The description, status label and updated icon are updated only for the list layout.
            if (!gridMode) {

                String descText = StringUtils.isEmpty(item.getBrand()) ? "" : item.getBrand();
                itemHolder.descView.setVisibility(StringUtils.isNotEmpty(descText) ? View.VISIBLE : View.GONE);
                itemHolder.descView.setText(descText);

                // Pending items get no acquisition label; other items get a purchase, loan or gift
                // text. For any other acquisition type, stateText stays null and the label shows
                // no text.
                if (showStatusLabel && !item.isPending()) {
                    String stateText = null;
                    switch (item.getAcquisitionType()) {
                        case PURCHASE:
                            if (item.getCost() > 0.f) {
                                // The test reads getCost, but the printed amount is getTotalCost,
                                // shown with at most two decimals and no trailing zeros and
                                // followed by the currency symbol. For example, 12.0 prints as
                                // "12" and 3.456 as "3.46".
                                DecimalFormat decimalFormat = new DecimalFormat("#.##");
                                stateText = context.getString(R.string.item_purchase_with_cost, "" + decimalFormat.format(item.getTotalCost())) + StringUtils.getCurrencySymbol();
                            } else {
                                stateText = context.getString(R.string.set_header_content_quantity_purchase);
                            }
                            break;
                        case LOAN:
                            stateText = context.getString(R.string.item_loan_from, item.getWho());
                            break;
                        case GIFT:
                            stateText = context.getString(R.string.item_gift_from, item.getWho());
                            break;
                    }
                    itemHolder.statusLabel.setText(stateText);
                    itemHolder.statusLabel.setVisibility(View.VISIBLE);
                } else {
                    itemHolder.statusLabel.setVisibility(View.GONE);
                }
                itemHolder.updatedIconView.setVisibility(item.hasLog() ? View.VISIBLE : View.GONE);
            }

            // The overlay is visible only for pending items. Its images follow the state: 4 is
            // coral with the urgent icon, 5 blue with the wait icon, 6 orange with the list icon.
            // Other states set no image, so a recycled holder keeps the images from its previous
            // bind.
            if (itemHolder.wantedView != null) {
                int pendingVisibility = item.isPending() ? View.VISIBLE : View.GONE;

                itemHolder.wantedView.setVisibility(pendingVisibility);
                itemHolder.wantedCornerView.setVisibility(pendingVisibility);
                itemHolder.wantedIconView.setVisibility(pendingVisibility);
                if (item.getState() == 4) {
                    itemHolder.wantedFrameView.setImageResource(R.drawable.warning_outline_coral_ninepatch_mdpi);
                    itemHolder.wantedCornerView.setImageResource(R.drawable.ic_corner_right_coral);
                    itemHolder.wantedIconView.setImageResource(R.drawable.ic_status_urgent);
                } else if (item.getState() == 5) {
                    itemHolder.wantedFrameView.setImageResource(R.drawable.warning_outline_blue_ninepatch_mdpi);
                    itemHolder.wantedCornerView.setImageResource(R.drawable.ic_corner_right_blue);
                    itemHolder.wantedIconView.setImageResource(R.drawable.ic_status_wait);
                } else if (item.getState() == 6) {
                    itemHolder.wantedFrameView.setImageResource(R.drawable.warning_outline_orange_ninepatch_mdpi);
                    itemHolder.wantedCornerView.setImageResource(R.drawable.ic_corner_right_orange);
                    itemHolder.wantedIconView.setImageResource(R.drawable.ic_status_list);
                }
            }

            // The corner marks states 1 and 3; the packed icon marks only state 1 and the gone
            // icon only state 3.
            if (itemHolder.cornerView != null) {
                itemHolder.cornerView.setVisibility((item.getState() == 1 || item.getState() == 3) ? View.VISIBLE : View.GONE);
            }
            if (itemHolder.packedIconView != null) {
                itemHolder.packedIconView.setVisibility((item.getState() == 1) ? View.VISIBLE : View.GONE);
            }
            if (itemHolder.goneIconView != null) {
                itemHolder.goneIconView.setVisibility((item.getState() == 3) ? View.VISIBLE : View.GONE);
            }

            // The tint is set on every bind, including for items whose swatch is hidden below.
            int colorId = DialogUtils.getColorByName(context, item.getColor());

            itemHolder.colorView.setColorFilter(colorId);

            String sizLabel = null;

            // Items with an image name show the picture and hide the swatch, the category icon and
            // the separator; other items show the colour swatch with a category icon.
            if (item.hasImageName()) {
                itemHolder.imageView.setVisibility(View.VISIBLE);
                itemHolder.colorView.setVisibility(View.GONE);
                itemHolder.catIconView.setVisibility(View.GONE);

                if (itemHolder.colorSeparatorView != null) {
                    itemHolder.colorSeparatorView.setVisibility(View.GONE);
                }
                // The white placeholder replaces whatever this recycled holder showed for its
                // previous item before the view is handed to ImageCache.
                itemHolder.imageView.setImageResource(R.drawable.rectangle_white);
                imageLoader.displayImage(context, item.getImageName(), itemHolder.imageView, null);
            } else {
                itemHolder.colorView.setVisibility(View.VISIBLE);
                itemHolder.catIconView.setVisibility(View.VISIBLE);
                itemHolder.imageView.setVisibility(View.GONE);
                // Neutral colours get the icon_color tint and a black_12 separator; other colours
                // get a white tint and no separator.
                boolean isNeutralColor = DialogUtils.isNeutralColor(DialogUtils.getColorId(context, item.getColor()));
                LOG.logInfo("getIconCategory : {}", item.getCategory());
                if (StringUtils.isNotEmpty(item.getCategory())) {
                    itemHolder.catIconView.setImageResource(DialogUtils.getDrawableId(context, item.getCategory()));
                    if (isNeutralColor) {
                        itemHolder.catIconView.setColorFilter(DialogUtils.getColor(context, R.color.icon_color));
                    } else {
                        itemHolder.catIconView.setColorFilter(DialogUtils.getColor(context, R.color.white));
                    }
                } else {
                    // Resource id 0 clears the icon, so an item without a category shows no icon
                    // left over from a recycled holder.
                    itemHolder.catIconView.setImageResource(0);
                }
                if (itemHolder.colorSeparatorView != null) {
                    if (isNeutralColor) {
                        itemHolder.colorSeparatorView.setBackgroundResource(R.color.black_12);
                        itemHolder.colorSeparatorView.setVisibility(View.VISIBLE);
                    } else {
                        itemHolder.colorSeparatorView.setVisibility(View.GONE);
                    }
                }
            }

            // Only a ClotheItem with a positive measure gets a size text. For everything else
            // sizLabel stays null and the size label is hidden.
            if (item instanceof ClotheItem) {
                ClotheItem clotheItem = (ClotheItem) item;
                if (clotheItem.getMeasures() > 0) {
                    sizLabel = context.getString(R.string.item_size_cm, "" + ((ClotheItem) item).getMeasures());
                }
            }
            if (itemHolder.sizeLabel != null) {
                itemHolder.sizeLabel.setVisibility(StringUtils.isNotEmpty(sizLabel) ? View.VISIBLE : View.GONE);
                itemHolder.sizeLabel.setText(sizLabel);
            }
            if (itemHolder.notesLabel != null) {
                itemHolder.notesLabel.setVisibility(StringUtils.isNotEmpty(item.getNotes()) ? View.VISIBLE : View.GONE);
                itemHolder.notesLabel.setText(StringUtils.isNotEmpty(item.getNotes()) ? item.getNotes() : "");
            }

            // The list divider and spacer appear only when at least one of the status, size or
            // notes labels is visible. This expects those three labels and listDividerView to
            // exist whenever listSpaceView does. In grid mode this bind does not update
            // statusLabel, so its visibility comes from the layout or an earlier bind.
            if (itemHolder.listSpaceView != null) {
                if (itemHolder.statusLabel.getVisibility() == View.GONE
                        && itemHolder.sizeLabel.getVisibility() == View.GONE
                        && itemHolder.notesLabel.getVisibility() == View.GONE) {
                    itemHolder.listDividerView.setVisibility(View.GONE);
                    itemHolder.listSpaceView.setVisibility(View.GONE);
                } else {
                    itemHolder.listDividerView.setVisibility(View.VISIBLE);
                    itemHolder.listSpaceView.setVisibility(View.VISIBLE);
                }
            }
        } else if (viewType == TYPE_HEADER) {
            viewHolderFactory.bindViewHolder(holder);
        } else if (viewType != TYPE_EMPTY) {
            // The remaining types are dividers; any divider that is not available, wanted or gone
            // gets the packed title.
            DividerViewHolder dividerViewHolder = (DividerViewHolder) holder;
            if (viewType == TYPE_DIVIDER_AVAILABLE) {
                dividerViewHolder.titleView.setText(R.string.set_list_divider_title_available);
            } else if (viewType == TYPE_DIVIDER_WANTED) {
                dividerViewHolder.titleView.setText(R.string.set_list_divider_title_wanted);
            } else if (viewType == TYPE_DIVIDER_GONE) {
                dividerViewHolder.titleView.setText(R.string.set_list_divider_title_gone);
            } else {
                dividerViewHolder.titleView.setText(R.string.set_list_divider_title_packed);
            }
        }
    }

    /**
     * Turns on the header row at position 0. It does not notify the adapter, so call it before
     * data is shown, because every later position shifts by one.
     */
    public void setHeaderFactory(ItemViewHolderFactory headerFactory) {
        this.hasHeader = true;
        this.viewHolderFactory = headerFactory;
    }


    /**
     * Counts the header, every item, and one divider per non-empty section. Example: a header, two
     * urgent items and one wanted item give 1 + 2 + 1 + 1 + 1 = 6.
     */
    @Override
    public int getItemCount() {
        int size = (hasHeader ? 1 : 0) + availableItems.size();
        if (availableItems.size() > 0) {
            size++;
        }
        size += urgentItems.size();
        if (urgentItems.size() > 0) {
            size++;
        }
        size += wantedItems.size();
        if (wantedItems.size() > 0) {
            size++;
        }
        size += goneItems.size();
        if (goneItems.size() > 0) {
            size++;
        }

        // With no rows at all, one empty-state row is counted if that state is on. With a header
        // and empty sections the count is 1 and position 0 is the header, so the empty view never
        // appears.
        return size == 0 && showEmptyState ? 1 : size;
    }

    /**
     * Walks the same layout as getItem: the header first, then each non-empty section's divider
     * followed by its items. With no header and two urgent items, position 0 is
     * TYPE_DIVIDER_WANTED, positions 1 and 2 are TYPE_ITEM, and position 3 starts the next
     * non-empty section.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0 && hasHeader) {
            return TYPE_HEADER;
        } else if (urgentItems.size() == 0 && availableItems.size() == 0 && wantedItems.size() == 0 && goneItems.size() == 0 && showEmptyState) {
            return TYPE_EMPTY;
        } else {
            int pos = position - (hasHeader ? 1 : 0);
            if (urgentItems.size() > 0) {
                pos--;
                if (pos < 0) {
                    return TYPE_DIVIDER_WANTED;
                } else if (pos < urgentItems.size()) {
                    return TYPE_ITEM;
                } else {
                    pos -= urgentItems.size();
                }
            }

            if (availableItems.size() > 0) {
                pos--;
                if (pos < 0) {
                    return TYPE_DIVIDER_AVAILABLE;
                } else if (pos < availableItems.size()) {
                    return TYPE_ITEM;
                } else {
                    pos -= availableItems.size();
                }
            }

            if (wantedItems.size() > 0) {
                pos--;
                if (pos < 0) {
                    return TYPE_DIVIDER_PACKED;
                } else if (pos < wantedItems.size()) {
                    return TYPE_ITEM;
                } else {
                    pos -= wantedItems.size();
                }
            }

            if (goneItems.size() > 0) {
                pos--;
                if (pos < 0) {
                    return TYPE_DIVIDER_GONE;
                } else if (pos < goneItems.size()) {
                    return TYPE_ITEM;
                } else {
                    pos -= goneItems.size();
                }
            }

            // Positions past the last section fall through to TYPE_ITEM, and getItem returns null
            // for them.
            return TYPE_ITEM;
        }
    }

    /**
     * Callback that takes a position and the item at it; the adapter keeps an instance in
     * listener.
     */
    public interface OnItemActionListener {
        void onItemAction(int position, BabyItem babyItem);
    }

    /**
     * Holds the views of one item row. The grid and list layouts are searched with the same ids,
     * and findViewById leaves a view null when the inflated layout lacks it, which is why
     * onBindViewHolder checks several of them.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener {
        TextView titleView, subTitleView, descView, notesLabel;
        ImageView colorView, imageView, catIconView;
        TextView statusLabel;
        TextView sizeLabel;

        private View colorSeparatorView;

        private View packedIconView;
        private View goneIconView;
        private final ImageView updatedIconView;
        private final View boyStyleView, girlStyleView;
        private View listDividerView, listSpaceView;

        private final View lentToLayout;
        private final TextView lentToText;

        private final View wantedView;
        private final ImageView wantedFrameView, wantedCornerView;
        private final ImageView wantedIconView;
        private View cornerView;

        private OnItemClickListener clickListener;

        ItemViewHolder(View itemView, OnItemClickListener clickListener) {
            super(itemView);

            // Clicks are wired only when a listener is given, so onClick never sees a null
            // listener.
            if (clickListener != null) {
                itemView.setOnClickListener(this);
                this.clickListener = clickListener;
            }

            this.titleView = itemView.findViewById(R.id.item_title);
            this.subTitleView = itemView.findViewById(R.id.item_sub_title);
            descView = itemView.findViewById(R.id.item_desc);
            this.colorView = itemView.findViewById(R.id.item_color);
            this.imageView = itemView.findViewById(R.id.item_image);
            this.catIconView = itemView.findViewById(R.id.item_cat_icon);
            this.colorSeparatorView = itemView.findViewById(R.id.item_color_separator);
            this.cornerView = itemView.findViewById(R.id.item_validity_state_corner);

            this.cornerView = itemView.findViewById(R.id.item_validity_state_corner);
            this.packedIconView = itemView.findViewById(R.id.item_validity_state_packed_icon);
            this.goneIconView = itemView.findViewById(R.id.item_validity_state_gone_icon);
            this.updatedIconView = itemView.findViewById(R.id.item_updated_icon);
            this.boyStyleView = itemView.findViewById(R.id.item_style_boy);
            this.girlStyleView = itemView.findViewById(R.id.item_style_girl);
            this.listDividerView = itemView.findViewById(R.id.item_list_divider);
            this.listSpaceView = itemView.findViewById(R.id.item_list_space);
            this.statusLabel = itemView.findViewById(R.id.item_methode_get_label);
            this.sizeLabel = itemView.findViewById(R.id.item_size_cm);
            this.notesLabel = itemView.findViewById(R.id.item_notes);
            this.lentToLayout = itemView.findViewById(R.id.item_lent_to_layout);
            this.lentToText = itemView.findViewById(R.id.item_lent_to_text);

            wantedView = itemView.findViewById(R.id.item_validity_state_wanted);
            wantedFrameView = itemView.findViewById(R.id.item_validity_state_wanted_frame);
            wantedCornerView = itemView.findViewById(R.id.item_validity_state_wanted_corner);
            wantedIconView = itemView.findViewById(R.id.item_validity_state_wanted_icon);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can return RecyclerView.NO_POSITION while the layout is being
            // updated, and that value is passed on unchanged.
            clickListener.onItemClick(getAdapterPosition());
        }

    }

    /**
     * Divider row whose inflated root view is the TextView itself.
     */
    public class DividerViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public DividerViewHolder(View itemView) {
            super(itemView);
            this.titleView = (TextView) itemView;

            // Full-span layout params make the divider stretch across every column of a
            // StaggeredGridLayoutManager; they replace the params set during inflation.
            StaggeredGridLayoutManager.LayoutParams layoutParams = new StaggeredGridLayoutManager.LayoutParams(
                    StaggeredGridLayoutManager.LayoutParams.MATCH_PARENT,
                    StaggeredGridLayoutManager.LayoutParams.WRAP_CONTENT);
            layoutParams.setFullSpan(true);
            titleView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Holder for the empty-state row, which needs no binding.
     */
    public class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Receives the adapter position of a clicked item row.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Supplies the header row: createViewHolder runs when RecyclerView needs a new header holder,
     * and bindViewHolder runs each time the header position is bound.
     */
    public interface ItemViewHolderFactory {
        RecyclerView.ViewHolder createViewHolder(@NonNull ViewGroup parent);

        void bindViewHolder(RecyclerView.ViewHolder viewHolder);
    }

}
