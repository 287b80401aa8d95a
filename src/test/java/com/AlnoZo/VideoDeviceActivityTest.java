package com.AlnoZo;

import android.opengl.GLSurfaceView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jjyip.libvideophone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.nio.ByteBuffer;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The camera screen with its real layout. GL never runs here (the GLSurfaceView gets no surface),
 * so frames are handed to the device the way the encoder does.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoDeviceActivityTest {
    @Test
    public void screenStreamsAndLogsEachEncodedFrame() throws Exception {
        ActivityController<VideoDeviceActivity> controller = Robolectric.buildActivity(VideoDeviceActivity.class).setup();
        VideoDeviceActivity activity = controller.get();
        ViewGroup parent = activity.findViewById(R.id.videoParent);
        assertTrue(((TextView) activity.findViewById(R.id.info)).getText().toString().startsWith("resumeTimes=1,ip="));
        assertEquals(1, parent.getChildCount());
        GLSurfaceView first = (GLSurfaceView) parent.getChildAt(0);

        // The timers run on their own threads and post to the main looper; the clock is Robolectric's.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        TextView status = activity.findViewById(R.id.status);
        for (int i = 0; i < 100 && !status.getText().toString().equals("appRun:0003"); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("appRun:0003", status.getText().toString());
        // startStream set the layout to the 640x480 stream's 4:3
        assertEquals(parent.getWidth() * 3, parent.getHeight() * 4);
        assertEquals("com.zxht.appalive",
                shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());

        activity.findViewById(R.id.stopStream).performClick();
        assertEquals(0, parent.getChildCount());
        activity.findViewById(R.id.startStream).performClick();
        assertEquals(1, parent.getChildCount());
        assertNotSame(first, parent.getChildAt(0));

        ByteBuffer frame = ByteBuffer.allocateDirect(6).put(new byte[]{0, 0, 0, 1, 0x67, 1});
        frame.flip();
        activity.mManager.mDevices.get(0).onRecvFrame(frame, 6, 0);
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Bear/VDActivity")) {
            logged |= item.msg.equals("onRecvFrame[0000]=000006,hex=0000000167");
        }
        assertTrue(logged);
        // its timers would go on posting to the main looper in later tests
        controller.destroy();
    }

    @Test
    public void destroyEndsTheStatusAndKeepAliveTimers() {
        VideoDeviceActivity activity = Robolectric.buildActivity(VideoDeviceActivity.class).setup().destroy().get();
        for (Timer timer : new Timer[]{activity.mTimer, activity.mKeepAliveTimer}) {
            // a cancelled timer's thread is gone and takes no more tasks
            assertThrows(IllegalStateException.class, () -> timer.schedule(new TimerTask() {
                @Override
                public void run() {
                }
            }, 0));
        }
    }
}
