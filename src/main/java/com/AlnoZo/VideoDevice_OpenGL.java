/*
 * Shows the camera preview in a GLSurfaceView that is added to the manager's video window
 * container, and passes the rendered frames to a TextureMovieEncoder. startStream builds the view
 * and a CameraSurfaceRenderer, handing the renderer the CameraHandler, the encoder, the output
 * file, the size and the bitrate. When the handler receives MSG_SET_SURFACE_TEXTURE, it opens the
 * camera if needed and makes that SurfaceTexture the preview target. From then on each new frame
 * asks the view to render. stopStream takes this down in reverse, and activity pause and resume
 * map onto stopStream and startStream.
 */
package com.AlnoZo;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.tool.CameraUtils;
import com.video.TextureMovieEncoder;
import com.video.VideoEncoderCore;
import com.video.VideoEncoderCore.VideoFrameCB;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;

public class VideoDevice_OpenGL extends VideoDevice
		implements SurfaceTexture.OnFrameAvailableListener, VideoEncoderCore.VideoFrameCB {
	private static String TAG = "Bear/" + VideoDevice_OpenGL.class.getSimpleName();

	private CameraHandler mCameraHandler;
	private CameraSurfaceRenderer mVideoRender;
	private GLSurfaceView mGLView;


	/**
	 * Default size, used when there is no bundle. startStream replaces it with the bundle values,
	 * and openCamera replaces it with the preview size the camera actually picked.
	 */
	private int mWidth = 1280;
	private int mHeight = 720;
	private File mOutputFile = new File("/sdcard/0bear/rec.mp4");

	private TextureMovieEncoder mVideoEncoder;

	private final boolean mVideoInDesktop = false;

	/**
	 * No manager is set here, so startStream and setRotation cannot work until mManager is set
	 * elsewhere.
	 */
	public VideoDevice_OpenGL() {
		init();
	}

	public VideoDevice_OpenGL(VideoDeviceManager manager, Bundle bundle) {
		setManager(manager);
		mBundle = bundle;
		init();
	}

	private void init() {
		mCameraHandler = new CameraHandler(this);
	}

	/**
	 * Runs on the CameraHandler's thread. The listener is registered before the preview starts so
	 * that the first frame already triggers a render. If attaching the texture fails, the method
	 * logs and returns without starting the preview.
	 */
	private void handleSetSurfaceTexture(SurfaceTexture st) {
		st.setOnFrameAvailableListener(this);
		try {
			mCamera.setPreviewTexture(st);
		} catch (IOException ioe) {
			Log.w(TAG, ioe.toString());
			return;
		} catch (Exception e) {
			Log.w(TAG, e.toString());
			return;
		}
		mCamera.startPreview();
	}

	@Override
	public void onFrameAvailable(SurfaceTexture surfaceTexture) {
		if (mGLView != null) {
			mGLView.requestRender();
		}
	}

	private GLSurfaceView createGLSurfaceView() {
		return new GLSurfaceView(mManager.getContext(), null);
	}

	@Override
	public void startStream() {
		Log.w(TAG, "startStream,pid=" + android.os.Process.myPid() + ",tid=" + android.os.Process.myTid());


		// A second call, for example onActivityResume after an explicit start, does nothing while
		// a view exists.
		if (mGLView != null) {
			Log.i(TAG, "mGLView is ready,skip startStream again");
			return;
		}

		if (mBundle != null) {
			// When a bundle is present but lacks these keys, the size falls back to 1920x1080
			// rather than the 1280x720 field defaults.
			mWidth = mBundle.getInt("width", 1920);
			mHeight = mBundle.getInt("height", 1080);
			Log.i(TAG, "mWidth=" + mWidth + ",mHeight=" + mHeight);
		}

		mGLView = createGLSurfaceView();
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);

		mGLView.setId(View.generateViewId());
		mGLView.setLayoutParams(params);

		mManager.getVideoWindowContainer().addView(mGLView);

		// Uses the requested size, for example 1920/1080 ≈ 1.778, before the camera has chosen its
		// real preview size.
		setAspectRatio((double) (mWidth) / mHeight);

		// GLSurfaceView requires the client version to be set before setRenderer.
		mGLView.setEGLContextClientVersion(2);
		// stopStream clears mVideoEncoder, so each start after a stop creates a new encoder.
		if (mVideoEncoder == null) {
			mVideoEncoder = new TextureMovieEncoder();

			mVideoEncoder.setVideoFrameCB(new WeakReference<VideoFrameCB>(this));
		}
		// The default is 2,097,152 bits per second, overridable with the bundle key "bps".
		int bps = 1024 * 1024 * 2;
		if (mBundle != null) {
			bps = mBundle.getInt("bps", 1024 * 1024 * 2);
		}
		mVideoRender =
				new CameraSurfaceRenderer(mCameraHandler, mVideoEncoder, mOutputFile, mWidth, mHeight, bps);

		mGLView.setRenderer(mVideoRender);
		// setRenderMode is only valid after setRenderer.
		mGLView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
	}

	@Override
	public void stopStream() {
		Log.w(TAG, "stopStream#begin,pid=" + android.os.Process.myPid() + ",tid=" + android.os.Process.myTid());
		// The camera is released first, then the encoder is stopped. After that the renderer is
		// told on the GL thread that it is pausing, and only then is the view paused and removed.
		releaseCamera();

		if (mVideoEncoder != null) {
			mVideoEncoder.stopRecording();
			mVideoEncoder = null;
		}

		if (mGLView != null) {
			mGLView.queueEvent(new Runnable() {
				@Override
				public void run() {
					// notify the renderer that we want to change the encoder's state
					mVideoRender.notifyPausing();
				}
			});
			mGLView.onPause();

			mManager.getVideoWindowContainer().removeView(mGLView);

			mGLView = null;
		}
		Log.w(TAG, "stopStream#end,pid=" + android.os.Process.myPid() + ",tid=" + android.os.Process.myTid());
	}


	public void onActivityPause() {
		super.onActivityPause();
		stopStream();
	}

	public void onActivityResume() {
		super.onActivityResume();

		startStream();
	}


	/**
	 * Throws if a camera is already open. If opening fails, the method logs and returns with
	 * mCamera still null, which the handler checks. On success, mWidth and mHeight are overwritten
	 * with the preview size CameraUtils selected.
	 */
	private void openCamera(int desiredWidth, int desiredHeight) {
		if (mCamera != null) {
			throw new RuntimeException("camera already initialized");
		}
		Log.v(TAG, "Camera.open,cameraId=" + mCameraId);
		try {
			mCamera = Camera.open(mCameraId);
			if (mCamera == null) {
				Log.d(TAG, "try open default camera");
				mCamera = Camera.open();
			}
			if (mCamera == null) {
				throw new RuntimeException("Unable to open camera");
			}
		} catch (Exception e) {
			Log.w(TAG, e.toString());
			return;
		}
		Camera.Parameters parms = mCamera.getParameters();

		CameraUtils.choosePreviewSize(parms, desiredWidth, desiredHeight);

		// Tells the camera the preview will be recorded.
		parms.setRecordingHint(true);


		setRotation(parms);

		mCamera.setParameters(parms);

		Camera.Size size = parms.getPreviewSize();

		mWidth = size.width;
		mHeight = size.height;
	}

	/**
	 * Does nothing when no camera is open.
	 */
	private void releaseCamera() {
		if (mCamera != null) {
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
			Log.d(TAG, "releaseCamera -- done");
		}
	}

	/**
	 * Counts every frame passed through onRecvFrame; stopStream does not reset it.
	 */
	long mH264FrameIndex = 0;

	@Override
	public void onRecvFrame(ByteBuffer in, int inLen, long ts) {
		mH264FrameIndex++;
		super.onRecvFrame(in, inLen, ts);
	}

	/**
	 * Combines the display rotation with the sensor orientation. For a back camera with
	 * orientation 90 and ROTATION_90, (90-90+360)%360 = 0. For a front camera with orientation 270
	 * and ROTATION_0, (270+0)%360 = 270, and the mirror step gives (360-270)%360 = 90. An
	 * unrecognised rotation value leaves degrees at 0.
	 */
	private final void setRotation(Camera.Parameters parms) {
		WindowManager wm = (WindowManager) mManager.getContext().getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		int rotation = display.getRotation();
		int degrees = 0;
		switch (rotation) {
			case Surface.ROTATION_0:
				degrees = 0;
				break;
			case Surface.ROTATION_90:
				degrees = 90;
				break;
			case Surface.ROTATION_180:
				degrees = 180;
				break;
			case Surface.ROTATION_270:
				degrees = 270;
				break;
		}

		// set the camera rotation
		Camera.CameraInfo info =
				new Camera.CameraInfo();
		Camera.getCameraInfo(mCameraId, info);

		boolean isFrontCamera = (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT);
		int result = 0;
		if (isFrontCamera) {
			result = (info.orientation + degrees) % 360;
			result = (360 - result) % 360; // compensate the mirror
		} else { // back-facing
			result = (info.orientation - degrees + 360) % 360;
		}
		mCamera.setDisplayOrientation(result);
	}

	/**
	 * Handles camera operation requests from other threads.  Necessary because the Camera
	 * must only be accessed from one thread.
	 */
	class CameraHandler extends Handler {
		public static final int MSG_SET_SURFACE_TEXTURE = 0;

		// Weak reference to the device.
		private WeakReference<VideoDevice_OpenGL> mDevice;

		public CameraHandler(VideoDevice_OpenGL device) {
			mDevice = new WeakReference<VideoDevice_OpenGL>(device);
		}

		/**
		 * Drop the reference to the device, so that attempts to access a stale device
		 * through this handler are caught.
		 */
		public void invalidateHandler() {
			mDevice.clear();
		}

		@Override
		public void handleMessage(Message inputMessage) {
			int what = inputMessage.what;
			Log.d(TAG, "CameraHandler [" + this + "]: what=" + what);

			// If the device has been collected or invalidated, the message is dropped.
			VideoDevice_OpenGL device = mDevice.get();
			if (device == null) {
				Log.w(TAG, "CameraHandler.handleMessage: activity is null");
				return;
			}
			switch (what) {
				case MSG_SET_SURFACE_TEXTURE:
					// The camera is opened lazily, when the first surface texture arrives, using
					// the current mWidth and mHeight. If it still cannot be opened, the texture is
					// not attached.
					if (mCamera == null) {
						openCamera(mWidth, mHeight);
					}
					if (mCamera == null) {
						Log.w(TAG, "mCamera==null,fail open camera");
						break;
					}
					device.handleSetSurfaceTexture((SurfaceTexture) inputMessage.obj);
					break;
				default:
					// Any other message code is treated as a programming error.
					throw new RuntimeException("unknown msg " + what);
			}
		}
	}
}
