/*
 * Robolectric UI tests for the supplier list and editor, logged in as the clerk. The list is
 * reached either from the product screen's supplier field, where tapping a supplier picks it, or
 * from ME, where it manages suppliers. The tests search by name, jump with the letter side bar,
 * add a supplier with voice input, a currency and a card photo, edit the phone number, refuse an
 * empty name and delete a supplier. Results are checked on screen and in the server rows returned
 * by serverRow.
 */
package com.brivofen.zhaohuo;

import android.Manifest;
import android.graphics.Bitmap;
import android.os.Environment;

import com.brivofen.host.AppTest;
import com.brivofen.host.Host;
import com.lzy.imagepicker.ui.ImageGridActivity;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** E1–E3: suppliers (seed rows 2401–2407 "Amber Ceramics" … "Zenith Lamps", currencies RMB / USD). */
public class SuppliersTest extends AppTest {

    private static boolean shown(String text) {
        // Host.screen() is read fresh on each call, so the check suits repeated await polls.
        return Host.screen().contains(text);
    }

    private static void search(String word) {
        // No settle follows the search, so each caller awaits the result it expects.
        Host.type(R.id.et_search, word);
        Host.enter(R.id.et_search);
    }

    /** Logs in as the clerk and opens ME → Supplier (the managing list). */
    private void openSuppliers() {
        login("clerk", "clerk123");
        Host.await(MainActivity.class);
        Host.click(R.id.fl_me);
        Host.await(MeActivity.class);
        Host.click(R.id.rl_supplier);
        Host.await(ListActivity.class);
        // The seed phone numbers share the prefix 139000, so any such text means the list has
        // loaded.
        Host.await(() -> Host.screen().stream().anyMatch(t -> t.startsWith("139000")));
    }

    @Test
    public void e1ListSearchSideBarAndPick() {
        login("clerk", "clerk123");
        Host.await(MainActivity.class);
        Host.click(R.id.iv_find);
        Host.await(ProductActivity0.class);
        Host.click(R.id.tv_supplier);
        Host.await(ListActivity.class);
        // the empty local store is filled from the server
        Host.await(() -> Host.screen().stream().anyMatch(t -> t.startsWith("139000")));
        search("Zen");
        Host.await(() -> shown("Zenith Lamps") && !shown("Amber Ceramics"));
        // An empty search restores the full list. Zenith Lamps, the last seed name alphabetically,
        // is then off screen while Amber Ceramics shows.
        search("");
        Host.await(() -> shown("Amber Ceramics") && !shown("Zenith Lamps"));
        // The side bar has 27 equal slots. The y-fraction 25.5/27 hits the centre of slot index
        // 25, the 26th slot, which the side bar maps to Z.
        Host.touch(R.id.sideBar, 0.5f, 25.5f / 27);                     // the letter Z
        Host.await(() -> shown("Zenith Lamps"));
        Host.clickText("Zenith Lamps");
        Host.await(ProductActivity0.class);
        // Picking returns to the product screen, showing the supplier and its currency USD.
        Host.await(() -> shown("Zenith Lamps") && shown("USD"));
    }

    @Test
    public void e2AddAndEditWithVoiceCurrencyAndCardPhoto() throws Exception {
        openSuppliers();
        Host.device(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        Host.click(R.id.iv_right);
        Host.await(SupplierActivity.class);
        // A new supplier form starts with USD as its currency.
        Host.await(() -> shown("USD"));
        // Each voice button takes the typed text as the recognised speech, one for the name and
        // one for the address.
        Host.click(R.id.iv_voice);
        Host.typeTop("Willow Paper");
        Host.clickText("OK");
        Host.click(R.id.iv_voice2);
        Host.typeTop("3 Mill Road");
        Host.clickText("OK");
        Host.type(R.id.et_telephone, "13900002499");
        Host.click(R.id.tv_currencyName);
        Host.await(CurrencyActivity.class);
        Host.await(() -> shown("RMB"));
        Host.clickText("RMB");
        Host.await(() -> Host.top() instanceof SupplierActivity && shown("RMB"));

        File card = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "card.png");
        card.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(card)) {
            // A blank 40×30 PNG in the public pictures folder gives the picker a file to add as
            // the card photo.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Host.click(R.id.iv_add);
        Host.click(R.id.icon_btn_select);
        Host.await(ImageGridActivity.class);
        Host.typeTop(card.getAbsolutePath());
        Host.clickText("Add");
        Host.clickText("Done");
        // The uploaded toast arrives once the card photo has been sent, while the form is on top
        // again.
        Host.await(() -> Host.top() instanceof SupplierActivity && Host.app().getString(R.string.uploaded).equals(Host.toast()));

        Host.click(R.id.btn_submit);
        Host.await(() -> Host.top() instanceof ListActivity && shown("Willow Paper"));
        String row = serverRow(SITE, "suppliers", "name", "Willow Paper");
        // Picking RMB is stored on the server as currencyId 1.
        assertTrue(row, row.contains("\"address\":\"3 Mill Road\"") && row.contains("\"currencyId\":1"));
        // The card image list must hold exactly one numeric id.
        assertTrue(row, row.matches(".*\"cardImageIds\":\\[\\d+].*"));

        Host.clickText("Willow Paper");
        Host.await(SupplierActivity.class);
        Host.await(() -> shown("3 Mill Road") && shown("RMB"));
        Host.type(R.id.et_telephone, "13900002500");
        Host.click(R.id.btn_submit);
        Host.await(ListActivity.class);
        // Settling after returning lets the list reload before it is searched for the changed
        // phone number.
        Host.settle();
        search("Willow");
        Host.await(() -> shown("13900002500"));
    }

    @Test
    public void e2EmptyNameIsRefused() {
        openSuppliers();
        Host.click(R.id.iv_right);
        Host.await(SupplierActivity.class);
        Host.type(R.id.et_linker, "Mr. Nobody");
        Host.click(R.id.btn_submit);
        // The toast uses the supplier_name string, and the form stays open.
        assertEquals(Host.app().getString(R.string.supplier_name), Host.toast());
        assertTrue(Host.top() instanceof SupplierActivity);
    }

    @Test
    public void e3Delete() throws Exception {
        openSuppliers();
        search("Yarrow");
        Host.await(() -> shown("Yarrow Crafts"));
        Host.clickText("Yarrow Crafts");
        Host.await(SupplierActivity.class);
        // On the edit screen, tv_right deletes the supplier.
        Host.click(R.id.tv_right);
        Host.await(() -> Host.top() instanceof ListActivity && !shown("Yarrow Crafts"));
        // The server keeps the row with status false, and the list no longer shows it.
        assertTrue(serverRow(SITE, "suppliers", "name", "Yarrow Crafts").contains("\"status\":false"));
    }
}
