/*
 * Stand-in for the Android host: starts one screen of the app under Robolectric, as a device
 * would, with the app's manifest and resources. Not part of the default test run.
 *
 *   mvn -q test -Dtest=ScreenLauncher -Dactivity=CLASS [-Dseconds=N] [-Dtaps=STEPS]
 *
 * It takes the activity through create, start and resume, prints the app's android.util.Log
 * output, runs the main looper for N seconds (default 5) and writes target/SIMPLENAME.png of the
 * window. STEPS, comma-separated, one a second, are what a person does on the screen: "id=text"
 * types text into the view with that id, "id" taps it.
 */
package stubs.host;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowLog;

import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScreenLauncher {
    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        // The device's microphone: silence at its real rate, 8 kHz 16-bit mono.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                try {
                    Thread.sleep(sizeInBytes / 16);
                } catch (InterruptedException e) {
                    return 0;
                }
                return sizeInBytes;
            }
        });
        RuntimeEnvironment.setQualifiers("w411dp-h731dp-xhdpi");
        Class<? extends Activity> cls = Class.forName(System.getProperty("activity")).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls).setup().get();
        String[] steps = System.getProperty("taps", "").isEmpty() ? new String[0] : System.getProperty("taps").split(",");
        int seconds = Integer.parseInt(System.getProperty("seconds", "5"));
        for (int i = 0; i < Math.max(seconds, steps.length + 1) * 10; i++) {
            if (i % 10 == 0 && i / 10 < steps.length) {
                String[] step = steps[i / 10].split("=", 2);
                View v = activity.findViewById(activity.getResources().getIdentifier(step[0], "id", activity.getPackageName()));
                System.out.println("[host] " + steps[i / 10]);
                if (step.length == 2) {
                    ((TextView) v).setText(step[1]);
                } else {
                    v.performClick();
                }
            }
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        String png = System.getProperty("out", "target") + "/" + cls.getSimpleName() + ".png";
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[host] wrote " + png);
    }
}
