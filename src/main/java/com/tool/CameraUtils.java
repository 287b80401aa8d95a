package com.tool;

import android.hardware.Camera;
import android.util.Log;

public class CameraUtils {
    private static final String TAG = "Bear/CameraUtils";

    /**
     * Sets the preview size to width x height when the camera supports it exactly, else to the
     * camera's preferred preview size for video; when it has none the size is left as it was.
     */
    public static void choosePreviewSize(Camera.Parameters parms, int width, int height) {
        for (Camera.Size size : parms.getSupportedPreviewSizes()) {
            if (size.width == width && size.height == height) {
                parms.setPreviewSize(width, height);
                return;
            }
        }
        Log.w(TAG, "no preview size " + width + "x" + height);
        Camera.Size preferred = parms.getPreferredPreviewSizeForVideo();
        if (preferred != null) {
            parms.setPreviewSize(preferred.width, preferred.height);
        }
    }
}
