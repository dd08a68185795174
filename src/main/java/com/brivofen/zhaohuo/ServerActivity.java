/*
 * Lets the user pick between two server rows and records the choice under the "test_server"
 * preference: "server_china" for the first row and an empty string for the second. Either tap
 * stores the value, marks that row, sets RESULT_OK and closes the screen. On start, initView
 * clears both rows, loads the global prefs and marks the row that matches the stored value. A
 * row's selected look is shown by toggling the selected state on its tv and iv children. login
 * posts credentials to a given host, saves the session in the global prefs and opens MainActivity.
 */
package com.brivofen.zhaohuo;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.brivofen.api.UserApi;
import com.brivofen.api.bean.UserProfile;
import com.brivofen.core.api.ResData;
import com.brivofen.core.rx.DialogSubscriber;
import com.brivofen.core.rx.RxSchedulers;
import com.brivofen.core.util.Json2Bean;
import com.brivofen.core.util.SharePreferenceUtils;
import com.brivofen.core.util.UIHelper;
import com.brivofen.global.KFTApplication;
import com.brivofen.global.KFTConst;
import com.brivofen.zhaohuo.base.TitleBaseActivity;

public class ServerActivity extends TitleBaseActivity {


    @BindView(R.id.rl_server0)
    RelativeLayout rlServer0;
    @BindView(R.id.rl_server1)
    RelativeLayout rlServer1;
    /**
     * Assigned in initView after the click listeners are installed; the listeners read it only
     * when tapped, so it is set by then.
     */
    private SharePreferenceUtils prefs;

    @Override
    public int getLayoutId() {
        return R.layout.activity_server;
    }

    @Override
    public int getTitleId() {
        return R.string.select_server;
    }

    @Override
    protected void initView() {
        super.initView();

        rlServer0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored value is what initView compares on the next open, so this row comes
                // back marked.
                prefs.put("test_server", "server_china").commit();
                // Clearing both rows before marking one keeps exactly one row selected.
                reset();
                select(rlServer0, true);
                setResult(RESULT_OK);
                terminate(null);
            }
        });
        rlServer1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any value other than "server_china" maps to the second row in initView, so an
                // empty string selects it.
                prefs.put("test_server", "").commit();
                reset();
                select(rlServer1, true);
                setResult(RESULT_OK);
                terminate(null);
            }
        });

        reset();
        prefs = KFTApplication.getInstance().getGlobalPrefs();
        // Example: a stored "SERVER_CHINA" matches case-insensitively and marks row 0, while a
        // missing key defaults to "" and marks row 1.
        boolean isChina = prefs.getString("test_server", "").equalsIgnoreCase("server_china");

        select(isChina ? rlServer0 : rlServer1, true);
    }

    private void login(String host, String username, String pwd) {

        // The DialogSubscriber shows a progress dialog while the request runs, and errors
        // delivered to _onError are dropped without feedback.
        mRxManager.add(new UserApi(host, "")
                .login(username, pwd)
                .compose(RxSchedulers.<ResData<UserProfile>>ioTransformer())
                .subscribe(new DialogSubscriber<ResData<UserProfile>>(mActivity, "登录中...") {
                    @Override
                    protected void _onError(String message) {
                    }

                    @Override
                    protected void _onNext(ResData<UserProfile> resData, int id) {
                        // A code of 0 means success; any other code shows the server's message and
                        // stays on this screen.
                        if (resData.error.code == 0) {

                            UserProfile user = resData.data;
                            // Stays empty when the profile or its avatar is absent, so an empty
                            // string rather than null is stored under "avatar".
                            String avatarUrl = "";
                            if (user != null && user.avatar != null) {
                                avatarUrl = user.avatar.url;
                            }

                            // The whole session goes into one chained commit: host, id,
                            // credentials, login flag, token, avatar and the profile serialized as
                            // JSON.
                            KFTApplication.getInstance()
                                    .getGlobalPrefs()
                                    .put("host", host)
                                    .put("userid", user.id)
                                    .put("username", username)
                                    .put("password", pwd)
                                    .put("isLogin", true)
                                    .put(KFTConst.PREFS_AUTH_TOKEN, user.accessToken)
                                    .put("avatar", avatarUrl)
                                    .put("userProfile", Json2Bean.toJsonFromBean(user))
                                    .put("shiYong", true)
                                    .commit();

                            UIHelper.jumpActivity(mActivity, MainActivity.class);
                            setResult(RESULT_OK);
                            terminate(null);
                        } else {
                            showToast(resData.error.message);
                        }
                    }
                }));
    }

    /**
     * Unmarks both rows; callers follow it with select so that only the chosen row ends up marked.
     */
    private void reset() {
        select(rlServer0, false);
        select(rlServer1, false);
    }

    /**
     * Sets the selected state on the row's tv and iv children, which both must exist in each row
     * layout.
     */
    private void select(RelativeLayout rl, boolean b) {
        rl.findViewById(R.id.tv).setSelected(b);
        rl.findViewById(R.id.iv).setSelected(b);
    }
}
