/*
 * Base screen for the app's activities. onCreate runs a fixed sequence: portrait lock, status bar
 * styling, registration with the app manager, layout inflation, view binding, presenter lookup and
 * injection, then the subclass hooks initView and afterViewInit. Subclasses supply getLayoutId and
 * initView and may override the boolean hooks for status bar and network behaviour. The RxManager,
 * unbinder and presenter set up in onCreate are released in onDestroy, where the app manager
 * registration is also undone.
 */
package com.brivofen.core;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.brivofen.core.rx.RxManager;
import com.brivofen.core.util.AppUtil;
import com.brivofen.core.util.NetUtil;
import com.brivofen.core.util.TUtil;
import com.brivofen.core.util.ToastUtil;
import com.brivofen.core.util.statusBar.StatusBarUtil;
import com.brivofen.core.widget.dialog.PromptDialog;

/**
 * 基类
 */
public abstract class BaseActivity<T extends BasePresenter> extends AppCompatActivity {
    protected T mPresenter;
    public Activity mActivity;
    /**
     * Finds the toolbar inside rootView by id and does nothing if it is absent; the title is
     * replaced only when non-null, and the navigation icon finishes the activity.
     */
    protected void showTitleBack(View rootView, String title) {
        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setNavigationIcon(getTintedDrawable(getResources().getDrawable(R.mipmap.ic_back_gray), Color.WHITE));
            if (null != title) toolbar.setTitle(title);
            // The toolbar must be made the support action bar before getSupportActionBar is used a
            // few lines below.
            this.setSupportActionBar(toolbar);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Unlike showTitleBack, this styles a toolbar passed in directly: a non-null title is set in
     * white, and the back icon and action bar setup happen only when back is true.
     */
    protected void setToolbar(Toolbar toolbar, boolean back, String title) {
        if (toolbar != null) {
            if (title!= null) {
                toolbar.setTitle(title);
                toolbar.setTitleTextColor(Color.WHITE);
            }
            if (back) {
                // 返回按钮
                toolbar.setNavigationIcon(getTintedDrawable(getResources().getDrawable(R.mipmap.ic_back_gray), Color.WHITE));
                setSupportActionBar(toolbar);
                toolbar.setNavigationOnClickListener(v -> finish());
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            }
        }
    }

    /**
     * Created lazily by showAlert and reused for every later message.
     */
    private PromptDialog alertDialog;

    protected abstract void initView();

    public abstract int getLayoutId();

    /**
     * 界面初始化后调用
     */
    protected void afterViewInit() {
    }

    protected int getStatusBarColor() {
        return R.color.white;
    }

    protected TextView mTitleView;
    public RxManager mRxManager;

    /**
     * Wraps the drawable for tinting and uses SRC_IN, so the tint colour replaces its opaque
     * pixels; the gray back icon comes out white when Color.WHITE is passed.
     */
    public Drawable getTintedDrawable(Drawable drawable, int color) {
        drawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTint(drawable, color);
        DrawableCompat.setTintMode(drawable, PorterDuff.Mode.SRC_IN);
        return drawable;
    }

    /**
     * 启用黑色状态字体模式
     *
     * @return true 表示启用黑色状态字体，否则，使用白色状态字体
     */
    protected boolean isUseBlackFontWithStatusBar() {
        return true;
    }

    protected boolean isUseFullScreenMode() {
        return false;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(new ContextWrapHelper().wrap(newBase));
    }

    /**
     * Acts only on API 23 and above: full-screen mode makes the bar transparent, otherwise it
     * takes getStatusBarColor, and dark status icons follow isUseBlackFontWithStatusBar.
     */
    private void setStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (isUseFullScreenMode()) {
                StatusBarUtil.transparencyBar(this);
            } else {
                StatusBarUtil.setStatusBarColor(this, getStatusBarColor());
            }
            if (isUseBlackFontWithStatusBar()) {
                StatusBarUtil.setLightStatusBar(this, true, isUseFullScreenMode());
            }
        }
    }

    protected void onBeforeSetContentView() {
        // Any exception from status bar styling is swallowed so the screen still opens;
        // registration with the app manager happens either way.
        try {
            setStatusBar();
        } catch (Exception e) {

        }
        AppUtil.getAppManager().addActivity(this);
    }

    private Unbinder mUnBinder;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: the status bar is styled before setContentView, ButterKnife binds
        // only once the layout exists, and initView runs after the presenter is injected.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mRxManager = new RxManager();
        mActivity = this;
        onBeforeSetContentView();
        setContentView(getLayoutId());
        mUnBinder = ButterKnife.bind(this);
        // initPresenter injects only a non-null result, so a screen without a presenter still
        // runs.
        mPresenter = TUtil.getT(this, 0);
        initPresenter();
        initView();
        afterViewInit();
        // The network check is opt-in through afterViewIsCheckNetwork, which returns false here.
        if (afterViewIsCheckNetwork())
             checkNetwork();
    }

    protected boolean afterViewIsCheckNetwork() {
        return false;
    }

    /**
     * Shows a no-network toast and returns false when NetUtil reports no connection, so callers
     * can skip a request on the result.
     */
    protected boolean checkNetwork() {
        if (!NetUtil.isNetworkAvailable(this)) {
            ToastUtil.getInstance().showToast(this, getString(R.string.no_network));
            return false;
        }
        return true;
    }

    protected void initPresenter() {
        if (mPresenter != null) {
            mPresenter.inject(this, this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the window background on each resume leaves only the layout's own background
        // drawn.
        getWindow().setBackgroundDrawable(null);
    }
    @Override
    protected void onDestroy() {
        // Teardown undoes onCreate: presenter and RxManager subscriptions are cleared and views
        // unbound before super.onDestroy.
        if (mPresenter != null)
            mPresenter.onDestroy();
        mRxManager.clear();
        if (mUnBinder != null)
            mUnBinder.unbind();
        super.onDestroy();
        AppUtil.getAppManager().removeActivity(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the activity through terminate, without animation, before the
        // default key handling runs.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            terminate(null);
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void onBackClick() {
        terminate(null);
    }

    public void terminate(View v) {
        finish();
        // Zero resources turn off the closing transition.
        overridePendingTransition(0, 0);
    }

    public void showAlert(String message) {
        // One dialog serves every call: the first creates it with a confirm button, later calls
        // only swap the message, and show is skipped while it is visible so dialogs never stack.
        if (alertDialog == null) {
            alertDialog = PromptDialog.create(mActivity, message, getString(R.string.dialog_btn_confirm), null);
        } else {
            alertDialog.setMessage(message);
        }

        if (!alertDialog.isShowing()) {
            alertDialog.show();
        }
    }

    public void showToast(String message) {
        ToastUtil.getInstance().showToast(mActivity, message, true);
    }

    /**
     * 网络不可用提示
     */
    public void showNoNetwork() {
        ToastUtil.getInstance().showToast(mActivity, getString(R.string.no_network), true);
    }
}
