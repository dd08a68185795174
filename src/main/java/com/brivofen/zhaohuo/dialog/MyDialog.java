/*
 * Common dialog frame with an optional icon, a swappable content area and left and right text
 * buttons. Construction inflates dialog_common, wires default button handlers and shows the dialog
 * at once, so callers configure it while it is visible. Button setters replace those handlers, and
 * autoDismiss decides at click time whether a button closes the dialog. dialogDismiss is the
 * shared close path for buttons and the dismiss listener.
 */
package com.brivofen.zhaohuo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivofen.core.util.StringUtils;
import com.brivofen.zhaohuo.R;

public class MyDialog extends Dialog {

    private Context mContext;
    private LinearLayout mLayoutContent;
    private ImageView mIcon;
    private TextView tvMessage;

    private TextView btnLeft, btnRight;


    private View mContent;
    private Dialog dialog;

    private boolean showKeyboard;//显示软键盘

    private EditText mShowKeyboardForEditText;

    public MyDialog(Context context) {
        super(context, R.style.StandardDialog);
        super.setContentView(R.layout.dialog_common);
        mContext = context;
        initView();
    }

    public MyDialog(Context context, int theme) {
        super(context, theme);
        super.setContentView(R.layout.dialog_common);
        mContext = context;
        initView();
    }

    /**
     * show true asks for the soft keyboard when the window starts; it is assigned before initView
     * because initView already calls show.
     */
    public MyDialog(Context context, boolean show) {
        super(context, R.style.StandardDialog);
        super.setContentView(R.layout.dialog_common);
        mContext = context;
        showKeyboard = show;
        initView();
    }

    private void initView() {
        // Kept so the anonymous listeners can pass this dialog as a DialogInterface.
        dialog = this;
        mIcon = (ImageView) findViewById(R.id.iv_icon);
        // Hidden until setIcon is called.
        mIcon.setVisibility(View.GONE);

        btnLeft = (TextView) findViewById(R.id.btn_left);
        btnRight = (TextView) findViewById(R.id.btn_right);

        mLayoutContent = (LinearLayout) findViewById(R.id.ll_content);

        // Default handlers: until a setter replaces them, either button simply closes the dialog.
        btnLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mLeftListener != null) {
                    mLeftListener.onClick(dialog, v.getId());
                }
                dialogDismiss();
            }
        });
        btnRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mRightListener != null) {
                    mRightListener.onClick(dialog, v.getId());
                }
                dialogDismiss();
            }

        });

        tvMessage = (TextView) findViewById(R.id.tv_message);
        // The back button and taps outside the window both cancel the dialog.
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        this.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                // Reached from dismiss, when isShowing is already false, so dialogDismiss does not
                // call dismiss again.
                dialogDismiss();
            }
        });
        this.setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (mShowKeyboardForEditText != null) {
                    mShowKeyboardForEditText.requestFocus();
                    showKeyBoard(mShowKeyboardForEditText);
                }
            }
        });
        // Showing here means every constructor leaves the dialog on screen.
        this.show();
    }

    private DialogInterface.OnClickListener mLeftListener, mRightListener;

    /**
     * Uses the localized cancel label; the confirm variant below does the same with the confirm
     * label.
     */
    public void setLeftListener(View.OnClickListener leftListener) {
        setLeftListener(getContext().getString(R.string.cancel), leftListener);
    }

    public void setRightListener(View.OnClickListener rightListener) {
        setRightListener(getContext().getString(R.string.confirm), rightListener);
    }

    public void setRightListener(String btnText, final View.OnClickListener rightListener) {
        this.btnRight.setText(btnText);
        // Replaces the default handler; autoDismiss is read at click time, so setAutoDismiss may
        // come before or after this call.
        btnRight.setOnClickListener(v -> {
            if (rightListener != null) {
                rightListener.onClick(v);
            }
            if (autoDismiss) {
                dismiss();
            }
        });
    }

    public void setLeftListener(String btnText, final View.OnClickListener leftListener) {
        this.btnLeft.setText(btnText);
        btnLeft.setOnClickListener(v -> {
            if (leftListener != null) {
                leftListener.onClick(v);
            }
            if (autoDismiss) {
                dismiss();
            }
        });
    }

    public void setSingleButtonText(String btnText) {
        this.btnRight.setText(btnText);
    }

    /**
     * 只显示一个按钮
     *
     * @param btnText
     * @param rightListener
     * @param btnBack       背景
     */
    public void setSingleButton(String btnText, View.OnClickListener rightListener, int btnBack) {
        // The left button is hidden and the listener is set as is, without the autoDismiss
        // wrapper, so it must close the dialog itself.
        btnLeft.setVisibility(View.GONE);
        btnRight.setText(btnText);
        btnRight.setOnClickListener(rightListener);
        btnRight.setBackgroundResource(btnBack);
    }

    public void setText(String text) {
    }

    public void setMessage(String message) {
        if (tvMessage != null) {
            tvMessage.setText(message);
        }
    }

    public void setContentTitleMessage(String title, String message) {
        // Does nothing until setLayoutContent has run; the content view must hold tv_title and
        // tv_message, and an empty title hides the title row.
        if (mContent != null) {
            TextView mTitle = (TextView) mContent.findViewById(R.id.tv_title);
            TextView mMessage = (TextView) mContent.findViewById(R.id.tv_message);
            mTitle.setText(title);
            mTitle.setVisibility(StringUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
            mMessage.setText(message);
        }
    }

    public void setIcon(int resId) {
        mIcon.setImageResource(resId);
        mIcon.setVisibility(View.VISIBLE);
    }

    public void setIconVisibility(int vis) {
        mIcon.setVisibility(vis);
    }

    public View getLayoutContent() {
        return mContent;
    }

    /**
     * Defaults to true; MyInputDialog turns it off to keep the dialog open on empty input.
     */
    private boolean autoDismiss = true;//点击按钮时，对话框是否消失

    public void setAutoDismiss(boolean b) {
        autoDismiss = b;
    }

    /**
     * Clears the container first, so only the latest content view is shown.
     */
    public void setLayoutContent(View content) {
        mContent = content;
        mLayoutContent.removeAllViews();
        mLayoutContent.addView(mContent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Forces the keyboard open for the constructor flag; onStart runs on each show.
        if (showKeyboard) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Returns the right button, the one left visible in single-button mode.
     */
    public TextView getSingleButton() {
        return btnRight;
    }

    /**
     * Works for any view, using that view's own context.
     */
    public static void showKeyBoard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(v, 0);
    }

    public void hideKeyboard(Context context, EditText view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides only while the input method is active, using the field's window token.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Coordinates are window-relative, and the slop widens the window on every side. With a slop
     * of 8 and width 600, x of -8 or 608 still counts as inside, while -9 or 609 is outside.
     */
    private boolean isOutOfBounds(Context context, MotionEvent event) {
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        final View decorView = getWindow().getDecorView();
        return (x < -slop) || (y < -slop)
                || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
    }

    /**
     * Only a press that starts outside a window whose decor view exists counts.
     */
    private boolean shouldCloseOnTouch(Context context, MotionEvent event) {
        return event.getAction() == MotionEvent.ACTION_DOWN
                && isOutOfBounds(context, event) && getWindow().peekDecorView() != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isShowing()) {
            if (shouldCloseOnTouch(getContext(), event)) {
                if (mShowKeyboardForEditText != null) {
                    hideKeyboard(mContext, mShowKeyboardForEditText);
                }
            }
        }
        // Always delegates, so the platform still cancels the dialog on outside touches.
        return super.onTouchEvent(event);
    }

    public void setShowKeyboardForEditText(EditText showKeyboardForEditText) {
    }

    /**
     * Closes only while showing, so repeated calls from buttons and the dismiss listener do
     * nothing extra.
     */
    public void dialogDismiss() {
        if (mShowKeyboardForEditText != null) {
            hideKeyboard(mContext, mShowKeyboardForEditText);
        }
        if (isShowing()) {
            dismiss();
        }
    }
}
