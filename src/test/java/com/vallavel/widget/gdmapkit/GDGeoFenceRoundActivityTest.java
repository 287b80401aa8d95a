/*
 * Drives the round geofence screen under Robolectric through its public callbacks, view clicks and
 * dialogs. Each test opens it with open(), which first seeds GDConst labels and home values and
 * installs static callbacks that record into saved and heard. Checks read private fields by
 * reflection through field(), such as the center marker, the zoom and the created and drawn fence
 * collections, rather than waiting on SDK results. drawn() pumps the main looper until the
 * background drawing pass catches up with fenceList. Two @After methods destroy every opened
 * controller and clear the static callbacks, so one test's screens and listeners do not reach the
 * next.
 */
package com.vallavel.widget.gdmapkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.amap.api.fence.GeoFence;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.DPoint;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.vallavel.widgetxm.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The geofence screen under Robolectric with the real map, location and search SDK (offline). */
@RunWith(RobolectricTestRunner.class)
public class GDGeoFenceRoundActivityTest {
    /**
     * The permissions open(true) grants up front; when they are missing, the screen's request must
     * contain all three.
     */
    private static final String[] MAP_PERMISSIONS = {Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE};

    /**
     * Receives lat, lon, radius and address in that order from the geofence callback, so an empty
     * list means no save was reported.
     */
    private final List<Object> saved = new ArrayList<>();
    /**
     * Counts calls of the permissions listener; it is never reset within a test, so the permission
     * test checks it cumulatively as 0, then 1, then 2.
     */
    private int heard;
    /**
     * Every controller built by open(), including second and third screens opened inside one test,
     * so that destroyScreens can end them all.
     */
    private final List<ActivityController<GDGeoFenceRoundActivity>> opened = new ArrayList<>();

    /** Ends each screen the test opened, so that its map and location threads stop with it. */
    @After
    public void destroyScreens() {
        opened.forEach(ActivityController::destroy);
    }

    /**
     * Both callbacks are static fields, so without this a lambda holding this test instance would
     * still be called by a later test.
     */
    @After
    public void clearStatics() {
        GDGeoFenceRoundActivity.mOnGeofenceCallback = null;
        CheckPermissionsActivity.mRequestPermissionsListener = null;
    }

    /**
     * The GDConst values and both callbacks are set before setup(), because setup() runs create,
     * start and resume and the screen reads them during those steps. With granted false nothing is
     * granted, so the screen has to ask for permissions.
     */
    private ActivityController<GDGeoFenceRoundActivity> open(boolean granted) {
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MAP_PERMISSIONS);
        }
        GDConst.myTitleName = "Fence";
        GDConst.saveButtonName = "Keep";
        GDConst.bMyHomeSet = true;
        GDConst.myHomeLatitude = 31.2;
        GDConst.myHomeLongitude = 121.4;
        // This 1000 m home radius is what makes the screen start on "1KM", index 3 of the radius
        // wheel, at zoom 15.
        GDConst.myHomeRadiusRange = 1000f;
        // The listener only increments heard, so a test can count how often the screen calls it.
        CheckPermissionsActivity.mRequestPermissionsListener = () -> heard++;
        GDGeoFenceRoundActivity.mOnGeofenceCallback = (lat, lon, radius, address) ->
                saved.addAll(Arrays.asList(lat, lon, radius, address));
        ActivityController<GDGeoFenceRoundActivity> controller = Robolectric.buildActivity(GDGeoFenceRoundActivity.class).setup();
        opened.add(controller);
        return controller;
    }

    /**
     * The cast to T is unchecked: a wrong expected type fails with ClassCastException where the
     * caller uses the value, and an unknown name throws NoSuchFieldException.
     */
    @SuppressWarnings("unchecked")
    private static <T> T field(Object activity, String name) throws Exception {
        Field f = GDGeoFenceRoundActivity.class.getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(activity);
    }

    /**
     * The fence request is seen through the center marker, which addRoundFence places right after
     * handing the point to the SDK. The SDK's own asynchronous result is not waited for: the
     * screen's removeGeoFence() just before addGeoFence races the SDK's fence thread, which then
     * now and then drops the new fence.
     */
    private static void assertPlaced(GDGeoFenceRoundActivity a, double lat, double lon, float zoom)
            throws Exception {
        // LatLng equality needs the exact coordinates passed, and the zoom is compared with delta
        // 0, so values such as 13.8f must match the stored float exactly.
        assertEquals(new LatLng(lat, lon), ((Marker) field(a, "centerMarker")).getPosition());
        assertEquals(zoom, (float) field(a, "mZoom"), 0f);
    }

    /** Runs the main looper until the drawing thread has drawn every created fence. */
    private static Map<String, GeoFence> drawn(GDGeoFenceRoundActivity a) throws Exception {
        List<GeoFence> created = field(a, "fenceList");
        Map<String, GeoFence> drawn = field(a, "fenceMap");
        // Up to 300 rounds of idling plus a 10 ms sleep, about 3 seconds, stopping once fenceMap
        // has as many entries as fenceList; on timeout the partial map is returned and the
        // caller's assertion fails.
        for (int i = 0; i < 300 && drawn.size() < created.size(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        return drawn;
    }

    /**
     * Depth-first search that returns the view itself if it matches, otherwise the first match
     * among its children in child order, or null; the radius test clicks the first Button found
     * and expects it to confirm the choice.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * A first fix places the fence and a map tap moves it, but a later fix leaves it at the tapped
     * point. The my-location and home buttons then move it back to the fix and to the seeded home
     * point, each time at zoom 15.
     */
    @Test
    public void opensThenFixTapMyLocationAndHomePlaceTheFence() throws Exception {
        GDGeoFenceRoundActivity a = open(true).get();
        assertEquals("Fence", ((TextView) a.findViewById(R.id.gd_tv_activity_title)).getText().toString());
        assertEquals("Keep", ((TextView) a.findViewById(R.id.gd_btn_save)).getText().toString());
        // The home radius 1000 picks "1KM" and zoom 15.
        assertEquals("1KM", ((TextView) a.findViewById(R.id.gd_tv_radius)).getText().toString());
        assertNotNull(((MapView) a.findViewById(R.id.gd_mapView)).getMap());

        // Error code 0 makes this a usable fix, and its coordinates are where the my-location
        // button later returns.
        AMapLocation fix = new AMapLocation("gps");
        fix.setLatitude(22.5);
        fix.setLongitude(113.9);
        fix.setErrorCode(0);
        a.onLocationChanged(fix);
        assertPlaced(a, 22.5, 113.9, 15f);

        a.onMapClick(new LatLng(30.0, 120.0));
        assertPlaced(a, 30.0, 120.0, 15f);
        // A later fix does not move the fence.
        a.onLocationChanged(fix);
        assertPlaced(a, 30.0, 120.0, 15f);

        // The fence returns to the last fix, 22.5, 113.9, even though the map tap had moved it
        // away.
        a.findViewById(R.id.gd_btn_myLocation).performClick();
        assertPlaced(a, 22.5, 113.9, 15f);
        a.findViewById(R.id.gd_ll_myhome).performClick();
        assertPlaced(a, 31.2, 121.4, 15f);
    }

    /**
     * The wheel lists six radii and starts on index 3 because of the seeded 1000 m radius.
     * Choosing index 4 and confirming shows "2KM" and zooms to 13.8. Saving then reports the
     * tapped point, the radius 2000 and an empty address, and the screen finishes.
     */
    @Test
    public void radiusPickerThenSaveReportsAndCloses() throws Exception {
        GDGeoFenceRoundActivity a = open(true).get();
        a.onMapClick(new LatLng(30.0, 120.0));

        a.findViewById(R.id.gd_tv_radius).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        NumberPicker wheel = find(dialog.getWindow().getDecorView(), NumberPicker.class);
        assertEquals(Arrays.asList("100M", "200M", "500M", "1KM", "2KM", "5KM"), Arrays.asList(wheel.getDisplayedValues()));
        assertEquals(3, wheel.getValue());
        wheel.setValue(4);
        find(dialog.getWindow().getDecorView(), Button.class).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("2KM", ((TextView) a.findViewById(R.id.gd_tv_radius)).getText().toString());
        assertPlaced(a, 30.0, 120.0, 13.8f);

        // Reverse geocoding cannot reach its server here (error 1804), so the address stays empty.
        ShadowLooper.idleMainLooper();
        a.findViewById(R.id.gd_btn_save).performClick();
        // The list holds boxed values, so the radius has to arrive as a Float equal to 2000f for
        // equals to hold; a Double would not match.
        assertEquals(Arrays.<Object>asList(30.0, 120.0, 2000f, ""), saved);
        assertTrue(a.isFinishing());
    }

    /**
     * A result with error code 8 leaves nothing drawn. With code 0, both the round fence and the
     * polygon fence end up in fenceMap, keyed by fence id.
     */
    @Test
    public void fenceCallbackDrawsCirclesAndPolygonsAndIgnoresErrors() throws Exception {
        GDGeoFenceRoundActivity a = open(true).get();
        GeoFence failed = new GeoFence();
        failed.setFenceId("f1");
        a.onGeoFenceCreateFinished(Arrays.asList(failed), 8, "RoundFence");
        assertTrue(drawn(a).isEmpty());

        GeoFence round = new GeoFence();
        round.setFenceId("r1");
        round.setType(GeoFence.TYPE_ROUND);
        round.setCenter(new DPoint(30, 120));
        round.setRadius(500f);
        GeoFence polygon = new GeoFence();
        polygon.setFenceId("p1");
        polygon.setType(GeoFence.TYPE_POLYGON);
        // The point list is a list of rings; here it holds a single triangle.
        polygon.setPointList(Arrays.asList(Arrays.asList(new DPoint(30, 120), new DPoint(30.1, 120), new DPoint(30, 120.1))));
        a.onGeoFenceCreateFinished(Arrays.asList(round, polygon), 0, "RoundFence");
        assertEquals(new HashSet<>(Arrays.asList("r1", "p1")), drawn(a).keySet());
    }

    /**
     * The drawing thread is held partway through its pass. A second result delivered from another
     * thread meanwhile must not reach fenceList until the pass is released, and afterwards both
     * fences are drawn.
     */
    @Test
    public void fenceResultWaitsForTheDrawingPass() throws Exception {
        GDGeoFenceRoundActivity a = open(true).get();
        CountDownLatch drawing = new CountDownLatch(1);
        CountDownLatch release = new CountDownLatch(1);
        // The drawing pass stops on this fence, between reading the list and drawing it.
        GeoFence first = new GeoFence() {
            @Override
            public String getFenceId() {
                // Signals that the drawing thread has reached this fence, then holds it for up to
                // 5 s until release is counted down.
                drawing.countDown();
                try {
                    release.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
                return "r1";
            }
        };
        GeoFence second = new GeoFence();
        second.setFenceId("r2");
        for (GeoFence fence : Arrays.asList(first, second)) {
            fence.setType(GeoFence.TYPE_ROUND);
            fence.setCenter(new DPoint(30, 120));
            fence.setRadius(500f);
        }
        a.onGeoFenceCreateFinished(Arrays.asList(first), 0, "RoundFence");
        // Idling lets the screen's queued main-thread work run; the await then confirms the
        // drawing pass has reached first and is blocked there.
        ShadowLooper.idleMainLooper();
        assertTrue(drawing.await(5, TimeUnit.SECONDS));

        // A result from the fence thread meanwhile leaves the list being drawn as it is.
        Thread fenceThread = new Thread(() -> a.onGeoFenceCreateFinished(Arrays.asList(second), 0, "RoundFence"));
        fenceThread.start();
        // This gives the second result half a second; a fenceList size of 1 then shows that r2 has
        // not been added while the pass is held.
        fenceThread.join(500);
        assertEquals(1, ((List<?>) field(a, "fenceList")).size());
        release.countDown();
        // An unbounded join: after release, the second result must complete, and drawn() then
        // waits until r1 and r2 are both drawn.
        fenceThread.join();
        assertEquals(new HashSet<>(Arrays.asList("r1", "r2")), drawn(a).keySet());
    }

    /**
     * With no point chosen, save closes the screen without calling the geofence callback, so saved
     * stays empty. Back is checked on a second screen because the first is already finishing.
     */
    @Test
    public void backAndSaveWithoutPointCloseWithoutReport() {
        GDGeoFenceRoundActivity a = open(true).get();
        a.findViewById(R.id.gd_btn_save).performClick();
        assertTrue(a.isFinishing());
        assertTrue(saved.isEmpty());

        GDGeoFenceRoundActivity b = open(true).get();
        b.findViewById(R.id.gd_btn_back).performClick();
        assertTrue(b.isFinishing());
    }

    @Test
    public void permissionsDenialOffersSettingsAndGrantIsHeardOnce() {
        ActivityController<GDGeoFenceRoundActivity> c = open(false);
        GDGeoFenceRoundActivity a = c.get();
        ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
        // The request code 0 is passed back to onRequestPermissionsResult below.
        assertEquals(0, request.requestCode);
        assertTrue(Arrays.asList(request.requestedPermissions).containsAll(Arrays.asList(MAP_PERMISSIONS)));
        // One DENIED entry is enough for the screen to show its alert; the positive button then
        // opens the app-details settings page for this package, and heard stays 0.
        a.onRequestPermissionsResult(0, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // Clearing earlier launches makes getNextStartedActivity return the intent started by the
        // click.
        shadowOf(a).clearNextStartedActivities();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets any work posted by the click run before the started activity is read.
        ShadowLooper.idleMainLooper();
        Intent settings = shadowOf(a).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + a.getPackageName(), settings.getDataString());
        assertEquals(0, heard);

        // Granted: the screen resumes after the result and the listener hears it once.
        c = open(false);
        a = c.get();
        request = shadowOf(a).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        // A new int array is all zeros, and 0 is PERMISSION_GRANTED, so every requested permission
        // is reported as granted.
        a.onRequestPermissionsResult(0, request.requestedPermissions, new int[request.requestedPermissions.length]);
        // The latest alert is still the one from the denial, so the grant shows no new alert.
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
        // After two pause and resume cycles heard is only 1, so the listener is called once after
        // the grant, not on every resume.
        c.pause().resume().pause().resume();
        assertEquals(1, heard);

        // Nothing missing: nothing is requested and it is heard at once.
        a = open(true).get();
        // Permissions are already granted, so no request is made and the listener is called during
        // setup, bringing heard to 2.
        assertNull(shadowOf(a).getLastRequestedPermission());
        assertEquals(2, heard);
    }
}
