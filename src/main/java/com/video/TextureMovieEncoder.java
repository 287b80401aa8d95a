package com.video;

import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Surface;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * Encodes the camera texture on a thread of its own. That thread has an EGL context shared with
 * the renderer's, so it can draw the renderer's texture into the encoder's input Surface. The
 * public methods are called from the renderer's GL thread and only post messages.
 */
public class TextureMovieEncoder implements Runnable {
    private static final String TAG = "Bear/TextureMovieEncoder";
    private static final int MSG_START_RECORDING = 0;
    private static final int MSG_STOP_RECORDING = 1;
    private static final int MSG_FRAME_AVAILABLE = 2;
    private static final int MSG_SET_TEXTURE_ID = 3;
    private static final int MSG_UPDATE_SHARED_CONTEXT = 4;

    /**
     * The output file is only carried along: frames go to the VideoFrameCB, nothing is written.
     */
    public static class EncoderConfig {
        final File mOutputFile;
        final int mWidth;
        final int mHeight;
        final int mBitRate;
        final EGLContext mEglContext;

        public EncoderConfig(File outputFile, int width, int height, int bitRate, EGLContext sharedEglContext) {
            mOutputFile = outputFile;
            mWidth = width;
            mHeight = height;
            mBitRate = bitRate;
            mEglContext = sharedEglContext;
        }
    }

    private final Object mLock = new Object();
    /**
     * Set while the thread runs; cleared when stop is asked, after which frames are dropped.
     */
    private Handler mHandler;
    private boolean mRunning;
    private WeakReference<VideoEncoderCore.VideoFrameCB> mVideoFrameCB;

    // Owned by the encoder thread.
    VideoEncoderCore mCore;
    private FullFrameRect mFullScreen;
    private int mTextureId;
    private EGLDisplay mEglDisplay = EGL14.EGL_NO_DISPLAY;
    private EGLContext mEglContext = EGL14.EGL_NO_CONTEXT;
    private EGLSurface mEglSurface = EGL14.EGL_NO_SURFACE;

    public void setVideoFrameCB(WeakReference<VideoEncoderCore.VideoFrameCB> cb) {
        mVideoFrameCB = cb;
    }

    /**
     * Starts the encoder thread; does nothing while one is still running.
     */
    public void startRecording(EncoderConfig config) {
        synchronized (mLock) {
            if (mRunning) {
                Log.w(TAG, "encoder thread already running");
                return;
            }
            mRunning = true;
            new Thread(this, "TextureMovieEncoder").start();
            while (mHandler == null) {
                try {
                    mLock.wait();
                } catch (InterruptedException ie) {
                    // keep waiting for the thread's handler
                }
            }
            mHandler.sendMessage(mHandler.obtainMessage(MSG_START_RECORDING, config));
        }
    }

    /**
     * Asks the thread to send its last frames and end; returns at once.
     */
    public void stopRecording() {
        synchronized (mLock) {
            if (mHandler != null) {
                mHandler.sendEmptyMessage(MSG_STOP_RECORDING);
                mHandler = null;
            }
        }
    }

    /**
     * Called with the renderer's new context after its old one was lost.
     */
    public void updateSharedContext(EGLContext sharedContext) {
        post(MSG_UPDATE_SHARED_CONTEXT, 0, 0, sharedContext);
    }

    public void setTextureId(int id) {
        post(MSG_SET_TEXTURE_ID, id, 0, null);
    }

    /**
     * Takes the transform and timestamp of the image just latched into the texture; the encoder
     * thread draws it.
     */
    public void frameAvailable(SurfaceTexture st) {
        synchronized (mLock) {
            if (mHandler == null) {
                return;
            }
        }
        float[] matrix = new float[16];
        st.getTransformMatrix(matrix);
        long timestamp = st.getTimestamp();
        post(MSG_FRAME_AVAILABLE, (int) (timestamp >> 32), (int) timestamp, matrix);
    }

    private void post(int what, int arg1, int arg2, Object obj) {
        synchronized (mLock) {
            if (mHandler != null) {
                mHandler.sendMessage(mHandler.obtainMessage(what, arg1, arg2, obj));
            }
        }
    }

    @Override
    public void run() {
        Looper.prepare();
        synchronized (mLock) {
            mHandler = new Handler(Looper.myLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case MSG_START_RECORDING:
                            handleStartRecording((EncoderConfig) msg.obj);
                            break;
                        case MSG_STOP_RECORDING:
                            handleStopRecording();
                            Looper.myLooper().quit();
                            break;
                        case MSG_FRAME_AVAILABLE:
                            long timestamp = ((long) msg.arg1 << 32) | (msg.arg2 & 0xFFFFFFFFL);
                            handleFrameAvailable((float[]) msg.obj, timestamp);
                            break;
                        case MSG_SET_TEXTURE_ID:
                            mTextureId = msg.arg1;
                            break;
                        case MSG_UPDATE_SHARED_CONTEXT:
                            handleUpdateSharedContext((EGLContext) msg.obj);
                            break;
                    }
                }
            };
            mLock.notifyAll();
        }
        Looper.loop();
        Log.d(TAG, "encoder thread exits");
        synchronized (mLock) {
            mHandler = null;
            mRunning = false;
        }
    }

    private void handleStartRecording(EncoderConfig config) {
        Log.d(TAG, "start " + config.mWidth + "x" + config.mHeight + ",bitRate=" + config.mBitRate);
        try {
            mCore = new VideoEncoderCore(config.mWidth, config.mHeight, config.mBitRate, mVideoFrameCB);
        } catch (IOException ioe) {
            throw new RuntimeException(ioe);
        }
        eglSetup(config.mEglContext);
    }

    private void handleFrameAvailable(float[] matrix, long timestamp) {
        // Output of earlier frames goes out first, so the codec has room for this one.
        mCore.drainEncoder(false);
        mFullScreen.drawFrame(mTextureId, matrix);
        EGLExt.eglPresentationTimeANDROID(mEglDisplay, mEglSurface, timestamp);
        EGL14.eglSwapBuffers(mEglDisplay, mEglSurface);
    }

    private void handleStopRecording() {
        mCore.drainEncoder(true);
        eglRelease();
        mCore.release();
        mCore = null;
    }

    private void handleUpdateSharedContext(EGLContext sharedContext) {
        eglRelease();
        eglSetup(sharedContext);
    }

    /**
     * Makes a context shared with the renderer's, a window surface on the encoder's input Surface,
     * makes them current and builds the program that draws the texture.
     */
    private void eglSetup(EGLContext sharedContext) {
        mEglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        if (!EGL14.eglInitialize(mEglDisplay, version, 0, version, 1)) {
            throw new RuntimeException("eglInitialize failed");
        }
        int[] configAttribs = {
                EGL14.EGL_RED_SIZE, 8,
                EGL14.EGL_GREEN_SIZE, 8,
                EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGLExt.EGL_RECORDABLE_ANDROID, 1,
                EGL14.EGL_NONE
        };
        EGLConfig[] configs = new EGLConfig[1];
        int[] numConfigs = new int[1];
        if (!EGL14.eglChooseConfig(mEglDisplay, configAttribs, 0, configs, 0, 1, numConfigs, 0)
                || numConfigs[0] < 1) {
            throw new RuntimeException("no recordable EGL config");
        }
        int[] contextAttribs = {EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE};
        mEglContext = EGL14.eglCreateContext(mEglDisplay, configs[0], sharedContext, contextAttribs, 0);
        Surface surface = mCore.getInputSurface();
        mEglSurface = EGL14.eglCreateWindowSurface(mEglDisplay, configs[0], surface,
                new int[]{EGL14.EGL_NONE}, 0);
        if (mEglContext == EGL14.EGL_NO_CONTEXT || mEglSurface == EGL14.EGL_NO_SURFACE) {
            throw new RuntimeException("EGL setup failed: 0x" + Integer.toHexString(EGL14.eglGetError()));
        }
        EGL14.eglMakeCurrent(mEglDisplay, mEglSurface, mEglSurface, mEglContext);
        mFullScreen = new FullFrameRect(new Texture2dProgram(Texture2dProgram.ProgramType.TEXTURE_EXT));
    }

    /**
     * Frees the program, surface and context. The display is left initialized, as the renderer
     * in this process uses it too.
     */
    private void eglRelease() {
        mFullScreen.release(true);
        mFullScreen = null;
        EGL14.eglMakeCurrent(mEglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
        EGL14.eglDestroySurface(mEglDisplay, mEglSurface);
        EGL14.eglDestroyContext(mEglDisplay, mEglContext);
        EGL14.eglReleaseThread();
        mEglSurface = EGL14.EGL_NO_SURFACE;
        mEglContext = EGL14.EGL_NO_CONTEXT;
    }
}
