/*
 * Groups RecyclerView rows into sections, using ids and names from a SectionCallback, and draws a
 * header for each section. getItemOffsets leaves a gap of headerHeight above the first row of a
 * section. onDraw paints a header band and its name into that gap, and onDrawOver paints a sticky
 * header near the top that the section's last visible row pushes upward. A section id of "-1"
 * marks rows that get no header.
 */
package com.brivofen.widget.decor;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.brivofen.dao.PurchaseOrder;

import java.util.List;

public class SectionDecoration extends RecyclerView.ItemDecoration {

    private int headerHeight, textPadding;
    private Paint dividerPaint;
    private TextPaint textPaint;
    private SectionCallback callback;
    private Paint.FontMetrics fontMetrics;
    private List<PurchaseOrder> orders;

    /**
     * Position 0 always starts a section; any other row starts one when its id differs from the
     * previous row's id, compared with equals.
     */
    private boolean isSectionStart(int position) {
        if (position == 0) {
            return true;
        }
        String preSectionId = callback.getSectionId(position - 1);
        String sectionId = callback.getSectionId(position);
        return !preSectionId.equals(sectionId);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        //得到当前view在adapter中的位置
        int position = parent.getChildAdapterPosition(view);
        Log.i("SectionDecoration","getItemOffsets：" + position);
        // Rows with id "-1" keep whatever offsets the superclass set.
        if (callback.getSectionId(position).equals("-1")) {
            return;
        }

        if (position == 0 || isSectionStart(position)) {
            outRect.top = headerHeight;
            if(orders.get(position).createDateTime.substring(0,10) != "") {
                return;
            }
        }
        // Rows that do not start a section get no gap above them.
        outRect.top = 0;
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(canvas, parent, state);
        final int left = parent.getPaddingLeft(), right = parent.getWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (callback.getSectionId(position).equals("-1")) {
                // Meeting a "-1" row ends the whole pass, so later children in this loop are not
                // drawn.
                return;
            }
            String sectionName = callback.getSectionName(position).toUpperCase();
            if (sectionName == "") {
                canvas.drawRect(left, child.getTop(), right, child.getTop(), dividerPaint);
                return;
            }

            if (position == 0 || isSectionStart(position)) {
                // The band occupies the gap that getItemOffsets reserved directly above the child.
                final float sectionTop = child.getTop() - headerHeight;
                final float sectionBottom = child.getTop();
                canvas.drawRect(left, sectionTop - headerHeight, right, sectionBottom, dividerPaint);
                // The name's baseline sits on the child's top edge, at the bottom of the band.
                canvas.drawText(sectionName, left, sectionBottom, textPaint);
            }
        }
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(canvas, parent, state);
        final int itemCount = state.getItemCount(), childCount = parent.getChildCount();
        final int left = parent.getPaddingLeft(), right = parent.getWidth() - parent.getPaddingRight();//左右边距
        textPaint.getTextSize();
        final float descent = fontMetrics.descent;
        // Starting at "-1" lets the first visible row with a real id draw a header.
        String preSectionId = "-1";

        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            //获取view在adapter中的位置
            int position = parent.getChildAdapterPosition(child);
            String sectionId = callback.getSectionId(position);
            // Only the first visible child of each run of equal ids draws a sticky header; the
            // others just advance preSectionId.
            if (sectionId.equals("-1") || sectionId.equals(preSectionId)) {
                preSectionId = sectionId;
                continue;
            }
            preSectionId = sectionId;
            String sectionName = callback.getSectionName(position).toUpperCase();
            if (TextUtils.isEmpty(sectionName)) {
                continue;
            }
            //item的布局最底部的Y位置
            int viewBottom = child.getBottom();
            //取headerview高度与当前条目顶部Y中的较大值
            float top = Math.max(headerHeight, child.getTop());
            if (position + 1 < itemCount && callback.getSectionId(position + 1) != sectionId) {
                //下一个条目属于其他分组时，header不低于当前条目的底部
                if (viewBottom < top) {
                    top = viewBottom;
                }
            }
            // Example: headerHeight 100 and a child spanning 40..80 give top = max(100, 40) = 100;
            // if the next row starts another section, top drops to 80, so the header spans -20..80
            // and slides off the top.
            canvas.drawRect(left, top - headerHeight, right, top, dividerPaint);
            // The text starts two paddings in from the left, with its baseline one padding above
            // the header's bottom.
            canvas.drawText(sectionName, left + textPadding * 2, top - textPadding, textPaint);
        }
    }

    /**
     * Ids are compared as strings and "-1" means no section; names are upper-cased before drawing,
     * and onDrawOver skips a header whose name is empty.
     */
    public static interface SectionCallback {
        String getSectionName(int position);

        String getSectionId(int position);
    }

}
