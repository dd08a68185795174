package com.brivofen.zhaohuo.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import b.b.a_2;
import b.b.e_2;
import b.d.d_2;
import b.d.i;
import b.d.j;
import b.d.m;
import b.d.n;
import b.d.o;
import b.l;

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
    public String     root = Environment.getExternalStorageDirectory().getPath();


    /**
     * Free bytes on the volume at root, as available blocks times block size in long arithmetic.
     * For example, 1000 blocks of 4096 bytes give 4,096,000.
     */
    private long getAvailableStorage() {
        StatFs statFs = new StatFs(root);
        long blockSize = statFs.getBlockSize();
        long blocks = statFs.getAvailableBlocks();
        return blocks * blockSize;
    }


    public i getHeader() {
        j font = new j(j.d, 10, j.i);
        try {
            font.a(e_2.i);
        } catch (o e) {
            e.printStackTrace();
        }
        i format = new i(font);
        try {
            format.b(a_2.b);
            format.b(b.b.o.b);
            format.a(e_2.al);
        } catch (o e) {
            e.printStackTrace();
        }
        return format;
    }


    /**
     * Writes a header row and then one row per product into a sheet at index 0. Returns the
     * absolute path of excelName plus ".xlsx" in the app's external files directory, or null after
     * a toast when the storage check stops it.
     */
    public String writeExcel(Context context, List<Product> products, String excelName, String sheetName) throws Exception {
        // 先判断SD卡是否正常
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) && getAvailableStorage() > 1000000) {
            ToastUtil.getInstance().showToast(context, context.getString(R.string.sd_card_is_unavailable));
            return null;
        }

        // 自定义路径：外部存储器 : Android/data/packageName/files
        File dir = new File(context.getExternalFilesDir(null).getPath());
        // ".xlsx" is appended here, so excelName is expected without an extension. An existing
        // file of the same name is truncated when the stream opens.
        File file = new File(dir, excelName + ".xlsx");

        if (!dir.exists()) {
            dir.mkdirs();
        }

        d_2 tmpLabel;
        // The directory has to exist before this stream is opened, which is why mkdirs runs first.
        n wb = l.a(new FileOutputStream(file));
        m ws = wb.a(sheetName, 0);

        //第一列为图片
        String[] headers = new String[]{"图片", "供货商名称", "货号", "条形码", "品名", "装箱数", "中包数", "单价", "含税价", "体积", "重量", "货币单位", "推荐", "分类", "标签"};

        //创建每一列的标题
        for (int i = 0; i < headers.length; i++) {
            tmpLabel = new d_2(i, 0, headers[i], getHeader());
            ws.a(tmpLabel);
        }

        for (int i = 0; i < products.size(); i++) {
            Product product = products.get(i);
            // Row i + 1 because row 0 holds the headers. Column 0 sits under "图片", so text cells
            // start at 1. The cells below must keep the headers' order, from 供货商名称 at 1 to 标签 at
            // 14.
            int col = 1;
            d_2 supplierName = new d_2(col, i + 1, product.supplierName);
            col++;
            d_2 number = new d_2(col, i + 1, product.productNumber);
            col++;
            d_2 barcode = new d_2(col, i + 1, product.barcode);
            col++;
            d_2 title = new d_2(col, i + 1, product.title);
            col++;
            d_2 packingBox = new d_2(col, i + 1, NumericFormat.formatDouble(product.packingBox));
            col++;
            d_2 packingBag = new d_2(col, i + 1, NumericFormat.formatDouble(product.packingBag));
            col++;
            d_2 unitPrice = new d_2(col, i + 1, NumericFormat.formatDigitToStr(product.unitPrice));
            col++;
            d_2 taxPrice = new d_2(col, i + 1, NumericFormat.formatDigitToStr(product.taxPrice));
            col++;
            d_2 boxVolume = new d_2(col, i + 1, product.boxVolume + "");
            col++;
            d_2 boxWeight = new d_2(col, i + 1, product.boxWeight + "");
            col++;
            // Appending "" means a null currencyName is written as the text "null".
            d_2 currencyName = new d_2(col, i + 1, product.currencyName + "");
            col++;
            d_2 recommende = new d_2(col, i + 1, product.recommended ? "推荐" : "");
            col++;
            d_2 category = new d_2(col, i + 1, product.categoryName);
            col++;

            // Parsed tags are stored back on the product only when tagNames is empty, so the
            // caller's object is changed.
            if (ListUtils.isEmpty(product.tagNames) && !StringUtils.isEmpty(product.tagNamesJson))
                product.tagNames = Json2Bean.getList(product.tagNamesJson, String.class);

            // Every tag gets a trailing comma, including the last, so ["a","b"] becomes "a,b,".
            // With no tags the cell is empty.
            String sLabels = "";
            if (!ListUtils.isEmpty(product.tagNames)) {
                for (int j = 0; j < product.tagNames.size();
                     j++) {
                    sLabels += product.tagNames.get(j) + ",";
                }
            }

            d_2 tag = new d_2(col, i + 1, sLabels);
            col++;

            File imagefile = new File(Environment.getExternalStorageDirectory().getPath() + "/out.jpg");
            b.d.l image = new b.d.l(0, i + 1, 1, 1, imagefile);
            image.c(2);
            image.d(4);

            ws.a(supplierName);
            ws.a(number);
            ws.a(barcode);
            ws.a(title);
            ws.a(packingBox);
            ws.a(packingBag);
            ws.a(unitPrice);
            ws.a(taxPrice);
            ws.a(boxVolume);
            ws.a(boxWeight);
            ws.a(currencyName);
            ws.a(recommende);
            ws.a(category);
            ws.a(tag);

            ws.a(image);

        }

        //写入并关闭文件
        wb.b();
        wb.a();

        return file.getAbsolutePath();
    }

}
