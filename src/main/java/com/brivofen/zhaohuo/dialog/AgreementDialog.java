/*
 * Shows the agreement prompt, records the user's choice in global preferences under the caller's
 * key and notifies an optional listener. The constructor inflates the layout and wires every
 * handler, and the listener field is read at click time, so one set after construction is still
 * used. The tip text gets two blue, 16dp, clickable spans over the two privacy keywords, each
 * opening a web page in a browser through ACTION_VIEW.
 */
package com.brivofen.zhaohuo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.brivofen.core.util.SharePreferenceUtils;
import com.brivofen.global.KFTApplication;
import com.brivofen.zhaohuo.R;

/**
 * des:协议提示
 */
public class AgreementDialog extends Dialog {

    private Context mContext;
    SharePreferenceUtils prefs;
    private String mKey;
    private OnItemClickListener onItemClickListener;

    /**
     * key names the preference entry: agreeing stores true under it, declining removes it.
     */
    public AgreementDialog(Context context, String key) {
        super(context, R.style.StandardDialog);
        super.setContentView(R.layout.dialog_agreement);
        mContext = context;
        prefs = KFTApplication.getInstance().getGlobalPrefs();
        mKey = key;
        initView();
    }

    private void initView() {

        TextView tvAgreement = (TextView) findViewById(R.id.tv_agreement_tip);

        findViewById(R.id.tv_not_used).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining deletes the entry instead of writing false; commit runs before the
                // callback, so the listener reads the updated preferences.
                prefs.remove(mKey).commit();
                if (onItemClickListener != null) {
                    onItemClickListener.onNotUsed();
                }
                dismiss();
            }
        });

        findViewById(R.id.btn_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Agreement is committed before agree() is called and before the dialog closes.
                prefs.put(mKey, true).commit();
                if (onItemClickListener != null) {
                    onItemClickListener.agree();
                }
                dismiss();
            }
        });

        String text = mContext.getString(R.string.agreement_tip);
        String key1 = mContext.getString(R.string.privacy_key1);
        String key2 = mContext.getString(R.string.privacy_key2);
        // indexOf returns -1 when a keyword is absent, and setSpan rejects a negative start, so
        // agreement_tip must contain both keyword strings; only the first occurrence of each is
        // styled.
        int s1 = text.indexOf(key1);
        int s2 = text.indexOf(key2);
        SpannableString ss = new SpannableString(text);
        // EXCLUSIVE_INCLUSIVE would extend the style to text typed at a span's end; the text is
        // never edited here, so only the ranges matter.
        ss.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.kBlueColor)), s1, s1 + key1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.kBlueColor)), s2, s2 + key2.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // The true flag makes 16 a dip size, so the keywords scale with screen density.
        ss.setSpan(new AbsoluteSizeSpan(16, true), s1, s1 + key1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ss.setSpan(new AbsoluteSizeSpan(16, true), s2, s2 + key2.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        //为文字增加点击事件
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Uri uri = Uri.parse("https://app.example/xieyi.html");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                mContext.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);  //去掉下划线
            }
        }, s1, s1 + key1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Uri uri = Uri.parse("https://app.example/yinsi.html");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                mContext.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);  //去掉下划线
            }
        }, s2, s2 + key2.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        //去掉点击时的高亮背景
        tvAgreement.setHighlightColor(Color.TRANSPARENT);
        //设置可点击
        tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        //设置文字
        tvAgreement.setText(ss);
    }

    /**
     * A null listener just skips the callbacks; the preference is still written.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * agree follows the agree button and onNotUsed the decline button, both after the preference
     * is committed and before dismiss.
     */
    public interface OnItemClickListener {
        void agree();

        void onNotUsed();
    }
}
