package com.brivofen.host;

import android.app.Activity;

import com.brivofen.backend.Backend;
import com.brivofen.zhaohuo.LoginActivity;
import com.brivofen.zhaohuo.R;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.io.File;

/**
 * Base of the app's tests: the backend replacement runs with the test accounts
 * (src/test/resources/backend/accounts.json), and each test starts the app as Android does.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public abstract class AppTest {
    public static final String SITE = "shop.test";

    /** Starts the app, accepts the agreement and logs in on the login screen as a user would. */
    protected Activity login(String user, String password) {
        Host.start();
        Host.click(R.id.btn_agree);
        Host.await(LoginActivity.class);
        Host.type(R.id.et_site, SITE);
        Host.type(R.id.et_user, user);
        Host.type(R.id.et_pwd, password);
        Host.click(R.id.btn_login);
        return Host.await(() -> !(Host.top() instanceof LoginActivity));
    }

    /** The backend's first row of a site's table with key = value, as JSON text (null if none). */
    protected static String serverRow(String site, String table, String key, Object value) throws Exception {
        Object store = Class.forName("com.brivofen.backend.Backend", true, ClassLoader.getSystemClassLoader()).getMethod("store").invoke(null);
        Object t = store.getClass().getMethod("table", String.class, String.class).invoke(store, site, table);
        Object row = t.getClass().getMethod("first", String.class, Object.class).invoke(t, key, value);
        return row == null ? null : row.toString();
    }

    @Before
    public void startBackend() throws Exception {
        System.setProperty("backend.accounts", new File("src/test/resources/backend/accounts.json").getAbsolutePath());
        Backend.startFromProperties();
    }
}
