/*
 * Builds a PDF of the shopping list in the background: the clothe groups with month-range
 * headings, then a new page with the object groups under their category headings. It then writes
 * the file and offers to open it. doInBackground stores the paint, document, current page, canvas,
 * sizes and cursor on the fragment, and the fragment's draw methods then use this state. It must
 * therefore be set before the first draw call.
 */
package com.obvilor.baby.ui;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.widget.Toast;

import com.obvilor.baby.babyapp.R;
import com.obvilor.baby.model.ClotheSet;
import com.obvilor.baby.model.ItemGroup;
import com.obvilor.baby.model.MonthFormatter;
import com.crashlytics.android.Crashlytics;

import java.io.File;

class PdfExportTask extends AsyncTask<Void, Integer, String> {
    /**
     * Fragment that owns the shared drawing state, the progress dialog and the shopping list.
     */
    final ExportPdfFragment owner;

    PdfExportTask(ExportPdfFragment fragment) {
        this.owner = fragment;
    }

    @Override
    protected String doInBackground(Void... params) {
        // A cancelled task returns null; AsyncTask then calls onCancelled instead of
        // onPostExecute.
        if (isCancelled()) {
            return null;
        }

        owner.textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        owner.textPaint.setColor(owner.textColor);
        owner.textPaint.setTextAlign(Paint.Align.LEFT);
        owner.textPaint.setTypeface(Typeface.MONOSPACE);
        ExportPdfFragment.LOG.logInfo("getStrokeWidth:{}", owner.textPaint.getStrokeWidth());
        owner.document = new PdfDocument();
        owner.pageNumber = 1;
        // Page size is 210 by 297 in PDF points; the canvas size read next comes from this page.
        PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(210, 297, owner.pageNumber).create();
        owner.page = owner.document.startPage(pageInfo);
        owner.canvas = owner.page.getCanvas();
        owner.pageWidth = owner.canvas.getWidth();
        owner.pageHeight = owner.canvas.getHeight();
        // The side margin is a twentieth of the page width, and the line unit is a sixtieth of its
        // height.
        owner.marginX = owner.pageWidth / 20;
        owner.unit = owner.pageHeight / 60;
        // The cursor starts one side margin from the top.
        owner.cursorY = owner.marginX;
        // Progress is counted over both lists. With 3 clothe sets and 5 object sets, total is 8,
        // and the first update is round(100 × 1 / 8) = 13. If both lists are empty, neither loop
        // runs, so this value is never used as a divisor.
        float total = owner.shoppingList.clotheSets.size() + owner.shoppingList.objectSets.size();
        if (owner.shoppingList.clotheSets.size() > 0) {
            owner.drawSubheading(owner.getString(R.string.pdf_export_clothes_title));
        }
        String lastHeading = null;
        float progress = 0.0f;
        for (ItemGroup item : owner.shoppingList.clotheSets) {
            if (isCancelled()) {
                return null;
            }
            // The heading is the short month range built from the set's minimum size only.
            String heading = MonthFormatter.formatRangeShort(owner.requireActivity(), ((ClotheSet) item).getMinSizeMonths(), null);
            boolean skipCategory;
            // A group whose heading equals the previous one is drawn without repeating the
            // heading, and drawItemGroup is told so through skipCategory.
            if (lastHeading != null && heading.equals(lastHeading)) {
                heading = lastHeading;
                skipCategory = true;
            } else {
                ExportPdfFragment.LOG.logInfo("print : " + heading);
                owner.drawHeading(heading);
                skipCategory = false;
            }
            owner.drawItemGroup(skipCategory, item);
            progress++;
            publishProgress(Math.round((100.0f * progress) / total));
            // lastHeading carries over into the objects loop, so an object category equal to the
            // last clothe label skips its heading.
            lastHeading = heading;
        }
        // Objects always start on a fresh page after any clothes.
        if (owner.shoppingList.clotheSets.size() > 0) {
            owner.startNewPage();
        }
        if (owner.shoppingList.objectSets.size() > 0) {
            owner.drawSubheading(owner.getString(R.string.pdf_export_objects_title));
        }
        for (ItemGroup item : owner.shoppingList.objectSets) {
            if (isCancelled()) {
                return null;
            }
            String heading = item.getNameCategory();
            boolean skipCategory;
            if (lastHeading != null && heading.equals(lastHeading)) {
                heading = lastHeading;
                skipCategory = true;
            } else {
                ExportPdfFragment.LOG.logInfo("print : " + heading);
                owner.drawHeading(heading);
                skipCategory = false;
            }
            owner.drawItemGroup(skipCategory, item);
            progress++;
            publishProgress(Math.round((progress * 100.0f) / total));
            lastHeading = heading;
        }
        // The current page must be finished before the document is written and closed.
        owner.document.finishPage(owner.page);
        String filePath = owner.writeDocument(owner.document);
        owner.document.close();
        return filePath;
    }

    @Override
    protected void onPostExecute(String path) {
        ExportPdfFragment.LOG.logInfo("path:{}", path);
        // The progress dialog is dismissed even when the fragment has lost its activity.
        if (owner.exportProgressDialog != null) {
            owner.exportProgressDialog.dismiss();
            owner.exportProgressDialog = null;
        }
        if (owner.getActivity() == null) {
            return;
        }
        // A null or empty path means no file was written, and a short apology is shown instead.
        if (!TextUtils.isEmpty(path)) {
            Toast.makeText(owner.getActivity(), "Pdf crée : " + path, Toast.LENGTH_SHORT).show();
            File file = new File(path);
            if (!file.exists()) {
                ExportPdfFragment.LOG.logInfo("File do not exists");
                return;
            }
            try {
                // The authority string must match a content provider declared for the app, or
                // getUriForFile throws; that exception is caught below.
                Uri uri = FileProvider.getUriForFile(owner.getActivity(), "com.obvilor.baby.babyapp.contentprovider", file);
                Intent target = new Intent(Intent.ACTION_VIEW);
                target.setData(uri);
                // The chosen app may read the content URI; the chooser hands the grant on from the
                // target.
                target.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Intent chooser = Intent.createChooser(target, "Choose an application to open with:");
                owner.startActivity(chooser);
            } catch (Exception e) {
                Crashlytics.logException(e);
                ExportPdfFragment.LOG.logWarning("onPostExecute ", e);
            }
        } else {
            Toast.makeText(owner.getActivity(), "Sorry...", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onProgressUpdate(Integer... params) {
        // Uses only the first value; an empty update, or one after the fragment is detached, is
        // ignored.
        if (params != null && params.length > 0 && owner.getActivity() != null) {
            // Adds the percent string after the formatted progress value; for example, 13 goes
            // into the progress text and the percent text follows it.
            owner.updateProgress(owner.getString(R.string.pdf_export_progress, params[0])+owner.getString(R.string.percent));
        }
    }
}
