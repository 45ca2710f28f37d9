/*
 * Converts between the app's in-memory model and an .xls workbook built with Apache POI's HSSF
 * classes, in both directions. Export (buildWorkbook) writes clothes, objects and labels on three
 * sheets in that order. Every row writer takes its row number from the shared rowIndex cursor, so
 * the calls that build one sheet must run in top-to-bottom order. Each section is a title, a tag
 * row naming the columns, then data rows whose first cell is a marker such as CLOTHE_CAT. Import
 * (readWorkbook) walks sheets 0 to 2, keeps the first tag row seen for each marker, and matches
 * every later data cell to the tag in the same column. Parse failures and rows that point at
 * unknown categories, sets or labels are added to an error list instead of stopping the import.
 */
package com.obvilor.baby.analytics;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.obvilor.baby.babyapp.R;
import com.obvilor.baby.model.AcquisitionType;
import com.obvilor.baby.model.BabyItem;
import com.obvilor.baby.model.ClotheItem;
import com.obvilor.baby.model.ClotheSet;
import com.obvilor.baby.model.ClotheSize;
import com.obvilor.baby.model.Entity;
import com.obvilor.baby.model.FullModel;
import com.obvilor.baby.model.Gender;
import com.obvilor.baby.model.ItemCategory;
import com.obvilor.baby.model.ItemGroup;
import com.obvilor.baby.model.ItemStatus;
import com.obvilor.baby.model.Label;
import com.obvilor.baby.model.LabelItemPair;
import com.obvilor.baby.model.MonthFormatter;
import com.obvilor.baby.model.ObjectItem;
import com.obvilor.baby.model.ObjectSet;
import com.obvilor.baby.ui.SettingsFragment;
import com.crashlytics.android.Crashlytics;

import app.images.Logger;
import app.images.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFPalette;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

/**
 * One instance owns one HSSFWorkbook and one set of styles, all created in the constructor.
 * buildWorkbook adds its sheets to that same workbook. readWorkbook only uses the workbook passed
 * to it and does not touch the styles.
 */
public class ExcelConverter {
    private static final Logger LOG = Logger.create(ExcelConverter.class, false);
    /**
     * Zero-based column 2 (the third column) is where title and section-header rows put their
     * single text cell.
     */
    private static int HEADER_COLUMN = 2;

    private Context context;
    /**
     * This is the zero-based row that the next createRow call will create. Helpers leave blank
     * rows by incrementing it directly, so any write call made out of order moves every row after
     * it.
     */
    private int rowIndex = 0;

    /**
     * This is created once and returned by buildWorkbook, so every sheet and style belongs to this
     * one object.
     */
    private HSSFWorkbook workbook;

    /** Styles */
    private CellStyle titleStyle;
    private CellStyle sectionStyle;
    /**
     * Applied by writeStyledRow to tag-name rows and to set data rows.
     */
    private CellStyle headerStyle;
    /**
     * Applied by writeWrappedRow to item tag rows and item data rows.
     */
    private CellStyle wrapStyle;
    private CellStyle subtitleStyle;
    /**
     * Thin grey top and bottom borders, used by writeBorderedRow for plain data rows.
     */
    private CellStyle borderStyle;

    /**
     * All fonts and styles are made here once and shared by every cell that uses them. Cells are
     * not given a style of their own.
     */
    public ExcelConverter(Context context) {
        this.context = context;

        // Excel parameters
        workbook = new HSSFWorkbook();

        // The title style uses a 20 pt bold green Courier New font. writeTitleRow uses it, and
        // writeHeaderRow uses it as well.
        titleStyle = workbook.createCellStyle();
        Font font = workbook.createFont();
        font.setFontHeightInPoints((short) 20);
        font.setFontName("Courier New");
        font.setBold(true);
        font.setColor(IndexedColors.GREEN.index);
        titleStyle.setFont(font);

        sectionStyle = workbook.createCellStyle();
        font = workbook.createFont();
        font.setFontHeightInPoints((short) 15);
        font.setFontName("Courier New");
        font.setBold(true);
        sectionStyle.setFont(font);

        headerStyle = workbook.createCellStyle();
        // Fill index 17 is redefined in the custom palette at the end of this constructor. The
        // header fill therefore shows that custom color instead of the stock palette entry.
        headerStyle.setFillForegroundColor((short) 17);
        headerStyle.setFillPattern(
                CellStyle.SOLID_FOREGROUND);
        font = workbook.createFont();
        font.setFontHeightInPoints((short)11);
        font.setBold(true);
        font.setColor(IndexedColors.WHITE.index);
        headerStyle.setFont(font);

        wrapStyle = workbook.createCellStyle();
        // Index 42 is also redefined in the palette below, so wrapped item rows get the custom
        // fill.
        wrapStyle.setFillForegroundColor((short) 42);
        wrapStyle.setFillPattern(
                CellStyle.SOLID_FOREGROUND);
        // Wrapping lets long item texts, such as notes, spread over several lines inside the fixed
        // 6000-unit column width.
        wrapStyle.setWrapText(true);

        subtitleStyle = workbook.createCellStyle();
        font = workbook.createFont();
        font.setFontHeightInPoints((short)13);
        font.setBold(true);
        subtitleStyle.setFont(font);

        // Only the top and bottom borders are set, so data rows look like horizontal bands.
        borderStyle = workbook.createCellStyle();
        borderStyle.setBorderBottom(CellStyle.BORDER_THIN);
        borderStyle.setBottomBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());
        borderStyle.setBorderTop(CellStyle.BORDER_THIN);
        borderStyle.setTopBorderColor(IndexedColors.GREY_50_PERCENT.getIndex());

        // better choice of colors :
        HSSFPalette palette = workbook.getCustomPalette();
        // The palette belongs to the workbook and styles refer to colors by index. Changing
        // indexes 17 and 42 after the styles were created still affects the header and wrapped
        // fills.
        palette.setColorAtIndex((short) 17, (byte) 147, (byte) 196, (byte) 190);
        palette.setColorAtIndex((short) 42, (byte) 227, (byte) 241, (byte) 239);
    }

    /**
     * Writes a title row, then a tag row starting with CLOTHE_SIZE, then one row per size marked
     * with filterName in column 0. readWorkbook reads the CLOTHE_SIZE row as sizeTags and parses
     * rows marked CLOTHE_SIZE_FILTER. It finds MIN, MAX, CREATION and UPDATE by these exact column
     * names.
     */
    private void writeClotheSizes(String filterName, Sheet sheet, List<ClotheSize> sizes) {
        LOG.logDebug("sizes : " + sizes.size());
        writeTitleRow(sheet, context.getString(R.string.menu_edit_clothe_size));

        // write format name columns
        writeStyledRow(sheet, new String[]{"CLOTHE_SIZE", "ID", "MIN", "MAX", "CREATION", "UPDATE"});
        for (ClotheSize size : sizes) {
            // The "" + concatenation turns each number into text, so the cells are string cells.
            // On import, parseLongCell and parseIntCell take their text path: an id of 5 is
            // written as "5" and read back as 5.
            writeBorderedRow(sheet, new String[]{
                    filterName,
                    "" + size.getId(),
                    "" + size.getMinSize(),
                    "" + size.getMaxSize(),
                    "" + size.getCreatedAt(),
                    "" + size.getUpdatedAt()
            });
        }
    }

    /**
     * The tag row starts with LABEL_PAIRS, which readWorkbook stores as labelPairTags. The data
     * rows carry the marker passed in, which is LABEL_PAIR from buildWorkbook.
     */
    private void writeLabelItemPairs(String filterName, Sheet sheet, List<LabelItemPair> labelItemPairs) {
        LOG.logDebug("labelItemPairs : " + labelItemPairs.size());

        writeTitleRow(sheet, context.getString(R.string.merge_model_label_item_pair));

        // write format name columns
        writeStyledRow(sheet, new String[]{"LABEL_PAIRS", "ID", "ID_LABEL", "ID_ITEM", "CREATION", "UPDATE"});
        for (LabelItemPair pair : labelItemPairs) {
            LOG.logDebug("pair : " + pair);
            writeBorderedRow(sheet, new String[]{
                    filterName,
                    "" + pair.getId(),
                    "" + pair.getLabelId(),
                    "" + pair.getItemId(),
                    "" + pair.getCreatedAt(),
                    "" + pair.getUpdatedAt()
            });
        }
    }

    /**
     * Both the tag row (a literal LABEL) and each data row (filterName, which buildWorkbook sets
     * to LABEL) start with the same text. readWorkbook tells them apart only by order: the first
     * LABEL row on the sheet becomes the tag list and every later one is parsed as a label.
     */
    private void writeLabels(String filterName, Sheet sheet, List<Label> labels) {
        LOG.logDebug("labels : " + labels.size());
        writeTitleRow(sheet, context.getString(R.string.item_label_title));

        // write format name columns
        writeStyledRow(sheet, new String[]{"LABEL", "ID", "NAME", "ICON", "COLOR", "ORDER", "CREATION", "UPDATE"});
        for (Label label : labels) {
            LOG.logDebug("label : " + label);
            // String concatenation writes a null name, icon or color as the text null.
            writeBorderedRow(sheet, new String[]{filterName,
                    "" + label.getId(),
                    "" + label.getName(),
                    "" + label.getIconName(),
                    "" + label.getColorName(),
                    "" + label.getSortOrder(),
                    "" + label.getCreatedAt(),
                    "" + label.getUpdatedAt()
            });
        }
    }

    /**
     * Lays out the sheets Clothes, Objets and Labels at positions 0, 1 and 2, which readWorkbook
     * reads by position. The sheet names are fixed and HSSF refuses a second sheet with the same
     * name, so call this once per converter.
     */
    public Workbook buildWorkbook(FullModel model) {
        LOG.logEmptyDebug();
        LOG.logDebug("model.clotheCategories : " + model.clotheCategories);

        // Reset row index :
        rowIndex = 0;

        // Autobreaks only affects page breaks when the sheet is printed.
        Sheet clothes = workbook.createSheet("Clothes");
        clothes.setAutobreaks(true);
        // The help block comes first: a title, an intro line, and lists of status, color and
        // acquisition values, each under its own header.
        writeHelpRows(clothes);

        // Blank rows
        rowIndex++;
        rowIndex++;
        rowIndex++;

        // Writer creation timestamp
        writeBorderedRow(clothes, new String[]{"DATE_CREATION", "" + System.currentTimeMillis()});

        // The DATE_CREATION row just written holds milliseconds since the epoch as text in column
        // 1. readWorkbook matches this marker anywhere on sheet 0 and reads getCell(1) into
        // model.creationDate.
        rowIndex++;

        // Write clothe categories
        writeCategories("CLOTHE_CAT", clothes, model.clotheCategories);

        // Categories must come before sets. On import, a set is dropped unless its CATEGORY_ID
        // matches a category already read from this sheet.
        rowIndex++;
        rowIndex++;

        // Write clothe sets
        writeSets("CLOTHE_SET", "CLOTHE", clothes, model.clotheSets);

        // Sizes go last. On import they only need the CLOTHE_SIZE tag row above them and do not
        // depend on categories or sets.
        rowIndex++;
        rowIndex++;

        // Write clothe sizes
        writeClotheSizes("CLOTHE_SIZE_FILTER", clothes, model.clotheSizes);

        // cells styles
        CellStyle orangeBorder = workbook.createCellStyle();
        // This style has no top or bottom border and becomes the default style for columns 0 to
        // 29. Cells already written keep the style they were given.
        orangeBorder.setBorderBottom(CellStyle.BORDER_NONE);
        orangeBorder.setBorderTop(CellStyle.BORDER_NONE);

        // cells size
        for (int col= 0; col < 30; col++) {
            // POI column width is in 1/256ths of a character, so 6000 is about 23 characters.
            clothes.setColumnWidth(col, 6000);
            clothes.setDefaultColumnStyle(col, orangeBorder);
        }

        // OBJECT sheet :
        rowIndex = 0;
        // The object sheet repeats the help block but has no DATE_CREATION or size section. On
        // import, its categories, sets and items are parsed with the tag rows already taken from
        // sheet 0, so the column order must match the clothes sheet.
        Sheet objects = workbook.createSheet("Objets");
        writeHelpRows(objects);

        // Blank rows
        rowIndex++;
        rowIndex++;
        rowIndex++;

        // Write Objects categories
        writeCategories("OBJECT_CAT", objects, model.objectCategories);

        rowIndex++;
        rowIndex++;

        // Write object sets
        writeSets("OBJECT_SET", "OBJECT", objects, model.objectSets);

        // cells styles
        CellStyle yellowBorder = workbook.createCellStyle();
        // This is the same border-less default column style as on the clothes sheet.
        yellowBorder.setBorderBottom(CellStyle.BORDER_NONE);
        yellowBorder.setBorderTop(CellStyle.BORDER_NONE);

        // cells size
        for (int col= 0; col < 30; col++) {
            objects.setColumnWidth(col, 6000);
            objects.setDefaultColumnStyle(col, yellowBorder);
        }

        // LABELS sheet :
        Sheet labels = workbook.createSheet("Labels");

        // The labels sheet has no help block, only two blank rows before the label section.
        rowIndex++;
        rowIndex++;

        // Write Labels
        writeLabels("LABEL", labels, model.labels);


        // Labels must be written before pairs. readWorkbook keeps a pair only if its ID_LABEL
        // matches a label already read on this sheet.
        rowIndex++;
        rowIndex++;

        // Write label item pairs
        writeLabelItemPairs("LABEL_PAIR", labels, model.labelPairs);

        // cells styles
        CellStyle labelStyles = workbook.createCellStyle();
        labelStyles.setBorderBottom(CellStyle.BORDER_NONE);
        labelStyles.setBorderTop(CellStyle.BORDER_NONE);

        // cells size
        for (int col= 0; col < 5; col++) {
            // Only columns 0 to 4 get the 6000 width and the border-less default style on this
            // sheet.
            labels.setColumnWidth(col, 6000);
            labels.setDefaultColumnStyle(col, labelStyles);
        }

        // The caller gets the workbook field itself, not a copy made for this call.
        return workbook;
    }

    /**
     * Returns a Label built from one LABEL data row, or null after adding a message to errors. The
     * tags are the names from the first LABEL row on the sheet.
     */
    private Label parseLabel(ArrayList<String> tags, HSSFRow row, ArrayList<String> errors) {
        Label label = null;

        if(tags == null) {
            errors.add("Error on Label row : No TAGS\n");
            return null;
        }

        Label newLabel = new Label();
        try {
            // Column i is read against tag i. Cells beyond the tag list are ignored, and so is any
            // tag that matches no field, including the marker tag in column 0. Empty or missing
            // cells are skipped, so those fields keep the values the new Label already had.
            for (int tagIndex = 0; tagIndex < tags.size(); tagIndex++) {
                HSSFCell valueCell = row.getCell(tagIndex);
                String tag = tags.get(tagIndex);

                if (valueCell != null && StringUtils.isNotEmpty(valueCell.toString())) {
                    // CREATION and UPDATE are handled first. A true result means the cell was
                    // used, so the rest of the tag checks are skipped.
                    if (applyTimestamps(tag, valueCell, newLabel)) {
                        continue;
                    }

                    if (StringUtils.equalsIgnoreCase(tag, "ID")) {
                        newLabel.setId(parseLongCell(valueCell));
                    } else if (StringUtils.equalsIgnoreCase(tag, "NAME"))  {
                        newLabel.setName(valueCell.toString());
                    } else if (StringUtils.equalsIgnoreCase(tag, "ICON"))  {
                        newLabel.setIconName(valueCell.toString());
                    } else if (StringUtils.equalsIgnoreCase(tag, "COLOR"))  {
                        newLabel.setColorName(valueCell.toString());
                    } else if (StringUtils.equalsIgnoreCase(tag, "ORDER"))  {
                        newLabel.setSortOrder(parseIntCell(valueCell));
                    }
                }
            }

            // A label must have a name. A row whose NAME cell is empty or missing is rejected
            // here.
            if (StringUtils.isEmpty(newLabel.getName())) {
                throw new Exception("empty name (label:" + newLabel + ")");
            }
            label = newLabel;

        } catch (Exception tr) {
            // The exception is reported to Crashlytics and also added to errors with a trailing
            // newline, so the messages can be joined into one text.
            Crashlytics.logException(tr);
            errors.add("Error on " + newLabel + " Label row : " + tr.getMessage() + "\n");
            LOG.logWarning("error : " + tr);
        }

        LOG.logInfo("label : " + label);

        return label;
    }

    /**
     * Returns a LabelItemPair built from one LABEL_PAIR data row, or null after recording an
     * error. The tag list comes from the LABEL_PAIRS row.
     */
    private LabelItemPair parseLabelItemPair(ArrayList<String> tags, HSSFRow row, ArrayList<String> errors) {
        LabelItemPair pair = null;

        if(tags == null) {
            errors.add("Error on LabelItemPair row : No TAGS\n");
            return null;
        }

        LabelItemPair newPair = new LabelItemPair();
        try {
            for (int tagIndex = 0; tagIndex < tags.size(); tagIndex++) {
                HSSFCell valueCell = row.getCell(tagIndex);
                String tag = tags.get(tagIndex);

                if (valueCell != null && StringUtils.isNotEmpty(valueCell.toString())) {
                    if (applyTimestamps(tag, valueCell, newPair)) {
                        continue;
                    }

                    if (StringUtils.equalsIgnoreCase(tag, "ID")) {
                        newPair.setId(parseLongCell(valueCell));
                    } else if (StringUtils.equalsIgnoreCase(tag, "ID_LABEL"))  {
                        newPair.setLabelId(parseLongCell(valueCell));
                    } else if (StringUtils.equalsIgnoreCase(tag, "ID_ITEM"))  {
                        newPair.setItemId(parseLongCell(valueCell));
                    }
                }
            }

            // Both ids must be zero or more. A 0 passes, including one produced from unreadable
            // text: ID_LABEL abc parses to 0, the pair is accepted, and readWorkbook then looks
            // for a label with id 0.
            if (newPair.getItemId() < 0 || newPair.getLabelId() < 0) {
                throw new Exception("empty id (pair:" + newPair + ")");
            }
            pair = newPair;

        } catch (Exception tr) {
            Crashlytics.logException(tr);
            errors.add("Error on " + newPair + " LabelPair row : " + tr.getMessage() + "\n");
            LOG.logWarning("error : " + tr);
        }

        LOG.logInfo("pair : " + pair);

        return pair;
    }

    /**
     * The section style set here only lasts until a caller sets another style on the returned
     * cell.
     */
    private Cell createSectionCell(Row row, int index, String content) {
        Cell cell = createCell(row, index, content);
        cell.setCellStyle(sectionStyle);
        return cell;
    }

    /**
     * Every exported value, numbers included, is written as a string cell.
     */
    private Cell createCell(Row row, int index, final String value) {
        Cell cell = row.createCell(index);
        cell.setCellValue(value);
        return cell;
    }

    /**
     * Writes the values into columns 0, 1, 2 and so on of a new row, each with the border style. A
     * null or empty value becomes an empty cell rather than a missing one, which matters to
     * readRowTags, since it stops at the first missing cell.
     */
    private Row writeBorderedRow(Sheet sheet, String[] rowValues) {
        Row row = createRow(sheet);
        int index = 0;
        for (String value : rowValues) {
            Cell cell = createCell(row, index++, StringUtils.isNotEmpty(value) ? value : "");
            cell.setCellStyle(borderStyle);
        }
        return row;
    }

    /**
     * Same as createCell, plus the wrapping, filled item style.
     */
    private Cell createWrappedCell(Row row, int index, String content) {
        Cell cell = createCell(row, index, content);
        cell.setCellStyle(wrapStyle);
        return cell;
    }

    /**
     * Uses the current rowIndex and then advances it. This is the only place rows are created, so
     * rowIndex alone decides where the next write lands.
     */
    private Row createRow(Sheet sheet) {
        Row row = sheet.createRow(rowIndex++);
        return row;
    }

    /**
     * Puts the title in HEADER_COLUMN and then skips one row. If rowIndex is 0, the title goes on
     * row 0 and the next write lands on row 2.
     */
    private Cell writeTitleRow(Sheet sheet, String title) {
        Row row = createRow(sheet);
        Cell cell = createCell(row, HEADER_COLUMN, title);
        cell.setCellStyle(titleStyle);

        rowIndex++;

        return cell;
    }

    /**
     * A numeric cell is cast from double to long, which cuts off the fraction toward zero: 12.9
     * gives 12 and -0.5 gives 0. Any other cell type goes through its text and parseLong. A null
     * cell gives 0.
     */
    private long parseLongCell(HSSFCell valueCell) {
        if (valueCell == null) {
            LOG.logWarning("parseLong error, cell is null ");
            return 0;
        }

        if(valueCell.getCellType() == HSSFCell.CELL_TYPE_NUMERIC) {
            double value = valueCell.getNumericCellValue();
            LOG.logInfo("NumericCellValue : " + value);
            return ((long) value);
        } else {
            return parseLong(valueCell.toString());
        }
    }

    /**
     * Like writeBorderedRow, but every cell gets the wrap style, and null or empty values become
     * empty cells.
     */
    private Row writeWrappedRow(Sheet sheet, String[] rowValues) {
        Row row = createRow(sheet);
        int index = 0;
        for (String value : rowValues) {
            createWrappedCell(row, index++, StringUtils.isNotEmpty(value) ? value : "");
        }
        return row;
    }

    /**
     * Long.valueOf accepts only an optional sign and digits, with no spaces and no decimal point.
     * So " 12" or "12.0" give 0 plus a warning, and an empty string gives 0 without parsing.
     */
    private long parseLong(String valueStr) {
        long value = 0;
        try {
            value = StringUtils.isNotEmpty(valueStr) ? Long.valueOf(valueStr) : 0;
        } catch (Exception tr) {
            LOG.logWarning("error : " + tr);
        }

        return value;
    }

    /**
     * A numeric cell is cast to int. Java truncates the fraction and clamps values outside the int
     * range, so 3.7 gives 3 and 1e12 gives Integer.MAX_VALUE. Text cells go through parseInt, and
     * a null cell gives 0.
     */
    private int parseIntCell(HSSFCell valueCell) {
        if (valueCell == null) {
            LOG.logWarning("parseInt error, cell is null ");
            return 0;
        }

        if(valueCell.getCellType() == HSSFCell.CELL_TYPE_NUMERIC) {
            double value = valueCell.getNumericCellValue();
            LOG.logInfo("NumericCellValue : " + value);
            return ((int) value);
        } else {
            return parseInt(valueCell.toString());
        }
    }

    /**
     * Linear scan that returns the first label with that id, or null with a warning.
     */
    private Label findLabelById(List<Label> labels, long idLabel) {
        for (Label label : labels) {
            if (label.getId() == idLabel) {
                return label;
            }
        }
        LOG.logWarning("getLabelWithId not found idLabel:" + idLabel);
        return null;
    }

    /**
     * If Integer.valueOf fails, the text is retried as a long and cast to int, which keeps only
     * the low 32 bits. Example: 3000000000 fails as an int, parses as the long 3000000000, and
     * casts to -1294967296. Text like "2.5" fails both ways and gives 0.
     */
    private int parseInt(String valueStr) {
        int value = 0;
        try {
            value = StringUtils.isNotEmpty(valueStr) ? Integer.valueOf(valueStr) : 0;
        } catch (Exception tr) {
            value = ((int) parseLong(valueStr));
            LOG.logWarning("error : " + tr);
        }

        return value;
    }

    /**
     * Reads up to three sheets by position and returns the model. Parse errors and dangling
     * references go into result.errors and those rows are left out. Within a sheet, rows are
     * handled strictly top to bottom: a tag row must come before its data, categories before sets,
     * sets before their items, and labels before pairs.
     */
    public FullModel readWorkbook(HSSFWorkbook workbook, SettingsFragment.MergeResult result) {
        // Stays null when the workbook has no sheets. The later sheet blocks cannot run in that
        // case because they need more than one sheet.
        FullModel model = null;

        // These tag lists are shared by all three sheets and each is filled only once, from the
        // first row with its marker. Later rows with that marker, such as the SET row that export
        // writes before every set, match no branch and are skipped.
        ArrayList<String> itemTags = null;
        ArrayList<String> categoryTags = null;
        ArrayList<String> setTags = null;
        ArrayList<String> sizeTags = null;
        ArrayList<String> labelTags = null;
        ArrayList<String> labelPairTags = null;

        LOG.logDebug("getNumberOfSheets : " + workbook.getNumberOfSheets());

        HSSFSheet sheet0;
        Iterator<Row> iterator;
        String title;
        if (workbook.getNumberOfSheets() > 0) {
            // Selon la feuille :
            sheet0 = workbook.getSheetAt(0);

            // Lecture lignes :
            iterator = sheet0.rowIterator();

            model = new FullModel();
            // This is the most recently accepted set on this sheet, and item rows below it are
            // attached to it. It is cleared after a rejected set, so that set's items are reported
            // instead of being added to an earlier set.
            ItemGroup lastSet = null;
            while (iterator.hasNext()) {
                HSSFRow row = (HSSFRow) iterator.next();

                HSSFCell titleCell = row.getCell(0);
                // A missing first cell gives null and any other cell gives its text, so a numeric
                // cell such as 1.0 matches no marker and its row is ignored.
                title = titleCell != null ? readCellText(row, 0) : null;

                if ("CATEGORY".equals(title) && categoryTags == null) {
                    categoryTags = readRowTags(row);
                } else if ("SET".equals(title) && setTags == null) {
                    setTags = readRowTags(row);
                } else if ("ITEM".equals(title) && itemTags == null) {
                    itemTags = readRowTags(row);
                } else if ("CLOTHE_SIZE".equals(title) && sizeTags == null) {
                    sizeTags = readRowTags(row);
                } else if ("DATE_CREATION".equals(title)) {
                    // The value is parsed from column 1 whatever tag rows have been read, and a
                    // later DATE_CREATION row overwrites an earlier one.
                    model.creationDate = parseLongCell(row.getCell(1));
                } else if ("CLOTHE_SIZE_FILTER".equals(title)) {
                    // parseClotheSize reads the row with whatever sizeTags holds at this point. It
                    // returns null after recording an error when the row cannot be read.
                    ClotheSize size = parseClotheSize(sizeTags, row, result.errors);
                    if (size != null) {
                        model.clotheSizes.add(size);
                    }
                } else if ("CLOTHE_CAT".equals(title)) {
                    // The CLOTHE type is given to each parsed category, so the same parser serves
                    // both sheets.
                    ItemCategory newCat = parseCategory(categoryTags, ItemCategory.CategoryType.CLOTHE, row, result.errors);
                    if (newCat != null) {
                        model.clotheCategories.add(newCat);
                    }
                } else if ("CLOTHE_SET".equals(title)) {

                    ClotheSet newSet = new ClotheSet();
                    // parseSet fills the new ClotheSet in place and returns it, or returns null
                    // after recording an error.
                    lastSet = parseSet(setTags, newSet, row, result.errors);
                    if (lastSet != null) {
                        // Ensure categoryId found
                        ItemCategory cat = findCategoryById(model.clotheCategories, lastSet.getCategoryId());
                        if (cat != null) {
                            model.clotheSets.add(lastSet);
                        } else {
                            String name = lastSet.getSubtitle(context);
                            result.errors.add(context.getString(
                                    R.string.import_error_id_category_not_found,
                                    name, lastSet.getId()));
                            lastSet = null;
                        }
                    }
                } else if ("CLOTHE".equals(title)) {
                    // The item row has no set column. Its set id and category name come only from
                    // lastSet, meaning the set row closest above it.
                    BabyItem item = parseItem(itemTags, new ClotheItem(0L), row, result.errors);
                    if (item != null) {
                        // Compatible set and item ?
                        if (lastSet != null) {
                            LOG.logDebug(item + " added to set :" + lastSet);
                            item.setIdSet(lastSet.getId());
                            item.setNameCategory(lastSet.getNameCategory());

                            // Ensure idSet found cause step before ... :
                            ItemGroup itemType = findSetById(model.clotheSets, item.getIdSet());
                            if (itemType != null) {
                                model.clothes.add(item);
                            } else {
                                result.errors.add(context.getString(
                                        R.string.import_error_id_clothe_type_not_found,
                                        item.getName(), item.getId()));
                            }

                        } else {
                            // This is reached for an item that comes before any accepted set, or
                            // after a set that was rejected.
                            result.errors.add(context.getString(
                                    R.string.import_error_id_clothe_type_not_found,
                                    item.getName(), item.getId()));
                        }
                    }
                }
            }
        } else {
            LOG.logWarning("have no sheets");
        }

        // Second sheet (objects)

        if (workbook.getNumberOfSheets() > 1) {
            // The object sheet uses the tag rows already read from sheet 0. Its own CATEGORY, SET
            // and ITEM rows are taken only if sheet 0 had none.
            sheet0 = workbook.getSheetAt(1);

            // Read lignes :
            iterator = sheet0.rowIterator();

            // Reset so an item on this sheet cannot attach to the last clothe set from sheet 0.
            ItemGroup lastSet = null;
            while (iterator.hasNext()) {
                HSSFRow row = (HSSFRow) iterator.next();

                HSSFCell titleCell = row.getCell(0);
                title = titleCell != null ? readCellText(row, 0) : null;
                if ("CATEGORY".equals(title) && categoryTags == null) {
                    categoryTags = readRowTags(row);
                } else if ("SET".equals(title) && setTags == null) {
                    setTags = readRowTags(row);
                } else if ("ITEM".equals(title) && itemTags == null) {
                    itemTags = readRowTags(row);
                } else if ("OBJECT_CAT".equals(title)) {
                    // The OBJECT type is given here, and objects are checked against
                    // objectCategories only, never against clothe categories.
                    ItemCategory newCat = parseCategory(categoryTags, ItemCategory.CategoryType.OBJECT, row, result.errors);
                    if (newCat != null) {
                        model.objectCategories.add(newCat);
                    }
                } else if ("OBJECT_SET".equals(title)) {

                    ObjectSet newSet = new ObjectSet();
                    lastSet = parseSet(setTags, newSet, row, result.errors);
                    if (lastSet != null) {
                        // Ensure categoryId found
                        ItemCategory ref = findCategoryById(model.objectCategories, lastSet.getCategoryId());
                        if (ref != null) {
                            model.objectSets.add(lastSet);
                        } else {
                            String name = lastSet.getSubtitle(context);
                            result.errors.add(context.getString(R.string.import_error_id_obj_category_not_found, name, lastSet.getId()));
                            lastSet = null;
                        }
                    }

                } else if ("OBJECT".equals(title)) {
                    // Same rules as clothe items, but checked against model.objectSets and
                    // reported with the object-specific message.
                    BabyItem item = parseItem(itemTags, new ObjectItem(0L), row, result.errors);
                    if (item != null) {
                        // Compatible set and item ?
                        if (lastSet != null) {
                            item.setIdSet(lastSet.getId());
                            item.setNameCategory(lastSet.getNameCategory());

                            // Ensure idSet found cause step before ... :
                            ItemGroup itemType = findSetById(model.objectSets, item.getIdSet());
                            if (itemType != null) {
                                model.objects.add(item);
                            } else {
                                result.errors.add(context.getString(
                                        R.string.import_error_id_object_type_not_found,
                                        item.getName(), item.getId()));
                            }

                        } else {
                            result.errors.add(context.getString(
                                    R.string.import_error_id_object_type_not_found,
                                    item.getName(), item.getId()));
                        }
                    }
                }
            }
        } else {
            LOG.logWarning("have no object sheet");
        }

        // Third sheet (labels / labe_item_pairs)
        if (workbook.getNumberOfSheets() > 2) {
            // Labels and pairs are read only from the third sheet, using tag lists that only this
            // sheet can fill.
            sheet0 = workbook.getSheetAt(2);

            // Read lignes :
            iterator = sheet0.rowIterator();

            while (iterator.hasNext()) {
                HSSFRow row = (HSSFRow) iterator.next();

                HSSFCell titleCell = row.getCell(0);
                title = titleCell != null ? readCellText(row, 0) : null;

                // The first LABEL row becomes labelTags, and every LABEL row after it is parsed as
                // a label. A sheet that holds a single LABEL row therefore yields no labels.
                if ("LABEL".equals(title) && labelTags == null) {
                    labelTags = readRowTags(row);
                } else if ("LABEL_PAIRS".equals(title) && labelPairTags == null) {
                    labelPairTags = readRowTags(row);
                } else if ("LABEL".equals(title)) {
                    Label label = parseLabel(labelTags, row, result.errors);
                    if (label != null) {
                        model.labels.add(label);
                    }
                } else if ("LABEL_PAIR".equals(title)) {
                    // A pair is kept only if its label id matches a label already parsed higher on
                    // this sheet. The item id is not checked against the imported items.
                    LabelItemPair pair = parseLabelItemPair(labelPairTags, row, result.errors);
                    if (pair != null) {
                        // Ensure labelId found
                        Label label = findLabelById(model.labels, pair.getLabelId());
                        if (label != null) {
                            model.labelPairs.add(pair);
                        } else {
                            LOG.logTrace("pair ignored cause label_id not found: {}", pair);
                            String name = pair.getSubtitle(context);
                            result.errors.add(context.getString(R.string.import_error_id_label_not_found, name));
                        }
                    }
                }
            }
        } else {
            LOG.logTrace("have no label sheet");
        }

        // The model may be only partly filled. Anything left out is described in result.errors,
        // which the caller has to check.
        return model;
    }

    /**
     * Linear scan that returns the first set with that id, or null with a warning.
     */
    private ItemGroup findSetById(List<ItemGroup> sets, long idSet) {
        for (ItemGroup set : sets) {
            if (set.getId() == idSet) {
                return set;
            }
        }
        LOG.logWarning("getItemSetWithId not found idSet:" + idSet);
        return null;
    }

    /**
     * Writes the help block: a title, an intro line, then three header-and-values pairs listing
     * the documented status, color and acquisition values, one value per cell.
     */
    private void writeHelpRows(Sheet sheet) {
        LOG.logInfo("createHelpRows : " + sheet);

        writeTitleRow(sheet, context.getString(R.string.menu_help));

        writeBorderedRow(sheet, new String[]{context.getString(R.string.excel_doc_help_title)});

        // Status doc
        writeHeaderRow(sheet, context.getString(R.string.excel_doc_help_clothe_type_status_title));
        writeBorderedRow(sheet, new String[]{
                ItemStatus.DONE.toString(),
                ItemStatus.WAIT.toString(),
                ItemStatus.URGENT.toString(),
                ItemStatus.ON_LIST.toString()
        });

        // Colors doc
        writeHeaderRow(sheet, context.getString(R.string.excel_doc_help_clothe_colors_title));
        // One bordered cell per color name, written left to right from column 0.
        writeBorderedRow(sheet, DialogUtils.colorNames);

        // Acquisition doc
        writeHeaderRow(sheet, context.getString(R.string.excel_doc_help_clothe_acquisition_title));
        writeBorderedRow(sheet, new String[]{
                AcquisitionType.PURCHASE.toString(),
                AcquisitionType.GIFT.toString(),
                AcquisitionType.LOAN.toString()
        });
    }

    /**
     * Collects the text of consecutive cells from column 0 until the first missing cell. A row of
     * CATEGORY, ID, NAME, ICON, CREATION, UPDATE gives six tags. A missing cell at column 3 would
     * stop the list at CATEGORY, ID, NAME, and later columns would then be ignored during parsing.
     */
    private ArrayList<String> readRowTags(HSSFRow row) {
        ArrayList<String> tags = new ArrayList<>();
        int tagIndex = 0;
        HSSFCell valueCell;
        while ((valueCell = row.getCell(tagIndex)) != null) {
            tags.add(valueCell.toString());
            tagIndex++;
        }

        return tags;
    }

    /**
     * Writes a title row, then a CATEGORY tag row, then one row per category marked with
     * filterName. readWorkbook reads CLOTHE_CAT rows on sheet 0 and OBJECT_CAT rows on sheet 1.
     */
    private void writeCategories(String filterName, Sheet sheet, List<ItemCategory> categories) {
        LOG.logDebug("categories : " + categories.size());
        writeTitleRow(sheet, context.getString(R.string.categories));

        // write category columns
        writeStyledRow(sheet, new String[]{"CATEGORY", "ID", "NAME", "ICON", "CREATION", "UPDATE"});

        for (ItemCategory category : categories) {
            writeBorderedRow(sheet, new String[]{
                    filterName,
                    "" + category.getId(),
                    category.getName(),
                    category.getIconName(),
                    "" + category.getCreatedAt(),
                    "" + category.getUpdatedAt()
            });
        }
    }

    /**
     * Returns a category of the given type built from one marked row, or null after recording an
     * error. A null tag list means no CATEGORY row was read first.
     */
    private ItemCategory parseCategory(@Nullable ArrayList<String> tags, ItemCategory.CategoryType type, HSSFRow row, ArrayList<String> errors) {
        ItemCategory clotheCategory = null;

        if(tags == null) {
            errors.add("Error on " + type + " Category row : No TAGS\n");
            return null;
        }

        ItemCategory newCat = new ItemCategory(type);
        try {

            for (int tagIndex = 0; tagIndex < tags.size(); tagIndex++) {
                HSSFCell valueCell = row.getCell(tagIndex);
                String tag = tags.get(tagIndex);

                if (valueCell != null && StringUtils.isNotEmpty(valueCell.toString())) {
                    if (applyTimestamps(tag, valueCell, newCat)) {
                        continue;
                    }

                    if (StringUtils.equalsIgnoreCase(tag, "ID")) {
                        newCat.setId(parseLongCell(valueCell));
                    } else if (StringUtils.equalsIgnoreCase(tag, "NAME")) {
                        newCat.setName(valueCell.toString());
                    } else if (StringUtils.equalsIgnoreCase(tag, "ICON")) {
                        newCat.setIconName(valueCell.toString());
                    }
                }
            }

            // A category must have a name. The error message shows the id read from the row, so
            // the user can find it.
            if (StringUtils.isEmpty(newCat.getName())) {
                throw new Exception("empty name (idSet:" + newCat.getId() + ")");
            } else {
                clotheCategory = newCat;
            }

        } catch (Exception tr) {
            Crashlytics.logException(tr);
            errors.add("Error on " + type + " Category row : " + tr.getMessage() + "\n");
            LOG.logWarning("error : " + tr);
        }

        LOG.logInfo("categorie : " + clotheCategory);
        return clotheCategory;
    }

    /**
     * Returns true only for the CREATION and UPDATE tags, after storing the parsed timestamp on
     * the entity. Callers use the result to skip their own tag checks. Only non-empty cells reach
     * this method, so an absent timestamp cell never changes the entity.
     */
    private boolean applyTimestamps(String tag, HSSFCell valueCell, Entity data) {
        boolean hasMatched = true;
        if (StringUtils.equalsIgnoreCase(tag, "CREATION")) {
            // A CREATION value of 0, including one from unreadable text, is replaced by the
            // current time, while an UPDATE value of 0 is kept and only logged.
            long timestamp = parseLongCell(valueCell);
            // import case: no creation date
            data.setCreatedAt(timestamp == 0 ? System.currentTimeMillis() : timestamp);
        } else if (StringUtils.equalsIgnoreCase(tag, "UPDATE")) {
            long timestamp = parseLongCell(valueCell);
            if (timestamp == 0) {
                LOG.logInfo("tag is 0 (UPDATE) -> valueCell:{}, for model:{}",valueCell, data.getSubtitle(context));
            }
            data.setUpdatedAt(timestamp);
        }
        else {
            // not applyed :
            hasMatched = false;
        }
        return hasMatched;
    }

    /**
     * Writes one title, then one block per set in list order. Consecutive sets with the same label
     * share one section header, so the list order decides the grouping: sets with labels A, A, B,
     * A produce three headers.
     */
    private void writeSets(String filterName, String filterItem, Sheet sheet, List<ItemGroup> sets) {
        writeTitleRow(sheet, context.getString(R.string.menu_clothes));

        String categoryTitle = null;
        for (ItemGroup set : sets) {

            LOG.logInfo("create set " + set.getDisplayName(context));
            String label;
            if (set instanceof ClotheSet) {
                // A ClotheSet is grouped by the short range text made from its minimum size in
                // months, while other sets are grouped by their category name.
                label = MonthFormatter.formatRangeShort(context, ((ClotheSet) set).getMinSizeMonths(), null);
            } else {
                // Object without more precise group
                label = set.getNameCategory();
            }

            // A new header is written when the label differs from the previous set's. Before every
            // header except the first, two blank rows are left.
            if (categoryTitle == null || !label.equals(categoryTitle)) {
                if (categoryTitle != null) {
                    rowIndex++;
                    rowIndex++;
                }
                LOG.logInfo("header set.getName(mContext) : " + set.getDisplayName(context));
                writeHeaderRow(sheet, label);
                categoryTitle = label;
            }

            // Writer raw name
            writeStyledRow(sheet, new String[]{"SET", "ID", "CATEGORY", "CATEGORY_ID", "NAME", "STATUS", "NEED", "ON_LIST", "CASE_BIRTH", "CASE_MAT", "COST", "NOTES", "EXTRAS", "CREATION", "UPDATE"});
            // Writer mono columns
            writeStyledRow(sheet, new String[]{
                    filterName,
                    "" + set.getId(),
                    set.getNameCategory(),
                    "" + set.getCategoryId(),
                    set.getLabelKey(),
                    set.refreshStatus().toString(),
                    "" + set.getNeedCount(),
                    "" + set.getRank(),
                    "" + set.getDoneCount(),
                    "" + set.getPendingCount(),
                    "" + set.getAmount(),
                    set.getKey(),
                    set.getRawData() == null ? "" : set.getRawData(),
                    "" + set.getCreatedAt(),
                    "" + set.getUpdatedAt()
            });

            // The SET tag row and the set data row above both use the header style. readWorkbook
            // keeps only the first SET tag row, so this column list must stay the same for every
            // set. One blank row follows before the items.
            rowIndex++;

            // write items or -> no clothes
            if (set.getItemCount() > 0) {
                // Write items
                writeWrappedRow(sheet, new String[]{"ITEM", "ID", "NAME", "BRAND", "VALIDITY", "WHOW", "WHO", "QUANTITY", "COST", "COLOR", "IMAGE", "NOTES", "MATERNITY", "IS_LENT", "LENT_TO", "GENDER", "EXTRAS", "CREATION", "UPDATE"});
                // The ITEM tag row is repeated for every set that has items. Item rows carry
                // filterItem (CLOTHE or OBJECT), which tells readWorkbook to attach them to the
                // set above.
                for (BabyItem item : set.getItems()) {

                    // IS_LENT is written as the text 1 or 0, and parseIntCell reads either that
                    // text or a numeric 1 back as lent.
                    writeWrappedRow(sheet, new String[]{
                            filterItem,
                            "" + item.getId(),
                            item.getName(),
                            item.getBrand(),
                            "" + item.getState(),
                            item.getAcquisitionType().toString(),
                            item.getWho(),
                            "" + item.getCount(),
                            "" + item.getCost(),
                            item.getColor(),
                            item.getImageName(),
                            item.getNotes(),
                            "" + item.getMaternity(),
                            // string for excel format
                            item.isLent() ? "1" : "0",
                            item.getLentToName(),
                            item.getGender().toString(),
                            item.getRawData() == null ? "" : item.getRawData(),
                            "" + item.getCreatedAt(),
                            "" + item.getUpdatedAt()
                    });
                }
            } else {
                // A set without items gets one bordered cell with a localized note instead of an
                // ITEM tag row.
                writeBorderedRow(sheet, new String[]{context.getString(R.string.excel_doc_no_clothes)});
            }
            // Leaves one blank row after each set block.
            rowIndex++;
        }
    }

    /**
     * Fills the given set in place from one SET data row and returns it, or returns null. Any
     * exception is caught, reported and recorded with the ClotheSet row message: a null tag list,
     * an unknown STATUS name or a missing name.
     */
    private ItemGroup parseSet(ArrayList<String> tags, ItemGroup set, HSSFRow row, ArrayList<String> errors) {
        try {
            HSSFCell valueCell;
            for (int tagIndex = 0; tagIndex < tags.size(); tagIndex++) {
                valueCell = row.getCell(tagIndex);
                String tag = tags.get(tagIndex);

                if (valueCell != null && StringUtils.isNotEmpty(valueCell.toString())) {

                    if (applyTimestamps(tag, valueCell, set)) {
                        continue;
                    }

                    if (StringUtils.equalsIgnoreCase(tag, "ID")) {
                        set.setId(parseLongCell(valueCell));

                    } else if (StringUtils.equalsIgnoreCase(tag, "CATEGORY")) {
                        set.setNameCategory(valueCell.toString());
                    } else if (StringUtils.equalsIgnoreCase(tag, "CATEGORY_ID")) {
                        set.setCategoryId(parseLongCell(valueCell));

                    } else if (StringUtils.equalsIgnoreCase(tag, "NAME")) {
                        set.setName(valueCell.toString());
                    } else if (StringUtils.equalsIgnoreCase(tag, "STATUS")) {
                        // valueOf needs the exact, case-sensitive constant name. Any other text
                        // throws, and the whole set row is rejected.
                        set.setStatus((ItemStatus.valueOf(valueCell.toString())));
                    } else if (StringUtils.equalsIgnoreCase(tag, "NEED")) {
                        set.setNeedCount(parseIntCell(valueCell));
                    } else if (StringUtils.equalsIgnoreCase(tag, "ON_LIST")) {
                        set.setRank(parseIntCell(valueCell));
                    } else if (StringUtils.equalsIgnoreCase(tag, "CASE_BIRTH")) {
                        set.setDoneCount(parseIntCell(valueCell));
                    } else if (StringUtils.equalsIgnoreCase(tag, "CASE_MAT")) {
                        set.setPendingCount(parseIntCell(valueCell));
                    } else if (StringUtils.equalsIgnoreCase(tag, "COST")) {
                        set.setAmount(parseFloatCell(valueCell));
                    } else if (StringUtils.equalsIgnoreCase(tag, "NOTES")) {
                        set.setKey(valueCell.toString());
                    } else if (StringUtils.equalsIgnoreCase(tag, "EXTRAS")) {
                        String extras = valueCell.toString();
                        if (StringUtils.isEmpty(extras)) {
                            extras = null;
                        }
                        set.setData(extras);
                    }
                }
            }

            // The set is accepted only when getLabelKey is non-empty after all columns have been
            // applied.
            if (StringUtils.isNotEmpty(set.getLabelKey())) {
                return set;
            } else {
                throw new Exception("empty name for set (idSet:" + set.getId() + ")");
            }

        } catch (Exception tr) {
            Crashlytics.logException(tr);
            errors.add("Error on ClotheSet row : " + tr.getMessage() + "\n");
            LOG.logWarning("error : " + tr);
        }

        return null;
    }

    /**
     * Fills the given ClotheItem or ObjectItem from one item row and returns it, or returns null
     * after recording an error. Unknown WHOW or GENDER text makes valueOf throw and rejects the
     * whole row.
     */
    private BabyItem parseItem(@Nullable ArrayList<String> tags, @NonNull BabyItem item, HSSFRow row, ArrayList<String> errors) {

        if (tags == null) {
            errors.add("Error on " + item.getKind() + " Item row : No TAGS\n");
            return null;
        }

        try {
            for (int tagIndex = 0; tagIndex < tags.size(); tagIndex++) {
                HSSFCell valueCell = row.getCell(tagIndex);
                String tag = tags.get(tagIndex);

                if (valueCell != null && StringUtils.isNotEmpty(valueCell.toString())) {
                    if (applyTimestamps(tag, valueCell, item)) {
                        continue;
                    }

                    if (StringUtils.equalsIgnoreCase(tag, "ID")) {
                        item.setId(parseLongCell(valueCell));
                    } else if (StringUtils.equalsIgnoreCase(tag, "NAME")) {
                        item.setName(valueCell.toString());
                    } else if (StringUtils.equalsIgnoreCase(tag, "BRAND")) {
                        item.setBrand(valueCell.toString());
                    } else if (StringUtils.equalsIgnoreCase(tag, "VALIDITY")) {
                        // The VALIDITY number is turned into a state through
                        // BabyItem.codeForStatus before it is stored.
                        item.setState(BabyItem.codeForStatus(parseIntCell(valueCell)));
                    } else if (StringUtils.equalsIgnoreCase(tag, "WHOW")) {
                        item.setAcquisitionType(AcquisitionType.valueOf(valueCell.toString()));
                    } else if (StringUtils.equalsIgnoreCase(tag, "WHO")) {
                        item.setWho(valueCell.toString());
                    } else if (StringUtils.equalsIgnoreCase(tag, "QUANTITY")) {
                        item.setCount(parseIntCell(valueCell));
                    } else if (StringUtils.equalsIgnoreCase(tag, "COST")) {
                        item.setCost(parseFloatCell(valueCell));
                    } else if (StringUtils.equalsIgnoreCase(tag, "COLOR")) {
                        item.setColor(valueCell.toString());
                    } else if (StringUtils.equalsIgnoreCase(tag, "IMAGE")) {
                        item.setImageName(valueCell.toString());
                    } else if (StringUtils.equalsIgnoreCase(tag, "NOTES")) {
                        item.setNotes(valueCell.toString());
                    } else if (StringUtils.equalsIgnoreCase(tag, "USELESS")) {
                        // USELESS, FAV and WEATHER are accepted on import even though writeSets
                        // never writes them. For USELESS and FAV, only the number 1 means true.
                        item.setUseless(parseIntCell(valueCell) == 1);
                    } else if (StringUtils.equalsIgnoreCase(tag, "FAV")) {
                        item.setFavourite(parseIntCell(valueCell) == 1);
                    } else if (StringUtils.equalsIgnoreCase(tag, "WEATHER")) {
                        item.setWeather(BabyItem.codeForLegacy(parseIntCell(valueCell)));
                    } else if (StringUtils.equalsIgnoreCase(tag, "MATERNITY")) {
                        item.setMaternity(BabyItem.codeForKind(parseIntCell(valueCell)));
                    } else if (StringUtils.equalsIgnoreCase(tag, "IS_LENT")) {
                        item.setLent(1 == parseIntCell(valueCell));
                    } else if (StringUtils.equalsIgnoreCase(tag, "LENT_TO")) {
                        item.setLentToName(valueCell.toString());
                    } else if (StringUtils.equalsIgnoreCase(tag, "GENDER")) {
                        item.setGender(Gender.valueOf(valueCell.toString()));
                    } else if (StringUtils.equalsIgnoreCase(tag, "EXTRAS")) {
                        String extras = valueCell.toString();
                        if (StringUtils.isEmpty(extras)) {
                            extras = null;
                        }
                        item.setData(extras);
                    }
                }
            }

            // An item must end up with a non-empty name. The message shows the id read so far.
            if (StringUtils.isNotEmpty(item.getName())) {
                return item;
            } else {
                throw new Exception("empty label for item (idSet:" + item.getId() + ")");
            }

        } catch (Exception tr) {
            Crashlytics.logException(tr);
            errors.add("Error on Clothe row : " + tr.getMessage() + "\n");
            LOG.logWarning("error : " + tr);
        }

        return null;
    }

    /**
     * Builds a ClotheSize from one CLOTHE_SIZE_FILTER row. A null result means the row failed and
     * its error has already been added.
     */
    private ClotheSize parseClotheSize(ArrayList<String> sizeTags, HSSFRow row, ArrayList<String> errors) {
        ClotheSize size = new ClotheSize();

        try {
            for (int tagIndex = 0; tagIndex < sizeTags.size(); tagIndex++) {
                HSSFCell valueCell = row.getCell(tagIndex);
                String tag = sizeTags.get(tagIndex);

                if (valueCell != null && StringUtils.isNotEmpty(valueCell.toString())) {
                    if (applyTimestamps(tag, valueCell, size)) {
                        continue;
                    }

                    if (StringUtils.equalsIgnoreCase(tag, "ID")) {
                        size.setId(parseLongCell(valueCell));
                    } else if (StringUtils.equalsIgnoreCase(tag, "MIN")) {
                        size.setMinSize(parseIntCell(valueCell));
                    } else if (StringUtils.equalsIgnoreCase(tag, "MAX")) {
                        size.setMaxSize(parseIntCell(valueCell));
                    }
                }
            }
            // The minimum size must be zero or more. A 0, including one from unreadable text, is
            // accepted.
            if (size.getMinSize() < 0) {
                throw new Exception("null min size (idSet:" + size.getId() + ")");
            }

        } catch (Exception tr) {
            Crashlytics.logException(tr);
            errors.add("Error on " + size + " ClotheSize row : " + tr.getMessage() + "\n");
            LOG.logWarning("error : " + tr);
            // Nulling size makes readWorkbook skip the row, and the log line below records the
            // null.
            size = null;
        }

        LOG.logInfo("size : " + size);
        return size;
    }

    /**
     * Same as createCell, plus the filled header style.
     */
    private Cell createHeaderCell(Row row, int index, final String value) {
        Cell cell = createCell(row, index, value);
        cell.setCellStyle(headerStyle);
        return cell;
    }

    /**
     * The value goes in HEADER_COLUMN, followed by one blank row, like writeTitleRow.
     */
    private Row writeHeaderRow(Sheet sheet, final String value) {
        Row row = createRow(sheet);
        Cell cell = createSectionCell(row, HEADER_COLUMN, value);
        // This title style replaces the section style that createSectionCell just applied, so
        // section headers show in the title font.
        cell.setCellStyle(titleStyle);

        rowIndex++;

        return row;
    }

    /**
     * Writes the values from column 0 in the filled header style, with null or empty values as
     * empty cells. It is used for tag rows and set data rows.
     */
    private Row writeStyledRow(Sheet sheet, String[] rowValues) {
        Row row = createRow(sheet);
        int index = 0;
        for (String value : rowValues) {
            createHeaderCell(row, index++, StringUtils.isNotEmpty(value) ? value : "");
        }
        return row;
    }

    /**
     * Returns the cell's text, or an empty string when the cell is missing.
     */
    private String readCellText(HSSFRow row, int index) {
        HSSFCell titleCell = row.getCell(index);
        String value = titleCell != null ? titleCell.toString() : "";
        return value;
    }

    /**
     * A numeric cell is narrowed from double to float, which rounds to the nearest float, so long
     * decimals may change slightly. Text cells go through parseFloat, and a null cell gives 0.
     */
    private float parseFloatCell(HSSFCell valueCell) {
        if (valueCell == null) {
            LOG.logWarning("parseFloat error, cell is null ");
            return 0;
        }

        if(valueCell.getCellType() == HSSFCell.CELL_TYPE_NUMERIC) {
            double value = valueCell.getNumericCellValue();
            LOG.logInfo("NumericCellValue : " + value);
            return ((float) value);
        } else {
            return parseFloat(valueCell.toString());
        }
    }

    /**
     * Float.valueOf accepts decimals with a dot, exponents and surrounding spaces, but not a
     * decimal comma. So 12,50 logs a warning and gives 0.
     */
    private float parseFloat(String valueStr) {
        float value = 0;
        try {
            value = StringUtils.isNotEmpty(valueStr) ? Float.valueOf(valueStr) : 0;
        } catch (Exception tr) {
            LOG.logWarning("error : " + tr);
        }

        return value;
    }

    /**
     * Linear scan that returns the first category with that id. It returns null with a warning,
     * and readWorkbook then drops the set.
     */
    private ItemCategory findCategoryById(List<ItemCategory> categories, long idCategory) {
        for (ItemCategory category : categories) {
            if (category.getId() == idCategory) {
                return category;
            }
        }
        LOG.logWarning("getCategoryWithId not found idCategory:" + idCategory);
        return null;
    }

}
