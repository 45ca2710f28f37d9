/*
 * Screen for creating or editing a clothe size, a range between a minimum and a maximum month step
 * picked from two string pickers. onViewCreated either loads an existing size through the data
 * manager, keyed by the "clothe_size_id" argument, or creates a new one and binds it. bindSizes
 * fills both pickers with the same month labels, positioned at the current bounds. The menu always
 * offers save (id 2) and offers delete (id 1) only for an existing id. Save runs validateAndSave,
 * then stamps updatedAt and hands the size to the data manager.
 */
package com.obvilor.baby.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import app.images.Logger;
import com.obvilor.baby.analytics.DialogUtils;
import com.obvilor.baby.babyapp.R;
import com.obvilor.baby.fragment.base.BaseFragment;
import com.obvilor.baby.model.ClotheSize;
import com.obvilor.baby.model.MonthFormatter;
import com.obvilor.baby.view.DialogBaseView;
import com.obvilor.baby.view.StringPicker;

import roboguice.inject.InjectView;

public class ClotheSizeEditFragment extends BaseFragment {

    public final static String TAG = "A";

    static final Logger LOG = Logger.create(ClotheSizeEditFragment.class, false);

    @InjectView(R.id.edit_picker_min_size)
    StringPicker minSizePicker;

    @InjectView(R.id.edit_picker_max_size)
    StringPicker maxSizePicker;

    /**
     * The size being edited. Save, delete and bindSizes all read it, so it must be set before they
     * run.
     */
    ClotheSize clotheSize;
    Dialog deleteDialog;

    public static String getTagName() {
        return TAG;
    }

    final void bindSizes() {
        LOG.logInfo(" {} ", clotheSize);
        // With no size yet, it returns before changing the title or pickers.
        if(clotheSize == null) return;
        requireActivity().setTitle(R.string.menu_edit_clothe_size);
        // Both pickers get the same label list, so their selected indices can be compared directly
        // in validateAndSave.
        minSizePicker.setParams(MonthFormatter.getMonthLabels(requireActivity()), MonthFormatter.indexOfMonth(clotheSize.getMinSize()));
        maxSizePicker.setParams(MonthFormatter.getMonthLabels(requireActivity()), MonthFormatter.indexOfMonth(clotheSize.getMaxSize()));
    }

    @Override
    public String getScreenName() {
        return TAG;
    }

    public long getClotheSizeId() {
        Bundle args = getArguments();
        // -1 marks a new size. Callers test for greater than 0, so an explicit 0 is also treated
        // as new.
        long itemId = -1;
        if (args != null) {
            itemId = getArguments().getLong("clothe_size_id", -1);
        }
        LOG.logVerbose("" + itemId);
        return itemId;
    }

    @Override
    public int getInitialPosition() {
        return R.drawable.ic_close_white;
    }

    /**
     * Returns true when it found and displayed an error. Returns false when the bounds are valid
     * and have been written into clotheSize.
     */
    protected boolean validateAndSave() {
        int minIndex = minSizePicker.getSelectedPosition();
        int maxIndex = maxSizePicker.getSelectedPosition();
        int minSet = MonthFormatter.monthStepAt(minIndex);
        String missingValues = "";
        // The three branches are exclusive. A minimum after the maximum is rejected. Equal indices
        // are rejected as an empty interval, e.g. min index 2 and max index 2. Otherwise the
        // database is asked whether a size with these bounds already exists.
        if (minIndex > maxIndex) {
            missingValues += getString(R.string.edit_item_set_error_bad_size) + "\n";
        } else {
            if (maxIndex == minIndex) {
                missingValues += getString(R.string.edit_clothe_size_bad_interval,
                        MonthFormatter.formatRangeShort(maxSizePicker.getContext(), minSet, 0)) + "\n";
            } else {
                Integer maxSet = MonthFormatter.monthStepAt(maxIndex);
                LOG.logVerbose("mSet : " + clotheSize);
                boolean alreadyUsedThisYear = dataManager.getDatabase().clotheSizeExists(minSet, maxSet,
                        clotheSize.getId());
                LOG.logVerbose("name alreadyUsed : " + alreadyUsedThisYear);
                if (alreadyUsedThisYear) {
                    missingValues += getString(R.string.edit_item_set_error_already_exist) + "\n";
                } else {
                    // The bounds change only on success, so a failed validation leaves clotheSize
                    // as it was.
                    clotheSize.setMinSize(minSet);
                    clotheSize.setMaxSize(maxSet);
                }
            }
        }

        LOG.logVerbose("missingValues : " + missingValues);
        // Because the branches are exclusive, at most one message accumulates, but any non-empty
        // text triggers the dialog.
        if (!missingValues.isEmpty()) {
            DialogBaseView missingValuesView = new DialogBaseView(getActivity());
            Dialog alertDialog = DialogUtils.createTextDialog(getActivity(), R.drawable.app_icon,
                    getString(R.string.edit_clothe_size_missing_dialog_title), missingValues, missingValuesView);
            // The OK button closes the error dialog through DialogCloseClick.
            missingValuesView.setFirstButton(getString(R.string.ok), new DialogCloseClick(this, alertDialog));
            alertDialog.show();
            return true;
        }
        return false;
    }

    protected void updateTimestamp() {
        // Called only after validation passes, so a rejected edit keeps its old timestamp.
        clotheSize.setUpdatedAt(System.currentTimeMillis());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, the fragment would not receive onPrepareOptionsMenu or
        // onOptionsItemSelected.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_clothe_size_edit, container, false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        LOG.logVerbose(" " + item + " idSet " + item.getItemId());
        // These ids must match the ones added in onPrepareOptionsMenu.
        if (item.getItemId() == 1) {
            // The size is deleted through the data manager without a confirmation step.
            dataManager.deleteClotheSize(clotheSize, new BooleanDismissCallback(ClotheSizeEditFragment.this));
        } else if (item.getItemId() == 2) {
            boolean foundError = validateAndSave();
            if (!foundError) {
                updateTimestamp();
                dataManager.saveClotheSize(clotheSize, new BooleanBackPressCallback(ClotheSizeEditFragment.this));
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem deleteItem;
        // Delete is offered only when an id was passed, because a new size has nothing stored to
        // delete.
        if (getClotheSizeId() > 0) {
            deleteItem = menu.add(Menu.NONE, 1, 0, getString(R.string.delete));
            deleteItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            deleteItem.setIcon(R.drawable.ic_menu_delete);
        }
        // The same variable is reused for the save item, which is added in every case.
        deleteItem = menu.add(Menu.NONE, 2, 0, getString(R.string.save));
        deleteItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        deleteItem.setIcon(R.drawable.ic_menu_done);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final long start = System.currentTimeMillis();
        final long clotheSizeId = getClotheSizeId();

        // An existing size is bound by the load callback, which gets the id and start time. A new
        // size is bound immediately.
        if (clotheSizeId > 0) {
            dataManager.getClotheSize(clotheSizeId, new ClotheSizeLoadCallback(this, clotheSizeId, start));
        }
        else{
            clotheSize = new ClotheSize();
            bindSizes();
        }
    }

    /**
     * Callers put "clothe_size_id" in args to edit an existing size; omitting it creates a new
     * one.
     */
    public static ClotheSizeEditFragment newInstance(Bundle args) {
        LOG.logInfo("bundle= {} ", args);
        ClotheSizeEditFragment f = new ClotheSizeEditFragment();
        f.setArguments(args);
        return f;
    }
}
