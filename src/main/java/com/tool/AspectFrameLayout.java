package com.tool;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout that sizes itself to a width/height ratio: the largest box of that ratio that
 * fits the space offered, full width when it can.
 */
public class AspectFrameLayout extends FrameLayout {
    /**
     * Width divided by height; 0 until set, and then the layout measures like a plain FrameLayout.
     */
    private double mAspectRatio = 0;

    public AspectFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAspectRatio(double aspectRatio) {
        if (aspectRatio != mAspectRatio) {
            mAspectRatio = aspectRatio;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int padH = getPaddingLeft() + getPaddingRight();
        int padV = getPaddingTop() + getPaddingBottom();
        int width = MeasureSpec.getSize(widthMeasureSpec) - padH;
        if (mAspectRatio > 0 && width > 0) {
            int height = (int) Math.round(width / mAspectRatio);
            // An unspecified height has no limit; otherwise a box too tall is narrowed instead.
            int maxHeight = MeasureSpec.getSize(heightMeasureSpec) - padV;
            if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED && height > maxHeight) {
                height = maxHeight;
                width = (int) Math.round(height * mAspectRatio);
            }
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width + padH, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height + padV, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
