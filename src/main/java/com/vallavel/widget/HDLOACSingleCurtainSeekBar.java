/*
 * Draws a horizontal curtain control and turns horizontal drags or taps into an integer progress
 * between a minimum and a maximum. Each measure or resize derives the padding, button size and
 * top-image height from the width, then decodes and rescales the three image resources to fit.
 * onDraw slides the curtain image inside a padded area by mPercent, puts the button at the curtain
 * edge, and adds the top image, optional text and an offline overlay. mPercent (a 0..1 position)
 * and mProgress (the value) are kept in step by two conversion methods whose mapping flips with
 * the opening direction. Touch updates both and reports to a single listener; only the progress is
 * saved and restored, through a Bundle.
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
 * In both directions, progress at the minimum draws the curtain filling its area and progress at
 * the maximum draws it slid fully out of the area; the direction only decides which side it leaves
 * by.
 */
public class HDLOACSingleCurtainSeekBar extends View {

    /**
     * default progress bar unit string
     */
    private static final String DEFAULT_ARC_PROGRESS_BAR_UNIT_STRING = "%";

    /**
     * when the width or the height isn't set, the default length of the edge
     */
    private static final int DEFAULT_EDGE_LENGTH = 200;

    /**
     * we use the KEY to save the current progress to bundle
     */
    private static final String KEY_PROGRESS_PRESENT = "PRESENTHC";

    /**
     * height of seekBar
     */
    private int mSeekBarHeight;

    /**
     * width of seekBar
     */
    private float mSeekBarWidth;

    /**
     * center x y
     */
    private float mCenterX;
    /**
     * Half the padding-free height. onDraw puts the text baseline at mCenterY - buttonWidth, which
     * is one button width above the middle.
     */
    private float mCenterY;

    /** 左右边距 */
    private int mPadding = 10;
    /** 窗帘移动的区域的宽度 */
    private float mCurtainViewWidth;
    /** 窗帘移动的区域的高度 */
    private float mCurtainViewHeight;
    /** 按钮的宽度 */
    private float buttonWidth = 10;

    /** 窗帘内部间距 */
    private int mCurtainPaddingTop = 5;

    /** 顶部图片高度 */
    private int mTopImageHeight;

    /**
     * 顶部图片
     */
    private Bitmap bgBitmapTop;

    /**
     * 窗帘
     */
    private Bitmap bgBitmapCurtain;

    /**
     * 按钮
     */
    private Bitmap bgBitmapButton;

    /**
     * The progress percent (0..1).
     */
    private float mPercent;

    /**
     * The progress now.
     */
    private int mProgress;

    /**
     * The max value of progress（default 100）
     */
    private int mMaxValue;
    /**
     * The min value of progress（default 0）
     */
    private int mMinValue;

    /**
     * The unit of progress bar (default %)
     */
    private String mProgressBarUnitSring;

    /**
     * Paint class for progress text
     */
    private Paint mTextPaint;

    /**
     * Paint class for drawing images
     */
    private Paint mImagePaint;

    /**
     * 离线状态背景
     */
    private Paint offlinePaint;

    /**
     * listener, user for outer Activity update progress value
     */
    private OnProgressChangeListener mOnProgressChangeListener;

    /**
     * When false, onTouchEvent returns false right after the super call, so no drag happens and no
     * listener callback fires; setOffline overwrites this flag with the opposite of its argument.
     */
    private boolean isClickable = true;

    /**
     * Whether the progress bar text shows.
     */
    private boolean isProgressTextShow = true;

    /**
     * 默认尺寸
     */
    private float defaultSize;

    /** 是否离线状态 */
    private boolean isOffline = false;

    /** 离线状态背景圆角度数 */
    private int offlineRadius = 10;

    /** 起始位置是否为左边 */
    private boolean isFromLeftToRightOpen = false;

    /**
     * Offscreen target of exactly the curtain area's width. Drawing the shifted curtain into it
     * cuts off any part moved past the area, so that part never shows over the side padding.
     */
    private Bitmap bitmap;
    private Canvas bitmapCanvas;

    /**
     * 构造函数
     */
    public HDLOACSingleCurtainSeekBar(Context context, AttributeSet attrs, int defStyle) {

        // Save must be enabled for onSaveInstanceState and onRestoreInstanceState to be called.
        super(context, attrs, defStyle);

        setSaveEnabled(true);
        setLayerType(LAYER_TYPE_SOFTWARE, null);

        // initData runs before initPaint; both use resources, which exist only once the super
        // constructor has run.
        initData();

        initPaint();
    }

    public HDLOACSingleCurtainSeekBar(Context context) {
        // Chains through the two-argument constructor to the three-argument one, with defStyle 0.
        this(context, null);
    }

    public HDLOACSingleCurtainSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initData() {

        defaultSize = dp2px(100);

        // These dp values only hold until the first measure, when oncurtainSizeChange replaces
        // mPadding, mCurtainPaddingTop and buttonWidth with values scaled from the width.
        mPadding = dp2px(15);

        mCurtainPaddingTop = dp2px(5);

        buttonWidth = dp2px(10);

        offlineRadius = dp2px(5);

        mPercent = 0f;

        mProgress = 0;

        mMaxValue = 100;

        mMinValue = 0;

        mProgressBarUnitSring = DEFAULT_ARC_PROGRESS_BAR_UNIT_STRING;

        isProgressTextShow = true;

        setBackgroundResource(R.drawable.ic_wd_curtain_h_bg);
    }

    /**
     * 初始化画笔
     */
    private void initPaint() {
        mImagePaint = new Paint();

        offlinePaint = new Paint();
        // The high byte 0xc8 of this ARGB color is its alpha, so the overlay is partly
        // see-through.
        offlinePaint.setColor(0xc8e9e9ec);
        offlinePaint.setAntiAlias(true);

        initTextPanit();
    }

    /**
     * 初始化文字画笔
     */
    private void initTextPanit() {
        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setStrokeWidth(1f);
        mTextPaint.setTextSize(getTextSizeDip(16));
        mTextPaint.setColor(Color.BLACK);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Convert dp to its equivalent px
     *
     * 将dp转换为与之相等的px
     * @param dpValue value in dp
     * @return value in pixel
     */
    private int dp2px( int dpValue) {
        // The result is truncated to int: at density 1.5, 15 dp gives 22.5, which is stored as 22
        // px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue,
                getContext().getResources().getDisplayMetrics());
    }

    /**
     * Same conversion as dp2px but kept as a float, so text sizes are not rounded down.
     */
    private float getTextSizeDip(float dipSize) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipSize,
                getResources().getDisplayMetrics());
    }

    /**
     * 窗帘控件尺寸改变刷新相关尺寸
     */
    private void oncurtainSizeChange() {

        // All sizes scale from a 198-unit-wide design. The products are integer-divided, so a 396
        // px width gives mPadding 22, a top inset of 6, a top image height of 21, a curtain area
        // 352 px wide and a button about 58.7 px across.
        mPadding = 11 * (int)mSeekBarWidth / 198;

        mCurtainPaddingTop = 3 * (int)mSeekBarWidth / 198;

        mTopImageHeight = 10 * (int)mSeekBarWidth / 198 + 1;

        mCurtainViewWidth = mSeekBarWidth - mPadding * 2;

        mCurtainViewHeight = mSeekBarHeight - mCurtainPaddingTop;

        buttonWidth = mCurtainViewWidth / 6;

        // Runs on every measure and on every size change, so the three resources are decoded again
        // each time.
        updateBitmapImage();
    }

    /**
     * 加载并缩放窗帘、按钮和顶部图片
     */
    private void updateBitmapImage() {
        // Any exception is only logged. Fields not yet reached keep their earlier bitmaps, or null
        // before the first success. A zero target size makes the scale zero, and the createBitmap
        // inside resizeImage then throws.
        try {
            // 窗帘
            bgBitmapCurtain = BitmapFactory.decodeResource(getResources(), R.drawable.ic_wd_curtain_h_progress);
            bgBitmapCurtain = resizeImage(bgBitmapCurtain, (int)mCurtainViewWidth, (int)mCurtainViewHeight);

            // 按钮
            bgBitmapButton = BitmapFactory.decodeResource(getResources(), R.drawable.ic_wd_curtain_h_open);
            bgBitmapButton = resizeImage(bgBitmapButton, (int)buttonWidth, (int)buttonWidth);

            // 顶部
            bgBitmapTop = BitmapFactory.decodeResource(getResources(), R.drawable.ic_wd_curtain_h_top);
            bgBitmapTop = resizeImage(bgBitmapTop, (int)mSeekBarWidth, mTopImageHeight);
        }
        catch (Exception e) {
            Log.e("updateBitmapImage 失败", e.getMessage());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The super call's dimensions are replaced below. An EXACTLY size is kept, UNSPECIFIED
        // becomes 200 dp, and AT_MOST is capped at 200 dp: with 300 px offered at density 2, the
        // cap of 400 px yields 300.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        if (widthMode == MeasureSpec.UNSPECIFIED) {// 如果没有指定大小，就设置为默认大小
            width = dp2px(DEFAULT_EDGE_LENGTH);
            widthMode = MeasureSpec.EXACTLY;
        } else if(widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(dp2px(DEFAULT_EDGE_LENGTH), width);
            widthMode = MeasureSpec.EXACTLY;
        }

        if (heightMode == MeasureSpec.UNSPECIFIED) {
            height = dp2px(DEFAULT_EDGE_LENGTH);
            heightMode = MeasureSpec.EXACTLY;
        } else if(heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(dp2px(DEFAULT_EDGE_LENGTH), height);
            heightMode = MeasureSpec.EXACTLY;
        }

        setMeasuredDimension(MeasureSpec.makeMeasureSpec(width, widthMode), MeasureSpec.makeMeasureSpec(height, heightMode));

        // Padding-free, as in onSizeChanged, so a later measure at the same size keeps them.
        mSeekBarHeight = height - getPaddingTop() - getPaddingBottom();
        mSeekBarWidth = width - getPaddingLeft() - getPaddingRight();

        mCenterX = mSeekBarWidth / 2f;
        // mSeekBarHeight is an int, so the halving truncates: a height of 101 gives a centre of
        // 50.
        mCenterY =  mSeekBarHeight / 2;

        // The curtain geometry and the bitmaps are rebuilt from the size just measured, before any
        // draw.
        oncurtainSizeChange();
    }

    /**
     * Returns the spec size for EXACTLY, the smaller of the default and the spec size for AT_MOST,
     * and the default otherwise.
     */
    private int measureSize(int defaultSize, int measureSpec) {
        int result = defaultSize;

        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {//match_parent , accurate
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {//wrap_content
            result = Math.min(defaultSize, specSize);
        }
        return result;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // View padding is removed here, as in onMeasure.
        int width = w - getPaddingLeft() - getPaddingRight();
        int height = h - getPaddingTop() - getPaddingBottom();

        mSeekBarHeight = height;
        mSeekBarWidth = width;

        mCenterX = mSeekBarWidth / 2f;
        mCenterY = mSeekBarHeight / 2;

        // Rebuilds the geometry and the bitmaps for the new size, as onMeasure does.
        oncurtainSizeChange();
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.save();

        // A new ARGB_8888 bitmap is made on every frame. The curtain is drawn into it at y =
        // mCurtainPaddingTop with height mCurtainViewHeight, so it reaches exactly to the bottom.
        bitmap = Bitmap.createBitmap((int)mCurtainViewWidth, mSeekBarHeight, Bitmap.Config.ARGB_8888);
        bitmapCanvas = new Canvas(bitmap);

        // 绘制窗帘

        nowX = mPercent * mCurtainViewWidth;

        // Left-to-right shifts the curtain right by nowX; right-to-left shifts it by nowX minus
        // the area width. With a 352 px area and mPercent 0.25 right-to-left, nowX is 88, so the
        // curtain is drawn at -264 and 88 px of it stays visible. The special cases at 0 and 1
        // give the same x of 0 as the general formula.
        if (isFromLeftToRightOpen){
            if (mPercent == 0) {
                bitmapCanvas.drawBitmap(bgBitmapCurtain, 0, mCurtainPaddingTop, mImagePaint);
            }
            else {
                bitmapCanvas.drawBitmap(bgBitmapCurtain, 0 + nowX, mCurtainPaddingTop, mImagePaint);
            }
        } else {
            if (mPercent == 1) {
                bitmapCanvas.drawBitmap(bgBitmapCurtain, 0, mCurtainPaddingTop, mImagePaint);
            }
            else {
                bitmapCanvas.drawBitmap(bgBitmapCurtain, 0 + nowX - mCurtainViewWidth, mCurtainPaddingTop, mImagePaint);
            }
        }

        // The clipped curtain is placed past the left padding. The button's x below adds mPadding
        // as well, so it sits on the curtain edge.
        canvas.drawBitmap(bitmap, mPadding, 0, null);

        // draw progress text
        if (isProgressTextShow) {
            // Text shows mProgress, not the percent, followed by the unit string.
            String txt = String.valueOf(getProgress()) + mProgressBarUnitSring;
            canvas.drawText(txt, mCenterX, mCenterY - buttonWidth, mTextPaint);
        }

        // 正常，按钮随移动
        canvas.drawBitmap(bgBitmapButton, nowX + mPadding - bgBitmapButton.getWidth() / 2f, mSeekBarHeight / 2 - bgBitmapButton.getHeight() / 2f, mImagePaint);

        // The top image is drawn after the curtain and the button, so it covers whatever of them
        // lies under it.
        canvas.drawBitmap(bgBitmapTop, 0, 0, mImagePaint);

        // The overlay is drawn last, over everything, covering the padding-free width and height
        // from the origin.
        if (isOffline) {
            RectF rect = new RectF(0, 0, mSeekBarWidth, mSeekBarHeight);
            canvas.drawRoundRect(rect, offlineRadius, offlineRadius, offlinePaint);
        }

        canvas.restore();
    }

    /** 无缩放读取图片 */
    public  Bitmap getBitmap(int resid){
        // Setting inTargetDensity to the resource's own density, with inScaled false, gives the
        // file's pixel size with no density scaling.
        BitmapFactory.Options opt = new BitmapFactory.Options();
        TypedValue value = new TypedValue();
        this.getResources().getValue(resid, value, true);
        opt.inTargetDensity = value.density;
        opt.inScaled = false;
        return BitmapFactory.decodeResource(this.getResources(), resid, opt);
    }

    /** 调整图片大小 */
    public Bitmap resizeImage(Bitmap bitmap, int newWidth, int newHeight){
        // The source is scaled on each axis separately, so the aspect ratio is not kept: a 100x50
        // image sized to 352x200 scales by 3.52 and 4.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(bitmap, 0, 0, width,
                height, matrix, true);
    }

    /**
     * Restore UI state from the savedInstanceState.
     *
     * @param state The saved state returned by {@link #onSaveInstanceState()}
     */
    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Anything other than a Bundle goes straight to the super call. The restored progress is
        // not clamped to the current min and max.
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            mProgress = bundle.getInt(KEY_PROGRESS_PRESENT);
            // The percent follows the restored value, so the curtain is drawn where the text says.
            setPercentWithProgress();
            // View's own restore accepts only its own saved state, so the inner state saved under
            // this key is passed on instead of the Bundle.
            state = bundle.getParcelable("superState");
        }
        // Runs whether or not a Bundle arrived, and reports fromUser as false.
        if (mOnProgressChangeListener != null){
            mOnProgressChangeListener.onProgressChanged(this, mProgress, false);
        }
        super.onRestoreInstanceState(state);
    }

    /**
     * Called when the activity is pause, it will save the current progress.
     *
     * @return The state of the {@link View}
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        // The percent is not stored; restore rebuilds it from the progress and the current
        // direction.
        Bundle bundle = new Bundle();
        bundle.putParcelable("superState", super.onSaveInstanceState());
        bundle.putInt(KEY_PROGRESS_PRESENT, mProgress);
        return bundle;
    }

    /**
     * Listen finger move to set progress. Dragging only works if the finger
     * went down inside the view.
     *
     * @param event MotionEvent
     * @return false if the view isn't clickable, otherwise true.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // The super result is ignored. Returning false for a non-clickable view at ACTION_DOWN
        // means the view gets no further events for that gesture.
        super.onTouchEvent(event);
        if (!isClickable) {
            return false;
        }
        switch (event.getActionMasked()){
            case MotionEvent.ACTION_DOWN:
                // moved separates a tap from a drag at ACTION_UP.
                moved = false;

                // 点在内部
                judgeCanDrag(event);

                // Start tracking is reported on every down, even one that does not enable
                // dragging.
                if(mOnProgressChangeListener!=null){
                    mOnProgressChangeListener.onStartTrackingTouch(this);
                }

                break;
            case MotionEvent.ACTION_MOVE:
                // Whether dragging is allowed is decided once, at the down, and kept for the whole
                // gesture. The y position is not checked afterwards.
                if (mCanDrag) {
                    setCurrentPercent(event);
                    if (mOnProgressChangeListener != null) {
                        // lastProgress starts at -1 and changes only here and in the tap branch,
                        // never in setProgress or restore. A drag that ends on the value last
                        // reported by touch is therefore not reported again.
                        if (mProgress != lastProgress) {
                            mOnProgressChangeListener.onProgressChanged(this, mProgress, true);
                            lastProgress = mProgress;
                        }
                    }
                    moved = true;
                    invalidate();
                    // Returning here skips the invalidate at the end of the method, so the call
                    // just above must stay.
                    return true;
                } else {
                    invalidate();
                    return true;
                }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:

                // 没移动，直接点击
                // The tap is reported like a move; a cancelled gesture is no tap.
                if(!moved&&event.getActionMasked()==MotionEvent.ACTION_UP&&isInBounds(event.getX(),event.getY())){
                    setCurrentPercent(event);
                    if (mOnProgressChangeListener != null && mProgress != lastProgress) {
                        mOnProgressChangeListener.onProgressChanged(this, mProgress, true);
                        lastProgress = mProgress;
                    }
                }
                // Stop tracking fires for both up and cancel, so it always pairs with the start
                // reported at the down.
                if(mOnProgressChangeListener!=null){
                    mOnProgressChangeListener.onStopTrackingTouch(this);
                }
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }



    /**
     * Taken from the down position only; see isInBounds for the region that counts.
     */
    private void judgeCanDrag(MotionEvent event){
        if (isInBounds(event.getX(), event.getY())) {
            mCanDrag = true;
        }
        else {
            mCanDrag = false;
        }
    }

     private void setCurrentPercent(MotionEvent event){

         // Only x is used. With mPadding 22 and a 352 px area, x = 198 gives 0.5. Anything left of
         // 22 clamps to 0 and anything right of 374 clamps to 1.
         float x = event.getX();
         // 根据滑动到百分比得出进度
         float percent = (x - mPadding) / mCurtainViewWidth;

         if (percent<0) percent = 0;

         mPercent = percent > 1.0f ? 1.0f : percent;

         setProgressWithPercent();

    }

    /** 通过百分比来得到进度 */
    private void setProgressWithPercent(){
        // The cast truncates. With range 0..100 and mPercent 0.337, left-to-right gives 33, while
        // right-to-left gives 66 from 0.663 × 100.
        if (isFromLeftToRightOpen) {
            mProgress = (int) (mPercent * (mMaxValue - mMinValue)) + mMinValue;
        } else {
            mProgress = (int) ((1 - mPercent) * (mMaxValue - mMinValue)) + mMinValue;
        }
    }

    /**
     * Requires mMaxValue to differ from mMinValue, because the range is the divisor. With 0..100
     * and progress 30, mPercent is 0.3 left-to-right and 0.7 right-to-left.
     */
    private void setPercentWithProgress () {
        if (isFromLeftToRightOpen) {
            // This is the inverse of setProgressWithPercent, so the same progress mirrors the
            // curtain when the direction flips.
            mPercent = (mProgress - mMinValue) * 1f / (mMaxValue - mMinValue);
        } else {
            mPercent = 1 - (mProgress - mMinValue) * 1f / (mMaxValue - mMinValue);
        }
    }

    /**
     * Edges are inclusive. Because the padding-free size is tested in view coordinates from 0, a
     * band as wide as the right and bottom padding falls outside.
     */
    private boolean isInBounds(float x,float y){
        if (x < 0) {
            return false;
        }
        if (x > mSeekBarWidth) {
            return false;
        }
        if (y < 0) {
            return false;
        }
        if (y > mSeekBarHeight) {
            return false;
        }
        return true;
    }

    /******************************************************* Listener **************************************************************/

    /**
     * Listener  // 侦听器
     */
    public interface OnProgressChangeListener {

        /**
         * Notification that the progress level has changed.
         *
         * @param progress The current progress level, between the min and max value.
         */
        void onProgressChanged(HDLOACSingleCurtainSeekBar seekBar, int progress, boolean fromUser);

        /**
         * Notification that the user has started a touch gesture.
         */
        void onStartTrackingTouch(HDLOACSingleCurtainSeekBar seekBar);

        /**
         * Notification that the user has finished a touch gesture.
         */
        void onStopTrackingTouch(HDLOACSingleCurtainSeekBar seekBar);
    }

    /**
     * Holds one listener; a later call replaces it, and null turns all callbacks off.
     */
    public void setOnProgressChangeListener(OnProgressChangeListener mOnProgressChangeListener) {
        this.mOnProgressChangeListener = mOnProgressChangeListener;
    }

    /**
     * setOffline overwrites this flag later.
     */
    public void setIsClickable(boolean isClickable) {
        this.isClickable = isClickable;
    }

    public int getProgress() {
        return mProgress;
    }

    /**
     * Clamps to min..max but does not notify the listener and leaves lastProgress as it was.
     * postInvalidate may be called off the UI thread.
     */
    public void setProgress(int progress) {
        if (progress > mMaxValue) progress = mMaxValue;
        if (progress < mMinValue) progress = mMinValue;
        this.mProgress = progress;

        setPercentWithProgress();
        postInvalidate();
    }

    /**
     * No redraw is requested here; the new size shows at the next invalidate. The same applies to
     * the color, unit and text-visibility setters.
     */
    public void setProgressTextSize(int textSize) {
        mTextPaint.setTextSize(getTextSizeDip(textSize));
    }

    public void setProgressTextColor(int textColor) {
        mTextPaint.setColor(textColor);
    }

    public void setProgressBarUnitSring(String unitString) {
        this.mProgressBarUnitSring = unitString;
    }

    /**
     * Neither mProgress nor mPercent is recomputed, so they keep values from the old range until
     * the next setProgress, direction change or touch.
     */
    public void setMaxValue(int maxValue) {
        mMaxValue = maxValue;
    }

    public void setMinValue(int minValue) {
        mMinValue = minValue;
    }

    public void setProgressTextShow(boolean progressTextShow) {
        isProgressTextShow = progressTextShow;
    }

    /** 是否离线状态 */
    public void setOffline(boolean offline) {
        // Offline turns touch off and online turns it back on, whatever setIsClickable set before.
        isOffline = offline;
        isClickable = !isOffline;

        postInvalidate();
    }

    /**
     * Returns nowX from the last onDraw, measured from the curtain area's left edge without
     * mPadding; it is 0 before the first draw.
     */
    public float getProgressX() {
        return nowX;
    }

    public boolean isFromLeftToRightOpen() {
        return isFromLeftToRightOpen;
    }

    /**
     * mProgress is kept and only mPercent is recomputed for the new direction.
     */
    public void setFromLeftToRightOpen(boolean isFromLeftToRightOpen) {
        this.isFromLeftToRightOpen = isFromLeftToRightOpen;

        setPercentWithProgress();
        postInvalidate();
    }

    /** 当前按钮所在的位置 */
    private float nowX;

    /**
     * Set only at ACTION_DOWN, from whether the down point lay inside isInBounds.
     */
    private boolean mCanDrag = false;

    /**
     * Cleared at each down and set by the first draggable move.
     */
    private boolean moved = false;

    /** 上次回调的进度值 */
    private int lastProgress = -1;
}
