/*
 * Tests for the privacy agreement on first start. Agreeing moves from LoadingActivity to
 * LoginActivity with its labels and stores readAgreementLoading as true in the APP_GLOBAL
 * preferences. Refusing finishes every activity.
 */
package com.brivofen.zhaohuo;

import android.app.Activity;

import com.brivofen.host.AppTest;
import com.brivofen.host.Host;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A1: the privacy agreement on first start. */
public class StartTest extends AppTest {

    @Test
    public void agreeingOpensLogin() {
        Activity loading = Host.start();
        assertTrue(loading instanceof LoadingActivity);
        assertTrue(Host.texts().contains(loading.getString(R.string.agreement_tip)));
        Host.click(R.id.btn_agree);
        Activity login = Host.settle();
        assertTrue(login instanceof LoginActivity);
        assertTrue(Host.texts().contains(login.getString(R.string.label_log_in)));
        assertTrue(Host.texts().contains(login.getString(R.string.label_et_site)));
        assertTrue(Host.texts().contains(login.getString(R.string.label_et_pwd)));
        // The stored flag is what lets later starts skip the agreement screen.
        assertTrue(Host.app().getSharedPreferences("APP_GLOBAL", 0).getBoolean("readAgreementLoading", false));
    }

    @Test
    public void refusingClosesTheApp() {
        Host.start();
        Host.click(R.id.tv_not_used);
        Host.settle();
        assertTrue(Host.allFinished());
        // Using contains rather than getBoolean makes even a stored false fail, so refusing must
        // write no key at all.
        assertEquals(false, Host.app().getSharedPreferences("APP_GLOBAL", 0).contains("readAgreementLoading"));
    }
}
