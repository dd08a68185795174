/*
 * Robolectric tests for the ME area: avatar, profile, settings switch, company info, update check
 * and download, cache clearing, extension fields, and start-up push and crash reporting. Most
 * tests begin with me(), which logs the clerk in and opens ME. Checks read screen texts, toasts,
 * started intents, files on disk, local preferences, and backend rows from serverRow or
 * serverRows. olderBuildInstalled lowers the installed version code so that the server's release
 * counts as newer.
 */
package com.brivofen.zhaohuo;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import com.brivofen.core.util.PathUtil;
import com.brivofen.host.AppTest;
import com.brivofen.host.Host;
import com.umeng.message.demo.MyPreferences;

import org.junit.Test;
import org.robolectric.shadows.ShadowBuild;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A9, B1–B7: avatar, profile, settings, company, about, cache, extension fields, start checks. */
public class MeTest extends AppTest {

    private static String prefs(String key) {
        // getAll().get works for a value of any type. String.valueOf gives "null" for a missing
        // key and "false" for a stored boolean false.
        return String.valueOf(Host.app().getSharedPreferences("APP_GLOBAL", 0).getAll().get(key));
    }

    /** The clerk logged in, on ME. */
    private Activity me() {
        login("clerk", "clerk123");
        Host.await(MainActivity.class);
        Host.click(R.id.fl_me);
        return Host.await(MeActivity.class);
    }

    /** An older build of the app is installed (the server's release is newer). */
    private static void olderBuildInstalled() {
        // Version code 0 goes into the shadow's mutable package info, so any release with a higher
        // code is treated as newer.
        shadowOf(Host.app().getPackageManager()).getInternalMutablePackageInfo(Host.app().getPackageName()).setLongVersionCode(0);
    }

    /** All rows of a backend table (site "" = shared), as JSON text. */
    private static String serverRows(String site, String table) {
        try {
            // Loaded through the system class loader with initialisation, not Robolectric's
            // sandbox loader, so this reaches the store the backend actually uses. store() is
            // static and is invoked with null.
            Object store = Class.forName("com.brivofen.backend.Backend", true, ClassLoader.getSystemClassLoader()).getMethod("store").invoke(null);
            // Passing "" as the site selects the shared tables.
            Object t = store.getClass().getMethod("table", String.class, String.class).invoke(store, site, table);
            return String.valueOf(t.getClass().getMethod("all").invoke(t));
        } catch (ReflectiveOperationException e) {
            // Any reflection failure becomes an AssertionError and fails the test.
            throw new AssertionError(e);
        }
    }

    private static String text(Activity a, int id) {
        // Throws ClassCastException if the id is not a TextView.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void changeAvatarFromTheGallery() throws Exception {
        // the user has granted the camera permission the avatar's picker asks for
        shadowOf(Host.app()).grantPermissions(Manifest.permission.CAMERA);
        me();
        File photo = new File(Host.app().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "face.png");
        photo.getParentFile().mkdirs();
        // A 64×64 blank PNG is written into the app's external pictures folder so the picker has a
        // file to select; mkdirs creates the folder first.
        ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "png", photo);
        Host.click(R.id.iv_avatar);
        Host.click(R.id.icon_btn_select);
        Host.await(com.lzy.imagepicker.ui.ImageGridActivity.class);
        Host.typeTop(photo.getAbsolutePath());
        Host.clickText("Add");
        Host.clickText("Done");
        Activity me = Host.await(MeActivity.class);
        Host.await(() -> me.getString(R.string.success).equals(Host.toast()));
        String clerk = serverRow(SITE, "users", "username", "clerk");
        // avatarId must start with a digit from 1 to 9, so 0 fails. The row is the failure
        // message.
        assertTrue(clerk, clerk.matches(".*\"avatarId\":[1-9].*"));
        assertTrue(prefs("avatar"), prefs("avatar").matches("https://shop.test/files/\\d+/avatar\\d+\\.jpg"));
    }

    @Test
    public void profileShowsUserIndustryAndRole() {
        Activity me = me();
        Host.settle();
        assertEquals("clerk", text(me, R.id.tv_username));
        assertEquals("General merchandise/员工", text(me, R.id.tv_role));
        assertEquals("v1.0.0", text(me, R.id.tv_version));
        // tv_shi stays hidden for the clerk.
        assertFalse(me.findViewById(R.id.tv_shi).isShown());
    }

    @Test
    public void autoProductNumberSwitch() {
        me();
        Host.click(R.id.rl_settings);
        Activity settings = Host.await(SettingsActivity.class);
        com.brivofen.core.widget.SwitchView sw = settings.findViewById(R.id.switch_autoGen);
        // The switch starts on, and one click turns it off and stores false.
        assertTrue(sw.isOpened());
        Host.click(R.id.switch_autoGen);
        assertEquals("false", prefs("AUTo_GENERATE_PRODUCT_NUMBER"));
        // Back runs on the main thread. Settings is reopened as a new instance, which must read
        // the saved off state.
        Host.onMain(settings::onBackPressed);
        Host.click(R.id.rl_settings);
        Activity again = Host.await(() -> Host.top() instanceof SettingsActivity && Host.top() != settings);
        assertFalse(((com.brivofen.core.widget.SwitchView) again.findViewById(R.id.switch_autoGen)).isOpened());
    }

    @Test
    public void editCompanyInfo() throws Exception {
        me();
        Host.click(R.id.rl_company);
        Activity company = Host.await(CompanyActivity.class);
        // the site's company values load from the server (other tests may have edited them)
        Host.await(() -> !text(company, R.id.et_company).isEmpty());
        // The shown name must be part of the server's CompanyName row.
        assertTrue(serverRow(SITE, "settings", "name", "CompanyName").contains(text(company, R.id.et_company)));
        Host.type(R.id.et_phone, "+86 579 1234 5678");
        Host.type(R.id.et_memo, "Pay within 30 days");
        Host.click(R.id.btn_submit);
        Host.await(() -> company.getString(R.string.success).equals(Host.toast()));
        assertTrue(serverRow(SITE, "settings", "name", "CompanyPhone").contains("+86 579 1234 5678"));
        assertTrue(serverRow(SITE, "settings", "name", "CompanyContractMemo").contains("Pay within 30 days"));
    }

    @Test
    public void companyNameIsRequired() {
        me();
        Host.click(R.id.rl_company);
        Host.await(CompanyActivity.class);
        Host.settle();
        Host.type(R.id.et_company, "");
        Host.click(R.id.btn_submit);
        // Validation runs before any request, so the toast is read without waiting.
        assertEquals("公司名称不能为空", Host.toast());
    }

    @Test
    public void aboutChecksDownloadsAndChecksTheSignature() throws Exception {
        me();
        Host.click(R.id.rl_about);
        Activity about = Host.await(AboutActivity.class);
        Host.click(R.id.rl_check);
        // At first the installed build is current, so the check reports the latest version.
        Host.await(() -> about.getString(R.string.latest_version).equals(Host.toast()));
        olderBuildInstalled();
        Host.settle();
        Host.click(R.id.rl_check);
        // After the version is lowered, the check shows the release notes.
        Host.await(() -> Host.texts().contains("First release"));
        Host.click(R.id.btn_upgrade);
        String cancel = about.getString(R.string.cancel_update);
        assertTrue(Host.texts().contains(cancel));
        // the main thread runs on (without starting what the app starts) until the download dialog closes
        for (long end = System.currentTimeMillis() + 20000; Host.texts().contains(cancel) && System.currentTimeMillis() < end; SystemClock.sleep(20))
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        assertFalse(Host.texts().contains(cancel));
        File apk = new File(Environment.getExternalStorageDirectory(), "Downloads/findgoods.apk");
        // The saved APK must match the served file byte for byte.
        assertArrayEquals(Files.readAllBytes(new File("src/test/resources/backend/downloads/findgoods.apk").toPath()), Files.readAllBytes(apk.toPath()));
        // the release is not signed as this app: the signature check installs nothing
        assertNull(shadowOf(Host.app()).getNextStartedActivity());
        assertTrue(Host.top() instanceof AboutActivity);
    }

    @Test
    public void clearTheCache() throws Exception {
        login("clerk", "clerk123");
        Host.await(MainActivity.class);
        File cached = new File(PathUtil.getImagePath(Host.app()), "old.jpg");
        // 512 × 1024 zero bytes is 0.5 MiB, which the cache label shows as, for example, "0.5M"
        // and matches "0\.[5-9]\d*M".
        Files.write(cached.toPath(), new byte[512 * 1024]);
        Host.click(R.id.fl_me);
        Activity me = Host.await(MeActivity.class);
        Host.await(() -> text(me, R.id.tv_cacheSize).matches("0\\.[5-9]\\d*M"));
        Host.click(R.id.rl_clear_cache);
        Host.click(R.id.btn_right);
        Host.await(() -> "已清空".equals(Host.toast()));
        // After clearing, the label reads "0M" and the file is gone.
        assertEquals("0M", text(me, R.id.tv_cacheSize));
        assertFalse(cached.exists());
    }

    @Test
    public void addAnExtensionField() throws Exception {
        me();
        Host.click(R.id.rl_ext);
        Host.await(FieldActivity.class);
        Host.click(R.id.iv_right);
        Host.type(R.id.et_name, "Glaze finish");
        // btn_number sets the field type to Number, and btn saves the field.
        Host.click(R.id.btn_number);
        Host.click(R.id.btn);
        Host.await(() -> Host.texts().contains("Glaze finish") && Host.texts().contains("数字"));
        assertTrue(serverRow(SITE, "extraFields", "name", "Glaze finish").contains("\"dataType\":\"Number\""));
    }

    @Test
    public void extensionFieldNeedsAName() {
        me();
        Host.click(R.id.rl_ext);
        Host.await(FieldActivity.class);
        Host.click(R.id.iv_right);
        Host.click(R.id.btn);
        // Saving without a name is refused at once with this toast.
        assertEquals("输入字段名称", Host.toast());
    }

    @Test
    public void startRegistersPushDeviceReportsCrashesAndChecksVersion() throws Exception {
        login("clerk", "clerk123");
        Host.await(MainActivity.class);
        String token = MyPreferences.getInstance(Host.app()).getDeviceToken();
        assertFalse(token.isEmpty());
        // The row must list deviceToken, unitType (the build model), os and userId 2 in exactly
        // this order.
        Host.await(() -> serverRows(SITE, "pushDevices").contains("\"deviceToken\":\"" + token + "\",\"unitType\":\"" + android.os.Build.MODEL + "\",\"os\":\"android\",\"userId\":2"));
        // a fault on one of the app's worker threads reaches the crash handler
        new Thread(() -> {
            throw new IllegalStateException("shelf scanner jammed");
        }).start();
        // Crash reports go to the shared "posLogs" table, which is why the site is "".
        Host.await(() -> serverRows("", "posLogs").contains("shelf scanner jammed"));
        olderBuildInstalled();
        // With the manufacturer set to Xiaomi, the upgrade goes to the Xiaomi market instead of
        // downloading.
        ShadowBuild.setManufacturer("Xiaomi");
        // The restart makes the start-up version check run against the older build.
        Host.restart();
        Host.await(MainActivity.class);
        Host.await(() -> Host.texts().contains("First release"));
        Host.click(R.id.btn_upgrade);
        Intent market = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals("market://details?id=com.brivofen.zhaohuo", market.getDataString());
        assertEquals("com.xiaomi.market", market.getPackage());
        Host.settle();
        // The update dialog closes after the market is opened.
        assertFalse(Host.texts().contains("First release"));
    }
}
