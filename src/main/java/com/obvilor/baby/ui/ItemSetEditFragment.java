/*
 * Edits one set of clothes or objects, chosen by the "item_type" argument. onViewCreated builds an
 * empty ClotheSet or ObjectSet, then asks dataManager through callback objects for the category
 * list, one category or the stored set, depending on the "set_id" and "category_id" arguments.
 * updateViews fills the form from itemSet and categoryItems. The save action runs validateInput,
 * copies the visible inputs into itemSet with saveFieldsToSet and hands the set to
 * dataManager.saveItemSet. The delete action, offered only for stored sets, goes through a
 * confirmation dialog, and the cost estimate comes back from a number keyboard dialog through
 * onKeyboardValueChosen.
 */
package com.obvilor.baby.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import app.images.Logger;
import app.images.StringUtils;
import com.obvilor.baby.analytics.AnalyticsTracker;
import com.obvilor.baby.analytics.DialogUtils;
import com.obvilor.baby.babyapp.R;
import com.obvilor.baby.fragment.base.BaseFragment;
import com.obvilor.baby.model.ClotheSet;
import com.obvilor.baby.model.ItemCategory;
import com.obvilor.baby.model.ItemGroup;
import com.obvilor.baby.model.ItemStatus;
import com.obvilor.baby.model.MonthFormatter;
import com.obvilor.baby.model.ObjectSet;
import com.obvilor.baby.view.DialogBaseView;
import com.obvilor.baby.view.NumberPickerKeyboardDialog;
import com.obvilor.baby.view.NumberPickerGalleryDialog;
import com.obvilor.baby.view.StringPicker;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

import static com.obvilor.baby.model.ItemCategory.CategoryType.CLOTHE;

public class ItemSetEditFragment extends BaseFragment implements NumberPickerGalleryDialog.OnGalleryValueListener, NumberPickerKeyboardDialog.OnKeyboardValueListener {

    /**
     * Serves as both the fragment tag and the screen name.
     */
    public final static String TAG = "ld";

    static final Logger LOG = Logger.create(ItemSetEditFragment.class, false);

    public static String getFragmentTag() {
        return TAG;
    }

    @Override
    public String getScreenName() {
        return TAG;
    }

    @Override
    public int getInitialPosition() {
        // Returns the close icon's drawable resource id.
        return R.drawable.ic_close_white;
    }

    /**
     * The bundle may carry "set_id", "category_id" and "item_type"; the getters below read them
     * back, falling back to -1 or CLOTHE.
     */
    public static ItemSetEditFragment newInstance(Bundle b) {

        LOG.logInfo("bundle= {} " ,b);

        ItemSetEditFragment listFragment = new ItemSetEditFragment();

        listFragment.setArguments(b);
        return listFragment;
    }

    @InjectView(R.id.edit_set_header_txt)
    TextView headerText;

    @InjectView(R.id.edit_set_category_layout)
    View categoryLayout;

    @InjectView(R.id.edit_set_category_spinner)
    Spinner categorySpinner;

    @InjectView(R.id.edit_set_name_header)
    View nameHeader;

    @InjectView(R.id.edit_set_name_layout)
    View nameLayout;

    @InjectView(R.id.edit_set_name)
    EditText nameInput;

    @InjectView(R.id.edit_set_size_layout)
    View sizeLayout;

    @InjectView(R.id.edit_set_size_unique_btn)
    View uniqueSizeButton;

    @InjectView(R.id.edit_set_size_interval_btn)
    View intervalSizeButton;

    @InjectView(R.id.edit_set_picker_min_size)
    StringPicker minSizePicker;

    @InjectView(R.id.edit_set_picker_max_size)
    StringPicker maxSizePicker;

    @InjectView(R.id.edit_set_cost_estimation_btn)
    TextView costEstimationButton;

    @InjectView(R.id.edit_set_notes)
    EditText notesInput;

    /**
     * Does nothing before the views are injected or after the fragment detaches. The notes field's
     * window token identifies the whole window, so the keyboard closes whichever input of this
     * window opened it.
     */
    private void hideKeyboard() {

        if ((!isAdded()) || (notesInput==null))
            return ;

        InputMethodManager imm = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        if (imm!=null) {

            imm.hideSoftInputFromWindow(notesInput.getWindowToken(), 0);
        }
    }

    /**
     * Created empty in onViewCreated from the item type; it stays null only when the type matches
     * no case, and updateViews then returns at once.
     */
    ItemGroup itemSet;

    Dialog deleteDialog;

    private void handleStatus(ItemStatus status) {
    }

    /**
     * Non-null means the category is picked in the spinner. Its order matches the spinner entries,
     * so a spinner position indexes this list directly.
     */
    List<ItemCategory> categoryItems = null;

    /**
     * Returns early while itemSet is null. Otherwise it sets the title and the type-specific
     * sections, and for a stored set (id above 0) copies its sizes, name, notes and cost into the
     * inputs.
     */
    final void updateViews() {

        LOG.logInfo(" {} " ,itemSet);
        if (itemSet == null) {
            return;
        }

        ItemCategory.CategoryType type = getItemType();

        // select between category selector and hidden category name
        if (categoryItems != null) {
            // With a category list the title names the item type; without one it shows the set's
            // own category name.
            switch (type) {

                case CLOTHE:
                    getActivity().setTitle(R.string.menu_clothes);
                    break;
                case OBJECT:
                    getActivity().setTitle(R.string.menu_items);
                    break;
            }

            categoryLayout.setVisibility(View.VISIBLE);

            List<String> categories = new ArrayList<>();

            for (ItemCategory item : categoryItems) {
                categories.add(item.getName());
            }

            ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, categories);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            categorySpinner.setAdapter(adapter);
        }else{
            getActivity().setTitle(itemSet.getNameCategory());
        }

        // hide name layout if clothe
        nameHeader.setVisibility(type==CLOTHE?View.GONE:View.VISIBLE);
        nameLayout.setVisibility(type==CLOTHE?View.GONE:View.VISIBLE);

        // hide size layout if toy
        int visibility = (type == CLOTHE) ? View.VISIBLE : View.GONE;
        sizeLayout.setVisibility(visibility);

        // set header
        headerText.setText(type==CLOTHE?R.string.edit_item_set_header_clothe:R.string.edit_item_set_header_object);

        LOG.logInfo("mSizeLayout isShown "+ sizeLayout.isShown());

        // init minSize and maxSize pickers
        if (type==CLOTHE) {

            // A new set starts with a single size; for a stored set the selection is reset below
            // from its max size.
            uniqueSizeButton.setSelected(true);

            uniqueSizeButton.setOnClickListener(new UniqueSizeClickListener(this));

            intervalSizeButton.setOnClickListener(new DeselectOnClickListener(this));


            minSizePicker.setParams(MonthFormatter.getMonthLabels(getActivity()), MonthFormatter.indexOfMonth(((ClotheSet)itemSet).getMinSizeMonths()));
            // A max of 0 months means no interval, so the max picker defaults to position 1 rather
            // than to the index of 0.
            int size = ((ClotheSet) itemSet).getMaxSizeMonths() == 0 ? 1 : MonthFormatter.indexOfMonth(((ClotheSet) itemSet).getMaxSizeMonths());
            maxSizePicker.setParams(MonthFormatter.getMonthLabels(getActivity()), size);
        }

        costEstimationButton.setOnClickListener(new CostEstimationClickListener(this));

        // if id > 0 - fill views from set data
        if (itemSet.getId()>0) {

            if (type==CLOTHE) {
                uniqueSizeButton.setSelected(((ClotheSet) itemSet).getMaxSizeMonths() == 0);
                updateSizePickers();
            }
            else{
                // The name input shows getLabelKey and the notes input shows getKey.
                nameInput.setText(itemSet.getLabelKey());
            }

            notesInput.setText(itemSet.getKey());
            showCostEstimation();
        }
        handleStatus(itemSet.refreshStatus());

    }

    // show max size picker only for a size interval
    final void updateSizePickers() {
        // The interval button is always set opposite to the unique button, so exactly one of them
        // reads as selected.
        maxSizePicker.setVisibility(uniqueSizeButton.isSelected() ? View.GONE : View.VISIBLE);
        intervalSizeButton.setSelected(!uniqueSizeButton.isSelected());
    }

    /**
     * Returns -1 when there are no arguments or no "category_id"; onViewCreated reads a negative
     * value as no preset category.
     */
    public long getCategoryId() {

        Bundle b = getArguments();
        long id = -1;

        if (b!=null) {
            id = getArguments().getLong("category_id", id);
        }

        LOG.logVerbose(""+ id);
        return id;
    }

    /**
     * Returns -1 when absent. A negative id means a new set, and only a positive one adds the
     * delete menu item.
     */
    public long getSetId() {

        Bundle b = getArguments();
        long id = -1;

        if (b!=null) {
            id = getArguments().getLong("set_id", id);
        }

        LOG.logVerbose(""+ id);
        return id;
    }


    /**
     * Falls back to CLOTHE when the key is missing, but returns null when there are no arguments
     * at all; an unknown name makes valueOf throw IllegalArgumentException.
     */
    public ItemCategory.CategoryType getItemType() {

        Bundle b = getArguments();
        ItemCategory.CategoryType  type = null;

        if (b!=null) {
            type = ItemCategory.CategoryType.valueOf(getArguments().getString("item_type", ItemCategory.CategoryType.CLOTHE.toString()));
        }

        LOG.logVerbose("type "+ type);
        return type;
    }

    /**
     * show delete confirmation dialog
     */
    protected void showDeleteDialog() {

        // Dismissing the previous dialog first keeps at most one confirmation on screen.
        if (deleteDialog != null)
            deleteDialog.dismiss();

        DialogBaseView dialogView = new DialogBaseView(getActivity());

        int labelId = getItemType() == CLOTHE ? R.string.edit_item_set_delete_message_clothes : R.string.edit_item_set_delete_message_objets;

        deleteDialog = DialogUtils.createTextDialog(getActivity(), R.drawable.ic_menu_delete,
                getString(R.string.edit_item_set_delete_title, itemSet.getSubtitle(getActivity())),
                getString(labelId), dialogView);

        // OK deletes the set and goes back; cancel only dismisses the dialog and clears the field.
        dialogView.setFirstButton(getString(R.string.ok), new SetEditDeleteClickListener(this));

        dialogView.setSecondButton(getString(R.string.cancel), new DismissDialogClickListener(this));

        deleteDialog.show();
    }

    /**
     * validate input, check doublons...
     * @return true if error occured
     */
    protected boolean validateInput() {

        // Each error appends one line ending in a newline; an empty string at the end means the
        // input is valid.
        String missingValues = "";

        // clothe - check size coherence / toy check name
        if (getItemType() == CLOTHE) {

            if (!uniqueSizeButton.isSelected()) {
                // An interval needs min strictly below max, so positions 3 and 3 are rejected, as
                // are 4 and 2.
                if (minSizePicker.getSelectedPosition() >= maxSizePicker.getSelectedPosition())
                    missingValues += getString(R.string.edit_item_set_error_bad_size) + "\n";
            }

        } else {

            if (StringUtils.isBlank(nameInput.getText().toString())) {
                missingValues += getString(R.string.edit_item_set_error_need_name) + "\n";
            }
        }

        // check counters coherence
        int neededItems = itemSet.getNeedCount();
        int doneItems = itemSet.getDoneCount();
        int pendingItems = itemSet.getPendingCount();

        if (doneItems> neededItems)
            missingValues += getString(R.string.edit_item_set_error_in_birth_case_count) + "\n";

        if (pendingItems> neededItems)
            missingValues += getString(R.string.edit_item_set_error_in_maternity_case_count) + "\n";

        // Each counter alone may not exceed the needed count, and neither may their sum: needed 3,
        // done 2 and pending 2 pass both single checks but fail here, since 4 > 3.
        if ((pendingItems + doneItems) > neededItems)
            missingValues += getString(R.string.edit_item_set_error_in_cases_count, neededItems, doneItems, pendingItems, pendingItems + doneItems) + "\n";

        // check for unicity
        if ((getItemType() == CLOTHE) && (StringUtils.isBlank(missingValues))) {

            // Reached only for clothes with no error so far. The picker positions are converted to
            // months and written into itemSet before the duplicate check, even when that check
            // then fails; max stays null for a single size.
            int min = MonthFormatter.monthStepAt(minSizePicker.getSelectedPosition());
            Integer max = uniqueSizeButton.isSelected() ? null : MonthFormatter.monthStepAt(maxSizePicker.getSelectedPosition());

            ((ClotheSet)itemSet).setMinSizeMonths(min);
            ((ClotheSet)itemSet).setMaxSizeMonths(max);

            LOG.logVerbose("mSet : "+ itemSet);

            boolean alreadyUsed = false;

            // The category chosen in the spinner is only copied to the set once it is saved.
            long categoryId = categorySpinner.isShown() ? categoryItems.get(categorySpinner.getSelectedItemPosition()).getId() : itemSet.getCategoryId();
            // Compares against every set of the same type in the chosen category, skipping the
            // edited set by id; any other set with an equal display name counts as a duplicate.
            List<ItemGroup> sets = dataManager.getDatabase().queryItemSetsByType(getItemType(), categoryId, false);

            for (ItemGroup otherSet : sets) {

                LOG.logVerbose("otherSet : "+ otherSet);

                if ((otherSet.getId() != itemSet.getId()) && (otherSet.getDisplayName(getActivity()).equals(itemSet.getDisplayName(getActivity())))) {

                    LOG.logVerbose( "same name : "+ itemSet.getDisplayName(getActivity()));
                    alreadyUsed = true;
                }
            }

            LOG.logVerbose( "name alreadyUsed : "+ alreadyUsed);

            if (alreadyUsed) {
                missingValues += getString(R.string.edit_item_set_error_already_exist) + "\n";
            }
        }

        LOG.logVerbose( "missingValues : "+ missingValues);

        if (missingValues.isEmpty()) {
            return false;
        }

        // All collected messages are shown together in one dialog, and returning true tells the
        // caller not to save.
        DialogBaseView dialogView = new DialogBaseView(getActivity());

        String message = getItemType() == CLOTHE ? getString(R.string.edit_item_set_error_title_clothe) : getString(R.string.edit_item_set_error_title_object);

        Dialog dialog = DialogUtils.createTextDialog(getActivity(), R.drawable.app_icon, message, missingValues, dialogView);

        dialogView.setFirstButton(getString(R.string.ok), new DismissDialogListener(this, dialog));

        dialog.show();

        return true;

    }

    /**
     * Only visible inputs are copied: the spinner shows only for a category list, the name input
     * only for objects; an object set made from the list of all sets has both.
     */
    protected void saveFieldsToSet() {

        if (categorySpinner.isShown()) {

            // The position indexes categoryItems because the spinner adapter was built from it in
            // the same order.
            int index = categorySpinner.getSelectedItemPosition();

            ItemCategory category = categoryItems.get(index);

            itemSet.setCategoryId(category.getId());
            itemSet.setNameCategory(category.getName());
        }

        if (nameInput.isShown()) {

            itemSet.setName(nameInput.getText().toString().trim());
        }

        // Notes are stored through setKey on every save, and the update time is stamped from the
        // current clock.
        itemSet.setKey(notesInput.getText().toString());
        itemSet.setUpdatedAt(System.currentTimeMillis());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, the menu callbacks below are never invoked.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return  inflater.inflate(R.layout.fragment_item_set_edit, container, false);
    }

    /**
     * Menu item ids added in onPrepareOptionsMenu and matched in onOptionsItemSelected.
     */
    public static final int DELETE_BUTTON = 1;
    public static final int OK_BUTTON = 2;


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        LOG.logVerbose( " "+ item + " idSet "+ item.getItemId());

        // delete
        if (item.getItemId() == DELETE_BUTTON) {

            hideKeyboard();
            showDeleteDialog();

            return true;

        }  else if (item.getItemId() == OK_BUTTON) {

            hideKeyboard();

            // validateInput returns true on error, so saving happens only when it returns false;
            // the action counts as handled either way.
            if (!validateInput()) {

                saveFieldsToSet();

                LOG.logInfo( "created set = {} ", itemSet);

                // The analytics event is sent only for a new set (id 0) with a non-blank label
                // key, and only when AnalyticsTracker.isNotOwner is true.
                if ((itemSet.getId()==0) && (StringUtils.isNotBlank(itemSet.getLabelKey())) && AnalyticsTracker.isNotOwner()) {

                    Answers.getInstance().logCustom(new CustomEvent("NEW_SET").putCustomAttribute("name", itemSet.getLabelKey()));
                }

                // The outcome arrives through BooleanResultCallback.
                dataManager.saveItemSet(itemSet, new BooleanResultCallback(this));

            }

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause(){

        hideKeyboard();

        super.onPause();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {

        // The delete item appears only when editing a stored set.
        if (getSetId()>0) {
            MenuItem delete = menu.add(Menu.NONE, DELETE_BUTTON, Menu.NONE, getString(R.string.delete));
            delete.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            delete.setIcon(R.drawable.ic_menu_delete);
        }

        MenuItem done = menu.add(Menu.NONE, OK_BUTTON, Menu.NONE, getString(R.string.save));
        done.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        done.setIcon(R.drawable.ic_menu_done);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Handed to ItemDataCallback along with the load request.
        long startingTime = System.currentTimeMillis();

        long setId = getSetId();

        // Picks the set subclass from the item type; later code casts itemSet to ClotheSet
        // whenever the type is CLOTHE.
        switch (getItemType()) {
            case CLOTHE:
                itemSet = new ClotheSet();
                break;
            case OBJECT:
                itemSet = new ObjectSet();
                break;
            default:
                LOG.logWarning("Error : not supported " + getItemType());
                break;
        }

        // There are three load paths. No set id and no category id loads all categories of the
        // type for the spinner; a category id alone loads that category; a set id loads the stored
        // set. For example, set_id -1 with category_id 7 calls loadCategory(7).
        if (setId<0) {
            if (getCategoryId()<0) {
                dataManager.getCategories(getItemType(), new SetEditCategoriesCallback(this));
            }
            else{
                dataManager.loadCategory(getCategoryId(), new CategoryCallback(this));
            }
        }else {
            dataManager.loadItemSet(setId, new ItemDataCallback(this, startingTime));
        }
    }

    @Override
    public void onValueChosen(int idRes, Float value) {

        // A null value is ignored, and a missing set only logs a warning.
        if (value == null)
            return;

        int numItems = Math.round(value);

        if (itemSet == null) {

            LOG.logWarning("ignored - mSet is null");
            return;
        }
    }

    @Override
    public void onKeyboardValueChosen(int resource, Float value) {
        LOG.logInfo( "onNumberKeyboardSelected: {} ", value);
        // Id 5 is the cost estimation keyboard opened by CostEstimationClickListener.
        if (value != null && itemSet != null && resource == 5) {
            // The value becomes the set's amount and is shown right away on the cost button.
            itemSet.setAmount(value);
            showCostEstimation();
        }
    }

    private void showCostEstimation() {
        float amount = itemSet.getAmount();
        // An amount of 0 or less leaves the button text unchanged. Whole amounts drop their
        // decimals, so 25.0 shows as 25 and 12.5 as 12.5, each followed by a space and the
        // currency symbol.
        if (amount > 0) {
            costEstimationButton.setText((amount == (int) amount ? String.valueOf((int) amount) : String.valueOf(amount)) + " " + StringUtils.getCurrencySymbol());
        }
    }

    /**
     * Opens the number keyboard dialog with this fragment set as its target, passing idRes as
     * "id_dialog" and titleRes as "title", with decimal input enabled.
     */
    protected void showNumberKeyboard(int idRes, int titleRes) {

        NumberPickerKeyboardDialog numberPicker = new NumberPickerKeyboardDialog();
        numberPicker.setTargetFragment(this, 0);

        Bundle b = new Bundle();
        b.putInt("id_dialog", idRes);
        b.putInt("title", titleRes);
        b.putBoolean("use_decimal", true);

        numberPicker.setArguments(b);
        numberPicker.show(getActivity().getSupportFragmentManager(), "NumberPickerKeyboardDialog");
    }
}
