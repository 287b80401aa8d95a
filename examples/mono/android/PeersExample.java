package mono.android;

import android.app.Activity;
import android.content.Context;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.amap.api.fence.GeoFenceClient;
import com.amap.api.location.DPoint;
import com.vallavel.widget.HDLOnWaveSeekBar;
import com.vallavel.widget.gdmapkit.GDConst;
import com.vallavel.widget.gdmapkit.GDGeoFenceRoundActivity;
import com.vallavel.widgetxm.R;

import md51edc4e8fbb394c8cbe0adf618861ff70.GDMapKit_OnGeofenceCallback;
import md51edc4e8fbb394c8cbe0adf618861ff70.MyEchartsViewOn_MyWebView;
import md51edc4e8fbb394c8cbe0adf618861ff70.MyEchartsViewOn_MyWebViewClient;
import md51edc4e8fbb394c8cbe0adf618861ff70.WaveSeekBarOn_OnProgressChangeListener;
import mono.com.amap.api.fence.GeoFenceListenerImplementor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * Peers example: does the host's part for the managed app. It creates peers as the managed app
 * would (each is activated as its managed type), hands them to their Java sources, drives those
 * sources and prints, through the managed-runtime stand-in, what managed code received.
 * Run: mvn -q test -Dtest=PeersExample
 */
@RunWith(RobolectricTestRunner.class)
public class PeersExample {

    @Test
    public void run() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The managed web view client keeps links to itself: it answers true.
        Runtime.setHandler("Shared.MyEchartsViewOn+MyWebViewClient, Shared.Droid",
                (type, peer, handler, args) -> handler.startsWith("GetShouldOverrideUrlLoading") ? true : null);

        // A seek bar: dragged from near the bottom to 60 px of 200, then its state saved and restored.
        HDLOnWaveSeekBar bar = new HDLOnWaveSeekBar(app);
        bar.setOnProgressChangeListener(new WaveSeekBarOn_OnProgressChangeListener());
        bar.setId(1);
        bar.measure(View.MeasureSpec.makeMeasureSpec(160, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 160, 200);
        touch(bar, MotionEvent.ACTION_DOWN, 190);
        touch(bar, MotionEvent.ACTION_MOVE, 60);
        touch(bar, MotionEvent.ACTION_UP, 60);
        SparseArray<Parcelable> state = new SparseArray<>();
        bar.saveHierarchyState(state);
        bar.restoreHierarchyState(state);

        // The geofence screen: fence at home, then save.
        GDConst.bMyHomeSet = true;
        GDConst.myHomeLatitude = 31.2304;
        GDConst.myHomeLongitude = 121.4737;
        GDConst.myHomeRadiusRange = 1000f;
        GDGeoFenceRoundActivity.mOnGeofenceCallback = new GDMapKit_OnGeofenceCallback();
        Activity screen = Robolectric.buildActivity(GDGeoFenceRoundActivity.class).setup().get();
        screen.findViewById(R.id.gd_ll_myhome).performClick();
        screen.findViewById(R.id.gd_btn_save).performClick();

        // A geofence client creating one round fence.
        GeoFenceClient fences = new GeoFenceClient(app);
        fences.setGeoFenceListener(new GeoFenceListenerImplementor());
        fences.addGeoFence(new DPoint(31.2304, 121.4737), 200f, "home");

        // The chart web view with its client: a page load, a link, a script result.
        MyEchartsViewOn_MyWebView web = new MyEchartsViewOn_MyWebView(app);
        web.setWebViewClient(new MyEchartsViewOn_MyWebViewClient());
        shadowOf((WebView) web).performSuccessfulPageLoadClientCallbacks();
        web.loadUrl("file:///android_asset/echarts.html");
        ShadowLooper.idleMainLooper();
        boolean kept = shadowOf((WebView) web).getWebViewClient().shouldOverrideUrlLoading(web, "https://example.com/");
        System.out.println("shouldOverrideUrlLoading -> " + kept);
        web.evaluateJavascript("chart.getOption().series.length", web);
        shadowOf((WebView) web).getLastEvaluatedJavascriptCallback().onReceiveValue("1");

        // The fence is created on the SDK's own thread.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
    }

    private static void touch(View v, int action, float y) {
        MotionEvent e = MotionEvent.obtain(0, 0, action, 80, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }
}
