/*
 * Robolectric UI tests that drive the app as the clerk through the product store tab. They use
 * Host to tap, type, wait and read screen text, then check the screen, the server rows through
 * serverRow, and the local DAO tables. The shared helpers open the store, run a search, open the
 * filter drawer and collect the titles that begin with "Ceramic ", so most list assertions depend
 * on the seed titles carrying that prefix. The price-sort check matches the teapot only by prefix,
 * so it still holds if d3's rename to "Ceramic teapot large" is present.
 */
package com.brivofen.zhaohuo;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.widget.TextView;

import com.brivofen.dao.DBHelper;
import com.brivofen.dao.DaoHelper;
import com.brivofen.host.AppTest;
import com.brivofen.host.Host;
import com.brivofen.zhaohuo.enums.PurType;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.scan.CaptureActivity;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Test;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** D1–D12: the product store (seed rows "Ceramic ..." of supplier Stoneware Works, ids 2301–2305). */
public class ProductsTest extends AppTest {

    /** Logs in as the clerk and opens the Product store tab. */
    private void openStore() {
        // The clerk role matters in d4, where a product made by the boss is refused on delete.
        login("clerk", "clerk123");
        Host.await(MainActivity.class);
        Host.clickText(Host.app().getString(R.string.product_store));
        // Either seed text ends the wait, so it returns once the store list has rendered its first
        // rows.
        Host.await(() -> Host.texts().contains("Stoneware Works") || Host.texts().contains("Ceramic teapot"));
    }

    /** Opens the filter drawer (it slides as it is drawn). */
    private static void openFilter() {
        Host.clickText(Host.app().getString(R.string.filter));
        DrawerLayout drawer = (DrawerLayout) Host.find(R.id.drawerLayout);
        // Each poll advances 200 frames so the slide animation can progress between checks; END is
        // the side the filter drawer comes in from.
        Host.await(() -> {
            Host.frames(200);
            return drawer.isDrawerOpen(Gravity.END);
        });
    }

    /** The product titles shown, top to bottom. */
    private static List<String> ceramics() {
        List<String> out = new ArrayList<>();
        // Every other text on screen, such as prices, codes and headers, is dropped, so the result
        // holds only product titles in the order Host.texts() gives them.
        for (String t : Host.texts()) if (t.startsWith("Ceramic ")) out.add(t);
        return out;
    }

    private static void search(String word) {
        // Settling after enter lets the filtered list load before the caller reads it.
        Host.type(R.id.et_search, word);
        Host.enter(R.id.et_search);
        Host.settle();
    }

    @Test
    public void d1BrowseSortFilterAndOffline() throws Exception {
        openStore();
        search("Ceramic");
        // Tapping the price header sorts the list. With the teapot at 30 and the mug inside 5–12,
        // the expected order teapot then mug means the sort runs from highest price down.
        Host.clickText(Host.app().getString(R.string.pro_price));
        Host.await(() -> ceramics().size() > 1 && ceramics().get(0).startsWith("Ceramic teapot"));   // 30 (D3 may have renamed it)
        assertEquals("Ceramic mug", ceramics().get(1));

        openFilter();
        Host.type(R.id.et_minPrice, "5");
        Host.type(R.id.et_maxPrice, "12");
        Host.click(R.id.btn_confirm);
        // A range of 5 to 12 keeps two of the five seed products; the bowl, spoon and teapot all
        // fall outside it.
        Host.await(() -> ceramics().size() == 2);
        assertTrue(ceramics().containsAll(List.of("Ceramic plate", "Ceramic mug")));

        // offline: the list comes from the local copy the online pages were saved to
        ConnectivityManager cm = (ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the app sees itself offline. The bowl can then only come from the
        // local copy that the "Ceramic" search above stored.
        shadowOf(cm).setActiveNetworkInfo(null);
        search("bowl");
        Host.await(() -> ceramics().equals(List.of("Ceramic bowl")));
    }
    @Test
    public void d2DetailWithLatestComment() throws Exception {
        openStore();
        search("mug");
        Host.clickText("Ceramic mug");
        Host.await(ProductDetailActivity.class);
        Host.await(() -> Host.screen().contains("Handle feels solid"));
        // The product code PS-2303 ties seed id 2303 to the mug.
        assertTrue(Host.screen().contains("PS-2303"));
    }
    @Test
    public void d3EditServerProductWithPhoto() throws Exception {
        // The camera and storage permissions are granted before the photo step, which goes through
        // the image picker.
        Host.device(Manifest.permission.CAMERA, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        openStore();
        search("teapot");
        // Edit and delete buttons appear only after the row is swiped left.
        Host.swipeLeft("Ceramic teapot");
        Host.clickInRow("Ceramic teapot", R.id.edit);
        ProductActivity0 edit = Host.await(ProductActivity0.class);
        Host.await(() -> Host.screen().contains("PS-2305"));

        File photo = new File(Host.app().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "teapot.png");
        photo.getParentFile().mkdirs();
        // A blank 64×48 PNG gives the picker a real file to add.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", photo);
        // The first tile of the image grid is clicked directly on the main thread; it opens the
        // sheet whose select button is tapped next.
        Host.onMain(() -> ((RecyclerView) edit.findViewById(R.id.rv_image)).getChildAt(0).findViewById(R.id.iv).performClick());
        Host.click(R.id.icon_btn_select);
        Host.await(ImageGridActivity.class);
        Host.typeTop(photo.getAbsolutePath());
        Host.clickText("Add");
        Host.clickText("Done");
        // The success toast while the edit screen is back on top shows the photo was uploaded
        // before the product itself is saved.
        Host.await(() -> Host.top() == edit && edit.getString(R.string.success).equals(Host.toast()));
        String saved = serverRow(SITE, "products", "id", 2305);
        // The server row must now list image ids, and the first one must begin with a digit from 1
        // to 9.
        assertTrue(saved, saved.matches(".*\"imageIds\":\\[[1-9].*"));

        // Saving with an empty purchase price must be refused with the toast asserted below, and
        // nothing is saved.
        Host.type(R.id.et_unitPrice, "");
        Host.click(R.id.tv_right);
        assertEquals("输入采购价", Host.toast());
        Host.type(R.id.et_pro_title, "Ceramic teapot large");
        Host.type(R.id.et_unitPrice, "32");
        Host.click(R.id.tv_right);
        // A valid save returns to the main list, which must show the new title.
        Host.await(() -> Host.top() instanceof MainActivity && ceramics().contains("Ceramic teapot large"));
        String row = serverRow(SITE, "products", "id", 2305);
        assertTrue(row, row.contains("\"unitPrice\":32") && row.contains("\"title\":\"Ceramic teapot large\""));
    }
    private static void delete(String title) {
        // The search word is the title without its prefix, for example "Ceramic plate" gives
        // "plate", so the row to swipe is in view.
        search(title.substring("Ceramic ".length()));
        Host.swipeLeft(title);
        Host.clickInRow(title, R.id.delete);
        Host.settle();
    }

    @Test
    public void d4DeleteWithRoleAndUseChecks() throws Exception {
        openStore();
        delete("Ceramic plate");          // made by the boss: the clerk may not delete it
        assertEquals(Host.app().getString(R.string.access_denied), Host.toast());
        delete("Ceramic bowl");           // on a pre-purchase order
        assertEquals("预采 。不可删", Host.toast());
        delete("Ceramic spoon");
        Host.await(() -> !ceramics().contains("Ceramic spoon"));
        // Ids follow from the codes PS-23xx: 2304 is the spoon, 2302 the plate and 2301 the bowl.
        // Only the spoon's server row may be gone.
        assertNull(serverRow(SITE, "products", "id", 2304));
        assertTrue(serverRow(SITE, "products", "id", 2302) != null && serverRow(SITE, "products", "id", 2301) != null);
    }
    @Test
    public void d5ShownFieldsAndColumns() throws Exception {
        openStore();
        search("mug");
        // iv_attr opens the chooser for which fields the product cards show.
        Host.click(R.id.iv_attr);
        Host.await(SelectFieldsActivity.class);
        Host.await(() -> Host.screen().contains("采购箱数"));
        // Switching this row makes the main list show the "采购箱数" label, which is checked after
        // going back.
        Host.clickInRow("采购箱数", R.id.switch_hide);
        // rl_span sets the column count. Typing 2 must end up as the GridLayoutManager span count
        // of rv_attr.
        Host.click(R.id.rl_span);
        Host.typeTop("2");
        Host.clickText(Host.app().getString(R.string.confirm));
        Host.await(() -> Host.screen().contains("2"));
        Host.click(R.id.iv_left);
        Host.await(() -> Host.top() instanceof MainActivity && Host.texts().contains("采购箱数"));
        RecyclerView attrs = (RecyclerView) Host.find(R.id.rv_attr);
        assertEquals(2, ((GridLayoutManager) attrs.getLayoutManager()).getSpanCount());
    }
    /** Enters the list's select mode and ticks the first two products shown; returns their titles. */
    private static List<String> selectTwo() {
        search("Ceramic");
        // iv_share switches the list into select mode, where tapping a title ticks it.
        Host.click(R.id.iv_share);
        // The first two titles in current list order are picked; the copy returned below is
        // detached from this subList view.
        List<String> picked = ceramics().subList(0, 2);
        for (String title : picked) Host.clickText(title);
        return new ArrayList<>(picked);
    }

    @Test
    public void d6ExportSelectedToExcel() throws Exception {
        openStore();
        search("Ceramic");
        Host.click(R.id.iv_share);
        // In select mode iv_attr exports; with nothing ticked it only shows the choose-product
        // toast.
        Host.click(R.id.iv_attr);          // nothing ticked yet
        assertEquals(Host.app().getString(R.string.choose_product), Host.toast());
        // Cancel leaves select mode, so selectTwo can enter it again from a clean state.
        Host.click(R.id.tv_cancel);
        List<String> picked = selectTwo();
        Host.click(R.id.iv_attr);
        File dir = Host.app().getExternalFilesDir(null);
        // The export file goes to the app's external files dir with an "excel_" prefix. Settling
        // after it appears lets the write finish before the workbook is read.
        Host.await(() -> dir.list((d, name) -> name.startsWith("excel_")).length > 0);
        Host.settle();
        File xlsx = dir.listFiles((d, name) -> name.startsWith("excel_"))[0];
        List<String> titles = new ArrayList<>();
        try (XSSFWorkbook book = new XSSFWorkbook(xlsx)) {
            // Row 0 is the header, and the title sits in column index 4. With two products
            // exported, getLastRowNum is 2, so rows 1 and 2 are read.
            for (int r = 1; r <= book.getSheetAt(0).getLastRowNum(); r++)
                titles.add(book.getSheetAt(0).getRow(r).getCell(4).getStringCellValue());
        }
        assertEquals(2, titles.size());
        assertTrue(titles.containsAll(picked));
    }

    @Test
    public void d7AddSelectedToCart() throws Exception {
        openStore();
        List<String> picked = selectTwo();
        Host.click(R.id.iv_cart);
        Host.await(BatchPurchaseActivity.class);
        // Cart rows show the title at the end, as in "PS-2303/Ceramic mug", so they are matched
        // with endsWith.
        Host.await(() -> Host.screen().stream().anyMatch(t -> t.endsWith(picked.get(1))));
        for (String t : new ArrayList<>(Host.screen())) {
            if (!t.endsWith(picked.get(0)) && !t.endsWith(picked.get(1))) continue;
            TextView boxes = (TextView) Host.inRow(t, R.id.et_boxNumber);   // tapped: it gets the focus
            // The first picked product gets 3 boxes and the second gets 5.
            Host.onMain(() -> {
                boxes.requestFocus();
                boxes.setText(t.endsWith(picked.get(0)) ? "3" : "5");
            });
        }
        Host.click(R.id.btn_order);
        Host.await(() -> Host.top() instanceof MainActivity && Host.app().getString(R.string.add_to_pur_order).equals(Host.toast()));
        long boxes = 0;
        // Only ORDER details of the first product are summed, so the total must be exactly the 3
        // boxes typed for it.
        for (com.brivofen.tbl.PurDetail d : DaoHelper.getInstance().getPurDetailsByProduct(PurType.ORDER.getValue(), id(picked.get(0)))) boxes += d.boxNumber;
        assertEquals(3, boxes);
        // The second product only has to exist as a purchase product in the local store.
        assertTrue(DaoHelper.getInstance().getPurProduct(id(picked.get(1))) != null);
    }

    private static long id(String title) throws Exception {
        String row = serverRow(SITE, "products", "title", title);
        // The id is taken from the leading "id" key of the server row, for example {"id":2303,...}
        // gives 2303. A row not shaped that way leaves the string unchanged, and parseLong then
        // throws.
        return Long.parseLong(row.replaceAll("^\\{\"id\":(\\d+).*", "$1"));
    }
    @Test
    public void d8CategoriesAddAndFilter() throws Exception {
        openStore();
        openFilter();
        Host.click(R.id.tv_category_more);
        Host.await(CategoryActivity.class);
        // The category list shows each name with a count in brackets.
        Host.await(() -> Host.screen().contains("Tableware(1)"));
        Host.click(R.id.iv_right);
        Host.click(R.id.btn);               // no name yet
        assertEquals(Host.app().getString(R.string.enter_category_name), Host.toast());
        Host.type(R.id.et_name, "Drinkware");
        Host.type(R.id.et_code, "DW");
        Host.click(R.id.btn);
        Host.await(() -> Host.screen().contains("Drinkware"));
        // The new category reaches the server together with its code.
        assertTrue(serverRow(SITE, "categories", "name", "Drinkware").contains("\"code\":\"DW\""));
        // Choosing Tableware, then its child Bowls, and confirming narrows the store to the bowl
        // alone.
        Host.clickText("Tableware(1)");
        Host.clickText("Bowls");
        Host.click(R.id.btn_confirm);
        Host.await(() -> Host.top() instanceof MainActivity && ceramics().equals(List.of("Ceramic bowl")));
    }
    @Test
    public void d9TagsAddAndFilter() throws Exception {
        openStore();
        openFilter();
        Host.click(R.id.tv_tag_more);
        Host.await(ListActivity.class);
        Host.await(() -> Host.screen().contains("Fragile"));
        Host.click(R.id.iv_right);
        Host.clickText(Host.app().getString(R.string.confirm));       // no name yet
        assertEquals(Host.app().getString(R.string.name_is_required), Host.toast());
        Host.typeTop("Glazed");
        Host.clickText(Host.app().getString(R.string.confirm));
        Host.await(() -> Host.screen().contains("Glazed"));
        // The new tag must exist as a server row.
        assertTrue(serverRow(SITE, "tags", "name", "Glazed") != null);
        // The Fragile tag filters the store to the mug alone.
        Host.clickText("Fragile");
        Host.click(R.id.btn_confirm);
        Host.await(() -> Host.top() instanceof MainActivity && ceramics().equals(List.of("Ceramic mug")));
    }
    /** In the class list (ListActivity type 10): hides or shows a class in the hide settings (PclassActivity). */
    private static void toggleClass(String name, boolean shownAfter) {
        // tv_btn opens the hide settings. The switch flips the class's visibility, and going back
        // returns to the class list.
        Host.click(R.id.tv_btn);
        Host.await(PclassActivity.class);
        Host.await(() -> Host.screen().contains(name));
        Host.clickInRow(name, R.id.switch_hide);
        Host.click(R.id.iv_left);
        // The wait compares whether "Kitchen" is on screen with shownAfter.
        Host.await(() -> Host.top() instanceof ListActivity && Host.screen().contains("Kitchen") == shownAfter);
    }

    @Test
    public void d10ProductClassSelectHideShow() throws Exception {
        openStore();
        search("plate");
        Host.swipeLeft("Ceramic plate");
        Host.clickInRow("Ceramic plate", R.id.edit);
        Host.await(ProductActivity0.class);
        Host.await(() -> Host.screen().contains("PS-2302"));
        Host.click(R.id.tv_pclass);
        Host.await(ListActivity.class);
        Host.await(() -> Host.screen().contains("Kitchen"));
        Host.click(R.id.btn_confirm);       // nothing chosen yet
        assertEquals(Host.app().getString(R.string.select_e_category), Host.toast());
        // Hiding and then showing Kitchen again leaves it visible, so it can be chosen below.
        toggleClass("Kitchen", false);
        toggleClass("Kitchen", true);
        // ll_child expands Kitchen so its child classes, such as Cups, can be picked.
        Host.clickInRow("Kitchen", R.id.ll_child);
        Host.await(() -> Host.screen().contains("Cups"));
        Host.clickText("Cups");
        Host.click(R.id.btn_confirm);
        Host.await(() -> Host.top() instanceof ProductActivity0 && Host.screen().contains("Cups"));
        // The chosen class reaches the server only when the edit is saved with tv_right.
        Host.click(R.id.tv_right);
        Host.await(() -> Host.top() instanceof MainActivity);
        assertTrue(serverRow(SITE, "products", "id", 2302).contains("\"pclassId\":2302"));
    }
    @Test
    public void d11ManageAndPickSizes() throws Exception {
        openStore();
        search("mug");
        Host.click(R.id.iv_share);
        // Ticking only the mug puts just that product on the batch purchase screen.
        Host.clickText("Ceramic mug");
        Host.click(R.id.iv_cart);
        Host.await(BatchPurchaseActivity.class);
        Host.await(() -> Host.screen().contains("PS-2303/Ceramic mug"));
        // fl_size opens the size list for this row.
        Host.clickInRow("PS-2303/Ceramic mug", R.id.fl_size);
        Host.await(ListActivity.class);
        // tv_btn toggles between managing sizes and picking one; the second tap further down
        // returns to picking.
        Host.click(R.id.tv_btn);            // Manage
        Host.click(R.id.iv_right);
        // An empty size name is refused with the name-required toast.
        Host.clickText(Host.app().getString(R.string.confirm));       // no size typed
        assertEquals(Host.app().getString(R.string.name_is_required), Host.toast());
        Host.typeTop("XL-23");
        Host.clickText(Host.app().getString(R.string.confirm));
        Host.await(() -> Host.screen().contains("XL-23"));
        Host.click(R.id.tv_btn);            // Done
        Host.await(() -> Host.screen().contains("XL-23"));
        Host.clickText("XL-23");
        Host.await(() -> Host.top() instanceof BatchPurchaseActivity && Host.screen().contains("XL-23"));
        // The new size must be stored among the local database's size groups.
        assertTrue(DBHelper.getInstance().getSizeGroups().stream().anyMatch(g -> "XL-23".equals(g.name)));
    }
    private static void scan(String code) {
        Host.click(R.id.tv_right);          // Scan, on the find-goods tab
        Host.await(CaptureActivity.class);
        // The scanner screen takes the typed text in place of a camera read.
        Host.typeTop(code);
        Host.clickText("OK");
        Host.settle();
    }

    @Test
    public void d12ProductCardFromOwnQr() throws Exception {
        login("clerk", "clerk123");
        Host.await(MainActivity.class);
        Host.device(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The app's own link carries SITE in Base64, followed by a last segment that must be a
        // product id.
        String own = "https://shop.test/ccp/" + java.util.Base64.getEncoder().encodeToString(SITE.getBytes()) + "/";
        scan(own + "mug");                  // not a product id
        assertEquals("非标准地址", Host.toast());
        // A numeric id opens the product card, here for the mug with code PS-2303 and its
        // supplier.
        scan(own + "2303");
        Host.await(ProductCardActivity.class);
        Host.await(() -> Host.screen().containsAll(List.of("Ceramic mug", "货号：PS-2303")));
        assertTrue(Host.screen().contains("Stoneware Works"));
    }
}
