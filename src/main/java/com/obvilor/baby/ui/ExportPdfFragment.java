package com.obvilor.baby.ui;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.obvilor.baby.babyapp.R;
import com.obvilor.baby.fragment.base.BaseFragment;
import com.obvilor.baby.model.BabyItem;
import com.obvilor.baby.model.FullModel;
import com.obvilor.baby.model.ItemCategory;
import com.obvilor.baby.model.ItemGroup;
import com.crashlytics.android.Crashlytics;

import app.images.DateUtils;
import app.images.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

/**
 * Exports the shopping list to a PDF: the sets with something left to get, clothe sets grouped by
 * size, then object sets grouped by category, each with its pending items. The file goes to the
 * app's external files folder.
 */
public class ExportPdfFragment extends BaseFragment {

    public static final String TAG = ExportPdfFragment.class.getSimpleName();

    static final Logger LOG = Logger.create(ExportPdfFragment.class, false);

    @InjectView(R.id.export_pdf_btn)
    View exportButton;

    /**
     * Set by StatsCallback once the sets are loaded; the export button stays disabled until then.
     */
    FullModel shoppingList;

    ProgressDialog exportProgressDialog;

    /**
     * Kept so that cancelExport can stop the task; null when no export runs.
     */
    PdfExportTask task;

    /* drawing state, set up by PdfExportTask */
    Paint textPaint;
    int textColor = Color.BLACK;
    PdfDocument document;
    PdfDocument.Page page;
    Canvas canvas;
    /**
     * Goes up by one with each new page.
     */
    int pageNumber;
    int pageWidth;
    int pageHeight;
    int marginX;
    /**
     * Base text size. For example, unit 10 gives subheadings of 20, headings of 15, set lines
     * indented 10 and item lines indented 30.
     */
    int unit;
    /**
     * The baseline of the last line plus its spacing; reset to marginX on each new page.
     */
    int cursorY;

    public static String getTagName() {
        return TAG;
    }

    public static ExportPdfFragment newInstance() {
        return new ExportPdfFragment();
    }

    @Override
    public String getScreenName() {
        return TAG;
    }

    @Override
    public int getInitialPosition() {
        return R.drawable.ic_back;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_export_pdf, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        requireActivity().setTitle(R.string.pdf_export_title);
        // Stays disabled until StatsCallback has the sets, because startExport reads shoppingList.
        exportButton.setEnabled(false);
        exportButton.setOnClickListener(new WritePermissionClickListener(this));
        dataManager.loadFullModel(false, new StatsCallback(this));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only results for request code 17 start the export; other codes are ignored.
        if (requestCode == 17) {
            // An empty result, as for an interrupted request, counts as a refusal; 0 is
            // PackageManager.PERMISSION_GRANTED.
            if (grantResults.length > 0 && grantResults[0] == 0) {
                startExport();
            } else {
                Toast.makeText(getActivity(), getString(R.string.pdf_export_failed_msg_need_permission), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Shows a cancellable progress dialog and draws the document in the background.
     */
    void startExport() {
        // The loaded model is filtered in place, so a second export filters lists that are already
        // filtered.
        shoppingList.clotheSets = stillToGet(shoppingList.clotheSets);
        shoppingList.objectSets = stillToGet(shoppingList.objectSets);
        exportProgressDialog = new ProgressDialog(getActivity());
        exportProgressDialog.setTitle(getString(R.string.pdf_export_title));
        // Starts at 0 percent; later text comes through updateProgress.
        exportProgressDialog.setMessage(getString(R.string.pdf_export_progress, 0) + getString(R.string.percent));
        exportProgressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel), new DialogOkClickListener(this));
        exportProgressDialog.setOnCancelListener(new DialogCancelListener(this));
        exportProgressDialog.show();
        // Each export makes a new task and keeps it so it can be cancelled.
        task = new PdfExportTask(this);
        task.execute();
    }

    /** The sets with something left to get (see ItemGroup.getDisplayCount), in their order. */
    private static List<ItemGroup> stillToGet(List<ItemGroup> sets) {
        List<ItemGroup> needed = new ArrayList<>();
        // Sets whose display count is 0 or less are left out.
        for (ItemGroup set : sets) {
            if (set.getDisplayCount() > 0) {
                needed.add(set);
            }
        }
        return needed;
    }

    void cancelExport() {
        LOG.logInfo("cancelExport");
        if (task != null) {
            // The field is cleared so that a repeated cancel does nothing.
            task.cancel(true);
            task = null;
        }
        if (exportProgressDialog != null) {
            exportProgressDialog.dismiss();
            exportProgressDialog = null;
        }
    }

    /**
     * Called on the UI thread with the progress text.
     */
    void updateProgress(String message) {
        if (exportProgressDialog != null) {
            exportProgressDialog.setMessage(message);
        }
    }

    /**
     * Finishes the current page and starts the next one of the same size.
     */
    void startNewPage() {
        // PdfDocument allows one open page at a time, so the current page must be finished before
        // startPage.
        document.finishPage(page);
        pageNumber++;
        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(210, 297, pageNumber).create();
        page = document.startPage(pageInfo);
        canvas = page.getCanvas();
        // The top margin is marginX too, the same as the side and bottom margins.
        cursorY = marginX;
    }

    /** Title of a part of the list (clothes, objects). */
    void drawSubheading(String text) {
        drawLine(text, unit * 2, true, 0);
    }

    /** Title of a size (clothes) or of a category (objects). */
    void drawHeading(String text) {
        // Adds half a unit of space above each heading.
        cursorY += unit / 2;
        drawLine(text, unit * 3 / 2, true, 0);
    }

    /**
     * Draws one set with the number still to get, then its pending items.
     */
    void drawItemGroup(boolean sameCategoryAsPrevious, ItemGroup set) {
        if (sameCategoryAsPrevious) {
            // Only sets that follow one of the same category get the extra half unit.
            cursorY += unit / 2;
        }
        // Clothe sets are listed under their size, so their line names the category.
        String name = set.getKind() == ItemCategory.CategoryType.CLOTHE ? set.getNameCategory() : set.getDisplayName(getActivity());
        // For example, a set with three still to get draws its name followed by " x3".
        drawLine(name + " x" + set.getDisplayCount(), unit, false, unit);
        for (BabyItem item : set.getItems()) {
            if (item.isPending()) {
                // Pending items are indented three units, one deeper than their set line.
                drawLine("- " + item.getName(), unit, false, unit * 3);
            }
        }
    }

    private void drawLine(String text, int size, boolean bold, int indent) {
        // A line that would cross the bottom margin starts a new page first. For example, with
        // pageHeight 297 and marginX 20, a line of size 10 at cursorY 270 needs 280, which is over
        // 277, so it moves.
        if (cursorY + size > pageHeight - marginX) {
            startNewPage();
        }
        textPaint.setTextSize(size);
        textPaint.setFakeBoldText(bold);
        // drawText takes the baseline, so the size is added before drawing and half the size after
        // as spacing. For example, size 10 at cursorY 50 draws at 60 and leaves cursorY at 65.
        cursorY += size;
        // Null text draws as empty and still takes its line.
        canvas.drawText(text == null ? "" : text, marginX + indent, cursorY, textPaint);
        cursorY += size / 2;
    }

    /**
     * Writes the document to a new file; returns its path, or null when it could not be written.
     */
    String writeDocument(PdfDocument pdfDocument) {
        // With no activity there is no folder and so no file.
        File dir = getActivity() == null ? null : getActivity().getExternalFilesDir(null);
        if (dir == null) {
            LOG.logWarning("no external files dir");
            return null;
        }
        // The file name changes with each second of writing.
        File file = new File(dir, "Baby_app_list_" + DateUtils.getTimestamp() + ".pdf");
        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(file);
            pdfDocument.writeTo(stream);
            // The path is returned only after the finally block has closed the stream.
            return file.getAbsolutePath();
        } catch (Exception e) {
            Crashlytics.logException(e);
            LOG.logWarning("writeDocument {}", e);
            return null;
        } finally {
            // A failure to close is only logged and does not change the result.
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception e) {
                    LOG.logWarning("close {}", e);
                }
            }
        }
    }
}
