/*
 * Reads saved system accounts from shared preferences and feeds them to the list as a ResData. The
 * stored value is a JSON string parsed into SysAccountData. parseListData then pulls out its
 * records for the base list.
 */
package com.brivofen.zhaohuo.presenter;

import com.brivofen.core.api.ResData;
import com.brivofen.core.baselist.BaseListPresenter;
import com.brivofen.core.util.Json2Bean;
import com.brivofen.core.util.ListUtils;
import com.brivofen.core.util.Logger;
import com.brivofen.core.util.SharePreferenceUtils;
import com.brivofen.core.util.StringUtils;
import com.brivofen.zhaohuo.bean.SysAccountData;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class AccountsPresenter extends BaseListPresenter {
    public Observable loadData() {
        // Emits one ResData per subscription and does not call onCompleted.
        return Observable.create(new Observable.OnSubscribe<ResData<SysAccountData>>() {
            @Override
            public void call(Subscriber<? super ResData<SysAccountData>> subscriber) {
                ResData<SysAccountData> resData = new ResData<>();
                SysAccountData sysAccountData = new SysAccountData();
                try {
                    // Accounts are kept as JSON under key "APP_ACCOUNTS" in the preferences file
                    // "APP_GLOBAL_ACCOUNTS".
                    SharePreferenceUtils mPreferences = new SharePreferenceUtils(getContext(), "APP_GLOBAL_ACCOUNTS");
                    String strData = mPreferences.getString("APP_ACCOUNTS", "");
                    if(!StringUtils.isEmpty(strData)){
                        sysAccountData = Json2Bean.getT(strData, SysAccountData.class);
                    }else {
                        // With nothing stored, an empty records list is used, so the list shows no
                        // rows rather than failing.
                        sysAccountData.records = new ArrayList<>();
                    }
                    resData.data = sysAccountData;
                }catch (Exception e){
                    Logger.e("ACCOUNTS",e.getMessage());
                }
                subscriber.onNext(resData);
            }
        });
    }

    @Override
    protected List parseListData(int flag, Object obj) {
        ResData<SysAccountData> resData = (ResData<SysAccountData>) obj;
        if (resData != null && resData.data != null && !ListUtils.isEmpty(resData.data.records)) {
            return resData.data.records;
        } else {
            return new ArrayList();
        }
    }
}
