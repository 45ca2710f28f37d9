/*
 * Drives the settings screen of a started MainActivity through Robolectric, as a user would, by
 * clicking its buttons and the buttons of the dialogs they open. It then checks the app's data
 * through data(), along with toasts and view states. Each test starts the app with start(), opens
 * SCREEN_SETTINGS with open(), acts with click or clickDialogButton, and reads the result back
 * from data().getFullModel(true). Work that runs behind a progress dialog counts as finished once
 * assertProgressClosed finds that dialog as the latest one and no longer showing. rows flattens a
 * model into sorted text lines and fails on any repeated line, so catalogues taken before and
 * after a merge can be compared directly.
 */
package com.obvilor.baby.ui;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;

import com.obvilor.baby.MainActivity;
import com.obvilor.baby.babyapp.R;
import com.obvilor.baby.fragment.base.BaseFragment.Screen;
import com.obvilor.baby.model.BabyItem;
import com.obvilor.baby.model.ClotheSet;
import com.obvilor.baby.model.FullModel;
import com.obvilor.baby.model.ItemCategory;
import com.obvilor.baby.model.ItemGroup;
import com.obvilor.baby.model.Label;
import com.obvilor.baby.model.MonthFormatter;
import com.obvilor.baby.model.ObjectItem;
import com.obvilor.baby.worker.BabyDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import app.images.ImageCache;

import static com.obvilor.baby.AppDriver.click;
import static com.obvilor.baby.AppDriver.clickDialogButton;
import static com.obvilor.baby.AppDriver.data;
import static com.obvilor.baby.AppDriver.open;
import static com.obvilor.baby.AppDriver.settle;
import static com.obvilor.baby.AppDriver.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Settings: birthday, maternity option, default data, reset and import messages, as a user does. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    @Test
    public void theBirthdayIsPickedShownAsTheBabysAgeAndCleared() {
        MainActivity activity = start();
        SettingsFragment settings = open(activity, Screen.SCREEN_SETTINGS, null);
        assertEquals(activity.getString(R.string.settings_baby_set_birthday_btn), settings.birthdayText.getText().toString());
        assertEquals(View.GONE, settings.birthdayResetButton.getVisibility());

        click(settings.birthdayButton);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar born = Calendar.getInstance();
        // The picker is set to the first day of the month 14 months back, and the test expects
        // data() to report an age of exactly 14 months.
        born.add(Calendar.MONTH, -14);
        picker.updateDate(born.get(Calendar.YEAR), born.get(Calendar.MONTH), 1);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));

        assertEquals(14, data().getBabyAgeInMonth());
        assertEquals(MonthFormatter.formatDuration(activity, 14), settings.birthdayText.getText().toString());
        assertEquals(View.VISIBLE, settings.birthdayResetButton.getVisibility());

        click(settings.birthdayResetButton);
        // Clearing stores 0 as the birthday. The age then reads as 0 months, and the button text
        // returns to its unset label.
        assertEquals(0L, data().getBabyBirthday());
        assertEquals(0, data().getBabyAgeInMonth());
        assertEquals(activity.getString(R.string.settings_baby_set_birthday_btn), settings.birthdayText.getText().toString());
        assertEquals(View.GONE, settings.birthdayResetButton.getVisibility());
    }

    @Test
    public void theMaternityOptionIsRememberedAndHidesTheMaternityEntryOnHome() {
        MainActivity activity = start();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.home_go_maternity_selection).getVisibility());
        SettingsFragment settings = open(activity, Screen.SCREEN_SETTINGS, null);
        assertTrue(settings.maternityCheckBox.isChecked());

        // Unchecking the box and going back to home must make the maternity entry GONE there.
        click(settings.maternityCheckBox);
        activity.onBackPressed();
        settle();
        assertEquals(View.GONE, activity.findViewById(R.id.home_go_maternity_selection).getVisibility());

        // A fresh start() builds a new activity and fragment, so the unchecked box here shows that
        // the choice was stored, not just kept in the old view.
        SettingsFragment again = open(start(), Screen.SCREEN_SETTINGS, null);
        assertFalse(again.maternityCheckBox.isChecked());
    }

    @Test
    public void defaultDataIsMergedWithoutDuplicatesAndTheProgressCloses() {
        MainActivity activity = start();
        SettingsFragment settings = open(activity, Screen.SCREEN_SETTINGS, null);
        // A snapshot of the first start's sample rows, taken before any merge so that later merges
        // can be checked against it.
        List<String> samples = rows(data().getFullModel(true));

        click(settings.dataFillButton);
        // dialog_btn_1 confirms the fill. The merge must keep every earlier row and add at least
        // one new row.
        clickDialogButton(R.id.dialog_btn_1);
        assertProgressClosed();
        List<String> catalogue = rows(data().getFullModel(true));
        assertTrue(catalogue.containsAll(samples));
        assertTrue(catalogue.size() > samples.size());

        // The maternity fill is a second merge on top of the catalogue. It too must keep
        // everything and add something.
        click(settings.dataFillMaternityButton);
        clickDialogButton(R.id.dialog_btn_1);
        assertProgressClosed();
        List<String> withSuitcase = rows(data().getFullModel(true));
        assertTrue(withSuitcase.containsAll(catalogue));
        assertTrue(withSuitcase.size() > catalogue.size());

        // Running both fills again must leave the rows exactly as they were, because a repeated
        // merge adds nothing. rows() would also fail on any duplicate it created.
        click(settings.dataFillButton);
        clickDialogButton(R.id.dialog_btn_1);
        click(settings.dataFillMaternityButton);
        clickDialogButton(R.id.dialog_btn_1);
        assertProgressClosed();
        assertEquals(withSuitcase, rows(data().getFullModel(true)));
    }

    @Test
    public void resetAsksThenClearsDataAndPhotosAndSeedsAsChosen() throws Exception {
        MainActivity activity = start();
        BabyDatabase db = data().getDatabase();
        // An item in the first object set gets an image name, and a matching file is written in
        // the captures directory, so the reset can be shown to remove both the row and the photo.
        ItemGroup set = data().getFullModel(false).objectSets.get(0);
        ObjectItem item = new ObjectItem(set.getId());
        item.setName("Old stroller");
        item.setColor("grey");
        item.setImageName("old_stroller.png");
        db.saveItem(item);
        File photo = new File(ImageCache.getCapturesDir(activity), "old_stroller.png");
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{1, 2, 3});
        }
        SettingsFragment settings = open(activity, Screen.SCREEN_SETTINGS, null);

        click(settings.resetButton);
        // dialog_btn_1 resets and seeds the default catalogue. The stroller and its photo are
        // gone, while categories with the bed and cap icons come back.
        clickDialogButton(R.id.dialog_btn_1);
        assertProgressClosed();
        assertEquals(activity.getString(R.string.settings_reset_done), ShadowToast.getTextOfLatestToast());
        FullModel kept = data().getFullModel(true);
        assertFalse(photo.exists());
        for (BabyItem left : kept.objects) {
            assertFalse("Old stroller".equals(left.getName()));
        }
        assertTrue(hasCategoryIcon(kept, "ic_baby_bed"));
        assertTrue(hasCategoryIcon(kept, "ic_baby_clothe_cap"));

        click(settings.resetButton);
        // dialog_btn_2 resets without seeding. No categories, sets or items remain, yet the
        // favorite label is still listed.
        clickDialogButton(R.id.dialog_btn_2);
        assertProgressClosed();
        FullModel empty = data().getFullModel(true);
        assertTrue(empty.clotheCategories.isEmpty());
        assertTrue(empty.objectCategories.isEmpty());
        assertTrue(empty.clotheSets.isEmpty() && empty.objectSets.isEmpty());
        assertTrue(empty.clothes.isEmpty() && empty.objects.isEmpty());
        List<String> labels = new ArrayList<>();
        for (Label label : empty.labels) {
            labels.add(label.getName());
        }
        assertTrue(labels.contains(activity.getString(R.string.label_favorite)));
    }

    @Test
    public void hidingImportMessagesClearsTheMergeNotesOfCategoriesSetsAndItems() {
        MainActivity activity = start();
        BabyDatabase db = data().getDatabase();
        FullModel model = data().getFullModel(true);
        ItemCategory category = model.clotheCategories.get(0);
        // A category, a set and an item each get a merge note and are saved. This gives the hide
        // button something to clear at all three levels.
        category.appendLog("Updated by the import");
        db.saveCategory(category);
        ItemGroup set = model.clotheSets.get(0);
        set.appendLog("Updated by the import");
        db.saveItemSet(set);
        BabyItem item = model.clothes.get(0);
        item.appendLog("Updated by the import");
        db.saveItem(item);
        SettingsFragment settings = open(activity, Screen.SCREEN_SETTINGS, null);

        // The click clears every note, shows the done toast and disables the button. The loops
        // below check that each log reads null.
        click(settings.importHideMsgButton);

        assertEquals(activity.getString(R.string.settings_export_merge_text_hide_done), ShadowToast.getTextOfLatestToast());
        assertFalse(settings.importHideMsgButton.isEnabled());
        FullModel after = data().getFullModel(true);
        for (ItemCategory c : after.clotheCategories) {
            assertNull(c.getLog());
        }
        for (ItemGroup s : after.clotheSets) {
            assertNull(s.getLog());
        }
        for (BabyItem i : after.clothes) {
            assertNull(i.getLog());
        }
    }

    // --- helpers

    private static void assertProgressClosed() {
        Dialog latest = ShadowDialog.getLatestDialog();
        // The latest dialog must be the progress dialog itself. If another dialog had been shown
        // after it, the assertion fails instead of checking a stale dialog.
        assertTrue(latest instanceof ProgressDialog);
        assertFalse(latest.isShowing());
    }

    private static boolean hasCategoryIcon(FullModel model, String icon) {
        // Clothe and object categories are searched together, so an icon found in either list
        // counts.
        List<ItemCategory> all = new ArrayList<>(model.clotheCategories);
        all.addAll(model.objectCategories);
        for (ItemCategory category : all) {
            if (icon.equals(category.getIconName())) {
                return true;
            }
        }
        return false;
    }

    /** Categories, sets and items as sorted lines; a duplicate makes the list longer than its set. */
    private static List<String> rows(FullModel model) {
        List<String> lines = new ArrayList<>();
        List<ItemCategory> categories = new ArrayList<>(model.clotheCategories);
        categories.addAll(model.objectCategories);
        for (ItemCategory c : categories) {
            lines.add("category " + c.getCategory() + "|" + c.getName());
        }
        List<ItemGroup> sets = new ArrayList<>(model.clotheSets);
        sets.addAll(model.objectSets);
        for (ItemGroup s : sets) {
            // Clothe sets add their month range as "min-max", while object sets leave it empty.
            // For example, a clothe set from 3 to 6 months ends its line in "|3-6", and an object
            // set ends in "|".
            String range = s instanceof ClotheSet ? ((ClotheSet) s).getMinSizeMonths() + "-" + ((ClotheSet) s).getMaxSizeMonths() : "";
            lines.add("set " + s.getNameCategory() + "|" + s.getLabelKey() + "|" + range);
        }
        List<BabyItem> items = new ArrayList<>(model.clothes);
        items.addAll(model.objects);
        for (BabyItem i : items) {
            // Items are keyed by their set id and name, so the same name in two sets gives two
            // distinct lines.
            lines.add("item " + i.getIdSet() + "|" + i.getName());
        }
        // The HashSet is only as large as the list when no line repeats. A merge that duplicated a
        // category, set or item fails here.
        assertEquals("no duplicates", new HashSet<>(lines).size(), lines.size());
        // Sorting makes the equality checks on two row lists independent of the order the model
        // returns.
        Collections.sort(lines);
        return lines;
    }
}
