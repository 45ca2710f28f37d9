/*
 * Creates or edits one item category. The category_id argument picks the mode: a negative id
 * builds a new ItemCategory and binds it at once, while an existing id is loaded through the data
 * manager. The form holds a name field and an icon gallery whose adapter reads the shared category
 * field, so binding does nothing until that field is set. Save validates the form, copies it back
 * into the category and hands it to the data manager. Delete opens a confirmation dialog whose
 * buttons are handled by separate listener classes.
 */
package com.obvilor.baby.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvilor.baby.analytics.AnalyticsTracker;
import com.obvilor.baby.analytics.DialogUtils;
import com.obvilor.baby.babyapp.R;
import com.obvilor.baby.fragment.base.BaseFragment;
import com.obvilor.baby.model.DefaultCatalog;
import com.obvilor.baby.model.ItemCategory;
import com.obvilor.baby.view.DialogBaseView;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import app.images.Logger;
import app.images.StringUtils;

import roboguice.inject.InjectView;

public class CategoryEditFragment extends BaseFragment {



    /**
     * Returns the same TAG value that getScreenName returns.
     */
    public static String getFragmentTag() {
        return TAG;
    }

    public static final String TAG = "r";

    static final Logger LOG = Logger.create(CategoryEditFragment.class, false);

    @InjectView(R.id.category_edit_title)
    TextView titleView;
    @InjectView(R.id.category_edit_name)
    EditText nameEdit;
    @InjectView(R.id.category_edit_icon_gallery)
    Gallery iconGallery;


    /**
     * Category being edited; it stays null until onViewCreated constructs a new one or the load
     * path supplies it. bindCategory, saveCategory and showDeleteDialog return early while it is
     * null.
     */
    ItemCategory category;

    /**
     * Delete confirmation dialog last created by showDeleteDialog, kept so a repeated request can
     * dismiss it before a new one replaces it.
     */
    Dialog deleteDialog;

    /**
     * Last selected item position.
     */
    Long lastSelection;
    /**
     * Previously selected item position.
     */
    Long previousSelection;


    /**
     * Skipped when the name field was never injected or the fragment is detached, since
     * requireActivity throws when the fragment is not attached to an activity.
     */
    private void hideKeyboard() {
        if (nameEdit == null || !isAdded()) {
            return;
        }
        Activity activity = requireActivity();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                                     Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(nameEdit.getWindowToken(), 0);
        }
    }

    /**
     * Binds the currently selected category to the view.
     */
    final void bindCategory() {
        LOG.logInfo(" {} ", category);
        if (category == null) {
            return;
        }
        // The gallery is wired here rather than in onViewCreated because its adapter reads
        // category to choose the icon list, and category may only arrive later.
        iconGallery.setAdapter(new GalleryAdapter(getActivity()));
        iconGallery.setHorizontalFadingEdgeEnabled(true);
        iconGallery.setSpacing(getResources().getDimensionPixelSize(R.dimen.padding_large));
        iconGallery.setOnItemSelectedListener(new SortSelectionListener(this));

        String title;
        // A positive id marks a stored category: the title reads as an update, and the gallery is
        // moved to the index of the current icon within the catalog list for that category type.
        if (category.getId() > 0) {
            title = getString(R.string.category_edit_title_update);
            // pre select the icon
            int indexOfIcon = DefaultCatalog.indexOfIcon(category.getCategory(), category.getIconName());
            iconGallery.setSelection(indexOfIcon);
        } else {
            // For a new category, the create title gets the localized type label appended, for
            // example the create title plus the clothes menu label for CLOTHE. Any other type only
            // logs a warning and keeps the create title with its trailing space.
            title = getString(R.string.category_edit_title_create) + " ";
            switch (category.getCategory()) {
                case CLOTHE:
                    title += getString(R.string.menu_clothes);
                    break;
                case OBJECT:
                    title += getString(R.string.menu_items);
                    break;
                default:
                    LOG.logWarning("Error : not supported " + category.getCategory());
            }
        }
        titleView.setText(title);

        // A non-empty name becomes the activity title and prefills the field; otherwise a generic
        // screen title is used and the field keeps its inflated content.
        if (StringUtils.isNotEmpty(category.getName())) {
            requireActivity().setTitle(category.getName());
            nameEdit.setText(category.getName());
        } else {
            requireActivity().setTitle(R.string.category_edit_screen_title);
        }
    }

    /**
     * Update the selection of the icon in the gallery.
     */
    final void updateGallerySelection() {
        // Gallery views carry their Integer position as tag (set in GalleryAdapter.getView), so
        // the Long selections are converted with intValue to match. findViewWithTag only finds
        // views currently in the gallery, so a position with no such view is skipped.
        LOG.logVerbose("previousSelection {}, lastSelection {}", previousSelection, lastSelection);
        if (previousSelection != null) {
            ImageView previousSelected = iconGallery.findViewWithTag(previousSelection.intValue());
            if (previousSelected != null) {
                previousSelected.setBackgroundResource(0);
            }
        }
        // find the currently selected
        ImageView currentSelected = iconGallery.findViewWithTag(lastSelection.intValue());
        if (currentSelected != null) {
            currentSelected.setBackgroundResource(R.drawable.rectangle_stroke_app_color);
        }
    }

    public long getCategoryId() {
        // Returns -1 when there are no arguments or no category_id. onViewCreated treats that as a
        // new category, and onPrepareOptionsMenu then adds no delete action.
        long id = -1;
        if (getArguments() != null) {
            id = getArguments().getLong("category_id", -1);
        }
        LOG.logVerbose("getCategoryId " + id);
        return id;
    }

    /**
     *
     * @return the category type for this instance.
     */
    public ItemCategory.CategoryType getCategoryType() {
        // Defaults to CLOTHE without arguments or without the key. A stored string that is not a
        // CategoryType constant makes valueOf throw IllegalArgumentException.
        ItemCategory.CategoryType sort = ItemCategory.CategoryType.CLOTHE;
        if (getArguments() != null) {
            String strSort = getArguments().getString("category_type", ItemCategory.CategoryType.CLOTHE.toString());
            sort = ItemCategory.CategoryType.valueOf(strSort);
        }
        LOG.logVerbose("getItemType " + sort);
        return sort;
    }


    public static CategoryEditFragment newInstance(Bundle args) {
        LOG.logInfo("bundle= {} ", args);
        CategoryEditFragment fragment = new CategoryEditFragment();
        // The bundle becomes the fragment arguments, which getCategoryId and getCategoryType read
        // later.
        fragment.setArguments(args);
        return fragment;
    }

    @Override public int getInitialPosition() {
        return R.drawable.ic_close_white;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Required so onPrepareOptionsMenu is called to add the delete and save actions.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             final Bundle bundle) {
        return inflater.inflate(R.layout.fragment_category_edit, container, false);
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final long t0 = System.currentTimeMillis();


        final long idCategory = getCategoryId();
        // no id: a new category is created
        if (idCategory < 0) {
            category = new ItemCategory(getCategoryType());
            bindCategory();
        } else {
            // The form is not bound here; CategoryLoadedCallback receives this fragment, the id
            // and the start time taken above.
            dataManager.loadCategory(
                idCategory,
                new CategoryLoadedCallback(this, idCategory, t0)
            );
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Menu ids 1 (delete) and 2 (save) are the values matched in onOptionsItemSelected. Delete
        // is added only for ids above zero, so a new category (id -1) shows only save.
        if (getCategoryId() > 0) {
            MenuItem deleteItem = menu.add(Menu.NONE, 1, 0, getString(R.string.delete));
            deleteItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            deleteItem.setIcon(R.drawable.ic_menu_delete);
        }

        MenuItem editItem = menu.add(Menu.NONE, 2, 0, getString(R.string.save));
        editItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        editItem.setIcon(R.drawable.ic_menu_done);
    }

    @Override
    public void onPause() {
        // Hides the keyboard before the superclass pause so the window token of the name field is
        // still valid.
        hideKeyboard();
        super.onPause();
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        LOG.logVerbose(" " + item + " idSet " + item.getItemId());

        // Each action hides the keyboard first. Save proceeds only when validateForm reports no
        // errors, since that method already showed its own error dialog.
        if (item.getItemId() == 1) {
            // delete
            hideKeyboard();
            showDeleteDialog();
        } else if (item.getItemId() == 2) {
            // Save Category;
            hideKeyboard();
            boolean hasErrors = validateForm();

            if (!hasErrors) {
                saveCategory();
                LOG.logInfo("created category = {} ", category);
                // Only a category whose id is 0 at this point is reported, and only when
                // AnalyticsTracker.isNotOwner allows it; the event carries the category name.
                if (category.getId() == 0) {
                    // we only report new categories
                    if (AnalyticsTracker.isNotOwner()) {
                        Answers.getInstance().logCustom(new CustomEvent("NEW_CAT")
                            .putCustomAttribute("name", category.getName()));
                    }
                }
                // The category is updated in memory by saveCategory before it is handed to the
                // data manager, with ViewPostCallback receiving the result.
                dataManager.saveCategory(category, new ViewPostCallback(this));
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns true when the form has errors. An empty trimmed name fails at once and skips the
     * database lookup. Otherwise categoryNameExists is asked about the name for this category's
     * type and id, and a match adds the already-used message.
     */
    protected boolean validateForm() {
        String name = nameEdit.getText().toString().trim();
        String message = "";


        boolean missingName = name.isEmpty();
        if (missingName) {
            message += getString(R.string.category_edit_missing_name);
        }
        if (StringUtils.isEmpty(message)) {
            boolean alreadyUsed = dataManager.getDatabase().categoryNameExists(name,
                                                                       category.getCategory(),
                                                                       category.getId());
            LOG.logVerbose("name alreadyUsed : " + alreadyUsed);
            if (alreadyUsed) {
                message += "\n" + getString(R.string.category_edit_error_name_already_used);
            }
        }
        boolean hasErrors = !message.isEmpty();
        // All collected messages are shown in one dialog whose OK button gets
        // CategoryEditDialogDismissListener together with that same dialog.
        if (hasErrors) {

            DialogBaseView contentView = new DialogBaseView(getActivity());
            final Dialog errorDialog = DialogUtils.createTextDialog(
                getActivity(),
                R.drawable.app_icon,
                getString(R.string.category_edit_missing_dialog_title),
                message,
                contentView
            );
            contentView.setFirstButton(
                getString(R.string.ok),
                new CategoryEditDialogDismissListener(this, errorDialog)
            );

            errorDialog.show();
        }
        return hasErrors;
    }

    protected void saveCategory() {
        if (category == null) {
            return;
        }
        // Copies the trimmed name, the gallery's selected icon name (a String from
        // GalleryAdapter.getItem) and the current time in milliseconds into the category.
        category.setName(nameEdit.getText().toString().trim());
        category.setIconName((String) iconGallery.getSelectedItem());
        category.setUpdatedAt(System.currentTimeMillis());
    }


    protected void showDeleteDialog() {
        if (category == null) {
            return;
        }
        // A previous delete dialog is dismissed before the reference is replaced, so repeated taps
        // do not stack dialogs from this method.
        if (deleteDialog != null) {
            deleteDialog.dismiss();
        }
        DialogBaseView contentView = new DialogBaseView(getActivity());

        // The header uses the category's own icon drawable when DialogUtils returns an id above
        // zero, and the app icon otherwise.
        int drawable = DialogUtils.getDrawableId(getActivity(), category.getIconName());
        deleteDialog = DialogUtils.createTextDialog(
            getActivity(),
            drawable > 0 ? drawable : R.drawable.app_icon,
            getString(R.string.category_delete_title, category.getName()),
            getString(R.string.category_delete_message),
            contentView
        );
        // OK is handled by CategoryDeleteListener and cancel by ClearDialogClickListener, both
        // bound to this fragment.
        contentView.setFirstButton(
            getString(R.string.ok),
            new CategoryDeleteListener(this)
        );
        contentView.setSecondButton(
            getString(R.string.cancel),
            new ClearDialogClickListener(this)
        );
        deleteDialog.show();
    }

    @Override public String getScreenName() {
        return TAG;
    }

    /**
     * Adapter for the category icon gallery.
     */
    class GalleryAdapter extends BaseAdapter {
        /** local context */
        private Context context;
        /** View height and width in pixels. */
        private int itemSize;

        /**
         * Padding in pixels applied on all four sides of each icon view.
         */
        private int padding;

        /**
         * Default constructor.
         *
         * @param c the context
         */
        GalleryAdapter(Context c) {
            context = c;
            // Both dimensions are read once per adapter and truncated to whole pixels.
            itemSize = (int) c.getResources().getDimension(R.dimen.category_gallery_items);
            padding = (int) c.getResources().getDimension(R.dimen.padding_small);
        }


        /**
         * Looks up the catalog list for the current category's type on every call, so the adapter
         * follows the category field. An unsupported type yields null, which getCount turns into
         * an empty gallery.
         */
        private String[] getItemNames() {
            String[] names = null;
            switch (category.getCategory()) {
                case CLOTHE:
                    names = DefaultCatalog.clotheIcons;
                    break;
                case OBJECT:
                    names = DefaultCatalog.objectIcons;
                    break;
                default:
                    LOG.logWarning("Error : not supported " + category.getCategory());
            }
            return names;
        }

        /**
         * {@inheritDoc} .
         */
        @Override
        public int getCount() {
            String[] names = getItemNames();
            return names == null ? 0 : names.length;
        }

        /**
         * {@inheritDoc} .
         */
        @Override
        public Object getItem(int position) {
            String[] names = getItemNames();
            return names == null ? 0 : names[position];
        }

        /**
         * {@inheritDoc} .
         */
        @Override
        public long getItemId(int position) {
            return position;
        }


        /**
         * {@inheritDoc} .
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the convert view only when it is an ImageView; a new view gets the fixed
            // square size and padding. The icon resource is resolved by name through DialogUtils.
            ImageView imageView;
            if (convertView instanceof ImageView) {
                imageView = ((ImageView) convertView);
            } else {
                imageView = new ImageView(context);
                imageView.setLayoutParams(new Gallery.LayoutParams(itemSize, itemSize));
                imageView.setPadding(padding, padding, padding, padding);
            }
            imageView.setImageResource(DialogUtils.getDrawableId(getActivity(), getItemNames()[position]));
            // position is used to find the view of a selection
            imageView.setTag(position);
            // Clears any highlight so a recycled view showing another position does not keep the
            // stroke background set by updateGallerySelection.
            imageView.setBackgroundResource(0);
            return imageView;
        }
    }

}
