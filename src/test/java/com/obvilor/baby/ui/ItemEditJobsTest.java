/*
 * Robolectric tests that drive the item edit screen through the app's own clicks, dialogs and menu
 * items, then read back what BabyDatabase saved. Each test starts the app, makes a set (and labels
 * or items) through AppDriver, opens the list or edit screen, fills the form, and saves through
 * menu item 2 (the save helper). Photo tests route gallery picks through the PhotoGallery provider
 * registered under the "media" authority and its static path, and the camera through the app's
 * file provider and captures directory. The helpers at the end type into fields, press keyboard
 * dialog keys, delete through the confirm dialog, and write test PNGs.
 */
package com.obvilor.baby.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.obvilor.baby.MainActivity;
import com.obvilor.baby.babyapp.R;
import com.obvilor.baby.fragment.base.BaseFragment.Screen;
import com.obvilor.baby.model.AcquisitionType;
import com.obvilor.baby.model.BabyItem;
import com.obvilor.baby.model.ClotheItem;
import com.obvilor.baby.model.ClotheSet;
import com.obvilor.baby.model.Gender;
import com.obvilor.baby.model.ItemCategory;
import com.obvilor.baby.model.ItemCategory.CategoryType;
import com.obvilor.baby.model.ItemGroup;
import com.obvilor.baby.model.Label;
import com.obvilor.baby.model.MonthFormatter;
import com.obvilor.baby.model.ObjectSet;
import com.obvilor.baby.view.NumberPicker;
import com.obvilor.baby.view.StringPicker;
import com.obvilor.baby.worker.BabyDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import app.images.ImageCache;

import static com.obvilor.baby.AppDriver.args;
import static com.obvilor.baby.AppDriver.current;
import static com.obvilor.baby.AppDriver.data;
import static com.obvilor.baby.AppDriver.item;
import static com.obvilor.baby.AppDriver.label;
import static com.obvilor.baby.AppDriver.objectSet;
import static com.obvilor.baby.AppDriver.open;
import static com.obvilor.baby.AppDriver.rowView;
import static com.obvilor.baby.AppDriver.settle;
import static com.obvilor.baby.AppDriver.start;
import static com.obvilor.baby.AppDriver.text;
import static com.obvilor.baby.ui.ItemJobsTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The item edit screen: every field of an object and of a clothe, delete, and the photo. */
@RunWith(RobolectricTestRunner.class)
public class ItemEditJobsTest {

    /** The device's gallery: answers a picked picture's file path, as MediaStore does. */
    public static final class PhotoGallery extends ContentProvider {
        /**
         * Static, so a test sets it before building the provider and every query sees that same
         * value; a path to a file that does not exist is how the unusable-picture case is made.
         */
        static String path;

        @Override
        public boolean onCreate() {
            // Returning true lets Robolectric finish creating the provider.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Every query, whatever its URI or projection, answers one row with only the DATA
            // column, holding the file path the test chose.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Any URI is typed as PNG.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are not part of the gallery pick flow, so these methods change nothing.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void aNewObjectIsSavedWithEveryFieldAndItsLabels() {
        MainActivity activity = start();
        ObjectSet set = objectSet("Walks", "Stroller");
        Label winter = label("Winter coats", "ic_label_snowflake", "blue");
        ItemListFragment list = (ItemListFragment) open(activity, Screen.SCREEN_ITEM_LIST,
                args("item_type", "OBJECT", "item_set_id", set.getId()));
        list.getView().findViewById(R.id.add_item_button).performClick();
        settle();
        ItemEditFragment edit = (ItemEditFragment) current(activity);
        View form = edit.getView();
        assertEquals("Stroller", ((Spinner) form.findViewById(R.id.item_set_spinner)).getSelectedItem());

        type(form, R.id.item_label_edit_text, "City stroller");
        type(form, R.id.item_brand_edit_text, "Acme");
        type(form, R.id.item_notes_edit_text, "Folds flat");
        // The count field opens a number picker dialog; the picked value is confirmed with the
        // dialog's first button.
        form.findViewById(R.id.item_count_text).performClick();
        settle();
        Dialog countDialog = ShadowDialog.getLatestDialog();
        ((NumberPicker) countDialog.findViewById(R.id.picker_gallery)).selectValue(3f);
        settle();
        countDialog.findViewById(R.id.dialog_btn_1).performClick();
        settle();
        form.findViewById(R.id.item_cost_text_btn).performClick();
        settle();
        // Typing 42 shows as "42 $" on the form, yet the item is saved with cost 0 because its
        // acquisition is set to loan below; aPurchaseKeepsItsPrice shows a purchase keeping its
        // price.
        keys("42");
        form.findViewById(R.id.item_creation_date_btn).performClick();
        settle();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The date is set on the dialog and confirmed with its positive button, as a user would.
        date.updateDate(2020, Calendar.MAY, 17);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        ((Gallery) form.findViewById(R.id.item_color_gallery)).setSelection(4);
        settle();
        // The girl button sets the gender, the loan button the acquisition, and the lent checkbox
        // with the lent-to field sets the lent state.
        form.findViewById(R.id.item_gender_girl_btn).performClick();
        form.findViewById(R.id.item_acquisition_loan).performClick();
        type(form, R.id.item_who_edit_text, "Grandma");
        ((CheckBox) form.findViewById(R.id.item_lent_to_check_box)).setChecked(true);
        type(form, R.id.item_lent_to_edit_text, "Cousin");
        // The packed state button gives state 1, which the list shows under "Packed away".
        form.findViewById(R.id.item_validity_state_packed).performClick();
        // Clicking a label's view toggles it, so this selects the winter label for the new item.
        labelView(form, winter).performClick();
        assertEquals("3", ((TextView) form.findViewById(R.id.item_count_text)).getText().toString());
        assertEquals("42 $", ((TextView) form.findViewById(R.id.item_cost_text_btn)).getText().toString());
        save(edit);

        // Saving a new item returns to the list it was opened from, so that list is current again.
        assertSame(list, current(activity));
        List<BabyItem> items = data().getDatabase().getItemsOfItemSet(set.getId());
        assertEquals(1, items.size());
        BabyItem saved = items.get(0);
        assertEquals("City stroller", saved.getName());
        assertEquals("Acme", saved.getBrand());
        assertEquals("Folds flat", saved.getNotes());
        assertEquals(3, saved.getCount());
        // Cost saved as zero even though 42 was typed; see the keys("42") step above.
        assertEquals(0f, saved.getCost(), 0f);
        Calendar created = Calendar.getInstance();
        // The saved timestamp is read in the local calendar and only year, month and day are
        // compared, so the time of day does not matter.
        created.setTimeInMillis(saved.getCreatedAt());
        assertEquals(Arrays.asList(2020, Calendar.MAY, 17),
                Arrays.asList(created.get(Calendar.YEAR), created.get(Calendar.MONTH), created.get(Calendar.DAY_OF_MONTH)));
        // Gallery position 4 is expected to save as "red".
        assertEquals("red", saved.getColor());
        assertEquals(Gender.GIRL, saved.getGender());
        assertEquals(AcquisitionType.LOAN, saved.getAcquisitionType());
        assertEquals("Grandma", saved.getWho());
        assertTrue(saved.isLent());
        assertEquals("Cousin", saved.getLentToName());
        assertEquals(1, saved.getState());
        assertEquals(Collections.singletonList(winter.getId()), data().getDatabase().getLabelIdsOfItem(saved.getId()));
        // The list now shows the set header, the packed section, and the item with its count
        // prefix.
        assertEquals(Arrays.asList("header Stroller", "Packed away", "3 City stroller"), rows(list));
    }

    @Test
    public void aPurchaseKeepsItsPrice() {
        MainActivity activity = start();
        ObjectSet set = objectSet("Walks", "Stroller");
        // Opened directly with a set_id, with no acquisition chosen; the saved item is expected to
        // be a purchase.
        ItemEditFragment edit = open(activity, Screen.SCREEN_ITEM_EDIT, args("item_type", "OBJECT", "set_id", set.getId()));
        View form = edit.getView();
        type(form, R.id.item_label_edit_text, "City stroller");
        form.findViewById(R.id.item_cost_text_btn).performClick();
        settle();
        keys("12.5");
        save(edit);

        BabyItem saved = data().getDatabase().getItemsOfItemSet(set.getId()).get(0);
        assertEquals(AcquisitionType.PURCHASE, saved.getAcquisitionType());
        assertEquals(12.5f, saved.getCost(), 0f);
        // Without a loan or gift, no giver is saved.
        assertNull(saved.getWho());
    }

    @Test
    public void aPriceTypedWithTrailingZerosKeepsItsValue() {
        MainActivity activity = start();
        ObjectSet set = objectSet("Walks", "Stroller");
        ItemEditFragment edit = open(activity, Screen.SCREEN_ITEM_EDIT, args("item_type", "OBJECT", "set_id", set.getId()));
        type(edit.getView(), R.id.item_label_edit_text, "City stroller");
        edit.getView().findViewById(R.id.item_cost_text_btn).performClick();
        settle();
        // The trailing zeros are typed key by key on the keyboard dialog; the saved cost must
        // still equal 1.1.
        keys("1.100");
        save(edit);

        assertEquals(1.1f, data().getDatabase().getItemsOfItemSet(set.getId()).get(0).getCost(), 0f);
    }

    @Test
    public void aClotheGoesIntoTheSetOfItsCategoryAndSizeFoundOrCreated() {
        MainActivity activity = start();
        BabyDatabase db = data().getDatabase();
        ItemCategory bodies = new ItemCategory(0L, CategoryType.CLOTHE, "Bodies", "ic_baby_clothe_body", 1L, 1L, null);
        db.saveCategory(bodies);
        ClotheSet threeToSix = new ClotheSet();
        threeToSix.setCategoryId(bodies.getId());
        threeToSix.setMinSizeMonths(3);
        threeToSix.setMaxSizeMonths(6);
        // An existing 3–6 month set in this category, so an item picked at that range must join it
        // rather than create another.
        db.saveItemSet(threeToSix);
        SetListFragment sets = open(activity, Screen.SCREEN_ITEM_SET_LIST, args("item_type", "CLOTHE", "category_id", bodies.getId()));
        sets.getView().findViewById(R.id.add_button).performClick();
        settle();
        // The add button shows the choice of adding a set or a clothe; the clothe entry opens the
        // edit form with the category preselected.
        sets.getView().findViewById(R.id.add_new_clothe_layout).performClick();
        settle();
        ItemEditFragment edit = (ItemEditFragment) current(activity);
        View form = edit.getView();
        assertEquals("Bodies", ((Spinner) form.findViewById(R.id.item_category_spinner_type)).getSelectedItem());

        type(form, R.id.item_label_edit_text, "White body");
        // The size interval button shows the two month pickers; each is set through
        // MonthFormatter.indexOfMonth, so the picker index matches the month value.
        form.findViewById(R.id.edit_set_size_interval_btn).performClick();
        ((StringPicker) form.findViewById(R.id.edit_set_picker_min_size)).setSelection(MonthFormatter.indexOfMonth(3));
        ((StringPicker) form.findViewById(R.id.edit_set_picker_max_size)).setSelection(MonthFormatter.indexOfMonth(6));
        // The measures field opens the keyboard dialog, and 62 is saved as the clothe's measures.
        form.findViewById(R.id.item_mesures_text).performClick();
        settle();
        keys("62");
        save(edit);

        // Saving returns to the set list the form came from.
        assertSame(sets, current(activity));
        List<BabyItem> inSet = db.getItemsOfItemSet(threeToSix.getId());
        assertEquals(1, inSet.size());
        assertEquals("White body", inSet.get(0).getName());
        assertEquals(62f, ((ClotheItem) inSet.get(0)).getMeasures(), 0f);

        // Opened with only a category, no set; the form's size pickers decide the set.
        edit = open(activity, Screen.SCREEN_ITEM_EDIT, args("item_type", "CLOTHE", "category_id", bodies.getId()));
        form = edit.getView();
        type(form, R.id.item_label_edit_text, "Blue body");
        ((StringPicker) form.findViewById(R.id.edit_set_picker_min_size)).setSelection(MonthFormatter.indexOfMonth(12));
        // No set in this category matches a 12-month minimum, so saving must create one; the
        // lookup below finds it by category and size.
        save(edit);

        ItemGroup created = db.getClotheItemSetByCategorySize(bodies.getId(), 12, 0);
        assertNotNull(created);
        assertEquals("Blue body", db.getItemsOfItemSet(created.getId()).get(0).getName());
    }

    @Test
    public void anExistingItemShowsItsValuesAndIsUpdatedInPlace() {
        MainActivity activity = start();
        ObjectSet set = objectSet("Walks", "Stroller");
        Label winter = label("Winter coats", "ic_label_snowflake", "blue");
        Label summer = label("Summer things", "ic_label_snowflake", "blue");
        BabyItem item = item(set, "City stroller", 0, 0f);
        item.setBrand("Acme");
        item.setAcquisitionType(AcquisitionType.GIFT);
        item.setWho("Grandma");
        data().getDatabase().saveItem(item);
        // The item starts with only the winter label; the edit below swaps it for summer.
        data().getDatabase().setLabelsOfItem(item.getId(), Collections.singletonList(winter.getId()), 1L);
        ItemEditFragment edit = open(activity, Screen.SCREEN_ITEM_EDIT,
                args("item_type", "OBJECT", "set_id", set.getId(), "item_id", item.getId()));
        View form = edit.getView();

        // An item_id argument makes the screen an update, shown by the update title.
        assertEquals(activity.getString(R.string.item_title_update), activity.getTitle().toString());
        assertEquals("City stroller", text(form, R.id.item_label_edit_text));
        assertEquals("Acme", text(form, R.id.item_brand_edit_text));
        assertEquals("Grandma", text(form, R.id.item_who_edit_text));
        assertTrue(form.findViewById(R.id.item_acquisition_gift).isSelected());
        // The colour gallery's selected entry comes from the item's saved colour.
        assertEquals("blue", ((Gallery) form.findViewById(R.id.item_color_gallery)).getSelectedItem());
        assertTrue(labelView(form, winter).isSelected());
        assertFalse(labelView(form, summer).isSelected());

        type(form, R.id.item_label_edit_text, "Town stroller");
        // Two clicks toggle winter off and summer on.
        labelView(form, winter).performClick();
        labelView(form, summer).performClick();
        save(edit);

        List<BabyItem> items = data().getDatabase().getItemsOfItemSet(set.getId());
        assertEquals(1, items.size());
        // Same id and a single item show the save updated the row instead of adding one.
        assertEquals(item.getId(), items.get(0).getId());
        assertEquals("Town stroller", items.get(0).getName());
        assertEquals(Collections.singletonList(summer.getId()), data().getDatabase().getLabelIdsOfItem(item.getId()));
    }

    @Test
    public void aMissingNameIsRefused() {
        MainActivity activity = start();
        ObjectSet set = objectSet("Walks", "Stroller");
        ItemEditFragment edit = open(activity, Screen.SCREEN_ITEM_EDIT, args("item_type", "OBJECT", "set_id", set.getId()));
        type(edit.getView(), R.id.item_brand_edit_text, "Acme");

        // Only the brand is filled; saving without a name must be refused.
        save(edit);

        Dialog error = ShadowDialog.getLatestDialog();
        assertTrue(error.isShowing());
        // The dialog text is the error string followed by a newline.
        assertEquals(activity.getString(R.string.item_error_label_needed) + "\n",
                ((TextView) error.findViewById(R.id.dialog_simple_text)).getText().toString());
        assertSame(edit, current(activity));
        // The form stays current and nothing reaches the database.
        assertTrue(data().getDatabase().getItemsOfItemSet(set.getId()).isEmpty());
    }

    @Test
    public void aNeededItemFromHomeIsSavedAsWanted() {
        MainActivity activity = start();
        // The home help button opens a new clothe need, so the wanted state is already selected.
        activity.findViewById(R.id.items_need_help_btn_go).performClick();
        settle();
        ItemEditFragment edit = (ItemEditFragment) current(activity);
        View form = edit.getView();
        assertTrue(form.findViewById(R.id.item_validity_state_wanted).isSelected());
        String category = (String) ((Spinner) form.findViewById(R.id.item_category_spinner_type)).getSelectedItem();
        type(form, R.id.item_label_edit_text, "Warm hat");
        // The wait status gives state 5 on save, the value the home test counts as waiting.
        form.findViewById(R.id.item_wanted_status_wait).performClick();

        save(edit);

        BabyItem saved = null;
        // The saved clothe is searched for by name in the full model; the last match wins.
        for (BabyItem item : data().getFullModel(true).clothes) {
            if ("Warm hat".equals(item.getName())) {
                saved = item;
            }
        }
        assertNotNull(saved);
        assertEquals(5, saved.getState());
        // The category chosen by the form's spinner is saved on the item.
        assertEquals(category, saved.getNameCategory());
    }

    @Test
    public void deletingAnItemKeepsItsPictureWhileAnotherItemUsesIt() throws IOException {
        MainActivity activity = start();
        ObjectSet set = objectSet("Walks", "Stroller");
        // One file in the captures directory is named by both items.
        File picture = picture(activity, "shared.jpg", 40, 30);
        BabyItem first = item(set, "City stroller", 0, 0f);
        BabyItem second = item(set, "Town stroller", 0, 0f);
        for (BabyItem item : Arrays.asList(first, second)) {
            item.setImageName("shared.jpg");
            data().getDatabase().saveItem(item);
        }

        deleteFromTheList(activity, set, "City stroller");
        assertEquals(Collections.singletonList("Town stroller"), names(set));
        // The first delete must leave the file because the second item still names it.
        assertTrue(picture.exists());

        deleteFromTheList(activity, set, "Town stroller");
        assertTrue(names(set).isEmpty());
        // Once no item names it, deleting the last item removes the file.
        assertFalse(picture.exists());
    }

    @Test
    public void aGalleryPictureIsCopiedIntoTheCapturesSavedAndShownInTheList() throws IOException {
        MainActivity activity = start();
        ObjectSet set = objectSet("Walks", "Stroller");
        BabyItem item = item(set, "City stroller", 0, 0f);
        ItemListFragment list = open(activity, Screen.SCREEN_ITEM_LIST, args("item_type", "OBJECT", "item_set_id", set.getId()));
        rowView(list, "City stroller").performClick();
        settle();
        ItemEditFragment edit = (ItemEditFragment) current(activity);
        View form = edit.getView();
        File picked = File.createTempFile("picked", ".png");
        writePicture(picked, 60, 20);
        // The provider reads this path when the picked content URI below is resolved.
        PhotoGallery.path = picked.getPath();
        Robolectric.buildContentProvider(PhotoGallery.class).create("media");

        form.findViewById(R.id.item_image_card).performClick();
        settle();
        // Without the permission granted yet, opening the photo card asks for read storage access
        // first.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE), Arrays.asList(request.requestedPermissions));
        // The permission is granted in the shadow app and the activity gets the granted result, so
        // the pick continues.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        settle();
        Intent chooser = lastStarted(activity);
        // The chooser wraps a pick intent for images.
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());
        // The result names a media URI; the app resolves it through PhotoGallery to the temp
        // file's path.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        settle();
        // The shown bitmap has the picked file's size.
        assertEquals("60x20", shownSize(form));
        save(edit);

        String imageName = data().getDatabase().getItemsOfItemSet(set.getId()).get(0).getImageName();
        assertNotNull(imageName);
        // The saved name is found under the captures directory, so the picture was stored there
        // rather than left at the picked path.
        assertTrue(new File(ImageCache.getCapturesDir(activity), imageName).isFile());
        // The list row's thumbnail is read, then settle lets its image load before checking it.
        ImageView thumbnail = rowView(list, "City stroller").findViewById(R.id.item_image);
        settle();
        assertEquals(View.VISIBLE, thumbnail.getVisibility());
        assertNotNull(thumbnail.getDrawable());
        assertEquals(item.getId(), data().getDatabase().getItemsOfItemSet(set.getId()).get(0).getId());
    }

    @Test
    public void theCameraWritesThroughTheFileProviderAndItsPictureIsRotatedThenDeleted() throws IOException {
        MainActivity activity = start();
        ObjectSet set = objectSet("Walks", "Stroller");
        // Granting the permission up front means clicking the photo card starts the chooser with
        // no request.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ItemEditFragment edit = open(activity, Screen.SCREEN_ITEM_EDIT, args("item_type", "OBJECT", "set_id", set.getId()));
        View form = edit.getView();
        type(form, R.id.item_label_edit_text, "City stroller");

        form.findViewById(R.id.item_image_card).performClick();
        settle();
        Intent chooser = lastStarted(activity);
        // The camera intent is the chooser's first initial intent.
        Intent camera = ((Intent[]) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS))[0];
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        assertEquals("com.obvilor.baby.babyapp.contentprovider", output.getAuthority());
        // The output URI is served by the app's file provider under "captures", and its last
        // segment names the captures file.
        assertEquals("captures", output.getPathSegments().get(0));
        File shot = new File(ImageCache.getCapturesDir(activity), output.getLastPathSegment());
        // The file exists before the camera writes, so the provider has a file to hand out.
        assertTrue(shot.isFile());
        writePicture(shot, 50, 20);
        // A camera result carries no data intent; the app reads the file it handed out.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, null);
        settle();
        assertEquals("50x20", shownSize(form));

        form.findViewById(R.id.item_image_rotate).performClick();
        settle();
        // Rotating swaps width and height: 50×20 becomes 20×50.
        assertEquals("20x50", shownSize(form));
        save(edit);
        BabyItem saved = data().getDatabase().getItemsOfItemSet(set.getId()).get(0);
        // The saved name is the camera file itself.
        assertEquals(shot.getName(), saved.getImageName());

        edit = open(activity, Screen.SCREEN_ITEM_EDIT,
                args("item_type", "OBJECT", "set_id", set.getId(), "item_id", saved.getId()));
        form = edit.getView();
        // Reopening shows 20×50, so the rotation was kept in what was saved.
        assertEquals("20x50", shownSize(form));
        form.findViewById(R.id.item_image_delete).performClick();
        // Deleting hides the delete button and clears the image view.
        assertEquals(View.GONE, form.findViewById(R.id.item_image_delete).getVisibility());
        assertNull(((ImageView) form.findViewById(R.id.item_image)).getDrawable());
        save(edit);
        assertNull(data().getDatabase().getItemsOfItemSet(set.getId()).get(0).getImageName());
        // Saving without a picture clears the name and removes the file.
        assertFalse(shot.exists());
    }

    @Test
    public void aRefusedPermissionOrAnUnusablePictureIsToldToTheUser() {
        MainActivity activity = start();
        ObjectSet set = objectSet("Walks", "Stroller");
        ItemEditFragment edit = open(activity, Screen.SCREEN_ITEM_EDIT, args("item_type", "OBJECT", "set_id", set.getId()));
        View form = edit.getView();

        form.findViewById(R.id.item_image_card).performClick();
        settle();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // A denied permission result leads to a toast asking for the permission.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        settle();
        assertEquals(activity.getString(R.string.item_image_pick_need_permission_text), ShadowToast.getTextOfLatestToast());

        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The path names a file that does not exist, so the picked picture cannot be used.
        PhotoGallery.path = "/sdcard/DCIM/removed.png";
        Robolectric.buildContentProvider(PhotoGallery.class).create("media");
        form.findViewById(R.id.item_image_card).performClick();
        settle();
        shadowOf(activity).receiveResult(lastStarted(activity), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/8")));
        settle();

        // An unusable picture shows an error line on the form and a dialog.
        assertEquals(View.VISIBLE, form.findViewById(R.id.item_error_text).getVisibility());
        assertEquals(activity.getString(R.string.error_default_message), text(form, R.id.item_error_text));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.item_image_choice_error_text),
                ((TextView) dialog.findViewById(R.id.dialog_simple_text)).getText().toString());
    }

    @Test
    public void theUpdatedNoticeOfAnItemIsDismissedForGood() {
        MainActivity activity = start();
        ObjectSet set = objectSet("Walks", "Stroller");
        BabyItem item = item(set, "City stroller", 0, 0f);
        // A logged change on the item makes the form show the updated notice with the log text.
        item.appendLog("Brand changed by the import");
        data().getDatabase().saveItem(item);
        ItemEditFragment edit = open(activity, Screen.SCREEN_ITEM_EDIT,
                args("item_type", "OBJECT", "set_id", set.getId(), "item_id", item.getId()));
        View form = edit.getView();
        assertEquals(View.VISIBLE, form.findViewById(R.id.clothe_updated_model_layout).getVisibility());
        assertEquals("Brand changed by the import", text(form, R.id.clothe_updated_model_text));

        form.findViewById(R.id.clothe_updated_model_btn).performClick();
        settle();

        assertEquals(View.GONE, form.findViewById(R.id.clothe_updated_model_layout).getVisibility());
        // Dismissing the notice hides it and clears the log in the database, so it does not come
        // back.
        assertFalse(data().getDatabase().getItemsOfItemSet(set.getId()).get(0).hasLog());
    }

    @Test
    public void theAddLabelButtonOpensTheLabelScreen() {
        MainActivity activity = start();
        ObjectSet set = objectSet("Walks", "Stroller");
        ItemEditFragment edit = open(activity, Screen.SCREEN_ITEM_EDIT, args("item_type", "OBJECT", "set_id", set.getId()));
        ViewGroup labels = edit.getView().findViewById(R.id.item_labels_layout);
        // The add-label view is the last child of the labels row, after one view per label.
        View add = labels.getChildAt(labels.getChildCount() - 1);
        assertEquals(activity.getString(R.string.item_label_add_text), ((TextView) add.findViewById(R.id.label_text)).getText().toString());

        add.performClick();
        settle();

        assertTrue(current(activity) instanceof LabelEditFragment);
    }

    // ---------------------------------------------------------------------------------------

    private static void deleteFromTheList(MainActivity activity, ObjectSet set, String name) {
        // The list is opened fresh each time, so each delete starts from the list. Menu item 1 on
        // the edit screen asks to delete; the confirm dialog's first button does it, and the list
        // must be current again afterwards.
        ItemListFragment list = open(activity, Screen.SCREEN_ITEM_LIST, args("item_type", "OBJECT", "item_set_id", set.getId()));
        rowView(list, name).performClick();
        settle();
        ItemEditFragment edit = (ItemEditFragment) current(activity);
        edit.onOptionsItemSelected(new RoboMenuItem(1));
        settle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirm title names the item being deleted.
        assertEquals(activity.getString(R.string.item_delete_title, name),
                ((TextView) confirm.findViewById(R.id.dialog_title)).getText().toString());
        confirm.findViewById(R.id.dialog_btn_1).performClick();
        settle();
        assertSame(list, current(activity));
    }

    private static List<String> names(ObjectSet set) {
        List<String> names = new java.util.ArrayList<>();
        // Names are listed in the database's order for the set.
        for (BabyItem item : data().getDatabase().getItemsOfItemSet(set.getId())) {
            names.add(item.getName());
        }
        return names;
    }

    private static View labelView(View form, Label label) {
        ViewGroup labels = form.findViewById(R.id.item_labels_layout);
        for (int i = 0; i < labels.getChildCount(); i++) {
            // Label views carry their label id as a Long tag; Long.valueOf boxes the id so equals
            // matches that tag.
            if (Long.valueOf(label.getId()).equals(labels.getChildAt(i).getTag())) {
                return labels.getChildAt(i);
            }
        }
        // A missing label fails with its name.
        throw new AssertionError("no label " + label.getName());
    }

    /**
     * Sets the text directly, with no key events, as the form reads field text on save.
     */
    private static void type(View form, int id, String value) {
        ((EditText) form.findViewById(id)).setText(value);
    }

    /** Types on the number keyboard dialog that is shown, then presses OK. */
    private static void keys(String value) {
        // The latest dialog must be the keyboard that the caller's click opened.
        Dialog keyboard = ShadowDialog.getLatestDialog();
        for (char key : value.toCharArray()) {
            // The dot has its own id; each digit's button is found by its resource name,
            // "picker_button_" plus the digit.
            int id = key == '.' ? R.id.picker_button_dot
                    : keyboard.getContext().getResources().getIdentifier("picker_button_" + key, "id",
                    keyboard.getContext().getPackageName());
            keyboard.findViewById(id).performClick();
        }
        // OK applies the typed value to the form.
        keyboard.findViewById(R.id.dialog_btn_1).performClick();
        settle();
    }

    private static void save(ItemEditFragment edit) {
        // Menu item 2 saves; settle lets the save and any screen change finish.
        edit.onOptionsItemSelected(new RoboMenuItem(2));
        settle();
    }

    private static Intent lastStarted(MainActivity activity) {
        // Takes the next started intent off the shadow's queue, so each call reads a newer one; it
        // must be a chooser.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, intent.getAction());
        return intent;
    }

    private static String shownSize(View form) {
        // Reads the shown bitmap's size, which is how pick, camera and rotate results are
        // compared.
        BitmapDrawable shown = (BitmapDrawable) ((ImageView) form.findViewById(R.id.item_image)).getDrawable();
        assertNotNull(shown);
        return shown.getBitmap().getWidth() + "x" + shown.getBitmap().getHeight();
    }

    private static File picture(Activity activity, String name, int width, int height) throws IOException {
        File dir = new File(ImageCache.getCapturesDir(activity));
        // The captures directory may be missing, so it is created when needed.
        assertTrue(dir.isDirectory() || dir.mkdirs());
        File file = new File(dir, name);
        writePicture(file, width, height);
        return file;
    }

    private static void writePicture(File file, int width, int height) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The bitmap is filled with red before being written as a PNG at full quality.
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
