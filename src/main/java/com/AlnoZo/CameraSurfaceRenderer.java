/*
 * Renders camera frames arriving through a SurfaceTexture and drives a texture-based movie encoder
 * from the GL thread. onSurfaceCreated builds the external-texture program, creates the texture
 * and its SurfaceTexture, and posts that SurfaceTexture to the camera handler so the camera can
 * feed it. Each onDrawFrame latches the newest image, advances the recording state machine (start,
 * resume with the current EGL context, or stop), hands the texture to the encoder and draws it
 * full screen. onSurfaceCreated must run before onDrawFrame, which uses the SurfaceTexture it
 * creates. notifyPausing releases both GL objects.
 */
package com.AlnoZo;

import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.Log;

import com.video.FullFrameRect;
import com.video.Texture2dProgram;
import com.video.TextureMovieEncoder;

import java.io.File;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * GLSurfaceView calls these Renderer callbacks on its GL thread, so each GL call here runs with
 * that thread's context current.
 */
class CameraSurfaceRenderer implements GLSurfaceView.Renderer {
    private static final String TAG = "Bear/CameraRender";
    private static final boolean VERBOSE = true;
    /**
     * The three recording states used by onDrawFrame; any other value makes it throw.
     */
    private static final int RECORDING_OFF = 0;
    private static final int RECORDING_ON = 1;
    private static final int RECORDING_RESUMED = 2;
    private VideoDevice_OpenGL.CameraHandler mCameraHandler;
    private TextureMovieEncoder mTextureMovieEncoder;
    private FullFrameRect mFullScreen;
    /**
     * 4x4 texture transform that getTransformMatrix fills for each frame before drawing.
     */
    private final float[] mSTMatrix = new float[16];
    private int mTextureId;
    private SurfaceTexture mSurfaceTexture;
    private boolean mRecordingEnabled;
    private int mRecordingStatus;
    private File mOutputFile;
    int mWidth = 0;
    int mHeight = 0;
    int mBps = 0;
    /**
     * Starts at -1 so the first frame drawn gets index 0.
     */
    int mFrameIndex = -1;
    public CameraSurfaceRenderer(VideoDevice_OpenGL.CameraHandler cameraHandler,
                                 TextureMovieEncoder movieEncoder, File outputFile, int width,int height,int bps) {
        mCameraHandler = cameraHandler;
        mTextureMovieEncoder = movieEncoder;
        mOutputFile = outputFile;
        mWidth = width;
        mHeight = height;
        mBps = bps;
        mTextureId = -1;
        // -1 matches no recording state until onSurfaceCreated sets RECORDING_OFF.
        mRecordingStatus = -1;
        mRecordingEnabled = false;
    }

    /**
     * Releases the SurfaceTexture and program and nulls the fields, so a second call does nothing.
     */
    public void notifyPausing() {
        if (mSurfaceTexture != null) {
            Log.d(TAG, "renderer pausing -- releasing SurfaceTexture");
            mSurfaceTexture.release();
            mSurfaceTexture = null;
        }
        if (mFullScreen != null) {
            mFullScreen.release(false);
            mFullScreen = null;
        }
    }

    @Override
    public void onSurfaceCreated(GL10 unused, EGLConfig config) {
        Log.d(TAG, "onSurfaceCreated");
        // Setting enabled with status OFF makes the next onDrawFrame call startRecording; each new
        // surface starts a new recording.
        mRecordingEnabled = true;
        mRecordingStatus = RECORDING_OFF;
        mFullScreen = new FullFrameRect(
                new Texture2dProgram(Texture2dProgram.ProgramType.TEXTURE_EXT));
        // The texture is created in the current GL context; the SurfaceTexture bound to it
        // receives the camera images.
        mTextureId = mFullScreen.createTextureObject();
        mSurfaceTexture = new SurfaceTexture(mTextureId);
        Log.v(TAG,"mTextureId="+mTextureId+",mSurfaceTexture="+mSurfaceTexture);
        Log.v(TAG,"MSG_SET_SURFACE_TEXTURE#begin");
        // hands the surface texture to the camera thread
        mCameraHandler.sendMessage(mCameraHandler.obtainMessage(VideoDevice_OpenGL.CameraHandler.MSG_SET_SURFACE_TEXTURE, mSurfaceTexture));
        Log.v(TAG,"MSG_SET_SURFACE_TEXTURE#end");
    }

    @Override
    public void onSurfaceChanged(GL10 unused, int width, int height) {
        Log.d(TAG, "onSurfaceChanged "+width+"x"+height);
    }

    @Override
    public void onDrawFrame(GL10 unused) {
        // Latches the latest camera image into the texture; needs the GL context current, which
        // holds on the renderer thread.
        mSurfaceTexture.updateTexImage();
        //change recording status OFF/ON
        if (mRecordingEnabled) {
            // Example: status OFF starts the encoder with this thread's EGL context and becomes
            // ON; later frames stay ON and do nothing here.
            switch (mRecordingStatus) {
                case RECORDING_OFF:
                    Log.d(TAG, "START recording,mOutputFile="+mOutputFile.getAbsolutePath());
                    // start recording
                    mTextureMovieEncoder.startRecording(new TextureMovieEncoder.EncoderConfig(
                            mOutputFile, mWidth,mHeight,mBps, EGL14.eglGetCurrentContext()));
                    mRecordingStatus = RECORDING_ON;
                    break;
                case RECORDING_RESUMED:
                    Log.d(TAG, "RESUME recording");
                    // RESUMED gives the encoder the current EGL context so it can keep sharing the
                    // texture, then returns to ON.
                    mTextureMovieEncoder.updateSharedContext(EGL14.eglGetCurrentContext());
                    mRecordingStatus = RECORDING_ON;
                    break;
                case RECORDING_ON:
                    break;
                default:
                    throw new RuntimeException("unknown status " + mRecordingStatus);
            }
        } else {
            // Disabled while ON or RESUMED stops the encoder once and falls back to OFF.
            switch (mRecordingStatus) {
                case RECORDING_ON:
                case RECORDING_RESUMED:
                    Log.d(TAG, "STOP recording");
                    mTextureMovieEncoder.stopRecording();
                    mRecordingStatus = RECORDING_OFF;
                    break;
                case RECORDING_OFF:
                    break;
                default:
                    throw new RuntimeException("unknown status " + mRecordingStatus);
            }
        }

        // Runs for every frame whatever the recording state.
        mTextureMovieEncoder.setTextureId(mTextureId);
        mTextureMovieEncoder.frameAvailable(mSurfaceTexture);

        // Sizes come from the constructor; a zero or negative width or height skips drawing and
        // leaves mFrameIndex unchanged.
        if(mWidth > 0 && mHeight > 0){
            mSurfaceTexture.getTransformMatrix(mSTMatrix);
            mFullScreen.drawFrame(mTextureId, mSTMatrix);
            mFrameIndex+=1;
        }else{
            Log.i(TAG, "Drawing before incoming texture size set; skipping");
        }
    }
    /**
     * Clears a 100x100 magenta square at the bottom that moves 8 px per frame and wraps; e.g.
     * mWidth 640, frame 70: 560 % 540 = 20, so x = 20. mWidth must exceed 100 or the modulo is by
     * zero or negative.
     */
    private void drawOsd(int frameIndex){
        int w = 100;
        int h = 100;
        int x = (frameIndex*8)%(mWidth-w);
        // Scissoring limits the clear to the square; disabling it afterwards keeps later draws
        // unclipped.
        GLES20.glEnable(GLES20.GL_SCISSOR_TEST);
        GLES20.glScissor(x,0,w,h);
        GLES20.glClearColor(1.0f, 0.0f, 1.0f,1.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glDisable(GLES20.GL_SCISSOR_TEST);
    }
}
