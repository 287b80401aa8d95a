package com.vallavel.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * Widget library example: the seven seek bars on one screen, each dragged once; prints what each
 * listener heard and writes the window to ${out}/widgets.png. Run: mvn -q test -Dtest=WidgetExample
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetExample {

    @Test
    public void run() throws Exception {
        RuntimeEnvironment.setQualifiers("w480dp-h520dp-mdpi");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View[] bars = {
                new HDLOnWaveSeekBar(activity), new HDLDiyImageVerticalSeekBar(activity), new HDLDiyArcSeekBar(activity),
                new HDLDiyImageSeekBar(activity), new HDLOACSingleCurtainSeekBar(activity),
                new HDLOnOACCurtainSeekBar(activity), new HDLOnRollCurtainSeekBar(activity)};
        // Cell sizes in dp (= px at mdpi), three rows.
        int[][] sizes = {{160, 200}, {160, 200}, {160, 200}, {240, 100}, {240, 100}, {240, 160}, {160, 160}};
        int[] rowStarts = {0, 3, 5, 7};
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        for (int r = 0; r < 3; r++) {
            LinearLayout row = new LinearLayout(activity);
            for (int i = rowStarts[r]; i < rowStarts[r + 1]; i++) {
                row.addView(bars[i], new LinearLayout.LayoutParams(sizes[i][0], sizes[i][1]));
            }
            root.addView(row);
        }
        activity.setContentView(root);
        ShadowLooper.idleMainLooper();

        // Each drag: press at (x0, y0), move to (x1, y1), release; view pixels.
        float[][] drags = {
                {80, 190, 80, 60},      // wave: y is inverted, 1 - 60/200 -> 70
                {80, 190, 80, 55},      // vertical: top is max, 1 - 45/180 -> 75
                {80, 30, 150, 100},     // arc: from the top (50) to the right (225 of 270 degrees) -> 83
                {20, 50, 120, 50},      // image: (120 - 10) / 220 -> 50
                {120, 50, 66.5f, 50},   // single curtain: 1 - 53.5 / 214 -> 75
                {10, 80, 33, 80},       // two-sided curtain, left half: 1 - 29 / 116 -> 75
                {80, 140, 80, 50},      // roll curtain: 1 - (50 - 13.0) / 147.0 of the curtain area -> 74
        };
        for (int i = 0; i < bars.length; i++) {
            List<String> heard = listen(bars[i]);
            float[] d = drags[i];
            touch(bars[i], MotionEvent.ACTION_DOWN, d[0], d[1]);
            touch(bars[i], MotionEvent.ACTION_MOVE, d[2], d[3]);
            touch(bars[i], MotionEvent.ACTION_UP, d[2], d[3]);
            System.out.println(bars[i].getClass().getSimpleName() + " heard " + heard);
        }
        ShadowLooper.idleMainLooper();

        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("out", "target"), "widgets.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote " + png);
    }

    /** Sets a listener on any of the seek bars (each has its own OnProgressChangeListener) that logs what it hears. */
    private static List<String> listen(View bar) throws Exception {
        List<String> heard = new ArrayList<>();
        Class<?> type = Class.forName(bar.getClass().getName() + "$OnProgressChangeListener");
        Object listener = Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            heard.add(method.getName().equals("onProgressChanged") ? "progress " + args[1] + (((Boolean) args[2]) ? " (user)" : "")
                    : method.getName().replace("on", "").replace("TrackingTouch", ""));
            return null;
        });
        bar.getClass().getMethod("setOnProgressChangeListener", type).invoke(bar, listener);
        return heard;
    }

    private static void touch(View view, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
