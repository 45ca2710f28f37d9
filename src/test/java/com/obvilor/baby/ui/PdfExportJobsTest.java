package com.obvilor.baby.ui;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Looper;

import com.obvilor.baby.AppDriver;
import com.obvilor.baby.MainActivity;
import com.obvilor.baby.babyapp.R;
import com.obvilor.baby.fragment.base.BaseFragment.Screen;
import com.obvilor.baby.model.ClotheItem;
import com.obvilor.baby.model.ClotheSet;
import com.obvilor.baby.model.ItemCategory;
import com.obvilor.baby.model.ItemCategory.CategoryType;
import com.obvilor.baby.model.ObjectItem;
import com.obvilor.baby.model.ObjectSet;
import com.obvilor.baby.worker.BabyDatabase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.obvilor.baby.AppDriver.category;
import static com.obvilor.baby.AppDriver.data;
import static com.obvilor.baby.AppDriver.open;
import static com.obvilor.baby.AppDriver.settle;
import static com.obvilor.baby.AppDriver.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

/**
 * The shopping-list PDF export (J11), from the app's start: SCREEN_EXPORT as MainActivity opens it
 * from an intent, the storage permission, the background PdfExportTask with its progress dialog,
 * cancel, and the viewer chooser through the app's FileProvider.
 *
 * Robolectric has no PdfDocument backend, in its legacy and its native graphics modes alike: the
 * native document is 0, so the first startPage throws "document is closed!". The test host
 * therefore swaps in {@link PdfDocumentStandIn}: pages of the size the app asks for, whose canvas
 * keeps the text the app draws, written out by writeTo as a plain PDF (one page object per page
 * the app finished). The page count and the text read from the file are thus the app's pages and
 * lines; the glyph rendering of Android's own PDF writer is not part of what the test shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PdfExportJobsTest.PdfDocumentStandIn.class)
public class PdfExportJobsTest {

    /**
     * This must equal the authority of the app's FileProvider, which the URI check below compares.
     */
    private static final String AUTHORITY = "com.obvilor.baby.babyapp.contentprovider";

    @After
    public void releasePause() {
        PdfDocumentStandIn.pauseAfterFirstPage = null;
    }

    @Test
    public void theNeedsBecomeAPdfOfThreePagesOfferedToAViewer() throws Exception {
        MainActivity activity = start();
        // 50 coats overflow the first page, which the three-page count depends on.
        makeNeeds(50);

        ExportPdfFragment screen = open(activity, Screen.SCREEN_EXPORT, null);
        assertTrue(screen.exportButton.isEnabled());
        screen.exportButton.performClick();
        // Earlier starts are drained first, so only the chooser the export opens is returned.
        Intent chooser = startedAfter(activity, () -> {
            answerPermission(activity, PackageManager.PERMISSION_GRANTED);
            settle();
        });

        File pdf = onlyPdf(activity);
        assertNotNull("no PDF written", pdf);
        // ISO-8859-1 maps each byte to one char, so the regexes see the raw file.
        String content = new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(content.startsWith("%PDF-"));
        // Clothes fill two pages (the coats overflow the first); the objects start a third.
        assertEquals(3, countPages(content));
        List<String> pages = pageTexts(content);
        assertTrue(pages.get(0).contains("(Clothes)"));
        assertTrue(pages.get(0).contains("(Hats x1)"));
        assertTrue(pages.get(0).contains("(- Coat 1)"));
        assertTrue(pages.get(1).contains("(- Coat 50)"));
        assertTrue(pages.get(2).contains("(Objects)"));
        assertTrue(pages.get(2).contains("(Walks)"));
        assertTrue(pages.get(2).contains("(- City stroller)"));
        // Only what is still to get: owned items and sets with nothing left to get are left out.
        assertFalse(content.contains("Old coat"));
        assertFalse(content.contains("(Bath)"));
        assertFalse(content.contains("Bath set"));

        // The progress dialog is dismissed before the viewer is offered.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        Uri uri = view.getData();
        assertEquals("content", uri.getScheme());
        assertEquals(AUTHORITY, uri.getAuthority());
        assertTrue(uri.getPath().endsWith(pdf.getName()));
        // The chosen viewer may read the file behind the content URI.
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals("application/pdf", activity.getContentResolver().getType(uri));
    }

    @Test
    public void refusingTheStoragePermissionWritesNothing() {
        MainActivity activity = start();
        makeNeeds(2);
        ExportPdfFragment screen = open(activity, Screen.SCREEN_EXPORT, null);

        screen.exportButton.performClick();
        Intent started = startedAfter(activity, () -> {
            answerPermission(activity, PackageManager.PERMISSION_DENIED);
            settle();
        });

        assertEquals(activity.getString(R.string.pdf_export_failed_msg_need_permission), ShadowToast.getTextOfLatestToast());
        assertNull(onlyPdf(activity));
        // A refusal starts no activity at all.
        assertNull(started);
    }

    @Test
    public void cancelStopsTheExportUnderWay() throws Exception {
        // The permission is granted up front, so the click starts the export without an answer
        // from the test.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity activity = start();
        makeNeeds(50);
        ExportPdfFragment screen = open(activity, Screen.SCREEN_EXPORT, null);
        // firstPageDone is set before pauseAfterFirstPage, because finishPage counts it down
        // whenever the pause is set.
        PdfDocumentStandIn.firstPageDone = new CountDownLatch(1);
        PdfDocumentStandIn.pauseAfterFirstPage = new CountDownLatch(1);

        screen.exportButton.performClick();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // The first page is full: the task waits there while the user reads the progress.
        assertTrue(PdfDocumentStandIn.firstPageDone.await(10, TimeUnit.SECONDS));
        // The main looper runs the progress updates posted from the export thread, so the message
        // is current.
        shadowOf(Looper.getMainLooper()).idle();
        String message = shadowOf(progress).getMessage().toString();
        // 1 to 99 percent: the export has started and not finished.
        assertTrue(message, message.matches("Export in progress: ([1-9]|[1-9][0-9])%"));

        Intent started = startedAfter(activity, () -> {
            progress.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            settle();
        });

        assertFalse(progress.isShowing());
        assertNull(onlyPdf(activity));
        assertNull(started);
        // A cancel shows no toast, unlike the refused permission.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    /**
     * Needs on top of the first start's catalogue: hats (2 wanted, 1 owned), coats (`coats` on the
     * list, one owned), a stroller on the list, and a bath set with nothing left to get.
     */
    private static void makeNeeds(int coats) {
        BabyDatabase db = data().getDatabase();
        ItemCategory hats = category(CategoryType.CLOTHE, "Hats", "ic_baby_clothe_hat");
        // Need 2 with one owned hat leaves one to get.
        ClotheSet hatSet = clotheSet(db, hats, 0, 2);
        ItemCategory coatCategory = category(CategoryType.CLOTHE, "Coats", "ic_baby_clothe_coat");
        ClotheSet coatSet = clotheSet(db, coatCategory, 3, 0);
        for (int i = 1; i <= coats; i++) {
            ClotheItem coat = new ClotheItem(coatSet.getId());
            coat.setName("Coat " + i);
            coat.setColor("blue");
            coat.setState(4);
            db.saveItem(coat);
        }
        ClotheItem owned = new ClotheItem(coatSet.getId());
        owned.setName("Old coat");
        owned.setColor("brown");
        owned.setState(0);
        db.saveItem(owned);
        ClotheItem hat = new ClotheItem(hatSet.getId());
        hat.setName("Wool hat");
        hat.setColor("red");
        hat.setState(0);
        db.saveItem(hat);

        ItemCategory walks = category(CategoryType.OBJECT, "Walks", "ic_baby_stroller");
        ObjectSet strollers = new ObjectSet();
        strollers.setName("Stroller");
        strollers.setCategoryId(walks.getId());
        db.saveItemSet(strollers);
        ObjectItem stroller = new ObjectItem(strollers.getId());
        stroller.setName("City stroller");
        stroller.setColor("grey");
        stroller.setState(6);
        db.saveItem(stroller);

        ItemCategory bath = category(CategoryType.OBJECT, "Bath", "ic_baby_shower");
        ObjectSet bathSet = new ObjectSet();
        bathSet.setName("Bath set");
        bathSet.setCategoryId(bath.getId());
        db.saveItemSet(bathSet);
        ObjectItem tub = new ObjectItem(bathSet.getId());
        tub.setName("Bathtub");
        tub.setColor("white");
        tub.setState(0);
        db.saveItem(tub);
    }

    private static ClotheSet clotheSet(BabyDatabase db, ItemCategory category, int minMonths, int need) {
        ClotheSet set = new ClotheSet();
        set.setCategoryId(category.getId());
        set.setMinSizeMonths(minMonths);
        set.setNeedCount(need);
        db.saveItemSet(set);
        return set;
    }

    private static android.app.Application app() {
        return org.robolectric.RuntimeEnvironment.getApplication();
    }

    /** The user answers the system permission dialog that the export button opened. */
    private static void answerPermission(Activity activity, int result) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertNotNull("no permission asked", request);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        if (result == PackageManager.PERMISSION_GRANTED) {
            shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{result});
    }

    /** The next activity the app starts after the given action (the intro and the permission dialog aside). */
    private static Intent startedAfter(Activity activity, Runnable action) {
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // what was started before the action
        }
        action.run();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static File onlyPdf(Activity activity) {
        File[] files = activity.getExternalFilesDir(null).listFiles((dir, name) -> name.endsWith(".pdf"));
        // A second PDF would mean a file left from another export, so at most one is allowed.
        assertTrue(files == null || files.length <= 1);
        return files == null || files.length == 0 ? null : files[0];
    }

    private static int countPages(String pdf) {
        // The lookahead keeps "/Type /Pages" out of the count.
        Matcher matcher = Pattern.compile("/Type\\s*/Page(?![s\\w])").matcher(pdf);
        int count = 0;
        while (matcher.find()) {
            count++;
        }
        return count;
    }

    /** The content stream of each page, in page order. */
    private static List<String> pageTexts(String pdf) {
        List<String> pages = new ArrayList<>();
        Matcher matcher = Pattern.compile("stream\n(.*?)\nendstream", Pattern.DOTALL).matcher(pdf);
        while (matcher.find()) {
            pages.add(matcher.group(1));
        }
        return pages;
    }

    /**
     * Test host's PdfDocument (see the class comment). Pages are canvases over a bitmap of the
     * page size that keep the drawn text; writeTo writes each finished page as a PDF page with
     * its text lines in Courier at the positions drawn.
     */
    @Implements(PdfDocument.class)
    public static class PdfDocumentStandIn {

        /** When set, the export thread waits after the first page until it is interrupted (cancel). */
        static volatile CountDownLatch pauseAfterFirstPage;
        /**
         * Volatile, because the export thread reads it while the test thread sets it.
         */
        static volatile CountDownLatch firstPageDone;

        /**
         * Pages and their texts are kept at the same index; writeTo pairs them by position.
         */
        private final List<PdfDocument.PageInfo> finished = new ArrayList<>();
        private final List<List<Object[]>> texts = new ArrayList<>();
        private List<Object[]> currentText;

        @Implementation
        protected void __constructor__() {
        }

        @Implementation
        protected PdfDocument.Page startPage(PdfDocument.PageInfo info) {
            final List<Object[]> lines = new ArrayList<>();
            currentText = lines;
            // The bitmap only gives the canvas the page size; nothing drawn on it is written out.
            Bitmap bitmap = Bitmap.createBitmap(info.getPageWidth(), info.getPageHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap) {
                @Override
                public void drawText(String text, float x, float y, Paint paint) {
                    // Only this drawText overload is captured. It keeps the text, x, baseline y
                    // and size; other drawing is lost.
                    lines.add(new Object[]{text, x, y, paint.getTextSize()});
                }
            };
            // The Page constructor is not public, hence reflection.
            return ReflectionHelpers.callConstructor(PdfDocument.Page.class,
                    from(Canvas.class, canvas), from(PdfDocument.PageInfo.class, info));
        }

        @Implementation
        protected void finishPage(PdfDocument.Page page) {
            finished.add(page.getInfo());
            texts.add(currentText);
            CountDownLatch pause = pauseAfterFirstPage;
            // Only the first finished page pauses, and only while the latch is set.
            if (pause != null && finished.size() == 1) {
                firstPageDone.countDown();
                try {
                    // The 10-second bound keeps a test from hanging if no cancel comes.
                    pause.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException cancelled) {
                    // AsyncTask.cancel(true) interrupts the export thread: it goes on, as on a device.
                }
            }
        }

        @Implementation
        protected List<PdfDocument.PageInfo> getPages() {
            return finished;
        }

        @Implementation
        protected void writeTo(OutputStream out) throws IOException {
            // Objects are numbered 1 catalog, 2 page tree and 3 font. Page i is object 4+2i and
            // its content is object 5+2i, so page 2 is object 8 with stream 9.
            int pageCount = finished.size();
            List<String> objects = new ArrayList<>();
            StringBuilder kids = new StringBuilder();
            for (int i = 0; i < pageCount; i++) {
                kids.append(4 + 2 * i).append(" 0 R ");
            }
            objects.add("<< /Type /Catalog /Pages 2 0 R >>");
            objects.add("<< /Type /Pages /Kids [" + kids + "] /Count " + pageCount + " >>");
            objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Courier >>");
            for (int i = 0; i < pageCount; i++) {
                PdfDocument.PageInfo info = finished.get(i);
                StringBuilder stream = new StringBuilder();
                for (Object[] line : texts.get(i)) {
                    // Backslashes are escaped first, so the backslashes added before parentheses
                    // are not doubled.
                    String text = ((String) line[0]).replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)");
                    stream.append("BT /F1 ").append(line[3]).append(" Tf ")
                            .append(line[1]).append(' ').append(info.getPageHeight() - (Float) line[2])
                            .append(" Td (").append(text).append(") Tj ET\n");
                }
                objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + info.getPageWidth() + " "
                        + info.getPageHeight() + "] /Resources << /Font << /F1 3 0 R >> >> /Contents "
                        + (5 + 2 * i) + " 0 R >>");
                byte[] body = stream.toString().getBytes(StandardCharsets.ISO_8859_1);
                objects.add("<< /Length " + (body.length + 1) + " >>\nstream\n" + stream + "\nendstream");
            }
            // The file is built in memory, so each object's offset is known before the xref is
            // written.
            ByteArrayOutputStream file = new ByteArrayOutputStream();
            List<Integer> offsets = new ArrayList<>();
            write(file, "%PDF-1.4\n");
            for (int i = 0; i < objects.size(); i++) {
                // The offset is taken before the "n 0 obj" header, where the xref entry must
                // point.
                offsets.add(file.size());
                write(file, (i + 1) + " 0 obj\n" + objects.get(i) + "\nendobj\n");
            }
            int xref = file.size();
            // Entry 0 is the head of the free list, so Size is the object count plus 1.
            StringBuilder table = new StringBuilder("xref\n0 " + (objects.size() + 1) + "\n0000000000 65535 f \n");
            for (int offset : offsets) {
                // Each entry is 20 bytes: a 10-digit offset, a 5-digit generation, "n", and a
                // space and newline.
                table.append(String.format("%010d 00000 n \n", offset));
            }
            table.append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\nstartxref\n")
                    .append(xref).append("\n%%EOF\n");
            write(file, table.toString());
            out.write(file.toByteArray());
        }

        @Implementation
        protected void close() {
        }

        private static void write(ByteArrayOutputStream out, String text) {
            // ISO-8859-1 writes one byte per char, so file.size() agrees with the offsets.
            byte[] bytes = text.getBytes(StandardCharsets.ISO_8859_1);
            out.write(bytes, 0, bytes.length);
        }
    }
}
