/*
 * Progress-style variant of the loading dialog. Besides the loading text, it has a title, a
 * message that can be replaced or appended to, a percentage label and a horizontal progress bar.
 * All constructors chain into the three-argument one, which inflates dialog_step2 and binds the
 * views. Callers then drive it with setMax, setProgress, setPercentage and finally complete().
 * Cancelling the dialog cancels an attached AsyncTask, while the close icon and the stop button
 * call dismiss(), which skips the cancel listener.
 */
package com.brivofen.zhaohuo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brivofen.zhaohuo.R;

/** * 转圈+文字对话框 可控xml */

public class MyStepDialog2 extends Dialog {

    private TextView      btnStop;
    AsyncTask mAsyncTask = null;    // 用来 cancel() 的AsyncTask
    private TextView mTextView;
    private TextView mTvTitle;
    private TextView mTvMsg;
    private TextView mTvPercentage;
    private ProgressBar pb;

    public MyStepDialog2(Context context) {
        this(context, true, false);
    }

    public MyStepDialog2(Context context, int textId) {
        this(context);

        mTextView.setText(textId);
    }

    public MyStepDialog2(Context context, AsyncTask asyncTask) {
        this(context);

        mAsyncTask = asyncTask;
    }

    public MyStepDialog2(Context context, CharSequence text) {
        this(context);

        mTextView.setText(text);
    }

    public MyStepDialog2(Context context, CharSequence text, AsyncTask asyncTask) {
        this(context, text);

        mAsyncTask = asyncTask;
    }

    public MyStepDialog2(Context context, CharSequence text, boolean cancelable) {
        this(context, cancelable, false);

        mTextView.setText(text);
    }

    /**
     * Same as the three-argument text constructor, but lets the caller choose the non-dimmed
     * StandardDialog style.
     */
    public MyStepDialog2(Context context, CharSequence text, boolean cancelable, boolean standard) {
        this(context, cancelable, standard);

        mTextView.setText(text);
    }

    public MyStepDialog2(Context context, boolean cancelable, boolean standard) {
        super(context, standard ? R.style.StandardDialog : R.style.StandardDialogDim);

        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);

        // Must precede every findViewById below, which look up views inside this layout.
        setContentView(R.layout.dialog_step2);

        mTextView = (TextView) findViewById(R.id.tv_loading_dialog_text);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvMsg = (TextView) findViewById(R.id.tv_msg);
        mTvPercentage = (TextView) findViewById(R.id.tv_percentage);
        mTextView.setText(R.string.loading_press);

        pb = (ProgressBar) findViewById(R.id.progressBar);
        // Replaces the progress bar's default drawable with the yellow seekbar drawable; it must
        // come after pb is found.
        pb.setProgressDrawable(getContext().getResources().getDrawable(R.drawable.seekbar_yellow));
        setOnCancelListener(mCancelListener);

        final Window window = getWindow();
        window.setGravity(Gravity.CENTER);

        findViewById(R.id.iv_close).setOnClickListener(v -> MyStepDialog2.this.dismiss());

        btnStop = (TextView) findViewById(R.id.btn_stop);
        btnStop.setOnClickListener(view -> {
            // Only dismisses; no callback is invoked, so callers cannot react to the stop button
            // here.
            MyStepDialog2.this.dismiss();
        });
    }


    private final DialogInterface.OnCancelListener mCancelListener = new DialogInterface.OnCancelListener() {

        @Override
        public void onCancel(DialogInterface dialog) {
            if (mAsyncTask != null) {
                mAsyncTask.cancel(true);
            }
        }
    };

    public final void setMsg(String message) {
        mTvMsg.setText(message);
    }

    public final void appendMsg(String message) {
        // Keeps the earlier text, so repeated calls build up a log; callers must include their own
        // line breaks.
        mTvMsg.append(message);
    }

    public final void setPercentage(String percentage) {
        // Shown as given; it is not derived from the progress bar's value.
        mTvPercentage.setText(percentage);
    }


    /**
     * Marks the finished state by showing the success icon and hiding the percentage; the progress
     * bar itself is left as it is.
     */
    public void complete() {
        findViewById(R.id.iv_success).setVisibility(View.VISIBLE);
        mTvPercentage.setVisibility(View.GONE);
    }

    public final void setProgress(int progress) {
        // Relative to the maximum from setMax (ProgressBar defaults to 100). For example, with max
        // 200, setProgress(50) fills a quarter of the bar.
        pb.setProgress(progress);
    }

    public final void setMax(int max) {
        pb.setMax(max);
    }


    public final void setPressText(CharSequence txt) {
        mTextView.setText(txt);
    }

    public final void setTitleText(CharSequence txt) {
        mTvTitle.setText(txt);
    }

    public void setStopText(String content){
        if(null != btnStop) btnStop.setText(content);
    }

}
