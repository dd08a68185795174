/*
 * Builds a one-sheet .xlsx workbook and saves it as aaa.xlsx in the app's external files
 * directory, replacing any earlier file. The sheet has a centered header row with two labels and a
 * tall second row whose first cell holds long wrapped text. A picture is read from out.jpg at the
 * external storage root, re-encoded as PNG bytes and anchored over cell B2, beside that text. The
 * absolute path of the saved file is logged and returned.
 */
package com.brivofen.zhaohuo.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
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

public class PoiExcelExport1 {

    public String exportXLSX(Context context) throws IOException {
        // getExternalFilesDir(null) returns null when shared storage is unavailable, and getPath
        // then throws NullPointerException. mkdirs runs only when the directory is missing.
        File dir = new File(context.getExternalFilesDir(null).getPath());
        File file = new File(dir, "aaa.xlsx");
        if (!dir.exists()) {

            dir.mkdirs();
        }
        // The number of labels sets how many columns get a width and a header cell.
        List<String> firstList = Arrays.asList("姓名", "证件照");

        //获取工作簿对象
        XSSFWorkbook wb = new XSSFWorkbook();

        //设置sheet名称
        XSSFSheet sheet = wb.createSheet("学生信息");

        //创建画布
        XSSFDrawing patriarch = sheet.createDrawingPatriarch();

        //创建第一行
        XSSFRow row = sheet.createRow(0);
        //设置第一行单元格高度
        row.setHeight((short) 650);
        //创建单元格样式
        XSSFCellStyle style = wb.createCellStyle();
        //设置水平居中
        style.setAlignment(HorizontalAlignment.CENTER);
        //设置垂直居中
        style.setVerticalAlignment(VerticalAlignment.CENTER);

        // Column width is counted in 1/256 of a character, so 6000 is about 23 characters. The
        // header height of 650 twips gives 32.5 points.
        for (int i = 0; i < firstList.size(); i++) {
            //设置单元格宽度
            sheet.setColumnWidth(i, 6000);
            //创建单元格
            XSSFCell cell = row.createCell(i);
            cell.setCellValue(firstList.get(i));


            // A new font is made on each pass but set on the single shared style, so both header
            // cells show the font from the last pass. Every pass sets the same values.
            XSSFFont font = wb.createFont();
            font.setColor(Short.MAX_VALUE);
            font.setFontHeightInPoints((short) 15);
            style.setFont(font);
            //设置单元格样式
            cell.setCellStyle(style);
        }
        XSSFCellStyle xssfCellStyle = wb.createCellStyle();
        //左对齐
        xssfCellStyle.setAlignment(HorizontalAlignment.LEFT);
        //顶对齐
        xssfCellStyle.setVerticalAlignment(VerticalAlignment.TOP);
        //设置自动换行属性
        xssfCellStyle.setWrapText(true);
        //创建第二行
        XSSFRow row2 = sheet.createRow(1);
        // Height is in twentieths of a point, so 2000 gives a 100-point row. That leaves room for
        // the wrapped text in A2 and for the picture in B2.
        row2.setHeight((short) 2000);
        XSSFCell cell20 = row2.createCell(0);
        //设置单元格样式
        cell20.setCellStyle(xssfCellStyle);
        cell20.setCellValue("蒙奇·D·路飞蒙奇·D·路飞蒙奇·D·路飞蒙奇·D·路飞蒙奇·D·路飞" +
                "蒙奇·D·路飞蒙奇·D·路飞蒙奇·D·路飞蒙奇·D·路飞蒙奇·D·路飞蒙奇·D·路飞蒙奇·D·路飞" +
                "蒙奇·D·路飞");


        //放照片
        String testImg = new File(Environment.getExternalStorageDirectory().getPath() + "/out.jpg").getAbsolutePath();
        // decodeFile returns null when the file is missing or can't be decoded, and the compress
        // call below would then throw NullPointerException.
        Bitmap bitmap = BitmapFactory.decodeFile(testImg);
        //将图片转化成byte[]类型
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        // The anchor runs from the top-left corner of column 1, row 1 to the top-left corner of
        // column 2, row 2. With zero offsets, the picture exactly covers cell B2. addPicture
        // returns an index that ties the drawn picture to these bytes.
        byte[] bs = baos.toByteArray();
        //在持久化设备中创建anchor，前四个参数是图片在单元格中的偏移，后四个参数指的是左上角和右下角单元格的索引
        XSSFClientAnchor clientAnchor = new XSSFClientAnchor(0, 0, 0, 0, 1, 1, 2, 2);
        //将图像数据添加到工作簿中。
        int i1 = wb.addPicture(bs, XSSFWorkbook.PICTURE_TYPE_JPEG);
        //作图、放入
        patriarch.createPicture(clientAnchor, i1);
        //关闭流
        baos.close();




        //写到本地文件
        wb.write(new FileOutputStream(file));
        // Closing the workbook comes after the write, once its contents are in the file.
        wb.close();
        String path = file.getAbsolutePath();
        Log.e("AAA", "path:" + path);
        return path;
    }

}
