package com.brivofen.zhaohuo;

import com.brivofen.host.AppTest;
import com.brivofen.host.Host;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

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
        System.out.println("LIST " + Host.texts());
        android.database.Cursor c = org.litepal.tablemanager.Connector.getDatabase().rawQuery("select * from supplier where name like '%Lakeview%'", null);
        while (c.moveToNext()) { StringBuilder b = new StringBuilder("ROW"); for (int i = 0; i < c.getColumnCount(); i++) b.append(" ").append(c.getColumnName(i)).append("=").append(c.getString(i)); System.out.println(b); }
        c.close();
        android.app.Activity la = Host.top();
        Host.clickText("Lakeview Glass");
        System.out.println("RESULT " + org.robolectric.Shadows.shadowOf(la).getResultCode() + " " + org.robolectric.Shadows.shadowOf(la).getResultIntent().getExtras());
        Host.await(ProductActivity0.class);
        try { java.lang.reflect.Field f = ProductActivity0.class.getDeclaredField("mSupplierId"); f.setAccessible(true); System.out.println("SID " + f.get(Host.top())); } catch (Exception e) { throw new RuntimeException(e); }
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
        login("finder", "find123");
        Host.await(MainActivity.class);
        capture("Glass jar", "GJ-1", "3.5");
        capture("Tin box", "TB-1", "2");
        System.out.println("MAIN " + Host.texts());
        Host.clickText("Glass jar");
        Host.settle(1000);
        System.out.println("EDIT " + Host.top() + Host.texts());
        Host.type(R.id.et_unitPrice, "4.25");
        Host.click(R.id.btn_submit);
        Host.settle(1000);
        System.out.println("AFTER EDIT " + Host.toast() + Host.top() + Host.texts());
        Host.click(R.id.iv_show);
        Host.settle(1000);
        System.out.println("GROUPED " + Host.texts());
        Host.png("goods-grouped");
        Host.click(R.id.iv_show);
        Host.settle(1000);
        Host.swipeLeft("Tin box");
        Host.settle(300);
        Host.png("goods-swiped");
        System.out.println("SWIPED " + Host.texts());
        Host.clickInRow("Tin box", R.id.delete);
        Host.settle(1000);
        System.out.println("DELETED " + Host.texts());
        Host.swipeLeft("Glass jar");
        Host.clickInRow("Glass jar", R.id.upload);
        Host.settle(3000);
        System.out.println("UPLOADED " + Host.toast() + Host.texts());
        Host.clickText(Host.app().getString(R.string.product_store));
        Host.settle(3000);
        System.out.println("STORE " + Host.texts());
    }
}
