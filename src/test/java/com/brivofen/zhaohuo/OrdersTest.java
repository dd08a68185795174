/*
 * Drives the purchase screens end to end under Robolectric through the Host helpers, then checks
 * the visible texts, the local purchase tables through DaoHelper, the server rows through
 * serverRow, or exported sheet files. Every test but the last calls main() first, so MainActivity
 * is on top before purchase() or purchaseTab() navigate. purchase() leaves PurchaseActivity on
 * top, where SKU lines are typed by row index. purchaseTab() opens either the cart or the order
 * list of the purchase tab. Assertions match whole screen strings, so each total, unit and
 * currency label has to be exact.
 */
package com.brivofen.zhaohuo;

import android.app.Activity;
import android.webkit.WebView;

import com.brivofen.core.util.PathUtil;
import com.brivofen.dao.DaoHelper;
import com.brivofen.host.AppTest;
import com.brivofen.host.Host;
import com.brivofen.tbl.PurDetail;
import com.brivofen.zhaohuo.enums.PurType;

import org.junit.Test;
import org.robolectric.Shadows;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.List;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * F1–F8: SKU entry, the cart, orders made from it, the order lists and the order screen, one
 * product's SKU lines, the mall import and the stand-alone local orders. Seed data (accounts.json,
 * ids 2501+): suppliers Orchid Ceramics (product OC-2501 Flower vase, colours Red/Blue, 12 per box,
 * 5 RMB) and Pine Toys (PT-2502 Wooden train, 6 per box, 20 RMB); pre-orders PP202406042501..2503,
 * orders PO202406042501 (not paid) and PO202406042502 (paid); mall sale order SO2501 of store ST2501.
 */
public class OrdersTest extends AppTest {

    /**
     * Resolves a string resource through the application, so assertions follow whatever resources
     * the app has loaded.
     */
    private static String str(int id) {
        return Host.app().getString(id);
    }

    /**
     * Logs in as the clerk account, waits for MainActivity and lets pending work settle, so the
     * product store and purchase tab can be clicked.
     */
    private void main() {
        login("clerk", "clerk123");
        Host.await(MainActivity.class);
        Host.settle();
    }

    /** Product store → search the number → swipe the row → its pre-order (btn1) or order (btn2) button. */
    private static PurchaseActivity purchase(String number, String title, int button) {
        Host.clickText(str(R.string.product_store));
        Host.settle();
        Host.type(R.id.et_search, number);
        Host.enter(R.id.et_search);
        Host.settle();
        // The row's action buttons are reached only after the left swipe, which is why the swipe
        // comes before clickInRow.
        Host.swipeLeft(title);
        Host.clickInRow(title, button);
        // Returns the awaited activity, although most callers ignore it and just rely on it being
        // on top.
        return Host.await(PurchaseActivity.class);
    }

    /** The purchase tab's entry (rl_cart1: cart, rl_cart2: orders). */
    private static void purchaseTab(int entry) {
        Host.clickText(str(R.string.purchase));
        Host.settle();
        // The entry id selects the destination: callers pass rl_cart1 for the cart and rl_cart2
        // for the order list.
        Host.click(entry);
        Host.settle();
    }

    /** Types the search word into the order list's search field and applies it from the filter drawer. */
    private static void searchOrders(String word) {
        Host.type(R.id.et_search, word);
        // iv_right opens the filter drawer, and the word already typed is only applied once
        // btn_confirm is pressed.
        Host.click(R.id.iv_right);
        // A fixed 500 frames lets the drawer open before its confirm button is clicked.
        Host.frames(500);
        Host.click(R.id.btn_confirm);
        Host.frames(500);
    }

    /** Whether a toast with this text was shown (the push library may toast after it). */
    private static boolean toasted(String text) {
        // Tries the Robolectric toast check first and, failing that, scans every toast shown so
        // far for one whose view is a TextView with exactly this text.
        if (org.robolectric.shadows.ShadowToast.showedToast(text)) return true;
        for (android.widget.Toast t : Shadows.shadowOf(Host.app()).getShownToasts())
            if (t.getView() instanceof android.widget.TextView && text.equals(String.valueOf(((android.widget.TextView) t.getView()).getText()))) return true;
        return false;
    }

    /**
     * Maps colour to box count for the stored PurDetail rows of one purchase type and product.
     * TreeMap sorts the colours so toString is stable, and a colour stored twice keeps only the
     * last row's count.
     */
    private static TreeMap<String, Double> cartLines(int purType, long productId) {
        TreeMap<String, Double> lines = new TreeMap<>();
        for (PurDetail d : DaoHelper.getInstance().getPurDetailsByProduct(purType, productId)) lines.put(d.color, d.boxNumber);
        return lines;
    }

    @Test
    public void skuLinesGoIntoTheOrderCart() {
        main();
        purchase("OC-2501", "Flower vase", R.id.btn2);
        assertTrue(Host.screen().containsAll(List.of("OC-2501/Flower vase", "Red", "Blue")));
        // The added line is expected at index 0, above the seeded Red and Blue lines, because the
        // next steps type the new colour into row 0.
        Host.click(R.id.btn_addColor);
        Host.settle(500);
        Host.typeInList(R.id.rv_sku, 0, R.id.et_color, "Green");
        Host.typeInList(R.id.rv_sku, 0, R.id.et_boxNumber, "1");
        Host.typeInList(R.id.rv_sku, 1, R.id.et_boxNumber, "2");
        Host.typeInList(R.id.rv_sku, 2, R.id.et_boxNumber, "3");
        Host.settle(500);
        // Rows hold 1 (Green), 2 (Red) and 3 (Blue) boxes, so the total is 1 + 2 + 3 = 6 PKG.
        assertTrue(Host.screen().toString(), Host.screen().contains("Total boxes：6 PKG"));
        Host.click(R.id.btn_order);
        Host.await(MainActivity.class);
        assertEquals(str(R.string.add_to_pur_order), Host.toast());
        // Green 1, Red 2 and Blue 3 come back sorted by colour, which gives {Blue=3.0, Green=1.0,
        // Red=2.0}.
        assertEquals("{Blue=3.0, Green=1.0, Red=2.0}", cartLines(PurType.ORDER.getValue(), 2501).toString());
    }

    @Test
    public void zeroBoxLineIsAskedAboutAndDropped() {
        main();
        purchase("OC-2501", "Flower vase", R.id.btn1);
        // Only Red gets boxes, and Blue stays at zero, which is what makes the confirmation prompt
        // appear.
        Host.typeInList(R.id.rv_sku, 0, R.id.et_boxNumber, "4");
        Host.click(R.id.btn_pre_order);
        Host.settle(500);
        assertTrue(Host.screen().contains("存在采购箱数0的记录，确定继续？"));
        // btn_left carries on past the prompt. The stored result shows the zero-box line is left
        // out rather than saved.
        Host.click(R.id.btn_left);
        Host.await(MainActivity.class);
        assertEquals("{Red=4.0}", cartLines(PurType.PRE_ORDER.getValue(), 2501).toString());
    }

    @Test
    public void cartShowsTotalsAndDropsASupplier() {
        main();
        purchase("PT-2502", "Wooden train", R.id.btn1);
        // Row 0 of Wooden train is renamed Green and given one box, so this supplier contributes 1
        // box × 6 × 20 = 120.
        Host.typeInList(R.id.rv_sku, 0, R.id.et_color, "Green");
        Host.typeInList(R.id.rv_sku, 0, R.id.et_boxNumber, "1");
        Host.click(R.id.btn_pre_order);
        Host.await(MainActivity.class);
        purchase("OC-2501", "Flower vase", R.id.btn1);
        // One box each of Red and Blue gives Flower vase 2 boxes × 12 = 24 pieces × 5 = 120.
        Host.typeInList(R.id.rv_sku, 0, R.id.et_boxNumber, "1");
        Host.typeInList(R.id.rv_sku, 1, R.id.et_boxNumber, "1");
        Host.click(R.id.btn_pre_order);
        Host.await(MainActivity.class);
        purchaseTab(R.id.rl_cart1);
        Host.await(PurchaseCartActivity.class);
        List<String> cart = Host.screen();
        // The totals add both suppliers: 1 + 2 = 3 PKG, 6 + 24 = 30 PCS and 120 + 120 = 240¥.
        assertTrue(cart.toString(), cart.containsAll(List.of("Pine Toys", "PT-2502/Wooden train", "Orchid Ceramics", "OC-2501/Flower vase",
                "2/2", "3PKG", "30PCS", "240¥")));
        // iv_del in the supplier's row asks for confirmation, and btn_right accepts it.
        Host.clickInRow("Pine Toys", R.id.iv_del);
        Host.click(R.id.btn_right);
        Host.settle();
        cart = Host.screen();
        assertFalse(cart.toString(), cart.contains("Pine Toys"));
        // Only Flower vase is left: 2 PKG, 24 PCS, 120¥.
        assertTrue(cart.toString(), cart.containsAll(List.of("Orchid Ceramics", "1/1", "2PKG", "24PCS", "120¥")));
    }

    @Test
    public void emptyCartIsNotSubmitted() {
        main();
        purchaseTab(R.id.rl_cart1);
        Host.await(PurchaseCartActivity.class);
        // Submit and confirm on an empty cart end in the no_data toast instead of an order.
        Host.click(R.id.btn_submit);
        Host.click(R.id.btn_right);
        Host.settle(500);
        assertEquals(str(R.string.no_data), Host.toast());
    }

    @Test
    public void cartMakesOneServerOrderPerSupplier() throws Exception {
        main();
        purchase("PT-2502", "Wooden train", R.id.btn2);
        Host.typeInList(R.id.rv_sku, 0, R.id.et_boxNumber, "2");
        Host.click(R.id.btn_order);
        Host.await(MainActivity.class);
        purchase("OC-2501", "Flower vase", R.id.btn2);
        Host.typeInList(R.id.rv_sku, 0, R.id.et_boxNumber, "3");
        Host.typeInList(R.id.rv_sku, 1, R.id.et_boxNumber, "1");
        Host.click(R.id.btn_order);
        Host.await(MainActivity.class);
        purchaseTab(R.id.rl_cart1);
        // Both purchases above used btn_order, so their lines are in the cart's order tab rather
        // than its pre-order tab.
        Host.click(R.id.tab_order);
        Host.settle();
        Host.click(R.id.btn_submit);
        Host.click(R.id.btn_right);
        Host.await(PurchaseOrderActivity.class);
        Host.settle();
        List<String> orders = Host.screen();
        // the orders tab, newest first: Flower vase 4 boxes x 12 x 5 = 240, Wooden train 2 x 6 x 20 = 240
        assertTrue(orders.toString(), orders.containsAll(List.of("Orchid Ceramics", "Pine Toys", "总货款:RMB240", "总采购 4 PKG", "总采购 2 PKG")));
        // Submitting removes the order-type lines from the local cart.
        assertEquals(0, DaoHelper.getInstance().getPurProductCount(PurType.ORDER.getValue()));
        // Assumes the order number is the second screen text after the supplier name within its
        // list entry.
        String no = orders.get(orders.indexOf("Orchid Ceramics") + 2);
        // The server copy of that order must belong to the supplier the Flower vase lines came
        // from.
        assertTrue(serverRow(SITE, "purchaseOrders", "orderNo", no).contains("\"supplierId\":2501"));
    }

    @Test
    public void orderListsFilterBySearchAndPayStatus() {
        main();
        purchaseTab(R.id.rl_cart2);
        Host.await(PurchaseOrderActivity.class);
        // Searching for Pine must leave the Pine Toys pre-order and hide every Orchid Ceramics
        // entry.
        searchOrders("Pine");
        List<String> pre = Host.screen();
        assertTrue(pre.toString(), pre.contains("PP202406042502"));
        assertFalse(pre.toString(), pre.contains("Orchid Ceramics"));
        Host.click(R.id.tab_order);
        Host.settle();
        // The search word is cleared first, so only the paid filter (tv_paid in the drawer)
        // narrows the order list.
        Host.type(R.id.et_search, "");
        Host.click(R.id.iv_right);
        Host.frames(500);
        Host.click(R.id.tv_paid);
        Host.click(R.id.btn_confirm);
        Host.frames(500);
        List<String> paid = Host.screen();
        assertTrue(paid.toString(), paid.contains("PO202406042502"));
        assertFalse(paid.toString(), paid.contains("PO202406042501"));
    }

    @Test
    public void orderScreenAddsChecksSharesConvertsAndDeletes() throws Exception {
        main();
        purchaseTab(R.id.rl_cart2);
        searchOrders("Orchid");
        Host.clickText("PP202406042501");
        OrderActivity order = Host.await(OrderActivity.class);
        Host.settle();
        // Seeded pre-order totals: 4 boxes × 12 = 48 pieces × 5 = 240.
        assertTrue(Host.screen().containsAll(List.of("Orchid Ceramics", "240RMB", "4PKG", "48PCS", "OC-2501/Flower vase")));
        // call the supplier
        Host.click(R.id.ll_phone);
        // The phone row starts a dial intent, and the test reads its data URI from the next
        // started activity.
        assertEquals("tel:13900002501", Shadows.shadowOf(Host.app()).getNextStartedActivity().getDataString());
        // add products: the supplier's products → a product → a new SKU line
        Host.click(R.id.btn_add);
        Host.await(ProductListActivity.class);
        Host.settle();
        Host.clickText("Flower vase");
        Host.await(OrderProductSkuActivity.class);
        Host.click(R.id.btn_addColor);
        Host.type(R.id.et_color, "Green");
        Host.type(R.id.et_boxNumber, "2");
        // btn saves the new line. The two iv_left clicks then step back out of the SKU screen and
        // the product list to OrderActivity.
        Host.click(R.id.btn);
        Host.settle();
        Host.click(R.id.iv_left);
        Host.click(R.id.iv_left);
        Host.await(OrderActivity.class);
        Host.settle();
        // The two added boxes raise the totals: 4 + 2 = 6 PKG, 6 × 12 = 72 PCS, 72 × 5 = 360 RMB.
        assertTrue(Host.screen().toString(), Host.screen().containsAll(List.of("360RMB", "6PKG", "72PCS")));
        // check (approve every product)
        Host.click(R.id.btn_check);
        Host.click(R.id.btn_right);
        Host.settle();
        assertEquals(str(R.string.confirmed_audit), Host.toast());
        // Excel: a first share template, the preview, then the sheet the server makes
        Host.click(R.id.btn_excel);
        Host.await(ShareTemplateActivity.class);
        Host.settle();
        // btn_submit starts a new template, and typeTop fills the name field of the top dialog,
        // which btn_right accepts.
        Host.click(R.id.btn_submit);
        Host.typeTop("Basic");
        Host.click(R.id.btn_right);
        Host.await(SharePreviewActivity.class);
        Host.settle();
        assertTrue(Host.screen().contains("Flower vase"));
        // check_all leads to the saved template list, where Basic must now appear and is chosen
        // with btn_submit.
        Host.click(R.id.check_all);
        Host.await(ShareTemplatesActivity.class);
        Host.settle();
        assertTrue(Host.screen().contains("Basic"));
        Host.click(R.id.btn_submit);
        Host.await(SharePreviewActivity.class);
        Host.settle();
        // Returning to the preview toasts the name of the chosen template.
        assertEquals("Basic", Host.toast());
        // Confirming asks the server for the sheet, which is downloaded into the activity's share
        // directory.
        Host.click(R.id.btn_submit);
        Host.click(R.id.btn_right);
        File dir = PathUtil.getPath(order, "/share");
        java.io.FileFilter sheet = f -> f.getName().startsWith("porchidceramics") && f.getName().endsWith(".xlsx") && f.length() > 0;
        // Waits until exactly one non-empty matching xlsx exists; the length check keeps a
        // still-empty file from being read.
        Host.await(() -> dir.listFiles(sheet) != null && dir.listFiles(sheet).length == 1);
        Host.settle();
        assertTrue(xlsxText(dir.listFiles(sheet)[0]).contains("Flower vase"));
        Host.click(R.id.iv_left);
        Host.await(OrderActivity.class);
        // share as a web page
        Host.click(R.id.tv_right);
        WebView web = (WebView) Host.await(WebActivity.class).findViewById(R.id.webView);
        // The page URL must carry the pre-order type, its id and a token.
        assertTrue(Shadows.shadowOf(web).getLastLoadedUrl().contains("type=preorder&id=2501&token="));
        Host.click(R.id.iv_left);
        Host.await(OrderActivity.class);
        // convert the pre-order into an order
        Host.click(R.id.btn_trans);
        Host.click(R.id.btn_right);
        Host.await(PurchaseOrderActivity.class);
        // Conversion must create a server order that records this pre-order number.
        String made = serverRow(SITE, "purchaseOrders", "preOrderNo", "PP202406042501");
        assertNotNull(made);
        // delete that order from its screen
        Host.click(R.id.tab_order);
        searchOrders("Orchid");
        // Pulls the orderNo value out of the row's JSON text with a capture group, for example
        // ..."orderNo":"X"... gives X.
        String no = made.replaceAll(".*\"orderNo\":\"([^\"]+)\".*", "$1");
        Host.clickText(no);
        Host.await(OrderActivity.class);
        Host.click(R.id.btn_del);
        Host.click(R.id.btn_right);
        Host.await(PurchaseOrderActivity.class);
        Host.settle();
        assertFalse(Host.screen().contains(no));
        // After deletion the server has no row with that number, so serverRow returns null.
        assertEquals(null, serverRow(SITE, "purchaseOrders", "orderNo", no));
    }

    /** The text of an xlsx file (its shared strings and sheets). */
    private static String xlsxText(File file) throws Exception {
        StringBuilder out = new StringBuilder();
        try (ZipFile zip = new ZipFile(file)) {
            // Every .xml entry is read and its raw markup appended, so a contains check finds text
            // in shared strings or sheet cells; entries that are not .xml are skipped.
            for (ZipEntry e : java.util.Collections.list(zip.entries())) {
                if (!e.getName().endsWith(".xml")) continue;
                try (InputStream in = zip.getInputStream(e)) {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    in.transferTo(bytes);
                    // Decodes as UTF-8 so non-Latin cell text matches the expected strings.
                    out.append(bytes.toString("UTF-8"));
                }
            }
        }
        return out.toString();
    }

    @Test
    public void approvedPreOrderIsNotCheckedAgain() {
        main();
        purchaseTab(R.id.rl_cart2);
        searchOrders("Orchid");
        Host.clickText("PP202406042503");
        Host.await(OrderActivity.class);
        Host.settle();
        // For an already approved pre-order, btn_check toasts at once and no approval prompt is
        // shown.
        Host.click(R.id.btn_check);
        assertEquals(str(R.string.confirmed_audit), Host.toast());
        assertFalse(Host.screen().contains(str(R.string.confirm_approval)));
    }

    @Test
    public void productSkuLinesAreEditedAndTheProductConfirmed() throws Exception {
        main();
        purchaseTab(R.id.rl_cart2);
        searchOrders("Pine");
        Host.clickText("PP202406042502");
        Host.await(OrderActivity.class);
        Host.settle();
        Host.clickInRow("PT-2502/Wooden train", R.id.vw);
        Host.await(OrderProductSkuActivity.class);
        Host.settle();
        // The two seeded lines total 3 PKG; the edit below shows Yellow started with 1 box and
        // Green has 2.
        assertTrue(Host.screen().toString(), Host.screen().containsAll(List.of("Green", "Yellow", "Total 3 PKG")));
        // edit a line
        Host.clickText("Yellow");
        Host.type(R.id.et_boxNumber, "4");
        Host.click(R.id.btn);
        Host.settle();
        // Yellow goes from 1 to 4 boxes: 2 + 4 = 6 PKG.
        assertTrue(Host.screen().toString(), Host.screen().contains("Total 6 PKG"));
        // delete a line
        Host.clickInRow("Green", R.id.ll_del);
        Host.click(R.id.btn_right);
        Host.settle();
        assertFalse(Host.screen().contains("Green"));
        // Removing Green's 2 boxes leaves 4 PKG.
        assertTrue(Host.screen().toString(), Host.screen().contains("Total 4 PKG"));
        // confirm the product
        Host.click(R.id.tv_confirm);
        Host.click(R.id.btn_right);
        Host.settle();
        assertEquals(str(R.string.confirmed_audit), Host.toast());
        // Confirming the product is stored on the server as a confirms row for pre-order 2502.
        assertTrue(serverRow(SITE, "confirms", "prePurchaseOrderId", 2502).contains("\"confirmed\":true"));
    }

    @Test
    public void skuLineWithoutBoxesIsRefused() {
        main();
        purchaseTab(R.id.rl_cart2);
        searchOrders("Orchid");
        Host.clickText("PP202406042503");
        Host.await(OrderActivity.class);
        Host.settle();
        Host.clickInRow("OC-2501/Flower vase", R.id.vw);
        Host.await(OrderProductSkuActivity.class);
        Host.click(R.id.btn_addColor);
        Host.type(R.id.et_color, "White");
        // Saving a new line with a colour but no box count is refused with a toast, and no line is
        // added.
        Host.click(R.id.btn);
        assertEquals("请输入箱数", Host.toast());
    }

    @Test
    public void mallSaleOrderIsImportedByQrCode() {
        main();
        // Grants camera and storage permissions, so the scan entry can open the capture screen.
        Host.device(android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Host.clickText("Scan code");
        Host.await(com.scan.CaptureActivity.class);
        // The scanned text is typed into the capture screen; its sid and soid parameters name the
        // store and sale order to import.
        Host.typeTop("https://mall.example/ord.html?sid=ST2501&soid=SO2501");
        Host.clickText("OK");
        Host.await(MallSaleOrderActivity.class);
        Host.settle();
        assertTrue(Host.screen().toString(), Host.screen().containsAll(List.of("SO2501", "Lotus Mall Store", "LM-7501/Kite")));
        Host.click(R.id.btn);
        // Confirming the import adds the store as a new supplier with its order and opens the
        // order list.
        Host.click(R.id.btn_right);
        Host.await(PurchaseOrderActivity.class);
        Host.settle();
        assertEquals("导入成功", Host.toast());
        // the store's new supplier and its order: 1 x 24 x 12 + 2 x 48 x 8 = 1056
        assertTrue(Host.screen().toString(), Host.screen().containsAll(List.of("Lotus Mall Store", "总货款:¥1056")));
    }

    @Test
    public void unknownOrderQrCodeIsRefused() {
        main();
        Host.device(android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Host.clickText("Scan code");
        Host.await(com.scan.CaptureActivity.class);
        // A code without the store and sale-order parameters is refused, and the app returns to
        // MainActivity.
        Host.typeTop("https://mall.example/ord.html?id=7");
        Host.clickText("OK");
        Host.await(MainActivity.class);
        Host.settle();
        assertTrue(toasted("未知的订单二维码"));
    }

    @Test
    public void standAloneCartMakesNumberedLocalOrders() throws Exception {
        // Starts from a fresh launch without an account: accept the agreement, take the test entry
        // on the login screen, then continue through LinkerActivity.
        Host.start();
        Host.click(R.id.btn_agree);
        Host.await(LoginActivity.class);
        Host.click(R.id.tv_test);
        Host.await(LinkerActivity.class);
        Host.click(R.id.tv_go);
        Host.await(MainActivity.class);
        Host.settle();
        // a sample goods into the pre-order cart, in two colours
        Host.swipeLeft("纯木植护");
        Host.clickInRow("纯木植护", R.id.upload0);
        Host.await(PurchaseActivity.class);
        // Adds a second line, so rows 0 and 1 hold Red 2 and Blue 1.
        Host.click(R.id.btn_addColor);
        Host.settle(500);
        Host.typeInList(R.id.rv_sku, 0, R.id.et_color, "Red");
        Host.typeInList(R.id.rv_sku, 0, R.id.et_boxNumber, "2");
        Host.typeInList(R.id.rv_sku, 1, R.id.et_color, "Blue");
        Host.typeInList(R.id.rv_sku, 1, R.id.et_boxNumber, "1");
        Host.click(R.id.btn_pre_order);
        Host.await(MainActivity.class);
        purchaseTab(R.id.rl_cart1);
        Host.click(R.id.btn_submit);
        Host.click(R.id.btn_right);
        Host.settle();
        // Submitting in this mode turns the pre-order cart into a local order and empties it.
        assertEquals(0, DaoHelper.getInstance().getPurProductCount(PurType.PRE_ORDER.getValue()));
        // Local numbers are built from today as yyyyMMdd plus a counter, so the first pre-order of
        // the day is CGYD, then the day, then -1.
        String day = new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date());
        Host.click(R.id.iv_left);
        Host.await(MainActivity.class);
        // browse the local orders and open the new pre-order
        purchaseTab(R.id.rl_cart2);
        Host.await(LocOrdersActivity.class);
        Host.settle();
        assertTrue(Host.screen().toString(), Host.screen().containsAll(List.of("CGYD" + day + "-1", "示例供应商一")));
        Host.clickText("CGYD" + day + "-1");
        Host.await(LocOrderActivity.class);
        Host.settle();
        // 2 Red + 1 Blue = 3PKG.
        assertTrue(Host.screen().toString(), Host.screen().containsAll(List.of("3PKG", "HH001/纯木植护")));
        // its SKU lines
        Host.clickInRow("HH001/纯木植护", R.id.vw);
        Host.await(LocOrderProductSkuActivity.class);
        Host.settle();
        assertTrue(Host.screen().toString(), Host.screen().containsAll(List.of("Red", "2")));
        Host.click(R.id.iv_left);
        Host.await(LocOrderActivity.class);
        // export to Excel (the binding wires export() to btn_excel)
        Activity order = Host.top();
        Host.click(R.id.btn_excel);
        java.io.FileFilter sheet = f -> f.getName().startsWith("stone_") && f.getName().endsWith(".xlsx") && f.length() > 0;
        // Waits for one non-empty xlsx whose name starts with stone_.
        Host.await(() -> order.getExternalFilesDir(null).listFiles(sheet).length == 1);
        Host.settle();
        assertTrue(xlsxText(order.getExternalFilesDir(null).listFiles(sheet)[0]).contains("纯木植护"));
        // convert into an order: it takes the day's next order number
        Host.click(R.id.btn_trans);
        Host.click(R.id.btn_right);
        Host.await(LocOrdersActivity.class);
        Host.click(R.id.tab_order);
        Host.settle();
        // Conversion gives an order number with the CGDD prefix, and its counter starts again at 1
        // because no order existed yet today.
        assertTrue(Host.screen().toString(), Host.screen().contains("CGDD" + day + "-1"));
        // delete it
        Host.clickText("CGDD" + day + "-1");
        Host.await(LocOrderActivity.class);
        Host.click(R.id.btn_del);
        Host.click(R.id.btn_right);
        Host.await(LocOrdersActivity.class);
        Host.settle();
        assertFalse(Host.screen().contains("CGDD" + day + "-1"));
        // The local order list for the order type must be empty once the only order is deleted.
        assertTrue(DaoHelper.getInstance().getPurLocOrders(PurType.ORDER.getValue(), null, 0, 10).isEmpty());
    }
}
