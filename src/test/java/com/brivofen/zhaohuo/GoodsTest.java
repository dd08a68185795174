/*
 * UI tests for the find-goods records. A finder user captures products with a supplier, photo,
 * voice, barcode, category, class, tag, colour and extras. They browse the records flat or
 * grouped, edit, delete, upload singly or all with a stop, export a selection to Excel and share
 * it, order from stand-alone mode, scan another site's product QR online and offline, and assign
 * records that lack an industry. `loginFinder` grants the device permissions every capture flow
 * needs. `capture` drives one record from the main list and back, and `photo` writes a bitmap and
 * picks it in the image picker. `backend` and `serverRow` read the server's tables by reflection
 * to confirm what was uploaded.
 */
package com.brivofen.zhaohuo;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.brivofen.dao.DaoHelper;
import com.brivofen.host.AppTest;
import com.brivofen.host.Host;
import com.brivofen.tbl.Goods;
import com.brivofen.zhaohuo.enums.PurType;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** C1–C11: the find-goods records (user finder of business Toys, supplier Lakeview Glass). */
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class GoodsTest extends AppTest {
    /**
     * Tests append a product id to this prefix to form a scanned product QR.
     */
    private static final String QR = "https://shop.example/ccp/c2hvcC5leGFtcGxl/";  // site shop.example in Base64

    private void loginFinder() {
        login("finder", "find123");
        Host.await(MainActivity.class);
        // Camera, voice and storage permissions are granted up front so capture, scan and photo
        // flows are not interrupted.
        Host.device(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        Host.settle(500);
    }

    private void pickSupplier() {
        Host.click(R.id.tv_supplier);
        Host.await(ListActivity.class);
        // Lets the supplier list load before clicking a name in it.
        Host.settle(1000);
        Host.clickText("Lakeview Glass");
        Host.await(ProductActivity0.class);
        Host.settle(300);
    }

    /** Picks a new image file in the gallery stand-in from the add tile of the capture screen. */
    private void photo(String name) throws Exception {
        File img = new File(Host.app().getExternalFilesDir(Environment.DIRECTORY_PICTURES), name);
        img.getParentFile().mkdirs();
        // The stream is closed before the picker opens, so the 40×30 PNG is fully written when it
        // is read.
        try (FileOutputStream out = new FileOutputStream(img)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // On the capture screen this view is the add tile that opens the image picker.
        Host.click(R.id.iv);
        Host.click(R.id.icon_btn_select);
        Host.await(com.lzy.imagepicker.ui.ImageGridActivity.class);
        Host.typeTop(img.getAbsolutePath());
        Host.clickText("Add");
        Host.clickText("Done");
        Host.await(ProductActivity0.class);
        Host.settle(300);
    }

    /**
     * Opens the capture screen, picks the supplier, fills title, number and price, saves, and
     * returns to the main list. It starts and ends on `MainActivity`.
     */
    private void capture(String title, String number, String price) {
        Host.click(R.id.iv_find);
        Host.await(ProductActivity0.class);
        pickSupplier();
        Host.type(R.id.et_pro_title, title);
        Host.type(R.id.et_pro_number, number);
        Host.type(R.id.et_unitPrice, price);
        Host.click(R.id.btn_find);
        // Saving leaves the capture screen open, so the back arrow returns to the list, which is
        // reloaded during the settle.
        Host.click(R.id.iv_left);
        Host.await(MainActivity.class);
        Host.settle(500);
    }

    /** The backend replacement's data (its system class path copy, which serves every sandbox). */
    private static Object backend() throws Exception {
        // The class is loaded through the system class loader, so the store used is the one the
        // app's requests reach.
        return Class.forName("com.brivofen.backend.Backend", true, ClassLoader.getSystemClassLoader()).getMethod("store").invoke(null);
    }

    /** The first row of a table of site shop.test whose JSON contains the text. */
    private static String serverRow(String name, String text) throws Exception {
        Object store = backend(), table = store.getClass().getMethod("table", String.class, String.class).invoke(store, SITE, name);
        // Matches by substring on each row's string form and returns the first match in the order
        // `all()` gives.
        for (Object row : (List<?>) table.getClass().getMethod("all").invoke(table)) if (String.valueOf(row).contains(text)) return String.valueOf(row);
        // Returns an empty string rather than null when nothing matches, which is why tests check
        // `isEmpty` or compare with "".
        return "";
    }

    /**
     * Enters the app without an account through the test entry and the linker screen. The tests
     * using it rely on local rows HH001 and HH002 being present.
     */
    private void standAlone() {
        Host.start();
        Host.click(R.id.btn_agree);
        Host.await(LoginActivity.class);
        Host.click(R.id.tv_test);
        Host.await(LinkerActivity.class);
        Host.click(R.id.tv_go);
        Host.await(MainActivity.class);
        Host.settle(1000);
    }

    @Test
    public void c1BrowseFlatAndGroupedBySupplier() {
        loginFinder();
        capture("Pickle jar", "C1-1", "3");
        capture("Jam jar", "C1-2", "2");
        List<String> flat = Host.texts();
        assertTrue(flat.containsAll(List.of("Lakeview Glass", "Pickle jar", "C1-1", "Jam jar", "C1-2")));
        // Toggles between the flat list and the list grouped by supplier.
        Host.click(R.id.iv_show);
        Host.settle(1000);
        List<String> grouped = Host.texts();
        // When grouped, the supplier header comes before its records.
        assertTrue(grouped.indexOf("Lakeview Glass") < grouped.indexOf("Pickle jar"));
        // Prices are shown with an RMB prefix.
        assertTrue(grouped.containsAll(List.of("Jam jar", "C1-2", "RMB2")));
        // Toggling again returns to the flat list, which still shows both records.
        Host.click(R.id.iv_show);
        Host.settle(1000);
        assertTrue(Host.texts().containsAll(List.of("Pickle jar", "Jam jar")));
    }

    @Test
    public void c2CaptureARecord() throws Exception {
        loginFinder();
        Host.click(R.id.iv_find);
        Host.await(ProductActivity0.class);
        Host.click(R.id.iv_voice);
        // The voice input's text is typed into the dialog on top and becomes the title.
        Host.typeTop("Glass jar");
        Host.clickText("OK");
        Host.settle(300);
        pickSupplier();
        Host.click(R.id.iv_scan);
        Host.await(com.scan.CaptureActivity.class);
        // The scanned barcode becomes the product number and is later the key for the local
        // lookup.
        Host.typeTop("6901234567892");
        Host.clickText("OK");
        Host.await(ProductActivity0.class);
        Host.settle(300);
        photo("jar.png");
        Host.click(R.id.tv_category);
        Host.await(CategoryActivity.class);
        Host.settle(1000);
        Host.clickInRow("Jars", R.id.iv_check);
        Host.clickText("Confirm");
        Host.await(ProductActivity0.class);
        Host.settle(300);
        Host.click(R.id.tv_pclass);
        Host.await(ListActivity.class);
        Host.settle(1000);
        Host.clickText("Storage");
        Host.clickText("Confirm");
        Host.await(ProductActivity0.class);
        Host.settle(300);
        Host.click(R.id.tv_label);
        Host.await(ListActivity.class);
        Host.settle(1000);
        Host.clickText("Airtight");
        Host.clickText("Confirm");
        Host.await(ProductActivity0.class);
        Host.settle(300);
        Host.typeInList(R.id.rv_colors, 0, R.id.et_color, "Amber");
        // The extras section must be opened before its material row can be typed into.
        Host.click(R.id.swipe_openExtras);
        Host.settle(500);
        Host.typeInRow("material", R.id.et, "Soda glass");
        Host.type(R.id.et_unitPrice, "3.5");
        Host.click(R.id.btn_find);
        // A new record is saved with `btn_find`, and the success toast confirms it.
        assertTrue(Host.toasted("添加成功"));
        Host.click(R.id.iv_left);
        Host.await(MainActivity.class);
        Host.settle(500);
        assertTrue(Host.texts().containsAll(List.of("Lakeview Glass", "Glass jar", "RMB3.5", "6901234567892")));
        // The saved record is read from the local database by its barcode.
        Goods saved = DaoHelper.getInstance().getGoods("6901234567892");
        // Checks that a voice recording exists on disk and that the image path points to the
        // picked file.
        assertTrue(saved.hasVoice && new File(saved.audioPath).isFile() && saved.imagePath.endsWith("jar.png"));
        // Category, class and tag are joined with slashes so one comparison checks all three.
        assertEquals("Jars/Storage/Airtight", saved.categoryName + "/" + saved.pclassName0 + "/" + saved.tags);
        assertTrue(saved.colorsJson.contains("Amber") && saved.extrasJson.contains("Soda glass"));
    }

    @Test
    public void c2CaptureWithoutSupplierIsRefused() {
        loginFinder();
        Host.click(R.id.iv_find);
        Host.await(ProductActivity0.class);
        Host.type(R.id.et_pro_title, "Nameless jar");
        Host.click(R.id.btn_find);
        // Without a supplier, saving is refused and the typed title stays in the form.
        assertTrue(Host.toasted(Host.app().getString(R.string.select_supplier)));
        assertTrue(Host.texts().contains("Nameless jar"));
    }

    @Test
    public void c3EditARecord() {
        loginFinder();
        capture("Spice jar", "C3-1", "1.5");
        // Tapping a record reopens the capture screen with its saved fields filled in.
        Host.clickText("Spice jar");
        Host.await(ProductActivity0.class);
        Host.settle(300);
        assertTrue(Host.texts().containsAll(List.of("Lakeview Glass", "Spice jar", "C3-1", "1.5")));
        Host.type(R.id.et_pro_title, "Spice jar 250ml");
        Host.type(R.id.et_unitPrice, "1.75");
        // Edits are saved with `btn_submit`, not the `btn_find` used for new records.
        Host.click(R.id.btn_submit);
        assertTrue(Host.toasted(Host.app().getString(R.string.save_success)));
        Host.await(MainActivity.class);
        Host.settle(500);
        assertTrue(Host.texts().containsAll(List.of("Spice jar 250ml", "RMB1.75", "C3-1")));
        // Exact matching means the renamed title does not count as the old one.
        assertFalse(Host.texts().contains("Spice jar"));
    }

    @Test
    public void c4DeleteARecord() {
        loginFinder();
        capture("Cracked jar", "C4-1", "1");
        capture("Good jar", "C4-2", "1");
        // Swiping left reveals the row's delete and upload actions.
        Host.swipeLeft("Cracked jar");
        Host.clickInRow("Cracked jar", R.id.delete);
        Host.settle(500);
        assertFalse(Host.texts().contains("Cracked jar"));
        // Also checks the grouped view, so the record is gone from the data and not just from one
        // list.
        Host.click(R.id.iv_show);
        Host.settle(1000);
        assertTrue(Host.texts().contains("Good jar"));
        assertFalse(Host.texts().contains("Cracked jar"));
    }

    @Test
    public void c5UploadOneRecord() throws Exception {
        loginFinder();
        Host.click(R.id.iv_find);
        Host.await(ProductActivity0.class);
        pickSupplier();
        Host.type(R.id.et_pro_title, "Honey jar");
        Host.type(R.id.et_pro_number, "C5-1");
        Host.type(R.id.et_unitPrice, "4");
        photo("honey.png");
        Host.click(R.id.btn_find);
        Host.click(R.id.iv_left);
        Host.await(MainActivity.class);
        Host.settle(500);
        Host.swipeLeft("Honey jar");
        Host.clickInRow("Honey jar", R.id.upload);
        Host.await(() -> Host.toasted(Host.app().getString(R.string.success)));
        Host.settle(500);
        // An uploaded record leaves the local list and appears under the product store tab.
        assertFalse(Host.texts().contains("Honey jar"));
        Host.clickText(Host.app().getString(R.string.product_store));
        Host.settle(2000);
        assertTrue(Host.texts().containsAll(List.of("Honey jar", "C5-1", "Lakeview Glass")));
        // The uploaded product row holds a single image id: the pattern admits one run of digits
        // between the brackets and no comma.
        assertTrue(serverRow("products", "\"C5-1\"").matches(".*\"imageIds\":\\[\\d+].*"));
    }

    @Test
    public void c6UploadSelectedThenAllWithStop() throws Exception {
        loginFinder();
        capture("Olive jar", "C6-1", "2");
        capture("Tea jar", "C6-2", "2");
        capture("Salt jar", "C6-3", "2");
        // Only the middle record is checked, so only it is uploaded first.
        Host.clickInRow("Tea jar", R.id.iv_check);
        Host.click(R.id.iv_upload);
        assertTrue(Host.texts().contains("上传已选产品？"));
        Host.click(R.id.btn_right);
        Host.await(() -> Host.toasted(Host.app().getString(R.string.success)));
        Host.settle(500);
        assertFalse(Host.texts().contains("Tea jar"));
        assertTrue(Host.texts().containsAll(List.of("Olive jar", "Salt jar")));
        // The checked record now has a server row.
        assertFalse(serverRow("products", "\"C6-2\"").isEmpty());

        Host.click(R.id.iv_upload);
        assertTrue(Host.texts().contains("上传所有产品？"));
        // the server answers slowly: the user sees the progress and stops before the second record
        synchronized (backend()) {
            Host.click(R.id.btn_right);
            Host.settle(500);
            // Two records remain, and none has been sent yet.
            assertTrue(Host.texts().contains("上传中(0/2)"));
            Host.click(R.id.btn_stop);
        }
        Host.settle(1500);
        // After stop, the progress text is gone once the lock is released.
        assertFalse(Host.texts().contains("上传中(0/2)"));
        Host.click(R.id.iv_show);
        Host.settle(1000);
        assertTrue(Host.texts().contains("Salt jar"));
        // The record that was not yet sent stays local and has no server row.
        assertEquals("", serverRow("products", "\"C6-3\""));
    }

    @Test
    public void c6UploadWithNoRecordsSaysNoData() {
        loginFinder();
        Host.click(R.id.iv_upload);
        // With no records, the upload button only shows the no-data toast.
        assertTrue(Host.toasted(Host.app().getString(R.string.no_data)));
    }

    @Test
    public void c7ExportSelectedToExcelAndShare() throws Exception {
        standAlone();
        Host.click(R.id.iv_upload);
        // Exporting with nothing selected shows a toast and starts no share.
        assertTrue(Host.toasted("请选择导出数据"));
        Host.clickInRow("HH001", R.id.iv_check);
        Host.click(R.id.iv_upload);
        // `Host.outside` collects the intents the app sends out, and the export ends with a share
        // chooser.
        Host.await(() -> !Host.outside.isEmpty());
        Intent chooser = Host.outside.get(0);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps an `ACTION_SEND` intent that carries the exported file as its stream.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
        // The export is found as an `.xlsx` file in the app's external files directory, and the
        // first match is opened.
        File[] sheets = Host.app().getExternalFilesDir(null).listFiles((dir, name) -> name.endsWith(".xlsx"));
        try (XSSFWorkbook book = new XSSFWorkbook(sheets[0])) {
            Row row = book.getSheetAt(0).getRow(1);
            assertEquals("示例供应商一/HH001/纯木植护", row.getCell(1) + "/" + row.getCell(2) + "/" + row.getCell(4));
            // A last row index of 1 means a header plus exactly one data row: only the selected
            // record was exported.
            assertEquals(1, book.getSheetAt(0).getLastRowNum());
        }
    }

    @Test
    public void c8OrderARecordInStandAlone() {
        standAlone();
        Host.swipeLeft("蒙山金苹果");
        // In stand-alone mode the row's upload action opens the purchase screen instead of
        // uploading.
        Host.clickInRow("蒙山金苹果", R.id.upload);
        Host.await(PurchaseActivity.class);
        Host.settle(300);
        assertTrue(Host.texts().contains("HH002/蒙山金苹果"));
        Host.typeInList(R.id.rv_sku, 0, R.id.et_color, "Red");
        Host.typeInList(R.id.rv_sku, 0, R.id.et_boxNumber, "5");
        Host.click(R.id.btn_order);
        Host.await(() -> Host.toasted(Host.app().getString(R.string.add_to_pur_order)));
        Host.await(MainActivity.class);
        // The purchase statistics of the order type now total the 5 boxes entered.
        assertEquals(5.0, DaoHelper.getInstance().getPurStatistics(PurType.ORDER.getValue()).totalBoxNumber, 0);
    }

    @Test
    public void c9ScanAnotherSitesProductQr() throws Exception {
        loginFinder();
        // This button opens the scanner for product QR codes.
        Host.click(R.id.tv_right);
        Host.await(com.scan.CaptureActivity.class);
        Host.typeTop(QR + "2201");
        Host.clickText("OK");
        Host.await(CompanyActivity.class);
        Host.settle(500);
        // The first scan from another site asks for the finder's company details before going on.
        Host.type(R.id.et_company, "Finder Trading");
        Host.type(R.id.et_name, "Fay");
        Host.type(R.id.et_phone, "13700000000");
        Host.click(R.id.btn_submit);
        Host.await(MainActivity.class);
        Host.settle(500);
        // The customer password is typed into the dialog that follows, and confirming saves the
        // product as a find-goods record.
        Host.typeTop("cust123");
        Host.click(R.id.btn_right);
        Host.await(() -> Host.toasted("已保存到找货记录"));
        Host.settle(500);
        assertTrue(Host.texts().containsAll(List.of("Sample Toy Factory", "Wooden puzzle", "WP-2201", "CNY9.8")));
        // The scanned product's supplier is stored on the server under business 2.
        assertTrue(serverRow("suppliers", "Sample Toy Factory").contains("\"businessId\":2"));
    }

    @Test
    public void c10ProcessOfflineScans() {
        loginFinder();
        ConnectivityManager cm = (ConnectivityManager) Host.app().getSystemService(ConnectivityManager.class);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // The active network is kept and then cleared so the scan is made offline. It is restored
        // after the local save.
        shadowOf(cm).setActiveNetworkInfo(null);
        Host.click(R.id.tv_right);
        Host.await(com.scan.CaptureActivity.class);
        Host.typeTop(QR + "2202");
        Host.clickText("OK");
        Host.await(() -> Host.toasted("扫货已保存到本地"));
        shadowOf(cm).setActiveNetworkInfo(network);
        Host.click(R.id.iv_scan);
        Host.await(ScanProActivity.class);
        Host.settle(500);
        // The pending scan shows its site shortened and masked, together with the product id.
        assertTrue(Host.texts().containsAll(List.of("shop.ex******", "2202")));
        Host.click(R.id.iv_load);
        Host.await(CompanyActivity.class);
        Host.settle(500);
        Host.type(R.id.et_company, "Finder Trading");
        Host.type(R.id.et_name, "Fay");
        Host.type(R.id.et_phone, "13700000000");
        Host.click(R.id.btn_submit);
        Host.await(ScanProActivity.class);
        Host.settle(300);
        Host.click(R.id.iv_load);
        Host.click(R.id.btn_right);
        // Confirming without a password only shows a toast, and the second confirm after typing it
        // goes through.
        assertTrue(Host.toasted("输入密码"));
        Host.typeTop("cust123");
        Host.click(R.id.btn_right);
        Host.await(() -> Host.toasted("已保存到找货记录"));
        Host.settle(500);
        // A processed scan leaves the pending list.
        assertFalse(Host.texts().contains("2202"));
        Host.click(R.id.iv_left);
        Host.await(MainActivity.class);
        Host.settle(500);
        assertTrue(Host.texts().containsAll(List.of("Spinning top", "ST-2202", "CNY4.5")));
    }

    @Test
    public void c11AssignRecordsWithoutIndustry() {
        // This user has no industry, so the captured record is saved without one.
        login("nobiz", "nobiz123");
        Host.await(MainActivity.class);
        Host.settle(500);
        Host.click(R.id.iv_find);
        Host.await(ProductActivity0.class);
        Host.click(R.id.tv_supplier);
        Host.await(ListActivity.class);
        Host.settle(1000);
        Host.clickText("Loose Ends Co.");
        Host.await(ProductActivity0.class);
        Host.settle(300);
        Host.type(R.id.et_pro_title, "Odd socks");
        Host.click(R.id.btn_find);
        Host.click(R.id.iv_left);
        Host.await(MainActivity.class);
        // the user picks an industry (Toys) on the ME screen, then starts the app again
        Host.click(R.id.fl_me);
        Host.await(MeActivity.class);
        Host.settle(500);
        Host.click(R.id.rl_business);
        Host.await(ListActivity.class);
        Host.settle(1000);
        Host.clickText("Toys");
        Host.click(R.id.btn_right);
        Host.await(MeActivity.class);
        Host.settle(500);
        // The prompt to assign records without an industry appears when the app starts again after
        // an industry is picked.
        Host.restart();
        Host.await(MainActivity.class);
        Host.await(() -> Host.texts().contains("发现未划分行业的找货记录\n确定划分到【Toys】？"));
        // Until the prompt is confirmed, the unassigned record is not listed.
        assertFalse(Host.texts().contains("Odd socks"));
        Host.click(R.id.btn_right);
        Host.await(() -> Host.toasted("划分成功"));
        Host.settle(500);
        // After assignment the record shows under its supplier in the chosen industry.
        assertTrue(Host.texts().containsAll(List.of("Loose Ends Co.", "Odd socks")));
    }
}
