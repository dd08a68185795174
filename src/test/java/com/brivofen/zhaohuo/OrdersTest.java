package com.brivofen.zhaohuo;

import com.brivofen.host.AppTest;
import com.brivofen.host.Host;

import org.junit.Test;

/** F1–F8: cart and orders. */
public class OrdersTest extends AppTest {

    @Test
    public void explore() throws Exception {
        login("clerk", "clerk123");
        Host.await(MainActivity.class);
        Host.settle(2000);
        System.out.println("MAIN " + Host.texts());
        Host.clickText(Host.app().getString(R.string.purchase));
        Host.settle(2000);
        System.out.println("PURCHASE " + Host.texts());
        Host.png("purchase");
        Host.clickText(Host.app().getString(R.string.product_store));
        Host.settle(3000);
        System.out.println("STORE " + Host.texts());
        Host.type(R.id.et_search, "PT-2502");
        Host.enter(R.id.et_search);
        Host.settle(1000);
        Host.swipeLeft("Wooden train");
        Host.clickInRow("Wooden train", R.id.btn1);
        Host.settle(2000);
        System.out.println("PUR " + Host.top() + Host.screen());
        Host.click(R.id.btn_addColor);
        Host.settle(1000);
        System.out.println("PUR2 " + Host.top() + Host.screen());
        Host.typeInList(R.id.rv_sku, 0, R.id.et_color, "Green");
        Host.typeInList(R.id.rv_sku, 0, R.id.et_boxNumber, "3");
        Host.typeInList(R.id.rv_sku, 1, R.id.et_color, "Yellow");
        Host.typeInList(R.id.rv_sku, 1, R.id.et_boxNumber, "2");
        Host.settle(500);
        System.out.println("PUR3 " + Host.top() + Host.screen());
        Host.click(R.id.btn_pre_order);
        Host.settle(2000);
        System.out.println("AFTER " + Host.top() + Host.screen()+Host.toast());
        Host.clickText(Host.app().getString(R.string.purchase));
        Host.settle(1000);
        Host.click(R.id.rl_cart1);
        Host.settle(2000);
        System.out.println("CART " + Host.top() + Host.screen());
        Host.click(R.id.iv_left);
        Host.settle(500);
        Host.clickText(Host.app().getString(R.string.product_store));
        Host.settle(1000);
        Host.type(R.id.et_search, "OC-2501");
        Host.enter(R.id.et_search);
        Host.settle(1000);
        Host.swipeLeft("Flower vase");
        Host.clickInRow("Flower vase", R.id.btn1);
        Host.settle(2000);
        System.out.println("PUR4 " + Host.top() + Host.screen());
        Host.typeInList(R.id.rv_sku, 0, R.id.et_boxNumber, "4");
        Host.click(R.id.btn_pre_order);
        Host.settle(1000);
        System.out.println("DLG " + Host.top() + Host.screen());
        Host.click(R.id.btn_left);
        Host.settle(1000);
        Host.clickText(Host.app().getString(R.string.purchase));
        Host.settle(1000);
        Host.click(R.id.rl_cart1);
        Host.settle(2000);
        System.out.println("CART2 " + Host.top() + Host.screen());
        Host.click(R.id.btn_submit);
        Host.settle(500);
        System.out.println("SUBMIT " + Host.top() + Host.screen());
        Host.click(R.id.btn_right);
        Host.settle(3000);
        System.out.println("ORDERS " + Host.top() + Host.screen()+Host.toast());
    }
}
