/*
 * Drives the packing tab under Robolectric: each test logs in through tab(), opens the QC menu, a
 * cart or a list entry, and then works with containers, pre-containers or returns. Results are
 * read from screen texts, toasts, shown views and the top activity. Every list filter goes through
 * the same drawer steps (openDrawer, type, confirmDrawer). openDrawer polls for the confirm button
 * instead of waiting a fixed time. List entries are matched by their exact labels, which begin
 * with a number and a dot, and several tests only check that a screen refuses an action and stays
 * on top.
 */
package com.brivofen.zhaohuo;

import android.Manifest;
import android.app.Activity;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivofen.host.AppTest;
import com.brivofen.host.Host;

import org.junit.Test;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * H1–H9: packing arrived goods into containers, pre-packing, sales-website lists and returns.
 * Seed data (test accounts.json, ids 27xx): supplier Harbor Plastics (area District 9), its order
 * PO202406010927 (Storage box 20L: 10 boxes, Folding crate: 6 boxes), arrival batch AR202406050927
 * (10 and 4 boxes), containers CT-H1, CT-H3, CT-H4 (2 boxes packed), pre-containers SC-H5, SC-H6,
 * return order RT202406072701 (one box of each product) and the website Export sales system.
 */
public class PackingTest extends AppTest {

    /** Logs in and opens the QC menu from the packing tab: stock orders (pre-packing) or purchase orders. */
    private Activity qc(boolean pre) {
        // rl_cart1 on the packing tab opens the pre-packing QC menu and rl_cart2 the packing one;
        // both land on QCActivity.
        tab(pre ? R.id.rl_cart1 : R.id.rl_cart2);
        return Host.await(QCActivity.class);
    }

    /**
     * Logs in, opens the packing tab and clicks one of its entries without waiting, so each caller
     * awaits the activity it expects.
     */
    private void tab(int entry) {
        login("clerk", "clerk123");
        Host.await(MainActivity.class);
        Host.clickText(Host.app().getString(R.string.packing));
        Host.settle(300);
        Host.click(entry);
    }

    private static boolean shown(int id) {
        try {
            // Host.find signals a missing view with an AssertionError, which is turned into false
            // here so it can be polled.
            return Host.find(id) != null;
        } catch (AssertionError e) {
            return false;
        }
    }

    private static void openDrawer() {
        Host.click(R.id.iv_right);
        // Polls at most 30 times, 200 frames each (6000 frames in all), until the drawer's confirm
        // button is shown.
        for (int i = 0; i < 30 && !shown(R.id.btn_confirm); i++) Host.frames(200);
    }

    private static void confirmDrawer() {
        Host.click(R.id.btn_confirm);
        // Frames and a settle let the drawer close and the list reload before the test reads the
        // screen.
        Host.frames(600);
        Host.settle(500);
    }

    /** The list screen's filter drawer: search word, confirm. */
    private static void filter(String word) {
        openDrawer();
        Host.type(R.id.et_search, word);
        confirmDrawer();
    }

    /** Taps the text shown inside the view with this id (e.g. one list of the filter drawer). */
    private static void clickTextIn(int id, String text) {
        // Searches only inside the given view, so equal text in another drawer list is not hit.
        View v = find(Host.find(id), text);
        while (v != null && !v.isClickable()) v = (View) v.getParent();
        assertTrue("no " + text, v != null);
        View target = v;
        // The click runs on the main thread, as view clicks require.
        Host.onMain(target::performClick);
        Host.settle(300);
    }

    private static View find(View v, String text) {
        // Depth-first search in child order that returns the first TextView whose text equals the
        // given text exactly, or null.
        if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()))) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View hit = find(((ViewGroup) v).getChildAt(i), text);
                if (hit != null) return hit;
            }
        return null;
    }

    private static void back() {
        Activity top = Host.top();
        // Calls onBackPressed on the top activity on the main thread, which acts like the device
        // back key.
        Host.onMain(top::onBackPressed);
        Host.settle(500);
    }

    private static boolean onScreen(String text) {
        return Host.screen().contains(text);
    }

    private static String string(int id) {
        return Host.app().getString(id);
    }

    // H9: the QC menu of the packing tab leads to the pre-packing or the packing screens
    @Test
    public void qcMenuLeadsToPrePackingOrPackingScreens() {
        qc(true);
        assertTrue(onScreen(string(R.string.qc_pre_packing)));
        // The pre-packing menu shows the pre-product and pre-packing-order entries but not the
        // packing product entry.
        assertTrue(onScreen(string(R.string.qc_pre_products)) && onScreen(string(R.string.pre_packing_order1)));
        assertFalse(onScreen(string(R.string.qc_products)));
        Host.click(R.id.rl_cart1);
        Host.await(PreProductsActivity.class);
        // Going back from PreProductsActivity is expected to land on MainActivity, so the packing
        // menu is opened again from the tab with rl_cart2.
        back();
        Host.await(MainActivity.class);
        Host.click(R.id.rl_cart2);
        Host.await(QCActivity.class);
        assertTrue(onScreen(string(R.string.qc_packing)));
        assertTrue(onScreen(string(R.string.qc_products)) && onScreen(string(R.string.packing_order)));
        assertFalse(onScreen(string(R.string.qc_pre_products)));
        Host.click(R.id.rl_cart4);
        Host.await(ContainerOrderActivity.class);
    }

    // H1: choose the current container, pack arrived boxes of one product into it, see its packing records
    @Test
    public void packArrivedBoxesIntoTheChosenContainer() {
        qc(false);
        Host.click(R.id.rl_cart3);
        Host.await(ContainerProductsActivity.class);
        Host.settle(1000);
        // With no container chosen yet, tv_noSelect leads to the container list to pick one.
        Host.click(R.id.tv_noSelect);
        Host.await(ContainerOrderActivity.class);
        filter("CT-H1");
        Host.clickText("3. CT-H1");
        Host.click(R.id.tv_select);
        Host.await(ContainerProductsActivity.class);
        Host.settle(500);
        // The chosen container starts empty at 0 CBM.
        assertTrue(Host.screen().toString(), onScreen("CT-H1") && onScreen("已装体积：0 CBM"));
        filter("Harbor");
        Host.clickInRow("Storage box 20L", R.id.tv_arrive);
        Host.await(ContainerProductActivity.class);
        Host.settle(500);
        Host.typeInRow("Blue", R.id.et_boxNumber, "3");
        Host.click(R.id.btn_order);
        Host.await(ContainerProductsActivity.class);
        Host.settle(1000);
        assertEquals(string(R.string.pack) + "3 PKG", Host.toast());
        // Packing 3 boxes raises the volume to 0.3 CBM, so each of these boxes counts as 0.1 CBM.
        assertTrue(Host.screen().toString(), onScreen("已装体积：0.3 CBM"));
        Host.clickInRow("Storage box 20L", R.id.tv_batch);
        Host.await(ContainerProductOrdersActivity.class);
        Host.settle(1000);
        List<String> records = Host.screen();
        assertTrue(records.toString(), records.contains("CT-H1") && records.contains("3 PKG"));
    }

    // H2: add a container of a chosen type; it shows in the container list
    @Test
    public void addedContainerShowsInTheList() {
        qc(false);
        Host.click(R.id.rl_cart4);
        Host.await(ContainerOrderActivity.class);
        Host.settle(500);
        Host.click(R.id.iv);
        Host.await(AddContainerActivity.class);
        Host.type(R.id.et_containerNo, "CT-H2");
        Host.clickText("54 CBM");
        Host.click(R.id.btn);
        Host.await(ContainerOrderActivity.class);
        Host.settle(500);
        // The new container's label ends in ". CT-H2"; only the suffix is matched because its list
        // number is not fixed.
        assertTrue(Host.screen().toString(), Host.screen().stream().anyMatch(t -> t.endsWith(". CT-H2")));
        // The chosen container type puts its 54 CBM volume into the list.
        assertTrue(onScreen(string(R.string.container_volume) + ": 54 CBM"));
    }

    // AddContainerActivity checks that a container number is given
    @Test
    public void addContainerNeedsANumber() {
        qc(false);
        Host.click(R.id.rl_cart4);
        Host.await(ContainerOrderActivity.class);
        Host.click(R.id.iv);
        Host.await(AddContainerActivity.class);
        Host.click(R.id.btn);
        Host.settle(300);
        assertEquals(string(R.string.container_cannot_empty), Host.toast());
        assertTrue(Host.top() instanceof AddContainerActivity);
    }

    // H3: edit a container (sealing code, a photo from the gallery), then delete it
    @Test
    public void editContainerWithPhotoThenDeleteIt() throws Exception {
        // The camera permission is granted and a 64×64 blank PNG is written where the image picker
        // can be pointed to it by path.
        shadowOf(Host.app()).grantPermissions(Manifest.permission.CAMERA);
        File photo = new File(Host.app().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "container.png");
        photo.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "png", photo);
        qc(false);
        Host.click(R.id.rl_cart4);
        Host.await(ContainerOrderActivity.class);
        filter("CT-H3");
        Host.clickText("1. CT-H3");
        Host.await(ContainerDetailsActivity.class);
        Host.settle(1000);
        Host.type(R.id.et_sealingCode, "SEAL-77");
        Host.click(R.id.tv_manage);
        // Child 0 of rv_images is the add tile, whose iv opens the photo source choice.
        View add = ((ViewGroup) Host.find(R.id.rv_images)).getChildAt(0).findViewById(R.id.iv);
        Host.onMain(add::performClick);
        Host.click(R.id.icon_btn_select);
        Host.await(com.lzy.imagepicker.ui.ImageGridActivity.class);
        Host.typeTop(photo.getAbsolutePath());
        Host.clickText("Add");
        Host.clickText("Done");
        Host.await(ContainerDetailsActivity.class);
        // Waits for the upload toast before saving, so the photo is attached when tv_right saves
        // the container.
        Host.await(() -> "上传成功".equals(Host.toast()));
        Host.click(R.id.tv_right);
        Host.await(ContainerOrderActivity.class);
        Host.settle(1000);
        // The list marks the container as photographed once an image is uploaded.
        assertTrue(Host.screen().toString(), onScreen(string(R.string.photographed)));
        Host.clickText("1. CT-H3");
        Host.await(ContainerDetailsActivity.class);
        Host.settle(1000);
        assertTrue(onScreen("SEAL-77"));
        Host.click(R.id.tv_delete);
        Host.click(R.id.btn_right);
        Host.await(ContainerOrderActivity.class);
        filter("CT-H3");
        assertFalse(Host.screen().toString(), onScreen("1. CT-H3"));
    }

    // ContainerDetailsActivity checks that the container number is not emptied
    @Test
    public void containerDetailsNeedANumber() {
        qc(false);
        Host.click(R.id.rl_cart4);
        Host.await(ContainerOrderActivity.class);
        filter("CT-H1");
        Host.clickText("3. CT-H1");
        Host.await(ContainerDetailsActivity.class);
        Host.settle(1000);
        Host.type(R.id.et_containerNo, "");
        Host.click(R.id.tv_right);
        Host.settle(300);
        // Emptying the number and saving is refused with a toast, and the details screen stays on
        // top.
        assertEquals("箱子编号不能为空", Host.toast());
        assertTrue(Host.top() instanceof ContainerDetailsActivity);
    }

    // H4: generate the shipping list of a packed container on the chosen sales website
    @Test
    public void shippingListOnTheSalesWebsite() {
        qc(false);
        Host.click(R.id.rl_cart4);
        Host.await(ContainerOrderActivity.class);
        filter("CT-H4");
        // The checkbox selects the container, and btn1 asks for its shipping list.
        Host.clickInRow("2. CT-H4", R.id.cb);
        Host.click(R.id.btn1);
        Host.await(WebsiteActivity.class);
        Host.settle(1000);
        Host.clickText("系统名：Export sales system");
        Host.click(R.id.btn_confirm);
        // The long settle gives the list time to be generated before the test returns to the
        // container list.
        Host.settle(3000);
        Host.await(ContainerOrderActivity.class);
        Host.settle(1000);
        // The shipping icon in the row shows that a list now exists.
        assertTrue(Host.inRow("2. CT-H4", R.id.iv_ship).isShown());
        Host.clickText("2. CT-H4");
        Host.await(ContainerDetailsActivity.class);
        Host.settle(1000);
        // The details show a shipping-list number: OS followed by exactly 12 digits.
        assertTrue(Host.screen().toString(), Host.screen().stream().anyMatch(t -> t.matches("OS\\d{12}")));
    }

    // ContainerOrderActivity checks that a container is checked before a list is made
    @Test
    public void shippingListNeedsACheckedContainer() {
        qc(false);
        Host.click(R.id.rl_cart4);
        Host.await(ContainerOrderActivity.class);
        Host.click(R.id.btn1);
        Host.settle(300);
        // With no container checked, btn1 only toasts and the list screen stays on top.
        assertEquals(string(R.string.not_selected_container), Host.toast());
        assertTrue(Host.top() instanceof ContainerOrderActivity);
    }

    // ContainerProductsActivity checks that a container is chosen before packing
    @Test
    public void packingNeedsAChosenContainer() {
        qc(false);
        Host.click(R.id.rl_cart3);
        Host.await(ContainerProductsActivity.class);
        filter("Harbor");
        Host.clickInRow("Storage box 20L", R.id.tv_arrive);
        // With no current container, packing redirects to the container list with a toast asking
        // to choose one.
        Host.await(ContainerOrderActivity.class);
        assertEquals(string(R.string.choose_container), Host.toast());
    }

    // H5: pre-pack: find products by area and supplier, choose a pre-container, plan boxes of one product
    @Test
    public void prePackProductsFoundByAreaAndSupplier() {
        qc(true);
        Host.click(R.id.rl_cart1);
        Host.await(PreProductsActivity.class);
        Host.settle(1000);
        openDrawer();
        // Area and supplier are both picked in the drawer before confirming, so the list is
        // narrowed by both.
        clickTextIn(R.id.frame_areas, "District 9");
        clickTextIn(R.id.frame_suppliers, "Harbor Plastics");
        confirmDrawer();
        // Only Harbor Plastics products from District 9 may remain.
        assertTrue(Host.screen().toString(), onScreen("Folding crate") && !onScreen("Lakeside Glassware"));
        Host.clickInRow("Folding crate", R.id.btn);
        // The first attempt has no pre-container yet, so it redirects to the pre-container list
        // with a toast.
        Host.await(PreContainerOrderActivity.class);
        assertEquals(string(R.string.choose_pre_container), Host.toast());
        filter("SC-H5");
        Host.clickText("2. SC-H5");
        // tv_select makes SC-H5 the current pre-container and returns to the product list, where
        // the same button now opens PreProductActivity.
        Host.click(R.id.tv_select);
        Host.await(PreProductsActivity.class);
        Host.settle(500);
        Host.clickInRow("Folding crate", R.id.btn);
        Host.await(PreProductActivity.class);
        Host.settle(500);
        Host.typeInRow("Grey", R.id.et_boxNumber, "1");
        Host.click(R.id.btn_order);
        Host.await(PreProductsActivity.class);
        Host.settle(1000);
        // One Grey box gives 0.05 CBM in SC-H5.
        assertTrue(Host.screen().toString(), onScreen("SC-H5") && onScreen("已装体积：0.05 CBM"));
    }

    // H6: pre-containers: add one, edit one (company number), delete it
    @Test
    public void preContainersAddEditDelete() {
        tab(R.id.rl_cart4);
        Host.await(PreContainerOrderActivity.class);
        Host.settle(500);
        Host.click(R.id.iv);
        Host.await(AddContainerActivity.class);
        // AddContainerActivity serves both kinds; opened from the pre-container list it shows the
        // pre-container title.
        assertTrue(onScreen(string(R.string.add_pre_container)));
        Host.type(R.id.et_containerNo, "SC-H6B");
        Host.click(R.id.btn);
        Host.await(PreContainerOrderActivity.class);
        Host.settle(500);
        assertTrue(Host.screen().toString(), Host.screen().stream().anyMatch(t -> t.endsWith(". SC-H6B")));
        // Labels are matched exactly, so "1. SC-H6" is not confused with the SC-H6B entry just
        // added.
        filter("SC-H6");
        Host.clickText("1. SC-H6");
        Host.await(PreContainerDetailsActivity.class);
        Host.settle(1000);
        Host.type(R.id.et_companyNo, "COMP-6");
        Host.click(R.id.tv_right);
        Host.await(PreContainerOrderActivity.class);
        Host.settle(1000);
        // After the company number is saved, the list label shows COMP-6 in place of the container
        // number.
        Host.clickText("1. COMP-6");
        Host.await(PreContainerDetailsActivity.class);
        Host.settle(1000);
        Host.click(R.id.tv_delete);
        Host.click(R.id.btn_right);
        Host.await(PreContainerOrderActivity.class);
        Host.settle(1000);
        assertFalse(Host.screen().toString(), onScreen("1. COMP-6"));
    }

    // H7: mark boxes of an arrived product for return and submit the return cart as a return order
    @Test
    public void markedReturnBoxesBecomeAReturnOrder() {
        qc(false);
        Host.click(R.id.rl_cart3);
        Host.await(ContainerProductsActivity.class);
        filter("Harbor");
        Host.clickInRow("Folding crate", R.id.tv_return);
        Host.await(ContainerProductActivity.class);
        Host.settle(500);
        // Three Grey boxes are marked for return, and the return cart then shows that product
        // under its supplier.
        Host.typeInRow("Grey", R.id.et_boxNumber, "3");
        Host.click(R.id.btn_order);
        Host.await(ContainerProductsActivity.class);
        Host.click(R.id.tv_return);
        Host.await(ReturnCartActivity.class);
        Host.settle(1000);
        assertTrue(Host.screen().toString(), onScreen("Folding crate") && onScreen("Harbor Plastics"));
        Host.click(R.id.btn_submit);
        Host.click(R.id.btn_right);
        Host.await(ReturnOrderActivity.class);
        Host.settle(1500);
        List<String> returns = Host.screen();
        // The new return order counts the 3 marked boxes.
        assertTrue(returns.toString(), returns.contains(string(R.string.return_total_box) + "：3 PKG"));
    }

    // H8: browse returns, view one, delete one of its lines, then the whole return
    @Test
    public void viewAndDeleteAReturn() {
        tab(R.id.rl_cart3);
        Host.await(ReturnOrderActivity.class);
        filter("RT202406072701");
        Host.clickText("RT202406072701");
        Host.await(ReturnDetailsActivity.class);
        Host.settle(1000);
        assertTrue(Host.screen().toString(), onScreen("Storage box 20L") && onScreen("Folding crate"));
        // Deleting the Blue line removes Storage box 20L from the return, so it was that product's
        // only line; Folding crate stays.
        Host.clickInRow("Blue", R.id.ll_del);
        Host.click(R.id.btn_right);
        Host.settle(1500);
        assertFalse(Host.screen().toString(), onScreen("Storage box 20L"));
        assertTrue(onScreen("Folding crate"));
        // tv_right deletes the whole return after confirmation, and it must then be gone from the
        // list.
        Host.click(R.id.tv_right);
        Host.click(R.id.btn_right);
        Host.await(ReturnOrderActivity.class);
        Host.settle(500);
        assertFalse(Host.screen().toString(), onScreen("RT202406072701"));
    }
}
