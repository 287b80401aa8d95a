/*
 * Draws a vertical fill-level slider: a rounded rectangle in the background colour, a gradient
 * fill that rises from the bottom to a height set by the current percent, a horizontal thumb line
 * at the fill edge, and the value plus unit centred in the view. Vertical drags or taps set
 * mPercent, which becomes an integer mProgress between mMinValue and mMaxValue, while setProgress
 * converts a value back into a percent. onMeasure and onSizeChanged both fill the padding-free
 * size fields, then onWaveSizeChange derives the fill box and thumb span that onDraw and the touch
 * code read. The listener hears touch start, each changed value, touch end and a restored value.
 */
package com.vallavel.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.vallavel.widgetxm.R;

public class HDLOnWaveSeekBar extends View {

    private static final int DEFAULT_WAVE_COLOR = 0xFFFC9C04;
    private static final int DEFAULT_WAVE_BACK_COLOR = 0xFFDFE1E6;
    /**
     * Bundle key under which only mProgress is saved; the range, colours and flags are not part of
     * the saved state.
     */
    private static final String KEY_PROGRESS_PRESENT = "PRESENTWAVE";
    private static final int DEFAULT_EDGE_LENGTH = 200;
    private static final String DEFAULT_ARC_PROGRESS_BAR_UNIT_STRING = "%";

    private float mCenterY;
    private float mCenterX;
    private Paint wavePaint;
    private Path wavePath;
    private float mWaveViewWidth;
    private float mWaveViewHeight;
    private float mWaveLeftAndTop;
    private float mWaveRight;
    private float mWaveBottom;
    /**
     * Y of the fill's top edge, computed in getWavePath during each draw and reused for the thumb
     * line and by getProgressY, so it trails a progress change until the next draw.
     */
    private float nowY;
    /**
     * Fill fraction from 0 to 1 that drives drawing, while mProgress is the integer value reported
     * to callers.
     */
    private float mPercent;
    private int thumbBtnColor;

    private float mSeekBarHeight;
    private float mSeekBarWidth;


    private OnProgressChangeListener mOnProgressChangeListener;
    private boolean isClickable = true;
    private boolean isProgressTextShow = true;
    private Paint mTextPaint;

    /**
     * 离线状态颜色
     */
    private int[] mArcProgressBarOfflineColors;
    private boolean isOffline = false;

    private Paint mThumbBtnPaint;
    /**
     * In pixels; initData replaces it with 10dp before initPaint uses it as the thumb's stroke
     * width.
     */
    private float thumbBtnHeight = 10;
    private float thumbBtnStartX;
    private float thumbBtnEndX;
    private boolean isThumbBtnShow = true;
    private int waveBackgroundColor;/*底色*/
    private Paint backgroundPaint;/*底*/
    private Bitmap bitmap;
    private Canvas bitmapCanvas;
    private int mProgress;/*当前进度*/
    private String mProgressBarUnitSring;/*单位*/
    private int mMaxValue;/*最大值*/
    private int mMinValue;
    private int mCornerRadius;/*圆角*/
    private int[] mArcProgressBarColors;

    public HDLOnWaveSeekBar(Context context) {
        this(context, null);
    }

    public HDLOnWaveSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HDLOnWaveSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSaveEnabled(true);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        initData();
        initAttrs(context, attrs);
        initPaint();
    }

    /**
     * Runs before initAttrs and initPaint, which read the waveBackgroundColor, thumbBtnColor and
     * thumbBtnHeight set here.
     */
    private void initData() {
        mPercent = 0;
        mProgress = 0;
        mMaxValue = 100;
        mMinValue = 0;
        mCornerRadius = dp2px(20);
        mProgressBarUnitSring = DEFAULT_ARC_PROGRESS_BAR_UNIT_STRING;
        isProgressTextShow = true;
        mArcProgressBarColors = new int[]{DEFAULT_WAVE_COLOR, DEFAULT_WAVE_COLOR};
        setProgressBarOfflineColors(DEFAULT_WAVE_BACK_COLOR);
        waveBackgroundColor = 0xFFF2F3F7;
        thumbBtnColor = Color.WHITE;
        thumbBtnHeight = dp2px(10);
    }

    private void initPaint() {
        wavePath = new Path();
        wavePaint = new Paint();
        wavePaint.setColor(DEFAULT_WAVE_COLOR);
        wavePaint.setAntiAlias(true);
        // With SRC_IN the fill keeps only the pixels where the bitmap already holds the rounded
        // background, so the fill takes on the rounded corners without a clip of its own.
        wavePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        mThumbBtnPaint = new Paint();
        mThumbBtnPaint.setColor(thumbBtnColor);
        mThumbBtnPaint.setStrokeWidth(thumbBtnHeight);
        mThumbBtnPaint.setAntiAlias(true);
        mThumbBtnPaint.setStrokeCap(Paint.Cap.ROUND);

        backgroundPaint = new Paint();
        backgroundPaint.setColor(waveBackgroundColor);
        backgroundPaint.setAntiAlias(true);

        initTextPanit();
    }

    private void initTextPanit() {
        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);//消除锯齿
        mTextPaint.setStrokeWidth(1);//线的粗细
        mTextPaint.setTextSize(getTextSizeDip(15));//设置该画笔所接收的文本大小
        mTextPaint.setColor(0xFF000000);
        mTextPaint.setTextAlign(Paint.Align.CENTER);// 文字居中
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HDLWaveSeekBar);
        // Runs after initData, so the layout's colour replaces the default set there.
        waveBackgroundColor = typedArray.getColor(R.styleable.HDLWaveSeekBar_wave_bg_color, waveBackgroundColor);
        typedArray.recycle();
    }


    /**
     * Converts dp to pixels for this display and truncates, so 20dp at density 2.75 gives 55
     * pixels.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());
    }

    /**
     * dp转换成px
     */
    private float getTextSizeDip(float size) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, getResources().getDisplayMetrics());
    }

    /**
     * The fill box always starts at 0 and spans the full padding-free size; the thumb covers the
     * middle quarter of the width, so on a 400px bar it runs from 150 to 250.
     */
    private void onWaveSizeChange() {
        mWaveViewWidth = mSeekBarWidth;
        mWaveViewHeight = mSeekBarHeight;
        thumbBtnStartX = mWaveViewWidth * 3 / 8;
        thumbBtnEndX = mWaveViewWidth * 5 / 8;
        mWaveLeftAndTop = 0;
        mWaveRight = mSeekBarWidth;
        mWaveBottom = mSeekBarHeight;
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
        // Both sizes are now exact: an AT_MOST width of 300dp becomes exactly 200dp, while an
        // EXACTLY spec passes through unchanged.
        setMeasuredDimension(MeasureSpec.makeMeasureSpec(widthSize, widthMode), MeasureSpec.makeMeasureSpec(heightSize,heightMode));
        // Padding-free, as in onSizeChanged, so a later measure at the same size keeps them.
        mSeekBarHeight = heightSize - getPaddingTop() - getPaddingBottom();
        mSeekBarWidth = widthSize - getPaddingLeft() - getPaddingRight();
        mCenterX = mSeekBarWidth / 2.0f;
        mCenterY = mSeekBarHeight / 2.0f;
        onWaveSizeChange();
    }

    /**
     * Same clamping idea as onMeasure but with a size chosen by the caller: it returns specSize
     * for EXACTLY, the smaller of the two for AT_MOST and size otherwise.
     */
    private int measureSize(int size, int measureSpec) {
        int result = size;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            result = Math.min(size, specSize);
        }
        return result;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mSeekBarWidth = w - getPaddingLeft() - getPaddingRight();
        mSeekBarHeight = h - getPaddingTop() - getPaddingBottom();
        mCenterX = mSeekBarWidth / 2.0f;
        mCenterY = mSeekBarHeight / 2.0f;
        onWaveSizeChange();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // 利用SRC_IN的特性
        bitmap = Bitmap.createBitmap((int) mSeekBarWidth, (int) mSeekBarHeight, Bitmap.Config.ARGB_8888);
        bitmapCanvas = new Canvas(bitmap);
        RectF rectF = new RectF(mWaveLeftAndTop, mWaveLeftAndTop, mWaveRight, mWaveBottom);
        bitmapCanvas.drawRoundRect(rectF, mCornerRadius, mCornerRadius, backgroundPaint);
        // Rebuilt on each draw so the gradient spans the current size and follows the offline
        // flag.
        resetProgressBarColor();
        bitmapCanvas.drawPath(getWavePath(), wavePaint);
        // The bitmap is drawn at the view origin; the thumb and the text go straight onto the view
        // canvas, so the SRC_IN rule does not cut them.
        canvas.drawBitmap(bitmap, 0, 0, null);
        if (isThumbBtnShow) {
            canvas.drawLine(thumbBtnStartX, nowY, thumbBtnEndX, nowY, mThumbBtnPaint);
        }
        if (isProgressTextShow) {
            // Above 0.6 the fill top sits higher than 0.4 of the height, well over the text
            // baseline at the centre, so the text turns white against the fill; otherwise it stays
            // black.
            if (mPercent > 0.6){
                mTextPaint.setColor(0xFFFFFFFF);
            }else {
                mTextPaint.setColor(0xFF000000);
            }
            // The CENTER alignment centres the text horizontally, and its baseline sits at the
            // vertical centre.
            canvas.drawText(String.valueOf(getProgress()) + mProgressBarUnitSring, mCenterX, mCenterY, mTextPaint);
        }
        canvas.restore();
    }

    /*设置进度颜色*/
    private void resetProgressBarColor() {
        if (!isOffline) {
            final LinearGradient linearGradient = new LinearGradient(
                    0, 0, mSeekBarWidth, mSeekBarHeight,
                    mArcProgressBarColors, null, Shader.TileMode.MIRROR);
            wavePaint.setShader(linearGradient);
        } else {
            final LinearGradient linearGradient = new LinearGradient(
                    0, 0, mSeekBarWidth, mSeekBarHeight,
                    mArcProgressBarOfflineColors, null, Shader.TileMode.MIRROR);
            wavePaint.setShader(linearGradient);
        }
    }

    /**
     * Only the progress value is saved; on restore the percent is recomputed from it with whatever
     * range is current at that time.
     */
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
            // The percent follows the restored value, as in setProgress.
            mPercent = (mProgress - mMinValue) * 1.0f / (mMaxValue - mMinValue);
            state = bundle.getParcelable("superState");
        }
        // Called after any restore, even when the state is not a Bundle, with isUserTouch false to
        // mark that the change did not come from the user.
        if (mOnProgressChangeListener != null) {
            mOnProgressChangeListener.onProgressChanged(this, mProgress, false);
        }
        super.onRestoreInstanceState(state);
    }

    /**
     * get wave path
     *
     * @return wave path
     */
    private Path getWavePath() {
        // The fill top drops as the percent falls: with height 400 and percent 0.75, nowY is 0 +
        // 0.25 × 400 = 100.
        nowY = mWaveLeftAndTop + (1 - mPercent) * mWaveViewHeight;
        wavePath.reset();
        // Traces the right edge, the bottom-right and bottom-left corners and back up to nowY,
        // giving a rectangle from the fill top to the bottom.
        wavePath.moveTo(mWaveRight, nowY);
        wavePath.lineTo(mWaveRight, mWaveBottom);
        wavePath.lineTo(mWaveLeftAndTop, mWaveBottom);
        if (mPercent == 0 || mPercent == 1) {
            wavePath.lineTo(mWaveLeftAndTop, nowY);
        } else {
            wavePath.lineTo(mWaveLeftAndTop, nowY);
        }
        wavePath.close();
        return wavePath;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for every event while clickable keeps the rest of the gesture coming to
        // this view; when not clickable it returns false and does not redraw.
        super.onTouchEvent(event);
        if (!isClickable) {
            return false;
        }

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A drag counts only if the press started inside the bar; later moves are not
                // bounds-checked, so dragging past an edge pins the value at the minimum or
                // maximum.
                this.moved = false;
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
                // lastProgress starts at -1 and carries over between gestures, so the listener
                // hears only changes in the integer value, not every pixel of movement.
                if (mOnProgressChangeListener != null && mProgress != lastProgress) {
                    mOnProgressChangeListener.onProgressChanged(this, mProgress, true);
                    lastProgress = mProgress;
                }
                moved = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A tap with no drag sets progress from the release point if it lies inside the
                // bar, and is reported like a move; a cancelled gesture is no tap.
                if (!moved && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    if (isInBounds(event.getX(), event.getY())) {
                        setCurrentPercent(event);
                        if (mOnProgressChangeListener != null && mProgress != lastProgress) {
                            mOnProgressChangeListener.onProgressChanged(this, mProgress, true);
                            lastProgress = mProgress;
                        }
                    }
                }
                if (mOnProgressChangeListener != null) {
                    mOnProgressChangeListener.onStopTrackingTouch(this);
                }
                break;
        }
        // Redraws after every handled event so the fill follows the finger.
        invalidate();
        return true;
    }

    /**
     * Touch state kept across the events of one gesture; moved tells a tap apart from a drag.
     */
    private int lastProgress = -1;
    private boolean moved;
    private boolean mCanDrag = false;

    private void judgeCanDrag(MotionEvent event) {
        final float x = event.getX();
        final float y = event.getY();

        if (isInBounds(x, y)) {
            mCanDrag = true;
            return;
        }
        mCanDrag = false;
    }

    private void setCurrentPercent(MotionEvent event) {
        final float currY = event.getY();
        // Y maps inversely to percent: with height 400, a touch at y 100 gives 1 - 100/400 = 0.75,
        // and a y above 400 or below 0 clamps to 0 or 1.
        mPercent = 1 - (currY - mWaveLeftAndTop) / mWaveViewHeight;
        if (mPercent < 0f) {
            mPercent = 0f;
        }
        mPercent = mPercent > 1f ? 1f : mPercent;
        // The cast truncates toward zero, so with a range of 0 to 100 a percent of 0.756 gives 75.
        mProgress = (int) (mPercent * (mMaxValue - mMinValue)) + mMinValue;
    }

    /**
     * Edges are inclusive; x and y are view coordinates compared with the padding-free size.
     */
    private boolean isInBounds(float x, float y) {
        if (x < 0 || x > (mSeekBarWidth)) {
            return false;
        } else if (y < 0 || y > mSeekBarHeight) {
            return false;
        }
        return true;
    }

    public void setOnProgressChangeListener(OnProgressChangeListener onProgressChangeListener) {
        this.mOnProgressChangeListener = onProgressChangeListener;
    }

    public void setIsClickable(boolean isClickable) {
        this.isClickable = isClickable;
    }

    public int getProgress() {
        return mProgress;
    }

    /**
     * Out-of-range values are clamped, so with a range of 0 to 100 an input of 150 becomes 100
     * with percent 1; the listener is not called here.
     */
    public void setProgress(int progress) {
        System.out.println("setProgress = " + progress);
        if (progress > mMaxValue) {
            progress = mMaxValue;
        }
        if (progress < mMinValue) {
            progress = mMinValue;
        }
        this.mProgress = progress;
        // With min 10 and max 110, progress 60 gives (60 - 10) / 100 = 0.5.
        this.mPercent = (this.mProgress - mMinValue) * 1.0f / (mMaxValue - mMinValue);
        postInvalidate();
    }

    public void setProgressTextSize(int textSize){
        mTextPaint.setTextSize(getTextSizeDip(textSize));
    }

    public void setProgressTextColor(int progressTextColor){
        this.mTextPaint.setColor(progressTextColor);
    }

    public void setProgressBarUnitSring(String mProgressBarUnitSring) {
        this.mProgressBarUnitSring = mProgressBarUnitSring;
    }

    /**
     * Only stores the bound; progress and percent are recomputed at the next setProgress, touch or
     * restore.
     */
    public void setMaxValue(int mMaxValue) {
        this.mMaxValue = mMaxValue;
    }

    public void setMinValue(int mMinValue) {
        this.mMinValue = mMinValue;
    }

    /**
     * Arrays with fewer than two colours are ignored, and the previous colours stay.
     */
    public void setProgressBarColors(int[] mArcProgressBarColors) {
        if (mArcProgressBarColors.length < 2) {
            return;
        }
        this.mArcProgressBarColors = mArcProgressBarColors;
        resetProgressBarColor();
        postInvalidate();
    }

    public void setProgressBarColor(int progressBarColor) {
        this.mArcProgressBarColors = new int[]{progressBarColor, progressBarColor};
        resetProgressBarColor();
        postInvalidate();
    }

    public void setWaveBackgroundColor(int waveBackgroundColor) {
        this.waveBackgroundColor = waveBackgroundColor;
        backgroundPaint.setColor(this.waveBackgroundColor);
    }

    /**
     * Takes pixels, not dp, and shows at the next redraw because no invalidate is posted here.
     */
    public void setCornerRadius(int cornerRadius) {
        this.mCornerRadius = cornerRadius;
    }

    public void setProgressTextShow(boolean progressTextShow) {
        isProgressTextShow = progressTextShow;
    }

    public float getProgressY() {
        return nowY;
    }

    /**
     * One colour is stored twice, so the two-stop gradient comes out flat.
     */
    public void setProgressBarOfflineColors(int offlineColor) {
        this.mArcProgressBarOfflineColors = new int[]{offlineColor, offlineColor};
        postInvalidate();
    }

    /**
     * Offline mode both swaps the fill to the offline colours and stops touch input; going back
     * online makes the view clickable again, overriding any earlier setIsClickable(false).
     */
    public void setOffline(boolean offline) {
        isOffline = offline;
        isClickable = !isOffline;
        postInvalidate();
    }

    public void setThumbBtnHeight(float thumbBtnHeight) {
        this.thumbBtnHeight = thumbBtnHeight;
        mThumbBtnPaint.setStrokeWidth(thumbBtnHeight);
    }

    public void setThumbBtnShow(boolean thumbBtnShow) {
        isThumbBtnShow = thumbBtnShow;
    }

    public void setThumbBtnColor(int thumbBtnColor) {
        this.thumbBtnColor = thumbBtnColor;
        mThumbBtnPaint.setColor(thumbBtnColor);
    }

    /**
     * Callbacks arrive on touch start, on each changed integer value during a drag or tap, on
     * touch end, and with isUserTouch false after a state restore.
     */
    public interface OnProgressChangeListener {
        /**
         * @param isUserTouch 是否在用戶操作觸發
         */
        void onProgressChanged(HDLOnWaveSeekBar view, int progress, boolean isUserTouch);

        void onStartTrackingTouch(HDLOnWaveSeekBar seekBar);

        void onStopTrackingTouch(HDLOnWaveSeekBar seekBar);
    }

}
