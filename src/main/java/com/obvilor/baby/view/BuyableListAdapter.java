/*
 * Binds a list of BaseItem entries to list rows. setItems stores the list and calls
 * notifyDataSetChanged, and getView then draws each entry as a header row or an item row,
 * depending on whether it is a HeaderItem. Each row keeps a holder object in its tag, so a
 * recycled view skips the findViewById lookups. An item row with images gets a freshly built
 * horizontal strip of tiles, each marked by its validity state and given an ImageClickListener
 * bound to this adapter and the row position. loadImages then asks the ImageCache instance to fill
 * tiles that carry an image tag and reveals the name label on the rest.
 */
package com.obvilor.baby.view;

import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.images.ImageCache;
import app.images.Logger;
import app.images.StringUtils;

import com.obvilor.baby.analytics.DialogUtils;
import com.obvilor.baby.babyapp.R;
import com.obvilor.baby.model.Gender;
import com.obvilor.baby.model.ItemCategory;
import com.obvilor.baby.model.ItemStatus;

import java.util.List;

public class BuyableListAdapter extends BaseAdapter {


    /**
     * View type codes returned by getItemViewType; TYPE_ITEM covers every entry that is not a
     * HeaderItem.
     */
    private final static int TYPE_HEADER = 0;
    private final static int TYPE_ITEM = 1;

    // validity states of an item image
    private final static int IMAGE_VALIDITY_STATE_PACKED = 1;
    /**
     * There is no constant for 2. An ItemImage whose validityState is anything other than 1, 3, 4,
     * 5 or 6 gets no marker at all in getView.
     */
    private final static int IMAGE_VALIDITY_STATE_GONE = 3;
    private final static int IMAGE_VALIDITY_STATE_URGENT = 4;
    private final static int IMAGE_VALIDITY_STATE_PLANNED = 5;
    private final static int IMAGE_VALIDITY_STATE_ON_LIST = 6;

    static final Logger LOG = Logger.create(BuyableListAdapter.class, false);

    /**
     * Null until setItems is called. getCount reports 0 while it is null, but getItemId,
     * getItemViewType and getItem index into it directly, so they need a list to have been set.
     */
    private List<BaseItem> items = null;

    /**
     * Used for inflating rows, for building the image strip views and as the context passed to the
     * image loader.
     */
    private final Context context;
    /**
     * Taken once from ImageCache.getInstance; loadImages uses it to load tagged images into tiles.
     */
    protected final ImageCache imageLoader;
    /**
     * Adapter-wide switch. When it is false, getView leaves the case icon's visibility as it
     * already was and hides the in-case text for every item.
     */
    private boolean showInCase = true;
    private boolean showExpanders = true;

    public BuyableListAdapter(Context context) {
        this.context = context;
        imageLoader = ImageCache.getInstance();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public long getItemId(int position) {
        // Uses the entry's own itemId, which defaults to 0, so entries left at the default all
        // report the same id.
        return items.get(position).itemId;
    }

    @Override
    public int getItemViewType(int position) {
        // A position at or past the end returns -1 instead of indexing out of range.
        if (position >= items.size()) {
            return -1;
        }

        if (items.get(position) instanceof HeaderItem) {
            return TYPE_HEADER;
        }

        return TYPE_ITEM;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = LayoutInflater.from(context);
        View view;
        // Only TYPE_HEADER selects the header branch; any other value, including -1, falls through
        // to the item branch.
        int type = getItemViewType(position);

        if(type == TYPE_HEADER) {

            HeaderViewHolder viewHolder;
            // A view is reused only if its tag is a HeaderViewHolder. The adapter keeps
            // BaseAdapter's default single view type, so the list can hand back an item row here,
            // and that row is replaced by a fresh inflation.
            if (convertView != null && convertView.getTag() instanceof HeaderViewHolder) {
                view = convertView;
                viewHolder = (HeaderViewHolder) view.getTag();
            } else {
                // Inflated against the parent for layout params but not attached, since the list
                // attaches the returned view itself.
                view = inflater.inflate(R.layout.buyable_header_item, parent, false);
                viewHolder = new HeaderViewHolder();
                viewHolder.icon = (ImageView) view.findViewById(R.id.buyable_header_icon);
                viewHolder.title = (TextView) view.findViewById(R.id.buyable_header_title);
                viewHolder.desc = (TextView) view.findViewById(R.id.buyable_header_desc);
                viewHolder.showAllText = view.findViewById(R.id.buyable_header_show_all_text);
                viewHolder.rightText = (TextView) view.findViewById(R.id.buyable_header_number_right);
                view.setTag(viewHolder);
            }

            // The cast holds because the type check above found a HeaderItem at this position.
            final HeaderItem item = (HeaderItem) getItem(position);
            viewHolder.title.setText(item.title);

            // An empty description is set to GONE rather than left alone, so a recycled header
            // does not show the previous entry's text.
            if (StringUtils.isNotEmpty(item.desc)) {
                viewHolder.desc.setText(item.desc);
                viewHolder.desc.setVisibility(View.VISIBLE);
            } else {
                viewHolder.desc.setVisibility(View.GONE);
            }

            // When rightText is null the text is cleared, so a recycled view shows nothing.
            if (item.rightText != null) {
                viewHolder.rightText.setText(String.valueOf(item.rightText));
            } else {
                viewHolder.rightText.setText(null);
            }

            // An iconRes of 0 or below hides the icon; the image is set only for positive ids.
            viewHolder.icon.setVisibility(item.iconRes > 0 ? View.VISIBLE : View.GONE);
            if (item.iconRes > 0) {
                viewHolder.icon.setImageResource(item.iconRes);
            }

            // The show-all text follows the entry's enabled flag, the same flag isEnabled reports
            // for this position.
            viewHolder.showAllText.setVisibility(item.enabled ? View.VISIBLE : View.GONE);
        }
        else {
            ItemViewHolder viewHolder;
            // Same reuse rule as the header branch, keyed on ItemViewHolder, so a recycled header
            // row is never rebound as an item.
            if (convertView != null && convertView.getTag() instanceof ItemViewHolder) {
                view = convertView;
                viewHolder = (ItemViewHolder) view.getTag();
            } else {
                view = inflater.inflate(R.layout.buyable_list_item, parent, false);
                viewHolder = new ItemViewHolder();
                viewHolder.rightBoldText = (TextView) view.findViewById(R.id.buyable_right_bold_text);
                viewHolder.itemIcon = (ImageView) view.findViewById(R.id.buyable_item_icon);
                viewHolder.title = (TextView) view.findViewById(R.id.buyable_title);
                viewHolder.desc = (TextView) view.findViewById(R.id.buyable_desc);
                viewHolder.expanderLayout = view.findViewById(R.id.buyable_expander_layout);
                viewHolder.caseIcon = view.findViewById(R.id.buyable_case_icon);
                viewHolder.statusIcon = (ImageView) view.findViewById(R.id.buyable_status_icon);
                viewHolder.statusText = (TextView) view.findViewById(R.id.buyable_status_text);
                viewHolder.packedLayout = view.findViewById(R.id.buyable_packed_layout);
                viewHolder.packedText = (TextView) view.findViewById(R.id.buyable_packed_text);
                viewHolder.goneLayout = view.findViewById(R.id.buyable_gone_layout);
                viewHolder.goneText = (TextView) view.findViewById(R.id.buyable_gone_text);
                viewHolder.updatedIcon = (ImageView) view.findViewById(R.id.buyable_updated_icon);
                viewHolder.inCaseText = (TextView) view.findViewById(R.id.buyable_in_case);
                viewHolder.customContent = (LinearLayout) view.findViewById(R.id.buyable_expanded_custom_content);
                view.setTag(viewHolder);
            }

            // Every non-header entry must be an Item; any other BaseItem subclass would fail this
            // cast.
            Item item = (Item) getItem(position);

            viewHolder.itemIcon.setVisibility(item.iconRes > 0 ? View.VISIBLE : View.GONE);
            if(item.iconRes > 0) {
                viewHolder.itemIcon.setImageResource(item.iconRes);
                // A tint of 0 applies no colour filter here.
                if(item.iconTint != 0) {
                    viewHolder.itemIcon.setColorFilter(item.iconTint);
                }
            }

            // This text, and the title, description and status text below, follow one rule: filled
            // and shown when non-empty, otherwise GONE so stale text from a recycled row is
            // hidden.
            viewHolder.rightBoldText.setVisibility(StringUtils.isNotEmpty(item.rightText) ? View.VISIBLE : View.GONE);
            if(StringUtils.isNotEmpty(item.rightText)) {
                viewHolder.rightBoldText.setText(item.rightText);
            }

            viewHolder.title.setVisibility(StringUtils.isNotEmpty(item.title) ? View.VISIBLE : View.GONE);
            if(StringUtils.isNotEmpty(item.title)) {
                viewHolder.title.setText(item.title);
            }

            viewHolder.desc.setVisibility(StringUtils.isNotEmpty(item.desc) ? View.VISIBLE : View.GONE);
            if(StringUtils.isNotEmpty(item.desc)) {
                viewHolder.desc.setText(item.desc);
            }

            // Guarded by the adapter-wide flag. Per-item showInCase decides visibility only while
            // that flag is on.
            if(showInCase) {
                viewHolder.caseIcon.setVisibility(item.showInCase ? View.VISIBLE : View.GONE);
            }

            if (item.status != null) {

                int resId;
                // DONE, ON_LIST and URGENT each get their own icon; any other status falls to the
                // waiting icon.
                switch(item.status) {
                    case DONE:
                        resId = R.drawable.ic_status_done;
                        break;
                    case ON_LIST:
                        resId = R.drawable.ic_status_list;
                        break;
                    case URGENT:
                        resId = R.drawable.ic_status_urgent;
                        break;
                    default:
                        resId = R.drawable.ic_status_wait;
                        break;
                }
                viewHolder.statusIcon.setImageResource(resId);
            }

            // A null status hides the icon, whatever drawable it last held.
            viewHolder.statusIcon.setVisibility(item.status != null ? View.VISIBLE : View.GONE);

            viewHolder.statusText.setVisibility(StringUtils.isNotEmpty(item.statusText) ? View.VISIBLE : View.GONE);
            if(StringUtils.isNotEmpty(item.statusText)) {
                viewHolder.statusText.setText(item.statusText);
            }

            // The packed and gone texts toggle their whole surrounding layouts, not just the text
            // views.
            if(StringUtils.isNotEmpty(item.packedText)) {
                viewHolder.packedText.setText(item.packedText);
                viewHolder.packedLayout.setVisibility(View.VISIBLE);
            }
            else {
                viewHolder.packedLayout.setVisibility(View.GONE);
            }

            if(StringUtils.isNotEmpty(item.goneText)) {
                viewHolder.goneText.setText(item.goneText);
                viewHolder.goneLayout.setVisibility(View.VISIBLE);
            }
            else {
                viewHolder.goneLayout.setVisibility(View.GONE);
            }

            viewHolder.statusText.setVisibility(StringUtils.isNotEmpty(item.statusText) ? View.VISIBLE : View.GONE);
            if(StringUtils.isNotEmpty(item.statusText)) {
                viewHolder.statusText.setText(item.statusText);
            }

            viewHolder.updatedIcon.setVisibility(item.updated ? View.VISIBLE : View.GONE);

            if(item.inCaseText != null) {
                viewHolder.inCaseText.setText(item.inCaseText);
            }
            else if(item.images != null && !item.images.isEmpty()) {
                viewHolder.inCaseText.setText(item.inCaseText);
            }

            // The in-case text is visible only when the item has inCaseText and the adapter-wide
            // showInCase is on.
            viewHolder.inCaseText.setVisibility(item.inCaseText != null && showInCase ? View.VISIBLE : View.GONE);

            // Cleared on every bind because the image strip is rebuilt from scratch; without this,
            // a recycled row would stack strips from earlier items.
            viewHolder.customContent.removeAllViews();
            if(item.images != null && !item.images.isEmpty()) {

                viewHolder.customContent.setVisibility(View.VISIBLE);

                // The strip is a HorizontalScrollView wrapping a single LinearLayout. Like the
                // tiles inside it, it is made neither clickable nor focusable.
                HorizontalScrollView hscv = new HorizontalScrollView(context);
                hscv.setClickable(false);
                hscv.setFocusable(false);
                // A scroll bar size of 0 leaves no visible bar to draw.
                hscv.setScrollBarSize(0);
                // This tag marks the strip for loadImages, which handles only children tagged true
                // and afterwards resets the tag to false.
                hscv.setTag(R.id.layout_with_image_content_tag, true);

                // A LinearLayout's default horizontal orientation lays the tiles side by side
                // inside the scroll view.
                LinearLayout linearLayout = new LinearLayout(context);
                linearLayout.setClickable(false);
                linearLayout.setFocusable(false);

                hscv.addView(linearLayout);
                viewHolder.customContent.addView(hscv);

                for(ItemImage itemImage : item.images) {

                    // Each tile is inflated fresh, so its validity markers, name label and icon
                    // start from the layout's defaults and never need resetting.
                    View itemImageLayout = inflater.inflate(R.layout.buyable_item_image, linearLayout, false);
                    ImageView itemImageView = (ImageView) itemImageLayout.findViewById(R.id.buyable_item_image);

                    // setClipToOutline exists only from API 21 (Lollipop), so older devices skip
                    // the clipping.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        itemImageView.setClipToOutline(true);
                    }

                    itemImageView.setImageResource(itemImage.imageRes);
                    // image_view_image_tag holds the string that loadImages checks. The two id
                    // tags record the image's own id and the owning row's itemId.
                    itemImageLayout.setTag(R.id.image_view_image_tag, itemImage.tag);
                    itemImageLayout.setTag(R.id.image_view_id_tag, itemImage.id);
                    itemImageLayout.setTag(R.id.image_view_id_set_tag, item.itemId);

                    itemImageLayout.setFocusable(false);
                    itemImageLayout.setClickable(false);

                    // The name label and the small icon are filled only for items without a photo,
                    // whose label loadImages then shows over the colour.
                    if(StringUtils.isEmpty(itemImage.tag)) {
                        TextView tv = (TextView) itemImageLayout.findViewById(R.id.buyable_item_name);
                        tv.setText(itemImage.name);
                        // When DialogUtils reports the tile's imageRes as a highlight colour, the
                        // label text switches to the black_54 colour.
                        if(DialogUtils.isHighlightColor(itemImage.imageRes)) {
                            tv.setTextColor(ContextCompat.getColor(itemImageLayout.getContext(), R.color.black_54));
                        }

                        ImageView iconIv = (ImageView) itemImageLayout.findViewById(R.id.buyable_item_icon);
                        // The small icon is set only if the layout has it and iconRes is positive.
                        // It is tinted with icon_color when DialogUtils reports the tile's colour
                        // as neutral.
                        if(iconIv != null && itemImage.iconRes > 0) {
                            iconIv.setImageResource(itemImage.iconRes);
                            iconIv.setVisibility(View.VISIBLE);
                            if (DialogUtils.isNeutralColor(itemImage.imageRes)) {
                                iconIv.setColorFilter(DialogUtils.getColor(iconIv.getContext(), R.color.icon_color));
                            }
                        }
                    }

                    // States 4, 5 and 6 share the wanted frame and differ only in drawables: 4
                    // gets the coral frame and urgent icon, 5 the blue frame and wait icon, and 6
                    // the orange frame and list icon. For example, state 5 fails the first test,
                    // matches the second and goes blue. States 1 and 3 instead show the corner
                    // with a packed or gone icon.
                    if(itemImage.validityState == IMAGE_VALIDITY_STATE_ON_LIST || itemImage.validityState == IMAGE_VALIDITY_STATE_PLANNED || itemImage.validityState == IMAGE_VALIDITY_STATE_URGENT) {
                        itemImageLayout.findViewById(R.id.buyable_item_validity_state_wanted).setVisibility(View.VISIBLE);
                        ImageView wantedIV = (ImageView) itemImageLayout.findViewById(R.id.buyable_item_validity_state_wanted_frame);
                        ImageView wantedCornerIV = (ImageView) itemImageLayout.findViewById(R.id.buyable_item_validity_state_wanted_corner);
                        ImageView wantedIconIV = (ImageView) itemImageLayout.findViewById(R.id.buyable_item_validity_state_wanted_icon);
                        if(itemImage.validityState == IMAGE_VALIDITY_STATE_URGENT) {
                            wantedIV.setImageResource(R.drawable.warning_outline_coral_ninepatch_mdpi);
                            wantedCornerIV.setImageResource(R.drawable.ic_corner_right_coral);
                            wantedIconIV.setImageResource(R.drawable.ic_status_urgent);
                        }
                        else if(itemImage.validityState == IMAGE_VALIDITY_STATE_PLANNED) {
                            wantedIV.setImageResource(R.drawable.warning_outline_blue_ninepatch);
                            wantedCornerIV.setImageResource(R.drawable.ic_corner_right_blue);
                            wantedIconIV.setImageResource(R.drawable.ic_status_wait);
                        }
                        else {
                            wantedIV.setImageResource(R.drawable.warning_outline_orange_ninepatch);
                            wantedCornerIV.setImageResource(R.drawable.ic_corner_right_orange);
                            wantedIconIV.setImageResource(R.drawable.ic_status_list);
                        }
                    }
                    else if(itemImage.validityState == IMAGE_VALIDITY_STATE_PACKED) {
                        itemImageLayout.findViewById(R.id.buyable_item_validity_state_corner).setVisibility(View.VISIBLE);
                        itemImageLayout.findViewById(R.id.buyable_item_validity_state_packed_icon).setVisibility(View.VISIBLE);
                    }
                    else if(itemImage.validityState == IMAGE_VALIDITY_STATE_GONE) {
                        itemImageLayout.findViewById(R.id.buyable_item_validity_state_corner).setVisibility(View.VISIBLE);
                        itemImageLayout.findViewById(R.id.buyable_item_validity_state_gone_icon).setVisibility(View.VISIBLE);
                    }

                    // Each tile gets its own listener instance holding this adapter and the row's
                    // position.
                    itemImageLayout.setOnClickListener(new ImageClickListener(this, position));
                    linearLayout.addView(itemImageLayout);
                }
                // Must run after all tiles are added, because loadImages walks the finished strip.
                // expanderLayout has to contain the custom content view, since loadImages looks it
                // up there by id.
                loadImages(viewHolder.expanderLayout);
            }
            else {
                // Rows without images hide the emptied container entirely.
                viewHolder.customContent.setVisibility(View.GONE);
            }

        }

        return view;
    }

    @Override
    public boolean isEnabled(int position) {
        // Returns the entry's enabled flag, so the list treats entries with enabled false as
        // non-clickable.
        return getItem(position).enabled;
    }

    @Override
    public BaseItem getItem(int position) {
        // Past the end this returns null rather than throwing.
        if (position >= items.size()) {
            return null;
        }
        return items.get(position);
    }

    /**
     * Starts null and is package-visible, so other classes in this package can read the callback
     * set below.
     */
    ItemClickListener clickListener = null;

    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }


    public interface ItemClickListener {
        /**
         * Delivers the row position together with a group id and an item id.
         */
        void onItemClick(int position, long groupId, long itemId);
    }

    /**
     * The list is kept by reference, not copied, so later changes to it show up only after another
     * setItems or notifyDataSetChanged.
     */
    public void setItems(List<BaseItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Finds the custom content container inside the given view and walks its children, handling
     * only those that getView tagged true. In each such child, the first child is the tile row. A
     * tile with a non-empty image tag has that tag passed to displayImage along with the tile's
     * image view; a tile without one gets its name label made visible. Every child must be a
     * ViewGroup for the casts to hold.
     */
    private void loadImages(View view) {

        LinearLayout itemImagesLayout = (LinearLayout) view.findViewById(R.id.buyable_expanded_custom_content);
        int n = itemImagesLayout.getChildCount();

        for(int i = 0; i < n; i++) {
            ViewGroup childView = (ViewGroup) itemImagesLayout.getChildAt(i);
            Boolean withImages;
            withImages = (Boolean) childView.getTag(R.id.layout_with_image_content_tag);
            if(withImages != null && withImages) {
                // The scroll view's only child is the LinearLayout holding the tiles.
                ViewGroup layoutViewGroup = (ViewGroup) childView.getChildAt(0);
                //sets the image path into each imageView
                for (int j = 0; j < layoutViewGroup.getChildCount(); j++) {

                    View imageViewGroupContainer = layoutViewGroup.getChildAt(j);
                    String tag = null;
                    tag = (String) imageViewGroupContainer.getTag(R.id.image_view_image_tag);

                    if (StringUtils.isNotEmpty(tag)) {
                        ImageView imageView = (ImageView) imageViewGroupContainer.findViewById(R.id.buyable_item_image);
                        BuyableListAdapter.this.imageLoader.displayImage(context, tag, imageView, null);
                    }
                    else {
                        TextView textView = (TextView) imageViewGroupContainer.findViewById(R.id.buyable_item_name);
                        textView.setVisibility(View.VISIBLE);
                    }

                }

            }
            // Reset for every child, so calling this again on the same views skips the loading
            // work.
            childView.setTag(R.id.layout_with_image_content_tag, false);
        }
    }

    /**
     * Cached child views of a header row, stored as the row's tag.
     */
    class HeaderViewHolder {
        ImageView icon;
        TextView title;
        TextView desc;
        TextView rightText;
        View showAllText;
    }

    /**
     * Cached child views of an item row, stored as the row's tag; customContent is emptied and
     * refilled on each bind.
     */
    class ItemViewHolder {
        TextView rightBoldText;
        ImageView itemIcon;
        public TextView title;
        public TextView desc;
        public View expanderLayout;
        public View caseIcon;
        public ImageView statusIcon;
        public TextView statusText;
        public View packedLayout;
        public TextView packedText;
        public View goneLayout;
        public TextView goneText;
        public ImageView updatedIcon;
        public TextView inCaseText;
        public LinearLayout customContent;
    }

    /**
     * Fields shared by every row. The constructor is package-private, so code outside this package
     * creates rows through Item or HeaderItem.
     */
    public static class BaseItem {

        public String title;
        public String desc;
        public String rightText;
        public long itemId = 0;
        public ItemCategory.CategoryType type;
        /**
         * Read by isEnabled and, for headers, by the show-all text's visibility.
         */
        public boolean enabled = true;

        BaseItem(ItemCategory.CategoryType type) {
            this.type = type;
        }

        @Override
        public String toString() {
            return "idSet:" + itemId
                    + ", title:" + title
                    + ", desc:" + desc
                    + ", rightText:" + rightText;
        }

        /**
         * False here; HeaderItem overrides it to return true.
         */
        public boolean isSelectable() {
            return false;
        }
    }

    public static class Item extends BaseItem {

        public ItemStatus status;
        public String statusText;
        public String packedText;
        public String goneText;
        public boolean updated = false;
        public String inCaseText;
        public int iconRes = 0;
        public int iconTint = 0;
        public boolean showInCase = false;
        /**
         * A null or empty list means the row gets no image strip.
         */
        public List<ItemImage> images = null;

        public Item(ItemCategory.CategoryType type) {
            super(type);
        }

        public Item() {
            // The no-argument form uses the CLOTHE category.
            super(ItemCategory.CategoryType.CLOTHE);
        }

        @Override
        public String toString() {
            return "Item " + super.toString()
                    + ", status:" + status
                    + ", statusText:" + statusText
                    + ", inCaseText:" + inCaseText;
        }

    }

    /**
     * One tile in an item's image strip. A non-empty tag makes loadImages load the picture from
     * it; otherwise the tile keeps imageRes and shows its name and optional icon. imageRes is also
     * passed to the DialogUtils colour checks, and validityState picks the marker according to the
     * constants above.
     */
    public static class ItemImage {
        long id;
        int imageRes;
        int iconRes;
        String tag;
        String name;
        int validityState;
        Gender access = Gender.ALL;

        public ItemImage(long id, int imageRes, int iconRes, String tag, String name, int validityState, Gender access) {
            this.id = id;
            this.imageRes = imageRes;
            this.iconRes = iconRes;
            this.tag = tag;
            this.name = name;
            this.validityState = validityState;
            this.access = access;
        }
    }

    public static class HeaderItem extends BaseItem {

        public int iconRes = 0;
        /**
         * groupId starts at -1 until the caller sets it.
         */
        public long groupId = -1;
        public Integer badgeCount = null;

        public HeaderItem(ItemCategory.CategoryType type) {
            super(type);
        }

        public HeaderItem() {
            super(ItemCategory.CategoryType.CLOTHE);
        }

        @Override
        public boolean isSelectable() {
            return true;
        }
    }
}
