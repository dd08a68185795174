package com.brivofen.host;

import com.brivofen.backend.Backend;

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

    @Before
    public void startBackend() throws Exception {
        System.setProperty("backend.accounts", new File("src/test/resources/backend/accounts.json").getAbsolutePath());
        Backend.startFromProperties();
    }
}
