/*
 * Draws a horizontal two-panel curtain whose opening follows a progress value, and lets the user
 * drag or tap to change it. All layout is scaled from a 248 by 146 reference design; onMeasure and
 * onSizeChanged compute the content size and call oncurtainSizeChange, which derives padding,
 * button size and the scaled bitmaps. The shared fraction mPercent (0 open, 1 closed) links the
 * parts: touch handling sets it and derives mProgress, setProgress and restore go the other way,
 * and onDraw places both curtain halves and the button from it. Listener callbacks report start,
 * change and stop of each gesture.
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
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.vallavel.widgetxm.R;

public class HDLOnOACCurtainSeekBar extends View {
    /**
     * Bundle key under which the progress survives configuration changes.
     */
    private static final String KEY_PROGRESS_PRESENT = "PRESENTHC";
    private Paint offlinePaint;
    private static final String DEFAULT_ARC_PROGRESS_BAR_UNIT_STRING = "%";
    private static final int DEFAULT_EDGE_LENGTH = 200;//未指定尺寸时的默认边长(dp)
    /**
     * defaultSize is set in initData; the other three are content sizes in pixels recomputed by
     * oncurtainSizeChange.
     */
    private float defaultSize, mCurtainViewHeight, mCurtainViewWidth, mCurtainViewWidthHalf;
    private int mProgress;
    private int mMaxValue;
    private int mMinValue;
    private int mPadding = 10;
    private Bitmap bgBitmapCurtain, bgBitmapCurtain_close, bgBitmapButton;
    private Paint mTextPaint;
    private Paint mImagePaint;
    private int mSeekBarHeight;
    private float mSeekBarWidth, mSeekBarWidthHalf;
    private Bitmap bitmap;
    private Canvas bitmapCanvas;
    private boolean isClickable = true;
    private boolean isProgressTextShow = true;
    private String mProgressBarUnitSring;
    private OnProgressChangeListener mOnProgressChangeListener;
    private float buttonWidth = 10;
    private float nowX;  //按钮中心在窗帘区域内的横坐标
    private float mCenterX;
    private float mCenterY;
    private int mCurtainPaddingTop = 5;

    private boolean isOffline = false;
    private int offlineRadius = 10;

    private boolean isInvertedProgress = false;
    private boolean mCanDrag = false;
    /**
     * Side of the middle on which the gesture started, fixed at ACTION_DOWN and used for the whole
     * drag.
     */
    private boolean bDownLeft = false;
    private boolean moved = false;
    /**
     * Last progress reported to the listener during touch; starting at -1 lets the first touch
     * change always be reported.
     */
    private int lastProgress = -1;
    /**
     * Closed fraction of the curtain, clamped to 0..1 on touch: 0 draws both panels fully off the
     * area, 1 covers all of it.
     */
    private float mPercent;

    public HDLOnOACCurtainSeekBar(Context context) {
        this(context, null);
    }

    public HDLOnOACCurtainSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HDLOnOACCurtainSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setSaveEnabled(true);
        // Software layer, so the per-frame bitmap composition in onDraw renders without hardware
        // acceleration.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        initData();
        initPaint();
    }

    /**
     * 初始化默认值
     */
    private void initData() {
        // Pixel defaults that apply until the first size pass replaces mPadding,
        // mCurtainPaddingTop and buttonWidth with scaled values.
        defaultSize = dp2px(100);
        mPadding = dp2px(6);
        mCurtainPaddingTop = dp2px(14);
        buttonWidth = dp2px(10);
        offlineRadius = dp2px(5);
        mPercent = 0f;
        mProgress = 0;
        mMaxValue = 100;
        mMinValue = 0;
        mProgressBarUnitSring = DEFAULT_ARC_PROGRESS_BAR_UNIT_STRING;
        isProgressTextShow = true;
        setBackgroundResource(R.drawable.ic_wd_on_curtain_h_bg);
    }

    /**
     * 初始化画笔
     */
    private void initPaint() {
        mImagePaint = new Paint();
        offlinePaint = new Paint();
        offlinePaint.setColor(0xc8e9e9ec);
        offlinePaint.setAntiAlias(true);

        initTextPanit();
    }

    /**
     * 文字
     */
    private void initTextPanit() {
        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setStrokeWidth(1);
        mTextPaint.setTextSize(getTextSizeDip(16));
        mTextPaint.setColor(0xFF000000);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * 原视图宽度为248 高度为146
     */
    private void oncurtainSizeChange() {
        // Example with a 248 px wide, 146 px high content area: mPadding = (int)(6 - 1) = 5,
        // curtain width 238, half 119, top inset 14, curtain height 132, button about 55.5 px.
        mPadding = (int) (mSeekBarWidth * 6 / 248 - 1);
        mCurtainPaddingTop = mSeekBarHeight * 14 / 146;
        mSeekBarWidthHalf = mSeekBarWidth / 2.0f;
        mCurtainViewWidth = mSeekBarWidth - mPadding * 2;
        mCurtainViewWidthHalf = mCurtainViewWidth / 2.0f;
        mCurtainViewHeight = mSeekBarHeight - mCurtainPaddingTop;
        buttonWidth = mSeekBarWidth * 56 / 250;
        // The bitmaps depend on the sizes just computed, so this call must come after them.
        updateBitmapImage();
    }

    /**
     * 获取/改变bitmap
     */
    private void updateBitmapImage() {
        try {
            // Each resource is decoded and then scaled to its target size: both curtain images
            // fill the whole curtain area, the button is square at buttonWidth.
            bgBitmapCurtain = BitmapFactory.decodeResource(getResources(), R.drawable.ic_wd_on_curtain_h_progress);
            bgBitmapCurtain = resizeImage(bgBitmapCurtain, (int) mCurtainViewWidth, (int) mCurtainViewHeight);

            bgBitmapCurtain_close = BitmapFactory.decodeResource(getResources(), R.drawable.ic_wd_on_curtain_h_progress_close);
            bgBitmapCurtain_close = resizeImage(bgBitmapCurtain_close, (int) mCurtainViewWidth, (int) mCurtainViewHeight);

            bgBitmapButton = BitmapFactory.decodeResource(getResources(), R.drawable.ic_wd_on_curtain_h_open);
            bgBitmapButton = resizeImage(bgBitmapButton, (int) buttonWidth, (int) buttonWidth);
        } catch (Exception e) {
            // On failure the previous bitmaps, or null before any success, remain in place for
            // onDraw.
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
        // With no size constraint the view takes 200 dp per side; under AT_MOST it takes the
        // smaller of 200 dp and the limit; EXACTLY keeps the given size.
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
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSize, widthMode);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize, heightMode);
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
        // Padding-free, as in onSizeChanged, so a later measure at the same size keeps them.
        mSeekBarHeight = heightSize - getPaddingTop() - getPaddingBottom();
        mSeekBarWidth = widthSize - getPaddingLeft() - getPaddingRight();
        // Horizontal centre of the content, used for the progress text.
        mCenterX = mSeekBarWidth / 2.0f;
        mCenterY = mSeekBarHeight / 2;
        // 根据新尺寸更新窗帘和按钮
        oncurtainSizeChange();
    }

    /**
     * 按测量模式计算尺寸
     */
    private int measureSize(int defaultSize, int measureSpec) {
        // Returns the spec size for EXACTLY, the smaller of default and spec for AT_MOST, and the
        // default otherwise.
        int result = defaultSize;
        int specMode = MeasureSpec.getMode(measureSpec); //获取测量模式
        int specSize = MeasureSpec.getSize(measureSpec);//获取spec大小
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
        // Takes the padding-reduced content size, as onMeasure does, then rescales everything
        // from it.
        mSeekBarWidth = w - getPaddingLeft() - getPaddingRight();
        mSeekBarHeight = h - getPaddingTop() - getPaddingBottom();
        mCenterX = mSeekBarWidth / 2.0f;
        mCenterY = mSeekBarHeight / 2;
        oncurtainSizeChange();
    }

    @Override
    @SuppressLint("DrawAllocation")
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();

        // The curtain is composed in an offscreen bitmap the width of the curtain area, so panel
        // parts shifted past its edges are cut off instead of drawing into the side padding.
        bitmap = Bitmap.createBitmap((int) mCurtainViewWidth, mSeekBarHeight, Bitmap.Config.ARGB_8888);
        bitmapCanvas = new Canvas(bitmap);
        // Each panel covers half the area, so at full close nowX reaches the middle; for example
        // 0.5 on a 238 px curtain gives nowX 59.5.
        nowX = mCurtainViewWidthHalf * mPercent;// progress与x是一一映射
        if (!isOffline) {
            // At exactly 1 one full-width copy replaces the two overlapping halves.
            if (mPercent == 1) {
                bitmapCanvas.drawBitmap(bgBitmapCurtain, 0, mCurtainPaddingTop, mImagePaint);
            } else {
                // The left copy ends at nowX and the right copy starts at width - nowX; at 0 both
                // sit entirely outside the bitmap, so nothing of the curtain shows.
                bitmapCanvas.drawBitmap(bgBitmapCurtain, nowX - mCurtainViewWidth, mCurtainPaddingTop, mImagePaint);
                bitmapCanvas.drawBitmap(bgBitmapCurtain, mCurtainViewWidth - nowX, mCurtainPaddingTop, mImagePaint);
            }
        } else {
            // Offline state draws the same layout with the alternate curtain image.
            if (mPercent == 1) {
                bitmapCanvas.drawBitmap(bgBitmapCurtain_close, 0, mCurtainPaddingTop, mImagePaint);
            } else {
                bitmapCanvas.drawBitmap(bgBitmapCurtain_close, nowX - mCurtainViewWidth, mCurtainPaddingTop, mImagePaint);
                bitmapCanvas.drawBitmap(bgBitmapCurtain_close, mCurtainViewWidth - nowX, mCurtainPaddingTop, mImagePaint);
            }
        }
        // Shifting by mPadding puts the curtain bitmap inside the side padding of the view.
        canvas.drawBitmap(bitmap, mPadding, 0, null);

        if (isProgressTextShow) {
            //绘制中间进度值
            canvas.drawText(String.valueOf(getProgress()) + mProgressBarUnitSring,
                    mCenterX,
                    mCenterY - buttonWidth / 2,
                    mTextPaint);
        }
        // 绘制中心按钮
        canvas.drawBitmap(bgBitmapButton, mPadding + nowX - bgBitmapButton.getWidth() / 2.0f,
                mSeekBarHeight / 2 - bgBitmapButton.getHeight() / 2.0f, mImagePaint);

        canvas.restore();
    }

    /**
     * 按资源自身密度解码bitmap，不做缩放
     *
     * @param resId 资源id
     * @return 解码后的bitmap
     */
    public Bitmap getBitmap(int resId) {
        // Setting the target density equal to the resource's own density with inScaled off keeps
        // the decoded bitmap at the pixel size of the resource file.
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        TypedValue value = new TypedValue();
        getResources().getValue(resId, value, true);
        bitmapOptions.inTargetDensity = value.density;
        bitmapOptions.inScaled = false;
        return BitmapFactory.decodeResource(getResources(), resId, bitmapOptions);
    }

    /**
     * 改变当前bitmap的宽和高
     *
     * @param nBitmap Bitmap
     * @param nWidth  int 新宽度
     * @param nHeight int 新高度
     * @return Bitmap
     */
    public Bitmap resizeImage(Bitmap nBitmap, int nWidth, int nHeight) {
        Matrix matrix = null;
        float scaleWidth = 1;
        float scaleHeight = 1;

        // 获得图片的宽高
        int width = nBitmap.getWidth();
        int height = nBitmap.getHeight();

        // 取得想要缩放的matrix参数
        matrix = new Matrix();

        // 计算缩放比例
        scaleWidth = ((float) nWidth) / width;
        scaleHeight = ((float) nHeight) / height;
        matrix.postScale(scaleWidth, scaleHeight);

        // 取得缩放后的图片
        return Bitmap.createBitmap(nBitmap, 0, 0, width, height, matrix, true);
    }

    private int dp2px(int dp) {
        // Truncates to whole pixels; for example 6 dp at density 2.75 gives 16.5, stored as 16.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getContext().getResources().getDisplayMetrics());
    }

    /**
     * dp转换成px
     *
     * @param dp
     */
    private float getTextSizeDip(float dp) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, dm);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        // The parent state is nested in the bundle so onRestoreInstanceState can unwrap it.
        bundle.putParcelable("superState", super.onSaveInstanceState());
        bundle.putInt(KEY_PROGRESS_PRESENT, mProgress);
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            mProgress = bundle.getInt(KEY_PROGRESS_PRESENT);
            // The percent follows the restored value, so the curtain is drawn where the text says.
            setPercentWithProgress();
            state = bundle.getParcelable("superState");
        }

        // The listener hears the restored value with fromUser false, also when the state was not a
        // Bundle.
        if (mOnProgressChangeListener != null) {
            mOnProgressChangeListener.onProgressChanged(this, mProgress, false);
        }
        super.onRestoreInstanceState(state);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        // Returning false for a disabled view stops it from receiving the rest of the gesture.
        if (!isClickable) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                moved = false;
                judgeCanDrag(event);
                if (mOnProgressChangeListener != null) {
                    mOnProgressChangeListener.onStartTrackingTouch(this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a gesture that began inside the content bounds may drag.
                if (!mCanDrag) {
                    break;
                }
                setCurrentPercent(event);
                // Reported only when the integer progress actually changed, so small moves inside
                // one step raise no callback.
                if (mOnProgressChangeListener != null
                        && mProgress != lastProgress) {
                    mOnProgressChangeListener.onProgressChanged(this, mProgress, true);
                    lastProgress = mProgress;
                }
                moved = true;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // A tap without movement jumps to the touched position and is reported like a
                // move; a cancelled gesture is no tap.
                if (!moved && event.getActionMasked() == MotionEvent.ACTION_UP && isInBounds(event.getX(), event.getY())) {
                    setCurrentPercent(event);
                    if (mOnProgressChangeListener != null
                            && mProgress != lastProgress) {
                        mOnProgressChangeListener.onProgressChanged(this, mProgress, true);
                        lastProgress = mProgress;
                    }
                }
                if (mOnProgressChangeListener != null) {
                    mOnProgressChangeListener.onStopTrackingTouch(this);
                }
                break;
        }
        // Every handled event redraws the view and returns true to keep receiving the gesture.
        invalidate();
        return true;
    }

    private void judgeCanDrag(MotionEvent event) {
        if (isInBounds(event.getX(), event.getY())) {
            mCanDrag = true;
        } else {
            mCanDrag = false;
        }
        // Left means left of the content's middle, so each side maps touches onto its own panel.
        bDownLeft = event.getX() - mSeekBarWidthHalf < 0;
    }

    private void setCurrentPercent(MotionEvent event) {
        if (bDownLeft) {
            // Left side: distance from the curtain's left edge over half its width, e.g. x = 64.5
            // with padding 5 and half width 119 gives 0.5.
            mPercent = (event.getX() - mPadding) / mCurtainViewWidthHalf;
        } else {
            // Right side mirrors it from the middle: with half width 124, x = 183.5 gives 1 -
            // 59.5/119 = 0.5, so equal distances from the edges close the curtain equally.
            mPercent = 1 - (event.getX() - mSeekBarWidthHalf) / mCurtainViewWidthHalf;
        }
        // A drag that crosses the middle keeps the formula of its start side and is clamped here,
        // reaching 1 (closed) past the middle.
        mPercent = mPercent < 0.0f ? 0.0f : mPercent;
        mPercent = mPercent > 1 ? 1 : mPercent;
        setProgressWithPercent();
    }

    private boolean isInBounds(float x, float y) {
        // Coordinates are checked against 0 and the content width and height, without a padding
        // offset.
        if (x < 0
                || x > mSeekBarWidth
                || y < 0
                || y > mSeekBarHeight) {
            return false;
        }
        return true;
    }

    public void setOnProgressChangeListener(OnProgressChangeListener onProgressChangeListener) {
        this.mOnProgressChangeListener = onProgressChangeListener;
    }

    /**
     * 设置进度可点击
     *
     * @param clickable
     */
    public void setIsClickable(boolean clickable) {
        this.isClickable = clickable;
    }

    public int getProgress() {
        return mProgress;
    }

    public void setProgress(int progress) {
        // Values are clamped to the min..max range before the curtain fraction is derived from
        // them.
        this.mProgress = progress > mMaxValue ? mMaxValue : progress;
        this.mProgress = mProgress < mMinValue ? mMinValue : mProgress;
        setPercentWithProgress();
        postInvalidate();
    }

    public void setProgressTextSize(int textSize) {
        this.mTextPaint.setTextSize(getTextSizeDip(textSize));
    }

    public void setProgressTextColor(int color) {
        this.mTextPaint.setColor(color);
    }

    public void setProgressBarUnitSring(String progressBarUnitString) {
        this.mProgressBarUnitSring = progressBarUnitString;
    }

    public void setMaxValue(int maxValue) {
        // Only the bound changes; mPercent is recomputed on the next setProgress, touch or
        // restore.
        this.mMaxValue = maxValue;
    }

    public void setMinValue(int minValue) {
        this.mMinValue = minValue;
    }

    /**
     * 是否显示文字 ： 显示（默认）  不显示
     *
     * @param progressTextShow
     */
    public void setProgressTextShow(boolean progressTextShow) {
        isProgressTextShow = progressTextShow;
    }

    /**
     * 是否处于离线状态
     *
     * @param offline
     */
    public void setOffline(boolean offline) {
        isOffline = offline;
        // Offline also blocks touch input, and going online re-enables it.
        isClickable = !isOffline;
        postInvalidate();
    }

    /**
     * 获得按钮横坐标
     */
    public float getProgressX() {
        // Measured from the curtain area's left edge, without mPadding, and updated only when
        // onDraw runs.
        return nowX;
    }

    /**
     * 设置进度条是否反向处理
     *
     * @param invertedProgress 默认：false
     */
    public void setInvertedProgress(boolean invertedProgress) {
        isInvertedProgress = invertedProgress;
        // The stored progress is kept and the curtain fraction is recomputed, so the drawing
        // mirrors while the number stays.
        setPercentWithProgress();
        postInvalidate();
    }

    /**
     * 根据百分比来设置值
     */
    private void setProgressWithPercent() {
        if (isInvertedProgress) {
            // Inverted, closing raises progress; normally an open curtain means maximum, e.g.
            // mPercent 0.25 on 0..100 gives (int)(0.75 * 100) = 75.
            mProgress = (int) (mPercent * (mMaxValue - mMinValue)) + mMinValue;
        } else {
            // The cast truncates, so values between steps round toward the lower multiple of the
            // range.
            mProgress = (int) ((1 - mPercent) * (mMaxValue - mMinValue)) + mMinValue;
        }
    }

    /**
     * 根据设置的值，设置百分比
     */
    private void setPercentWithProgress() {
        if (isInvertedProgress) {
            // The inverse of setProgressWithPercent; for example progress 75 on 0..100 gives 0.25
            // normally and 0.75 when inverted.
            mPercent = 1f * (mProgress - mMinValue) / (mMaxValue - mMinValue);
        } else {
            mPercent = 1 - 1f * (mProgress - mMinValue) / (mMaxValue - mMinValue);
        }
    }

    /**
     * Callbacks from touch handling and restore; start and stop bracket each gesture, and changes
     * in between carry fromUser true.
     */
    public interface OnProgressChangeListener {
        void onProgressChanged(HDLOnOACCurtainSeekBar progressBar, int progress, boolean fromUser);

        void onStartTrackingTouch(HDLOnOACCurtainSeekBar progressBar);

        void onStopTrackingTouch(HDLOnOACCurtainSeekBar progressBar);
    }
}
