/*
 * UI tests that drive the app under Robolectric through Host: start it, click views by id, type
 * text, and wait for an activity or a condition. They then check the top activity, toasts, visible
 * texts, and what the app saved in SharedPreferences. Three private helpers chain the common
 * paths: loginScreen starts the app and accepts the agreement, typeLogin fills and submits the
 * form, and settings walks from the main screen to Settings. The link test registers a fake
 * browser with the shadow package manager and reads back the intents the app started from the
 * shadow application, one per tap.
 */
package com.brivofen.zhaohuo;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.brivofen.global.KFTConst;
import com.brivofen.host.AppTest;
import com.brivofen.host.Host;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A2–A8, A10–A12: log in, re-login on start with its expiry check, language, accounts, password, industry, log out, trial, stand-alone, links. */
public class LoginTest extends AppTest {

    private static SharedPreferences prefs() {
        // Reads the "APP_GLOBAL" file in mode 0 (private), where the assertions find isLogin,
        // role, locale, username, password and the auth token.
        return Host.app().getSharedPreferences("APP_GLOBAL", 0);
    }

    private static String savedAccounts() {
        // Returns the raw saved-accounts text, or "" when nothing is stored. Callers search it for
        // the quoted name, such as "\"clerk\"", so that a name inside a longer one does not match.
        return Host.app().getSharedPreferences("APP_GLOBAL_ACCOUNTS", 0).getString("APP_ACCOUNTS", "");
    }

    /** Starts the app and accepts the agreement: the login screen. */
    private static Activity loginScreen() {
        Host.start();
        // The agreement must be accepted before the login activity is reached.
        Host.click(R.id.btn_agree);
        return Host.await(LoginActivity.class);
    }

    private static void typeLogin(String user, String password) {
        // SITE is typed on every call, so only user and password vary. The click only sends the
        // request, and callers wait for the outcome themselves.
        Host.type(R.id.et_site, SITE);
        Host.type(R.id.et_user, user);
        Host.type(R.id.et_pwd, password);
        Host.click(R.id.btn_login);
    }

    /** Main screen → avatar (ME) → Settings. */
    private static Activity settings() {
        // Waits for the main screen first, so that settings() can be called straight after a login
        // has been submitted.
        Host.await(MainActivity.class);
        Host.click(R.id.fl_me);
        Host.await(MeActivity.class);
        Host.click(R.id.rl_settings);
        return Host.await(SettingsActivity.class);
    }

    @Test
    public void employeeLandsOnMain() {
        Activity main = login("clerk", "clerk123");
        assertTrue(main instanceof MainActivity);
        Host.settle();
        // Each of the five tab labels is resolved through main.getString, so the check holds in
        // whatever locale the activity uses.
        for (int tab : new int[]{R.string.find_goods, R.string.product_store, R.string.purchase, R.string.receipt, R.string.packing})
            assertTrue(Host.texts().contains(main.getString(tab)));
        assertTrue(prefs().getBoolean("isLogin", false));
        assertTrue(savedAccounts().contains("\"clerk\""));
    }

    @Test
    public void adminPicksIndustryFirst() {
        // The admin account lands on the industry list instead of the main screen.
        assertTrue(login("boss", "boss123") instanceof ListActivity);
        Host.settle();
        Host.clickText("General merchandise");
        // The main screen opens only after the choice is confirmed with btn_right.
        Host.click(R.id.btn_right);
        Host.await(MainActivity.class);
        assertEquals("General merchandise", prefs().getString("businessName", ""));
        assertEquals("Admin", prefs().getString("role", ""));
    }

    @Test
    public void loginErrorsShowTheirMessages() {
        Activity login = loginScreen();
        typeLogin("nobody", "x");
        // A failed login leaves LoginActivity on top, so typeLogin can be reused for the next
        // attempt.
        Host.await(() -> "用户不存在".equals(Host.toast()));
        typeLogin("clerk", "wrong");
        Host.await(() -> "密码错误".equals(Host.toast()));
        typeLogin("closed", "closed123");
        // String.valueOf turns a missing toast into "null", so the match fails instead of
        // throwing. The pattern needs a date line and then the localised closing text, for example
        // "2021-03-15\n" followed by that text.
        Host.await(() -> String.valueOf(Host.toast()).matches("2021-0\\d-\\d\\d\n" + login.getString(R.string.sys_close_please_pay)));
        // After all three refusals the app is still on the login screen and has not set isLogin.
        assertTrue(Host.top() instanceof LoginActivity);
        assertFalse(prefs().getBoolean("isLogin", false));
    }

    @Test
    public void startUpReloginShowsTheExpiryDate() {
        login("expiring", "exp123");
        Host.await(MainActivity.class);
        // The token is captured before the restart, so a fresh login can be told apart from a
        // reused session.
        String token = prefs().getString(KFTConst.PREFS_AUTH_TOKEN, "");
        Host.restart();
        // The start-up re-login shows the expiry date and the remaining login count in one text.
        Host.await(() -> Host.texts().contains("系统到期时间2030-12-31\n还可以登录3次"));
        assertTrue(Host.top() instanceof MainActivity);
        assertNotEquals(token, prefs().getString(KFTConst.PREFS_AUTH_TOKEN, ""));
    }

    @Test
    public void expiredAccountClosesTheAppOnStart() {
        login("expired", "exp123");
        Host.await(MainActivity.class);
        Host.restart();
        // For an expired account the app finishes every activity and shows the expiry toast.
        Host.await(Host::allFinished);
        assertEquals("系统到期，请联系客服", Host.toast());
    }

    @Test
    public void languageChoiceRestartsInThatLanguage() {
        Activity first = loginScreen();
        Host.click(R.id.iv_right);
        Host.clickText("Español");
        // The language choice recreates LoginActivity, so the wait is for an instance other than
        // first.
        Activity again = Host.await(() -> Host.top() instanceof LoginActivity && Host.top() != first);
        assertEquals("es_ES", prefs().getString("locale", ""));
        // The stored "es_ES" has to reach the new activity's configuration, and its first locale
        // must be Spanish.
        assertEquals("es", again.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void switchBetweenSavedAccounts() {
        login("clerk", "clerk123");
        settings();
        Host.click(R.id.rl_accounts);
        Host.await(AccountsActivity.class);
        // iv_right on the accounts screen adds an account by going back to login.
        Host.click(R.id.iv_right);
        Host.await(LoginActivity.class);
        typeLogin("hopper", "hop123");
        settings();
        assertEquals("hopper", prefs().getString("username", ""));
        Host.click(R.id.rl_accounts);
        Host.await(AccountsActivity.class);
        Host.settle();
        assertTrue(Host.texts().contains("hopper"));
        Host.clickText("clerk");
        // btn_right confirms the switch. The wait ends only when the main screen is on top and the
        // stored username is clerk again.
        Host.click(R.id.btn_right);
        Host.await(() -> Host.top() instanceof MainActivity && "clerk".equals(prefs().getString("username", "")));
    }

    @Test
    public void changePassword() {
        login("changer", "chg123");
        settings();
        Host.click(R.id.rl_pwd);
        Host.await(PwdActivity.class);
        Host.type(R.id.et_pwd0, "chg123");
        Host.type(R.id.et_pwd1, "chg456");
        Host.type(R.id.et_pwd2, "chg456");
        Host.click(R.id.btn_confirm);
        Host.await(SettingsActivity.class);
        // The changed password is stored locally, and the next start-up login uses it.
        assertEquals("chg456", prefs().getString("password", ""));
        String token = prefs().getString(KFTConst.PREFS_AUTH_TOKEN, "");
        Host.restart();
        // A new token after the restart shows that the re-login with "chg456" succeeded.
        Host.await(() -> !token.equals(prefs().getString(KFTConst.PREFS_AUTH_TOKEN, "")));
        assertTrue(Host.settle() instanceof MainActivity);
    }

    @Test
    public void wrongOldPasswordIsRefused() {
        login("clerk", "clerk123");
        settings();
        Host.click(R.id.rl_pwd);
        Activity pwd = Host.await(PwdActivity.class);
        Host.type(R.id.et_pwd0, "nope");
        Host.type(R.id.et_pwd1, "other1");
        Host.type(R.id.et_pwd2, "other1");
        Host.click(R.id.btn_confirm);
        // A wrong old password gives the localised toast and keeps PwdActivity open.
        Host.await(() -> pwd.getString(R.string.old_password_is_incorrect).equals(Host.toast()));
        assertTrue(Host.top() instanceof PwdActivity);
    }

    @Test
    public void switchIndustry() {
        login("hopper", "hop123");
        settings();
        Host.click(R.id.rl_business);
        Host.await(ListActivity.class);
        Host.settle();
        Host.clickText("Toys");
        Host.click(R.id.btn_right);
        Activity s = Host.await(SettingsActivity.class);
        Host.await(() -> "切换成功".equals(Host.toast()));
        assertEquals("Toys", ((TextView) s.findViewById(R.id.tv_business)).getText().toString());
        // The assertion expects "Toys" to be stored as businessId 2; the default of 0 would mean
        // nothing was stored.
        assertEquals(2, prefs().getLong("businessId", 0));
    }

    @Test
    public void logOut() {
        login("clerk", "clerk123");
        settings();
        Host.click(R.id.tv_logout);
        // btn_right confirms the log-out dialog.
        Host.click(R.id.btn_right);
        Host.await(LoginActivity.class);
        assertFalse(prefs().getBoolean("isLogin", false));
        // Logging out also removes the account from the saved list.
        assertFalse(savedAccounts().contains("\"clerk\""));
    }

    @Test
    public void applyForTrial() throws Exception {
        loginScreen();
        Host.click(R.id.tv_test);
        Host.await(LinkerActivity.class);
        Host.type(R.id.et_company, "Trial Co.");
        Host.type(R.id.et_name, "Tess");
        Host.type(R.id.et_phone, "13921000021");
        Host.type(R.id.et_wechat, "tess21");
        Host.click(R.id.btn_submit);
        Host.await(ServerActivity.class);
        // Submitting the trial form creates a server user whose username is the phone number.
        assertNotNull(serverRow(SITE, "users", "username", "13921000021"));
        // Choosing rl_server0 enters stand-alone mode and opens the main screen.
        Host.click(R.id.rl_server0);
        Host.await(MainActivity.class);
        assertTrue(prefs().getBoolean("UseStandAlone", false));
    }

    @Test
    public void emptyTrialFieldIsNamed() {
        loginScreen();
        Host.click(R.id.tv_test);
        Host.await(LinkerActivity.class);
        Host.click(R.id.btn_submit);
        // With every field empty, the toast names the company field, and it is read without
        // waiting.
        assertEquals("所在公司名称不能为空", Host.toast());
    }

    @Test
    public void standAloneMode() {
        loginScreen();
        Host.click(R.id.tv_test);
        Host.await(LinkerActivity.class);
        // tv_go skips the trial form and enters stand-alone mode directly.
        Host.click(R.id.tv_go);
        Activity main = Host.await(MainActivity.class);
        Host.settle();
        assertEquals("aloneUser", prefs().getString("username", ""));
        assertTrue(Host.texts().contains("纯木植护"));
        Host.clickText(main.getString(R.string.product_store));
        // In stand-alone mode the product store tab shows the contact-service toast.
        assertEquals(main.getString(R.string.contact_wx_service), Host.toast());
    }

    @Test
    public void agreementPrivacyAndDownloadLinks() {
        Activity login = loginScreen();
        // A browser is registered for the login screen's base address before the links are tapped.
        addBrowser("https://portal.example");
        assertEquals(links("https://portal.example/xieyi.html", "https://portal.example/yinsi.html"), tapLinks(login.findViewById(R.id.tv_privacy)));
        Host.click(R.id.iv_down);
        assertEquals("https://portal.example", chosenLink());
        typeLogin("clerk", "clerk123");
        Host.await(MainActivity.class);
        Host.click(R.id.fl_me);
        Host.await(MeActivity.class);
        Host.click(R.id.rl_about);
        Activity about = Host.await(AboutActivity.class);
        // The about screen uses a different base address, so a second browser is registered.
        addBrowser("https://shop.example");
        assertEquals(links("https://shop.example/xieyi.html", "https://shop.example/yinsi.html"), tapLinks(about.findViewById(R.id.tv_privacy)));
        Host.click(R.id.tv_down);
        assertEquals("https://shop.example", chosenLink());
    }

    /** The device has a browser for this address. */
    private static void addBrowser(String url) {
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        // The package name and the activity name are both "browser", and applicationInfo is filled
        // in so the entry is complete.
        browser.activityInfo.packageName = browser.activityInfo.name = "browser";
        browser.activityInfo.applicationInfo = new ApplicationInfo();
        browser.activityInfo.applicationInfo.packageName = "browser";
        // The entry matches only an ACTION_VIEW intent for exactly this URL.
        shadowOf(Host.app().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), browser);
    }

    private static Set<String> links(String... urls) {
        // A set, so the comparison ignores order and duplicates.
        return new HashSet<>(Arrays.asList(urls));
    }

    /** Taps each link in the text; the addresses the browser was asked to open. */
    private static Set<String> tapLinks(TextView text) {
        Set<String> opened = new HashSet<>();
        // Assumes the text is a Spanned and collects every ClickableSpan across its full length.
        for (ClickableSpan span : ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class)) {
            // Each click runs on the main thread.
            Host.onMain(() -> span.onClick(text));
            // Each tap must start exactly one activity. If it starts none, getNextStartedActivity
            // gives null and getDataString throws.
            opened.add(shadowOf(Host.app()).getNextStartedActivity().getDataString());
        }
        return opened;
    }

    /** The address handed to the browser chooser. */
    private static String chosenLink() {
        Intent chooser = shadowOf(Host.app()).getNextStartedActivity();
        // The download button must open a chooser and not a browser directly.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The URL is read from the intent wrapped in EXTRA_INTENT.
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString();
    }
}
