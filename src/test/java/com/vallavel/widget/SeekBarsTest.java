/*
 * Drives seven custom seek-bar views through reflection, so one set of helpers serves classes that
 * share no declared type. Each bar is built with its Context constructor and laid out at an exact
 * size. Its nested OnProgressChangeListener is attached as a dynamic proxy that records "start",
 * "progress fromUser" and "stop" as strings. Gestures are replayed as a down, moves and an up
 * built from flat x,y lists, and then the recorded strings and getProgress are checked. Drawing
 * tests render a bar into a bitmap and compare pixels or bitmaps.
 */
package com.vallavel.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import com.vallavel.widgetxm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The seven seek bars, at mdpi so dp equals px. Points are view pixels. */
@RunWith(RobolectricTestRunner.class)
public class SeekBarsTest {

    /**
     * The arc bar is last, so subList(0, 6) takes every bar but the arc.
     */
    private static final List<Class<? extends View>> ALL = Arrays.asList(HDLOnWaveSeekBar.class,
            HDLDiyImageSeekBar.class, HDLDiyImageVerticalSeekBar.class, HDLOACSingleCurtainSeekBar.class,
            HDLOnOACCurtainSeekBar.class, HDLOnRollCurtainSeekBar.class, HDLDiyArcSeekBar.class);

    // A drag reports the new progress once, between start and stop.

    @Test
    public void waveDragReportsInvertedY() throws Exception {
        // Arguments: width, height, expected progress, then x,y pairs. The press at (100,190) is
        // released at y=50, which leaves 150 of the 200 pixels below it, 75%.
        assertDrag(HDLOnWaveSeekBar.class, 200, 200, 75, 100, 190, 100, 50);
    }

    @Test
    public void imageDragReportsX() throws Exception {
        // Pressed at x=20 and released at x=55 on a 200-wide bar, reporting 25.
        assertDrag(HDLDiyImageSeekBar.class, 200, 200, 25, 20, 100, 55, 100);
    }

    @Test
    public void verticalImageDragReportsTopAsMax() throws Exception {
        assertDrag(HDLDiyImageVerticalSeekBar.class, 200, 200, 75, 100, 190, 100, 55);
    }

    @Test
    public void singleCurtainDragReportsLeftAsMax() throws Exception {
        // Released at x=55.5 of 200 with 75 reported, so the left end is the maximum.
        assertDrag(HDLOACSingleCurtainSeekBar.class, 200, 200, 75, 100, 100, 55.5f, 100);
    }

    @Test
    public void twoSidedCurtainDragReportsFromTheSidePressed() throws Exception {
        // Pressed near the left edge at x=10 and released at 27.25, reporting 75.
        assertDrag(HDLOnOACCurtainSeekBar.class, 200, 200, 75, 10, 100, 27.25f, 100);
    }

    @Test
    public void rollCurtainDragReportsTopAsMax() throws Exception {
        // The height is 172 rather than 200; released at y=53.5, reporting 75.
        assertDrag(HDLOnRollCurtainSeekBar.class, 200, 172, 75, 100, 160, 100, 53.5f);
    }

    @Test
    public void arcDragReportsTheAngleAlongTheArc() throws Exception {
        // From the left of the arc (45 of 270 degrees) to its top (135 of 270).
        assertDrag(HDLDiyArcSeekBar.class, 200, 200, 50, 10, 100, 100, 10);
    }

    // Rules the progress rests on.

    @Test
    public void setProgressClampsToTheRange() throws Exception {
        for (Class<? extends View> type : ALL) {
            View bar = bar(type, 200, 200);
            // Out-of-range values clamp for every bar: 150 becomes 100 and -20 becomes 0.
            setProgress(bar, 150);
            assertEquals(type.getSimpleName(), 100, progress(bar));
            setProgress(bar, -20);
            assertEquals(type.getSimpleName(), 0, progress(bar));
        }
    }

    @Test
    public void draggingPastTheEndsHoldsTheLimits() throws Exception {
        // Arguments: height, expected progress reports with start and stop removed, then points.
        // The wave bar is dragged above its top (y=-50) and then below its bottom (y=300),
        // reporting 100 then 0.
        assertPastEnds(HDLOnWaveSeekBar.class, 200, "[100, 0]", 100, 100, 100, -50, 100, 300);
        assertPastEnds(HDLDiyImageSeekBar.class, 200, "[0, 100]", 100, 100, -30, 100, 300, 100);
        assertPastEnds(HDLDiyImageVerticalSeekBar.class, 200, "[100, 0]", 100, 100, 100, -30, 100, 300);
        assertPastEnds(HDLOACSingleCurtainSeekBar.class, 200, "[100, 0]", 100, 100, -30, 100, 300, 100);
        assertPastEnds(HDLOnOACCurtainSeekBar.class, 200, "[100, 0]", 10, 100, -30, 100, 300, 100);
        assertPastEnds(HDLOnRollCurtainSeekBar.class, 172, "[100, 0]", 100, 80, 100, -30, 100, 300);
        // Arc: into the gap below the start, round over the top and the right, into the gap below
        // the end and on across it: the gap holds the end the thumb came from.
        assertPastEnds(HDLDiyArcSeekBar.class, 200, "[0, 50, 83, 100]", 10, 100, 40, 190, 100, 10, 190, 100, 100, 195, 40, 190);
    }

    @Test
    public void tapReportsProgressBetweenStartAndStop() throws Exception {
        // Arguments: height, expected records, expected progress, then points. A single pair means
        // down and up at the same point, and the progress is reported once.
        assertTap(HDLOnWaveSeekBar.class, 200, "[start, 75 true, stop]", 75, 100, 50);
        assertTap(HDLDiyImageSeekBar.class, 200, "[start, 25 true, stop]", 25, 55, 100);
        assertTap(HDLDiyImageVerticalSeekBar.class, 200, "[start, 75 true, stop]", 75, 100, 55);
        assertTap(HDLOACSingleCurtainSeekBar.class, 200, "[start, 75 true, stop]", 75, 55.5f, 100);
        assertTap(HDLOnOACCurtainSeekBar.class, 200, "[start, 75 true, stop]", 75, 27.25f, 100);
        assertTap(HDLOnRollCurtainSeekBar.class, 172, "[start, 75 true, stop]", 75, 100, 53.5f);
        assertTap(HDLDiyArcSeekBar.class, 200, "[start, 50 true, stop]", 50, 100, 10);
        // Off the arc, a press at the centre does not drag and a tap in the gap does not jump.
        assertTap(HDLDiyArcSeekBar.class, 200, "[start, stop]", 0, 100, 100, 100, 10, 100, 100);
        // (100,190) lies in the gap below the arc, so the tap reports nothing and progress stays
        // 0.
        assertTap(HDLDiyArcSeekBar.class, 200, "[start, stop]", 0, 100, 190);
    }

    @Test
    public void offlineBlocksTouchUntilOnlineAgain() throws Exception {
        for (Class<? extends View> type : ALL.subList(0, 6)) {
            View bar = bar(type, 200, 200);
            List<String> heard = listen(bar);
            type.getMethod("setOffline", boolean.class).invoke(bar, true);
            // While offline, dispatchTouchEvent returns false for the down, nothing is heard and
            // progress stays 0.
            assertFalse(type.getSimpleName(), gesture(bar, 10, 10, 150, 150));
            assertEquals(type.getSimpleName(), "[]", heard.toString());
            assertEquals(type.getSimpleName(), 0, progress(bar));
            type.getMethod("setOffline", boolean.class).invoke(bar, false);
            gesture(bar, 10, 10, 150, 150);
            // Back online, the same gesture is taken and its first record is "start".
            assertEquals(type.getSimpleName(), "start", heard.get(0));
        }
    }

    @Test
    public void progressSurvivesSaveAndRestore() throws Exception {
        for (Class<? extends View> type : ALL) {
            View bar = bar(type, 200, 200);
            // Hierarchy state is keyed by view id, so the original and the restored bar need the
            // same id.
            bar.setId(7);
            setProgress(bar, 40);
            SparseArray<Parcelable> state = new SparseArray<>();
            bar.saveHierarchyState(state);
            View restored = bar(type, 200, 200);
            restored.setId(7);
            List<String> heard = listen(restored);
            restored.restoreHierarchyState(state);
            assertEquals(type.getSimpleName(), 40, progress(restored));
            // Restoring reports the progress once with fromUser false.
            assertEquals(type.getSimpleName(), "[40 false]", heard.toString());
        }
    }

    @Test
    public void restoredProgressIsDrawnAsSet() throws Exception {
        for (Class<? extends View> type : ALL.subList(0, 6)) {
            View bar = bar(type, 200, 200);
            bar.setId(7);
            setProgress(bar, 40);
            SparseArray<Parcelable> state = new SparseArray<>();
            bar.saveHierarchyState(state);
            View restored = bar(type, 200, 200);
            restored.setId(7);
            restored.restoreHierarchyState(state);
            // The restored bar at 40 must draw pixel for pixel like the bar that was set directly.
            assertTrue(type.getSimpleName(), drawn(bar).sameAs(drawn(restored)));
        }
    }

    @Test
    public void paddedBarDrawsTheSameAfterAnotherLayoutAtItsSize() throws Exception {
        for (Class<? extends View> type : ALL.subList(0, 6)) {
            View bar = type.getConstructor(Context.class).newInstance(RuntimeEnvironment.getApplication());
            // Padding of 10 on each side; a second layout at the same size must not change what is
            // drawn.
            bar.setPadding(10, 10, 10, 10);
            layOut(bar, 200, 200);
            Bitmap first = drawn(bar);
            bar.requestLayout();
            layOut(bar, 200, 200);
            assertTrue(type.getSimpleName(), first.sameAs(drawn(bar)));
        }
    }

    @Test
    public void waveTakesItsBackgroundColourFromTheLayout() throws Exception {
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.wave_bg_color, "#FF0000FF").build();
        View bar = new HDLOnWaveSeekBar(RuntimeEnvironment.getApplication(), attrs);
        layOut(bar, 200, 200);
        // (100,150) in the lower half must take the colour from the attribute: 0xFF0000FF, opaque
        // blue in ARGB.
        assertEquals(0xFF0000FF, drawn(bar).getPixel(100, 150));
    }

    @Test
    public void arcDrawsProgressUpToTheThumbAfterRestore() throws Exception {
        View bar = bar(HDLDiyArcSeekBar.class, 200, 200);
        bar.setId(7);
        setProgress(bar, 50);
        SparseArray<Parcelable> state = new SparseArray<>();
        bar.saveHierarchyState(state);
        View restored = bar(HDLDiyArcSeekBar.class, 200, 200);
        restored.setId(7);
        restored.restoreHierarchyState(state);
        // Drawn at progress 50, the arc reaches the top, the 135-of-270-degree point, so the left
        // is progress colour and the right is still background.
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        restored.draw(new Canvas(bitmap));
        assertEquals(0xFFFC9C04, bitmap.getPixel(10, 100));  // progress arc, left
        assertEquals(0xFFFFFFFF, bitmap.getPixel(100, 10));  // thumb, top
        assertEquals(0xFFDFE1E6, bitmap.getPixel(190, 100)); // background arc, right
    }

    /**
     * Progress appears in the records as an int followed by fromUser, for example "75 true".
     */
    private static void assertDrag(Class<? extends View> type, int w, int h, int expected, float... points) throws Exception {
        View bar = bar(type, w, h);
        List<String> heard = listen(bar);
        gesture(bar, points);
        assertEquals("[start, " + expected + " true, stop]", heard.toString());
        assertEquals(expected, progress(bar));
    }

    private static void assertPastEnds(Class<? extends View> type, int h, String expected, float... points) throws Exception {
        View bar = bar(type, 200, h);
        List<String> heard = listen(bar);
        gesture(bar, points);
        // removeAll drops every "start" and "stop", and stripping " true" leaves only the progress
        // values in order.
        heard.removeAll(Arrays.asList("start", "stop"));
        assertEquals(type.getSimpleName(), expected, heard.toString().replace(" true", ""));
    }

    /** Press, optional moves, release at the last point. */
    private static void assertTap(Class<? extends View> type, int h, String expectedHeard, int expected, float... points) throws Exception {
        View bar = bar(type, 200, h);
        List<String> heard = listen(bar);
        gesture(bar, points);
        assertEquals(type.getSimpleName(), expectedHeard, heard.toString());
        assertEquals(type.getSimpleName(), expected, progress(bar));
    }

    private static View bar(Class<? extends View> type, int w, int h) throws Exception {
        View bar = type.getConstructor(android.content.Context.class).newInstance(RuntimeEnvironment.getApplication());
        layOut(bar, w, h);
        return bar;
    }

    private static void layOut(View bar, int w, int h) {
        bar.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, w, h);
    }

    /** Logs what the bar's own OnProgressChangeListener hears: "start", "stop", "progress fromUser". */
    private static List<String> listen(View bar) throws Exception {
        List<String> heard = new ArrayList<>();
        // Each bar class declares its own nested listener interface, found by name. The proxy
        // records onProgressChanged as args[1] and args[2], any method whose name starts with
        // "onStart" as "start", and every other method as "stop".
        Class<?> type = Class.forName(bar.getClass().getName() + "$OnProgressChangeListener");
        Object listener = Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, method, args) -> {
            String name = method.getName();
            heard.add(name.equals("onProgressChanged") ? args[1] + " " + args[2] : name.startsWith("onStart") ? "start" : "stop");
            return null;
        });
        bar.getClass().getMethod("setOnProgressChangeListener", type).invoke(bar, listener);
        return heard;
    }

    /** Down at the first point, a move to each further point, up at the last; true if the down was taken. */
    private static boolean gesture(View bar, float... points) {
        // last is the index of the final x. With a single pair it is 0, so the loop is skipped and
        // down and up share one point.
        int last = points.length - 2;
        boolean taken = touch(bar, MotionEvent.ACTION_DOWN, points[0], points[1]);
        for (int i = 2; i <= last; i += 2) {
            touch(bar, MotionEvent.ACTION_MOVE, points[i], points[i + 1]);
        }
        touch(bar, MotionEvent.ACTION_UP, points[last], points[last + 1]);
        return taken;
    }

    private static boolean touch(View bar, int action, float x, float y) {
        // Down time, event time and meta state are all 0; the event is recycled once dispatch
        // returns.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        boolean taken = bar.dispatchTouchEvent(event);
        event.recycle();
        return taken;
    }

    private static Bitmap drawn(View bar) {
        // A bitmap the size of the view in ARGB_8888, so getPixel and sameAs compare full colour
        // values.
        Bitmap bitmap = Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888);
        bar.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static int progress(View bar) throws Exception {
        // Reflection, because getProgress is declared separately on each bar class.
        return (Integer) bar.getClass().getMethod("getProgress").invoke(bar);
    }

    private static void setProgress(View bar, int progress) throws Exception {
        bar.getClass().getMethod("setProgress", int.class).invoke(bar, progress);
    }
}
