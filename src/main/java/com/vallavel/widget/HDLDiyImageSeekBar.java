/*
 * A horizontal slider view. It draws a rounded track, a filled part up to the thumb, a bitmap
 * thumb, an optional value label and an optional offline overlay. The integer progress (kept
 * between min and max) and mPercent (0 to 1 along the track) are kept in step by
 * setProgressWithPercent and setPercentWithProgress, which can invert the mapping. onMeasure,
 * onSizeChanged and the size setters feed onDiySeekBarSizeChange, which sets the track geometry
 * that onDraw reads. Touches go through down (bounds check), move (percent from x) and up (a tap
 * applies its position), and the listener gets start, change and stop calls.
 */
package com.vallavel.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.vallavel.widgetxm.R;

public class HDLDiyImageSeekBar extends View {
    private static final String DEFAULT_ARC_PROGRESS_BAR_UNIT_STRING = "%";
    /**
     * Size in dp that onMeasure uses when the parent gives no exact size.
     */
    private static final int DEFAULT_EDGE_LENGTH = 200;
    private Paint mProgressPaint;
    private Paint mImagePaint;
    private Paint mTextPaint;
    private int mPadding = 10;
    private boolean isClickable = true;
    private int mProgress;
    private int mMaxValue;
    private int mMinValue;
    private float buttonWidth = 10;
    private float mDiySeekBarPaddingTop = 5;
    private float mDiySeekBarPaddingBottom = 5;
    private boolean isProgressTextShow = true;
    private String mProgressBarUnitSring;
    private OnProgressChangeListener mOnProgressChangeListener;
    /**
     * Bundle key under which only mProgress is saved; the percent is worked out again on restore.
     */
    private static final String KEY_PROGRESS_PRESENT = "PRESENTHC";
    /**
     * Content size without the view padding, and its centre; mCenterY sets the thumb's vertical
     * position.
     */
    private float mSeekBarWidth, mSeekBarHeight, mCenterX, mCenterY;
    /**
     * Track length between the two mPadding insets, that is mSeekBarWidth - 2 * mPadding.
     */
    private float mDiySeekBarViewWidth;
    /**
     * Fraction of the track from its left end to the thumb, kept in 0..1 by setCurrentPercent; at
     * 0 the fill is hidden.
     */
    private float mPercent;
    /**
     * Track thickness in px; onDraw uses half of it as the corner radius, which gives round ends.
     */
    private int mDiySeekBarViewHeight;
    //离线
    private boolean isOffline = false;
    private Paint offlinePaint;
    private int offlineRadius = 10;

    /**
     * ARGB colours for the fill and the track; the track colour is also given to the offline
     * overlay paint in initPaint.
     */
    private int mProgressBarColor = 0xffffff00;
    private int mBackgroundColor = 0xc8e9e9ec;
    //按钮
    private Bitmap bgBitmapButton;
    /**
     * Thumb centre x in view coordinates, set again on every draw and on each touch that changes
     * the percent.
     */
    private float nowX;
    /**
     * When true, a full-right thumb means mMinValue and full-left means mMaxValue.
     */
    private boolean isInvertedProgress = false;

    public HDLDiyImageSeekBar(Context context) {
        this(context, null);
    }

    public HDLDiyImageSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HDLDiyImageSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Saving is enabled so that progress goes through onSaveInstanceState and
        // onRestoreInstanceState.
        setSaveEnabled(true);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        initData();
        initPaint();
    }

    private void initData() {
        mPadding = dp2px(10);
        buttonWidth = dp2px(10);
        offlineRadius = dp2px(5);
        mPercent = 0;
        mProgress = 0;
        mMaxValue = 100;
        mMinValue = 0;
        mDiySeekBarViewHeight = dp2px(10);
        // This replaces the earlier value, so the thumb side ends up twice the track height: a 10
        // dp track gives a 20 dp thumb.
        buttonWidth = mDiySeekBarViewHeight * 2;
        mProgressBarUnitSring = DEFAULT_ARC_PROGRESS_BAR_UNIT_STRING;
        isProgressTextShow = true;
        // Default thumb image; drawThumbImgBtn stretches it to a buttonWidth square.
        bgBitmapButton = BitmapFactory.decodeResource(getResources(), R.drawable.ic_wd_curtain_h_open);
    }

    private void initPaint() {
        mImagePaint = new Paint();
        offlinePaint = new Paint();
        offlinePaint.setColor(mBackgroundColor);
        offlinePaint.setAntiAlias(true);

        mProgressPaint = new Paint();
        mProgressPaint.setColor(mBackgroundColor);
        mProgressPaint.setAntiAlias(true);

        initTextPanit();
    }

    private void initTextPanit() {
        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setStrokeWidth(1);
        mTextPaint.setTextSize(getTextSizeDip(16));
        mTextPaint.setColor(0xFF000000);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * The cast cuts off the fraction: 10 dp at density 2.625 gives 26.25, which becomes 26 px.
     */
    private int dp2px(int dp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics()));
    }

    private float getTextSizeDip(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }


    /**
     * 当 DiySeekBar 大小改变时
     */
    private void onDiySeekBarSizeChange() {
        // Centres the track vertically. With a content height of 200 and a 20 px track, top is 100
        // - 10 = 90 and bottom is 110.
        mDiySeekBarViewWidth = mSeekBarWidth - mPadding * 2;
        // mDiySeekBarViewHeight / 2 is integer division, so an odd track height loses half a pixel
        // on each side.
        mDiySeekBarPaddingTop = mSeekBarHeight / 2 - mDiySeekBarViewHeight / 2;
        mDiySeekBarPaddingBottom = mSeekBarHeight / 2 + mDiySeekBarViewHeight / 2;
        updateBitmapImage();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width, height;
        int widthMeasureSpecModel = MeasureSpec.getMode(widthMeasureSpec);
        int widthMeasureSpecValue = MeasureSpec.getSize(widthMeasureSpec);
        int heightMeasureSpecModel = MeasureSpec.getMode(heightMeasureSpec);
        int heightMeasureSpecValue = MeasureSpec.getSize(heightMeasureSpec);
        //设置宽度
        if (widthMeasureSpecModel == MeasureSpec.UNSPECIFIED) {
            width = dp2px(DEFAULT_EDGE_LENGTH);
            widthMeasureSpecModel = MeasureSpec.EXACTLY;
        } else if (widthMeasureSpecModel == MeasureSpec.AT_MOST) {
            width = Math.min(dp2px(DEFAULT_EDGE_LENGTH), widthMeasureSpecValue);
            widthMeasureSpecModel = MeasureSpec.EXACTLY;
        } else {
            width = widthMeasureSpecValue;
        }
        //设置高度
        if (heightMeasureSpecModel == MeasureSpec.UNSPECIFIED) {
            height = dp2px(DEFAULT_EDGE_LENGTH);
            heightMeasureSpecModel = MeasureSpec.EXACTLY;
        } else if (heightMeasureSpecModel == MeasureSpec.AT_MOST) {
            height = Math.min(dp2px(DEFAULT_EDGE_LENGTH), heightMeasureSpecValue);
            heightMeasureSpecModel = MeasureSpec.EXACTLY;
        } else {
            height = heightMeasureSpecValue;
        }
        setMeasuredDimension(MeasureSpec.makeMeasureSpec(width, widthMeasureSpecModel), MeasureSpec.makeMeasureSpec(height, heightMeasureSpecModel));
        // Padding-free, as in onSizeChanged, so a later measure at the same size keeps them.
        mSeekBarHeight = height - getPaddingTop() - getPaddingBottom();
        mSeekBarWidth = width - getPaddingLeft() - getPaddingRight();
        mCenterX = mSeekBarWidth / 2.0f;
        mCenterY = mSeekBarHeight / 2.0f;
        onDiySeekBarSizeChange();
    }

    //再这里拿  width,height
    private int measureSize(int defaultSize, int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            return specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            return Math.min(defaultSize, specSize);
        }
        return defaultSize;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mSeekBarWidth = w - getPaddingLeft() - getPaddingRight();
        mSeekBarHeight = h - getPaddingTop() - getPaddingBottom();
        mCenterX = mSeekBarWidth / 2.0f;
        mCenterY = mSeekBarHeight / 2.0f;
        onDiySeekBarSizeChange();
    }

    @Override
    @SuppressLint("DrawAllocation")
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            canvas.save();
            // With mPadding 20 and a 360 px track, a percent of 0.25 puts the thumb at 20 + 90 =
            // 110.
            nowX = (mPadding + (mDiySeekBarViewWidth * mPercent));
            float cornerRadius = mDiySeekBarViewHeight / 2;

            //画进度条
            mProgressPaint.setColor(mBackgroundColor);
            // Full track from the left inset to the right inset, drawn first so the fill and thumb
            // cover it.
            RectF backRectF = new RectF(mPadding, mDiySeekBarPaddingTop, mSeekBarWidth - mPadding, mDiySeekBarPaddingBottom);
            canvas.drawRoundRect(backRectF, cornerRadius, cornerRadius, mProgressPaint);

            //现在进度条
            RectF rectF = new RectF(mPadding, mDiySeekBarPaddingTop, nowX, mDiySeekBarPaddingBottom);
            // At zero the fill is painted transparent, so nothing of it shows at the left end.
            if (mPercent == 0) {
                mProgressPaint.setColor(Color.TRANSPARENT);
            } else {
                mProgressPaint.setColor(mProgressBarColor);
            }
            canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, mProgressPaint);

            // Thumb and label are drawn after both bars so they sit on top.
            drawThumbImgBtn(canvas);
            if (isProgressTextShow) {
                // The label is centred on the thumb (the text paint is centre-aligned), with its
                // baseline 30 px above the track top; it shows mProgress, which is already the
                // inverted value in inverted mode.
                canvas.drawText(String.valueOf(getProgress()) + mProgressBarUnitSring, nowX, mDiySeekBarPaddingTop - 30, mTextPaint);
            }
            // Drawn last so it covers the whole content area, with rounded corners.
            if (isOffline) {
                canvas.drawRoundRect(new RectF(0, 0, mSeekBarWidth, mSeekBarHeight), offlineRadius, offlineRadius, offlinePaint);
            }
            canvas.restore();
        } catch (Exception e) {
            Log.e("onDraw 失败", e.getMessage());
        }
    }

    /**
     * The whole bitmap is stretched into a square of side buttonWidth centred on (nowX, mCenterY).
     * For buttonWidth 40, nowX 110 and mCenterY 100, the target is (90, 80, 130, 120).
     */
    private void drawThumbImgBtn(Canvas canvas) {
        Rect rectSrc = new Rect(0, 0, bgBitmapButton.getWidth(), bgBitmapButton.getHeight());
        Rect rectDst = new Rect(
                (int) (nowX - buttonWidth / 2),
                (int) (mCenterY - buttonWidth / 2),
                (int) (nowX - buttonWidth / 2 + buttonWidth),
                (int) (mCenterY - buttonWidth / 2 + buttonWidth));
        canvas.drawBitmap(bgBitmapButton, rectSrc, rectDst, mImagePaint);
    }


    public Bitmap getBitmap(int ResId) {
        // Decodes at the resource's own density with scaling off, so the bitmap keeps the pixel
        // size of the file rather than the screen density.
        BitmapFactory.Options opts = new BitmapFactory.Options();
        TypedValue value = new TypedValue();
        getResources().getValue(ResId, value, true);
        opts.inTargetDensity = value.density;
        opts.inScaled = false;
        return BitmapFactory.decodeResource(getResources(), ResId, opts);
    }

    /**
     * Scales each axis on its own: 60x30 resized to 120x30 gives factors 2 and 1. With filtering
     * on, the scaled pixels are smoothed.
     */
    public Bitmap resizeImage(Bitmap bitmap, int newWidth, int newHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // 计算缩放比例
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix,
                true);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // The parent state is nested inside the Bundle, and onRestoreInstanceState unwraps it
        // before passing it up.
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
        // Restoring reports the progress with isUser false, whether or not the state was a Bundle.
        if (mOnProgressChangeListener != null) {
            mOnProgressChangeListener.onProgressChanged(this, mProgress, false);
        }
        super.onRestoreInstanceState(state);
    }

    /**
     * Last value reported from a touch; starting at -1 makes the first touch change always
     * reported. setProgress does not change it.
     */
    private int lastProgress = -1;

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        // The return value of super is ignored; while clickable this view takes every event by
        // returning true.
        super.onTouchEvent(event);
        // setOffline(true) also clears this, so an offline bar takes no touches.
        if (!isClickable) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                moved = false;
                // A drag is allowed only when the down point lies inside the content bounds; moves
                // after an outside down are ignored.
                judgeCanDrag(event);
                if (mOnProgressChangeListener != null) {
                    mOnProgressChangeListener.onStartTrackingTouch(this);
                }

                break;
            //松手时候不会再走这个
            case MotionEvent.ACTION_MOVE:
                if (!mCanDrag) {
                    break;
                }
                setCurrentPercent(event);
                // Only a new integer value is reported, so moves smaller than one step cause no
                // calls.
                if (mOnProgressChangeListener != null && mProgress != lastProgress) {
                    mOnProgressChangeListener.onProgressChanged(this, mProgress, true);
                    lastProgress = mProgress;
                }
                moved = true;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // A tap with no move applies the tapped position and reports it like a move; a
                // cancelled gesture is no tap.
                if (!moved && event.getActionMasked() == MotionEvent.ACTION_UP && isInBounds(event.getX(), event.getY())) {
                    setCurrentPercent(event);
                    if (mOnProgressChangeListener != null && mProgress != lastProgress) {
                        mOnProgressChangeListener.onProgressChanged(this, mProgress, true);
                        lastProgress = mProgress;
                    }
                }
                // Stop tracking is sent on both up and cancel, even when the down point was
                // outside the bounds.
                if (mOnProgressChangeListener != null) {
                    mOnProgressChangeListener.onStopTrackingTouch(this);
                }
                break;
        }
        // Redraws after every event so the thumb follows the finger.
        invalidate();
        return true;
    }

    private boolean mCanDrag = false;
    private boolean moved = false;

    private void judgeCanDrag(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        boolean isInDrag = isInBounds(x, y);
        if (isInDrag) {
            mCanDrag = true;
            return;
        }
        mCanDrag = false;
    }

    /**
     * Percent comes from x relative to the left inset and is clamped to 0..1. With mPadding 20 and
     * a 360 px track, x 200 gives 0.5 and x 5 gives 0. Progress is derived next, then nowX.
     */
    private void setCurrentPercent(MotionEvent event) {
        float x = event.getX();
        float tmpPercent = (x - mPadding) / mDiySeekBarViewWidth;
        if (tmpPercent < 0) {
            tmpPercent = 0;
        }
        mPercent = (tmpPercent > 1 ? 1 : tmpPercent);
        setProgressWithPercent();
        nowX = (mPadding + (mDiySeekBarViewWidth * mPercent));
    }

    //是否点击到范围之内
    private boolean isInBounds(float x, float y) {
        // Edges count as inside. The check compares against the padding-free size starting from 0,
        // not against the view's padded frame.
        if (x < 0) return false;
        if (x > mSeekBarWidth) return false;
        if (y < 0) return false;
        if (y > mSeekBarHeight) return false;
        return true;
    }

    /**
     * isUser is true for touch-driven changes and false for the call made during state restore.
     */
    public interface OnProgressChangeListener {


        void onProgressChanged(HDLDiyImageSeekBar seekBar, int progress, boolean isUser);

        void onStartTrackingTouch(HDLDiyImageSeekBar seekBar);

        void onStopTrackingTouch(HDLDiyImageSeekBar seekBar);
    }

    public void setOnProgressChangeListener(OnProgressChangeListener onProgressChangeListener) {
        mOnProgressChangeListener = onProgressChangeListener;
    }

    /**
     * set is clickable
     *
     * @param isClickable isClickable
     */
    public void setIsClickable(boolean isClickable) {
        this.isClickable = isClickable;
    }

    /**
     * Progress
     *
     * @return return progress
     */
    public int getProgress() {
        return mProgress;
    }

    /**
     * set Progress
     *
     * @param progress set progress
     */
    public void setProgress(int progress) {
        // Clamps to [mMinValue, mMaxValue]: with 0..100, 150 becomes 100 and -5 becomes 0. The
        // listener is not called. postInvalidate also works off the UI thread.
        if (progress > this.mMaxValue) {
            progress = this.mMaxValue;
        }
        if (progress < this.mMinValue) {
            progress = this.mMinValue;
        }

        this.mProgress = progress;
        setPercentWithProgress();
        postInvalidate();
    }

    /**
     * Text Size
     *
     * @param textSize textSize
     */
    public void setProgressTextSize(int textSize) {
        this.mTextPaint.setTextSize(getTextSizeDip(textSize));
    }

    /**
     * Text Color
     *
     * @param textColor textColor
     */
    public void setProgressTextColor(int textColor) {
        this.mTextPaint.setColor(textColor);
    }


    /**
     * Progress bar unit string
     *
     * @param progressbarunitstring unitstring
     */
    public void setProgressBarUnitSring(String progressbarunitstring) {
        this.mProgressBarUnitSring = progressbarunitstring;
    }

    /**
     * Max Value
     *
     * @param maxValue set MaxValue
     */
    public void setMaxValue(int maxValue) {
        // The percent is not recomputed here; the thumb moves on the next setProgress or touch.
        this.mMaxValue = maxValue;
    }

    /**
     * Min Value
     *
     * @param minValue set MinValue
     */
    public void setMinValue(int minValue) {
        this.mMinValue = minValue;
    }

    /**
     * Diy SeekBar Padding
     *
     * @param padding SetPadding
     */
    public void setDiySeekBarPadding(int padding) {
        // Recomputes the track geometry, since the track length depends on this inset.
        this.mPadding = padding;
        onDiySeekBarSizeChange();
    }

    /**
     * Progress Bar Text Show
     *
     * @param progressTextShow boolean
     */
    public void setProgressTextShow(boolean progressTextShow) {
        this.isProgressTextShow = progressTextShow;
    }

    /**
     * Diy SeekBar View Height
     *
     * @param diySeekBarViewHeight height
     */
    public void setDiySeekBarViewHeight(int diySeekBarViewHeight) {
        // Changes only the track thickness; the thumb size set in initData stays the same.
        this.mDiySeekBarViewHeight = diySeekBarViewHeight;
        onDiySeekBarSizeChange();
    }

    public void setBitmapButtonHeight(int height) {
        // The value is the side of the square the thumb bitmap is stretched to.
        this.buttonWidth = height;
        updateBitmapImage();
    }

    public void setProgressBarColor(int progressBarColor) {
        // Takes effect on the next redraw, because no invalidate is posted here.
        this.mProgressBarColor = progressBarColor;
    }

    public void setBarBackgroundColor(int backgroundColor) {
        // Only the track uses this; the offline overlay paint keeps the colour it was given in
        // initPaint.
        this.mBackgroundColor = backgroundColor;
    }

    public void setBgBitmapButton(Bitmap bgBitmapButton) {
        try {
            // Resized to its own size, so the scale factors are 1. If an exception occurs (for
            // example a null bitmap), it is logged and the previous thumb stays.
            this.bgBitmapButton = resizeImage(bgBitmapButton, bgBitmapButton.getWidth(), bgBitmapButton.getHeight());
            updateBitmapImage();
        } catch (Exception e) {
            Log.e("setBgBitmapButton 失败", e.getMessage());
        }
    }

    private void updateBitmapImage() {
    }


    public void setOffline(boolean offline) {
        // Turning offline off makes the bar clickable again, even if setIsClickable(false) was
        // called earlier.
        isOffline = offline;
        isClickable = !isOffline;
        postInvalidate();
    }

    public float getProgressX() {
        // Returns the thumb x as it was last computed by a draw or a touch.
        return nowX;
    }

    public void setInvertedProgress(boolean invertedProgress) {
        isInvertedProgress = invertedProgress;
        // Recomputes the percent from the current progress, so the thumb moves to the mirrored
        // position while the value stays the same.
        setPercentWithProgress();
        postInvalidate();
    }

    private void setProgressWithPercent() {
        if (!isInvertedProgress) {
            // The cast cuts off the fraction rather than rounding. With 0..100, a percent of 0.25
            // gives 25, and in inverted mode (1 - 0.25) * 100 gives 75.
            mProgress = (int) (mPercent * (mMaxValue - mMinValue)) + mMinValue;
        } else {
            mProgress = (int) ((1 - mPercent) * (mMaxValue - mMinValue)) + mMinValue;
        }
    }

    private void setPercentWithProgress() {
        if (!isInvertedProgress) {
            // The reverse of setProgressWithPercent: progress 25 in 0..100 gives 0.25, or 0.75
            // when inverted; 1f forces float division.
            mPercent = 1f * (mProgress - mMinValue) / (mMaxValue - mMinValue);
        } else {
            mPercent = 1f - 1f * (mProgress - mMinValue) / (mMaxValue - mMinValue);
        }
    }
}
