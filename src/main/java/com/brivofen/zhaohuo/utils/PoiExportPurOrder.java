/*
 * Builds an .xlsx spreadsheet of purchase order lines in the app's external files directory and
 * returns its absolute path inside an ExcelResult. export writes optional shipping-mark rows, then
 * one header row from the ExtraField names, then one row per PurOrderDetail. Each field's code
 * picks what goes in a cell: a thumbnail picture, a product extra, joined tag names, or a
 * PurOrderDetail field read by reflection through getFieldValueByFieldName. addCellForImage caches
 * downloaded thumbnails on disk and anchors them over the image column. export1 adds a merged bold
 * title row using styles from creatCellStyles, and export0 writes a fixed one-cell .xls sheet.
 */
package com.brivofen.zhaohuo.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;

import com.brivofen.api.bean.ImageInfo;
import com.brivofen.core.util.ListUtils;
import com.brivofen.core.util.PathUtil;
import com.brivofen.core.util.StringUtils;
import com.brivofen.dao.DBHelper;
import com.brivofen.dao.ExtraField;
import com.brivofen.tbl.PurOrderDetail;
import com.brivofen.zhaohuo.bean.ExcelResult;
import com.brivofen.zhaohuo.bean.ShippingMark;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFClientAnchor;
import org.apache.poi.xssf.usermodel.XSSFDrawing;
import org.apache.poi.xssf.usermodel.XSSFFont;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class PoiExportPurOrder {
    /**
     * Columns follow the order of fields, and mInventories gives the data rows in order. Any
     * exception inside the try leaves excelResult.path unset, so the caller gets an empty result
     * instead of an error.
     */
    public ExcelResult export(Context context, String title, ShippingMark mark, List<ExtraField> fields, List<PurOrderDetail> mInventories, String sFileName, String sContentName) {
        ExcelResult excelResult = new ExcelResult();

        try {
            // getExternalFilesDir(null) returns null when shared storage is unavailable; getPath
            // then throws, and the catch below turns that into an empty result.
            File path = new File(context.getExternalFilesDir(null).getPath());
            File file = new File(path, sFileName);
            if (!path.exists()) {
                path.mkdirs();
            }

            // XSSF produces the .xlsx format. The drawing patriarch is created once per sheet and
            // shared by every picture added below.
            XSSFWorkbook mWorkWorkbook = new XSSFWorkbook();
            XSSFSheet sheet = mWorkWorkbook.createSheet(sContentName);
            XSSFDrawing drawing = sheet.createDrawingPatriarch();

            // xcs styles the header cells and leftXcs every mark and data cell. Cell styles belong
            // to the workbook, so making them once outside the loops keeps the style count fixed.
            XSSFCellStyle xcs = mWorkWorkbook.createCellStyle();
            xcs.setAlignment(HorizontalAlignment.CENTER);
            xcs.setVerticalAlignment(VerticalAlignment.CENTER);

            XSSFCellStyle leftXcs = mWorkWorkbook.createCellStyle();
            leftXcs.setAlignment(HorizontalAlignment.LEFT);
            leftXcs.setVerticalAlignment(VerticalAlignment.TOP);
            // index tracks the next free row. With a mark that has both contact and address, rows
            // 0 to 2 hold the mark and index ends at 3, so the header lands on row 3 and data
            // starts at row 4. Without a mark the header is row 0.
            int index = 0;
            if (mark != null) {
                XSSFRow markRow = sheet.createRow(index);
                addCellValue(markRow, leftXcs, mark.name, 0);

                if (!StringUtils.isEmpty(mark.contactName)) {
                    index++;
                    markRow = sheet.createRow(index);
                    // Contact name and telephone share one cell, separated by a space.
                    addCellValue(markRow, leftXcs, mark.contactName + " " + mark.telephone, 0);
                }
                if (!StringUtils.isEmpty(mark.companyAddress)) {
                    index++;
                    markRow = sheet.createRow(index);
                    addCellValue(markRow, leftXcs, mark.companyAddress, 0);
                }
                index++;
            }

            // Create a row and put some cells in it. Rows are 0 based.
            XSSFRow row = sheet.createRow(index);
            // Height is in twentieths of a point, so 650 gives a 32.5 point header row.
            row.setHeight((short) 650);

            for (int i = 0; i < fields.size(); i++) {
                ExtraField field = fields.get(i);

                XSSFCell cell = row.createCell(i);
                cell.setCellValue(field.name);

                // setting Style of the sheet
                XSSFFont font = mWorkWorkbook.createFont();
                font.setColor(Font.COLOR_NORMAL);
                font.setFontHeightInPoints((short) 14);
                xcs.setFont(font);
                xcs.setWrapText(true);

                cell.setCellStyle(xcs);

            }
            // Widths are in 1/256 of a character, so 2000 makes the first column about 7.8
            // characters wide.
            sheet.setColumnWidth(0, 50 * 40);

            index++;
            // Remembers the last thumbnail drawn, so consecutive rows with the same URL get only
            // one picture. URLs A, A, B put pictures on the first and third rows, and the second
            // row keeps the short 300 height (15 points).
            String beforeThumbnailUrl = "";
            File imageFilesPath = PathUtil.getImagePath(context);
            for (int i = 0; i < mInventories.size(); i++) {
                // Item i goes to row index + i, directly after the header.
                XSSFRow dataRow = sheet.createRow(i + index);

                PurOrderDetail detail = mInventories.get(i);

                for (int j = 0; j < fields.size(); j++) {
                    ExtraField field = fields.get(j);
                    String key = field.code;
                    String value = "";
                    // The image column gets a floating picture rather than a cell value, so no
                    // cell is created for it.
                    if (key.equalsIgnoreCase("imageId")) {
                        if (detail.productImage != null) {
                            String currentThumUrl = detail.productImage.thumbnailUrl;
                            if (!beforeThumbnailUrl.equalsIgnoreCase(currentThumUrl) && !StringUtils.isEmpty(currentThumUrl)) {
                                // 1000 twentieths of a point gives a 50 point row to hold the
                                // picture.
                                dataRow.setHeight((short) 1000);
                                // Passing i + index - 1 works because addCellForImage anchors at
                                // row + 1, which is this data row. For example, index 1 and i 0
                                // pass 0, and the picture is anchored on row 1.
                                addCellForImage(imageFilesPath, drawing, mWorkWorkbook, (i + index - 1), j, detail.productImage);
                                beforeThumbnailUrl = currentThumUrl;
                            } else {
                                dataRow.setHeight((short) 300);
                            }
                        } else {
                            dataRow.setHeight((short) 300);
                        }

                        continue;
                    }

                    // A code such as extra-color looks up color in the product's extras map. A
                    // missing product, map or key skips the cell, leaving it blank.
                    if (key.startsWith("extra-")) {
                        key = key.replace("extra-", "");
                        if (detail.product != null && detail.product.extras != null && detail.product.extras.containsKey(key)) {
                            value = detail.product.extras.get(key);
                        } else
                            continue;
                    } else {
                        // The category column is read from the productCategoryName field.
                        if (key.equalsIgnoreCase("category")) {
                            key = "productCategoryName";
                        } else if (key.equalsIgnoreCase("tagNames")) {
                            // A comma follows every tag, so [a, b] becomes "a,b,". With no product
                            // or no tags, the cell is not created.
                            if (detail.product != null && !ListUtils.isEmpty(detail.product.tagNames)) {
                                for (int m = 0; m < detail.product.tagNames.size(); m++) {
                                    value += detail.product.tagNames.get(m) + ",";
                                }
                                addCellValue(dataRow, leftXcs, value, j);
                            }
                            continue;
                        }
                        // Any other code must match a field declared on PurOrderDetail itself. An
                        // unknown code yields an empty string, not an error.
                        value = getFieldValueByFieldName(key, detail);

                        if (field.code.equalsIgnoreCase("etaDateTime")) {
                            // 去掉时分秒
                            value = value.replace("00:00:00", "");
                        }
                    }
                    addCellValue(dataRow, leftXcs, value, j);
                }

            }

            // The workbook is written only after all rows and pictures are in place. path is set
            // last, so it is present only when writing succeeded.
            FileOutputStream fos = new FileOutputStream(file);
            mWorkWorkbook.write(fos);
            mWorkWorkbook.close();
            excelResult.path = file.getAbsolutePath();
        } catch (Exception e) {

        }
        return excelResult;
    }

    /**
     * Same as export without a shipping mark, with the business's shown product fields as columns.
     */
    public ExcelResult exportXLSX2(Context context, String title, List<PurOrderDetail> mInventories, String sFileName, String sContentName) throws IOException {
        // Calls export with no shipping mark and the field list from DBHelper as the columns.
        return export(context, title, null, DBHelper.getInstance().getExtraFields("'Product','Base','Stat'", 1, "", 0, 99999), mInventories, sFileName, sContentName);
    }

    /**
     * Builds an .xls (HSSF) workbook with one sheet holding 4.0 in cell B2 (row 1, column 1, zero
     * based) under a thin black bottom border. It returns the path whether or not the write
     * succeeded, because the IOException is only printed.
     */
    public ExcelResult export0(Context context, String title, ShippingMark mark, List<ExtraField> fields, List<PurOrderDetail> mInventories, String sFileName, String sContentName) {
        File path = new File(context.getExternalFilesDir(null).getPath());
        File file = new File(path, sFileName);
        if (!path.exists()) {
            path.mkdirs();
        }

        Workbook wb = new HSSFWorkbook();
        Sheet sheet = wb.createSheet("new sheet");

        Row row = sheet.createRow(1);
        Cell cell = row.createCell(1);
        cell.setCellValue(4.0);
        CellStyle style = wb.createCellStyle();
        // A thin black bottom border.
        style.setBorderBottom(BorderStyle.THIN);
        style.setBottomBorderColor(IndexedColors.BLACK.getIndex());

        cell.setCellStyle(style);
        try {
            wb.write(new FileOutputStream(file));
            wb.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        ExcelResult excelResult = new ExcelResult();
        excelResult.path = file.getAbsolutePath();
        return excelResult;
    }

    public ExcelResult export1(Context context, String title, ShippingMark mark, List<ExtraField> fields, List<PurOrderDetail> mInventories, String sFileName, String sContentName) {
        ExcelResult excelResult = new ExcelResult();

        try {
            File path = new File(context.getExternalFilesDir(null).getPath());
            File file = new File(path, sFileName);
            if (!path.exists()) {
                path.mkdirs();
            }

            XSSFWorkbook mWorkWorkbook = new XSSFWorkbook();
            XSSFSheet sheet = mWorkWorkbook.createSheet(sContentName);
            XSSFDrawing drawing = sheet.createDrawingPatriarch();

            XSSFCellStyle xcs = mWorkWorkbook.createCellStyle();
            xcs.setAlignment(HorizontalAlignment.CENTER);
            xcs.setVerticalAlignment(VerticalAlignment.CENTER);

            XSSFCellStyle leftXcs = mWorkWorkbook.createCellStyle();
            leftXcs.setAlignment(HorizontalAlignment.LEFT);
            leftXcs.setVerticalAlignment(VerticalAlignment.TOP);

            SparseArray<CellStyle> styleArray = creatCellStyles(mWorkWorkbook);
            int index = 0;

            Row rowView = sheet.createRow(index);
            rowView.setHeightInPoints(60f);
            // title
            Cell head = rowView.createCell(index);

            // $A$1:$I$1 is the first row across nine columns. The text goes in the top-left cell
            // A1, which is the cell the merged region shows.
            mergingCells(sheet, CellRangeAddress.valueOf("$A$1:$I$1"));
            head.setCellValue("Example Trading Co., Ltd.");
            Font font = mWorkWorkbook.createFont();
            font.setBold(true);
            // Setting a fresh bold font on the FIRST style replaces the 14 point font
            // creatCellStyles gave it, so the title uses the default font size.
            styleArray.get(FIRST).setFont(font);
            head.setCellStyle(styleArray.get(FIRST));

            // index moves past the title row, so without a mark the header row is row 1 and data
            // starts at row 2.
            index++;
            if (mark != null) {
                XSSFRow markRow = sheet.createRow(index - 1);
                addCellValue(markRow, leftXcs, mark.name, 0);

                if (!StringUtils.isEmpty(mark.contactName)) {
                    index++;
                    markRow = sheet.createRow(index);
                    addCellValue(markRow, leftXcs, mark.contactName + " " + mark.telephone, 0);
                }
                if (!StringUtils.isEmpty(mark.companyAddress)) {
                    index++;
                    markRow = sheet.createRow(index);
                    addCellValue(markRow, leftXcs, mark.companyAddress, 0);
                }
                index++;
            }

            // Create a row and put some cells in it. Rows are 0 based.
            XSSFRow row = sheet.createRow(index);
            row.setHeight((short) 650);

            for (int i = 0; i < fields.size(); i++) {
                ExtraField field = fields.get(i);

                XSSFCell cell = row.createCell(i);
                cell.setCellValue(field.name);

                // setting Style of the sheet
                XSSFFont font2 = mWorkWorkbook.createFont();
                font2.setColor(Font.COLOR_NORMAL);
                font2.setFontHeightInPoints((short) 14);
                xcs.setFont(font2);
                xcs.setWrapText(true);

                cell.setCellStyle(xcs);

            }
            sheet.setColumnWidth(0, 50 * 40);

            index++;
            String beforeThumbnailUrl = "";
            File imageFilesPath = PathUtil.getImagePath(context);
            // Data rows are filled by the same per-field rules as in export.
            for (int i = 0; i < mInventories.size(); i++) {
                XSSFRow dataRow = sheet.createRow(i + index);

                PurOrderDetail detail = mInventories.get(i);

                for (int j = 0; j < fields.size(); j++) {
                    ExtraField field = fields.get(j);
                    String key = field.code;
                    String value = "";
                    if (key.equalsIgnoreCase("imageId")) {
                        if (detail.productImage != null) {
                            String currentThumUrl = detail.productImage.thumbnailUrl;
                            if (!beforeThumbnailUrl.equalsIgnoreCase(currentThumUrl) && !StringUtils.isEmpty(currentThumUrl)) {
                                dataRow.setHeight((short) 1000);
                                addCellForImage(imageFilesPath, drawing, mWorkWorkbook, (i + index - 1), j, detail.productImage);
                                beforeThumbnailUrl = currentThumUrl;
                            } else {
                                dataRow.setHeight((short) 300);
                            }
                        } else {
                            dataRow.setHeight((short) 300);
                        }

                        continue;
                    }

                    if (key.startsWith("extra-")) {
                        key = key.replace("extra-", "");
                        if (detail.product != null && detail.product.extras != null && detail.product.extras.containsKey(key)) {
                            value = detail.product.extras.get(key);
                        } else
                            continue;
                    } else {
                        if (key.equalsIgnoreCase("category")) {
                            key = "productCategoryName";
                        } else if (key.equalsIgnoreCase("tagNames")) {
                            if (detail.product != null && !ListUtils.isEmpty(detail.product.tagNames)) {
                                for (int m = 0; m < detail.product.tagNames.size(); m++) {
                                    value += detail.product.tagNames.get(m) + ",";
                                }
                                addCellValue(dataRow, leftXcs, value, j);
                            }
                            continue;
                        }
                        value = getFieldValueByFieldName(key, detail);

                        if (field.code.equalsIgnoreCase("etaDateTime")) {
                            // 去掉时分秒
                            value = value.replace("00:00:00", "");
                        }
                    }
                    addCellValue(dataRow, leftXcs, value, j);
                }

            }

            FileOutputStream fos = new FileOutputStream(file);
            mWorkWorkbook.write(fos);
            mWorkWorkbook.close();
            excelResult.path = file.getAbsolutePath();
        } catch (Exception e) {

        }
        return excelResult;
    }

    /**
     * Returns styles keyed by FIRST to FORTH. FIRST is bold 14 point with a double border. SECOND
     * and THIRD are one shared bold, double-bordered instance, so changing either changes both.
     * FORTH is centered, top-aligned and wrapping, with no border. Each call adds new styles to
     * wb.
     */
    private SparseArray<CellStyle> creatCellStyles(Workbook wb) {
        SparseArray<CellStyle> styleArray = new SparseArray<CellStyle>();

        CellStyle style;
        Font headerFont;

        style = createBorderedStyle(wb);
        headerFont = creatFont(wb);
        headerFont.setFontHeightInPoints((short) 14);
        headerFont.setBold(true);
        style.setFont(headerFont);
        styleArray.put(FIRST, style);

        style = createBorderedStyle(wb);
        headerFont = creatFont(wb);
        headerFont.setBold(true);
        style.setFont(headerFont);
        styleArray.put(SECOND, style);
        styleArray.put(THIRD, style);

        style = wb.createCellStyle();
        style.setAlignment(HorizontalAlignment.CENTER);
        style.setVerticalAlignment(VerticalAlignment.TOP);
        style.setWrapText(true);
        styleArray.put(FORTH, style);

        return styleArray;
    }

    private static Font creatFont(Workbook wb) {
        return wb.createFont();
    }

    /**
     * Keys into the SparseArray built by creatCellStyles.
     */
    private final static int FIRST = 0;
    private final static int SECOND = 1;
    private final static int THIRD = 2;
    private final static int FORTH = 3;

    /**
     * Centers content both ways and puts a double black border on all four sides. Each call adds a
     * new style to the workbook.
     */
    private static CellStyle createBorderedStyle(Workbook wb) {
        CellStyle style = wb.createCellStyle();
        style.setAlignment(HorizontalAlignment.CENTER);
        style.setVerticalAlignment(VerticalAlignment.CENTER);
        BorderStyle thin = BorderStyle.DOUBLE;
        short black = IndexedColors.BLACK.getIndex();

        style.setBottomBorderColor(black);
        style.setBorderBottom(thin);
        style.setTopBorderColor(black);
        style.setBorderTop(thin);
        style.setRightBorderColor(black);
        style.setBorderRight(thin);
        style.setLeftBorderColor(black);
        style.setBorderLeft(thin);
        return style;
    }

    private void mergingCells(Sheet sheet, CellRangeAddress cra) {
        sheet.addMergedRegion(cra);
    }

    /**
     * Looks in externalDirs for a cached copy named thumb_ plus the last path segment of the
     * thumbnail URL, so .../p/123.jpg becomes thumb_123.jpg; if none exists, it downloads the
     * image with getBitmap. Once the cached file exists, imageInfo.path points at it, and
     * ZipHelper.zipImages reads that field. Any failure is swallowed, and the cell gets no
     * picture.
     */
    private void addCellForImage(File externalDirs, XSSFDrawing drawing, XSSFWorkbook mWorkWorkbook, int row, int col, ImageInfo imageInfo) {
        try {
            String thumbnailUrl = imageInfo.thumbnailUrl;
            if (!StringUtils.isEmpty(thumbnailUrl)) {
                Bitmap bitmap = null;
                String thumFileNmae = "thumb_" + thumbnailUrl.substring(thumbnailUrl.lastIndexOf("/") + 1);
                File imageFile = new File(externalDirs, thumFileNmae);
                boolean isNew = false;
                if (imageFile.exists()) {
                    bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
                    imageInfo.path = imageFile.getAbsolutePath();
                } else {
                    bitmap = getBitmap(thumbnailUrl);
                    isNew = true;
                }

                if (bitmap != null) {
                    ByteArrayOutputStream byteArrayOut = new ByteArrayOutputStream();
                    // Re-encoding as JPEG at quality 80 gives one byte array, used both for the
                    // cache file and for the embedded picture, which is registered as JPEG to
                    // match.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, byteArrayOut);
                    byte[] byteArray = byteArrayOut.toByteArray();

                    // Only a downloaded bitmap is written to the cache; a cached one was just read
                    // from that file.
                    if (isNew) {
                        try {
                            imageFile.createNewFile();
                            FileOutputStream outputStream = new FileOutputStream(imageFile);
                            outputStream.write(byteArray);
                            outputStream.flush();
                            outputStream.close();

                            imageInfo.path = imageFile.getAbsolutePath();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // The anchor spans exactly one cell, column col of row row + 1, with zero
                    // offsets, so the picture fills that single cell.
                    XSSFClientAnchor anchor = new XSSFClientAnchor(0, 0, 0, 0, (short) (0 + col), (row + 1), (short) (col + 1), (row + 2));
                    drawing.createPicture(anchor, mWorkWorkbook.addPicture(byteArray, HSSFWorkbook.PICTURE_TYPE_JPEG));

                    byteArrayOut.flush();
                    byteArrayOut.close();
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Downloads and decodes an image on the calling thread. Any failure, including a malformed URL
     * or an undecodable stream, returns null.
     */
    public Bitmap getBitmap(String url) {
        Bitmap bitmap = null;
        try {
            URL mUrl = new URL(url);
            bitmap = BitmapFactory.decodeStream(mUrl.openStream());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * createCell replaces any cell already at col, so the cell gets exactly this text and style.
     */
    private void addCellValue(XSSFRow row, XSSFCellStyle style, String value, int col) {
        XSSFCell cell = row.createCell(col);
        cell.setCellStyle(style);
        cell.setCellValue(value);
    }

    /**
     * Reads a field of o by name through reflection, including private fields. Only fields
     * declared on o's exact class are found, not inherited ones. A missing field, an access
     * failure or a null value all give an empty string; other values go through toString.
     */
    public String getFieldValueByFieldName(String fieldName, Object o) {
        try {
            //通过对象的类得到一个field的引用
            Field field = o.getClass().getDeclaredField(fieldName);
            //通过field的setAccessible(true)方法使其可访问
            field.setAccessible(true);
            //最后通过field的get(Object obj)方法来获得其值
            Object vo = field.get(o);
            if (vo == null)
                return "";
            return vo.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
