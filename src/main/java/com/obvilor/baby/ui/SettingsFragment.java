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

public class SettingsFragment extends BaseFragment implements DatePickerFragment.DateSetListener {
    HashMap<String, String> imagesPaths;
    HashMap<String, String> newImagesToImport;
    HashMap<String, String> updatedImagesToImport;
    Dialog dialog3;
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
    private FullModelCount model;
    MergeResult mergeResult = new MergeResult();
    final static Logger logger = Logger.create(SettingsFragment.class, false);

    /**
     * Builds the summary shown after an import: errors, added, updated and deleted counts, each on
     * its own line, then the image counts. Before the image lines a blank message becomes the
     * default ok text, so the image text is always appended to something. It also drops
     * imagesPaths.
     */
    final void showImportResult() {
        if (!this.mergeResult.errors.isEmpty()) {
            if (StringUtils.isNotBlank(this.mergeResult.message)) {
                MergeResult mergeResult = this.mergeResult;
                mergeResult.message = mergeResult.message + "\n";
            }
            MergeResult mergeResult2 = this.mergeResult;
            mergeResult2.message = String.valueOf(mergeResult2.message) + getString(R.string.merge_error_summary, Integer.valueOf(mergeResult2.errors.size()));
        }
        if (this.mergeResult.addedCount > 0) {
            if (StringUtils.isNotBlank(this.mergeResult.message)) {
                MergeResult mergeResult3 = this.mergeResult;
                mergeResult3.message = mergeResult3.message + "\n";
            }
            MergeResult mergeResult4 = this.mergeResult;
            mergeResult4.message = String.valueOf(mergeResult4.message) + getString(R.string.merge_merge_action_added, Integer.valueOf(mergeResult4.addedCount));
        }
        if (this.mergeResult.updatedCount > 0) {
            if (StringUtils.isNotBlank(this.mergeResult.message)) {
                MergeResult mergeResult5 = this.mergeResult;
                mergeResult5.message = mergeResult5.message + "\n";
            }
            MergeResult mergeResult6 = this.mergeResult;
            mergeResult6.message = String.valueOf(mergeResult6.message) + getString(R.string.merge_merge_action_updated, Integer.valueOf(mergeResult6.updatedCount));
        }
        if (this.mergeResult.deletedCount > 0) {
            if (StringUtils.isNotBlank(this.mergeResult.message)) {
                MergeResult mergeResult7 = this.mergeResult;
                mergeResult7.message = mergeResult7.message + "\n";
            }
            MergeResult mergeResult8 = this.mergeResult;
            mergeResult8.message = String.valueOf(mergeResult8.message) + getString(R.string.merge_merge_action_deleted, Integer.valueOf(mergeResult8.deletedCount));
        }
        if (StringUtils.isBlank(this.mergeResult.message)) {
            this.mergeResult.message = getString(R.string.settings_import_popup_result_msg_ok);
        }
        // Cleared here so a later import starts without the image list of this one.
        this.imagesPaths = null;
        if (this.mergeResult.newImagesCount > 0) {
            MergeResult mergeResult9 = this.mergeResult;
            mergeResult9.message = String.valueOf(mergeResult9.message) + getString(R.string.settings_import_images_count_new, Integer.valueOf(mergeResult9.newImagesCount));
        }
        if (this.mergeResult.updatedImagesCount > 0) {
            MergeResult mergeResult10 = this.mergeResult;
            mergeResult10.message = String.valueOf(mergeResult10.message) + getString(R.string.settings_import_images_count_updated, Integer.valueOf(mergeResult10.updatedImagesCount));
        }
        if (this.mergeResult.updatedImagesCount == 0 && this.mergeResult.newImagesCount == 0) {
            MergeResult mergeResult11 = this.mergeResult;
            mergeResult11.message = String.valueOf(mergeResult11.message) + getString(R.string.settings_import_images_none_summary);
        }
        showDialog(getString(R.string.settings_import_popup_result_title), this.mergeResult.message);
    }

    public static String getFragmentTag() {
        return TAG;
    }

    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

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
        this.exportButton.setOnClickListener(new StoragePermissionClickListener(this));
        this.importButton.setOnClickListener(new ImportPermissionClickListener(this));
        this.importHideMsgButton.setOnClickListener(new SaveClickListener(this));
        this.maternityCheckBox.setChecked(this.dataManager.isMaternityDisplayed());
        this.maternityCheckBox.setOnCheckedChangeListener(new CheckedChangeForwarder(this));
        this.birthdayResetButton.setOnClickListener(new ResetClickListener(this));
        this.birthdayButton.setOnClickListener(new ControlClickListener(this));
        updateUi();
        this.dataFillButton.setOnClickListener(new CheckedClickListener(this));
        this.dataFillMaternityButton.setOnClickListener(new SecondaryToggleClickListener(this));
        this.resetButton.setOnClickListener(new ItemsRefreshClickListener2(this));
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_settings, container, false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 17) {
            // 0 is the granted result, so the export runs only when the first requested permission
            // was granted.
            if (grantResults.length > 0 && grantResults[0] == 0) {
                exportData();
            } else {
                Toast.makeText(getActivity(), getString(R.string.settings_export_failed_msg_need_permission), 0).show();
            }
        } else if (requestCode == 21) {
            if (grantResults.length > 0 && grantResults[0] == 0) {
                importData();
            } else {
                Toast.makeText(getActivity(), getString(R.string.settings_import_failed_msg_need_permission), 0).show();
            }
        }
    }

    final void exportData() {
        if (!isAdded()) {
            return;
        }
        String externalStorageState = Environment.getExternalStorageState();
        // The count is only sent with the analytics event.
        int allItemsCount = this.dataManager.getDatabase().getTotalCount();
        if (AnalyticsTracker.isNotOwner()) {
            Answers.getInstance().logCustom(new CustomEvent("EVENT_ExportData").putCustomAttribute("all_items_count", Integer.valueOf(allItemsCount)));
        }
        String exportDate = DateUtils.formatForFileName(BaseFragment.getInstallTime(requireActivity()));
        this.dataManager.getCountByType(new CountByTypeCallback(this, exportDate));
        logger.logInfo("state={} ", externalStorageState);
        showProgressDialog(getString(R.string.settings_export_title), getString(R.string.settings_export_in_progress));
        // Falls back to the internal data directory when external storage is not mounted.
        String storagePath = externalStorageState.equals("mounted") ? Environment.getExternalStorageDirectory().getAbsolutePath() : requireActivity().getFilesDir().getAbsolutePath();
        logger.logInfo("getFilesDir={} ", requireActivity().getFilesDir());
        logger.logInfo("getExternalFilesDir={} ", requireActivity().getExternalFilesDir(null));
        this.dataManager.loadFullModel(false, new ResultCallback(this, storagePath));
    }

    /**
     * Splits the image files found next to the backup into new and updated ones. Images not
     * referenced in the database are skipped, and database images missing from the folder are
     * listed as errors. With nothing to copy it goes straight to the result dialog.
     */
    final void prepareImagesImport() {
        logger.logInfo("mImagesPaths count : " + this.imagesPaths.size());
        if (!this.imagesPaths.isEmpty()) {
            List<String> imagesInDb = this.dataManager.getImageNames();
            List<String> imagesToCopy = new ArrayList<>();
            for (String imageName : this.imagesPaths.keySet()) {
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
            // When some images already exist internally, the user is asked before they are
            // overwritten; otherwise copying starts at once.
            if (this.updatedImagesToImport.size() > 0) {
                hideProgressDialog();
                this.importButton.post(new ImportDuplicatesRunnable(this));
            } else {
                importImages();
            }
        } else {
            showImportResult();
        }
    }

    final void importData() {
        if (!isAdded()) {
            return;
        }
        this.model = null;
        // Each import starts with an empty result so counts and messages from a previous run are
        // not carried over.
        this.mergeResult = new MergeResult();
        FileChooserDialog fileChooser = new FileChooserDialog(getActivity(), 2);
        fileChooser.setListener(new ImportFileListener(this));
        fileChooser.show();
    }

    final void importImages() {
        logger.logInfo("newImagesToImport count : " + this.newImagesToImport.size());
        logger.logInfo("updatedImagesToImport count : " + this.updatedImagesToImport.size());
        this.importButton.post(new ImportTitleRunnable(this));
        // Copying runs on its own thread; the progress update is posted to the UI thread.
        new Thread(new ImportImagesRunnable(this)).start();
    }

    /**
     * Closes the progress dialog of a data fill or reset and shows the settings again.
     */
    void refreshData() {
        hideProgressDialog();
        updateUi();
    }

    final void updateUi() {
        logger.logEmptyDebug();
        // Posted to the UI thread because updateUi is also called from callbacks that may run
        // elsewhere, such as after a date is chosen.
        requireActivity().runOnUiThread(new AgeLabelUpdater(this));
    }

    protected void showResetDialog() {
        // Any dialog still shown is closed first, since only one is kept in dialog3.
        Dialog dialog = this.dialog3;
        if (dialog != null) {
            dialog.dismiss();
        }
        DialogBaseView dialogView = new DialogBaseView(getActivity());
        this.dialog3 = DialogUtils.createTextDialog(getActivity(), R.drawable.ic_menu_delete, getString(R.string.settings_reset_desc), getString(R.string.settings_reset_message), dialogView);
        dialogView.setFirstButton(getString(R.string.settings_reset_btn_default), new ConfirmYesClickListener(this));
        dialogView.setSecondButton(getString(R.string.settings_reset_btn_full), new ConfirmNoClickListener(this));
        dialogView.setThirdButton(getString(R.string.cancel), new DialogDismissClick(this));
        this.dialog3.show();
    }

    protected void showDataFillDialog(boolean full, boolean maternityOnly) {
        Dialog dialog = this.dialog3;
        if (dialog != null) {
            dialog.dismiss();
        }
        DialogBaseView dialogView = new DialogBaseView(getActivity());
        this.dialog3 = DialogUtils.createTextDialog(getActivity(), maternityOnly ? R.drawable.ic_suitcase : R.drawable.ic_folder, getString(R.string.settings_data_fill_title), getString(maternityOnly ? R.string.settings_data_fill_maternity_message : R.string.settings_data_fill_message), dialogView);
        dialogView.setFirstButton(getString(R.string.ok), new DismissDialogClickListener5(this, full, maternityOnly));
        dialogView.setSecondButton(getString(R.string.cancel), new DismissDialogClickListener6(this));
        this.dialog3.show();
    }

    void resetData(boolean full, boolean maternityOnly) {
        if (AnalyticsTracker.isNotOwner()) {
            Answers.getInstance().logCustom(new CustomEvent("EVENT_Reset").putCustomAttribute("add_example", "" + full));
        }
        showProgressDialog(getString(R.string.settings_data_fill_title), getString(R.string.settings_data_fill_on_goiing));
        this.dataManager.insertDefaultData(getActivity(), full, maternityOnly, false, new ViewCreatedBooleanCallback(this));
    }

    final void showDatePicker() {
        DatePickerFragment dateFragment = new DatePickerFragment();
        dateFragment.setTargetFragment(this, 1);
        Bundle args = new Bundle();
        args.putInt("id_dialog", 2);
        long currentBirthday = this.dataManager.getBabyBirthday();
        // A birthday of 0 or less counts as unset, so the picker opens without an initial date.
        if (currentBirthday > 0) {
            args.putLong("initial_stamp", currentBirthday);
        }
        dateFragment.setArguments(args);
        dateFragment.show(requireActivity().getSupportFragmentManager(), "DatePickerDialogFragment");
    }

    void resetModels(boolean loadExample) {
        if (AnalyticsTracker.isNotOwner()) {
            Answers.getInstance().logCustom(new CustomEvent("EVENT_Reset").putCustomAttribute("add_example", "" + loadExample));
        }
        showProgressDialog(getString(R.string.settings_reset_title), getString(R.string.settings_reset_1_ongoing));
        this.dataManager.resetData(getActivity(), new ResetConfirmCallback(this, loadExample));
    }

    void onExportDownloadFile(String filePath, FullModel currentModel) {
        logger.logInfo("onExportDownloadFile : {} ", filePath);
        // The export is dropped when the fragment is no longer attached, since the task needs its
        // context.
        if (!isAdded()) {
            return;
        }
        new Thread(new ExportBackupTask(this, filePath, currentModel)).start();
    }

    void importFromFile(FullModel currentModel, String fullPath) {
        logger.logInfo("fullPath : " + fullPath);
        ExcelConverter excelConverter = new ExcelConverter(getActivity());
        FullModel modelFromFile = null;
        try {
            FileInputStream inputStream = new FileInputStream(fullPath);
            POIFSFileSystem fileSystem = new POIFSFileSystem(inputStream);
            // The file is parsed as a legacy binary workbook; the converter also appends per-row
            // problems to mergeResult.errors while reading.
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
        LongSparseArray<Long> mapCatIds = new LongSparseArray<>();
        LongSparseArray<Long> mapSetIds = new LongSparseArray<>();
        LongSparseArray<Long> mapClotheIds = new LongSparseArray<>();
        LongSparseArray<Long> mapLabelIds = new LongSparseArray<>();
        logger.logTrace("errorRapport : " + this.mergeResult.errors);
        // Without a parsed model nothing is merged, and the caller is left with only the
        // read-error text appended to the message.
        if (modelFromFile == null) {
            MergeResult mergeResult = this.mergeResult;
            mergeResult.message = String.valueOf(mergeResult.message) + getString(R.string.settings_import_file_error_read);
            return;
        }
        logger.logInfo("MERGE CLOTHES SIZES");
        // Sizes are merged with no id map, so nothing refers to their ids afterwards.
        mergeModels(modelFromFile.creationDate, modelFromFile.clotheSizes, currentModel.clotheSizes, null);
        logger.logInfo("MERGE CLOTHES CATEGORIES");
        // Categories go first because sets point to them; the file's category ids are rewritten to
        // the ids they ended up with in the database before the sets are merged.
        mergeModels(modelFromFile.creationDate, modelFromFile.clotheCategories, currentModel.clotheCategories, mapCatIds);
        for (ItemGroup clotheSet : modelFromFile.clotheSets) {
            if (mapCatIds.get(clotheSet.getCategoryId()) != null) {
                Long newId = mapCatIds.get(clotheSet.getCategoryId());
                logger.logInfo("REPLACE IDS : catID {}->{} for clothe set: {}", Long.valueOf(clotheSet.getCategoryId()), newId, clotheSet);
                clotheSet.setCategoryId(newId.longValue());
            }
        }
        logger.logInfo("MERGE CLOTHES SETS");
        // Sets are merged after their category ids are remapped, and the resulting set ids are
        // used to rewrite the items' set ids just below.
        mergeModels(modelFromFile.creationDate, modelFromFile.clotheSets, currentModel.clotheSets, mapSetIds);
        for (BabyItem clotheFromFile : modelFromFile.clothes) {
            Long newId2 = mapSetIds.get(clotheFromFile.getIdSet());
            if (mapSetIds.get(clotheFromFile.getIdSet()) != null) {
                logger.logInfo("REPLACE IDS : IdSet {}->{} for clotheFromFile: {}", Long.valueOf(clotheFromFile.getIdSet()), newId2, clotheFromFile);
                clotheFromFile.setIdSet(newId2.longValue());
            }
        }
        logger.logInfo("MERGE CLOTHES");
        mergeModels(modelFromFile.creationDate, modelFromFile.clothes, currentModel.clothes, mapClotheIds);
        logger.logInfo("MERGE OBJECT CATEGORIES");
        // Object categories reuse the same id map as clothe categories; it is emptied first, since
        // the clothe category entries are no longer needed once clothe sets are remapped.
        mapCatIds.clear();
        mergeModels(modelFromFile.creationDate, modelFromFile.objectCategories, currentModel.objectCategories, mapCatIds);
        for (ItemGroup objectSet : modelFromFile.objectSets) {
            if (mapCatIds.get(objectSet.getCategoryId()) != null) {
                Long newId3 = mapCatIds.get(objectSet.getCategoryId());
                logger.logInfo("REPLACE IDS : catID {}->{} for obj set: {}", Long.valueOf(objectSet.getCategoryId()), newId3, objectSet);
                objectSet.setCategoryId(newId3.longValue());
            }
        }
        logger.logInfo("MERGE OBJECT SETS");
        mergeModels(modelFromFile.creationDate, modelFromFile.objectSets, currentModel.objectSets, mapSetIds);
        for (BabyItem objectFromFile : modelFromFile.objects) {
            logger.logInfo("objectFromFile " + objectFromFile);
            Long newId4 = mapSetIds.get(objectFromFile.getIdSet());
            if (mapSetIds.get(objectFromFile.getIdSet()) != null) {
                logger.logInfo("REPLACE IDS : IdSet {}->{} for objectFromFile: {}", Long.valueOf(objectFromFile.getIdSet()), newId4, objectFromFile);
                objectFromFile.setIdSet(newId4.longValue());
            }
        }
        logger.logInfo("MERGE OBJECTS");
        // Objects share the id map of clothes, so label pairs below can be remapped with a single
        // lookup whatever kind of item they point to.
        mergeModels(modelFromFile.creationDate, modelFromFile.objects, currentModel.objects, mapClotheIds);
        logger.logInfo("MERGE LABELS");
        mergeModels(modelFromFile.creationDate, modelFromFile.labels, currentModel.labels, mapLabelIds);
        // Pairs are remapped only after labels, clothes and objects are merged; a pair whose label
        // or item id has no entry keeps the id it had in the file.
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
        // When neither side has any label, the four built-in labels are created even if no item of
        // the file uses them.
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
                // These ids are read after the merge, so they are the database ids the items were
                // given, not the ids of the file.
                summerIds.add(Long.valueOf(clothe.getId()));
                clothe.setWeather(0);
                mustUpdate = true;
            } else if (clothe.getWeather() == 2) {
                winterIds.add(Long.valueOf(clothe.getId()));
                clothe.setWeather(0);
                mustUpdate = true;
            }
            if (clothe.isFavourite()) {
                favouriteIds.add(Long.valueOf(clothe.getId()));
                clothe.setFavourite(false);
                mustUpdate = true;
            } else if (clothe.isUseless()) {
                uselessIds.add(Long.valueOf(clothe.getId()));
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
        // Existing built-in labels are found by their localised name, so a label renamed by the
        // user is not matched and a new one may be created.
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
        addLabel(modelFromFile, favouriteIds, favouriteLabelId, R.string.label_favorite, "ic_label_heart", "fushia", forceCreateLabels);
        addLabel(modelFromFile, uselessIds, uselessLabelId, R.string.label_useless, "ic_label_useless", "orange_dark", forceCreateLabels);
        addLabel(modelFromFile, winterIds, winterLabelId, R.string.label_winter, "ic_label_snowflake", "blue", forceCreateLabels);
        addLabel(modelFromFile, summerIds, summerLabelId, R.string.label_summer, "ic_label_sun", "orange_dark", forceCreateLabels);
        logger.logInfo("MERGE LABELS PAIRS");
        // Label pairs are merged last, once all item and label ids, including the pairs added for
        // the converted flags, point to database rows.
        mergeLabelPairs(modelFromFile.creationDate, modelFromFile.labelPairs, currentModel.labelPairs);
    }

    /**
     * Creates the label when it is not in the database yet (labelId below 0) and it is needed,
     * then adds a pair to the file model for each id. If creation fails and labelId stays
     * negative, no pair is added.
     */
    private void addLabel(FullModel model2, List<Long> ids, long labelId, int labelNameId, String iconName, String colorName, boolean forceCreateLabels) {
        long labelId2;
        logger.logInfo("labelId:{}, forceCreateLabels: {}", Long.valueOf(labelId), Boolean.valueOf(forceCreateLabels));
        long now = System.currentTimeMillis();
        if ((!ids.isEmpty() || forceCreateLabels) && labelId < 0) {
            Label label = new Label(0, getString(labelNameId), iconName, colorName, 0, now, now);
            boolean createLabel = this.dataManager.getDatabase().saveLabel(label);
            logger.logInfo("{} - created, success: {}", getString(labelNameId), Boolean.valueOf(createLabel));
            if (!createLabel) {
                labelId2 = labelId;
            } else {
                labelId2 = label.getId();
            }
        } else {
            labelId2 = labelId;
        }
        // A label id of 0 or below counts as missing, so no pair is built for it.
        if (!ids.isEmpty() && labelId2 > 0) {
            for (Long id : ids) {
                model2.labelPairs.add(new LabelItemPair(0, labelId2, id.longValue(), now, now));
            }
        }
    }

    /**
     * Compares, item by item, the labels of the file with those in the database and keeps the side
     * whose newest pair is more recent; backupDate is not used here.
     */
    private void mergeLabelPairs(long backupDate, List<LabelItemPair> pairsFromFile, List<LabelItemPair> pairsFromDb) {
        Map<Long, List<LabelItemPair>> labelsByIdFile = LabelItemPair.groupByItem(pairsFromFile);
        Map<Long, List<LabelItemPair>> labelsByIdDb = LabelItemPair.groupByItem(pairsFromDb);
        for (Long itemId : labelsByIdFile.keySet()) {
            List<LabelItemPair> pairsForItemFromFile = labelsByIdFile.get(itemId);
            ArrayList<Long> labelIdsFile = new ArrayList<>();
            // Starts at 0, so an item whose pairs all have a timestamp of 0 never replaces the
            // database side.
            long lastDateUpdateForItemFile = 0;
            if (pairsForItemFromFile != null) {
                for (LabelItemPair labelItemPair : pairsForItemFromFile) {
                    // Pairs with a negative label id still count for the newest date but not in
                    // the label list.
                    if (labelItemPair.getLabelId() >= 0) {
                        labelIdsFile.add(Long.valueOf(labelItemPair.getLabelId()));
                    }
                    if (lastDateUpdateForItemFile <= labelItemPair.getUpdatedAt()) {
                        lastDateUpdateForItemFile = labelItemPair.getUpdatedAt();
                    }
                }
            }
            // Items present only in the database are never visited, so their labels are kept as
            // they are.
            List<LabelItemPair> pairsForItemDb = labelsByIdDb.get(itemId);
            List<Long> labelIdsInDb = new ArrayList<>();
            long lastDateUpdateForItemDb = 0;
            if (pairsForItemDb != null) {
                for (LabelItemPair pair : pairsForItemDb) {
                    if (pair.getLabelId() >= 0) {
                        labelIdsInDb.add(Long.valueOf(pair.getLabelId()));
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
     * Merges one kind of entity of the file into the database. Matching is first by id, then by
     * isSameItem. When an id map is given, every file id that ends up under a different database
     * id is recorded in it so that children can be remapped.
     */
    private void mergeModels(long backupDate, List<? extends Entity> modelsFromFile, List<? extends Entity> modelsInDb, LongSparseArray<Long> idsHelper) {
        logger.logInfo("modelsFromFile count: {} modelsFromDb count: {} ", Integer.valueOf(modelsFromFile.size()), Integer.valueOf(modelsInDb.size()));
        // models of the db older than the backup and absent from the file are only flagged
        for (Entity modelFromDb : modelsInDb) {
            // Only rows last updated before the backup was made can be judged missing from it;
            // newer rows were created after the backup and are left alone. Such a row is never
            // removed, only given a note in its log and counted as deleted.
            if (modelFromDb.getUpdatedAt() < backupDate) {
                Entity sameModel = findModelById(modelsFromFile, modelFromDb.getId());
                if ((sameModel == null || !modelFromDb.isSameItem(sameModel)) && findSimilarModel(modelsFromFile, modelFromDb) == null) {
                    modelFromDb.appendLog(getString(R.string.merge_model_message_might_need_to_be_deleted));
                    modelFromDb.applyTo(this.dataManager);
                    this.mergeResult.deletedCount++;
                    this.mergeResult.reports.add(getString(R.string.merge_model_action_might_need_to_be_deleted, modelFromDb.getTitle(getActivity()), modelFromDb.getSubtitle(getActivity())));
                    logger.logTrace("---> model from db is not in the file : " + modelFromDb.describe());
                }
            }
        }
        for (Entity modelFromFile2 : modelsFromFile) {
            logger.logDebug("@start merge : from file : " + modelFromFile2);
            String modelName = modelFromFile2.getSubtitle(getActivity());
            Entity modelFromDb2 = findModelById(modelsInDb, modelFromFile2.getId());
            // An equal id that points to a different item is a coincidence of ids, so the file
            // model is treated as a new or similar one.
            if (modelFromDb2 == null || !modelFromDb2.isSameItem(modelFromFile2)) {
                long fileModelId = modelFromFile2.getId();
                if (modelFromDb2 == null) {
                    logger.logInfo("no model with this id in DB");
                } else {
                    // The id is cleared so that applyTo cannot overwrite the unrelated row that
                    // shares it; fileModelId keeps the original for the id map.
                    modelFromFile2.setId(0);
                    logger.logInfo("modelFromDbWithSameId is too different (same id found but was too different)). ModelFromDb: " + modelFromDb2);
                }
                Entity modelSimilar = findSimilarModel(modelsInDb, modelFromFile2);
                if (modelSimilar != null) {
                    logger.logDebug("found modelSimilar in db : " + modelSimilar);
                    logger.logTrace(modelFromFile2.getTitle(getActivity()) + " '" + modelName + "' is already present in current DB, update used id:" + fileModelId + "->" + modelSimilar.getId());
                    logger.logInfo("modelSimilar date:{}, modelFromFile date:{}", DateUtils.formatDateTime(modelSimilar.getUpdatedAt()), DateUtils.formatDateTime(modelFromFile2.getUpdatedAt()));
                    String changes = "";
                    // The similar row is updated only when the file copy is strictly newer and
                    // actually differs; its id is taken over so applyTo updates that row.
                    if (modelSimilar.getUpdatedAt() < modelFromFile2.getUpdatedAt()) {
                        if (modelSimilar.isChangedFrom(modelFromFile2)) {
                            ArrayList<String> differences = modelSimilar.diffFrom(getActivity(), modelFromFile2);
                            modelFromFile2.setId(modelSimilar.getId());
                            logger.logInfo("differences found for the similar model : " + differences);
                            Iterator<String> it = differences.iterator();
                            while (it.hasNext()) {
                                String difference = it.next();
                                if (StringUtils.isNotBlank(changes)) {
                                    // Differences are joined with commas, e.g. "a", "b" become "a,
                                    // b".
                                    changes = changes + ", ";
                                }
                                changes = changes + difference;
                            }
                            modelFromFile2.appendLog(getString(R.string.merge_model_message_updated) + changes);
                            this.mergeResult.updatedCount++;
                            this.mergeResult.reports.add(getString(R.string.merge_model_action_updated, modelFromFile2.getTitle(getActivity()), modelName, changes));
                            logger.logTrace("---> similar " + modelFromFile2.getTitle(getActivity()) + " " + modelName + " is updated");
                            modelFromFile2.applyTo(this.dataManager);
                        } else {
                            logger.logInfo("--> similar is not different : keep version in db {}", modelName);
                        }
                    } else {
                        logger.logInfo("--> similar do nothing with : {}", modelName);
                    }
                    modelFromFile2.setId(modelSimilar.getId());
                    // The mapping is recorded even when nothing was written, since children in the
                    // file still carry the file id.
                    if (idsHelper != null) {
                        logger.logTrace("ids: similar model updated, change id:" + fileModelId + "->" + modelSimilar.getId());
                        idsHelper.put(fileModelId, Long.valueOf(modelSimilar.getId()));
                    }
                } else {
                    // An id of 0 makes applyTo insert a new row; the id read afterwards is the one
                    // the database gave it.
                    modelFromFile2.setId(0);
                    modelFromFile2.applyTo(this.dataManager);
                    this.mergeResult.addedCount++;
                    this.mergeResult.reports.add(getString(R.string.merge_model_action_added, modelFromFile2.getTitle(getActivity()), modelName));
                    logger.logInfo("---> added: " + modelFromFile2);
                    // A map entry is only needed when the new id differs from the file's.
                    if (idsHelper == null || fileModelId == modelFromFile2.getId()) {
                        logger.logInfo("ids: id NOT CHANGED: " + modelFromFile2);
                    } else {
                        logger.logInfo("ids: save created id : " + fileModelId + "->" + modelFromFile2.getId());
                        idsHelper.put(fileModelId, Long.valueOf(modelFromFile2.getId()));
                    }
                }
            } else {
                // Same id and same item: the file wins only if strictly newer and really
                // different; equal timestamps keep the database version.
                if (modelFromDb2.getUpdatedAt() < modelFromFile2.getUpdatedAt()) {
                    if (modelFromDb2.isChangedFrom(modelFromFile2)) {
                        ArrayList<String> differences2 = modelFromDb2.diffFrom(getActivity(), modelFromFile2);
                        logger.logInfo("sameId: differences found for the imported model : " + differences2);
                        String changes2 = "";
                        Iterator<String> it2 = differences2.iterator();
                        while (it2.hasNext()) {
                            String difference2 = it2.next();
                            if (StringUtils.isNotBlank(changes2)) {
                                changes2 = changes2 + ", ";
                            }
                            changes2 = changes2 + difference2;
                        }
                        modelFromFile2.appendLog(getString(R.string.merge_model_message_updated) + changes2);
                        this.mergeResult.updatedCount++;
                        this.mergeResult.reports.add(getString(R.string.merge_model_action_updated, modelFromFile2.getTitle(getActivity()), modelName, changes2));
                        logger.logTrace("---> sameId: " + modelFromFile2.getTitle(getActivity()) + " " + modelName + " is updated ");
                        modelFromFile2.applyTo(this.dataManager);
                    } else {
                        logger.logInfo("--> sameId: is not different : {}", modelName);
                    }
                } else {
                    logger.logInfo("--> sameId: is not older db:{}/file:{} : {}", DateUtils.formatDateTime(modelFromDb2.getUpdatedAt()), DateUtils.formatDateTime(modelFromFile2.getUpdatedAt()), modelName);
                }
            }
        }
    }

    /**
     * Returns the first entry that isSameItem accepts, so with several matches the earliest in the
     * list wins.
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
     * Returns the first entry with that id, or null.
     */
    private Entity findModelById(List<? extends Entity> models, long id) {
        for (Entity model2 : models) {
            if (model2.getId() == id) {
                return model2;
            }
        }
        return null;
    }

    /**
     * Counters and texts gathered during one import and shown by showImportResult; a new instance
     * is made for each import.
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
