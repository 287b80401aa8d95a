/*
 * Draws a vertical roller-curtain or blinds slider: a curtain bitmap slides down from the top
 * inset by the fraction mPercent, a knob bitmap sits on its lower edge, and the progress value is
 * printed beside the knob. Each measure or size change recomputes the insets from the view size
 * and rescales the bitmaps that onDraw needs. Touch turns a Y coordinate into mPercent and then
 * into mProgress, while setProgress and state restore go the other way; both mappings flip when
 * inverted progress is set. A registered listener hears the start, changes and stop of each
 * gesture, plus one change after a restore.
 */
package com.vallavel.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.vallavel.widgetxm.R;

public class HDLOnRollCurtainSeekBar extends View {

    private static final String DEFAULT_ARC_PROGRESS_BAR_UNIT_STRING = "%";

    private static final int DEFAULT_EDGE_LENGTH = 200;
    /**
     * Bundle key for the saved progress int; the parent state sits beside it under "superState".
     */
    private static final String KEY_PROGRESS_PRESENT = "PRESENTHC";
    private float defaultSize;

    private Paint mTextPaint;

    private float mSeekBarWidth;
    private float mSeekBarHeight;
    private float mCenterX;
    private float mCenterY;


    private boolean isClickable = true;
    private boolean isProgressTextShow = true;
    private int mMaxValue;
    private int mMinValue;

    private int mProgress;

    private String mProgressBarUnitSring;

    private Paint mImagePaint;

    private float buttonWidth = 10;

    /**
     * Fraction of the curtain height that is shown: 0 keeps the curtain fully above the area, 1
     * lowers it fully. Touch input clamps it to 0..1.
     */
    private float mPercent;

    private float mCurtainPadding = 10;
    private float mCurtainPaddingTop = 5;

    private Bitmap bgBitmapCurtain, bgBitmapButton, bgBitmapCurtain_close;

    private boolean isOffline = false;
    private boolean isBlindsType = false;
    private boolean isInvertedProgress = false;
    private Paint offlinePaint;


    /**
     * 图像实际显示宽高
     */
    private float mCurtainViewWidth, mCurtainViewHeight;
    /**
     * Canvas y of the curtain's lower edge and the knob centre. It is set only in onDraw, so
     * getProgressY reports the last drawn frame and 0 before the first one.
     */
    private float nowY;

    public HDLOnRollCurtainSeekBar(Context context) {
        this(context,null);
    }

    public HDLOnRollCurtainSeekBar(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public HDLOnRollCurtainSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The framework saves and restores a view's state only when the view also has an id.
        this.setSaveEnabled(true);
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        initData();
        initPaint();

    }

    private void initData() {
        defaultSize = dp2px(100);

        mCurtainPadding = dp2px(12);
        mCurtainPaddingTop = dp2px(14);
        buttonWidth = dp2px(10);
        mPercent = 0;
        mProgress = 0;
        mMaxValue = 100;
        mMinValue = 0;
        mProgressBarUnitSring = DEFAULT_ARC_PROGRESS_BAR_UNIT_STRING;
        isProgressTextShow = true;
        setBackgroundResource(R.drawable.ic_wd_on_curtain_roll_bg);
    }

    private void initPaint() {
        mImagePaint = new Paint();
        offlinePaint = new Paint();
        offlinePaint.setColor(0xc8e9e9ec);
        offlinePaint.setAntiAlias(true);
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

    private int dp2px(int dp) {
        // The cast truncates, e.g. at density 2.625, 12dp gives 31.5 and then 31 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,dp,getContext().getResources().getDisplayMetrics());
    }

    private float getTextSizeDip(float fontSizeDp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, fontSizeDp, getResources().getDisplayMetrics());
    }

    private void oncurtainSizeChange() {
        if (!isBlindsType) {
            // Proportions come from a 149 by 172 reference, e.g. a width of 298 gives a side inset
            // of 24 px minus 1dp for the roller, or 4 px minus 1dp for blinds.
            mCurtainPadding = (mSeekBarWidth*12/149f)-dp2px(1);//适配，减少1dp
        } else {
            mCurtainPadding = (mSeekBarWidth*2/149f)-dp2px(1);//适配，减少1dp
        }
        // With a height of 344 and a width of 298, the top inset is 28 and the knob side is 112.
        mCurtainPaddingTop = 14.0f*mSeekBarHeight/172.0f;
        buttonWidth = 56.0f*mSeekBarWidth/149.0f;
        mCurtainViewWidth = mSeekBarWidth - mCurtainPadding * 2;
        mCurtainViewHeight = mSeekBarHeight - mCurtainPaddingTop;
        // The bitmaps depend on these sizes, so every size pass decodes and scales all three
        // resources again.
        updateBitmapImage();
    }

    private void updateBitmapImage() {
        // A failure while decoding or scaling is logged here and leaves the earlier bitmaps in
        // place, which are null before the first success.
        try {
            if (!isBlindsType) {
                bgBitmapCurtain = BitmapFactory.decodeResource(getResources(), R.drawable.ic_wd_on_curtain_roll_progress);
                bgBitmapCurtain = resizeImage(bgBitmapCurtain, mCurtainViewWidth, mCurtainViewHeight);
                bgBitmapCurtain_close = BitmapFactory.decodeResource(getResources(), R.drawable.ic_wd_on_curtain_roll_progress_close);
                bgBitmapCurtain_close = resizeImage(bgBitmapCurtain_close, mCurtainViewWidth, mCurtainViewHeight);
            } else {
                bgBitmapCurtain = BitmapFactory.decodeResource(getResources(), R.drawable.ic_wd_on_curtain_blinds_progress);
                bgBitmapCurtain = resizeImage(bgBitmapCurtain, mCurtainViewWidth, mCurtainViewHeight);
                bgBitmapCurtain_close = BitmapFactory.decodeResource(getResources(), R.drawable.ic_wd_on_curtain_blinds_progress_close);
                bgBitmapCurtain_close = resizeImage(bgBitmapCurtain_close, mCurtainViewWidth, mCurtainViewHeight);
            }
            bgBitmapButton = BitmapFactory.decodeResource(getResources(), R.drawable.ic_wd_on_curtain_open);
            // The knob is square, with both sides scaled to buttonWidth.
            bgBitmapButton = resizeImage(bgBitmapButton, buttonWidth, buttonWidth);
        } catch (Exception e) {
            Log.e("updateBitmapImage 失败", e.getMessage());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int width;
        int height;
        // At density 2 the default is 400 px: AT_MOST 300 gives 300, and UNSPECIFIED gives 400.
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(dp2px(DEFAULT_EDGE_LENGTH), widthSize);
        } else {
            width = dp2px(DEFAULT_EDGE_LENGTH);
        }

        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(dp2px(DEFAULT_EDGE_LENGTH), heightSize);
        } else {
            height = dp2px(DEFAULT_EDGE_LENGTH);
        }
        setMeasuredDimension(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));

        // Padding-free, as in onSizeChanged, so a later measure at the same size keeps them.
        mSeekBarHeight = height - getPaddingTop() - getPaddingBottom();
        mSeekBarWidth = width - getPaddingLeft() - getPaddingRight();
        mCenterX = (mSeekBarWidth)/2;
        mCenterY = (mSeekBarHeight)/2;
        // Doing the size work here means the bitmaps already exist when the first onDraw runs.
        oncurtainSizeChange();
    }

    private int measureDimension(int defaultSize, int measureSpec) {
        int result = defaultSize;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            result = Math.min(defaultSize, specSize);
        }
        return result;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // This mirrors the padding-free sizes set in onMeasure, so both passes leave the same
        // insets.
        int width = w - getPaddingLeft() - getPaddingRight();
        int height = h - getPaddingTop() - getPaddingBottom();
        mSeekBarHeight = height;
        mSeekBarWidth = width;
        mCenterX = (mSeekBarWidth)/2;
        mCenterY = (mSeekBarHeight)/2;
        oncurtainSizeChange();
    }

    Canvas bitmapCanvas;
    Bitmap bitmap;

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // This off-screen layer is as wide as the view and as tall as the curtain area, and is
        // later drawn at the top inset. Any part of the curtain moved above the layer's top is
        // therefore cut off.
        bitmap = Bitmap.createBitmap((int) mSeekBarWidth, (int) mCurtainViewHeight, Bitmap.Config.ARGB_8888);
        bitmapCanvas = new Canvas(bitmap);
        // e.g. top inset 28, curtain height 316 and percent 0.5 give nowY = 186.
        nowY = (mCurtainViewHeight*mPercent)+mCurtainPaddingTop;// 显示比例
        if (!isOffline) {
            // In layer coordinates the curtain top is height*(percent-1). With the numbers above
            // that is -158, so only the lower half shows, ending at 158 in the layer and at 186 =
            // nowY on the canvas.
            bitmapCanvas.drawBitmap(bgBitmapCurtain, mCurtainPadding, nowY-mCurtainViewHeight-mCurtainPaddingTop, mImagePaint);
        } else {
            bitmapCanvas.drawBitmap(bgBitmapCurtain_close, mCurtainPadding, nowY-mCurtainViewHeight-mCurtainPaddingTop, mImagePaint);
        }
        canvas.drawBitmap(bitmap,0,mCurtainPaddingTop,null);
        if (isProgressTextShow) {
            // Above 0.3 the text baseline sits at the knob's top edge; otherwise it sits at the
            // knob's bottom edge. getHeight()/2 is integer division.
            if (mPercent>0.3) {
                canvas.drawText(String.valueOf(getProgress()) + mProgressBarUnitSring , mCenterX, nowY - bgBitmapButton.getHeight()/2, mTextPaint);
            } else {
                canvas.drawText(String.valueOf(getProgress()) + mProgressBarUnitSring , mCenterX, nowY + bgBitmapButton.getHeight()/2, mTextPaint);
            }
        }
        // The knob is centred horizontally on the view and vertically on nowY.
        canvas.drawBitmap(bgBitmapButton, mSeekBarWidth/2-(bgBitmapButton.getWidth()/2f), nowY -(bgBitmapButton.getHeight()/2f), mImagePaint);
        canvas.restore();
    }

    public Bitmap getBitmap(int id) {
        // The resource is decoded at its own density, and inScaled false stops the decoder from
        // scaling it to the screen density.
        BitmapFactory.Options opts = new BitmapFactory.Options();
        TypedValue value = new TypedValue();
        getResources().getValue(id, value, true);
        opts.inTargetDensity = value.density;
        opts.inScaled = false;
        return BitmapFactory.decodeResource(getResources(), id, opts);
    }

    /**
     * This stretches the image to exactly newWidth by newHeight with filtering and does not keep
     * its aspect ratio.
     */
    public Bitmap resizeImage(Bitmap bitmap, float newWidth, float newHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // The image is stretched on each axis, e.g. 100 by 50 to 200 by 200 scales by 2 and 4.
        float scaleWidth = newWidth / width;
        float scaleHeight = newHeight / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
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
            final Bundle bundle = (Bundle) state;
            // A Bundle without this key yields 0.
            mProgress = bundle.getInt(KEY_PROGRESS_PRESENT);
            // The percent follows the restored value, so the knob is drawn where the text says.
            setPercentWithProgress();
            state = bundle.getParcelable("superState");
        }

        // The listener hears the restored progress with touch false, even when the state was not a
        // Bundle.
        if (mOnProgressChangeListener != null) {
            mOnProgressChangeListener.onProgressChanged(this, mProgress, false);
        }
        super.onRestoreInstanceState(state);
    }


    private boolean mCanDrag = false;

    private boolean moved;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The parent's result is ignored. Returning true below keeps the whole gesture while touch
        // is enabled.
        super.onTouchEvent(event);
        // setOffline(true) also clears this flag, so an offline bar ignores touch.
        if (!isClickable) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                moved = false;
                // A drag counts only if the finger goes down inside the rectangle from 0,0 to
                // mSeekBarWidth,mSeekBarHeight.
                judgeCanDrag(event);
                if (mOnProgressChangeListener != null) {
                    mOnProgressChangeListener.onStartTrackingTouch(this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // A move in a gesture that began outside that rectangle only redraws.
                if (!mCanDrag) {
                    invalidate();
                    return true;
                }
                setCurrentPercent(event);
                if (mOnProgressChangeListener != null) {
                    // lastProgress starts at -1 and is not reset on ACTION_DOWN. A value is
                    // therefore compared with the last one reported by any earlier gesture, not
                    // just this one.
                    if (mProgress != lastProgress) {//设置历史，减少重复的调用
                        mOnProgressChangeListener.onProgressChanged(this, mProgress, true);
                        lastProgress = mProgress;
                    }
                }
                moved = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A tap without movement jumps to the touched point and is reported like a move;
                // a cancelled gesture is no tap.
                if (!moved && event.getActionMasked() == MotionEvent.ACTION_UP && isInBounds(event.getX(), event.getY())) {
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
        // Every handled event redraws, including ACTION_DOWN, which does not change the progress.
        invalidate();
        return true;
    }

    private int lastProgress = -1;

    private void judgeCanDrag(MotionEvent event) {
        if (isInBounds(event.getX(), event.getY())) {
            mCanDrag = true;
        } else {
            mCanDrag = false;
        }
    }

    /**
     * 根据触摸点位置设置滑块的进度比例
     */
    private void setCurrentPercent(MotionEvent event) {
        // e.g. top inset 28, curtain height 316 and y = 186 give 0.5, which is progress 50 on
        // 0..100 when not inverted. Any y above the inset clamps to 0, which is progress 100.
        float percent=(event.getY() - mCurtainPaddingTop)/mCurtainViewHeight;
        if (percent<0) {
            percent=0;
        }
        mPercent = percent>1?1:percent;
        setProgressWithPercent();
    }

    /**
     * 按下的点是否在控件范围内
     */
    private boolean isInBounds(float x, float y) {
        // The edges count as inside.
        if (x < 0 || x > mSeekBarWidth || y < 0 ||
                y > mSeekBarHeight) {
            return false;
        }
        return true;
    }

    private OnProgressChangeListener mOnProgressChangeListener;

    public void setOnProgressChangeListener(OnProgressChangeListener mOnProgressChangeListener) {
        this.mOnProgressChangeListener = mOnProgressChangeListener;
    }

    /**
     * touch is true for changes made by a finger and false for the change reported after a
     * restore. setProgress reports nothing.
     */
    public interface OnProgressChangeListener {
        public void onProgressChanged(HDLOnRollCurtainSeekBar seekBar, int progress, boolean touch);

        public void onStartTrackingTouch(HDLOnRollCurtainSeekBar seekBar);

        public void onStopTrackingTouch(HDLOnRollCurtainSeekBar seekBar);
    }

    public void setIsClickable(boolean isClickable) {
        this.isClickable = isClickable;
    }

    public int getProgress() {
        return mProgress;
    }

    /**
     * The value is clamped to min..max and no listener is told. postInvalidate lets this be called
     * off the UI thread.
     */
    public void setProgress(int progress) {
        if (progress > mMaxValue) {
            progress = mMaxValue;
        }
        if (progress < mMinValue) {
            progress = mMinValue;
        }
        mProgress = progress;
        setPercentWithProgress();
        this.postInvalidate();
    }

    public void setProgressTextSize(int textSize) {
        // No redraw is requested here, so the new size shows on the next draw.
        mTextPaint.setTextSize(getTextSizeDip(textSize));
    }

    public void setProgressTextColor(int textColor) {
        mTextPaint.setColor(textColor);
    }

    public void setProgressBarUnitSring(String unitString) {
        this.mProgressBarUnitSring = unitString;
    }

    /**
     * Neither range setter clamps mProgress or recomputes mPercent. A new range takes effect on
     * the next setProgress, touch or inversion change.
     */
    public void setMaxValue(int maxValue) {
        this.mMaxValue = maxValue;
    }

    public void setMinValue(int minValue) {
        this.mMinValue = minValue;
    }

    /**
     * 设置是否显示进度值
     * @param isProgressTextShow 是否显示
     */
    public void setProgressTextShow(boolean isProgressTextShow) {
        this.isProgressTextShow = isProgressTextShow;
    }

    public void setOffline(boolean isOffline) {
        this.isOffline = isOffline;
        // Going offline also blocks touch, and onDraw switches to the closed curtain bitmap.
        isClickable = !this.isOffline;
        postInvalidate();
    }

    public float getProgressY() {
        return nowY;
    }

    public void setBlindsType(boolean isBlindsType) {
        this.isBlindsType = isBlindsType;
        // The bitmaps are reloaded for the new type, using the last measured size.
        oncurtainSizeChange();
        postInvalidate();
    }

    /**
     * 是否反转进度显示，如默认0%在下方，100%在上方
     * true：反转显示 0%在上方，100%在下方
     * @param reverse 是否反转
     */
    public void setInvertedProgress(boolean reverse) {
        this.isInvertedProgress = reverse;
        // The progress is kept and the percent is recomputed, so the knob moves to the mirrored
        // height.
        setPercentWithProgress();
        this.postInvalidate();
    }

    private void setProgressWithPercent() {
        if (isInvertedProgress) {
            // The cast truncates, e.g. percent 0.333 on 0..100 gives 66.7 and then progress 66
            // when not inverted.
            mProgress = (int) ((mPercent) * (mMaxValue - mMinValue)) + mMinValue;
        } else {
            mProgress = (int) ((1-mPercent) * (mMaxValue - mMinValue)) + mMinValue;
        }
    }

    private void setPercentWithProgress() {
        if (isInvertedProgress) {
            mPercent = (mProgress - mMinValue) * 1f / (mMaxValue - mMinValue);
        } else {
            // e.g. progress 25 on 0..100 gives percent 0.75, so the curtain covers three quarters
            // of the area.
            mPercent = 1-((mProgress - mMinValue) * 1f / (mMaxValue - mMinValue));
        }
    }
}
