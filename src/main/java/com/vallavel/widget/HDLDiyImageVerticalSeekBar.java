/*
 * Draws a vertical slider: a rounded track centred horizontally, a bitmap thumb at the current
 * position, a fill from the thumb down to the track's bottom, the value with its unit beside the
 * thumb, and an optional offline overlay. The position lives in mPercent, which is 0 at the top of
 * the track and 1 at the bottom, while mProgress maps it inversely onto the min–max range, so the
 * top is the maximum. Size callbacks derive the track edges, and setProgress, touch handling and
 * state restore keep mPercent and mProgress in step. onDraw turns mPercent into the thumb's Y. A
 * registered listener hears the start, each change and the stop of a touch gesture.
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

/**
 * Function:气泡开窗带
 */

public class HDLDiyImageVerticalSeekBar extends View {
    /**
     * Gap in pixels between each end of the track and the top or bottom of the view; initData sets
     * it to 10dp.
     */
    private int mPadding = 10;           //进度条距离上下的间距
    private int mMaxValue;             //最大值
    private int mMinValue;             //最小值
    private int mProgress;             //当前值
    /**
     * Thumb position along the track, kept in 0..1 by touch: 0 is the top (mMaxValue) and 1 the
     * bottom (mMinValue).
     */
    private float mPercent;               //百分比
    private boolean isClickable = true;   //是否能点击
    private String mProgressBarUnitSring;//进度条自定义单位

    /******************************气泡开窗画笔**********************************************/
    private boolean isProgressTextShow = true;  //是否显示进度value 默认true
    /**
     * Side of the square the thumb bitmap is scaled into when drawn; initData makes it twice the
     * track thickness.
     */
    private float buttonWidth = 10;
    private float mSeekBarHeight;//总度高
    /**
     * Track thickness in pixels; half of it is the corner radius of the drawn rounded rects.
     */
    private int mDiySeekBarViewHeight;    //进度条粗细
    /**
     * Vertical length of the track: the content height minus mPadding at both ends.
     */
    private float mDiySeekBarViewWidth;//进度条长度
    /**
     * These four values are the left, top, right and bottom edges of the track rectangle, rebuilt
     * by onDiySeekBarSizeChange.
     */
    private float mDiySeekBarPaddingLeft = 5;
    private float mDiySeekBarPaddingRight = 5;
    private float mDiySeekBarPaddingTop = 5;
    private float mDiySeekBarPaddingBottom = 5;
    private Paint mProgressPaint;
    private Paint mTextPaint;
    private Paint mImagePaint;
    private Bitmap bgBitmapButton;
    //控件宽度
    private float mSeekBarWidth;
    //中心位置
    private float mCenterX;
    //中心位置
    private float mCenterY;
    private Paint offlinePaint;
    private boolean isOffline = false;////离线 默认false在线
    private int offlineRadius = 10;
    private OnProgressChangeListener mOnProgressChangeListener;
    //进度条颜色
    private int mProgressBarColor = Color.YELLOW;
    //背景颜色
    private int mBackgroundColor = 0xC8E9E9EC;
    //按钮Y点
    private float nowY;
    /**
     * Set by any ACTION_MOVE while dragging is allowed, so ACTION_UP can tell a tap from a drag.
     */
    private boolean moved = false;
    /**
     * Last progress sent to the listener from touch. Starting at -1 lets the first touch change be
     * reported unless that value is -1. setProgress does not update it.
     */
    private int lastProgress = -1;
    /**
     * 默认最小尺寸，单位dp
     */
    private static final int DEFAULT_EDGE_LENGTH = 200;//默认弧形的整个外框的宽度，
    /**
     * Set on ACTION_DOWN when the press lands inside the view; MOVE events change the value only
     * while it is true.
     */
    private boolean mCanDrag = false;
    private static final String KEY_PROGRESS_PRESENT = "PRESENTHC";
    private static final String DEFAULT_ARC_PROGRESS_BAR_UNIT_STRING = "%";//滚动条下方单位

    public HDLDiyImageVerticalSeekBar(Context context) {
        this(context, null);
    }

    public HDLDiyImageVerticalSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here; attrs goes only to the superclass, so all styling comes
     * from the setters below.
     */
    public HDLDiyImageVerticalSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Lets the framework call onSaveInstanceState so the progress survives, e.g., a rotation;
        // the framework saves only views that also have an id.
        setSaveEnabled(true);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        initData();
        initPaint();
    }


    //初始化数据
    private void initData() {
        mPadding = dp2px(10);
        buttonWidth = dp2px(10);
        offlineRadius = dp2px(5);
        mPercent = 1;//默认最大
        mProgress = 0;
        mMaxValue = 100;
        mMinValue = 0;
        mDiySeekBarViewHeight = dp2px(10);
        // Overrides the 10dp set above: the thumb square becomes twice the track thickness, 20dp.
        buttonWidth = mDiySeekBarViewHeight * 2;
        mProgressBarUnitSring = DEFAULT_ARC_PROGRESS_BAR_UNIT_STRING;
        isProgressTextShow = true;
        // Default thumb image; onDraw needs it non-null for both the thumb and the text offset.
        bgBitmapButton = BitmapFactory.decodeResource(getResources(), R.drawable.ic_wd_curtain_h_open);
    }

    /**
     * 初始化画笔
     */
    private void initPaint() {

        mImagePaint = new Paint();
        offlinePaint = new Paint();
        offlinePaint.setColor(0xC8E9E9EC);
        offlinePaint.setAntiAlias(true);
        mProgressPaint = new Paint();
        mProgressPaint.setColor(0xC8E9E9EC);
        mProgressPaint.setAntiAlias(true);

        initTextPanit();

    }

    //初始化进度值画笔
    private void initTextPanit() {
        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setStrokeWidth(1);// 宽度
        mTextPaint.setTextSize(getTextSizeDip(12));// 区域文字大小
        mTextPaint.setColor(Color.BLACK);// 区域文字颜色
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    private int dp2px(int value) {
        // Truncates to whole pixels, e.g. 5dp at density 1.75 gives 8 from 8.75.
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, value, getContext()
                        .getResources().getDisplayMetrics());
    }

    //f返回对应的dip大小
    private float getTextSizeDip(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    //ui size改变
    private void onDiySeekBarSizeChange() {
        // Must run after mSeekBarHeight, mSeekBarWidth and mPadding are set. Example: content
        // height 300 and mPadding 30 give a track from y=30 to y=270, 240 long.
        mDiySeekBarViewWidth = mSeekBarHeight - mPadding * 2;

        mDiySeekBarPaddingTop = mPadding;
        mDiySeekBarPaddingBottom = mSeekBarHeight - mPadding;

        // Centres the track horizontally; integer division halves the thickness, so an odd
        // thickness such as 15 gives a rect 14 wide, 7 on each side.
        mDiySeekBarPaddingLeft = mSeekBarWidth / 2 - mDiySeekBarViewHeight / 2;
        mDiySeekBarPaddingRight = mSeekBarWidth / 2 + mDiySeekBarViewHeight / 2;

        //按钮大小更新
        updateBitmapImage();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int viewWidthSize = MeasureSpec.getSize(widthMeasureSpec);
        int viewWidthMode = MeasureSpec.getMode(widthMeasureSpec);
        int viewHeightSize = MeasureSpec.getSize(heightMeasureSpec);
        int viewHeightMode = MeasureSpec.getMode(heightMeasureSpec);

        int width;
        int widthMode = viewWidthMode;

        int height;
        // The height mode starts as EXACTLY; only the EXACTLY branch below copies the incoming
        // mode.
        int heightMode = MeasureSpec.EXACTLY;

        //处理宽

        if (viewWidthMode == MeasureSpec.UNSPECIFIED) {
            // No constraint from the parent, so the 200dp default edge is used.
            width = dp2px(DEFAULT_EDGE_LENGTH);
            widthMode = MeasureSpec.EXACTLY;

        } else if (viewWidthMode == MeasureSpec.AT_MOST) {
            //wrap_content times

            width = Math.min(dp2px(DEFAULT_EDGE_LENGTH), viewWidthSize);
            widthMode = MeasureSpec.EXACTLY;
        } else {
            width = viewWidthSize;

        }


        //处理高

        if (viewHeightMode == MeasureSpec.UNSPECIFIED) {
            height = dp2px(DEFAULT_EDGE_LENGTH);

        } else if (viewHeightMode == MeasureSpec.AT_MOST) {

            height = Math.min(dp2px(DEFAULT_EDGE_LENGTH), viewHeightSize);
        } else {
            height = viewHeightSize;
            heightMode = viewHeightMode;
        }
        setMeasuredDimension(MeasureSpec.makeMeasureSpec(width, widthMode), MeasureSpec.makeMeasureSpec(height, heightMode));

        // Padding-free, as in onSizeChanged, so a later measure at the same size keeps them.
        mSeekBarHeight = height - getPaddingTop() - getPaddingBottom();
        mSeekBarWidth = width - getPaddingLeft() - getPaddingRight();
        mCenterX = mSeekBarWidth / 2;
        mCenterY = mSeekBarHeight / 2;

        //设置信息
        onDiySeekBarSizeChange();

    }

    private int measureSize(int defaultSize, int measureSpec) {
        int resultSize = defaultSize;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            resultSize = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {

            resultSize = Math.min(resultSize, specSize);
        }
        return resultSize;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        //控件的宽度和高度
        float viewWidth = w;
        float viewHeight = h;
        //去除padding
        mSeekBarHeight = viewHeight - getPaddingTop() - getPaddingBottom();
        mSeekBarWidth = viewWidth - getPaddingLeft() - getPaddingRight();

//中心原点
        mCenterX = mSeekBarWidth / 2;
        mCenterY = mSeekBarHeight / 2;

        //设置信息
        onDiySeekBarSizeChange();

    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        try {
            canvas.save();
            //滚动条按钮的位
            nowY = mPercent * mDiySeekBarViewWidth + mPadding;

            //固定圆角矩形的圆角半径
            int cornerRadius = mDiySeekBarViewHeight / 2;
            //绘制进度条背景
            mProgressPaint.setColor(mBackgroundColor);
            // Track background in mBackgroundColor, spanning the whole track from mPadding to its
            // bottom edge.
            RectF backgroundRct = new RectF(mDiySeekBarPaddingLeft, mDiySeekBarPaddingTop, mDiySeekBarPaddingRight, mDiySeekBarPaddingBottom);
            canvas.drawRoundRect(backgroundRct, cornerRadius, cornerRadius, mProgressPaint);
            //画进度

            RectF progressRect = new RectF(mDiySeekBarPaddingLeft, nowY, mDiySeekBarPaddingRight, mSeekBarHeight - mPadding);

            // The fill runs from the thumb's Y down to the track bottom, so it grows as the value
            // rises; e.g. a track from 30 to 270 with mPercent 0.25 gives nowY 90 and a fill from
            // 90 to 270. At exactly 1, the minimum, it is painted transparent.
            if (mPercent != 1) {
                mProgressPaint.setColor(mProgressBarColor);
            } else {
                mProgressPaint.setColor(Color.TRANSPARENT);
            }
            canvas.drawRoundRect(progressRect, cornerRadius, cornerRadius, mProgressPaint);

            //按钮
            drawThumbImgBtn(canvas);
            if (isProgressTextShow) {
                // Value and unit, e.g. "75%", drawn centred at x = centre + half the bitmap's
                // height + 10dp, right of the thumb, with its baseline at the thumb's Y.
                canvas.drawText(String.valueOf(getProgress()) + mProgressBarUnitSring,
                        mCenterX + bgBitmapButton.getHeight() / 2.0f + dp2px(10), nowY, mTextPaint);
            }
            // The offline overlay covers the whole content area in offlinePaint's colour, on top
            // of everything drawn before it.
            if (isOffline) {
                RectF offlineRectF = new RectF(0, 0, mSeekBarWidth, mSeekBarHeight);
                canvas.drawRoundRect(offlineRectF, offlineRadius, offlineRadius, offlinePaint);
            }
            canvas.restore();
        } catch (Exception e) {
            // A failure while drawing, such as a null thumb bitmap, is logged; the rest of the
            // frame, including restore, is skipped.
            Log.e("onDraw 失败", e.getMessage());
        }

    }

    private void drawThumbImgBtn(Canvas canvas) {
        Rect src = new Rect(0, 0, bgBitmapButton.getWidth(), bgBitmapButton.getHeight());
        // Scales the whole bitmap into a buttonWidth square centred on (mCenterX, nowY); e.g.
        // buttonWidth 40, nowY 90 and centre 50 give the rect from 30,70 to 70,110.
        Rect dst = new Rect((int) (mCenterX - buttonWidth / 2), (int) (nowY - buttonWidth / 2), (int) (mCenterX - buttonWidth / 2 + buttonWidth), (int) (nowY - buttonWidth / 2 + buttonWidth));
        canvas.drawBitmap(bgBitmapButton, src, dst, mImagePaint);
    }


    //获取图片 能解决大图片加载的问题
    public Bitmap getBitmap(int imagResouce) {
        // Decodes at the resource's own density with scaling off, so the bitmap keeps the pixel
        // size stored in the file and is not scaled to the screen density.
        BitmapFactory.Options options = new BitmapFactory.Options();
        TypedValue value = new TypedValue();
        getResources().getValue(imagResouce, value, true);
        options.inTargetDensity = value.density;
        options.inScaled = false;
        return BitmapFactory.decodeResource(getResources(), imagResouce, options);
    }

    //w 根据制定大小裁剪图片
    public Bitmap resizeImage(Bitmap bitmap, int newWidth, int newHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Each axis gets its own factor, so the aspect ratio is not kept: 40x20 to 20x20 gives 0.5
        // and 1.0.
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }


    @Override
    protected Parcelable onSaveInstanceState() {
        /**
         * implicitly save the hierarchy's state
         * 谨慎：只恢复那些不是由xml文件提供的view的属性
         * 切换横竖屏时候恢复进度值
         */
        Bundle bundle = new Bundle();
        // Framework state is nested under its own key so onRestoreInstanceState can unwrap it and
        // hand it to super.
        bundle.putParcelable("superState", super.onSaveInstanceState());
        bundle.putInt(KEY_PROGRESS_PRESENT, mProgress);
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            mProgress = ((Bundle) state).getInt(KEY_PROGRESS_PRESENT);
            // The percent follows the restored value, as in setProgress.
            mPercent = 1 - (((mProgress - mMinValue) * 1.0f) / (mMaxValue - mMinValue));
            state = ((Bundle) state).getParcelable("superState");
        }
        // Reports the restored value with isTouchMode false; this also runs when state is not a
        // Bundle, and then reports the current progress.
        if (mOnProgressChangeListener != null) {
            mOnProgressChangeListener.onProgressChanged(HDLDiyImageVerticalSeekBar.this, mProgress, false);
        }
        super.onRestoreInstanceState(state);
    }

    /**
     * drag or touch ,just back the progress percent
     *
     * @param event
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        // When touch is disabled, also by setOffline(true), the event is not consumed, so a parent
        // may handle it.
        if (isClickable) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Each gesture starts as a possible tap; dragging is allowed only if the press
                    // is inside the view.
                    moved = false;
                    judgeCanDrag(event);
                    if (mOnProgressChangeListener != null) {
                        mOnProgressChangeListener.onStartTrackingTouch(this);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (mCanDrag) {
                        setCurrentPercent(event);
                        // The listener fires only when the integer value changes, so many MOVE
                        // events within one step give a single callback.
                        if (mOnProgressChangeListener != null &&
                                mProgress != lastProgress) {
                            mOnProgressChangeListener.onProgressChanged(this,
                                    mProgress, true);
                            lastProgress = mProgress;
                        }
                        moved = true;
                        invalidate();
                    } else {
                        invalidate();
                    }
                    // MOVE returns here, before the final invalidate.
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // A tap inside the view with no move jumps to the tapped position and is
                    // reported like a move; a cancelled gesture is no tap.
                    if (!moved && event.getActionMasked() == MotionEvent.ACTION_UP && isInBounds(event.getX(),
                            event.getY())) {
                        setCurrentPercent(event);
                        if (mOnProgressChangeListener != null &&
                                mProgress != lastProgress) {
                            mOnProgressChangeListener.onProgressChanged(this,
                                    mProgress, true);
                            lastProgress = mProgress;
                        }
                    }
                    // Stop is reported for UP and CANCEL alike, after any tap jump; control then
                    // falls through to default.
                    if (mOnProgressChangeListener != null) {
                        mOnProgressChangeListener.onStopTrackingTouch(this);
                    }
                default:
                    break;
            }
        } else {
            return false;
        }
        // DOWN, UP and CANCEL reach here and are consumed.
        invalidate();
        return true;
    }

    private void judgeCanDrag(MotionEvent event) {
        if (isInBounds(event.getX(), event.getY())) {
            mCanDrag = true;
        } else {
            mCanDrag = false;
        }
    }


    // set percent,which is used for the width of progress rectangle

    private void setCurrentPercent(MotionEvent event) {
        // Maps the touch Y onto the track, clamps it to 0..1, then inverts it for the value and
        // truncates. Example: mPadding 30, track 240, range 0..100; y=150 gives percent 0.5 and
        // progress 50; y=10 gives 0 and progress 100; y=100 gives 0.2917, then 70.83, stored as
        // 70.
        float percent = (event.getY() - mPadding) / mDiySeekBarViewWidth;
        if (percent < 0) {
            percent = 0;
        }
        mPercent = percent > 1 ? 1 : percent;
        mProgress = (int) ((1 - mPercent) * (mMaxValue - mMinValue)) + mMinValue;
        nowY = mPercent * mDiySeekBarViewWidth + mPadding;
    }

    /**
     * is in the pregress area;
     *
     * @param x
     * @param y
     * @return
     */
    private boolean isInBounds(float x, float y) {
        // Tests against the content size measured from the view origin; the view's own padding is
        // not added.
        if (x < 0 || x > mSeekBarWidth || y < 0 || y > mSeekBarHeight) {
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


    public void setProgress(int progress) {
        // Clamps to [mMinValue, mMaxValue], then sets mPercent by the inverse of the touch
        // mapping: range 0..100 and progress 75 give 0.25. postInvalidate may be called off the UI
        // thread.
        if (progress > mMaxValue) {
            progress = mMaxValue;
        }
        if (progress < mMinValue) {
            progress = mMinValue;
        }
        mProgress = progress;
        mPercent = 1 - (((progress - mMinValue) * 1.0f) / (mMaxValue - mMinValue));
        postInvalidate();
    }

    /**
     * text Size 进度 显示值
     */
    public void setProgressTextSize(int textSize) {
        // Size is in dp. Like the other style setters here, it does not invalidate, so the change
        // shows at the next redraw.
        mTextPaint.setTextSize(getTextSizeDip(textSize));
    }

    /**
     * 进度文字颜色
     */
    public void setProgressTextColor(int color) {
        mTextPaint.setColor(color);
    }

    /**
     * 进度框的UNIT
     */
    public void setProgressBarUnitSring(String unitSring) {
        mProgressBarUnitSring = unitSring;
    }


    public void setMaxValue(int maxValue) {
        // Does not recompute mPercent; call setProgress after changing the range so the thumb
        // matches the new bounds.
        mMaxValue = maxValue;
    }


    public void setMinValue(int minValue) {
        // As with setMaxValue, follow this with setProgress.
        mMinValue = minValue;
    }

    /**
     * 设置进度条框padding
     */
    public void setDiySeekBarPadding(int padding) {
        // Re-derives the track edges at once but does not redraw.
        mPadding = padding;
        onDiySeekBarSizeChange();
    }

    /**
     * setProgressTextShow 是否显示进度的值
     */
    public void setProgressTextShow(boolean progressTextShow) {
        isProgressTextShow = progressTextShow;
    }

    /**
     * set 进度条框高度
     */
    public void setDiySeekBarViewHeight(int height) {

        mDiySeekBarViewHeight = height;
        onDiySeekBarSizeChange();
    }

    /**
     * set 按钮高度
     */
    public void setBitmapButtonHeight(int height) {

        // Sets the side of the square thumb, used for both its width and its height.
        buttonWidth = height;
        updateBitmapImage();
    }

    /**
     * set 进度条颜色
     */
    public void setProgressBarColor(int progressBarColor) {

        mProgressBarColor = progressBarColor;
    }

    /**
     * set 进度条背景颜色
     */
    public void setBarBackgroundColor(int backgroundColor) {

        mBackgroundColor = backgroundColor;
    }

    /**
     *  setBgBitmapButton 设置按钮图片
     */
    public void setBgBitmapButton(Bitmap btimap) {
        try {
            // Passes the bitmap through resizeImage at its own size. If that throws, e.g. on a
            // null bitmap, the old thumb stays and the error is logged.
            bgBitmapButton = resizeImage(btimap, btimap.getWidth(), btimap.getHeight());
            updateBitmapImage();

        } catch (Exception e) {
            Log.e("setBgBitmapButton 失败", e.getMessage());
        }
    }

    private void updateBitmapImage() {

    }

    /**
     * the listener for view drag change.
     */
    public interface OnProgressChangeListener {
        /**
         * the method for start drag
         *
         * @param seekbar
         */
        void onStartTrackingTouch(HDLDiyImageVerticalSeekBar seekbar);

        /**
         * the method for drag change
         *
         * @param progress
         * @param isTouchMode
         */
        void onProgressChanged(HDLDiyImageVerticalSeekBar seekbar, int progress, boolean isTouchMode);

        /**
         * the method for end drag ,
         *
         * @param seekbar
         */
        void onStopTrackingTouch(HDLDiyImageVerticalSeekBar seekbar);
    }

    // 整個界面是否為離線狀態
    public void setOffline(boolean offline) {
        this.isOffline = offline;
        // Going offline disables touch, and going back online enables it again, overriding any
        // earlier setIsClickable(false).
        isClickable = !isOffline;
        postInvalidate();
    }
    /**
     * 获取进度按钮Y点,通过Y点可以换算成进度值的位置
     * @return
     */
    public float getProgressY() {
        // Thumb Y in view pixels, as last set by onDraw or a touch; it is 0 before either has run.
        return nowY;
    }
}
