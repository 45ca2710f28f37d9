/*
 * Runs the settings screen: the baby's birthday, the maternity display switch, sample data fill,
 * reset, and export and import of a spreadsheet backup. Import is the longest path. importData
 * clears the previous state and opens a file chooser. importFromFile reads the workbook and merges
 * each entity list into the database through mergeModels, remapping ids between steps.
 * prepareImagesImport and importImages bring in the pictures, and showImportResult reports the
 * counts gathered in the shared mergeResult. Export picks a storage folder and hands the loaded
 * model to a background task. Work that ends in database callbacks returns to the UI through
 * updateUi or refreshData.
 */
package com.obvilor.baby.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.obvilor.baby.analytics.AnalyticsTracker;
import com.obvilor.baby.analytics.DialogUtils;
import com.obvilor.baby.analytics.ExcelConverter;
import com.obvilor.baby.babyapp.R;
import com.obvilor.baby.fragment.base.BaseFragment;
import com.obvilor.baby.model.BabyItem;
import com.obvilor.baby.model.Entity;
import com.obvilor.baby.model.FullModel;
import com.obvilor.baby.model.FullModelCount;
import com.obvilor.baby.model.ItemGroup;
import com.obvilor.baby.model.Label;
import com.obvilor.baby.model.LabelItemPair;
import com.obvilor.baby.view.DatePickerFragment;
import com.obvilor.baby.view.DialogBaseView;
import com.obvilor.baby.view.FileChooserDialog;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import app.images.DateUtils;
import app.images.ImageCache;
import app.images.Logger;
import app.images.StringUtils;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

import roboguice.inject.InjectView;

/**
 * Implements DatePickerFragment.DateSetListener so that the birthday picker opened by
 * showDatePicker reports its result back to onDateChosen.
 */
public class SettingsFragment extends BaseFragment implements DatePickerFragment.DateSetListener {
    /**
     * Maps the name of each image found in the import folder to its path. prepareImagesImport
     * requires this map to be non-null, and showImportResult sets it back to null.
     */
    HashMap<String, String> imagesPaths;
    /**
     * Images named in the database but not yet in the internal captured images; filled by
     * prepareImagesImport with name to path.
     */
    HashMap<String, String> newImagesToImport;
    /**
     * Images that already exist internally and would be overwritten. When this map is non-empty,
     * prepareImagesImport waits for the user before copying.
     */
    HashMap<String, String> updatedImagesToImport;
    /**
     * Holds the one confirmation dialog currently on screen, so the next dialog can dismiss it
     * before replacing it.
     */
    Dialog confirmDialog;
    public static final String TAG = "Xe";
    @InjectView(R.id.settings_baby_birthday_btn)
    View birthdayButton;
    @InjectView(R.id.settings_baby_birthday_text)
    TextView birthdayText;
    @InjectView(R.id.settings_baby_birthday_reset_btn)
    View birthdayResetButton;
    @InjectView(R.id.settings_maternity_check_box)
    CheckBox maternityCheckBox;
    @InjectView(R.id.settings_data_fill_btn)
    View dataFillButton;
    @InjectView(R.id.settings_data_fill_maternity_btn)
    View dataFillMaternityButton;
    @InjectView(R.id.settings_reset_btn)
    View resetButton;
    @InjectView(R.id.settings_export_btn)
    View exportButton;
    @InjectView(R.id.settings_import_btn)
    View importButton;
    @InjectView(R.id.settings_import_hide_msg_btn)
    View importHideMsgButton;
    /**
     * Count view of the last model read from an import file; importData resets it to null before
     * each new import.
     */
    private FullModelCount model;
    /**
     * Collects the counts, errors, reports and message of the running import. importData replaces
     * it with a fresh instance, so results never carry over between imports.
     */
    MergeResult mergeResult = new MergeResult();
    final static Logger logger = Logger.create(SettingsFragment.class, false);

    /**
     * Builds the final message. Errors, added, updated and deleted counts each go on their own
     * line when non-zero. For example, 2 errors and 3 additions give the error summary, a newline,
     * then the added line. A blank result falls back to the OK message, and the image counts or
     * the no-images text are appended last.
     */
    final void showImportResult() {
        if (!this.mergeResult.errors.isEmpty()) {
            if (StringUtils.isNotBlank(this.mergeResult.message)) {
                this.mergeResult.message += "\n";
            }
            this.mergeResult.message += getString(R.string.merge_error_summary, this.mergeResult.errors.size());
        }
        if (this.mergeResult.addedCount > 0) {
            if (StringUtils.isNotBlank(this.mergeResult.message)) {
                this.mergeResult.message += "\n";
            }
            this.mergeResult.message += getString(R.string.merge_merge_action_added, this.mergeResult.addedCount);
        }
        if (this.mergeResult.updatedCount > 0) {
            if (StringUtils.isNotBlank(this.mergeResult.message)) {
                this.mergeResult.message += "\n";
            }
            this.mergeResult.message += getString(R.string.merge_merge_action_updated, this.mergeResult.updatedCount);
        }
        if (this.mergeResult.deletedCount > 0) {
            if (StringUtils.isNotBlank(this.mergeResult.message)) {
                this.mergeResult.message += "\n";
            }
            this.mergeResult.message += getString(R.string.merge_merge_action_deleted, this.mergeResult.deletedCount);
        }
        if (StringUtils.isBlank(this.mergeResult.message)) {
            this.mergeResult.message = getString(R.string.settings_import_popup_result_msg_ok);
        }
        // The import folder listing is no longer needed once the result is shown.
        this.imagesPaths = null;
        if (this.mergeResult.newImagesCount > 0) {
            this.mergeResult.message += getString(R.string.settings_import_images_count_new, this.mergeResult.newImagesCount);
        }
        if (this.mergeResult.updatedImagesCount > 0) {
            this.mergeResult.message += getString(R.string.settings_import_images_count_updated, this.mergeResult.updatedImagesCount);
        }
        if (this.mergeResult.updatedImagesCount == 0 && this.mergeResult.newImagesCount == 0) {
            this.mergeResult.message += getString(R.string.settings_import_images_none_summary);
        }
        showDialog(getString(R.string.settings_import_popup_result_title), this.mergeResult.message);
    }

    public static String getFragmentTag() {
        return TAG;
    }

    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    /**
     * The id 2 matches the "id_dialog" argument that showDatePicker passes, so other dialog ids
     * are ignored.
     */
    @Override
    public void onDateChosen(int dialogId, long stamp) {
        if (dialogId == 2) {
            this.dataManager.setBabyBirthday(stamp);
            updateUi();
        }
    }

    @Override
    public String getScreenName() {
        return TAG;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        requireActivity().setTitle(R.string.menu_param);
        // Export and import buttons go through listener objects. Their permission results come
        // back in onRequestPermissionsResult under request codes 17 and 21.
        this.exportButton.setOnClickListener(new StoragePermissionClickListener(this));
        this.importButton.setOnClickListener(new ImportPermissionClickListener(this));
        this.importHideMsgButton.setOnClickListener(new SaveClickListener(this));
        // The checked state is set before the listener is attached, so restoring the stored value
        // does not fire a change event.
        this.maternityCheckBox.setChecked(this.dataManager.isMaternityDisplayed());
        this.maternityCheckBox.setOnCheckedChangeListener(new CheckedChangeForwarder(this));
        this.birthdayResetButton.setOnClickListener(new ResetClickListener(this));
        this.birthdayButton.setOnClickListener(new ControlClickListener(this));
        updateUi();
        this.dataFillButton.setOnClickListener(new CheckedClickListener(this));
        this.dataFillMaternityButton.setOnClickListener(new SecondaryToggleClickListener(this));
        this.resetButton.setOnClickListener(new ResetDialogClickListener(this));
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_settings, container, false);
    }

    /**
     * Request code 17 leads to export and 21 to import. A grant is an entry of 0, which is
     * PackageManager.PERMISSION_GRANTED. An empty result array, as after a cancelled request, is
     * treated as a refusal and shows a toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 17) {
            if (grantResults.length > 0 && grantResults[0] == 0) {
                exportData();
            } else {
                Toast.makeText(getActivity(), getString(R.string.settings_export_failed_msg_need_permission), Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 21) {
            if (grantResults.length > 0 && grantResults[0] == 0) {
                importData();
            } else {
                Toast.makeText(getActivity(), getString(R.string.settings_import_failed_msg_need_permission), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Skipped when the fragment is no longer attached, since the method needs the activity for
     * strings, files and dialogs.
     */
    final void exportData() {
        if (!isAdded()) {
            return;
        }
        String externalStorageState = Environment.getExternalStorageState();
        int allItemsCount = this.dataManager.getDatabase().getTotalCount();
        // The analytics event is sent only when AnalyticsTracker.isNotOwner() returns true.
        if (AnalyticsTracker.isNotOwner()) {
            Answers.getInstance().logCustom(new CustomEvent("EVENT_ExportData").putCustomAttribute("all_items_count", allItemsCount));
        }
        // The file-name date comes from the app install time, not the current time, and goes to
        // the count callback.
        String exportDate = DateUtils.formatForFileName(BaseFragment.getInstallTime(requireActivity()));
        this.dataManager.getCountByType(new CountByTypeCallback(this, exportDate));
        logger.logInfo("state={} ", externalStorageState);
        showProgressDialog(getString(R.string.settings_export_title), getString(R.string.settings_export_in_progress));
        // "mounted" is Environment.MEDIA_MOUNTED. With external storage available, the backup root
        // is its top directory; otherwise it falls back to the app's internal files directory.
        String storagePath = externalStorageState.equals("mounted") ? Environment.getExternalStorageDirectory().getAbsolutePath() : requireActivity().getFilesDir().getAbsolutePath();
        logger.logInfo("getFilesDir={} ", requireActivity().getFilesDir());
        logger.logInfo("getExternalFilesDir={} ", requireActivity().getExternalFilesDir(null));
        // The full model loads asynchronously, and ResultCallback receives the chosen storage path
        // to write to.
        this.dataManager.loadFullModel(false, new ResultCallback(this, storagePath));
    }

    /**
     * Requires imagesPaths to be set. Folder images unknown to the database and database images
     * missing from the folder are both recorded as errors and do not stop the import. The
     * remaining images are split into new and updated sets.
     */
    final void prepareImagesImport() {
        logger.logInfo("mImagesPaths count : " + this.imagesPaths.size());
        if (!this.imagesPaths.isEmpty()) {
            List<String> imagesInDb = this.dataManager.getImageNames();
            List<String> imagesToCopy = new ArrayList<>();
            for (String imageName : this.imagesPaths.keySet()) {
                // Only images the database refers to are copied; any other file in the folder is
                // ignored.
                if (imagesInDb.contains(imageName)) {
                    imagesToCopy.add(imageName);
                    continue;
                }
                this.mergeResult.errors.add("Img ignored:" + imageName);
                logger.logTrace("# image to import is ignored because not found in db: " + imageName);
            }
            for (String imageName : imagesInDb) {
                if (!this.imagesPaths.containsKey(imageName)) {
                    this.mergeResult.errors.add("Img not found:" + imageName);
                    logger.logTrace("# this image from db is NOT found in the import folder " + imageName);
                }
            }
            logger.logInfo("mImagesToCopy count : " + imagesToCopy.size());
            ArrayList<String> internalImages = ImageCache.listCapturedImages(getActivity());
            logger.logInfo("listImagesIntern count : " + internalImages.size());
            this.newImagesToImport = new HashMap<>();
            this.updatedImagesToImport = new HashMap<>();
            // For example, with folder images a and b both in the database and only b already
            // captured internally, a goes to newImagesToImport and b to updatedImagesToImport.
            if (imagesToCopy.size() > 0) {
                // images already stored internally are updates, the others are new
                for (String imageName : imagesToCopy) {
                    if (internalImages.contains(imageName)) {
                        this.updatedImagesToImport.put(imageName, this.imagesPaths.get(imageName));
                        continue;
                    }
                    this.newImagesToImport.put(imageName, this.imagesPaths.get(imageName));
                }
            }
            logger.logInfo("hasDuplicatesInIntern : " + (this.updatedImagesToImport.size() > 0));
            // When existing images would be replaced, the progress dialog is closed and
            // ImportDuplicatesRunnable is posted on the button's view queue, so it runs on the UI
            // thread. Without duplicates the copy starts at once.
            if (this.updatedImagesToImport.size() > 0) {
                hideProgressDialog();
                this.importButton.post(new ImportDuplicatesRunnable(this));
            } else {
                importImages();
            }
        } else {
            // With no images in the folder, the import ends here with the result dialog.
            showImportResult();
        }
    }

    /**
     * Resets model and mergeResult before the chooser opens, so the file picked through
     * ImportFileListener starts a clean merge.
     */
    final void importData() {
        if (!isAdded()) {
            return;
        }
        this.model = null;
        this.mergeResult = new MergeResult();
        FileChooserDialog fileChooser = new FileChooserDialog(getActivity(), 2);
        fileChooser.setListener(new ImportFileListener(this));
        fileChooser.show();
    }

    /**
     * Expects both image maps to be filled by prepareImagesImport. The title update is posted to
     * the UI thread, and the copy itself runs on a new thread.
     */
    final void importImages() {
        logger.logInfo("newImagesToImport count : " + this.newImagesToImport.size());
        logger.logInfo("updatedImagesToImport count : " + this.updatedImagesToImport.size());
        this.importButton.post(new ImportTitleRunnable(this));
        new Thread(new ImportImagesRunnable(this)).start();
    }

    /**
     * Closes the progress dialog of a data fill or reset and shows the settings again.
     */
    void refreshData() {
        hideProgressDialog();
        updateUi();
    }

    /**
     * Goes through runOnUiThread because it is also called from database callbacks that may run
     * off the main thread.
     */
    final void updateUi() {
        logger.logEmptyDebug();
        requireActivity().runOnUiThread(new AgeLabelUpdater(this));
    }

    protected void showResetDialog() {
        // Any dialog still shown is closed first, since only one is kept in confirmDialog.
        Dialog dialog = this.confirmDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        DialogBaseView dialogView = new DialogBaseView(getActivity());
        this.confirmDialog = DialogUtils.createTextDialog(getActivity(), R.drawable.ic_menu_delete, getString(R.string.settings_reset_desc), getString(R.string.settings_reset_message), dialogView);
        dialogView.setFirstButton(getString(R.string.settings_reset_btn_default), new ConfirmYesClickListener(this));
        dialogView.setSecondButton(getString(R.string.settings_reset_btn_full), new ConfirmNoClickListener(this));
        dialogView.setThirdButton(getString(R.string.cancel), new DialogDismissClick(this));
        this.confirmDialog.show();
    }

    /**
     * The maternityOnly flag chooses both the icon and the message; full and maternityOnly are
     * handed unchanged to DataFillConfirmClickListener for the later data fill.
     */
    protected void showDataFillDialog(boolean full, boolean maternityOnly) {
        Dialog dialog = this.confirmDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        DialogBaseView dialogView = new DialogBaseView(getActivity());
        this.confirmDialog = DialogUtils.createTextDialog(getActivity(), maternityOnly ? R.drawable.ic_suitcase : R.drawable.ic_folder, getString(R.string.settings_data_fill_title), getString(maternityOnly ? R.string.settings_data_fill_maternity_message : R.string.settings_data_fill_message), dialogView);
        dialogView.setFirstButton(getString(R.string.ok), new DataFillConfirmClickListener(this, full, maternityOnly));
        dialogView.setSecondButton(getString(R.string.cancel), new SettingsDialogDismissClickListener(this));
        this.confirmDialog.show();
    }

    /**
     * The analytics attribute "add_example" carries the full flag here. insertDefaultData reports
     * back through ViewCreatedBooleanCallback.
     */
    void resetData(boolean full, boolean maternityOnly) {
        if (AnalyticsTracker.isNotOwner()) {
            Answers.getInstance().logCustom(new CustomEvent("EVENT_Reset").putCustomAttribute("add_example", "" + full));
        }
        showProgressDialog(getString(R.string.settings_data_fill_title), getString(R.string.settings_data_fill_on_goiing));
        this.dataManager.insertDefaultData(getActivity(), full, maternityOnly, false, new ViewCreatedBooleanCallback(this));
    }

    final void showDatePicker() {
        DatePickerFragment dateFragment = new DatePickerFragment();
        // The target fragment request code 1 is separate from the "id_dialog" value 2 that
        // onDateChosen checks.
        dateFragment.setTargetFragment(this, 1);
        Bundle args = new Bundle();
        args.putInt("id_dialog", 2);
        long currentBirthday = this.dataManager.getBabyBirthday();
        // A birthday of zero or less counts as unset, so no initial stamp is passed.
        if (currentBirthday > 0) {
            args.putLong("initial_stamp", currentBirthday);
        }
        dateFragment.setArguments(args);
        dateFragment.show(requireActivity().getSupportFragmentManager(), "DatePickerDialogFragment");
    }

    /**
     * Clears the data through dataManager.resetData. ResetConfirmCallback keeps loadExample, the
     * choice made in the reset dialog.
     */
    void resetModels(boolean loadExample) {
        if (AnalyticsTracker.isNotOwner()) {
            Answers.getInstance().logCustom(new CustomEvent("EVENT_Reset").putCustomAttribute("add_example", "" + loadExample));
        }
        showProgressDialog(getString(R.string.settings_reset_title), getString(R.string.settings_reset_1_ongoing));
        this.dataManager.resetData(getActivity(), new ResetConfirmCallback(this, loadExample));
    }

    /**
     * The backup is written on a new thread by ExportBackupTask. Nothing happens if the fragment
     * has already been detached when the model arrives.
     */
    void onExportDownloadFile(String filePath, FullModel currentModel) {
        logger.logInfo("onExportDownloadFile : {} ", filePath);
        if (!isAdded()) {
            return;
        }
        new Thread(new ExportBackupTask(this, filePath, currentModel)).start();
    }

    /**
     * Reads the HSSF workbook and merges it into currentModel in dependency order: sizes,
     * categories, sets, items, then labels and label pairs. After each parent list is merged, the
     * ids of its children in the file are rewritten to the database ids recorded in the id maps.
     * Weather, favourite and useless flags then become label pairs. If reading fails, the error is
     * recorded and nothing is merged.
     */
    void importFromFile(FullModel currentModel, String fullPath) {
        logger.logInfo("fullPath : " + fullPath);
        ExcelConverter excelConverter = new ExcelConverter(getActivity());
        FullModel modelFromFile = null;
        try {
            FileInputStream inputStream = new FileInputStream(fullPath);
            POIFSFileSystem fileSystem = new POIFSFileSystem(inputStream);
            modelFromFile = excelConverter.readWorkbook(new HSSFWorkbook(fileSystem), this.mergeResult);
            this.model = modelFromFile.toCount();
            logger.logInfo("--------------------");
            logger.logInfo("modelFromFile : " + modelFromFile);
            logger.logInfo("--------------------");
            logger.logInfo("currentData : " + currentModel);
            logger.logInfo("--------------------");
        } catch (Exception ex) {
            Crashlytics.logException(ex);
            this.mergeResult.errors.add("Failed to import file :" + ex + "\n");
            logger.logWarning("Failed to import file ex : {}", ex);
        } catch (Error e) {
            Crashlytics.logException(e);
            this.mergeResult.errors.add("Failed to import file :" + e + "\n");
            logger.logWarning("Failed to import file error: {}", e);
        }
        // Each map takes a file id to the database id the entity ended up with.
        // LongSparseArray.get returns null for ids that kept their value.
        LongSparseArray<Long> mapCatIds = new LongSparseArray<>();
        LongSparseArray<Long> mapSetIds = new LongSparseArray<>();
        LongSparseArray<Long> mapClotheIds = new LongSparseArray<>();
        LongSparseArray<Long> mapLabelIds = new LongSparseArray<>();
        logger.logTrace("errorRapport : " + this.mergeResult.errors);
        if (modelFromFile == null) {
            this.mergeResult.message += getString(R.string.settings_import_file_error_read);
            return;
        }
        logger.logInfo("MERGE CLOTHES SIZES");
        // Sizes have no children to remap, so no id map is passed.
        mergeModels(modelFromFile.creationDate, modelFromFile.clotheSizes, currentModel.clotheSizes, null);
        logger.logInfo("MERGE CLOTHES CATEGORIES");
        mergeModels(modelFromFile.creationDate, modelFromFile.clotheCategories, currentModel.clotheCategories, mapCatIds);
        // Example: a file category with id 5 that matched a database category with id 9 leaves 5→9
        // in mapCatIds, so a clothe set with category 5 is changed to 9 before sets are merged.
        for (ItemGroup clotheSet : modelFromFile.clotheSets) {
            if (mapCatIds.get(clotheSet.getCategoryId()) != null) {
                Long newId = mapCatIds.get(clotheSet.getCategoryId());
                logger.logInfo("REPLACE IDS : catID {}->{} for clothe set: {}", clotheSet.getCategoryId(), newId, clotheSet);
                clotheSet.setCategoryId(newId);
            }
        }
        logger.logInfo("MERGE CLOTHES SETS");
        mergeModels(modelFromFile.creationDate, modelFromFile.clotheSets, currentModel.clotheSets, mapSetIds);
        for (BabyItem clotheFromFile : modelFromFile.clothes) {
            Long newId = mapSetIds.get(clotheFromFile.getIdSet());
            if (mapSetIds.get(clotheFromFile.getIdSet()) != null) {
                logger.logInfo("REPLACE IDS : IdSet {}->{} for clotheFromFile: {}", clotheFromFile.getIdSet(), newId, clotheFromFile);
                clotheFromFile.setIdSet(newId);
            }
        }
        logger.logInfo("MERGE CLOTHES");
        // mapClotheIds collects the id changes for clothes here and for objects below. Label pairs
        // look up item ids in this one map.
        mergeModels(modelFromFile.creationDate, modelFromFile.clothes, currentModel.clothes, mapClotheIds);
        logger.logInfo("MERGE OBJECT CATEGORIES");
        // Object categories reuse the same id map as clothe categories; it is emptied first, since
        // the clothe category entries are no longer needed once clothe sets are remapped.
        mapCatIds.clear();
        mergeModels(modelFromFile.creationDate, modelFromFile.objectCategories, currentModel.objectCategories, mapCatIds);
        for (ItemGroup objectSet : modelFromFile.objectSets) {
            if (mapCatIds.get(objectSet.getCategoryId()) != null) {
                Long newId = mapCatIds.get(objectSet.getCategoryId());
                logger.logInfo("REPLACE IDS : catID {}->{} for obj set: {}", objectSet.getCategoryId(), newId, objectSet);
                objectSet.setCategoryId(newId);
            }
        }
        logger.logInfo("MERGE OBJECT SETS");
        // mapSetIds is not cleared, so it still holds the clothe set entries next to the object
        // set entries added here.
        mergeModels(modelFromFile.creationDate, modelFromFile.objectSets, currentModel.objectSets, mapSetIds);
        for (BabyItem objectFromFile : modelFromFile.objects) {
            logger.logInfo("objectFromFile " + objectFromFile);
            Long newId = mapSetIds.get(objectFromFile.getIdSet());
            if (mapSetIds.get(objectFromFile.getIdSet()) != null) {
                logger.logInfo("REPLACE IDS : IdSet {}->{} for objectFromFile: {}", objectFromFile.getIdSet(), newId, objectFromFile);
                objectFromFile.setIdSet(newId);
            }
        }
        logger.logInfo("MERGE OBJECTS");
        mergeModels(modelFromFile.creationDate, modelFromFile.objects, currentModel.objects, mapClotheIds);
        logger.logInfo("MERGE LABELS");
        mergeModels(modelFromFile.creationDate, modelFromFile.labels, currentModel.labels, mapLabelIds);
        // Pairs from the file are rewritten to database ids only where a label or item changed id;
        // other ids are kept as they were.
        for (LabelItemPair labelFromFile : modelFromFile.labelPairs) {
            Long newLabelId = mapLabelIds.get(labelFromFile.labelId);
            Long newItemId = mapClotheIds.get(labelFromFile.itemId);
            logger.logInfo("REPLACE IDS : newLabelId:{}, newItemId:{} , pairFromFile {}", newLabelId, newItemId, labelFromFile);
            if (newLabelId != null) {
                labelFromFile.setLabelId(newLabelId.longValue());
            }
            if (newItemId != null) {
                labelFromFile.setItemId(newItemId.longValue());
            }
        }
        // When neither side has any labels, all four standard labels are created even if no item
        // carries a flag.
        boolean forceCreateLabels = currentModel.labels.isEmpty() && modelFromFile.labels.isEmpty();
        List<Long> favouriteIds = new ArrayList<>();
        List<Long> uselessIds = new ArrayList<>();
        List<Long> summerIds = new ArrayList<>();
        List<Long> winterIds = new ArrayList<>();
        List<BabyItem> allItems = new ArrayList<>();
        allItems.addAll(modelFromFile.clothes);
        allItems.addAll(modelFromFile.objects);
        // weather, favourite and useless flags of the file are turned into labels
        for (BabyItem clothe : allItems) {
            boolean mustUpdate = false;
            if (clothe.getWeather() == 1) {
                summerIds.add(clothe.getId());
                clothe.setWeather(0);
                mustUpdate = true;
            } else if (clothe.getWeather() == 2) {
                winterIds.add(clothe.getId());
                clothe.setWeather(0);
                mustUpdate = true;
            }
            if (clothe.isFavourite()) {
                favouriteIds.add(clothe.getId());
                clothe.setFavourite(false);
                mustUpdate = true;
            } else if (clothe.isUseless()) {
                uselessIds.add(clothe.getId());
                clothe.setUseless(false);
                mustUpdate = true;
            }
            if (mustUpdate) {
                clothe.applyTo(this.dataManager);
            }
        }
        long favouriteLabelId = -1;
        long uselessLabelId = -1;
        long winterLabelId = -1;
        long summerLabelId = -1;
        // Existing labels are found by comparing their names with the localized label strings, so
        // a renamed label is not recognised and a new one may be created.
        for (Label label : currentModel.labels) {
            if (StringUtils.areEqual(label.getName(), getString(R.string.label_favorite))) {
                favouriteLabelId = label.getId();
            } else if (StringUtils.areEqual(label.getName(), getString(R.string.label_useless))) {
                uselessLabelId = label.getId();
            } else if (StringUtils.areEqual(label.getName(), getString(R.string.label_winter))) {
                winterLabelId = label.getId();
            } else if (StringUtils.areEqual(label.getName(), getString(R.string.label_summer))) {
                summerLabelId = label.getId();
            }
        }
        // These calls add pairs to modelFromFile.labelPairs, so the flag-derived labels go through
        // mergeLabelPairs together with the pairs read from the file.
        addLabel(modelFromFile, favouriteIds, favouriteLabelId, R.string.label_favorite, "ic_label_heart", "fushia", forceCreateLabels);
        addLabel(modelFromFile, uselessIds, uselessLabelId, R.string.label_useless, "ic_label_useless", "orange_dark", forceCreateLabels);
        addLabel(modelFromFile, winterIds, winterLabelId, R.string.label_winter, "ic_label_snowflake", "blue", forceCreateLabels);
        addLabel(modelFromFile, summerIds, summerLabelId, R.string.label_summer, "ic_label_sun", "orange_dark", forceCreateLabels);
        logger.logInfo("MERGE LABELS PAIRS");
        mergeLabelPairs(modelFromFile.creationDate, modelFromFile.labelPairs, currentModel.labelPairs);
    }

    /**
     * Creates the label only when there are items to tag, or creation is forced, and no existing
     * label id was found (labelId < 0). If saveLabel fails, the negative id is kept and no pairs
     * are added. Each new pair has id 0 and the current time as its created and updated time.
     */
    private void addLabel(FullModel fileModel, List<Long> ids, long labelId, int labelNameId, String iconName, String colorName, boolean forceCreateLabels) {
        long usedLabelId;
        logger.logInfo("labelId:{}, forceCreateLabels: {}", labelId, forceCreateLabels);
        long now = System.currentTimeMillis();
        if ((!ids.isEmpty() || forceCreateLabels) && labelId < 0) {
            Label label = new Label(0, getString(labelNameId), iconName, colorName, 0, now, now);
            boolean createLabel = this.dataManager.getDatabase().saveLabel(label);
            logger.logInfo("{} - created, success: {}", getString(labelNameId), createLabel);
            if (!createLabel) {
                usedLabelId = labelId;
            } else {
                // Read after saveLabel, which is expected to have set the new row id on the label.
                usedLabelId = label.getId();
            }
        } else {
            usedLabelId = labelId;
        }
        if (!ids.isEmpty() && usedLabelId > 0) {
            for (Long id : ids) {
                fileModel.labelPairs.add(new LabelItemPair(0, usedLabelId, id, now, now));
            }
        }
    }

    /**
     * Works per item, and the side whose newest pair is more recent replaces all of that item's
     * labels. Example: file pairs updated at 2000 against database pairs at 1500 make the file's
     * label ids replace the item's labels. Equal times keep the database. Items that only have
     * pairs in the database are never visited. backupDate is not read here.
     */
    private void mergeLabelPairs(long backupDate, List<LabelItemPair> pairsFromFile, List<LabelItemPair> pairsFromDb) {
        Map<Long, List<LabelItemPair>> labelsByIdFile = LabelItemPair.groupByItem(pairsFromFile);
        Map<Long, List<LabelItemPair>> labelsByIdDb = LabelItemPair.groupByItem(pairsFromDb);
        for (Long itemId : labelsByIdFile.keySet()) {
            List<LabelItemPair> pairsForItemFromFile = labelsByIdFile.get(itemId);
            ArrayList<Long> labelIdsFile = new ArrayList<>();
            long lastDateUpdateForItemFile = 0;
            if (pairsForItemFromFile != null) {
                for (LabelItemPair labelItemPair : pairsForItemFromFile) {
                    // Negative label ids, such as those of labels that could not be created, are
                    // left out of the label list, but their times still count toward the newest
                    // date.
                    if (labelItemPair.getLabelId() >= 0) {
                        labelIdsFile.add(labelItemPair.getLabelId());
                    }
                    if (lastDateUpdateForItemFile <= labelItemPair.getUpdatedAt()) {
                        lastDateUpdateForItemFile = labelItemPair.getUpdatedAt();
                    }
                }
            }
            List<LabelItemPair> pairsForItemDb = labelsByIdDb.get(itemId);
            List<Long> labelIdsInDb = new ArrayList<>();
            long lastDateUpdateForItemDb = 0;
            // An item with no pairs in the database keeps a date of 0, so any file pair with a
            // positive time wins.
            if (pairsForItemDb != null) {
                for (LabelItemPair pair : pairsForItemDb) {
                    if (pair.getLabelId() >= 0) {
                        labelIdsInDb.add(pair.getLabelId());
                    }
                    if (lastDateUpdateForItemDb <= pair.getUpdatedAt()) {
                        lastDateUpdateForItemDb = pair.getUpdatedAt();
                    }
                }
            }
            // the most recently updated side wins for the labels of an item
            if (lastDateUpdateForItemDb < lastDateUpdateForItemFile) {
                this.dataManager.getDatabase().setLabelsOfItem(itemId.longValue(), labelIdsFile, lastDateUpdateForItemFile);
                logger.logInfo("--> updated (idItem:{} replace:{})", itemId, labelIdsFile);
            } else {
                logger.logInfo("... ignored (idItem:{} keep:{})", itemId, labelIdsInDb);
            }
        }
    }

    /**
     * Runs two passes. The first flags database entries older than the backup that have no equal
     * in the file. The second adds or updates each file entry. When idsHelper is not null, it
     * receives file id → database id for every entry whose id changed, so the caller can remap
     * child references.
     */
    private void mergeModels(long backupDate, List<? extends Entity> modelsFromFile, List<? extends Entity> modelsInDb, LongSparseArray<Long> idsHelper) {
        logger.logInfo("modelsFromFile count: {} modelsFromDb count: {} ", modelsFromFile.size(), modelsInDb.size());
        // models of the db older than the backup and absent from the file are only flagged
        for (Entity modelFromDb : modelsInDb) {
            // Only entries last changed before the backup date are questioned. Newer ones may have
            // been created after the backup and are left alone.
            if (modelFromDb.getUpdatedAt() < backupDate) {
                Entity sameModel = findModelById(modelsFromFile, modelFromDb.getId());
                // An entry counts as present in the file if the file entry with the same id is the
                // same item, or if any file entry is the same item. Otherwise a note is added to
                // its log and it is counted as deleted, but it is saved through applyTo rather
                // than removed.
                if ((sameModel == null || !modelFromDb.isSameItem(sameModel)) && findSimilarModel(modelsFromFile, modelFromDb) == null) {
                    modelFromDb.appendLog(getString(R.string.merge_model_message_might_need_to_be_deleted));
                    modelFromDb.applyTo(this.dataManager);
                    this.mergeResult.deletedCount++;
                    this.mergeResult.reports.add(getString(R.string.merge_model_action_might_need_to_be_deleted, modelFromDb.getTitle(getActivity()), modelFromDb.getSubtitle(getActivity())));
                    logger.logTrace("---> model from db is not in the file : " + modelFromDb.describe());
                }
            }
        }
        for (Entity modelFromFile : modelsFromFile) {
            logger.logDebug("@start merge : from file : " + modelFromFile);
            String modelName = modelFromFile.getSubtitle(getActivity());
            Entity modelFromDb = findModelById(modelsInDb, modelFromFile.getId());
            // A same-id match counts only when isSameItem agrees. A same id that points to a
            // different item sends the file entry through the similar-item search instead.
            if (modelFromDb == null || !modelFromDb.isSameItem(modelFromFile)) {
                long fileModelId = modelFromFile.getId();
                if (modelFromDb == null) {
                    logger.logInfo("no model with this id in DB");
                } else {
                    // The id is cleared so the file entry cannot overwrite the unrelated database
                    // row that shares its id.
                    modelFromFile.setId(0);
                    logger.logInfo("modelFromDbWithSameId is too different (same id found but was too different)). ModelFromDb: " + modelFromDb);
                }
                Entity modelSimilar = findSimilarModel(modelsInDb, modelFromFile);
                if (modelSimilar != null) {
                    logger.logDebug("found modelSimilar in db : " + modelSimilar);
                    logger.logTrace(modelFromFile.getTitle(getActivity()) + " '" + modelName + "' is already present in current DB, update used id:" + fileModelId + "->" + modelSimilar.getId());
                    logger.logInfo("modelSimilar date:{}, modelFromFile date:{}", DateUtils.formatDateTime(modelSimilar.getUpdatedAt()), DateUtils.formatDateTime(modelFromFile.getUpdatedAt()));
                    String changes = "";
                    // The file version replaces the similar database entry only when it is
                    // strictly newer and isChangedFrom reports a change. The differences are
                    // joined with ", " into the log and the report.
                    if (modelSimilar.getUpdatedAt() < modelFromFile.getUpdatedAt()) {
                        if (modelSimilar.isChangedFrom(modelFromFile)) {
                            ArrayList<String> differences = modelSimilar.diffFrom(getActivity(), modelFromFile);
                            modelFromFile.setId(modelSimilar.getId());
                            logger.logInfo("differences found for the similar model : " + differences);
                            Iterator<String> it = differences.iterator();
                            while (it.hasNext()) {
                                String difference = it.next();
                                if (StringUtils.isNotBlank(changes)) {
                                    changes = changes + ", ";
                                }
                                changes = changes + difference;
                            }
                            modelFromFile.appendLog(getString(R.string.merge_model_message_updated) + changes);
                            this.mergeResult.updatedCount++;
                            this.mergeResult.reports.add(getString(R.string.merge_model_action_updated, modelFromFile.getTitle(getActivity()), modelName, changes));
                            logger.logTrace("---> similar " + modelFromFile.getTitle(getActivity()) + " " + modelName + " is updated");
                            modelFromFile.applyTo(this.dataManager);
                        } else {
                            logger.logInfo("--> similar is not different : keep version in db {}", modelName);
                        }
                    } else {
                        logger.logInfo("--> similar do nothing with : {}", modelName);
                    }
                    // Whatever the update decision, the file entry takes the similar entry's id,
                    // so the caller's remapping and later steps see the database id.
                    modelFromFile.setId(modelSimilar.getId());
                    if (idsHelper != null) {
                        logger.logTrace("ids: similar model updated, change id:" + fileModelId + "->" + modelSimilar.getId());
                        idsHelper.put(fileModelId, modelSimilar.getId());
                    }
                } else {
                    // A new entity is saved with id 0. The map gets an entry only when the id
                    // after applyTo differs from the file id.
                    modelFromFile.setId(0);
                    modelFromFile.applyTo(this.dataManager);
                    this.mergeResult.addedCount++;
                    this.mergeResult.reports.add(getString(R.string.merge_model_action_added, modelFromFile.getTitle(getActivity()), modelName));
                    logger.logInfo("---> added: " + modelFromFile);
                    if (idsHelper == null || fileModelId == modelFromFile.getId()) {
                        logger.logInfo("ids: id NOT CHANGED: " + modelFromFile);
                    } else {
                        logger.logInfo("ids: save created id : " + fileModelId + "->" + modelFromFile.getId());
                        idsHelper.put(fileModelId, modelFromFile.getId());
                    }
                }
            } else {
                // Same id and same item: the update uses the same newest-wins rule and diff report
                // as the similar-item case, and the id stays as it is.
                if (modelFromDb.getUpdatedAt() < modelFromFile.getUpdatedAt()) {
                    if (modelFromDb.isChangedFrom(modelFromFile)) {
                        ArrayList<String> differences = modelFromDb.diffFrom(getActivity(), modelFromFile);
                        logger.logInfo("sameId: differences found for the imported model : " + differences);
                        String changes = "";
                        Iterator<String> it = differences.iterator();
                        while (it.hasNext()) {
                            String difference = it.next();
                            if (StringUtils.isNotBlank(changes)) {
                                changes = changes + ", ";
                            }
                            changes = changes + difference;
                        }
                        modelFromFile.appendLog(getString(R.string.merge_model_message_updated) + changes);
                        this.mergeResult.updatedCount++;
                        this.mergeResult.reports.add(getString(R.string.merge_model_action_updated, modelFromFile.getTitle(getActivity()), modelName, changes));
                        logger.logTrace("---> sameId: " + modelFromFile.getTitle(getActivity()) + " " + modelName + " is updated ");
                        modelFromFile.applyTo(this.dataManager);
                    } else {
                        logger.logInfo("--> sameId: is not different : {}", modelName);
                    }
                } else {
                    logger.logInfo("--> sameId: is not older db:{}/file:{} : {}", DateUtils.formatDateTime(modelFromDb.getUpdatedAt()), DateUtils.formatDateTime(modelFromFile.getUpdatedAt()), modelName);
                }
            }
        }
    }

    /**
     * Returns the first entry whose isSameItem matches, or null. The first match wins if several
     * entries match.
     */
    private Entity findSimilarModel(List<? extends Entity> models, Entity modelFromFile) {
        for (Entity modelInDb : models) {
            if (modelInDb.isSameItem(modelFromFile)) {
                return modelInDb;
            }
        }
        return null;
    }

    /**
     * Linear search by id that returns the first match, or null when no entry has that id.
     */
    private Entity findModelById(List<? extends Entity> models, long id) {
        for (Entity model : models) {
            if (model.getId() == id) {
                return model;
            }
        }
        return null;
    }

    /**
     * One instance gathers the outcome of one import. Counts and errors are filled during the
     * merge and image steps, and message is built at the end by showImportResult. reports holds
     * one line for each added, updated or flagged entity.
     */
    public class MergeResult {
        int addedCount = 0;
        int deletedCount = 0;
        public ArrayList<String> errors = new ArrayList<>();
        String message = "";
        int newImagesCount = 0;
        ArrayList<String> reports = new ArrayList<>();
        int updatedCount = 0;
        int updatedImagesCount = 0;

        public MergeResult() {
        }
    }
}
