package com.brivofen.zhaohuo;

import com.brivofen.host.AppTest;
import com.brivofen.host.Host;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/** C1–C11: the find-goods records. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GoodsTest extends AppTest {

    private void capture(String title, String number, String price) {
        Host.click(R.id.iv_find);
        Host.await(ProductActivity0.class);
        Host.click(R.id.tv_supplier);
        Host.await(ListActivity.class);
        Host.type(R.id.et_search, "Lakeview");
        Host.enter(R.id.et_search);
        Host.settle(1000);
        Host.clickText("Lakeview Glass");
        Host.await(ProductActivity0.class);
        Host.settle(300);
        Host.type(R.id.et_pro_title, title);
        Host.type(R.id.et_pro_number, number);
        Host.type(R.id.et_unitPrice, price);
        Host.click(R.id.btn_find);
        Host.settle(300);
        System.out.println("TOAST " + Host.toast());
        Host.click(R.id.iv_left);
        Host.await(MainActivity.class);
        Host.settle(500);
    }

    @Test
    public void explore() throws Exception {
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
        Host.settle(300);
        Host.click(R.id.iv_left);
        Host.await(MainActivity.class);
        Host.settle(500);
        System.out.println("NOBIZ " + Host.texts());
        Host.click(R.id.fl_me);
        Host.await(MeActivity.class);
        Host.settle(500);
        Host.click(R.id.rl_business);
        Host.await(ListActivity.class);
        Host.settle(1000);
        System.out.println("BIZ " + Host.texts());
        Host.clickText("Toys");
        Host.click(R.id.btn_right);
        Host.await(MeActivity.class);
        Host.settle(1000);
        System.out.println("ME " + Host.toast() + Host.texts());
        Host.restart();
        Host.await(MainActivity.class);
        Host.settle(1500);
        System.out.println("RESTART " + Host.texts());
        Host.click(R.id.btn_right);
        Host.settle(1000);
        System.out.println("ASSIGNED " + Host.toast() + Host.texts());
    }
}
