/*
 * Stand-in for com.scan.CaptureActivity, the barcode / QR code scanner screen of an outside scanner
 * library, written for this project from the app's calls. There is no camera here: the user types
 * the code (or pastes the QR code's text) and confirms; the screen returns RESULT_OK with the code
 * in the "barCode" extra, which is where MainActivity and ProductActivity0 read the scan result.
 * Back or Cancel returns RESULT_CANCELED.
 */
package com.scan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CaptureActivity extends Activity {
    private EditText mEtCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(this);
        title.setTextSize(18);
        title.setText("Scan: type the barcode or QR code text");
        mEtCode = new EditText(this);
        mEtCode.setSingleLine(true);
        mEtCode.setImeOptions(EditorInfo.IME_ACTION_DONE);
        mEtCode.setOnEditorActionListener((v, actionId, event) -> {
            returnCode();
            return true;
        });
        LinearLayout buttons = new LinearLayout(this);
        Button btnCancel = new Button(this);
        btnCancel.setText("Cancel");
        btnCancel.setOnClickListener(v -> finish());
        Button btnOk = new Button(this);
        btnOk.setText("OK");
        btnOk.setOnClickListener(v -> returnCode());
        buttons.addView(btnCancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(btnOk, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(title);
        root.addView(mEtCode, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    private void returnCode() {
        String code = mEtCode.getText().toString().trim();
        if (code.isEmpty()) {
            mEtCode.setError("Type a code");
            return;
        }
        Intent data = new Intent();
        data.putExtra("barCode", code);
        setResult(RESULT_OK, data);
        finish();
    }
}
