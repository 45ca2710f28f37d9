/*
 * Edits or creates one clothe or object item in a form, driven by arguments for item type, set id,
 * item id, category id and a need flag. onViewCreated builds a blank item of the requested kind
 * and requests labels, then either loads the item's set through ItemEditSetCallback or calls
 * bindItem straight away. bindItem fills the fields and attaches the many listener classes to the
 * views; these classes reach back into this fragment's package-private fields. Pictures come from
 * a chooser or the camera, pass through permission and activity results, and are decoded on
 * background threads, with mNewImageName tracking a picture not yet saved. Saving runs
 * validateForm, then saveItem to copy the form into mItem, then storeItem with a
 * VisibilityCallback.
 */
package com.obvilor.baby.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.AnyThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.images.DateUtils;
import app.images.ImageCache;
import app.images.Logger;
import app.images.StringUtils;

import com.obvilor.baby.analytics.DialogUtils;
import com.obvilor.baby.analytics.PhotoIntentHelper;
import com.obvilor.baby.analytics.PopupManager;
import com.obvilor.baby.babyapp.R;
import com.obvilor.baby.fragment.base.BaseFragment;
import com.obvilor.baby.model.AcquisitionType;
import com.obvilor.baby.model.BabyItem;
import com.obvilor.baby.model.ClotheItem;
import com.obvilor.baby.model.ClotheSet;
import com.obvilor.baby.model.Entity;
import com.obvilor.baby.model.Gender;
import com.obvilor.baby.model.ItemCategory;
import com.obvilor.baby.model.ItemGroup;
import com.obvilor.baby.model.Label;
import com.obvilor.baby.model.MonthFormatter;
import com.obvilor.baby.model.ObjectItem;
import com.obvilor.baby.view.ColorSwatchAdapter;
import com.obvilor.baby.view.DatePickerFragment;
import com.obvilor.baby.view.DialogBaseView;
import com.obvilor.baby.view.NumberPickerGalleryDialog;
import com.obvilor.baby.view.NumberPickerKeyboardDialog;
import com.obvilor.baby.view.StringPicker;
import com.crashlytics.android.Crashlytics;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

public class ItemEditFragment extends BaseFragment
        implements NumberPickerGalleryDialog.OnGalleryValueListener,
        NumberPickerKeyboardDialog.OnKeyboardValueListener,
        DatePickerFragment.DateSetListener {

    public static final String TAG = "Sc";
    static final Logger LOG = Logger.create(ItemEditFragment.class, false);

    /**
     * Request codes for permissions and activity results; each value is distinct so
     * onRequestPermissionsResult and onActivityResult can route an answer back to the action that
     * asked for it.
     */
    private static final int REQUEST_GALLERY_PERMISSION = 22;
    private static final int REQUEST_CAMERA_PERMISSION = 23;
    private static final int REQUEST_SELECT_PHOTO = 30;
    private static final int REQUEST_SELECT_PHOTO_ANDROID_M = 31;
    private static final int REQUEST_CAMERA_PHOTO = 32;
    /**
     * Dialog ids put into the dialog arguments and handed back to onValueChosen,
     * onKeyboardValueChosen and onDateChosen, so each returned value reaches the right field.
     */
    private static final int COUNT_DIALOG = 1;
    private static final int MEASURES_DIALOG = 2;
    private static final int COST_DIALOG = 3;
    private static final int CREATION_DATE_DIALOG = 4;

    /**
     * Categories listed in the category spinner, in spinner order; setupCategorySpinner and
     * updateCategoryIcon both walk this list.
     */
    List<ItemCategory> mCategories;
    /**
     * Id of the chosen category, -1 when none; it is matched against category ids to pick the
     * spinner position and the icon.
     */
    long mSelectedCategoryId = -1;
    /**
     * Picture picked or captured in this session and not yet saved. It wins over the item's stored
     * picture when rotating, and onDetach deletes it unless saveItem made it the item's picture.
     */
    String mNewImageName = null;
    /**
     * Name of the temp file made before launching the camera; it becomes mNewImageName only when
     * the camera returns RESULT_OK.
     */
    private String mTempImageName = null;
    /**
     * Set when the user removes the picture, so saveItem deletes the stored file; a new pick or
     * capture clears it again.
     */
    boolean mImageDeleted = false;
    /**
     * Object sets of the chosen category, in the same order as the set spinner entries, so a
     * spinner position indexes straight into this list.
     */
    List<ItemGroup> mAllObjectSetsOfSelectedCategory = new ArrayList<>();
    private ItemGroup mSelectedObjectSet;
    /**
     * Item being edited; created blank in onViewCreated and filled from the form by saveItem.
     */
    BabyItem mItem;

    @InjectView(R.id.item_category_spinner_type)
    Spinner mSpinnerCategory;

    @InjectView(R.id.item_category_icon)
    ImageView mIconView;

    @InjectView(R.id.item_set_spinner)
    Spinner mSetSpinner;

    @InjectView(R.id.item_set_spinner_empty_txt)
    View mEmtpySetTxt;

    @InjectView(R.id.item_image)
    ImageView mImageView;

    @InjectView(R.id.item_image_card)
    View mImageCard;

    @InjectView(R.id.item_label_edit_text)
    TextInputEditText mLabelEditText;

    @InjectView(R.id.item_brand_edit_text)
    TextInputEditText mBrandEditText;

    @InjectView(R.id.item_notes_edit_text)
    TextInputEditText mNotesEditText;

    @InjectView(R.id.item_image_camera)
    ImageView mCameraButtonView;

    @InjectView(R.id.item_image_rotate)
    View mRotateButtonView;

    @InjectView(R.id.item_image_delete)
    View mDeleteButtonView;

    @InjectView(R.id.item_error_text)
    TextView mErrorTextView;

    @InjectView(R.id.item_price_layout)
    View mPriceLayout;

    @InjectView(R.id.item_labels_layout)
    ViewGroup mLabelsLayout;

    /**
     * All available labels, rendered as toggle views by renderLabels.
     */
    List<Label> mAllLabels = null;
    /**
     * Label ids attached to the item; null until known, and rebuilt from the selected label views
     * in saveItem.
     */
    List<Long> mLabelsOfItem = null;

    @InjectView(R.id.item_measures_layout)
    View mMeasuresLayout;

    @InjectView(R.id.item_count_text)
    Button mCountButton;

    @InjectView(R.id.item_wanted_status_layout)
    View mWantedStatusLayout;

    @InjectView(R.id.item_cost_text_btn)
    Button mCostButton;

    @InjectView(R.id.item_mesures_text)
    Button mMesuresButton;

    @InjectView(R.id.item_color_gallery)
    Gallery mColorGallery;

    @InjectView(R.id.item_who_layout)
    View mWhoLayout;

    @InjectView(R.id.item_who_edit_text)
    TextInputEditText mWhoEditText;

    @InjectView(R.id.item_wanted_status_urgent)
    View mUrgentStateView;

    @InjectView(R.id.item_wanted_status_wait)
    View mWaitStateView;

    @InjectView(R.id.item_wanted_status_on_list)
    View mAddedOnListStateView;

    @InjectView(R.id.item_validity_state_wanted)
    View mWnatedStateView;

    @InjectView(R.id.item_validity_state_available)
    View mAvailableStateView;

    @InjectView(R.id.item_validity_state_packed)
    View mPackedStateView;

    @InjectView(R.id.item_validity_state_gone)
    View mGoneStateView;

    @InjectView(R.id.item_validity_state_help_btn_show)
    View mIdeaHighlightHelpShowBtn;

    @InjectView(R.id.item_validity_state_help_view)
    View mIdeaHighlightHelpView;

    @InjectView(R.id.item_validity_state_help_btn_close)
    View mIdeaHighlightHelpCloseBtn;

    @InjectView(R.id.item_validity_state_wanted_frame)
    ImageView mWantedFrame;

    @InjectView(R.id.item_maternity_warning_layout)
    View mMaternityWarningLayout;

    @InjectView(R.id.item_maternity_in_cases_layout)
    View mMaternityInCasesLayout;

    @InjectView(R.id.item_maternity_in_case_birth)
    View mMaternityInCaseBirth;

    @InjectView(R.id.item_maternity_in_case_mat)
    View mMaternityInCaseMat;

    @InjectView(R.id.item_gender_boy_btn)
    View mBoyButton;

    @InjectView(R.id.item_gender_boy_icon)
    ImageView mBoyIcon;

    @InjectView(R.id.item_gender_girl_btn)
    View mGirlButton;

    @InjectView(R.id.item_gender_girl_icon)
    ImageView mGirlIcon;

    @InjectView(R.id.item_gender_neutral_btn)
    View mNeutralButton;

    @InjectView(R.id.item_gender_neutral_icon)
    ImageView mNeutralIcon;

    @InjectView(R.id.edit_set_size_layout)
    View mSetSizeLayout;

    @InjectView(R.id.edit_set_size_unique_btn)
    View mUniqueSizeBtn;

    @InjectView(R.id.edit_set_size_interval_btn)
    View mIntervalSizeBtn;

    @InjectView(R.id.edit_set_picker_min_size)
    StringPicker mMinSizePicker;

    @InjectView(R.id.edit_set_picker_max_size)
    StringPicker mMaxSizePicker;

    @InjectView(R.id.item_lent_to_header)
    View mLentToHeaderView;

    @InjectView(R.id.item_lent_to_layout)
    View mLentToLayout;

    @InjectView(R.id.item_lent_to_check_box)
    CheckBox mLentToCheckBox;

    @InjectView(R.id.item_lent_to_text_input_layout)
    View mLentToTextInputLayout;

    @InjectView(R.id.item_lent_to_edit_text)
    TextInputEditText mLentToEditText;

    @InjectView(R.id.item_edit_scroll_view)
    ScrollView mScrollView;

    @InjectView(R.id.item_creation_date_btn)
    View mCreationDateBtn;

    @InjectView(R.id.clothe_updated_model_text)
    TextView mUpdatedModelView;

    @InjectView(R.id.clothe_updated_model_layout)
    View mUpdatedModelLayout;

    @InjectView(R.id.clothe_updated_model_btn)
    View mUpdatedModelBtn;

    @InjectView(R.id.item_creation_date_text)
    TextView mCreationDateText;

    @InjectView(R.id.item_acquisition_title)
    View mAcquisitionTitle;

    @InjectView(R.id.item_acquisition_layout)
    View mAcquisitionLayout;

    @InjectView(R.id.item_acquisition_purchase)
    View mAquisitionPurchase;

    @InjectView(R.id.item_acquisition_loan)
    View mAcquisitionLoan;

    @InjectView(R.id.item_acquisition_gift)
    View mAcquisitionGift;

    /**
     * Delete confirmation currently shown, null when none.
     */
    Dialog mDeleteDialog;
    /**
     * Background thread loading the current picture; it is interrupted whenever a new load or pick
     * starts, and on detach.
     */
    Thread mImageThread;

    /**
     * One listener shared by every label view built in renderLabels.
     */
    private final View.OnClickListener mLabelClickListener = new SelectedToggleClickListener(this);

    /**
     * Tag of the currently selected color in the gallery.
     */
    Long mLastSelection;

    /**
     * Tag of the previously selected color in the gallery.
     */
    Long mPreviousSelection;

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LOG.logInfo("requestCode :" + requestCode + ", resultCode: " + resultCode + ", intent: "
                + data);

        switch (requestCode) {
            // check camera or gallery
            case REQUEST_SELECT_PHOTO: {
                // Camera is assumed by default because a camera app may return no intent at all,
                // while a gallery pick carries the chosen picture's Uri in getData.
                boolean isCamera = true;
                if (data != null) {
                    String action = data.getAction();
                    LOG.logInfo("action :{}, intent:{}, data:{}", action, data.toString(), data.getData());

                    if (action != null && action.equals(MediaStore.ACTION_IMAGE_CAPTURE)) {
                        isCamera = true;
                    } else if (data.getData() != null) {
                        isCamera = false;
                    }
                }

                LOG.logInfo("isCamera:{}", isCamera);
                if (isCamera) {
                    onCameraResult(resultCode);
                } else {
                    onPickResult(resultCode, data);
                }
                break;
            }

            // This code is routed straight to the pick handler without the camera test.
            case REQUEST_SELECT_PHOTO_ANDROID_M: {
                onPickResult(resultCode, data);
                break;
            }

            // Camera taken photo
            case REQUEST_CAMERA_PHOTO: {
                onCameraResult(resultCode);
                break;
            }
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onPrepareOptionsMenu would not be called to add the delete and save
        // actions.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_item_4_edit, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LOG.logEmptyDebug();
        // stop image thread
        if (mImageThread != null) {
            mImageThread.interrupt();
        }
        // Remove the unneeded new image if any
        if (StringUtils.isNotEmpty(mNewImageName)
                && !StringUtils.areEqual(mNewImageName, mItem.getImageName())) {
            LOG.logInfo("-> call delete ");
            ImageCache.deleteInternImage(mImageView.getContext(), mNewImageName);
            mNewImageName = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        LOG.logVerbose(" " + item + " idSet " + item.getItemId());
        final int id = item.getItemId();
        // Ids 1 and 2 are the delete and save actions added in onPrepareOptionsMenu.
        if (id == 1) {
            // delete
            hideKeyboard();
            showDeleteDialog();
        } else if (id == 2) {
            // save
            hideKeyboard();
            // validateForm returns true when it found errors and has shown them, so saving runs
            // only on a false result: first saveItem copies the form into mItem, then storeItem
            // persists it.
            if (!validateForm()) {
                // rate app?
                if (mItem.getId() == 0) {
                    dialogManager.incrementEventCount(PopupManager.PopupType.EXPORT);
                }
                if (!dialogManager.shouldShow(PopupManager.PopupType.EXPORT)) {
                    dialogManager.incrementEventCount(PopupManager.PopupType.RATE);
                }

                // save item itself
                saveItem();
                // store item and send result to the callback, which saves the labels once the
                // item has its id
                dataManager.storeItem(mItem, new VisibilityCallback(this));
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // hide keyboard
        hideKeyboard();
        super.onPause();
    }

    @Override
    public void onPrepareOptionsMenu(final Menu menu) {
        // The delete action is offered only for an item that already exists, that is, one opened
        // with an item_id above zero.
        if (getItemIdArg() > 0) {
            MenuItem item = menu.add(Menu.NONE, 1, Menu.NONE,
                    getString(R.string.delete));
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            item.setIcon(R.drawable.ic_menu_delete);
        }

        MenuItem item = menu.add(Menu.NONE, 2, Menu.NONE,
                getString(R.string.save));
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        item.setIcon(R.drawable.ic_menu_done);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // On a grant the action that needed the permission is retried at once; on a refusal a
        // toast explains why nothing happened.
        if (requestCode == REQUEST_GALLERY_PERMISSION) {
            LOG.logInfo("permission :{}", grantResults.length > 0 ? grantResults[0] : "empty");

            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pickImageFromGallery();
            } else {
                Toast.makeText(mImageView.getContext(), getString(R.string.item_image_pick_need_permission_text), Toast.LENGTH_LONG).show();
            }

        } else if (requestCode == REQUEST_CAMERA_PERMISSION) {
            LOG.logInfo("permission :{}", grantResults.length > 0 ? grantResults[0] : "empty");

            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                takePhotoWithCamera();
            } else {
                Toast.makeText(mImageView.getContext(), getString(R.string.item_image_intent_camera_error), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        LOG.logEmptyDebug();
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // get start time
        long startDate = System.currentTimeMillis();

        // read bundle
        long idOfSet = getSetIdArg();
        // The start time taken above is handed to ItemEditSetCallback together with the set id.
        mSelectedCategoryId = getCategoryIdArg();

        // init data
        switch (getItemTypeArg()) {
            // A blank item with id 0 is built for the requested kind; an unsupported kind only
            // logs a warning and leaves mItem null.
            case OBJECT: {
                // create new ObjectItem
                mItem = new ObjectItem(0);
                break;
            }
            case CLOTHE: {
                // create new ClotheItem
                mItem = new ClotheItem(0);
                break;
            }
            default: {
                LOG.logWarning("Error : not supported " + getItemTypeArg());
                break;
            }
        }
        // The need flag opens the item in state 4, the state that updateValidityState marks with
        // the urgent view and the coral frame.
        if (isNeedArg()) {
            // switch to needed item
            mItem.setState(4);
        }

        // load categories
        dataManager.getLabels(new ItemLabelsCallback(this));
        // A set id above zero means the item belongs to a stored set: its label ids are fetched
        // only when an item id is also given, and binding waits for the set load. With no set, an
        // empty label list is used and the form is bound at once with no group.
        if (idOfSet > 0) {
            // load labels of this item
            long itemId = getItemIdArg();
            if (itemId > 0) {
                // if itemId is set, the item already exists and can have labels
                dataManager.loadLabelIds(itemId, new CategoryIdsCallback(this));
            } else {
                // new item so new labels
                mLabelsOfItem = new ArrayList<>();
            }
            // load set of this item
            dataManager.loadItemSet(idOfSet, new ItemEditSetCallback(this, idOfSet, startDate));
        } else {
            mLabelsOfItem = new ArrayList<>();
            bindItem(null);
        }

        mDeleteButtonView.setOnClickListener(new DeleteImageClickListener(this));
        // Rotate rewrites the current picture file and shows it again; tapping the picture card
        // starts the pick flow.
        mRotateButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View arg0) {
                reloadImage();
            }
        });
        mImageCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View arg0) {
                pickImageFromGallery();
            }
        });
    }

    public static String getTagName() {
        return TAG;
    }

    final void pickImageFromGallery() {
        // Does nothing while detached, since both the permission check and the chooser need the
        // activity.
        if (isAdded() && getActivity() != null) {
            LOG.logInfo("READ_EXTERNAL_STORAGE:{}, WRITE_EXTERNAL_STORAGE:{}",
                    ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE),
                    ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE));

            // stop loading of the previous image
            if (mImageThread != null) {
                mImageThread.interrupt();
            }

            hideKeyboard();

            // Without read access, the permission is requested instead, and
            // onRequestPermissionsResult calls this method again on a grant.
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        REQUEST_GALLERY_PERMISSION);
            } else {

                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");

                // The temp file is made before the chooser opens so the camera entry, added as an
                // extra initial intent beside the gallery pick, has a file to write to; its name
                // is kept for onCameraResult. If the file can't be created, no chooser is shown
                // and a toast reports the camera error.
                try {
                    final File temp = ImageCache.createTempImageFile(getActivity());
                    mTempImageName = temp.getName();
                    LOG.logInfo("mTempImageName :" + mTempImageName);

                    Intent cameraIntent = PhotoIntentHelper.createCaptureIntent(getActivity(), temp, REQUEST_CAMERA_PHOTO);

                    // Chooser with Camera included
                    Intent chooser = Intent.createChooser(intent, getString(R.string.item_image_title));
                    chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{cameraIntent});

                    // The chooser answers with REQUEST_SELECT_PHOTO, where onActivityResult tells
                    // a camera result from a gallery pick.
                    startActivityForResult(chooser, REQUEST_SELECT_PHOTO);
                } catch (final IOException e) {
                    /* Log Exception */
                    Crashlytics.logException(e);
                    LOG.logWarning("dispatchPictureIntents ", e);

                    if (isAdded()) {
                        Toast.makeText(getActivity(), getString(R.string.item_image_intent_camera_error),
                                Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Same temp file step as the chooser path, but it launches the camera alone; a false result
     * from the helper shows the camera error toast.
     */
    private void takePhotoWithCamera() {
        try {
            final File temp = ImageCache.createTempImageFile(requireActivity());
            mTempImageName = temp.getName();
            LOG.logInfo("mTempImageName :" + mTempImageName);

            boolean result = PhotoIntentHelper.dispatchTakePicture(requireActivity(),
                    this, temp, REQUEST_CAMERA_PHOTO);
            if (!result && isAdded()) {
                Toast.makeText(requireActivity(), getString(R.string.item_image_intent_camera_error), Toast.LENGTH_LONG).show();
            }
        } catch (final IOException e) {
            Crashlytics.logException(e);
            LOG.logWarning("dispatchTakePictureIntent ", e);
        }
    }

    /**
     * hide keyboard
     */
    final void hideKeyboard() {
        // mNotesEditText only supplies the window token; the null check covers calls made before
        // the views exist.
        if (mNotesEditText != null && isAdded()) {
            InputMethodManager inputManager =
                    (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputManager != null) {
                inputManager.hideSoftInputFromWindow(mNotesEditText.getWindowToken(), 0);
            }
        }
    }

    /**
     * Builds the category spinner from mCategories and selects the entry whose id equals
     * mSelectedCategoryId; selectedPos stays -1 when no category matches.
     */
    final void setupCategorySpinner() {
        int selectedPos = -1;
        ArrayList<String> list = new ArrayList<>();

        int i = 0;
        for (ItemCategory type : mCategories) {
            list.add(type.getName());
            if (type.getId() == mSelectedCategoryId) {
                selectedPos = i;
            }
            i++;
        }

        LOG.logVerbose("mSpinnerCategory initialPosition :{}", selectedPos);
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(requireActivity(), R.layout.spinner_item, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinnerCategory.setAdapter(dataAdapter);
        mSpinnerCategory.setSelection(selectedPos);
        mSpinnerCategory.setOnItemSelectedListener(new CategorySelectListener(this));
    }

    /**
     * Rebuilds the label strip from mAllLabels: one toggle view per label, tagged with its id,
     * then an add button with no tag that opens label editing.
     */
    final void renderLabels() {
        LOG.logInfo("{}", mAllLabels);
        // reset labels layout
        mLabelsLayout.removeAllViews();

        // render each label
        LayoutInflater inflater = LayoutInflater.from(mLabelsLayout.getContext());
        for (Label label : mAllLabels) {
            View view = inflater.inflate(R.layout.label_btn_item, mLabelsLayout, false);
            ImageView icon = (ImageView) view.findViewById(R.id.label_icon);
            TextView text = (TextView) view.findViewById(R.id.label_text);
            icon.setImageResource(DialogUtils.getDrawableId(mLabelsLayout.getContext(), label.getIconName()));
            icon.setColorFilter(DialogUtils.getColorByName(mLabelsLayout.getContext(), label.getColorName()));
            text.setText(label.getName());
            // save id as tag
            view.setTag(label.getId());
            mLabelsLayout.addView(view);
            // add onclick listener
            view.setOnClickListener(mLabelClickListener);
        }

        // add add button
        View v = inflater.inflate(R.layout.label_btn_item, mLabelsLayout, false);
        ImageView icon = (ImageView) v.findViewById(R.id.label_icon);
        icon.setImageResource(R.drawable.ic_add);
        icon.setColorFilter(DialogUtils.getColor(getContext(), R.color.apptheme_color));

        TextView text = (TextView) v.findViewById(R.id.label_text);
        text.setText(R.string.item_label_add_text);
        mLabelsLayout.addView(v);
        // add onclick listener
        v.setOnClickListener(new LabelEditClickListener(this));

        // select existing labels' of item
        if (mLabelsOfItem != null) {
            // Label ids may still be loading; the selection is applied here only once
            // mLabelsOfItem exists.
            selectLabels();
        }
    }

    /**
     * Marks as selected each label view whose tag matches an id in mLabelsOfItem. Both sides are
     * compared as text, so id 7 matches tag 7, while the untagged add button gives the text null
     * and never matches.
     */
    final void selectLabels() {
        LOG.logInfo("{}", mLabelsOfItem);
        // select existing labels' of item
        for (Long id : mLabelsOfItem) {
            // search view with corresponding id
            for (int j = 0; j < mLabelsLayout.getChildCount(); j++) {
                View v = mLabelsLayout.getChildAt(j);
                if (StringUtils.areEqual("" + id, "" + v.getTag())) {
                    v.setSelected(true);
                    break;
                }
            }
        }
    }

    final void setupSetSpinner() {
        // Skipped while detached, because building the adapter needs requireActivity.
        if (!isAdded()) {
            return;
        }
        // toggle visibilities
        mSetSpinner.setVisibility(mAllObjectSetsOfSelectedCategory.isEmpty() ? View.GONE : View.VISIBLE);
        mEmtpySetTxt.setVisibility(mAllObjectSetsOfSelectedCategory.isEmpty() ? View.VISIBLE : View.GONE);
        // populate spinner
        LOG.logInfo("mAllObjectSetsOfSelectedCategory size:" + mAllObjectSetsOfSelectedCategory.size());
        // The set whose id equals the item's set id is preselected; a new item with set id 0, or
        // an item with no matching set, falls back to position 0. Example: sets with ids 3, 8 and
        // 9 and item set 8 select position 1.
        if (!mAllObjectSetsOfSelectedCategory.isEmpty()) {
            int selectedPos = 0;
            ArrayList<String> list = new ArrayList<>();

            int i = 0;
            for (ItemGroup itemGroup : mAllObjectSetsOfSelectedCategory) {
                list.add(itemGroup.getDisplayName(requireActivity()));
                if (mItem.getIdSet() > 0 && itemGroup.getId() == mItem.getIdSet()) {
                    selectedPos = i;
                }
                i++;
            }

            ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(requireActivity(), R.layout.spinner_item, list);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            mSetSpinner.setAdapter(dataAdapter);
            mSetSpinner.setSelection(selectedPos);
        }
    }

    /**
     * Shows the icon of the category whose id equals mSelectedCategoryId, keeping the last match;
     * an icon name that resolves to an id of 0 or below falls back to the app icon. With no match,
     * the icon is left as it was.
     */
    final void updateCategoryIcon() {
        LOG.logInfo("mSelectedCategoryId :" + mSelectedCategoryId);

        ItemCategory result = null;
        for (ItemCategory cat : mCategories) {
            if (cat.getId() == mSelectedCategoryId) {
                result = cat;
            }
        }

        if (result != null) {
            int iconId = DialogUtils.getDrawableId(mImageView.getContext(), result.getIconName());
            if (iconId <= 0) {
                iconId = R.drawable.app_icon;
            }
            mIconView.setImageResource(iconId);
        }

        // Only objects are grouped in sets by category, so only they reload the set list, through
        // ItemListCallback.
        if (mItem.getKind() == ItemCategory.CategoryType.OBJECT) {
            // load object sets corresponding to this category and update selected spinner
            dataManager.loadItemsByCategory(null, mSelectedCategoryId, new ItemListCallback(this));
        }
    }

    /**
     * Rotates the shown picture on disk and loads it again, preferring the unsaved new picture
     * over the item's stored one. With no picture nothing is rotated, but loadImage still runs
     * with the empty name.
     */
    final void reloadImage() {
        // stop loading of the previous image
        if (mImageThread != null) {
            mImageThread.interrupt();
        }

        String imageName;
        if (StringUtils.isNotEmpty(mNewImageName)) {
            imageName = mNewImageName;
        } else {
            imageName = mItem.getImageName();
        }
        boolean success = false;
        if (StringUtils.isNotEmpty(imageName)) {
            success = ImageCache.rotateImage(mImageView.getContext(), imageName);
        } else {
            LOG.logTrace("no image:{}", imageName);
        }

        loadImage(imageName, false);
        LOG.logInfo("success:{}", success);
    }

    /**
     * Update selected color in the gallery.
     */
    final void updateSelectedImage() {
        // Moves the check mark from the previous swatch to the current one and copies the
        // gallery's selected color name into mItem, so the color is stored on each selection
        // rather than at save time. mLastSelection must already be set, as
        // ItemColorSelectedListener does.
        LOG.logVerbose("previousSelection {}, lastSelection {}", mPreviousSelection, mLastSelection);

        // If previous selection is previously set, deselect it
        if (mPreviousSelection != null) {
            // get view using its tag
            View previous = mColorGallery.findViewWithTag(mPreviousSelection.intValue());
            // Swatches are found by the int value of the selection id and keep their holder under
            // image_view_image_tag; a selection with no matching view is skipped.
            if (previous != null) {
                ((ColorSwatchAdapter.ColorViewHolder) previous.getTag(R.id.image_view_image_tag)).getCheckIcon()
                        .setVisibility(View.GONE);
            }
        }

        // get view using its tag
        View selectedView = mColorGallery.findViewWithTag(mLastSelection.intValue());
        // show check of the selected view
        if (selectedView != null) {
            ((ColorSwatchAdapter.ColorViewHolder) selectedView.getTag(R.id.image_view_image_tag)).getCheckIcon()
                    .setVisibility(View.VISIBLE);
        }

        // update temp value
        mItem.setColor((String) mColorGallery.getSelectedItem());

        LOG.logVerbose("mImageDeleted: {}, mItem.getImageName(): {}",
                mImageDeleted, mItem.getImageName());
    }

    /**
     * Returns the category_id argument, or -1 when there are no arguments or no such key.
     */
    public long getCategoryIdArg() {
        long categoryId = -1;
        Bundle args = getArguments();
        if (args != null) {
            categoryId = getArguments().getLong("category_id", -1);
        }
        LOG.logVerbose("" + categoryId);
        return categoryId;
    }

    /**
     * Returns the item_id argument, or -1 when absent; a value above zero marks an existing item.
     */
    public long getItemIdArg() {
        long itemId = -1;
        Bundle args = getArguments();
        if (args != null) {
            itemId = getArguments().getLong("item_id", -1);
        }
        LOG.logVerbose("" + itemId);
        return itemId;
    }

    /**
     * With arguments but no item_type, the kind defaults to CLOTHE; with no arguments at all the
     * result is null. valueOf throws IllegalArgumentException for a name that is not a
     * CategoryType constant.
     */
    public ItemCategory.CategoryType getItemTypeArg() {
        ItemCategory.CategoryType itemType = null;
        Bundle args = getArguments();
        if (args != null) {
            String valueStr = getArguments().getString("item_type",
                    ItemCategory.CategoryType.CLOTHE.toString());
            itemType = ItemCategory.CategoryType.valueOf(valueStr);
        }
        LOG.logVerbose("type " + itemType);
        return itemType;
    }

    /**
     * @return set id argument, -1 if absent
     */
    public long getSetIdArg() {
        long setId = -1;
        Bundle args = getArguments();
        if (args != null) {
            setId = getArguments().getLong("set_id", -1);
        }
        LOG.logVerbose("" + setId);
        return setId;
    }

    /**
     * @return need argument, false if absent
     */
    public boolean isNeedArg() {
        boolean needed = false;
        Bundle args = getArguments();
        if (args != null) {
            needed = getArguments().getBoolean("need", false);
        }
        LOG.logVerbose("" + needed);
        return needed;
    }

    /**
     * Replaces any delete dialog still shown, then asks for confirmation with the item name in the
     * title; OK goes to DeleteClickListener and Cancel to ItemDeleteDismissClickListener, which
     * clears mDeleteDialog.
     */
    protected void showDeleteDialog() {
        // hide dialog if needed
        if (mDeleteDialog != null) {
            mDeleteDialog.dismiss();
        }
        // Create confirm dialog
        DialogBaseView dialogView = new DialogBaseView(requireActivity());
        mDeleteDialog = DialogUtils.createTextDialog(requireActivity(),
                R.drawable.ic_menu_delete, getString(R.string.item_delete_title, mItem.getName()),
                getString(R.string.item_delete_message),
                dialogView);

        // OK button
        dialogView.setFirstButton(getString(R.string.ok), new DeleteClickListener(this));

        // Cancel button
        dialogView.setSecondButton(getString(R.string.cancel), new ItemDeleteDismissClickListener(this));

        // show dialog
        mDeleteDialog.show();
    }

    /**
     * Collects one newline-ended message per failed rule and shows them together in one dialog.
     * Returns true when something failed and false when the form may be saved. Example: an empty
     * label on a lent item with no borrower name gives two lines.
     */
    protected boolean validateForm() {
        LOG.logVerbose("mItem.getType() : " + mItem.getKind());

        // Check object sets
        String missingValues = "";
        // Objects need at least one set in the chosen category. Clothes with an interval need the
        // minimum position below the maximum, so positions 2 and 2 fail.
        if (mItem.getKind() == ItemCategory.CategoryType.OBJECT) {
            if (mAllObjectSetsOfSelectedCategory.isEmpty()) {
                missingValues = getString(R.string.item_error_set_id_needed) + "\n";
            }
        } else {
            // Check clothe sizes
            if (!mUniqueSizeBtn.isSelected() && mMinSizePicker.getSelectedPosition() >= mMaxSizePicker.getSelectedPosition()) {
                missingValues += getString(R.string.edit_item_set_error_bad_size) + "\n";
            }
        }

        // Check label is not empty
        if (mLabelEditText.getText() != null && StringUtils.isEmpty(mLabelEditText.getText().toString())) {
            missingValues += getString(R.string.item_error_label_needed) + "\n";
        }

        // Check who is not empty
        String who = mWhoEditText.getText().toString();
        // A person's name is required for loans and gifts, that is, any acquisition other than
        // purchase.
        if (!mAquisitionPurchase.isSelected() && StringUtils.isEmpty(who)) {
            missingValues += getString(R.string.item_error_who_needed) + "\n";
        }

        // Check who is not empty if item is lent
        String lentTo = mLentToEditText.getText().toString();
        if (mLentToCheckBox.isChecked() && StringUtils.isEmpty(lentTo)) {
            missingValues += getString(R.string.item_error_lent_to_name_needed) + "\n";
        }

        LOG.logVerbose("missingValues : " + missingValues);
        if (!missingValues.isEmpty()) {
            // Create confirm dialog
            DialogBaseView dialogView = new DialogBaseView(requireActivity());
            Dialog d = DialogUtils.createTextDialog(requireActivity(),
                    R.drawable.app_icon, getString(R.string.item_error_title),
                    missingValues,
                    dialogView);

            // ok button
            dialogView.setFirstButton(getString(R.string.ok), new DialogDismissClickListener(this, d));

            // show dialog
            d.show();
            // Don't go further : exit.
            return true;
        }

        return false;
    }

    /**
     * Copies the form into mItem and resolves its set, ready for storeItem. It runs after
     * validateForm has passed, so the set list and the interval sizes have already been checked.
     */
    protected void saveItem() {
        if (mItem.getKind() == ItemCategory.CategoryType.OBJECT) {
            // check sets of category
            if (!mAllObjectSetsOfSelectedCategory.isEmpty()) {
                // The spinner lists the sets in list order, so its position picks the set
                // directly.
                Entity selected = mAllObjectSetsOfSelectedCategory.get(mSetSpinner.getSelectedItemPosition());
                mItem.setIdSet(selected.getId());
            }
        } else {
            // check sizes of category
            int minSize = MonthFormatter.monthStepAt(mMinSizePicker.getSelectedPosition());
            // Sizes are month values taken from the picker positions through MonthFormatter; a max
            // of 0 stands for a unique size, the same rule bindClotheSizes reads back.
            int maxSize = 0;
            if (!mUniqueSizeBtn.isSelected()) {
                // "Interval" selection is shown
                maxSize = MonthFormatter.monthStepAt(mMaxSizePicker.getSelectedPosition());
            }

            // Check if a set with same size has been found
            Entity selection =
                    dataManager.getDatabase().getClotheItemSetByCategorySize(mSelectedCategoryId, minSize, maxSize);
            LOG.logVerbose("selectClotheSetBySize : " + selection);
            // An existing set with the same category and sizes is reused; otherwise a new
            // ClotheSet is saved through the database, and the item takes the id newSet holds
            // after saveItemSet.
            if (selection == null) {
                // Insert new set
                ClotheSet newSet = new ClotheSet();
                newSet.setCategoryId(mSelectedCategoryId);
                newSet.setMinSizeMonths(minSize);
                newSet.setMaxSizeMonths(maxSize);
                dataManager.getDatabase().saveItemSet(newSet);
                mItem.setIdSet(newSet.getId());
            } else {
                mItem.setIdSet(selection.getId());
            }
        }

        // name
        mItem.setName(mLabelEditText.getText().toString().trim());
        // brand
        mItem.setBrand(mBrandEditText.getText().toString().trim());
        // notes
        mItem.setNotes(mNotesEditText.getText().toString().trim());

        // Pending, meaning wanted, items keep their wanted state and discard acquisition, cost,
        // lending and the other ownership fields.
        if (mItem.isPending()) {
            mItem.setAcquisitionType(AcquisitionType.PURCHASE);
            mItem.setWho("");
            mItem.setCost(0f);
            mItem.setLent(false);
            mItem.setLentToName("");
            mItem.setWeather(0);
            mItem.setFavourite(false);
            mItem.setUseless(false);
        } else {
            // who
            mItem.setWho(mWhoEditText.getText().toString().trim());
            // acquisition switch
            if (mAquisitionPurchase.isSelected()) {
                // Purchase clears who, which was set just above; loans and gifts zero the cost,
                // since only a purchase shows the price field.
                mItem.setAcquisitionType(AcquisitionType.PURCHASE);
                mItem.setWho(null);
            } else if (mAcquisitionLoan.isSelected()) {
                mItem.setAcquisitionType(AcquisitionType.LOAN);
                mItem.setCost(0f);
            } else if (mAcquisitionGift.isSelected()) {
                mItem.setAcquisitionType(AcquisitionType.GIFT);
                mItem.setCost(0f);
            }
            // lent to
            mItem.setLent(mLentToCheckBox.isChecked());
            // The borrower name is kept only while the lent box is checked; otherwise it is stored
            // as empty text.
            mItem.setLentToName(mLentToCheckBox.isChecked() ? mLentToEditText.getText().toString().trim() : "");
        }
        mItem.setUpdatedAt(System.currentTimeMillis());

        // save image
        if (mImageDeleted) {
            // A removed picture deletes the stored file and clears the name. Otherwise a new
            // picture replaces the stored one, deleting the old file first. Once mItem holds
            // mNewImageName, onDetach no longer deletes it.
            if (StringUtils.isNotEmpty(mItem.getImageName())) {
                ImageCache.deleteInternImage(mImageView.getContext(), mItem.getImageName());
                mItem.setImageName(null);
            }
        } else if (mNewImageName != null) {
            if (StringUtils.isNotEmpty(mItem.getImageName())) {
                ImageCache.deleteInternImage(mImageView.getContext(), mItem.getImageName());
            }
            mItem.setImageName(mNewImageName);
        }
        LOG.logVerbose("mItem : " + mItem.describe());

        // store selected labels of item
        mLabelsOfItem.clear();
        // Labels are read back from the selected views; the add button has no tag, hence the null
        // check.
        for (int i = 0; i < mLabelsLayout.getChildCount(); i++) {
            View v = mLabelsLayout.getChildAt(i);
            if (v.isSelected()) {
                if (v.getTag() != null) {
                    mLabelsOfItem.add((Long) v.getTag());
                }
            }
        }
        LOG.logVerbose("mLabelsOfItem : " + mLabelsOfItem);
    }

    // ----------------------------------------------------
    // Interface methods
    // ----------------------------------------------------

    @Override
    public String getScreenName() {
        return TAG;
    }

    // ----------------------------------------------------

    // internal methods

    private int indexOfColor(String colorName) {
        // if color set, find its position
        if (StringUtils.isNotEmpty(colorName)) {
            // Gives the position of the name in DialogUtils.colorNames, or 0 when the name is
            // empty or unknown.
            int i = 0;
            for (String col : DialogUtils.colorNames) {
                if (col.equals(colorName)) {
                    return i;
                }
                i++;
            }
        }
        return 0;
    }

    /**
     * Fills the form from mItem and attaches every listener; itemGroup is the item's set, or null
     * for an item with no set. Returns early when mItem was never created.
     */
    void bindItem(ItemGroup itemGroup) {
        LOG.logInfo(" {} ", mItem);

        mSelectedObjectSet = itemGroup;

        if (mItem == null) {
            return;
        }

        // load categories and update spinners
        dataManager.getCategories(mItem.getKind(), new ItemTypesCallback(this));

        // clothe layout
        boolean showClothe = (mItem.getKind() == ItemCategory.CategoryType.CLOTHE);
        // Clothes choose a size range instead of a set, so the size layout replaces the set
        // spinner.
        mSetSizeLayout.setVisibility(showClothe ? View.VISIBLE : View.GONE);
        mSetSpinner.setVisibility(showClothe ? View.GONE : View.VISIBLE);
        if (showClothe) {
            // initiate attributes
            bindClotheSizes(itemGroup);
        }

        // date and hint of item update
        mUpdatedModelLayout.setVisibility(mItem.hasLog() ? View.VISIBLE : View.GONE);
        // The update hint appears only when the item has a log; its button hides it.
        if (mItem.hasLog()) {
            mUpdatedModelView.setText(mItem.getLog());
            mUpdatedModelBtn.setOnClickListener(new HideClickListener(this));
        }

        // acquisition type
        mAquisitionPurchase.setOnClickListener(new PurchaseClickListener(this));
        mAcquisitionLoan.setOnClickListener(new LoanFilterClickListener(this));
        mAcquisitionGift.setOnClickListener(new GiftToggleListener(this));

        // show current acquisition type
        updateAcquisitionSwitch(mItem.getAcquisitionType());

        // attributes management
        mCostButton.setOnClickListener(new PriceClickListener(this));

        mCountButton.setOnClickListener(new ItemCountClickListener(this));

        // measures
        mMeasuresLayout.setVisibility(mItem.getKind() == ItemCategory.CategoryType.CLOTHE ? View.VISIBLE : View.GONE);
        mMesuresButton.setOnClickListener(new MeasuresClickListener(this));

        // Use of Gallery widget for color choice
        mColorGallery.setAdapter(new ColorSwatchAdapter());
        // enable fading effect
        mColorGallery.setHorizontalFadingEdgeEnabled(true);
        // set the listener
        mColorGallery.setOnItemSelectedListener(new ItemColorSelectedListener(this));

        mUrgentStateView.setOnClickListener(new TabClickListener(this));
        mWaitStateView.setOnClickListener(new SecondTabClickListener(this));
        mAddedOnListStateView.setOnClickListener(new TypeSixClickListener(this));
        mWnatedStateView.setOnClickListener(new UpgradeClickListener(this));
        mAvailableStateView.setOnClickListener(new TypeZeroClickListener(this));
        mPackedStateView.setOnClickListener(new TypeOneClickListener(this));
        mGoneStateView.setOnClickListener(new DashboardTabClickListener(this));

        mIdeaHighlightHelpShowBtn.setOnClickListener(new ShowPanelClickListener(this));
        mIdeaHighlightHelpCloseBtn.setOnClickListener(new HidePanelClickListener(this));

        // Set selection listener
        mBoyButton.setOnClickListener(new BoyClickListener(this));
        mGirlButton.setOnClickListener(new GirlSelectListener(this));
        // Neutral maps to Gender.ALL; updateGenderSelection treats every gender other than BOY and
        // GIRL as neutral.
        mNeutralButton.setOnClickListener((final View view) -> {
            mItem.setGender(Gender.ALL);
            updateGenderSelection();
        });

        // lent to
        mLentToCheckBox.setOnCheckedChangeListener(new CheckedChangeListener(this));

        // Maternity cases
        mMaternityInCaseBirth.setOnClickListener((final View view) -> {
            hideMaternityWarning();
        });
        mMaternityInCaseMat.setOnClickListener((final View view) -> {
            hideMaternityWarning();
        });

        // Existing items, those with an id above 0, fill the fields from mItem; new items get the
        // create title, purchase preselected and color position 1.
        if (mItem.getId() > 0) {
            // sets the title
            requireActivity().setTitle(R.string.item_title_update);
            // Set name
            mLabelEditText.setText(mItem.getName() == null ? "" : mItem.getName());
            // Set brand
            mBrandEditText.setText(mItem.getBrand() == null ? "" : mItem.getBrand());// brand of item
            mWhoEditText.setText(mItem.getWho() == null ? "" : mItem.getWho());// who
            // selects color
            mColorGallery.setSelection(indexOfColor(mItem.getColor()));
            // set notes
            mNotesEditText.setText((mItem.getNotes() == null ? "" : mItem.getNotes()));
            // update picture
            loadImage(mItem.getImageName(), false);

            // The borrower input is made visible only when the item is lent.
            mLentToCheckBox.setChecked(mItem.isLent());
            if (mItem.isLent()) {
                mLentToEditText.setText(mItem.getLentToName());
                updateLentToVisibility();
            }
        } else {
            // sets the title
            requireActivity().setTitle(R.string.item_title_create);
            // preselect aquisition
            mAquisitionPurchase.setSelected(true);
            // Gallery set position to 1
            mColorGallery.setSelection(1);
        }

        // set values
        mCountButton.setText("" + mItem.getCount());
        // Cost and measures show ? for a zero or missing value.
        showCost(mItem.getCost());
        if (mItem.getKind() == ItemCategory.CategoryType.CLOTHE) {
            showMeasures(((ClotheItem) mItem).getMeasures());
        }

        // update creation date
        mCreationDateText.setText(DateUtils.formatDate(mItem.getCreatedAt(), mCreationDateText.getContext()));
        // Set listener for date picker
        DatePickerOpener onClickListener = new DatePickerOpener(this);
        // The date button and the date text share one opener, so tapping either shows the picker.
        mCreationDateBtn.setOnClickListener(onClickListener);
        mCreationDateText.setOnClickListener(onClickListener);

        // State and gender views are refreshed last, after every field has been set.
        updateValidityState();
        updateGenderSelection();
    }

    public static ItemEditFragment newInstance(Bundle args) {
        LOG.logInfo("bundle= {} ", args);
        ItemEditFragment fragment = new ItemEditFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * With a bitmap, shows it with the rotate and delete buttons. With a null bitmap, shows the
     * camera button and the error text when there is one.
     */
    void displayImage(Bitmap imageBitmap, String errorMsg) {
        LOG.logInfo("imageBitmap : {}, errorMsg:{}", imageBitmap, errorMsg);

        if (imageBitmap != null) {
            mImageView.setImageBitmap(imageBitmap);
            mImageView.setBackgroundResource(0);

            mDeleteButtonView.setVisibility(View.VISIBLE);
            mRotateButtonView.setVisibility(View.VISIBLE);

            mErrorTextView.setVisibility(View.GONE);
            mCameraButtonView.setVisibility(View.GONE);

        } else {
            LOG.logInfo("displayImage() - mNewImageName:{}", mNewImageName);

            if (StringUtils.isEmpty(errorMsg)) {
                mErrorTextView.setVisibility(View.GONE);
            } else {
                mErrorTextView.setText(errorMsg);
                mErrorTextView.setVisibility(View.VISIBLE);
            }

            mImageView.setImageResource(0);
            mCameraButtonView.setVisibility(View.VISIBLE);
            mDeleteButtonView.setVisibility(View.GONE);
            mRotateButtonView.setVisibility(View.GONE);
        }
    }

    /**
     * Defaults to a unique size, with the min picker at position 0 and the max picker at position
     * 1. For an existing set, positions come from its month sizes, a max of 0 keeps unique
     * selected, and updateMaxSizePicker hides or shows the max picker to match.
     */
    private void bindClotheSizes(ItemGroup itemGroup) {
        int startMinPos = 0;
        int endMaxPos = 1;
        mUniqueSizeBtn.setSelected(true);
        mUniqueSizeBtn.setOnClickListener(new SelectClickListener(this));
        mIntervalSizeBtn.setOnClickListener(new ClearSelectionClickListener(this));

        boolean isSelectedOneSize = false;
        if (itemGroup != null) {
            ClotheSet clothe = (ClotheSet) itemGroup;
            startMinPos = MonthFormatter.indexOfMonth(clothe.getMinSizeMonths());
            // a max size of 0 means a unique size
            isSelectedOneSize = (clothe.getMaxSizeMonths() == 0);
            if (!isSelectedOneSize) {
                endMaxPos = MonthFormatter.indexOfMonth(clothe.getMaxSizeMonths());
            }
            // initiate UI
            mUniqueSizeBtn.setSelected(isSelectedOneSize);
            updateMaxSizePicker();
        }

        // factorize instances
        int textBack = DialogUtils.getColor(requireActivity(), R.color.white);
        int text = DialogUtils.getColor(requireActivity(), R.color.black_87);
        mMinSizePicker.setParams(MonthFormatter.getMonthLabels(requireActivity()), startMinPos, 0f, text, textBack);
        mMaxSizePicker.setParams(MonthFormatter.getMonthLabels(requireActivity()), endMaxPos, 0f, text, textBack);
    }

    /**
     * The dialog targets this fragment so the chosen value comes back through onValueChosen, with
     * dialogId echoed to tell the fields apart.
     */
    protected void showValueChooserDialog(int dialogId, int titleResId, float initialValue, float minValue,
                                          float maxValue) {
        LOG.logInfo("showValueChooserDialog, initialValue : {} ", initialValue);
        NumberPickerGalleryDialog dialog = new NumberPickerGalleryDialog();
        dialog.setTargetFragment(this, 0);
        Bundle args = new Bundle();
        args.putInt("id_dialog", dialogId);
        args.putInt("title", titleResId);
        args.putFloat("init_value", initialValue);
        args.putFloat("min_value", minValue);
        args.putFloat("max_value", maxValue);
        dialog.setArguments(args);
        dialog.show(requireActivity().getSupportFragmentManager(), "NumberPickerGalleryDialog");
    }

    /**
     * Decimal input is on; the value comes back through onKeyboardValueChosen with the given
     * dialog id.
     */
    protected void showKeyboardDialog(int dialogId, int titleResId) {
        // hide current keyboard (mNotes)
        hideKeyboard();
        // create new instance of keyboard dialog
        NumberPickerKeyboardDialog dialog = new NumberPickerKeyboardDialog();
        dialog.setTargetFragment(this, 0);
        Bundle args = new Bundle();
        args.putInt("id_dialog", dialogId);
        args.putInt("title", titleResId);
        args.putBoolean("use_decimal", true);
        dialog.setArguments(args);
        dialog.show(requireActivity().getSupportFragmentManager(), "NumberPickerKeyboardDialog");
    }

    /**
     * Only the count dialog is handled. The value is rounded and a result of 0 is raised to 1: 2.6
     * gives 3, and 0.4 gives 1.
     */
    @Override
    public void onValueChosen(final int dialogId, Float value) {
        if (value == null) {
            return;
        }

        int intValue = Math.round(value);
        if (dialogId == COUNT_DIALOG) {
            LOG.logInfo("is COUNT_DIALOG : {} ", value);
            if (intValue == 0) {
                intValue = 1;
            }
            mItem.setCount(intValue);
            mCountButton.setText("" + intValue);
        }
    }

    /**
     * Measures apply only to clothe items and cost to any item; a null value changes nothing.
     */
    @Override
    public void onKeyboardValueChosen(final int dialogId, Float value) {
        LOG.logInfo("onNumberKeyboardSelected: {} ", value);
        if (value == null) {
            return;
        }

        switch (dialogId) {
            case MEASURES_DIALOG: {
                if (mItem.getKind() == ItemCategory.CategoryType.CLOTHE) {
                    ((ClotheItem) mItem).setMeasures(value);
                    showMeasures(value);
                }
                break;
            }

            case COST_DIALOG: {
                mItem.setCost(value);
                showCost(value);
                break;
            }

        }
    }

    @Override
    public void onDateChosen(final int dialogId, long dateTimeInMillis) {
        LOG.logInfo("{}", DateUtils.formatDateTime(dateTimeInMillis));

        switch (dialogId) {
            case CREATION_DATE_DIALOG: {
                mItem.setCreatedAt(dateTimeInMillis);
                mCreationDateText.setText(DateUtils.formatDate(mItem.getCreatedAt(), mCreationDateText.getContext()));
                break;
            }
        }
    }

    // ----------------------------------------------------
    // Private methods
    // ----------------------------------------------------

    private void showCost(Float value) {
        // Null or zero shows ?. Otherwise a whole value drops its decimals and the currency symbol
        // is appended: 12.0 shows 12 and 12.5 shows 12.5, each followed by the symbol.
        String newText = "";
        if (value == null || value == 0) {
            newText = "?";

        } else {
            try {
                if (value == value.intValue()) {
                    newText = value.intValue() + "";
                } else {
                    newText = value + "";
                }
            } catch (NumberFormatException e) {
                Crashlytics.logException(e);
                LOG.logVerbose("NumberFormatException : " + e);
            }
            // get formatter
            String symbol = StringUtils.getCurrencySymbol();
            // add currency symbol
            newText += (" " + symbol);
        }

        // log
        LOG.logInfo("{} set '{}'", value, newText);
        // update text
        mCostButton.setText(newText);
    }

    /**
     * Formats the same way as showCost but without a currency symbol: null or 0 shows ?, and 80.0
     * shows 80.
     */
    private void showMeasures(Float value) {
        String newText = "";
        if (value == null || value == 0) {
            newText = "?";
        } else {
            try {
                if (value == value.intValue()) {
                    newText = value.intValue() + "";
                } else {
                    newText = value + "";
                }
            } catch (NumberFormatException e) {
                Crashlytics.logException(e);
                LOG.logVerbose("NumberFormatException : " + e);
            }
        }

        // log
        LOG.logInfo("{} set '{}'", value, newText);
        // update text
        mMesuresButton.setText(newText);
    }

    /**
     * Exactly one gender button is selected and tinted, blue for BOY, coral for GIRL and the theme
     * color for anything else, including null; the other two icons get the default color.
     */
    final void updateGenderSelection() {
        LOG.logInfo("" + mItem.getGender());

        hideKeyboard();

        int defaultColor = DialogUtils.getColor(requireActivity(), R.color.icon_color);

        if (mItem.getGender() == Gender.BOY) {
            mBoyButton.setSelected(true);
            mBoyIcon.setColorFilter(DialogUtils.getColor(requireActivity(), R.color.blue),
                    PorterDuff.Mode.SRC_IN);

            mGirlButton.setSelected(false);
            mGirlIcon.setColorFilter(defaultColor);

            mNeutralButton.setSelected(false);
            mNeutralIcon.setColorFilter(defaultColor);

        } else if (mItem.getGender() == Gender.GIRL) {

            mGirlButton.setSelected(true);
            int firstColor = DialogUtils.getColor(requireActivity(), R.color.coral_dark);
            mGirlIcon.setColorFilter(firstColor, PorterDuff.Mode.SRC_IN);

            mBoyButton.setSelected(false);
            mBoyIcon.setColorFilter(defaultColor);

            mNeutralButton.setSelected(false);
            mNeutralIcon.setColorFilter(defaultColor);

        } else {

            mNeutralButton.setSelected(true);
            mNeutralIcon.setColorFilter(DialogUtils
                            .getColor(requireActivity(), R.color.apptheme_color_darker),
                    PorterDuff.Mode.SRC_IN);

            mGirlButton.setSelected(false);
            mGirlIcon.setColorFilter(defaultColor);

            mBoyButton.setSelected(false);
            mBoyIcon.setColorFilter(defaultColor);

        }
    }

    /**
     * The max picker shows only for an interval, and the interval button always mirrors the unique
     * button.
     */
    final void updateMaxSizePicker() {
        hideKeyboard();
        mMaxSizePicker.setVisibility(mUniqueSizeBtn.isSelected() ? View.GONE : View.VISIBLE);
        mIntervalSizeBtn.setSelected(!mUniqueSizeBtn.isSelected());
    }

    final void updateLentToVisibility() {
        LOG.logInfo("mLentToCheckBox.isChecked() " + mLentToCheckBox.isChecked());
        mLentToTextInputLayout.setVisibility(mLentToCheckBox.isChecked() ? View.VISIBLE : View.GONE);
        // The scroll is posted with a 100 ms delay rather than run at once, giving the newly shown
        // input time to be laid out before scrolling.
        if (mLentToCheckBox.isChecked()) {
            // scroll down to show lent to input
            mScrollView.postDelayed(new ScrollDownRunnable(this), 100);
        }
    }

    final void hideMaternityWarning() {
        mMaternityInCasesLayout.setVisibility(View.GONE);
        mMaternityWarningLayout.setVisibility(View.GONE);
    }

    /**
     * Syncs the state views with mItem: available, packed and gone match states 0, 1 and 3. A
     * pending item shows the wanted section, with a frame per state (4 coral, 5 blue, any other
     * orange) and urgent, wait and on-list selected for states 4, 5 and 6, and hides lending and
     * acquisition; a non-pending item gets the reverse.
     */
    final void updateValidityState() {
        hideKeyboard();

        boolean isNewWanted = mItem.isPending();
        LOG.logInfo("getValidityState:{}, isWanted:{}", mItem.getState(), isNewWanted);

        // default
        mWnatedStateView.setSelected(isNewWanted);
        mAvailableStateView.setSelected(mItem.getState() == 0);
        mPackedStateView.setSelected(mItem.getState() == 1);
        mGoneStateView.setSelected(mItem.getState() == 3);

        if (isNewWanted) {
            mWantedFrame.setVisibility(View.VISIBLE);
            if (mItem.getState() == 4) {
                mWantedFrame.setBackgroundResource(R.drawable.warning_outline_coral_ninepatch);
            } else if (mItem.getState() == 5) {
                mWantedFrame.setBackgroundResource(R.drawable.warning_outline_blue_ninepatch);
            } else {
                mWantedFrame.setBackgroundResource(R.drawable.warning_outline_orange_ninepatch);
            }

            // update wanted layout
            mWantedStatusLayout.setVisibility(View.VISIBLE);
            mUrgentStateView.setSelected(mItem.getState() == 4);
            mWaitStateView.setSelected(mItem.getState() == 5);
            mAddedOnListStateView.setSelected(mItem.getState() == 6);

            // hide lent and acquisition sections
            mLentToHeaderView.setVisibility(View.GONE);
            mLentToLayout.setVisibility(View.GONE);
            mAcquisitionTitle.setVisibility(View.GONE);
            mAcquisitionLayout.setVisibility(View.GONE);

        } else {
            // hide wanted section
            mWantedFrame.setVisibility(View.GONE);
            mWantedStatusLayout.setVisibility(View.GONE);
            // show lent section
            mLentToHeaderView.setVisibility(View.VISIBLE);
            mLentToLayout.setVisibility(View.VISIBLE);
            // show acquisition section
            mAcquisitionTitle.setVisibility(View.VISIBLE);
            mAcquisitionLayout.setVisibility(View.VISIBLE);
        }

        // hide maternity warning
        hideMaternityWarning();
    }

    /**
     * Selects the button for the given type and clears the other two, skipping the change when
     * that button is already selected. Who shows for any type but PURCHASE and the price only for
     * PURCHASE, so a null type leaves the buttons alone, shows who and hides the price.
     */
    void updateAcquisitionSwitch(final AcquisitionType aquisitionType) {
        LOG.logInfo("updateAcquisitionSwith :" + aquisitionType);

        hideKeyboard();

        // switch acquisition type and save
        if (aquisitionType == AcquisitionType.PURCHASE) {
            if (!mAquisitionPurchase.isSelected()) {
                mAquisitionPurchase.setSelected(true);
                mAcquisitionLoan.setSelected(false);
                mAcquisitionGift.setSelected(false);
            }
        } else if (aquisitionType == AcquisitionType.LOAN) {
            if (!mAcquisitionLoan.isSelected()) {
                mAquisitionPurchase.setSelected(false);
                mAcquisitionLoan.setSelected(true);
                mAcquisitionGift.setSelected(false);
            }
        } else if (aquisitionType == AcquisitionType.GIFT) {
            if (!mAcquisitionGift.isSelected()) {
                mAquisitionPurchase.setSelected(false);
                mAcquisitionLoan.setSelected(false);
                mAcquisitionGift.setSelected(true);
            }
        }

        // update layouts
        mWhoLayout.setVisibility(aquisitionType == AcquisitionType.PURCHASE ? View.GONE : View.VISIBLE);
        mPriceLayout.setVisibility(aquisitionType == AcquisitionType.PURCHASE ? View.VISIBLE : View.GONE);
    }

    /**
     * Called after a camera application was launched.
     *
     * @param resultCode result code of the intent
     */
    private void onCameraResult(int resultCode) {
        // If image available
        if (resultCode == Activity.RESULT_OK) {
            // Set temp as new image name
            mImageDeleted = false;
            // delete file of the previous image name
            ImageCache.deleteInternImage(requireActivity(), mNewImageName);
            // The previous unsaved picture is deleted before the camera's temp file takes its
            // place; the item's stored picture is left for saveItem to replace.
            mNewImageName = mTempImageName;
            loadImage(mNewImageName, true);
        }
    }

    /**
     * Looks up the file path of a content Uri through the DATA column. Returns null when detached,
     * when the query gives no cursor or no row, or when the column is missing; an opened cursor is
     * closed in every case.
     */
    @Nullable
    public String getPathFromUri(@NonNull Uri uri) {
        String selectedImagePath = null;

        if (isAdded() && requireActivity().getContentResolver() != null) {
            // Get the path to the image from data
            Cursor cursor = requireActivity().getContentResolver().query(uri,
                    new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null) {
                try {
                    int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    if (cursor.moveToFirst() && columnIndex >= 0) {
                        selectedImagePath = cursor.getString(columnIndex);
                    }
                } finally {
                    cursor.close();
                }
            }
        }

        LOG.logInfo("selectedImagePath :" + selectedImagePath);
        return selectedImagePath;
    }

    /**
     * Returns when detached. On RESULT_OK, decodes the chosen Uri on a new thread through
     * PhotoSelectRunnable; this thread is not stored in mImageThread.
     */
    private void onPickResult(int resultCode, Intent data) {
        if (!isAdded()) {
            // stop if fragment was removed
            return;
        }

        // If image avaialable
        if (resultCode == Activity.RESULT_OK) {

            mImageDeleted = false;
            if (data != null && data.getData() != null) {
                final Uri selectedImageUri = data.getData();
                // load image in background
                Thread t = new Thread(new PhotoSelectRunnable(this, selectedImageUri));
                t.start();
            } else {
                LOG.logTrace("REQUEST_SELECT_PHOTO - intent is null");
            }
        }
    }

    /**
     * Interrupts any running load, then starts ImageLoadRunnable on a new thread held in
     * mImageThread so the next load can stop it. When detached, it returns before starting
     * anything.
     */
    @AnyThread
    void loadImage(String imageName, boolean forCamera) {
        LOG.logInfo("imageName :" + imageName);

        // stop loading of the previous image
        if (mImageThread != null) {
            mImageThread.interrupt();
        }

        if (!isAdded() || getActivity() == null) {
            LOG.logInfo("displayImage() ignored because fragment not added");
            return;
        }

        // create thread to load the image
        mImageThread = new Thread(new ImageLoadRunnable(this, forCamera, imageName));
        mImageThread.start();
    }

    // ----------------------------------------------------
    // Interface methods
    // ----------------------------------------------------

    @Override
    public int getInitialPosition() {
        return R.drawable.ic_close_white;
    }
}
