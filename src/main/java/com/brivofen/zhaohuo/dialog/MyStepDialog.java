/*
 * Shows a centered loading dialog with a text line, a close icon and a stop button. Every
 * constructor chains into the three-argument one, which builds the views; the others then override
 * the text or attach an AsyncTask. Cancelling the dialog (back key or outside touch, when
 * cancelable) cancels the attached task. The stop button first calls the registered OptionCallback
 * and then dismisses.
 */
package com.brivofen.zhaohuo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.Window;
import android.widget.TextView;

import com.brivofen.zhaohuo.R;

/** * 转圈+文字对话框 可控xml */

public class MyStepDialog extends Dialog {

    private TextView mTextView;
    private TextView      btnStop;
    AsyncTask mAsyncTask = null;    // 用来 cancel() 的AsyncTask


    public MyStepDialog(Context context) {
        // Defaults to cancelable, and standard=false selects the dimmed StandardDialogDim style.
        this(context, true, false);
    }

    public MyStepDialog(Context context, int textId) {
        this(context);

        // Runs after the chained constructor, so it replaces the default loading text set there.
        mTextView.setText(textId);
    }

    public MyStepDialog(Context context, AsyncTask asyncTask) {
        this(context);

        mAsyncTask = asyncTask;
    }

    public MyStepDialog(Context context, CharSequence text) {
        this(context);

        mTextView.setText(text);
    }

    public MyStepDialog(Context context, CharSequence text, AsyncTask asyncTask) {
        this(context, text);

        mAsyncTask = asyncTask;
    }

    public MyStepDialog(final Context context, CharSequence text, boolean cancelable) {
        this(context, cancelable, false);

        mTextView.setText(text);
    }

    /**
     * Main constructor: picks the style, applies cancelability, inflates the layout and wires
     * every view listener.
     */
    public MyStepDialog(Context context, boolean cancelable, boolean standard) {
        super(context, standard ? R.style.StandardDialog : R.style.StandardDialogDim);

        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);

        // The layout must be set before the findViewById calls below, or they would return null.
        setContentView(R.layout.dialog_step);

        mTextView = (TextView) findViewById(R.id.tv_loading_dialog_text);
        // Default text; constructors that take a text overwrite it afterwards.
        mTextView.setText(R.string.loading_press);

        setOnCancelListener(mCancelListener);

        final Window window = getWindow();
        window.setGravity(Gravity.CENTER);

        // dismiss() does not invoke mCancelListener, so closing through this icon leaves any
        // attached AsyncTask running.
        findViewById(R.id.iv_close).setOnClickListener(v -> MyStepDialog.this.dismiss());

        btnStop = (TextView) findViewById(R.id.btn_stop);
        btnStop.setOnClickListener(view -> {
            // The callback runs before dismissal, so it can still read the dialog's state. Like
            // the close icon, this path does not cancel mAsyncTask.
            if (mCallback != null) mCallback.stop();
            MyStepDialog.this.dismiss();
        });
    }

    public final void setPressText(CharSequence txt) {
        mTextView.setText(txt);
    }

    public void setStopText(String content){
        // Guards against calls made while btnStop is unset.
        if(null != btnStop) btnStop.setText(content);
    }

    /** Called by the stop button before the dialog closes. */
    public interface OptionCallback {
        void stop();
    }

    private OptionCallback mCallback;

    public void setCallback(OptionCallback callback) {
        mCallback = callback;
    }

    /** Replaces the trailing dots of the shown text with dots, e.g. "上传中" + "..". */
    public void updateDotStr(String dots) {
        // The regex strips the whole run of trailing dots before appending. For example, shown
        // text "上传中..." with dots "." becomes "上传中.", and calling with "..." restores three dots.
        mTextView.setText(mTextView.getText().toString().replaceAll("\\.*$", "") + dots);
    }

    private final DialogInterface.OnCancelListener mCancelListener = new DialogInterface.OnCancelListener() {

        @Override
        public void onCancel(DialogInterface dialog) {
            if (mAsyncTask != null) {
                // true interrupts the task's thread if it is already running.
                mAsyncTask.cancel(true);
            }
        }
    };

}
