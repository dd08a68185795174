/*
 * Hosts the account list fragment used to switch between stored accounts. afterViewInit seeds the
 * fragment with the saved host and username and wires its callbacks. Tapping an account asks for
 * confirmation, then opens LoginActivity in mode 1 with that account's host, username and
 * password. A delete hands the fragment's current list to AccountsHelper.resetAccounts through an
 * Rx chain, and the right icon opens LoginActivity in mode 2 with no account data.
 */
package com.brivofen.zhaohuo;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.ImageView;

import butterknife.BindView;

import com.brivofen.core.BaseFragment;
import com.brivofen.core.rx.DialogSubscriber;
import com.brivofen.core.rx.RxSchedulers;
import com.brivofen.core.util.SharePreferenceUtils;
import com.brivofen.core.util.UIHelper;
import com.brivofen.global.KFTApplication;
import com.brivofen.zhaohuo.base.TitleBaseActivity;
import com.brivofen.zhaohuo.bean.SysAccount;
import com.brivofen.zhaohuo.dialog.MyConfirmDialog;
import com.brivofen.zhaohuo.fragment.AccountsFragment;
import com.brivofen.zhaohuo.utils.AccountsHelper;

import rx.Observable;
import rx.functions.Func1;

public class AccountsActivity extends TitleBaseActivity {

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    private SharePreferenceUtils prefs;
    AccountsFragment fragment;

    /**
     * Replaces whatever is in the container; commit schedules the change rather than applying it
     * at once.
     */
    private void replaceFragment(BaseFragment fragment) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.container, fragment).commit();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_accounts;
    }

    @Override
    public int getTitleId() {
        return R.string.switch_accounts;
    }

    @Override
    protected void initView() {
        super.initView();
        prefs = KFTApplication.getInstance().getGlobalPrefs();
        ivRight.setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            bundle.putInt("mode", 2);
            UIHelper.jumpActivityWithBundle(mActivity, LoginActivity.class, bundle);
        });
    }

    @Override
    protected void afterViewInit() {
        fragment = AccountsFragment.newInstance();
        // Missing values default to empty strings.
        fragment.setHostAndUsername(prefs.getString("host", ""), prefs.getString("username", ""));
        fragment.setListener(new AccountsFragment.OnItemClickListener() {
            @Override
            public void onDelete(int position, SysAccount account) {
                mRxManager.add(Observable
                        .just("reset")
                        .map(new Func1<String, Object>() {
                            @Override
                            public Object call(String s) {
                                AccountsHelper helper = new AccountsHelper();
                                helper.resetAccounts(mActivity, fragment.getData());
                                // The returned value is ignored, since _onNext does nothing.
                                return null;
                            }
                        })
                        .compose(RxSchedulers.ioTransformer())
                        .subscribe(new DialogSubscriber<Object>(mActivity) {
                            @Override
                            protected void _onError(String error) {

                            }

                            @Override
                            protected void _onNext(Object nada, int what) {

                            }
                        }));
            }

            @Override
            public void onItemClick(int position, SysAccount account) {
                // Switching happens only after the user confirms; the stored password goes with
                // the host and username to LoginActivity.
                MyConfirmDialog.showDialog(mActivity, "", getString(R.string.sure_to_switch_account), () -> {
                            Bundle b = new Bundle();
                            b.putString("host", account.host);
                            b.putString("username", account.username);
                            b.putString("pwd", account.pwd);
                            b.putInt("mode", 1);
                            UIHelper.jumpActivityWithBundle(mActivity, LoginActivity.class, b);
                        }
                );
            }
        });
        replaceFragment(fragment);
    }
}
