package com.vallavel.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * An arc seek bar. The arc opens at the bottom: it starts at the lower left, runs over the top and
 * ends at the lower right. A thumb sits at the end of the progress arc and the progress text is
 * drawn in the middle. Touch maps the angle around the centre to a progress value in
 * [mMinValue, mMaxValue].
 */
public class HDLDiyArcSeekBar extends View {

    private static final int DEFAULT_ARC_COLOR = 0xFFFC9C04;
    private static final int DEFAULT_ARC_BACK_COLOR = 0xFFDFE1E6;
    private static final String KEY_PROGRESS_PRESENT = "PRESENTARC";
    private static final int DEFAULT_EDGE_LENGTH = 200;
    private static final String DEFAULT_ARC_PROGRESS_BAR_UNIT_STRING = "%";
    /**
     * 起始角度: 0 degrees points right and angles grow clockwise, so 135 is the lower left.
     */
    private static final float START_ANGLE = 135;
    /**
     * 扫过角度: the arc ends at 135 + 270 = 405, the lower right; the 90 degrees below the centre
     * are the gap.
     */
    private static final float SWEEP_ANGLE = 270;

    private float mSeekBarWidth;
    private float mSeekBarHeight;
    private float mCenterX;
    private float mCenterY;
    private float mArcRadius;/*圆弧半径*/
    private RectF mArcRectF;
    private float mArcWidth;/*圆弧粗细*/
    private float mThumbRadius;/*按钮半径*/
    private float mTouchWidth;/*圆弧两侧可触摸的宽度*/

    private Paint mArcBackPaint;
    private Paint mArcPaint;
    private Paint mThumbPaint;
    private Paint mThumbBorderPaint;
    private Paint mTextPaint;

    private float mPercent;
    private int mProgress;/*当前进度*/
    private int mMaxValue;/*最大值*/
    private int mMinValue;
    private String mProgressBarUnitSring;/*单位*/

    private OnProgressChangeListener mOnProgressChangeListener;

    public HDLDiyArcSeekBar(Context context) {
        this(context, null);
    }

    public HDLDiyArcSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HDLDiyArcSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Without this flag onSaveInstanceState is not called for this view; saving also requires
        // the view to have an id.
        setSaveEnabled(true);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        initData();
        initPaint();
    }

    private void initData() {
        mPercent = 0;
        mProgress = 0;
        mMaxValue = 100;
        mMinValue = 0;
        mArcWidth = dp2px(10);
        mThumbRadius = dp2px(10);
        mTouchWidth = dp2px(20);
        mArcRectF = new RectF();
        mProgressBarUnitSring = DEFAULT_ARC_PROGRESS_BAR_UNIT_STRING;
    }

    private void initPaint() {
        mArcBackPaint = new Paint();
        mArcBackPaint.setColor(DEFAULT_ARC_BACK_COLOR);
        mArcBackPaint.setAntiAlias(true);
        mArcBackPaint.setStyle(Paint.Style.STROKE);
        mArcBackPaint.setStrokeWidth(mArcWidth);
        mArcBackPaint.setStrokeCap(Paint.Cap.ROUND);

        mArcPaint = new Paint(mArcBackPaint);
        mArcPaint.setColor(DEFAULT_ARC_COLOR);

        mThumbPaint = new Paint();
        mThumbPaint.setColor(Color.WHITE);
        mThumbPaint.setAntiAlias(true);

        // The border keeps the white thumb visible on the light background arc.
        mThumbBorderPaint = new Paint();
        mThumbBorderPaint.setColor(DEFAULT_ARC_COLOR);
        mThumbBorderPaint.setAntiAlias(true);
        mThumbBorderPaint.setStyle(Paint.Style.STROKE);
        mThumbBorderPaint.setStrokeWidth(dp2px(2));

        initTextPanit();
    }

    private void initTextPanit() {
        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);//消除锯齿
        mTextPaint.setStrokeWidth(1);//线的粗细
        mTextPaint.setTextSize(getTextSizeDip(20));//设置该画笔所接收的文本大小
        mTextPaint.setColor(0xFF000000);
        mTextPaint.setTextAlign(Paint.Align.CENTER);// 文字居中
    }

    private int dp2px(int dp) {
        // The result is truncated to whole pixels.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());
    }

    /**
     * dp转换成px
     */
    private float getTextSizeDip(float size) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, getResources().getDisplayMetrics());
    }

    /**
     * 当圆弧大小改变时
     */
    private void onArcSizeChange() {
        // The arc fits the shorter side with room for the thumb: a 200 x 300 content area with a
        // 10 px thumb gives a radius of 90 around the content centre.
        mArcRadius = Math.min(mSeekBarWidth, mSeekBarHeight) / 2 - mThumbRadius;
        mArcRectF.set(mCenterX - mArcRadius, mCenterY - mArcRadius, mCenterX + mArcRadius, mCenterY + mArcRadius);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // The size defaults to 200dp when unspecified, and AT_MOST is capped at 200dp.
        if (widthMode == MeasureSpec.UNSPECIFIED) {
            widthSize = dp2px(DEFAULT_EDGE_LENGTH);
            widthMode = MeasureSpec.EXACTLY;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            widthSize = Math.min(dp2px(DEFAULT_EDGE_LENGTH), widthSize);
            widthMode = MeasureSpec.EXACTLY;
        }
        if (heightMode == MeasureSpec.UNSPECIFIED) {
            heightSize = dp2px(DEFAULT_EDGE_LENGTH);
            heightMode = MeasureSpec.EXACTLY;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            heightSize = Math.min(dp2px(DEFAULT_EDGE_LENGTH), heightSize);
            heightMode = MeasureSpec.EXACTLY;
        }
        setMeasuredDimension(MeasureSpec.makeMeasureSpec(widthSize, widthMode), MeasureSpec.makeMeasureSpec(heightSize, heightMode));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The centre is taken inside the padding, in view coordinates, so touch and drawing
        // share it.
        mSeekBarWidth = w - getPaddingLeft() - getPaddingRight();
        mSeekBarHeight = h - getPaddingTop() - getPaddingBottom();
        mCenterX = getPaddingLeft() + mSeekBarWidth / 2.0f;
        mCenterY = getPaddingTop() + mSeekBarHeight / 2.0f;
        onArcSizeChange();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        canvas.drawArc(mArcRectF, START_ANGLE, SWEEP_ANGLE, false, mArcBackPaint);
        // At zero progress no progress arc is drawn, since a round cap would still show a dot.
        if (mPercent > 0) {
            canvas.drawArc(mArcRectF, START_ANGLE, SWEEP_ANGLE * mPercent, false, mArcPaint);
        }
        // The thumb sits on the arc at the end of the progress sweep.
        double thumbAngle = Math.toRadians(START_ANGLE + SWEEP_ANGLE * mPercent);
        float thumbX = mCenterX + (float) (mArcRadius * Math.cos(thumbAngle));
        float thumbY = mCenterY + (float) (mArcRadius * Math.sin(thumbAngle));
        canvas.drawCircle(thumbX, thumbY, mThumbRadius, mThumbPaint);
        // The border is drawn inside the thumb's edge so it is not cut off at the view bounds.
        canvas.drawCircle(thumbX, thumbY, mThumbRadius - mThumbBorderPaint.getStrokeWidth() / 2, mThumbBorderPaint);
        // The baseline is moved down by half the text height so the text is centred vertically.
        Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
        float baseline = mCenterY - (fontMetrics.ascent + fontMetrics.descent) / 2;
        canvas.drawText(String.valueOf(getProgress()) + mProgressBarUnitSring, mCenterX, baseline, mTextPaint);
        canvas.restore();
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("superState", super.onSaveInstanceState());
        bundle.putInt(KEY_PROGRESS_PRESENT, mProgress);
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            mProgress = bundle.getInt(KEY_PROGRESS_PRESENT);
            // The percent follows the restored value, so the thumb is drawn where the text says.
            setPercentWithProgress();
            state = bundle.getParcelable("superState");
        }
        if (mOnProgressChangeListener != null) {
            // The listener hears the restored value with isUserTouch false, before super restores
            // its own state.
            mOnProgressChangeListener.onProgressChanged(this, mProgress, false);
        }
        super.onRestoreInstanceState(state);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                this.moved = false;
                // Dragging is enabled only when the press lands on the arc.
                judgeCanDrag(event);
                if (mOnProgressChangeListener != null) {
                    mOnProgressChangeListener.onStartTrackingTouch(this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mCanDrag) {
                    break;
                }
                setCurrentPercent(event);
                // Reports only when the integer progress actually changes, not on every move
                // event.
                if (mOnProgressChangeListener != null && mProgress != lastProgress) {
                    mOnProgressChangeListener.onProgressChanged(this, mProgress, true);
                    lastProgress = mProgress;
                }
                moved = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A tap with no drag sets progress from the release point if it lies on the arc,
                // and is reported like a move; a cancelled gesture is no tap.
                if (!moved && event.getActionMasked() == MotionEvent.ACTION_UP && isInArcProgress(event.getX(), event.getY())) {
                    setCurrentPercent(event);
                    if (mOnProgressChangeListener != null && mProgress != lastProgress) {
                        mOnProgressChangeListener.onProgressChanged(this, mProgress, true);
                        lastProgress = mProgress;
                    }
                }
                if (mOnProgressChangeListener != null) {
                    mOnProgressChangeListener.onStopTrackingTouch(this);
                }
                break;
        }
        invalidate();
        return true;
    }

    /**
     * Starts at -1, outside the default 0..100 range, so the first drag step always reports.
     */
    private int lastProgress = -1;
    private boolean moved;
    private boolean mCanDrag = false;

    private void judgeCanDrag(MotionEvent event) {
        mCanDrag = isInArcProgress(event.getX(), event.getY());
    }

    /**
     * Angle of a point past the start of the arc, 0..360 clockwise. Values above SWEEP_ANGLE lie
     * in the gap below the centre.
     */
    private float getArcAngle(float x, float y) {
        // Touch y grows downward, so atan2 gives clockwise angles: straight up is -90, which is
        // 135 past the start, half way along the arc.
        float angle = (float) Math.toDegrees(Math.atan2(y - mCenterY, x - mCenterX));
        return (angle - START_ANGLE + 720) % 360;
    }

    private void setCurrentPercent(MotionEvent event) {
        float arcAngle = getArcAngle(event.getX(), event.getY());
        if (arcAngle <= SWEEP_ANGLE) {
            mPercent = arcAngle / SWEEP_ANGLE;
        } else {
            // In the gap the thumb stays at the end it was nearer to, so dragging past either end
            // holds min or max instead of jumping to the other end.
            mPercent = mPercent >= 0.5f ? 1f : 0f;
        }
        // The cast truncates toward zero, so mMaxValue is reached only at the very end of the arc.
        mProgress = (int) (mPercent * (mMaxValue - mMinValue)) + mMinValue;
    }

    /**
     * On the arc: within mTouchWidth of its radius and not in the gap at the bottom.
     */
    private boolean isInArcProgress(float x, float y) {
        float distance = (float) Math.hypot(x - mCenterX, y - mCenterY);
        if (Math.abs(distance - mArcRadius) > mTouchWidth) {
            return false;
        }
        return getArcAngle(x, y) <= SWEEP_ANGLE;
    }

    private void setPercentWithProgress() {
        // Expects mMaxValue greater than mMinValue, because an equal pair makes the divisor zero.
        mPercent = (mProgress - mMinValue) * 1.0f / (mMaxValue - mMinValue);
    }

    public void setOnProgressChangeListener(OnProgressChangeListener onProgressChangeListener) {
        this.mOnProgressChangeListener = onProgressChangeListener;
    }

    public int getProgress() {
        return mProgress;
    }

    public void setProgress(int progress) {
        // Clamps into mMinValue..mMaxValue before deriving the percent, so the thumb stays on the
        // arc. postInvalidate allows calls off the UI thread.
        if (progress > mMaxValue) {
            progress = mMaxValue;
        }
        if (progress < mMinValue) {
            progress = mMinValue;
        }
        this.mProgress = progress;
        setPercentWithProgress();
        postInvalidate();
    }

    public interface OnProgressChangeListener {
        /**
         * @param isUserTouch 是否在用戶操作觸發
         */
        void onProgressChanged(HDLDiyArcSeekBar seekBar, int progress, boolean isUserTouch);

        void onStartTrackingTouch(HDLDiyArcSeekBar seekBar);

        void onStopTrackingTouch(HDLDiyArcSeekBar seekBar);
    }
}
