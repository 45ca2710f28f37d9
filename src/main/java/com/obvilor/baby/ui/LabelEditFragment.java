/*
 * Presents a form for one label's name, icon and color, and saves or deletes it through
 * dataManager. onViewCreated either builds a new Label and binds it at once, or asks dataManager
 * to load the stored one and hands the result to LabelLoadCallback. updateIconSelection and
 * updateColorSelection move the highlight from the previous to the last selected gallery position,
 * which are held in the selection fields. Saving runs validateForm, copies the name and both
 * galleries' selected names into label and calls updateLabel. Deleting first asks for confirmation
 * in the dialog held in deleteDialog.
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

import com.obvilor.baby.analytics.DialogUtils;
import com.obvilor.baby.babyapp.R;
import com.obvilor.baby.fragment.base.BaseFragment;
import com.obvilor.baby.model.DefaultCatalog;
import com.obvilor.baby.model.Label;
import com.obvilor.baby.view.ColorSwatchAdapter;
import com.obvilor.baby.view.DialogBaseView;

import java.util.Arrays;

import app.images.Logger;
import app.images.StringUtils;

import roboguice.inject.InjectView;

/**
 * Edit screen for one label: creates a new label when no "label_id" argument is given, otherwise
 * loads the label and offers delete.
 */
public class LabelEditFragment extends BaseFragment {

    /**
     * Returned by both getTagName and getScreenName.
     */
    public static final String TAG = "Le";

    static final Logger LOG = Logger.create(LabelEditFragment.class, false);

    public static String getTagName() {
        return TAG;
    }

    @InjectView(R.id.label_edit_title)
    TextView titleView;
    @InjectView(R.id.label_edit_name)
    EditText nameEdit;
    @InjectView(R.id.label_edit_icon_gallery)
    Gallery iconGallery;
    @InjectView(R.id.label_edit_color_gallery)
    Gallery colorGallery;

    /**
     * Stays null until a label is assigned; populateViews, the save branch and showDeleteDialog
     * each do nothing while it is null.
     */
    Label label;

    /**
     * The open delete confirmation, or null; the cancel listener dismisses and clears it, and
     * showDeleteDialog dismisses an earlier one before replacing it.
     */
    Dialog deleteDialog;

    /**
     * Last and previously selected icon positions.
     */
    Long lastIconSelection;
    /**
     * previousIconSelection may be null, but lastIconSelection must be set before
     * updateIconSelection runs; both are matched against the Integer position tag that
     * GalleryAdapter puts on each view.
     */
    Long previousIconSelection;
    /**
     * Last and previously selected color positions.
     */
    Long lastColorSelection;
    /**
     * Same scheme for the color gallery; lastColorSelection must be set before
     * updateColorSelection runs.
     */
    Long previousColorSelection;

    /**
     * Does nothing once the fragment is detached or before the name field is injected.
     */
    void hideKeyboard() {
        if (nameEdit == null || !isAdded()) {
            return;
        }
        Activity activity = requireActivity();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                                     Context.INPUT_METHOD_SERVICE);
        // The hide is skipped when no input method manager is returned.
        if (imm != null) {
            imm.hideSoftInputFromWindow(nameEdit.getWindowToken(), 0);
        }
    }

    /**
     * Binds the label being edited to the views.
     */
    final void populateViews() {
        LOG.logInfo(" {} ", label);
        // With no label yet, nothing is bound and the galleries keep no adapter.
        if (label == null) {
            return;
        }
        // Adapters are set only here, so the galleries stay empty until populateViews runs with a
        // label.
        iconGallery.setAdapter(new GalleryAdapter(getActivity()));
        iconGallery.setHorizontalFadingEdgeEnabled(true);
        iconGallery.setSpacing(getResources().getDimensionPixelSize(R.dimen.padding_large));
        // Each call replaces the listeners, so a second populateViews does not stack them.
        iconGallery.setOnItemSelectedListener(new IconGalleryItemSelectedListener(this));

        colorGallery.setAdapter(new ColorSwatchAdapter());
        colorGallery.setHorizontalFadingEdgeEnabled(true);
        colorGallery.setOnItemSelectedListener(new ColorGalleryItemSelectedListener(this));

        String title;
        // A positive id means a stored label; a new label has id 0 until it is saved.
        if (label.getId() > 0) {
            title = getString(R.string.label_edit_title_update);
            // pre select the icon and the color
            int indexOfIcon = DefaultCatalog.indexOfLabel(label.getIconName());
            // A negative index is skipped, leaving the gallery at its default selection.
            if (indexOfIcon >= 0) {
                iconGallery.setSelection(indexOfIcon);
            }
            // Color positions are taken as indexes into DialogUtils.colorNames, so the color
            // adapter must list colors in that order; List.indexOf gives -1 for an unknown name
            // and nothing is preselected.
            int indexOfColor = Arrays.asList(DialogUtils.colorNames).indexOf(label.getColorName());
            if (indexOfColor >= 0) {
                colorGallery.setSelection(indexOfColor);
            }
        } else {
            title = getString(R.string.label_edit_title_create);
        }
        titleView.setText(title);

        // A label without a name gets the generic screen title and a blank field; otherwise the
        // name is both activity title and field text.
        if (StringUtils.isNotEmpty(label.getName())) {
            requireActivity().setTitle(label.getName());
            nameEdit.setText(label.getName());
        } else {
            requireActivity().setTitle(R.string.label_edit_screen_title);
        }
    }

    /**
     * Update the selection of the icon in the gallery.
     */
    final void updateIconSelection() {
        LOG.logVerbose("previousIconSelection {}, lastIconSelection {}", previousIconSelection, lastIconSelection);
        // The old highlight is cleared first so only one icon shows the stroke; findViewWithTag
        // returns null when that position has no view in the gallery, and then there is nothing to
        // clear.
        if (previousIconSelection != null) {
            ImageView previousSelected = iconGallery.findViewWithTag(previousIconSelection.intValue());
            if (previousSelected != null) {
                previousSelected.setBackgroundResource(0);
            }
        }
        // find the currently selected
        ImageView currentSelected = iconGallery.findViewWithTag(lastIconSelection.intValue());
        // Example: moving from position 2 to 5 clears the view tagged 2 and strokes the one tagged
        // 5.
        if (currentSelected != null) {
            currentSelected.setBackgroundResource(R.drawable.rectangle_stroke_app_color);
        }
    }

    /**
     * Update the check mark of the selected color in the gallery.
     */
    final void updateColorSelection() {
        // Returns early once the fragment is detached, since LabelColorRefreshRunnable calls this
        // without checking.
        if (!isAdded()) {
            return;
        }
        LOG.logVerbose("previousColorSelection {}, lastColorSelection {}", previousColorSelection, lastColorSelection);
        // Each color view carries its ColorViewHolder under R.id.image_view_image_tag; the
        // previous check icon is hidden before the new one is shown.
        if (previousColorSelection != null) {
            View previous = colorGallery.findViewWithTag(previousColorSelection.intValue());
            if (previous != null) {
                ((ColorSwatchAdapter.ColorViewHolder) previous.getTag(R.id.image_view_image_tag)).getCheckIcon()
                        .setVisibility(View.GONE);
            }
        }
        View selectedView = colorGallery.findViewWithTag(lastColorSelection.intValue());
        if (selectedView != null) {
            ((ColorSwatchAdapter.ColorViewHolder) selectedView.getTag(R.id.image_view_image_tag)).getCheckIcon()
                    .setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns -1 when there are no arguments or no "label_id", which onViewCreated reads as
     * "create new".
     */
    public long getLabelId() {
        long id = -1;
        if (getArguments() != null) {
            id = getArguments().getLong("label_id", -1);
        }
        LOG.logVerbose("getLabelId " + id);
        return id;
    }

    /**
     * Arguments are set before the fragment is attached so getLabelId can read them.
     */
    public static LabelEditFragment newInstance(Bundle args) {
        LOG.logInfo("bundle= {} ", args);
        LabelEditFragment fragment = new LabelEditFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns the close icon's drawable resource id.
     */
    @Override public int getInitialPosition() {
        return R.drawable.ic_close_white;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onPrepareOptionsMenu and onOptionsItemSelected to be called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             final Bundle bundle) {
        return inflater.inflate(R.layout.fragment_label_edit, container, false);
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // t0 goes to LabelLoadCallback together with the id.
        final long t0 = System.currentTimeMillis();

        // no id: a new label is created
        final long idLabel = getLabelId();
        // A negative id is the create case and can bind at once because the label is built
        // locally. Any other id, including 0, is loaded; an id of 0 also gets no delete menu item.
        if (idLabel < 0) {
            label = new Label();
            populateViews();
        } else {
            dataManager.loadLabelById(idLabel, new LabelLoadCallback(this, idLabel, t0));
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Delete (id 1) is offered only for stored labels; save (id 2) is always added.
        if (getLabelId() > 0) {
            MenuItem deleteItem = menu.add(Menu.NONE, 1, 0, getString(R.string.delete));
            deleteItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            deleteItem.setIcon(R.drawable.ic_menu_delete);
        }

        MenuItem saveItem = menu.add(Menu.NONE, 2, 0, getString(R.string.save));
        saveItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        saveItem.setIcon(R.drawable.ic_menu_done);
    }

    @Override
    public void onPause() {
        // Hides the keyboard so it does not stay open after the fragment is paused.
        hideKeyboard();
        super.onPause();
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        LOG.logVerbose(" " + item + " id " + item.getItemId());

        // Both branches hide the keyboard before a dialog opens or the screen goes back.
        if (item.getItemId() == 1) {
            // delete
            hideKeyboard();
            showDeleteDialog();
        } else if (item.getItemId() == 2 && label != null) {
            // save
            hideKeyboard();
            // validateForm returns true on errors and has then already shown its dialog, so the
            // label is changed and saved only when it returns false.
            if (!validateForm()) {
                // Trimmed the same way as in validateForm, so the name checked and the name stored
                // match.
                label.setName(nameEdit.getText().toString().trim());
                // The selected gallery items are an icon name and a color name.
                label.setIconName((String) iconGallery.getSelectedItem());
                label.setColorName((String) colorGallery.getSelectedItem());
                // The update time is set to now on every save.
                label.setUpdatedAt(System.currentTimeMillis());
                LOG.logInfo("saved label = {} ", label);
                // The save runs asynchronously; BooleanBackCallback goes back once it is done.
                dataManager.updateLabel(label, new BooleanBackCallback(this));
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns true when the form has errors, and then shows them in a dialog. The label's own id is
     * passed to the uniqueness check so its current name is not counted as a duplicate.
     */
    protected boolean validateForm() {
        // Example: "  " trims to "" and gives the missing-name message; " Blue " becomes "Blue"
        // and is checked against the other labels' names.
        String name = nameEdit.getText().toString().trim();
        String message;

        if (name.isEmpty()) {
            message = getString(R.string.label_edit_missing_name);
        } else if (dataManager.getDatabase().labelNameExists(name, label.getId())) {
            message = getString(R.string.label_edit_error_name_already_used);
        } else {
            return false;
        }

        // Both errors share one title and differ only in message; the OK button only closes the
        // dialog.
        DialogBaseView contentView = new DialogBaseView(getActivity());
        final Dialog errorDialog = DialogUtils.createTextDialog(
            getActivity(),
            R.drawable.app_icon,
            getString(R.string.label_edit_missing_dialog_title),
            message,
            contentView
        );
        contentView.setFirstButton(
            getString(R.string.ok),
            new LabelEditDialogDismissListener(this, errorDialog)
        );
        errorDialog.show();
        return true;
    }

    protected void showDeleteDialog() {
        // Without a label there is no name or icon for the dialog, so none opens.
        if (label == null) {
            return;
        }
        // The older dialog is dismissed before the field is replaced, so a repeated call does not
        // leave it open.
        if (deleteDialog != null) {
            deleteDialog.dismiss();
        }
        DialogBaseView contentView = new DialogBaseView(getActivity());

        // Uses the label's own icon when getDrawableId gives a positive id, otherwise the app
        // icon.
        int drawable = DialogUtils.getDrawableId(getActivity(), label.getIconName());
        deleteDialog = DialogUtils.createTextDialog(
            getActivity(),
            drawable > 0 ? drawable : R.drawable.app_icon,
            getString(R.string.label_delete_title, label.getName()),
            getString(R.string.label_delete_message),
            contentView
        );
        // Confirmation goes to LabelDeleteClickListener; cancel dismisses and clears deleteDialog.
        contentView.setFirstButton(
            getString(R.string.ok),
            new LabelDeleteClickListener(this)
        );
        contentView.setSecondButton(
            getString(R.string.cancel),
            new LabelDeleteDismissClickListener(this)
        );
        deleteDialog.show();
    }

    @Override public String getScreenName() {
        return TAG;
    }

    /**
     * Adapter for the label icon gallery.
     */
    class GalleryAdapter extends BaseAdapter {
        /** local context */
        private Context context;
        /** View height and width in pixels. */
        private int itemSize;

        private int padding;

        /**
         * Sizes are read once from dimension resources and truncated to whole pixels.
         */
        GalleryAdapter(Context c) {
            context = c;
            itemSize = (int) c.getResources().getDimension(R.dimen.category_gallery_items);
            padding = (int) c.getResources().getDimension(R.dimen.padding_small);
        }

        @Override
        public int getCount() {
            // One entry per name in DefaultCatalog.labelIcons, so gallery positions index that
            // array.
            return DefaultCatalog.labelIcons.length;
        }

        @Override
        public Object getItem(int position) {
            // Returns the icon name String, which the save branch casts and stores as the label's
            // icon name.
            return DefaultCatalog.labelIcons[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView;
            // A recycled ImageView keeps its size and padding, so only a new view gets the square
            // layout and padding.
            if (convertView instanceof ImageView) {
                imageView = ((ImageView) convertView);
            } else {
                imageView = new ImageView(context);
                imageView.setLayoutParams(new Gallery.LayoutParams(itemSize, itemSize));
                imageView.setPadding(padding, padding, padding, padding);
            }
            imageView.setImageResource(DialogUtils.getDrawableId(context, DefaultCatalog.labelIcons[position]));
            // position is used to find the view of a selection
            imageView.setTag(position);
            // Clears any stale selection highlight from a recycled view; updateIconSelection sets
            // it again.
            imageView.setBackgroundResource(0);
            return imageView;
        }
    }

}
