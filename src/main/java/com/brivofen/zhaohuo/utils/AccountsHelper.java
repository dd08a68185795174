/*
 * Keeps saved login accounts as one JSON string under the key APP_ACCOUNTS in the
 * APP_GLOBAL_ACCOUNTS preferences. Each method reads or writes the whole SysAccountData at once:
 * insertAccount adds an account or updates the password of a match, removeAccount deletes a match,
 * and resetAccounts overwrites the list. Two accounts match when both host and username are equal,
 * ignoring case.
 */
package com.brivofen.zhaohuo.utils;

import android.content.Context;

import com.brivofen.core.util.Json2Bean;
import com.brivofen.core.util.SharePreferenceUtils;
import com.brivofen.core.util.StringUtils;
import com.brivofen.zhaohuo.bean.SysAccount;
import com.brivofen.zhaohuo.bean.SysAccountData;

import java.util.ArrayList;
import java.util.List;

public class AccountsHelper {
    /**
     * Inserts or updates: a match keeps its place and takes the new password, otherwise the
     * account is appended. Example: stored [a@h1] plus A@H1 updates the first entry, while b@h1
     * leaves two entries.
     */
    public void insertAccount(Context context, SysAccount currentAccount) {
        SharePreferenceUtils mSharePreferenceUtils = new SharePreferenceUtils(context, "APP_GLOBAL_ACCOUNTS");
        // An empty string means nothing is stored yet, which leads to the branch that writes a
        // one-item list.
        String orderJson = mSharePreferenceUtils.getString("APP_ACCOUNTS", "");

        if (!StringUtils.isEmpty(orderJson)) {

            SysAccountData accts = Json2Bean.getT(orderJson, SysAccountData.class);
            boolean isFound = false;
            List<SysAccount> list = accts.records;
            for (int i = 0; i < list.size(); i++) {
                SysAccount item = list.get(i);
                if (item.host.equalsIgnoreCase(currentAccount.host)
                        && item.username.equalsIgnoreCase(currentAccount.username)) {
                    item.pwd = currentAccount.pwd;
                    isFound = true;
                    break;
                }
            }
            if (!isFound) {
                accts.records.add(currentAccount);
            }

            orderJson = Json2Bean.toJsonFromBean(accts);
            mSharePreferenceUtils.put("APP_ACCOUNTS", orderJson).commit();

        } else {
            List<SysAccount> list = new ArrayList<>();
            list.add(currentAccount);
            SysAccountData ds = new SysAccountData();
            ds.records = list;
            mSharePreferenceUtils.put("APP_ACCOUNTS", Json2Bean.toJsonFromBean(ds)).commit();
        }
    }

    /**
     * Deletes the first account whose host and username match, ignoring case, and writes back only
     * when one was found; with nothing stored it returns at once.
     */
    public void removeAccount(Context context, SysAccount currentAccount) {
        SharePreferenceUtils mSharePreferenceUtils = new SharePreferenceUtils(context, "APP_GLOBAL_ACCOUNTS");
        String orderJson = mSharePreferenceUtils.getString("APP_ACCOUNTS", "");

        if (StringUtils.isEmpty(orderJson)) {
            return;
        }

        int idx = 0;
        List<SysAccount> list = new ArrayList<>();
        SysAccountData ds = Json2Bean.getT(orderJson, SysAccountData.class);
        boolean isFound = false;
        list = ds.records;
        for (int i = 0; i < list.size(); i++) {
            SysAccount item = list.get(i);
            if (item.host.equalsIgnoreCase(currentAccount.host)
                    && item.username.equalsIgnoreCase(currentAccount.username)) {
                item.pwd = currentAccount.pwd;
                isFound = true;
                idx = i;
                break;
            }
        }
        if (isFound) {
            // The entry is removed by index after the loop, so the list is not changed while it is
            // being walked.
            ds.records.remove(idx);
            mSharePreferenceUtils.put("APP_ACCOUNTS", Json2Bean.toJsonFromBean(ds)).commit();
        }

    }

    /**
     * Replaces the stored list with the given one as a whole, without merging it with the accounts
     * already saved.
     */
    public void resetAccounts(Context context, List<SysAccount> list) {
        SysAccountData ds = new SysAccountData();
        ds.records = list;
        SharePreferenceUtils mSharePreferenceUtils = new SharePreferenceUtils(context, "APP_GLOBAL_ACCOUNTS");
        mSharePreferenceUtils.put("APP_ACCOUNTS", Json2Bean.toJsonFromBean(ds)).commit();
    }
}
