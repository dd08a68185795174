package com.brivofen.zhaohuo;

import android.Manifest;
import android.content.Context;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.net.ConnectivityManager;

import com.brivofen.host.AppTest;
import com.brivofen.host.Host;

import com.lzy.imagepicker.ui.ImageGridActivity;

import org.junit.Test;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import javax.imageio.ImageIO;
import static org.robolectric.Shadows.shadowOf;

/** D1–D12: the product store (seed rows "Ceramic ..." of supplier Stoneware Works, ids 2301–2305). */
public class ProductsTest extends AppTest {

    /** Logs in as the clerk and opens the Product store tab. */
    private void openStore() {
        login("clerk", "clerk123");
        Host.await(MainActivity.class);
        Host.clickText(Host.app().getString(R.string.product_store));
        Host.await(() -> Host.texts().contains("Stoneware Works") || Host.texts().contains("Ceramic teapot"));
    }

    /** The product titles shown, top to bottom. */
    private static List<String> ceramics() {
        List<String> out = new ArrayList<>();
        for (String t : Host.texts()) if (t.startsWith("Ceramic ")) out.add(t);
        return out;
    }

    private static void search(String word) {
        Host.type(R.id.et_search, word);
        Host.enter(R.id.et_search);
        Host.settle();
    }

    @Test
    public void d1BrowseSortFilterAndOffline() throws Exception {
        openStore();
        search("Ceramic");
        Host.clickText(Host.app().getString(R.string.pro_price));
        Host.await(() -> ceramics().size() > 1 && ceramics().get(0).equals("Ceramic teapot"));
        assertEquals("Ceramic mug", ceramics().get(1));
        Host.png("d1-price");

        Host.clickText(Host.app().getString(R.string.filter));
        Host.settle();
        Host.png("d1-filter");
        Host.type(R.id.et_minPrice, "5");
        Host.type(R.id.et_maxPrice, "12");
        Host.click(R.id.btn_confirm);
        Host.await(() -> ceramics().size() == 2);
        assertTrue(ceramics().containsAll(List.of("Ceramic plate", "Ceramic mug")));

        // offline: the list comes from the local copy the online pages were saved to
        ConnectivityManager cm = (ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        search("spoon");
        Host.await(() -> ceramics().equals(List.of("Ceramic spoon")));
    }
    @Test
    public void d2DetailWithLatestComment() throws Exception {
        openStore();
        search("mug");
        Host.clickText("Ceramic mug");
        Host.await(ProductDetailActivity.class);
        Host.await(() -> Host.screen().contains("Handle feels solid"));
        assertTrue(Host.screen().contains("PS-2303"));
        Host.png("d2-detail");
    }
    @Test
    public void d3EditServerProductWithPhoto() throws Exception {
        Host.device(Manifest.permission.CAMERA, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        openStore();
        search("teapot");
        Host.swipeLeft("Ceramic teapot");
        Host.clickInRow("Ceramic teapot", R.id.edit);
        ProductActivity0 edit = Host.await(ProductActivity0.class);
        Host.await(() -> Host.screen().contains("PS-2305"));

        File photo = new File(Host.app().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "teapot.png");
        photo.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", photo);
        Host.onMain(() -> ((RecyclerView) edit.findViewById(R.id.rv_image)).getChildAt(0).findViewById(R.id.iv).performClick());
        Host.click(R.id.icon_btn_select);
        Host.await(ImageGridActivity.class);
        Host.typeTop(photo.getAbsolutePath());
        Host.clickText("Add");
        Host.clickText("Done");
        Host.await(() -> Host.top() == edit && edit.getString(R.string.success).equals(Host.toast()));
        String saved = serverRow(SITE, "products", "id", 2305);
        assertTrue(saved, saved.matches(".*\"imageIds\":\\[[1-9].*"));

        Host.type(R.id.et_pro_title, "Ceramic teapot large");
        Host.type(R.id.et_unitPrice, "32");
        Host.png("d3-edit");
        Host.click(R.id.tv_right);
        Host.await(() -> Host.top() instanceof MainActivity && ceramics().contains("Ceramic teapot large"));
        String row = serverRow(SITE, "products", "id", 2305);
        assertTrue(row, row.contains("\"unitPrice\":32") && row.contains("\"title\":\"Ceramic teapot large\""));
    }
}
