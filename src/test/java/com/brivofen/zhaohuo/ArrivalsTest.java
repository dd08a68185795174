/*
 * UI tests for the receipt flow. Each test logs in as the clerk and drives the app through `Host`.
 * It works through the order list, per-product counting, the cart, batch submit, batch revoke and
 * arrival history. It then checks both the on-screen text and the rows the backend holds. The
 * private helpers build on each other: `receipt()` is the entry point, `findOrder` adds the list
 * filter, and `countOrder` reuses an order list already on top instead of logging in again. `rows`
 * and `businessOf` read the backend's tables, so expected totals come from the same data the
 * screens were built from.
 */
package com.brivofen.zhaohuo;

import android.Manifest;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivofen.core.util.DateUtil;
import com.brivofen.core.util.NumericFormat;
import com.brivofen.host.AppTest;
import com.brivofen.host.Host;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.imagepicker.ui.ImageGridActivity;

import org.junit.Test;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * G1–G8: receipt. Purchase orders PO202403012601..2607 of supplier Lakeside Glassware and the
 * arrival batches of 2024-03-11..14 are seeded in src/test/resources/backend/accounts.json
 * (one order per job, so the jobs do not disturb each other).
 */
public class ArrivalsTest extends AppTest {

    @Test
    public void g1PurchasedVersusReceivedTotals() throws Exception {
        receipt();
        // expected: every purchase line of the business against every arrival line, as the server holds them
        Map<Long, JsonObject> lines = new HashMap<>();
        // Boxes are summed directly. Units are boxes times the line's packing, so 3 boxes with
        // packingBox 24 add 72 units.
        double box = 0, pcs = 0, arrivedBox = 0, arrivedPcs = 0;
        for (JsonElement e : rows("purchaseDetails")) {
            JsonObject l = e.getAsJsonObject();
            // Every purchase line is indexed before the business filter, because arrival lines
            // below look up their purchase line by `purchaseDetailId` whatever business that
            // line's order has.
            lines.put(l.get("id").getAsLong(), l);
            // Only orders of business 1 count. `businessOf` returns 0 for an order row that is not
            // found, so such lines are skipped too.
            if (businessOf("purchaseOrders", l.get("orderId").getAsLong()) != 1) continue;
            box += l.get("boxNumber").getAsDouble();
            pcs += l.get("boxNumber").getAsDouble() * packing(l);
        }
        for (JsonElement e : rows("arrivedDetails")) {
            JsonObject a = e.getAsJsonObject();
            if (businessOf("arrivedOrders", a.get("orderId").getAsLong()) != 1) continue;
            arrivedBox += a.get("boxNumber").getAsDouble();
            // Arrived units use the packing of the matching purchase line. If that line is not in
            // the map, `packing(null)` makes each box count as one unit.
            arrivedPcs += a.get("boxNumber").getAsDouble() * packing(lines.get(a.get("purchaseDetailId").getAsLong()));
        }
        String ordered = "Ordered boxes " + n(box) + " PKG";
        // Only the first label is awaited, since all four totals arrive together. The remaining
        // labels are then asserted without waiting.
        Host.await(() -> Host.screen().contains(ordered));
        assertTrue(Host.screen().contains("Ordered units " + n(pcs) + " PCS"));
        assertTrue(Host.screen().contains("Received boxes " + n(arrivedBox) + " PKG"));
        assertTrue(Host.screen().contains("Received units " + n(arrivedPcs) + " PCS"));
    }

    @Test
    public void g2MarkCheckedOrderReceived() throws Exception {
        findOrder("PO202403012601");
        Host.clickInRow("PO202403012601", R.id.iv_check);
        // Checking the row's box updates the summary line before submit, so the awaited text
        // proves the selection registered.
        Host.await(() -> text(R.id.tv_stat).equals("Total received 4 PKG\nin 1 orders"));
        Host.click(R.id.btn_submit);
        Host.clickText("Confirm");
        Host.await(() -> "Done".equals(Host.toast()));
        Host.await(() -> Host.screen().contains("已清点 4 PKG") && Host.screen().contains("Counted"));
        assertTrue(serverRow(SITE, "arrivedDetails", "purchaseDetailId", 2601).contains("\"boxNumber\":4"));
    }

    @Test
    public void g2SubmitWithNoOrderChecked() throws Exception {
        findOrder("PO202403012601");
        Host.click(R.id.btn_submit);
        // With nothing checked, submit only shows a toast and the order list stays on top.
        Host.await(() -> "No data".equals(Host.toast()));
        assertTrue(Host.top() instanceof OrdersActivity);
    }

    @Test
    public void g3CountOrderPageByPageAndReceiveAll() throws Exception {
        countOrder("PO202403012602");
        assertTrue(Host.screen().contains("Glass bottle 500ml/LG-2602"));
        assertTrue(Host.screen().contains("总采购：5 PKG"));
        // the next order of the list, then back to the first one
        Host.click(R.id.tv_next);
        // Waits for a different number that still starts with PO, so an empty or not-yet-updated
        // label is not taken as the next order.
        Host.await(() -> !text(R.id.tv_soId).equals("PO202403012602") && text(R.id.tv_soId).startsWith("PO"));
        String second = text(R.id.tv_soId);
        Host.click(R.id.tv_prev);
        Host.await(() -> !text(R.id.tv_soId).equals(second));
        // Going back leaves the order list on top, so `countOrder` reuses it instead of logging in
        // and filtering again.
        Host.click(R.id.iv_left);
        countOrder("PO202403012602");
        Host.click(R.id.tv_arrived_all);
        Host.clickText("Confirm");
        Host.await(() -> "Done".equals(Host.toast()));
        // After receiving everything the app returns to the order list. Reopening the order then
        // shows the counted and generated totals.
        Host.await(OrdersActivity.class);
        countOrder("PO202403012602");
        Host.await(() -> Host.screen().contains("已清点：5 PKG") && Host.screen().contains("已生成 2 PKG"));
    }

    @Test
    public void g3PreviousOnTheFirstOrder() throws Exception {
        countOrder("PO202403012607");
        Host.click(R.id.tv_prev);
        // The filtered order is expected to be first in the list, so stepping back yields a toast
        // instead of another order.
        Host.await(() -> "Already at the top".equals(Host.toast()));
    }

    @Test
    public void g4CountSkusWithPhotoIntoTheCart() throws Exception {
        countOrder("PO202403012603");
        Host.clickInRow("Glass jar 1L/LG-2601", R.id.tv_arrive);
        Host.await(ArriveProductActivity.class);
        Host.await(() -> Host.screen().contains("Blue"));
        Host.typeInRow("Red", R.id.et_boxNumber, "2");
        Host.typeInRow("Blue", R.id.et_boxNumber, "3");
        // The two typed rows give 2 + 3 = 5 counted boxes across 2 specs.
        Host.await(() -> text(R.id.tv_remind).trim().equals("Total 2个规格,清点5 PKG 180"));
        // a photo of the goods from the gallery
        Host.device(Manifest.permission.CAMERA);
        // A real 64×64 PNG is written into the app's external pictures directory so the picker has
        // an image file to load by path.
        File photo = new File(Host.app().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "jars.png");
        photo.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "png", photo);
        // The add tile is the first child of the image list. It is clicked through `performClick`
        // on the main thread.
        View add = ((ViewGroup) Host.find(R.id.rv_image)).getChildAt(0).findViewById(R.id.iv);
        Host.onMain(add::performClick);
        Host.click(R.id.icon_btn_select);
        Host.await(ImageGridActivity.class);
        Host.typeTop(photo.getAbsolutePath());
        Host.clickText("Add");
        Host.clickText("Done");
        Host.await(ArriveProductActivity.class);
        // the uploaded photo comes first, with its delete mark
        Host.await(() -> ((ViewGroup) Host.find(R.id.rv_image)).getChildAt(0).findViewById(R.id.iv_close).isShown());
        Host.click(R.id.btn_order);
        Host.await(ArriveProductsActivity.class);
        Host.await(() -> Host.screen().contains("已清点：5 PKG"));
        Host.click(R.id.iv_cart);
        Host.await(ArriveCartActivity.class);
        Host.await(() -> Host.screen().contains("Glass jar 1L"));
        // The type is checked first, so a wrong view fails as an assertion rather than a
        // `ClassCastException` in the casts below.
        assertTrue(Host.inRow("Red", R.id.tv_boxNumber) instanceof TextView);
        assertEquals("2", ((TextView) Host.inRow("Red", R.id.tv_boxNumber)).getText().toString());
        assertEquals("3", ((TextView) Host.inRow("Blue", R.id.tv_boxNumber)).getText().toString());
        assertTrue(Host.inRow("Glass jar 1L", R.id.rv_image).isShown());
    }

    @Test
    public void g4CountAboveWhatIsLeftIsCapped() throws Exception {
        countOrder("PO202403012603");
        Host.clickInRow("Glass jar 1L/LG-2601", R.id.tv_arrive);
        Host.await(ArriveProductActivity.class);
        Host.await(() -> Host.screen().contains("Red"));
        Host.typeInRow("Red", R.id.et_boxNumber, "9");
        // Typing 9 is replaced by 5, the boxes still left to count for that spec.
        Host.await(() -> ((TextView) Host.inRow("Red", R.id.et_boxNumber)).getText().toString().equals("5"));
    }

    @Test
    public void g5SubmitTheCartAsABatch() throws Exception {
        countOrder("PO202403012604");
        Host.clickInRow("Glass bottle 500ml/LG-2602", R.id.tv_arrive);
        Host.await(ArriveProductActivity.class);
        // The screen reports 6 boxes left, and receive-all then counts all of them.
        Host.await(() -> Host.screen().contains("Last：6 PKG"));
        Host.click(R.id.tv_arrived_all);
        Host.await(ArriveProductsActivity.class);
        Host.click(R.id.iv_cart);
        Host.await(ArriveCartActivity.class);
        Host.await(() -> Host.screen().contains("Glass bottle 500ml"));
        Host.click(R.id.btn_submit);
        Host.clickText("Confirm");
        Host.await(ArriveOrderActivity.class);
        // The new batch is listed under today's date, and its row is found by that text.
        String today = DateUtil.getCurDateStr("yyyy-MM-dd");
        Host.await(() -> Host.screen().contains(today));
        assertEquals("6 PKG", ((TextView) Host.inRow(today, R.id.tv2)).getText().toString());
        // 6 boxes shown as 144 pieces means 24 pieces per box for this product.
        assertEquals("144 PCS", ((TextView) Host.inRow(today, R.id.tv3)).getText().toString());
        assertTrue(serverRow(SITE, "arrivedDetails", "purchaseDetailId", 2606).contains("\"boxNumber\":6"));
    }

    @Test
    public void g5SubmitAnEmptyCart() throws Exception {
        receipt();
        Host.clickText("Receive order");
        Host.await(OrdersActivity.class);
        // This icon on the order list opens the cart.
        Host.click(R.id.iv);
        Host.await(ArriveCartActivity.class);
        // Lets the cart finish loading empty before submitting, so the toast reflects an empty
        // cart.
        Host.settle();
        Host.click(R.id.btn_submit);
        Host.await(() -> "No data".equals(Host.toast()));
    }

    @Test
    public void g6RevokeABatch() throws Exception {
        batches();
        // Scrolls so the row is laid out before `inRow` looks inside it.
        Host.scrollTo("2024-03-11");
        assertEquals("3 PKG", ((TextView) Host.inRow("2024-03-11", R.id.tv2)).getText().toString());
        Host.clickInRow("2024-03-11", R.id.btn_revoke);
        Host.clickText("Confirm");
        Host.await(() -> "Revoked".equals(Host.toast()));
        assertFalse(Host.screen().contains("2024-03-11"));
        // A null row means the batch's order record was deleted on the server, not just hidden in
        // the list.
        assertNull(serverRow(SITE, "arrivedOrders", "id", 2601));
    }

    @Test
    public void g7ViewAndDeleteABatchsLines() throws Exception {
        batches();
        Host.scrollTo("2024-03-12");
        Host.clickText("2024-03-12");
        Host.await(ArriveDetailsActivity.class);
        Host.await(() -> Host.screen().contains("AR202403022602") && Host.screen().contains("Total boxes 8 PKG"));
        assertEquals("4", ((TextView) Host.inRow("Black", R.id.tv_boxNumber)).getText().toString());
        Host.clickInRow("Glass bottle 500ml", R.id.iv_del);
        Host.clickText("Confirm");
        Host.await(() -> Host.screen().contains("Total boxes 4 PKG"));
        assertFalse(Host.screen().contains("Glass bottle 500ml"));
        // The deleted line's server row is gone.
        assertNull(serverRow(SITE, "arrivedDetails", "id", 2603));
    }

    @Test
    public void g8AProductsArrivalHistory() throws Exception {
        countOrder("PO202403012607");
        Host.clickInRow("Glass bottle 500ml/LG-2602", R.id.tv_batch);
        Host.await(ArriveProductOrdersActivity.class);
        Host.await(() -> Host.screen().contains("2024-03-13 10:00:00"));
        assertEquals("3 PKG", ((TextView) Host.inRow("2024-03-13 10:00:00", R.id.tv_boxNumber)).getText().toString());
        assertEquals("2 PKG", ((TextView) Host.inRow("2024-03-14 10:00:00", R.id.tv_boxNumber)).getText().toString());
        // The history rows add to 3 + 2 = 5 counted boxes out of 8, leaving 3.
        assertTrue(Host.screen().contains("总箱数:8 PKG"));
        assertTrue(Host.screen().contains("已点箱数:5 PKG"));
        assertTrue(Host.screen().contains("剩余箱数:3 PKG"));
    }

    /** Logs in and opens the Receipt tab. */
    private void receipt() {
        login("clerk", "clerk123");
        Host.await(MainActivity.class);
        Host.clickText("Receipt");
        // Waits for any "Ordered boxes " text as the sign that the tab's totals have loaded.
        Host.await(() -> Host.screen().stream().anyMatch(t -> t.startsWith("Ordered boxes ")));
    }

    /** The Receipt tab's "Receive order" list, filtered to one order number. */
    private void findOrder(String orderNo) {
        receipt();
        Host.clickText("Receive order");
        Host.await(OrdersActivity.class);
        filter(orderNo);
    }

    private static void filter(String orderNo) {
        Host.click(R.id.iv_right);
        // The search field sits in a drawer that moves only as frames are drawn, so this waits by
        // drawing rather than with `Host.await`.
        drawUntil(() -> Host.top().findViewById(R.id.et_search).isShown());
        Host.type(R.id.et_search, orderNo);
        Host.click(R.id.btn_confirm);
        // The filter counts as applied only once the drawer is closed and exactly one text on
        // screen starts with PO, the searched order.
        drawUntil(() -> !Host.top().findViewById(R.id.et_search).isShown()
                && Host.screen().contains(orderNo) && Host.screen().stream().filter(t -> t.startsWith("PO")).count() == 1);
    }

    /** Lets the app run, drawing frames (the drawer slides as it is drawn), until the condition holds. */
    private static void drawUntil(java.util.function.BooleanSupplier condition) {
        // Gives up after 20 seconds, failing with every text on screen so the stuck state can be
        // seen.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out; on screen: " + Host.texts(), System.currentTimeMillis() < end);
            Host.frames(200);
        }
    }

    /** Opens the counting of one order's products from the "Receive order" list. */
    private void countOrder(String orderNo) {
        // Only when the order list is not already on top are login and filtering done again.
        if (!(Host.top() instanceof OrdersActivity)) findOrder(orderNo);
        Host.clickInRow(orderNo, R.id.tv_arrived);
        Host.await(ArriveProductsActivity.class);
        // Waits until the header shows this order and the purchase summary has loaded.
        Host.await(() -> text(R.id.tv_soId).equals(orderNo) && Host.screen().stream().anyMatch(t -> t.startsWith("总采购 ")));
    }

    /** The Receipt tab's batch list. */
    private void batches() {
        receipt();
        Host.clickText("Receipt records");
        Host.await(ArriveOrderActivity.class);
        Host.await(() -> Host.screen().contains("Revoke"));
    }

    private static String text(int id) {
        // Reads from whichever activity is on top. A view that is not a `TextView` raises
        // `ClassCastException`.
        return ((TextView) Host.top().findViewById(id)).getText().toString();
    }

    private static String n(double v) {
        // Formats the expected numbers with thousands separators so they compare as text with the
        // screen labels.
        return NumericFormat.addThousandSeparator(NumericFormat.formatDouble(v));
    }

    private static double packing(JsonObject line) {
        // A missing line, a missing `packingBox`, or a value of zero or less all count as 1 unit
        // per box.
        double p = line != null && line.has("packingBox") ? line.get("packingBox").getAsDouble() : 0;
        return p > 0 ? p : 1;
    }

    private static long businessOf(String table, long id) throws Exception {
        String row = serverRow(SITE, table, "id", id);
        // A missing row yields 0, which matches no business and is skipped by the callers.
        return row == null ? 0 : JsonParser.parseString(row).getAsJsonObject().get("businessId").getAsLong();
    }

    /** All rows of one of the backend's tables of the test site. */
    private static com.google.gson.JsonArray rows(String table) throws Exception {
        // Loads the backend class through the system class loader and calls its static `store()`
        // by reflection.
        Object store = Class.forName("com.brivofen.backend.Backend", true, ClassLoader.getSystemClassLoader()).getMethod("store").invoke(null);
        Object t = store.getClass().getMethod("table", String.class, String.class).invoke(store, SITE, table);
        // The table's `all()` result is turned into a string and parsed as a JSON array of row
        // objects.
        return JsonParser.parseString(String.valueOf(t.getClass().getMethod("all").invoke(t))).getAsJsonArray();
    }
}
