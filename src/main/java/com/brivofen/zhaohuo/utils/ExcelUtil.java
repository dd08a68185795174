/*
 * Exports a list of products to a spreadsheet file in the app's external files directory using the
 * jxl library, and returns the file's absolute path. writeExcel checks the storage state first. It
 * then creates the workbook and writes a styled header row built by getHeader. Next comes one row
 * per product, with an image in column 0 and fourteen text columns. Finally it writes and closes
 * the workbook. The root path is read from external storage once per instance and is used by
 * getAvailableStorage.
 */
package com.brivofen.zhaohuo.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import jxl.Workbook;
import jxl.format.Alignment;
import jxl.format.Colour;
import jxl.format.VerticalAlignment;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableImage;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

import com.brivofen.core.util.Json2Bean;
import com.brivofen.core.util.ListUtils;
import com.brivofen.core.util.NumericFormat;
import com.brivofen.core.util.StringUtils;
import com.brivofen.core.util.ToastUtil;
import com.brivofen.tbl.Product;
import com.brivofen.zhaohuo.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

public class ExcelUtil {
    /**
     * Read when the instance is created; getAvailableStorage queries free space on this path.
     */
    public String     root = Environment.getExternalStorageDirectory().getPath();


    /**
     * Free bytes on the volume holding root, computed as the available block count times the block
     * size; for example, 250000 blocks of 4096 bytes give 1024000000.
     */
    private long getAvailableStorage() {
        StatFs statFs = new StatFs(root);
        long blockSize = statFs.getBlockSize();
        long blocks = statFs.getAvailableBlocks();
        return blocks * blockSize;
    }


    /**
     * Builds a new format on every call, so each header cell gets its own instance. A
     * WriteException from either step is printed, and the format is still returned with whatever
     * settings were applied before the exception.
     */
    public WritableCellFormat getHeader() {
        WritableFont font = new WritableFont(WritableFont.ARIAL, 10, WritableFont.BOLD);
        try {
            font.setColour(Colour.BLUE);
        } catch (WriteException e) {
            e.printStackTrace();
        }
        WritableCellFormat format = new WritableCellFormat(font);
        try {
            format.setAlignment(Alignment.CENTRE);
            format.setVerticalAlignment(VerticalAlignment.CENTRE);
            format.setBackground(Colour.GRAY_25);
        } catch (WriteException e) {
            e.printStackTrace();
        }
        return format;
    }


    /**
     * Returns the absolute path of the written file, or null after showing a toast when the
     * storage check fails. The header goes in row 0 and product i goes in row i + 1. Exceptions
     * from opening the stream or adding cells reach the caller, and each product's tagNames may be
     * filled in as a side effect.
     */
    public String writeExcel(Context context, List<Product> products, String excelName, String sheetName) throws Exception {
        // 先判断SD卡是否正常
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) && getAvailableStorage() > 1000000) {
            ToastUtil.getInstance().showToast(context, context.getString(R.string.sd_card_is_unavailable));
            return null;
        }

        // 自定义路径：外部存储器 : Android/data/packageName/files
        File dir = new File(context.getExternalFilesDir(null).getPath());
        // The file name is excelName plus the .xlsx suffix; an existing file with that name is
        // overwritten when the FileOutputStream opens it.
        File file = new File(dir, excelName + ".xlsx");

        // The directory must exist before the FileOutputStream below opens the file, or opening it
        // fails.
        if (!dir.exists()) {
            dir.mkdirs();
        }

        Label tmpLabel;
        WritableWorkbook wb = Workbook.createWorkbook(new FileOutputStream(file));
        WritableSheet ws = wb.createSheet(sheetName, 0);

        //第一列为图片
        String[] headers = new String[]{"图片", "供货商名称", "货号", "条形码", "品名", "装箱数", "中包数", "单价", "含税价", "体积", "重量", "货币单位", "推荐", "分类", "标签"};

        //创建每一列的标题
        for (int i = 0; i < headers.length; i++) {
            // Header i goes in column i, so the fifteen headers cover columns 0 through 14: the
            // image column plus the fourteen data columns written below.
            tmpLabel = new Label(i, 0, headers[i], getHeader());
            ws.addCell(tmpLabel);
        }

        for (int i = 0; i < products.size(); i++) {
            Product product = products.get(i);
            // Starts at 1 because column 0 holds the image; each col++ moves to the next header's
            // column, so the labels must be created in the same order as the headers array.
            int col = 1;
            Label supplierName = new Label(col, i + 1, product.supplierName);
            col++;
            Label number = new Label(col, i + 1, product.productNumber);
            col++;
            Label barcode = new Label(col, i + 1, product.barcode);
            col++;
            Label title = new Label(col, i + 1, product.title);
            col++;
            Label packingBox = new Label(col, i + 1, NumericFormat.formatDouble(product.packingBox));
            col++;
            Label packingBag = new Label(col, i + 1, NumericFormat.formatDouble(product.packingBag));
            col++;
            Label unitPrice = new Label(col, i + 1, NumericFormat.formatDigitToStr(product.unitPrice));
            col++;
            Label taxPrice = new Label(col, i + 1, NumericFormat.formatDigitToStr(product.taxPrice));
            col++;
            Label boxVolume = new Label(col, i + 1, product.boxVolume + "");
            col++;
            Label boxWeight = new Label(col, i + 1, product.boxWeight + "");
            col++;
            Label currencyName = new Label(col, i + 1, product.currencyName + "");
            col++;
            // Column 12 holds the text 推荐 only for recommended products and is empty otherwise.
            Label recommende = new Label(col, i + 1, product.recommended ? "推荐" : "");
            col++;
            Label category = new Label(col, i + 1, product.categoryName);
            col++;

            // Tag names are parsed from the JSON text only when the list is empty and JSON is
            // present, and the result is stored back on the product.
            if (ListUtils.isEmpty(product.tagNames) && !StringUtils.isEmpty(product.tagNamesJson))
                product.tagNames = Json2Bean.getList(product.tagNamesJson, String.class);

            // Every tag is followed by a comma, so tags "a" and "b" give "a,b," and no tags give
            // an empty cell.
            String sLabels = "";
            if (!ListUtils.isEmpty(product.tagNames)) {
                for (int j = 0; j < product.tagNames.size();
                     j++) {
                    sLabels += product.tagNames.get(j) + ",";
                }
            }

            Label tag = new Label(col, i + 1, sLabels);
            col++;

            // Every row uses the same out.jpg file from the root of external storage, anchored at
            // column 0 of that product's row.
            File imagefile = new File(Environment.getExternalStorageDirectory().getPath() + "/out.jpg");
            WritableImage image = new WritableImage(0, i + 1, 1, 1, imagefile);
            image.setWidth(2);
            image.setHeight(4);

            ws.addCell(supplierName);
            ws.addCell(number);
            ws.addCell(barcode);
            ws.addCell(title);
            ws.addCell(packingBox);
            ws.addCell(packingBag);
            ws.addCell(unitPrice);
            ws.addCell(taxPrice);
            ws.addCell(boxVolume);
            ws.addCell(boxWeight);
            ws.addCell(currencyName);
            ws.addCell(recommende);
            ws.addCell(category);
            ws.addCell(tag);

            ws.addImage(image);

        }

        //写入并关闭文件
        wb.write();
        // Runs after write, so the workbook contents reach the stream before it is closed.
        wb.close();

        return file.getAbsolutePath();
    }

}
