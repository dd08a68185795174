/*
 * Builds .xlsx workbooks with Apache POI from three kinds of item lists and saves each one in the
 * app's external files directory. Each export writes a header row of fixed labels, then one row
 * per item. Column 0 of a row gets a JPEG picture from one of the two addCellForImage overloads,
 * and the remaining columns get text from addCellValue. A picture is placed only when an item's
 * image differs from the one last placed, so a run of rows sharing an image shows it once. Product
 * thumbnails may be downloaded through getBitmap and cached on disk, which also sets
 * ImageInfo.path on the input objects.
 */
package com.brivofen.zhaohuo.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.brivofen.api.bean.ImageInfo;
import com.brivofen.core.util.Json2Bean;
import com.brivofen.core.util.ListUtils;
import com.brivofen.core.util.NumericFormat;
import com.brivofen.core.util.PathUtil;
import com.brivofen.core.util.StringUtils;
import com.brivofen.tbl.Goods;
import com.brivofen.tbl.Product;
import com.brivofen.tbl.PurLocOrderDetail;
import com.brivofen.zhaohuo.bean.ExcelResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFClientAnchor;
import org.apache.poi.xssf.usermodel.XSSFDrawing;
import org.apache.poi.xssf.usermodel.XSSFFont;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Has no fields, so every method works only on its arguments and one instance can serve any number
 * of exports.
 */
public class PoiExcelExport {

    public PoiExcelExport() {
    }

    /**
     * Exports order detail rows to a file named str2 in a sheet named str3, with str written as
     * the supplier name on every row. The result's path and data1 are set only after the workbook
     * is written; any exception is swallowed and an ExcelResult with those fields unset is
     * returned.
     */
    public ExcelResult exportProducts(Context context, String str, List<PurLocOrderDetail> list, String str2, String str3) throws IOException {
        ExcelResult excelResult = new ExcelResult();
        try {
            // getExternalFilesDir returns null when external storage is unavailable; the resulting
            // exception lands in the catch below and the export yields an empty result.
            File file = new File(context.getExternalFilesDir(null).getPath());
            File file2 = new File(file, str2);
            if (!file.exists()) {
                file.mkdirs();
            }
            // Seventeen labels, one per column 0 to 16; the data columns written per row below
            // must keep this same order and count.
            List asList = Arrays.asList(new String[]{"图片", "供货商名称", "货号", "条形码", "品名", "装箱数", "中包数", "单价", "含税价", "体积", "重量", "货币单位", "颜色", "尺码", "采购箱数", "采购总额", "采购含税总额"});
            XSSFWorkbook xSSFWorkbook = new XSSFWorkbook();
            XSSFSheet createSheet = xSSFWorkbook.createSheet(str3);
            // One drawing per sheet; every picture for this sheet is anchored through it.
            XSSFDrawing createDrawingPatriarch = createSheet.createDrawingPatriarch();
            XSSFCellStyle createCellStyle = xSSFWorkbook.createCellStyle();
            createCellStyle.setAlignment(HorizontalAlignment.CENTER);
            createCellStyle.setVerticalAlignment(VerticalAlignment.CENTER);
            XSSFRow createRow = createSheet.createRow(0);
            // Row heights are in twentieths of a point, so 650 is 32.5 points for the header.
            createRow.setHeight((short) 650);
            for (int i = 0; i < asList.size(); i++) {
                XSSFCell createCell = createRow.createCell(i);
                createCell.setCellValue((String) asList.get(i));
                // All header cells share one style object, so the font set in the last pass is the
                // one every header cell shows; the per-pass font objects before it stay in the
                // workbook unused.
                XSSFFont createFont = xSSFWorkbook.createFont();
                createFont.setColor(Short.MAX_VALUE);
                createFont.setFontHeightInPoints((short) 14);
                createCellStyle.setFont(createFont);
                createCellStyle.setWrapText(true);
                createCell.setCellStyle(createCellStyle);
            }
            // Column width is in 1/256 of a character, so 2000 is about 7.8 characters, sized for
            // the thumbnail.
            createSheet.setColumnWidth(0, 2000);
            XSSFCellStyle createCellStyle2 = xSSFWorkbook.createCellStyle();
            createCellStyle2.setAlignment(HorizontalAlignment.LEFT);
            createCellStyle2.setVerticalAlignment(VerticalAlignment.TOP);
            // Holds the last image path that was drawn, so that consecutive rows with the same
            // image, compared ignoring case, get only one picture.
            String str4 = "";
            PathUtil.getImagePath(context);
            int i2 = 0;
            while (i2 < list.size()) {
                PurLocOrderDetail purLocOrderDetail = list.get(i2);
                // Data rows start at sheet row 1 because row 0 is the header.
                XSSFRow createRow2 = createSheet.createRow(i2 + 1);
                // Default height of 50 points leaves room for a picture; the branches below shrink
                // rows without one to 15 points.
                createRow2.setHeight((short) 1000);
                if (StringUtils.isEmpty(purLocOrderDetail.imageUrl)) {
                    createRow2.setHeight((short) 300);
                } else {
                    String str5 = purLocOrderDetail.imageUrl;
                    if (str4.equalsIgnoreCase(str5) || StringUtils.isEmpty(str5)) {
                        createRow2.setHeight((short) 300);
                    } else {
                        createRow2.setHeight((short) 1000);
                        // Passes the zero-based item index; addCellForImage adds 1 to it, so item
                        // 0 lands in sheet row 1 beside its data.
                        addCellForImage(str5, createDrawingPatriarch, xSSFWorkbook, i2 + 0, 0);
                        str4 = str5;
                    }
                }
                addCellValue(createRow2, createCellStyle2, str, 1);
                addCellValue(createRow2, createCellStyle2, purLocOrderDetail.productNumber, 2);
                addCellValue(createRow2, createCellStyle2, purLocOrderDetail.barcode, 3);
                addCellValue(createRow2, createCellStyle2, purLocOrderDetail.title, 4);
                addCellValue(createRow2, createCellStyle2, NumericFormat.formatDigitToStr(purLocOrderDetail.packingBox), 5);
                addCellValue(createRow2, createCellStyle2, NumericFormat.formatDigitToStr(purLocOrderDetail.packingBag), 6);
                addCellValue(createRow2, createCellStyle2, NumericFormat.formatDigitToStr(purLocOrderDetail.unitPrice), 7);
                addCellValue(createRow2, createCellStyle2, NumericFormat.formatDigitToStr(purLocOrderDetail.taxPrice), 8);
                addCellValue(createRow2, createCellStyle2, NumericFormat.formatDigitToStr(purLocOrderDetail.boxWeight), 9);
                addCellValue(createRow2, createCellStyle2, NumericFormat.formatDigitToStr(purLocOrderDetail.boxVolume), 10);
                addCellValue(createRow2, createCellStyle2, purLocOrderDetail.currencyName, 11);
                // Empty colour or size becomes an empty string so the cell still exists and keeps
                // the style.
                addCellValue(createRow2, createCellStyle2, StringUtils.isEmpty(purLocOrderDetail.color) ? "" : purLocOrderDetail.color, 12);
                addCellValue(createRow2, createCellStyle2, StringUtils.isEmpty(purLocOrderDetail.size) ? "" : purLocOrderDetail.size, 13);
                addCellValue(createRow2, createCellStyle2, NumericFormat.formatDigitToStr(purLocOrderDetail.boxNumber), 14);
                addCellValue(createRow2, createCellStyle2, NumericFormat.formatDigitToStr(purLocOrderDetail.totalPrice), 15);
                addCellValue(createRow2, createCellStyle2, NumericFormat.formatDigitToStr(purLocOrderDetail.totalTaxPrice), 16);
                i2++;
            }
            // The workbook is serialised in full here; nothing reaches disk before this call.
            xSSFWorkbook.write(new FileOutputStream(file2));
            xSSFWorkbook.close();
            excelResult.path = file2.getAbsolutePath();
            excelResult.data1 = list;
        } catch (Exception e) {
        }
        return excelResult;
    }

    /**
     * Exports products to a file named str in a sheet named str2, taking the supplier name from
     * each product. Pictures come from the product's ImageInfo thumbnail, which may be downloaded,
     * so this must run off Android's main thread. On success path and data are set; on any
     * exception they stay unset.
     */
    public ExcelResult exportProducts(Context context, List<Product> list, String str, String str2) throws IOException {
        int i;
        ExcelResult excelResult = new ExcelResult();
        try {
            File file2 = new File(context.getExternalFilesDir(null).getPath());
            File file3 = new File(file2, str);
            if (!file2.exists()) {
                file2.mkdirs();
            }
            List asList = Arrays.asList(new String[]{"图片", "供货商名称", "货号", "条形码", "品名", "装箱数", "中包数", "单价", "含税价", "体积", "重量", "货币单位", "推荐", "分类", "标签"});
            XSSFWorkbook xSSFWorkbook = new XSSFWorkbook();
            XSSFSheet createSheet = xSSFWorkbook.createSheet(str2);
            XSSFDrawing createDrawingPatriarch = createSheet.createDrawingPatriarch();
            XSSFCellStyle createCellStyle = xSSFWorkbook.createCellStyle();
            createCellStyle.setAlignment(HorizontalAlignment.CENTER);
            createCellStyle.setVerticalAlignment(VerticalAlignment.CENTER);
            XSSFRow createRow = createSheet.createRow(0);
            createRow.setHeight((short) 650);
            for (int i2 = 0; i2 < asList.size(); i2++) {
                XSSFCell createCell = createRow.createCell(i2);
                createCell.setCellValue((String) asList.get(i2));
                XSSFFont createFont = xSSFWorkbook.createFont();
                createFont.setColor(Short.MAX_VALUE);
                createFont.setFontHeightInPoints((short) 14);
                createCellStyle.setFont(createFont);
                createCellStyle.setWrapText(true);
                createCell.setCellStyle(createCellStyle);
            }
            createSheet.setColumnWidth(0, 2000);
            XSSFCellStyle createCellStyle2 = xSSFWorkbook.createCellStyle();
            createCellStyle2.setAlignment(HorizontalAlignment.LEFT);
            createCellStyle2.setVerticalAlignment(VerticalAlignment.TOP);
            String str3 = "";
            // Directory where downloaded thumbnails are cached and looked up by the image overload
            // of addCellForImage.
            File imagePath = PathUtil.getImagePath(context);
            int i3 = 0;
            while (i3 < list.size()) {
                Product product = list.get(i3);
                XSSFRow createRow2 = createSheet.createRow(i3 + 1);
                createRow2.setHeight((short) 1000);
                // A product with no ImageInfo gets a short row and no picture.
                if (product.image != null) {
                    String str4 = product.image.thumbnailUrl;
                    // Skips the picture when the thumbnail URL repeats the previous row's or is
                    // empty; for example two adjacent products with the same URL get one picture,
                    // in the first row.
                    if (str3.equalsIgnoreCase(str4) || StringUtils.isEmpty(str4)) {
                        i = i3;
                        createRow2.setHeight((short) 300);
                    } else {
                        createRow2.setHeight((short) 1000);
                        // Unlike the string overload, this may fetch the thumbnail over the
                        // network and records the cached file in product.image.path.
                        addCellForImage(imagePath, createDrawingPatriarch, xSSFWorkbook, i3 + 0, 0, product.image);
                        i = i3;
                        str3 = str4;
                    }
                } else {
                    createRow2.setHeight((short) 300);
                    i = i3;
                }
                addCellValue(createRow2, createCellStyle2, product.supplierName, 1);
                addCellValue(createRow2, createCellStyle2, product.productNumber, 2);
                addCellValue(createRow2, createCellStyle2, product.barcode, 3);
                addCellValue(createRow2, createCellStyle2, product.title, 4);
                addCellValue(createRow2, createCellStyle2, NumericFormat.formatDigitToStr(product.packingBox), 5);
                addCellValue(createRow2, createCellStyle2, NumericFormat.formatDigitToStr(product.packingBag), 6);
                addCellValue(createRow2, createCellStyle2, NumericFormat.formatDigitToStr(product.unitPrice), 7);
                addCellValue(createRow2, createCellStyle2, NumericFormat.formatDigitToStr(product.taxPrice), 8);
                addCellValue(createRow2, createCellStyle2, NumericFormat.formatDigitToStr(product.boxWeight), 9);
                addCellValue(createRow2, createCellStyle2, NumericFormat.formatDigitToStr(product.boxVolume), 10);
                addCellValue(createRow2, createCellStyle2, product.currencyName, 11);
                // Column 12 holds the recommend label only for recommended products and is empty
                // otherwise.
                addCellValue(createRow2, createCellStyle2, product.recommended ? "推荐" : "", 12);
                addCellValue(createRow2, createCellStyle2, product.categoryName, 13);
                String str5 = "";
                // Tags are parsed from their JSON form only when the list is empty, and the parsed
                // list is stored back on the product, so later reads of that product see it
                // filled.
                if (ListUtils.isEmpty(product.tagNames) && !StringUtils.isEmpty(product.tagNamesJson)) {
                    product.tagNames = Json2Bean.getList(product.tagNamesJson, String.class);
                }
                if (!ListUtils.isEmpty(product.tagNames)) {
                    String str6 = "";
                    for (int i4 = 0; i4 < product.tagNames.size(); i4++) {
                        // Each tag is followed by a comma, so tags a and b give "a,b," and no tags
                        // give an empty cell.
                        str6 = str6 + product.tagNames.get(i4) + ",";
                    }
                    str5 = str6;
                }
                addCellValue(createRow2, createCellStyle2, str5, 14);
                // i always equals i3 here, so this simply advances to the next item.
                i3 = i + 1;
            }
            xSSFWorkbook.write(new FileOutputStream(file3));
            xSSFWorkbook.close();
            excelResult.path = file3.getAbsolutePath();
            excelResult.data = list;
        } catch (Exception e) {
        }
        return excelResult;
    }

    /**
     * Exports goods in the same layout as the product export, but pictures come from the local
     * file named by goods.imagePath and are never downloaded. Only the result's path is set on
     * success; its data fields are not filled for goods.
     */
    public ExcelResult exportGoods(Context context, List<Goods> list, String str, String str2) throws IOException {
        int i;
        ExcelResult excelResult = new ExcelResult();
        try {
            File file2 = new File(context.getExternalFilesDir(null).getPath());
            File file3 = new File(file2, str);
            if (!file2.exists()) {
                file2.mkdirs();
            }
            List asList = Arrays.asList(new String[]{"图片", "供货商名称", "货号", "条形码", "品名", "装箱数", "中包数", "单价", "含税价", "体积", "重量", "货币单位", "推荐", "分类", "标签"});
            XSSFWorkbook xSSFWorkbook = new XSSFWorkbook();
            XSSFSheet createSheet = xSSFWorkbook.createSheet(str2);
            XSSFDrawing createDrawingPatriarch = createSheet.createDrawingPatriarch();
            XSSFCellStyle createCellStyle = xSSFWorkbook.createCellStyle();
            createCellStyle.setAlignment(HorizontalAlignment.CENTER);
            createCellStyle.setVerticalAlignment(VerticalAlignment.CENTER);
            XSSFRow createRow = createSheet.createRow(0);
            createRow.setHeight((short) 650);
            for (int i2 = 0; i2 < asList.size(); i2++) {
                XSSFCell createCell = createRow.createCell(i2);
                createCell.setCellValue((String) asList.get(i2));
                XSSFFont createFont = xSSFWorkbook.createFont();
                createFont.setColor(Short.MAX_VALUE);
                createFont.setFontHeightInPoints((short) 14);
                createCellStyle.setFont(createFont);
                createCellStyle.setWrapText(true);
                createCell.setCellStyle(createCellStyle);
            }
            createSheet.setColumnWidth(0, 2000);
            XSSFCellStyle createCellStyle2 = xSSFWorkbook.createCellStyle();
            createCellStyle2.setAlignment(HorizontalAlignment.LEFT);
            createCellStyle2.setVerticalAlignment(VerticalAlignment.TOP);
            String str3 = "";
            PathUtil.getImagePath(context);
            int i3 = 0;
            while (i3 < list.size()) {
                Goods goods = list.get(i3);
                XSSFRow createRow2 = createSheet.createRow(i3 + 1);
                createRow2.setHeight((short) 1000);
                // Only a non-empty local path can produce a picture; an empty one gets a short
                // row.
                if (!StringUtils.isEmpty(goods.imagePath)) {
                    String str4 = goods.imagePath;
                    if (str3.equalsIgnoreCase(str4) || StringUtils.isEmpty(str4)) {
                        i = i3;
                        createRow2.setHeight((short) 300);
                    } else {
                        createRow2.setHeight((short) 1000);
                        addCellForImage(str4, createDrawingPatriarch, xSSFWorkbook, i3 + 0, 0);
                        i = i3;
                        str3 = str4;
                    }
                } else {
                    createRow2.setHeight((short) 300);
                    i = i3;
                }
                addCellValue(createRow2, createCellStyle2, goods.supplierName, 1);
                addCellValue(createRow2, createCellStyle2, goods.productNumber, 2);
                addCellValue(createRow2, createCellStyle2, goods.barcode, 3);
                addCellValue(createRow2, createCellStyle2, goods.title, 4);
                addCellValue(createRow2, createCellStyle2, NumericFormat.formatDigitToStr(goods.packingBox), 5);
                addCellValue(createRow2, createCellStyle2, NumericFormat.formatDigitToStr(goods.packingBag), 6);
                addCellValue(createRow2, createCellStyle2, NumericFormat.formatDigitToStr(goods.unitPrice), 7);
                addCellValue(createRow2, createCellStyle2, NumericFormat.formatDigitToStr(goods.taxPrice), 8);
                addCellValue(createRow2, createCellStyle2, NumericFormat.formatDigitToStr(goods.boxWeight), 9);
                addCellValue(createRow2, createCellStyle2, NumericFormat.formatDigitToStr(goods.boxVolume), 10);
                addCellValue(createRow2, createCellStyle2, goods.currencyName, 11);
                addCellValue(createRow2, createCellStyle2, goods.recommended ? "推荐" : "", 12);
                addCellValue(createRow2, createCellStyle2, goods.categoryName, 13);
                String str5 = "";
                if (ListUtils.isEmpty(goods.tagNames) && !StringUtils.isEmpty(goods.tagNamesJson)) {
                    // Same lazy tag parse as for products; it writes the parsed list back into the
                    // goods object.
                    goods.tagNames = Json2Bean.getList(goods.tagNamesJson, String.class);
                }
                if (!ListUtils.isEmpty(goods.tagNames)) {
                    String str6 = "";
                    for (int i4 = 0; i4 < goods.tagNames.size(); i4++) {
                        str6 = str6 + goods.tagNames.get(i4) + ",";
                    }
                    str5 = str6;
                }
                addCellValue(createRow2, createCellStyle2, str5, 14);
                i3 = i + 1;
            }
            xSSFWorkbook.write(new FileOutputStream(file3));
            xSSFWorkbook.close();
            excelResult.path = file3.getAbsolutePath();
        } catch (Exception e) {
        }
        return excelResult;
    }

    /**
     * Creates a fresh cell at column i, which replaces any cell already at that index in the row,
     * then applies the style and text.
     */
    private void addCellValue(XSSFRow xSSFRow, XSSFCellStyle xSSFCellStyle, String str, int i) {
        XSSFCell createCell = xSSFRow.createCell(i);
        createCell.setCellStyle(xSSFCellStyle);
        createCell.setCellValue(str);
    }

    /**
     * Draws the image file at path str into one cell at row i plus 1 and column i2. A missing
     * file, an undecodable image or any exception leaves the cell without a picture and nothing is
     * reported.
     */
    private void addCellForImage(String str, XSSFDrawing xSSFDrawing, XSSFWorkbook xSSFWorkbook, int i, int i2) {
        try {
            File file = new File(str);
            if (file.exists()) {
                Bitmap decodeFile = BitmapFactory.decodeFile(file.getAbsolutePath());
                if (decodeFile != null) {
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    // Re-encodes at JPEG quality 80 so that every picture matches the JPEG type
                    // passed to addPicture, whatever the source format.
                    decodeFile.compress(Bitmap.CompressFormat.JPEG, 80, byteArrayOutputStream);
                    byte[] byteArray = byteArrayOutputStream.toByteArray();
                    // The anchor spans column i2 to i2 plus 1 and row i plus 1 to i plus 2, so for
                    // i equal to 0 and i2 equal to 0 the picture fills exactly cell A2. Type 5 is
                    // POI's JPEG picture code.
                    xSSFDrawing.createPicture(new XSSFClientAnchor(0, 0, 0, 0, i2 + 0, i + 1, i2 + 1, i + 2), xSSFWorkbook.addPicture(byteArray, 5));
                    byteArrayOutputStream.flush();
                    byteArrayOutputStream.close();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Draws the thumbnail named by imageInfo, preferring a cached copy in directory file over a
     * download. Whenever a usable file exists or is written, its absolute path is stored in
     * imageInfo.path.
     */
    private void addCellForImage(File file, XSSFDrawing xSSFDrawing, XSSFWorkbook xSSFWorkbook, int i, int i2, ImageInfo imageInfo) {
        boolean downloaded;
        Bitmap bitmap;
        try {
            String str = imageInfo.thumbnailUrl;
            if (!StringUtils.isEmpty(str)) {
                // The cache name is thumb_ plus the URL's last path segment; for a URL ending in
                // /p1.jpg it is thumb_p1.jpg. URLs with the same last segment therefore share one
                // cache file.
                File file2 = new File(file, "thumb_" + str.substring(str.lastIndexOf("/") + 1));
                if (file2.exists()) {
                    bitmap = BitmapFactory.decodeFile(file2.getAbsolutePath());
                    imageInfo.path = file2.getAbsolutePath();
                    downloaded = false;
                } else {
                    // getBitmap returns null on any failure, which skips the picture and the
                    // caching below.
                    bitmap = getBitmap(str);
                    downloaded = true;
                }
                if (bitmap != null) {
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, byteArrayOutputStream);
                    byte[] byteArray = byteArrayOutputStream.toByteArray();
                    // cache a freshly downloaded thumbnail locally
                    if (downloaded) {
                        try {
                            // The cached file holds the quality-80 JPEG bytes rather than the
                            // downloaded original. A failure here is printed but still lets the
                            // picture be added.
                            file2.createNewFile();
                            FileOutputStream fileOutputStream = new FileOutputStream(file2);
                            fileOutputStream.write(byteArray);
                            fileOutputStream.flush();
                            fileOutputStream.close();
                            imageInfo.path = file2.getAbsolutePath();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Same single-cell anchor as the string overload, placing the picture in sheet
                    // row i plus 1.
                    xSSFDrawing.createPicture(new XSSFClientAnchor(0, 0, 0, 0, i2 + 0, i + 1, i2 + 1, i + 2), xSSFWorkbook.addPicture(byteArray, 5));
                    byteArrayOutputStream.flush();
                    byteArrayOutputStream.close();
                }
            }
        } catch (Exception e2) {
        }
    }

    /**
     * Opens the URL and decodes the whole stream into a bitmap on the calling thread; returns null
     * when the URL is malformed, the connection fails or the data cannot be decoded.
     */
    public Bitmap getBitmap(String str) {
        try {
            return BitmapFactory.decodeStream(new URL(str).openStream());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads a field by name through reflection and returns its toString form. Only fields declared
     * on the object's own runtime class are found, not inherited ones. A null value, an unknown
     * name or a null obj all give an empty string.
     */
    public String getFieldValueByFieldName(String str, Object obj) {
        try {
            Field declaredField = obj.getClass().getDeclaredField(str);
            declaredField.setAccessible(true);
            Object obj2 = declaredField.get(obj);
            return obj2 == null ? "" : obj2.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
