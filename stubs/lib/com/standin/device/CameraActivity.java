/*
 * Stand-in for the device's camera app, written for this project: answers
 * MediaStore.ACTION_IMAGE_CAPTURE. A plain screen takes the path of an image file in place of
 * the shot and hands it back as a camera app does: the picture is written to the EXTRA_OUTPUT
 * URI the caller gave (e.g. its FileProvider file), else a small bitmap goes back in "data";
 * result RESULT_OK. Back cancels (RESULT_CANCELED).
 */
package com.standin.device;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class CameraActivity extends Activity {
    private EditText mEtPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(24, 24, 24, 24);
        TextView title = new TextView(this);
        title.setText("Camera");
        title.setTextSize(18);
        mEtPath = new EditText(this);
        mEtPath.setSingleLine(true);
        mEtPath.setHint("Image file path");
        Button btnShoot = new Button(this);
        btnShoot.setText("Shoot");
        btnShoot.setOnClickListener(v -> shoot());
        Button btnBack = new Button(this);
        btnBack.setText("Back");
        btnBack.setOnClickListener(v -> finish());
        root.addView(title);
        root.addView(mEtPath, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(btnShoot);
        root.addView(btnBack);
        setContentView(root);
    }

    private void shoot() {
        File file = new File(mEtPath.getText().toString().trim());
        if (!file.isFile()) {
            Toast.makeText(this, "No such image file", Toast.LENGTH_SHORT).show();
            return;
        }
        Uri output = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Intent result = new Intent();
        try {
            if (output != null) {
                try (InputStream in = new FileInputStream(file); OutputStream out = getContentResolver().openOutputStream(output)) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                }
            } else {
                Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                result.putExtra("data", bitmap == null ? null : Bitmap.createScaledBitmap(bitmap, 160, 160 * bitmap.getHeight() / Math.max(1, bitmap.getWidth()), true));
            }
        } catch (Exception e) {
            Toast.makeText(this, "Cannot save the picture: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            return;
        }
        setResult(RESULT_OK, result);
        finish();
    }
}
