/*
 * Lets the user change the account password using three fields for the old, new and confirmation
 * passwords. Each field has an eye icon that toggles whether its text is shown. Confirm checks the
 * input locally, then calls UserApi.changePassword against the host saved in the global
 * preferences. On success, the new password is written back to preferences and the saved account
 * list, a success toast appears and the page closes. Error code 1 reports a wrong old password,
 * and any other code shows the returned message.
 */
package com.brivofen.zhaohuo;

import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.brivofen.api.UserApi;
import com.brivofen.api.bean.UserProfile;
import com.brivofen.core.api.ErrData;
import com.brivofen.core.api.ResData;
import com.brivofen.core.rx.DialogSubscriber;
import com.brivofen.core.rx.RxSchedulers;
import com.brivofen.core.util.SharePreferenceUtils;
import com.brivofen.core.util.StringUtils;
import com.brivofen.core.util.ToastUtil;
import com.brivofen.global.KFTApplication;
import com.brivofen.zhaohuo.base.TitleBaseActivity;
import com.brivofen.zhaohuo.bean.SysAccount;
import com.brivofen.zhaohuo.utils.AccountsHelper;

import rx.Observable;
import rx.functions.Func1;

public class PwdActivity extends TitleBaseActivity {

    @BindView(R.id.iv_eye0)
    ImageView ivEye0;
    @BindView(R.id.iv_eye1)
    ImageView ivEye1;
    @BindView(R.id.iv_eye2)
    ImageView ivEye2;

    @BindView(R.id.btn_confirm)
    TextView btnConfirm;
    @BindView(R.id.et_pwd0)
    EditText etPwd0;
    @BindView(R.id.et_pwd1)
    EditText etPwd1;
    @BindView(R.id.et_pwd2)
    EditText etPwd2;

    private SharePreferenceUtils prefs;
    /**
     * Shared between the inner changePassword subscriber and the map function. The map returns
     * whatever this holds when the inner subscribe call returns.
     */
    ResData<UserProfile> data;

    /**
     * The icon's selected state records whether the text is currently visible. Example: an
     * unselected icon switches the field to visible-password input and becomes selected. The next
     * tap restores password masking and unselects it.
     */
    private void openEye(ImageView ivEye, EditText editText) {
        boolean isOpen = ivEye.isSelected();
        editText.setInputType(isOpen ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        ivEye.setSelected(!isOpen);
        // Puts the cursor back at the end of the text after the input type has changed.
        editText.setSelection(editText.length());
    }

    @Override

    protected void afterViewInit() {
        prefs = KFTApplication.getInstance().getGlobalPrefs();
        ivEye0.setOnClickListener(view -> openEye(ivEye0, etPwd0));
        ivEye1.setOnClickListener(view -> openEye(ivEye1, etPwd1));
        ivEye2.setOnClickListener(view -> openEye(ivEye2, etPwd2));
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String oldPassword = etPwd0.getText().toString();
                String newPassword = etPwd1.getText().toString();
                String confirmPassword = etPwd2.getText().toString();
                // Checks run in order and stop at the first failure: an empty old password, then
                // an empty new or confirmation field, then a mismatch between the two.
                if (StringUtils.isEmpty(oldPassword)) {
                    ToastUtil.getInstance().showToast(mActivity, getString(R.string.enter_old_password));
                    return;
                }
                if (StringUtils.isEmpty(newPassword) || StringUtils.isEmpty(confirmPassword)) {
                    ToastUtil.getInstance().showToast(mActivity, getString(R.string.enter_new_confirm_password));
                    return;
                }
                if (!newPassword.equals(confirmPassword)) {
                    ToastUtil.getInstance().showToast(mActivity, getString(R.string.password_does_not_match));
                    return;
                }

                mRxManager.add(Observable.just("pwd")
                        .map(new Func1<String, ResData<UserProfile>>() {
                            @Override
                            public ResData<UserProfile> call(String s) {
                                // Starts as a failure with code -1 and the generic fail message.
                                // The outer subscriber receives this unless the inner _onNext has
                                // replaced it before the map returns.
                                data = new ResData<>();
                                data.error = new ErrData();
                                data.error.code = -1;
                                data.error.message = getString(R.string.fail);
                                UserApi mUserApi = new UserApi(prefs.getString("host", ""));
                                mUserApi.changePassword(oldPassword, newPassword)
                                        .subscribe(new DialogSubscriber(mActivity) {
                                            @Override
                                            protected void _onNext(Object t, int dataType) {
                                                data = (ResData<UserProfile>) t;
                                                if (data.error.code == 0) {
                                                    // Saves the new password, then reads host, username
                                                    // and password back from preferences to build the
                                                    // account record passed to
                                                    // AccountsHelper.insertAccount.
                                                    prefs.put("password", newPassword).commit();
                                                    String host = prefs.getString("host", "");
                                                    String name = prefs.getString("username", "");
                                                    String pwd = prefs.getString("password", "");
                                                    SysAccount sysAccount = new SysAccount();
                                                    sysAccount.host = host;
                                                    sysAccount.username = name;
                                                    sysAccount.pwd = pwd;
                                                    new AccountsHelper().insertAccount(mActivity, sysAccount);
                                                }
                                            }

                                            // An inner error leaves data as it was, so the outer
                                            // subscriber reports whatever result it still holds.
                                            @Override
                                            protected void _onError(String message) {
                                            }
                                        });
                                return data;
                            }
                        })
                        .compose(RxSchedulers.ioTransformer())
                        .subscribe(new DialogSubscriber<ResData<UserProfile>>(mActivity, getString(R.string.submitting)) {
                            @Override
                            protected void _onError(String message) {
                                ToastUtil.getInstance().showToast(mActivity, message);
                            }

                            @Override
                            protected void _onNext(ResData<UserProfile> data, int tag) {
                                // Code 0 means success and closes the page. Code 1 is shown as a
                                // wrong old password. Any other code goes through _onError with
                                // the returned message.
                                if (data.error.code == 0) {
                                    ToastUtil.getInstance().showCustomToast2(mActivity, getString(R.string.success));
                                    terminate(null);
                                } else {
                                    if (data.error.code == 1) {
                                        ToastUtil.getInstance().showToast(mActivity, getString(R.string.old_password_is_incorrect), true);
                                    } else {
                                        _onError(data.error.message);
                                    }
                                }
                            }
                        })
                );
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pwd;
    }

    @Override
    public int getTitleId() {
        return R.string.edit_pwd;
    }
}
