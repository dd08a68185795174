package com.brivofen.zhaohuo;

import com.brivofen.host.AppTest;
import com.brivofen.host.Host;

import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** G1–G8: receipt (arrival counting, the arrival cart, batches and their lines). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ArrivalsTest extends AppTest {

    @Test
    public void explore() throws Exception {
        login("clerk", "clerk123");
        Host.await(MainActivity.class);
        Host.clickText("Receipt");
        Host.settle(2000);
        System.out.println("TEXTS1 " + Host.texts());
        Host.png("arr1");
        Host.clickText("Cart");
        Host.await(OrdersActivity.class);
        Host.settle(2000);
        System.out.println("TEXTS2 " + Host.texts());
        Host.png("arr2");
        Host.click(R.id.iv_right);
        Host.frames(500);
        Host.type(R.id.et_search, "PO202403012602");
        Host.click(R.id.btn_confirm);
        Host.frames(500);
        Host.settle(2000);
        System.out.println("TEXTS3 " + Host.screen());
        Host.png("arr3");
        Host.clickInRow("PO202403012602", R.id.tv_arrived);
        Host.await(ArriveProductsActivity.class);
        Host.settle(2000);
        System.out.println("TEXTS4 " + Host.screen());
        Host.png("arr4");
        Host.clickInRow("Glass jar 1L/LG-2601", R.id.tv_arrive);
        Host.await(ArriveProductActivity.class);
        Host.settle(2000);
        System.out.println("TEXTS5 " + Host.screen());
        Host.png("arr5");
        Host.typeInRow("White", R.id.et_boxNumber, "2");
        Host.device(android.Manifest.permission.CAMERA);
        java.io.File photo = new java.io.File(Host.app().getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES), "jar.png");
        photo.getParentFile().mkdirs();
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", photo);
        View add = ((android.view.ViewGroup) Host.find(R.id.rv_image)).getChildAt(0).findViewById(R.id.iv);
        Host.onMain(add::performClick);
        Host.settle(500);
        Host.click(R.id.icon_btn_select);
        Host.await(com.lzy.imagepicker.ui.ImageGridActivity.class);
        Host.typeTop(photo.getAbsolutePath());
        Host.clickText("Add");
        Host.clickText("Done");
        Host.await(ArriveProductActivity.class);
        Host.settle(2000);
        System.out.println("TEXTS6 " + Host.screen());
        Host.png("arr6");
        Host.click(R.id.btn_order);
        Host.await(ArriveProductsActivity.class);
        Host.settle(2000);
        System.out.println("TEXTS7 " + Host.screen() + " toast=" + Host.toast());
        Host.click(R.id.iv_cart);
        Host.await(ArriveCartActivity.class);
        Host.settle(2000);
        System.out.println("TEXTS8 " + Host.screen());
        Host.png("arr8");
        Host.click(R.id.btn_submit);
        Host.settle(500);
        System.out.println("TEXTS9 " + Host.screen());
        Host.clickText("OK");
        Host.settle(3000);
        System.out.println("TEXTS10 " + Host.screen() + " " + Host.top() + " toast=" + Host.toast());
        Host.png("arr10");
    }
}
