package com.brivofen.zhaohuo;

import com.brivofen.host.AppTest;
import com.brivofen.host.Host;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MeProbeTest extends AppTest {
    @Test
    public void pngs() throws Exception {
        login("clerk", "clerk123");
        Host.await(MainActivity.class);
        Host.click(R.id.fl_me);
        Host.await(MeActivity.class);
        Host.settle();
        Host.png("p_me");
        Host.click(R.id.rl_settings);
        Host.await(SettingsActivity.class);
        Host.png("p_settings");
        Host.onMain(() -> Host.top().onBackPressed());
        Host.click(R.id.rl_company);
        Host.await(CompanyActivity.class);
        Host.settle();
        Host.png("p_company");
        Host.onMain(() -> Host.top().onBackPressed());
        Host.click(R.id.rl_ext);
        Host.await(FieldActivity.class);
        Host.settle();
        Host.click(R.id.iv_right);
        Host.settle();
        Host.png("p_field_sheet");
        Host.onMain(() -> Host.top().onBackPressed());
        Host.settle();
        Host.click(R.id.rl_about);
        Host.await(AboutActivity.class);
        org.robolectric.Shadows.shadowOf(Host.app().getPackageManager()).getInternalMutablePackageInfo(Host.app().getPackageName()).setLongVersionCode(0);
        Host.click(R.id.rl_check);
        Host.await(() -> Host.texts().contains("First release"));
        Host.png("p_upgrade");
        Host.click(R.id.btn_upgrade);
        Host.await(() -> Host.texts().contains("100%"));
        Host.png("p_upgrade_progress");
    }
}
