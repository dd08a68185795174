/*
 * Gives activities a shared title bar and error display. initView wires an optional back icon to
 * terminate, finds the right-hand text, and sets the title from getTitleId. Both showAlert
 * overloads create one MyDialog with a text view on first use and reuse it afterwards. The ErrData
 * overloads format messages as "code=N|message".
 */
package com.brivofen.zhaohuo.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivofen.core.BaseActivity;
import com.brivofen.core.BasePresenter;
import com.brivofen.core.api.ErrData;
import com.brivofen.core.util.StringUtils;
import com.brivofen.core.util.ToastUtil;
import com.brivofen.global.KErrorCode;
import com.brivofen.zhaohuo.R;
import com.brivofen.zhaohuo.dialog.MyDialog;

public abstract class TitleBaseActivity<T extends BasePresenter> extends BaseActivity<T> {
    public ErrData mErrData;
    private MyDialog mDialog;
    protected ImageView mLeft;
    protected TextView mRight;
    protected TextView mTitle;
    private TextView tvMessage;

    /**
     * Must return a string resource id, because it goes to setText(int). It is applied only when
     * the layout has tv_title.
     */
    public abstract int getTitleId();

    @Override
    protected void initView() {
        // The title views are optional. A missing id gives null and skips the wiring.
        mLeft = (ImageView) findViewById(R.id.iv_left);
        if (mLeft != null) {
            mLeft.setOnClickListener(v -> terminate(v));
        }
        mRight = (TextView) findViewById(R.id.tv_right);
        mTitle = (TextView) findViewById(R.id.tv_title);
        if (mTitle != null) {
            mTitle.setText(getTitleId());
        }
    }

    public void showAlert(ErrData errData) {
        // For example, code 5 with message "x" gives "code=5|x". An empty message gives just
        // "code=5".
        String errMsg = "code=" + errData.code;
        if (!StringUtils.isEmpty(errData.message)) {
            errMsg += "|" + errData.message;
        }
        // The first call builds and shows the dialog. Later calls only replace tvMessage's text
        // and show it again if it was dismissed.
        if (mDialog == null) {
            mDialog = new MyDialog(mActivity, true);
            View contentView = getLayoutInflater().inflate(R.layout.dialog_textview, null);
            tvMessage = (TextView) contentView.findViewById(R.id.tv_message);
            mDialog.setLayoutContent(contentView);
            mDialog.show();
        }
        tvMessage.setText(errMsg);
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    @Override
    public void showAlert(String errData) {
        if (mDialog == null) {
            mDialog = new MyDialog(mActivity, true);
            View contentView = getLayoutInflater().inflate(R.layout.dialog_textview, null);
            tvMessage = (TextView) contentView.findViewById(R.id.tv_message);
            mDialog.setLayoutContent(contentView);
            mDialog.show();
        }
        tvMessage.setText(errData);
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    public void showToast(int stringId) {
        ToastUtil.getInstance().showToast(mActivity, getString(stringId), true);
    }

    public void showToast(ErrData errData) {
        String errMsg = "code=" + errData.code;
        if (!StringUtils.isEmpty(errData.message)) {
            errMsg += "|" + errData.message;
        }
        ToastUtil.getInstance().showToast(mActivity, errMsg, true);
    }

    public void showToast2(String string) {
        // Wraps the text with APP_ERR_CODE, so it shows as "code=<APP_ERR_CODE>|text".
        showToast(new ErrData(KErrorCode.APP_ERR_CODE, string));
    }
}
