package com.brivofen.zhaohuo;

import android.app.Activity;
import android.content.Intent;

import com.brivofen.host.AppTest;
import com.brivofen.host.Host;

import org.junit.Test;

/** H1–H9: packing (containers, pre-containers, websites) and returns. */
public class PackingTest extends AppTest {

    private void show(String tag) {
        System.out.println("SCREEN " + tag + " " + (Host.top() == null ? null : Host.top().getClass().getSimpleName()) + " " + Host.screen() + " TOAST " + Host.toast());
    }

    private void qc(boolean pre) {
        login("clerk", "clerk123");
        Host.await(MainActivity.class);
        Host.clickText(Host.app().getString(R.string.packing));
        Host.settle(300);
        Host.click(pre ? R.id.rl_cart1 : R.id.rl_cart2);
        Host.await(QCActivity.class);
    }

    private void filter(String word) {
        Host.click(R.id.iv_right);
        Host.frames(800);
        Host.type(R.id.et_search, word);
        Host.click(R.id.btn_confirm);
        Host.frames(800);
    }

    @Test
    public void exploreH3H4() throws Exception {
        qc(false);
        Host.click(R.id.rl_cart4);
        Host.await(ContainerOrderActivity.class);
        Host.settle(1000);
        show("containers");
        Host.clickInRow("2. CT-H4", R.id.cb);
        Host.settle(300);
        show("checked");
        Host.click(R.id.btn1);
        Host.await(WebsiteActivity.class);
        Host.settle(1500);
        show("website");
        Host.clickText("系统名：Export sales system");
        Host.click(R.id.btn_confirm);
        Host.settle(1500);
        show("generating");
        Host.await(ContainerOrderActivity.class);
        Host.settle(1500);
        show("containers2");
        Host.clickText("1. CT-H3");
        Host.await(ContainerDetailsActivity.class);
        Host.settle(1000);
        show("details");
        Host.type(R.id.et_sealingCode, "SEAL-77");
        Host.click(R.id.tv_right);
        Host.await(ContainerOrderActivity.class);
        Host.settle(1000);
        show("containers3");
        Host.clickText("1. CT-H3");
        Host.await(ContainerDetailsActivity.class);
        Host.settle(1000);
        show("details2");
        Host.click(R.id.tv_delete);
        Host.settle(300);
        show("delete?");
        Host.click(R.id.btn_right);
        Host.await(ContainerOrderActivity.class);
        Host.settle(1000);
        show("containers4");
    }

    @Test
    public void exploreH5H6() throws Exception {
        qc(true);
        show("qc-pre");
        Host.click(R.id.rl_cart2);
        Host.await(PreContainerOrderActivity.class);
        Host.settle(1000);
        show("pre-containers");
        Host.clickText("1. SC-H6");
        Host.settle(1500);
        show("pre-details");
        Host.top().finish();
        Host.settle(500);
        Host.top().finish();
        Host.settle(500);
        show("after finish");
    }

    @Test
    public void exploreH5() throws Exception {
        qc(true);
        Host.click(R.id.rl_cart1);
        Host.await(PreProductsActivity.class);
        Host.settle(1500);
        show("pre-products");
        Host.click(R.id.iv_right);
        Host.frames(800);
        show("drawer");
    }

    @Test
    public void explore() throws Exception {
        qc(false);
        Host.click(R.id.rl_cart3);
        Host.await(ContainerProductsActivity.class);
        Host.settle(1000);
        filter("Harbor");
        show("products");
        Host.clickInRow("Folding crate", R.id.tv_return);
        Host.await(ContainerProductActivity.class);
        Host.settle(1000);
        show("return");
        Host.typeInRow("Grey", R.id.et_boxNumber, "2");
        Host.click(R.id.btn_order);
        Host.await(ContainerProductsActivity.class);
        Host.settle(1000);
        show("products2");
        Host.click(R.id.tv_return);
        Host.await(ReturnCartActivity.class);
        Host.settle(1000);
        show("cart");
        Host.click(R.id.btn_submit);
        Host.settle(300);
        show("confirm");
        Host.click(R.id.btn_right);
        Host.await(ReturnOrderActivity.class);
        Host.settle(1500);
        show("returns");
        Host.clickText("Harbor Plastics");
        Host.await(ReturnDetailsActivity.class);
        Host.settle(1500);
        show("return details");
    }
}
