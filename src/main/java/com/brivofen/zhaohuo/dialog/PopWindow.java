/*
 * Popup offering three picture actions: take a photo, pick an existing image, or cancel. The
 * constructor stores the two caller listeners and then calls initView. initView inflates the
 * layout, connects camera to the capture listener, select to the select listener and cancel to
 * dismiss. It also configures a full-width, focusable, animated popup that closes when a touch is
 * released above the panel.
 */
package com.brivofen.zhaohuo.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.brivofen.zhaohuo.R;

public class PopWindow extends PopupWindow {


    private Context        mContext;
    private View.OnClickListener mSelectListener;
    private View.OnClickListener mCaptureListener;
    private View                 mView;
    private Button icon_btn_camera, icon_btn_select, icon_btn_cancel;

    public PopWindow(Activity context, View.OnClickListener selectListener, View.OnClickListener captureListener) {
        super(context);

        this.mContext = context;
        this.mSelectListener = selectListener;
        this.mCaptureListener = captureListener;
        // Must run after both listeners are stored, because initView hands them straight to the
        // buttons.
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A null root means the view gets no parent layout params; size comes from setWidth and
        // setHeight below.
        mView = inflater.inflate(R.layout.layout_pop_pic, null);

        icon_btn_camera = (Button) mView.findViewById(R.id.icon_btn_camera);
        icon_btn_select = (Button) mView.findViewById(R.id.icon_btn_select);
        icon_btn_cancel = (Button) mView.findViewById(R.id.icon_btn_cancel);
        icon_btn_camera.setOnClickListener(mCaptureListener);
        icon_btn_select.setOnClickListener(mSelectListener);
        icon_btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setContentView(mView);
        setAnimationStyle(R.style.pop_anim_style);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // A non-null background, even a fully transparent one, is set together with focusable so
        // the popup reacts to the back key and outside touches.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        mView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {

                // ll_pop's top edge in mView's coordinates; anything above it is the transparent
                // area over the panel.
                int height = mView.findViewById(R.id.ll_pop).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // With the panel top at 600 px, a release at y=400 dismisses, while y=700 (on
                    // the panel) does not.
                    if (y < height) {
                        dismiss();
                    }
                }
                // Consumes every touch on the root, including down and move, so the dismissal
                // check always sees the release.
                return true;
            }
        });
    }

}
