/*
 * Edits company details (name, contact, phone, address, memo) that are stored as system settings,
 * and keeps a local copy in the global SharePreferenceUtils. Outside stand-alone mode, initView
 * first fills the form from the preferences. It then fetches the "Company" settings from the
 * backend, writes each one into the preferences under its lowercased name and refills the form.
 * Submitting checks the three required fields and sends all five values as one ReqCompanySettings.
 * When the screen is launched with register set, a successful save returns RESULT_OK with the
 * caller's scanSite and id and closes the screen.
 */
package com.brivofen.zhaohuo;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.brivofen.api.KftBackendApi;
import com.brivofen.api.bean.SysSettings;
import com.brivofen.api.data.SysSettingsData;
import com.brivofen.api.req.ReqCompanySettings;
import com.brivofen.api.req.ReqSysSettings;
import com.brivofen.core.rx.DialogSubscriber;
import com.brivofen.core.rx.RxSchedulers;
import com.brivofen.core.api.ResData;
import com.brivofen.core.util.ListUtils;
import com.brivofen.core.util.SharePreferenceUtils;
import com.brivofen.core.util.StringUtils;
import com.brivofen.core.util.ToastUtil;
import com.brivofen.global.KFTApplication;
import com.brivofen.zhaohuo.base.TitleBaseActivity;

import java.util.List;

public class CompanyActivity extends TitleBaseActivity {

    @BindView(R.id.et_company)
    EditText etCompany;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.tv)
    TextView tv;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_address)
    EditText etAddress;
    @BindView(R.id.et_memo)
    EditText etMemo;
    @BindView(R.id.btn_submit)
    TextView btnSubmit;
    private SharePreferenceUtils prefs;
    /**
     * Read from the Intent. Only when it is true does a successful save finish the screen;
     * otherwise the screen stays open after the toast.
     */
    private boolean register;
    /**
     * scanSite and id are not used here except to be passed back unchanged in the result Intent.
     */
    private String scanSite;
    private String id;
    /**
     * A RESULT_OK that arrives with this request code is forwarded to this screen's caller in
     * onActivityResult.
     */
    private final int REQ_SELECT_SERVER = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_company;
    }

    @Override
    public int getTitleId() {
        return R.string.extended_field;
    }

    @Override
    protected void initView() {
        super.initView();
        mTitle.setText("公司信息");
        prefs = KFTApplication.getInstance().getGlobalPrefs();
        Intent intent = getIntent();
        if (intent != null) {
            register = intent.getBooleanExtra("register", false);
            scanSite = intent.getStringExtra("scanSite");
            id = intent.getStringExtra("id");
        }

        // In stand-alone mode the form starts empty, and nothing is read from the preferences or
        // the backend.
        if (!KFTApplication.getInstance().isUseStandAlone()) {
            setCompanyInfo();
            getCompanySettings();
        }

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String company = etCompany.getText().toString().trim();
                String name = etName.getText().toString().trim();
                String phone = etPhone.getText().toString().trim();
                String address = etAddress.getText().toString().trim();
                String memo = etMemo.getText().toString().trim();
                // Company, contact and phone must be non-empty after trimming, while address and
                // memo may be blank. The first empty field is marked selected and focused, and
                // only one toast is shown.
                if (StringUtils.isEmpty(company)) {
                    showToast("公司名称不能为空");
                    etCompany.setSelected(true);
                    etCompany.requestFocus();
                    return;
                }
                if (StringUtils.isEmpty(name)) {
                    showToast("联系人名称不能为空");
                    etName.setSelected(true);
                    etName.requestFocus();
                    return;
                }
                if (StringUtils.isEmpty(phone)) {
                    showToast("联系电话不能为空");
                    etPhone.setSelected(true);
                    etPhone.requestFocus();
                    return;
                }

                // Stand-alone mode shows the success toast without sending anything.
                if (KFTApplication.getInstance().isUseStandAlone()) {
                    ToastUtil.getInstance().showCustomToast2(mActivity, getString(R.string.success));
                    return;
                }

                ReqCompanySettings reqSysSettings = new ReqCompanySettings();
                // Each setting uses the same name that getCompanySettings lowercases into the
                // preferences. For example, CompanyName becomes companyname, which setCompanyInfo
                // reads back.
                reqSysSettings.CompanyName = new ReqSysSettings("CompanyName", company);
                reqSysSettings.CompanyContact = new ReqSysSettings("CompanyContact", name);
                reqSysSettings.CompanyPhone = new ReqSysSettings("CompanyPhone", phone);
                reqSysSettings.CompanyAddress = new ReqSysSettings("CompanyAddress", address);
                reqSysSettings.CompanyContractMemo = new ReqSysSettings("CompanyContractMemo", memo);
                mRxManager.add(KftBackendApi.getInstance().updateSystemSettings(reqSysSettings)
                        .compose(RxSchedulers.ioTransformer())
                        .subscribe(new DialogSubscriber<ResData<List<SysSettings>>>(mActivity, getString(R.string.submitting)) {
                            @Override
                            protected void _onError(String message) {
                                showToast(message);

                            }

                            @Override
                            protected void _onNext(ResData<List<SysSettings>> res, int duration) {
                                // The preferences are not written with the submitted values here;
                                // they change only when getCompanySettings runs again.
                                if (res.error.code == 0) {
                                    showToast(getString(R.string.success));
                                    if (register) {
                                        Intent intent = new Intent();
                                        intent.putExtra("scanSite", scanSite);
                                        intent.putExtra("id", id);
                                        setResult(RESULT_OK, intent);
                                        terminate(v);
                                    }

                                } else {
                                    _onError(res.error.message);
                                }

                            }
                        }));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Besides the result code, the request code must match REQ_SELECT_SERVER (1). The caller
        // then receives a bare RESULT_OK with no extras.
        if (resultCode == RESULT_OK && requestCode == REQ_SELECT_SERVER) {
            setResult(RESULT_OK);
            terminate(null);
        }
    }

    /**
     * 获取公司配置信息
     */
    private void getCompanySettings() {
        // Errors are ignored, so the form keeps the values already loaded from the preferences.
        mRxManager.add(KftBackendApi.getInstance().getSystemSettings("Company")
                .compose(RxSchedulers.ioTransformer())
                .subscribe(new DialogSubscriber(mActivity) {

                    @Override
                    protected void _onError(String message) {
                    }

                    @Override
                    protected void _onNext(Object res, int duration) {
                        ResData<SysSettingsData> res2 = (ResData<SysSettingsData>) res;
                        // Needs a success code, non-null data and a non-empty list; otherwise the
                        // preferences and the form are left as they were. commit runs once after
                        // the loop, and only then is the form refilled.
                        if (res2.error.code == 0 && res2.data != null && !ListUtils.isEmpty(res2.data.list)) {
                            List<SysSettings> list = res2.data.list;
                            for (int i = 0; i < list.size(); i++) {
                                SysSettings settings = list.get(i);
                                prefs.put(settings.name.toLowerCase(), settings.value);
                            }
                            prefs.commit();
                            setCompanyInfo();
                        }

                    }
                }));
    }

    /**
     * 设置公司信息
     */
    public void setCompanyInfo() {
        // Missing keys give an empty string, so a field with no stored value is cleared.
        etCompany.setText(prefs.getString("companyname", ""));
        etPhone.setText(prefs.getString("companyphone", ""));
        etAddress.setText(prefs.getString("companyaddress", ""));
        etName.setText(prefs.getString("companycontact", ""));
        etMemo.setText(prefs.getString("companycontractmemo", ""));
    }
}
