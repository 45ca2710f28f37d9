/*
 * Robolectric tests that run the Settings backup as a user would: BillingClient test hooks record
 * or clear the full-version purchase, SettingsFragment buttons are clicked, the system permission
 * request is answered through answerPermission, and dialogs and the folder chooser are driven by
 * their view ids. Export writes a Baby_app_backup_ folder holding one .xls workbook and a
 * baby_app_images copy of the photo. Import reads it back either into an emptied database,
 * compared through snapshot lines, or into rows changed since the export, where the merge keeps or
 * replaces rows by their update times. Storage state is set before each test and purchases cleared
 * after each, so no test inherits another's state.
 */
package com.obvilor.baby.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.obvilor.baby.MainActivity;
import com.obvilor.baby.babyapp.R;
import com.obvilor.baby.fragment.base.BaseFragment.Screen;
import com.obvilor.baby.model.BabyItem;
import com.obvilor.baby.model.ClotheSet;
import com.obvilor.baby.model.ClotheSize;
import com.obvilor.baby.model.FullModel;
import com.obvilor.baby.model.ItemCategory;
import com.obvilor.baby.model.ItemCategory.CategoryType;
import com.obvilor.baby.model.ItemGroup;
import com.obvilor.baby.model.Label;
import com.obvilor.baby.model.LabelItemPair;
import com.obvilor.baby.model.ObjectItem;
import com.obvilor.baby.model.ObjectSet;
import com.obvilor.baby.worker.BabyDatabase;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.images.ImageCache;

import static com.obvilor.baby.AppDriver.click;
import static com.obvilor.baby.AppDriver.clickDialogButton;
import static com.obvilor.baby.AppDriver.current;
import static com.obvilor.baby.AppDriver.data;
import static com.obvilor.baby.AppDriver.open;
import static com.obvilor.baby.AppDriver.settle;
import static com.obvilor.baby.AppDriver.start;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings: export a backup (xls + photos) and import it back (full version), as a user does. */
@RunWith(RobolectricTestRunner.class)
public class BackupJobsTest {

    /**
     * The same name is the stroller's image name, the file written in the captures folder and the
     * file expected under the backup's baby_app_images folder.
     */
    private static final String PHOTO = "stroller_photo.png";

    @Before
    public void storageIsMounted() {
        // Runs before every test; the unmounted-storage test overrides it with MEDIA_REMOVED at
        // its own start.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void forgetPurchases() {
        // Clearing the recorded purchase lets the next test start in the free version, which
        // theFreeVersionIsOfferedTheUpgradeInsteadOfTheImport asserts.
        BillingClient.resetForTest();
    }

    @Test
    public void exportThenImportIntoAnEmptyDatabaseGivesTheSourceBackWithItsPhoto() throws Exception {
        // Recording the version_complete purchase before start() makes isFullVersion true, as the
        // next assertion checks.
        BillingClient.recordPurchaseForTest("version_complete");
        MainActivity activity = start();
        assertTrue(data().isFullVersion());
        byte[] photo = makeSourceData(activity);
        // The snapshot is taken before export and compared with the one taken after import, so
        // every field it lists must survive the round trip.
        List<String> source = snapshot(data().getFullModel(true));
        SettingsFragment settings = open(activity, Screen.SCREEN_SETTINGS, null);

        // export: the permission is asked for, then granted
        click(settings.exportButton);
        // The export asks for WRITE_EXTERNAL_STORAGE; only after the granted answer is delivered
        // does the backup folder exist.
        answerPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        // onlyBackupFolder fails unless exactly one Baby_app_backup_ folder was written.
        File backup = onlyBackupFolder(Environment.getExternalStorageDirectory());
        String shown = dialogText(ShadowDialog.getLatestDialog());
        assertTrue(shown, shown.contains(backup.getAbsolutePath()));
        File xls = onlyFile(backup, ".xls");
        try (FileInputStream in = new FileInputStream(xls)) {
            HSSFWorkbook workbook = new HSSFWorkbook(in);
            // The workbook must hold its sheets in this order: clothes, then objects, then labels.
            assertEquals("Clothes", workbook.getSheetName(0));
            assertEquals("Objets", workbook.getSheetName(1));
            assertEquals("Labels", workbook.getSheetName(2));
        }
        // The photo in the backup must be byte for byte the one written by makeSourceData.
        assertArrayEquals(photo, Files.readAllBytes(new File(backup, "baby_app_images/" + PHOTO).toPath()));
        clickDialogButton(R.id.dialog_btn_1);

        // reset to an empty database: the rows and the photo go
        click(settings.resetButton);
        // The reset is confirmed with the dialog's second button; afterwards there are no objects
        // and the photo is gone from the captures folder.
        clickDialogButton(R.id.dialog_btn_2);
        assertTrue(data().getFullModel(true).objects.isEmpty());
        assertFalse(new File(ImageCache.getCapturesDir(activity) + PHOTO).exists());

        // import: choose the backup folder in the chooser, then OK
        click(settings.importButton);
        answerPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE, true);
        // Import opens a chooser dialog whose ListView lists folders by name; the backup row is
        // tapped, then the first button confirms.
        ListView files = chooserList(ShadowDialog.getLatestDialog());
        clickRow(files, backup.getName());
        clickDialogButton(R.id.dialog_btn_1);

        // Equal snapshots mean equal contents even though the imported rows may get new ids, since
        // snapshot keys rows by names and not by ids.
        assertEquals(source, snapshot(data().getFullModel(true)));
        assertArrayEquals(photo, Files.readAllBytes(new File(ImageCache.getCapturesDir(activity) + PHOTO).toPath()));
        Dialog result = ShadowDialog.getLatestDialog();
        assertTrue(result.isShowing());
        // The formatted count string is trimmed so contains matches without its outer whitespace;
        // the count is one new image.
        assertTrue(dialogText(result), dialogText(result).contains(activity.getString(R.string.settings_import_images_count_new, 1).trim()));
    }

    @Test
    public void aBackupThatConflictsWithRowsChangedSinceIsMergedByTheRules() throws Exception {
        BillingClient.recordPurchaseForTest("version_complete");
        MainActivity activity = start();
        makeSourceData(activity);
        BabyDatabase db = data().getDatabase();
        SettingsFragment settings = open(activity, Screen.SCREEN_SETTINGS, null);
        click(settings.exportButton);
        answerPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        File backup = onlyBackupFolder(Environment.getExternalStorageDirectory());
        clickDialogButton(R.id.dialog_btn_1);
        // One minute before the folder's modification time: a folder stamped 1,000,000 ms gives
        // 940,000. Rows stamped with it count as older than the backup.
        long beforeBackup = backup.lastModified() - 60_000L;

        // Read after the export, so these rows carry the same ids the backup holds.
        FullModel now = data().getFullModel(true);
        // older than the backup and changed: the backup's newer copy wins
        BabyItem stroller = byName(now.objects, "City stroller");
        // The stroller is changed to cost 99 but stamped older than the backup, so the import
        // brings back the backup's 250 and logs the update.
        stroller.setCost(99f);
        stroller.setUpdatedAt(beforeBackup);
        db.saveItem(stroller);
        // changed after the backup: the database keeps its version
        BabyItem seat = byName(now.objects, "Car seat");
        seat.setBrand("Newer brand");
        // Stamped a minute in the future, so the database copy is newer than the backup and its
        // brand survives.
        seat.setUpdatedAt(System.currentTimeMillis() + 60_000L);
        db.saveItem(seat);
        // deleted and entered again since the backup, under another id: the database keeps it, once
        BabyItem blanket = byName(now.objects, "Wool blanket");
        // Deleting and saving again gives the blanket a new id; after the merge exactly one
        // blanket is left, the new one with brand Knit.
        db.deleteItem(blanket.getId());
        ObjectItem blanketAgain = new ObjectItem(blanket.getIdSet());
        blanketAgain.setName("Wool blanket");
        blanketAgain.setBrand("Knit");
        blanketAgain.setColor("white");
        db.saveItem(blanketAgain);
        // renamed since the backup, so the backup's row under its id is another item: added anew
        BabyItem cover = byName(now.objects, "Rain cover");
        long coverId = cover.getId();
        cover.setName("Sun cover");
        cover.setUpdatedAt(System.currentTimeMillis() + 60_000L);
        db.saveItem(cover);
        // made before the backup but missing from it: kept, with a note
        ObjectItem lamp = new ObjectItem(stroller.getIdSet());
        lamp.setName("Night lamp");
        lamp.setColor("yellow");
        lamp.setCreatedAt(beforeBackup);
        lamp.setUpdatedAt(beforeBackup);
        db.saveItem(lamp);

        click(settings.importButton);
        answerPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE, true);
        clickRow(chooserList(ShadowDialog.getLatestDialog()), backup.getName());
        clickDialogButton(R.id.dialog_btn_1);
        // the photo is already there: replace it
        clickDialogButton(R.id.dialog_btn_1);

        List<BabyItem> objects = data().getFullModel(true).objects;
        BabyItem merged = byName(objects, "City stroller");
        assertEquals(250f, merged.getCost(), 0.001f);
        assertTrue(merged.getLog(), merged.getLog().startsWith(activity.getString(R.string.merge_model_message_updated)));
        assertEquals("Newer brand", byName(objects, "Car seat").getBrand());
        assertEquals(1, countNamed(objects, "Wool blanket"));
        assertEquals(blanketAgain.getId(), byName(objects, "Wool blanket").getId());
        assertEquals("Knit", byName(objects, "Wool blanket").getBrand());
        assertEquals(coverId, byName(objects, "Sun cover").getId());
        assertTrue(byName(objects, "Rain cover").getId() != coverId);
        BabyItem kept = byName(objects, "Night lamp");
        assertEquals(activity.getString(R.string.merge_model_message_might_need_to_be_deleted), kept.getLog());
        // One stroller left means the backup's copy replaced the row in place instead of adding a
        // second one.
        assertEquals(1, countNamed(objects, "City stroller"));
        String result = dialogText(ShadowDialog.getLatestDialog());
        // The merge report must show one added, one updated and one deleted row, each formatted
        // with its count.
        assertTrue(result, result.contains(activity.getString(R.string.merge_merge_action_added, 1)));
        assertTrue(result, result.contains(activity.getString(R.string.merge_merge_action_updated, 1)));
        assertTrue(result, result.contains(activity.getString(R.string.merge_merge_action_deleted, 1)));
        assertTrue(result, result.contains(activity.getString(R.string.settings_import_images_count_updated, 1).trim()));
    }

    @Test
    public void refusedPermissionsStopExportAndImportWithTheirMessage() throws Exception {
        BillingClient.recordPurchaseForTest("version_complete");
        MainActivity activity = start();
        SettingsFragment settings = open(activity, Screen.SCREEN_SETTINGS, null);

        click(settings.exportButton);
        // Denying the write permission stops export with its toast message and writes no backup
        // folder.
        answerPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, false);
        assertEquals(activity.getString(R.string.settings_export_failed_msg_need_permission), ShadowToast.getTextOfLatestToast());
        assertTrue(backupFolders(Environment.getExternalStorageDirectory()).isEmpty());

        // The dialog count taken before the import click must be unchanged after the denial, so no
        // chooser opened.
        int dialogs = ShadowDialog.getShownDialogs().size();
        click(settings.importButton);
        answerPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE, false);
        assertEquals(activity.getString(R.string.settings_import_failed_msg_need_permission), ShadowToast.getTextOfLatestToast());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void theFreeVersionIsOfferedTheUpgradeInsteadOfTheImport() {
        MainActivity activity = start();
        assertFalse(data().isFullVersion());
        SettingsFragment settings = open(activity, Screen.SCREEN_SETTINGS, null);

        click(settings.importButton);

        // The free version never asks for a permission on import; the upgrade dialog shows instead
        // and its first button opens UpgradeFragment.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        Dialog upgrade = ShadowDialog.getLatestDialog();
        assertTrue(upgrade.isShowing());
        assertTrue(dialogText(upgrade).contains(activity.getString(R.string.upgrade_dialog_message_upload)));
        clickDialogButton(R.id.dialog_btn_1);
        assertTrue(current(activity) instanceof UpgradeFragment);
    }

    @Test
    public void withoutMountedStorageTheBackupGoesToTheAppsOwnFolder() throws Exception {
        // No purchase is recorded here, so export runs in the free version. The permission is
        // granted up front, so no request has to be answered.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        MainActivity activity = start();
        SettingsFragment settings = open(activity, Screen.SCREEN_SETTINGS, null);
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        click(settings.exportButton);

        // With storage removed, the backup folder is written under the activity's files folder
        // instead of external storage.
        File backup = onlyBackupFolder(activity.getFilesDir());
        assertNotNull(onlyFile(backup, ".xls"));
        assertTrue(dialogText(ShadowDialog.getLatestDialog()).contains(backup.getAbsolutePath()));
    }

    // --- the source data: an object category, set and items (one with a photo), a label on it, a size

    private static byte[] makeSourceData(MainActivity activity) throws IOException {
        // Builds an object category, a set needing two items, four named items, the favourite
        // label on the stroller and a 3 to 6 size. It also writes the stroller's photo to the
        // captures folder and returns its bytes for later comparison.
        BabyDatabase db = data().getDatabase();
        ItemCategory outings = new ItemCategory(0L, CategoryType.OBJECT, "Outings", "ic_baby_stroller", 1L, 1L, null);
        db.saveCategory(outings);
        ObjectSet strollers = new ObjectSet();
        strollers.setName("Strollers");
        strollers.setCategoryId(outings.getId());
        strollers.setNeedCount(2);
        db.saveItemSet(strollers);
        ObjectItem stroller = new ObjectItem(strollers.getId());
        stroller.setName("City stroller");
        stroller.setBrand("Roll");
        stroller.setColor("blue");
        stroller.setCost(250f);
        stroller.setImageName(PHOTO);
        db.saveItem(stroller);
        ObjectItem seat = new ObjectItem(strollers.getId());
        seat.setName("Car seat");
        seat.setBrand("Safe");
        seat.setColor("grey");
        db.saveItem(seat);
        ObjectItem blanket = new ObjectItem(strollers.getId());
        blanket.setName("Wool blanket");
        blanket.setColor("white");
        db.saveItem(blanket);
        ObjectItem cover = new ObjectItem(strollers.getId());
        cover.setName("Rain cover");
        cover.setColor("black");
        db.saveItem(cover);
        // The favourite label is found by its localized name among labels already in the database;
        // if none matches, favourite stays null and getId below throws NullPointerException.
        Label favourite = null;
        for (Label label : db.getLabels()) {
            if (label.getName().equals(activity.getString(R.string.label_favorite))) {
                favourite = label;
            }
        }
        db.setLabelsOfItem(stroller.getId(), Collections.singletonList(favourite.getId()), System.currentTimeMillis());
        ClotheSize size = new ClotheSize();
        size.setMinSize(3);
        size.setMaxSize(6);
        db.saveClotheSize(size);

        byte[] photo = pngBytes();
        File captures = new File(ImageCache.getCapturesDir(activity));
        // mkdirs creates the captures folder if needed so the FileOutputStream can open the photo
        // file.
        captures.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(captures, PHOTO))) {
            out.write(photo);
        }
        return photo;
    }

    private static byte[] pngBytes() throws IOException {
        // A 4x4 bitmap is filled with one colour and compressed to PNG at quality 100; these bytes
        // are the reference photo.
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** The whole database as sorted lines, ids replaced by what they point to. */
    private static List<String> snapshot(FullModel model) {
        // Each row becomes one text line with its ids replaced by what they point to. Categories
        // are keyed by type and name, sets by category key, label key and size range, items by set
        // key, and label pairs by label and item names. Lines are sorted, so row order is ignored
        // but duplicate rows still give duplicate lines.
        List<String> lines = new ArrayList<>();
        Map<Long, String> categories = new HashMap<>();
        for (ItemCategory c : concat(model.clotheCategories, model.objectCategories)) {
            categories.put(c.getId(), c.getCategory() + "/" + c.getName());
            lines.add("category " + c.getCategory() + "|" + c.getName() + "|" + c.getIconName());
        }
        Map<Long, String> sets = new HashMap<>();
        for (ItemGroup s : concat(model.clotheSets, model.objectSets)) {
            // Object sets get an empty range; a clothe set of 3 to 6 months gives "3-6".
            String range = s instanceof ClotheSet ? ((ClotheSet) s).getMinSizeMonths() + "-" + ((ClotheSet) s).getMaxSizeMonths() : "";
            String key = categories.get(s.getCategoryId()) + "/" + s.getLabelKey() + "/" + range;
            sets.put(s.getId(), key);
            lines.add("set " + key + "|" + s.getNeedCount() + "|" + s.getPendingCount() + "|" + s.getDoneCount()
                    + "|" + s.getAmount() + "|" + s.getOverallStatus() + "|" + s.getKey());
        }
        Map<Long, String> items = new HashMap<>();
        for (BabyItem i : concat(model.clothes, model.objects)) {
            items.put(i.getId(), i.getName());
            lines.add("item " + sets.get(i.getIdSet()) + "|" + i.getName() + "|" + i.getBrand() + "|" + i.getColor()
                    + "|" + i.getCost() + "|" + i.getCount() + "|" + i.getState() + "|" + i.getImageName()
                    + "|" + i.getAcquisitionType() + "|" + i.getGender() + "|" + i.getWho() + "|" + i.getNotes()
                    + "|" + i.isLent() + "|" + i.getLentToName() + "|" + i.getMaternity() + "|" + i.getRawData());
        }
        for (ClotheSize z : model.clotheSizes) {
            lines.add("size " + z.getMinSize() + "-" + z.getMaxSize());
        }
        Map<Long, String> labels = new HashMap<>();
        for (Label l : model.labels) {
            labels.put(l.getId(), l.getName());
            lines.add("label " + l.getName() + "|" + l.getIconName() + "|" + l.getColorName());
        }
        for (LabelItemPair p : model.labelPairs) {
            // An id with no matching label or item turns into "null" in the line.
            lines.add("pair " + labels.get(p.getLabelId()) + "|" + items.get(p.getItemId()));
        }
        Collections.sort(lines);
        return lines;
    }

    /**
     * SafeVarargs covers the generic varargs array; the lists are copied in order into one new
     * list.
     */
    @SafeVarargs
    private static <T> List<T> concat(List<? extends T>... lists) {
        List<T> all = new ArrayList<>();
        for (List<? extends T> list : lists) {
            all.addAll(list);
        }
        return all;
    }

    /**
     * Returns the first item with the name; if none has it, the AssertionError names the missing
     * item.
     */
    private static BabyItem byName(List<BabyItem> items, String name) {
        for (BabyItem item : items) {
            if (name.equals(item.getName())) {
                return item;
            }
        }
        throw new AssertionError("no item " + name);
    }

    private static int countNamed(List<BabyItem> items, String name) {
        int count = 0;
        for (BabyItem item : items) {
            if (name.equals(item.getName())) {
                count++;
            }
        }
        return count;
    }

    // --- the user's hands

    /** Answers the system's permission request as the user would: allow or deny, back through the system. */
    private static void answerPermission(MainActivity activity, String permission, boolean allow) {
        // Takes started-for-result intents one at a time until one has the REQUEST_PERMISSIONS
        // action; the loop stops pulling as soon as one is found, and intents before it are
        // dropped.
        Intent asked = null;
        for (ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
             started != null && asked == null; started = shadowOf(activity).getNextStartedActivityForResult()) {
            if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(started.intent.getAction())) {
                asked = started.intent;
            }
        }
        assertNotNull(asked);
        String[] names = asked.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        // Exactly the one expected permission must have been requested.
        assertArrayEquals(new String[]{permission}, names);
        // The permission is granted on the application before the result is delivered, so a
        // permission check made while handling the result agrees with it.
        if (allow) {
            shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(permission);
        }
        Intent answer = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS",
                        new int[]{allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        // The answer goes back as RESULT_OK with the names and one grant or deny code, matching
        // the request intent, and settle lets the app react before the caller continues.
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, answer);
        settle();
    }

    private static String dialogText(Dialog dialog) {
        // Reads the dialog_simple_text view; a dialog without it fails with NullPointerException.
        TextView text = dialog.findViewById(R.id.dialog_simple_text);
        return text.getText().toString();
    }

    private static ListView chooserList(Dialog dialog) {
        ListView list = findList(dialog.findViewById(R.id.dialog_content));
        assertNotNull(list);
        return list;
    }

    /**
     * Depth-first search that returns the first ListView found under the view, or null.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the chooser row whose shown name is the given one. */
    private static void clickRow(ListView list, String name) {
        // Each row is built fresh with getView(i, null, list) and its file_name text compared; the
        // match is clicked with its index as both position and id.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView shownName = row.findViewById(R.id.file_name);
            if (name.contentEquals(shownName.getText())) {
                list.performItemClick(row, i, i);
                settle();
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    private static List<File> backupFolders(File dir) {
        List<File> found = new ArrayList<>();
        // listFiles gives null for a missing folder, which yields an empty list.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory() && file.getName().startsWith("Baby_app_backup_")) {
                    found.add(file);
                }
            }
        }
        return found;
    }

    private static File onlyBackupFolder(File dir) {
        List<File> found = backupFolders(dir);
        assertEquals(1, found.size());
        return found.get(0);
    }

    private static File onlyFile(File dir, String suffix) {
        File found = null;
        for (File file : dir.listFiles()) {
            if (file.getName().endsWith(suffix)) {
                // assertNull fails on a second match, so exactly one file may end with the suffix.
                assertNull(found);
                found = file;
            }
        }
        assertNotNull(found);
        return found;
    }
}
