/*
 * Base video source that a VideoDeviceManager creates and drives. It keeps a camera id, a Bundle
 * of stream parameters and the manager, which is also its frame callback. openCamera only probes a
 * camera by opening and releasing it. onOutputFormatChanged copies the codec's SPS/PPS into fresh
 * buffers and sends them through onRecvFrame like ordinary frames. applyMediaCodecParams copies
 * bitrate, frame rate and key-frame interval from the Bundle into a MediaFormat; stream and
 * lifecycle methods are empty here.
 */
package com.AlnoZo;

import android.hardware.Camera;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.ViewGroup;

import com.tool.AspectFrameLayout;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class VideoDevice{
    static String TAG = "Bear/VideoDevice";
    Camera mCamera;
    int mCameraId = -1;
    /**
     * Frame callbacks; VideoDeviceManager implements this and relays frames to its own callback.
     */
    public interface VideoDeviceCB {
        void onYuvFrameReady(int frameFormat, byte[] data, int width, int height);
        void onVideoFrameReady(ByteBuffer frameBuffer, int length, long utc);
    }

    public VideoDevice(){}
    public VideoDevice(Bundle bundle){
        mBundle = bundle;
    }
    VideoDeviceManager mManager;
    VideoDeviceCB mVideoDeviceCB;
    /**
     * The manager serves as both parent and frame callback; setAspectRatio needs it set first.
     */
    public void setManager(VideoDeviceManager manager){
        mManager = manager;
        mVideoDeviceCB = manager;
    }

    /**
     * Returns -1 if a Camera is held or Camera.open throws; otherwise records the id, releases the
     * camera at once and returns 0.
     */
    public int openCamera(int cameraID){
        if(mCamera != null){
            return -1;
        }
        try{
            mCamera = Camera.open(cameraID);
            mCameraId = cameraID;
            mCamera.release();
            mCamera = null;
            return 0;
        }catch (Exception exp){
            Log.w(TAG,exp.toString());
        }
        return -1;
    }

    public void startStream(){
    }

    public void stopStream(){
    }

    Bundle mBundle;
    /**
     * Stores the new parameters before calling the no-arg startStream so it reads them.
     */
    public void startStream(Bundle bundle){
        mBundle = bundle;
        startStream();
    }

    /**
     * Counts frames passed to onRecvFrame, including the SPS and PPS; the first gets 0.
     */
    int mH264Index = -1;
    public void onRecvFrame(ByteBuffer frameBuffer, int length, long utc){
        mH264Index+=1;
        if(mVideoDeviceCB != null){
            mVideoDeviceCB.onVideoFrameReady(frameBuffer,length,utc);
        }
    }

    void onOutputFormatChanged(MediaCodec mediaCodec){
        MediaFormat mediaFormat = mediaCodec.getOutputFormat();
        //propagate SPS/PPS to user's callback
        ByteBuffer csd0 = mediaFormat.getByteBuffer("csd-0");
        ByteBuffer csd1 = mediaFormat.getByteBuffer("csd-1");
        // Each direct buffer is sized to the codec buffer's limit; put copies its remaining bytes
        // and advances both positions.
        ByteBuffer sps = ByteBuffer.allocateDirect(csd0.limit());
        sps.put(csd0);

        ByteBuffer pps = ByteBuffer.allocateDirect(csd1.limit());
        pps.put(csd1);

        ((Buffer) sps).flip();
        ((Buffer) pps).flip();
        // SPS is sent before PPS, both stamped with elapsedRealtime in milliseconds.
        onRecvFrame(sps, sps.limit(), SystemClock.elapsedRealtime());
        onRecvFrame(pps, pps.limit(), SystemClock.elapsedRealtime());
    }

    void applyMediaCodecParams(MediaFormat mf){
        if(mBundle != null){
            // Missing keys default to 1048576 bps and 30 fps; the key-frame interval is always 4
            // seconds.
            int bps = mBundle.getInt("bps",1048576);
            mf.setInteger(MediaFormat.KEY_BIT_RATE, bps);
            int fps = mBundle.getInt("fps",30);
            mf.setInteger(MediaFormat.KEY_FRAME_RATE,fps);
            mf.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 4);
        }else{
            Log.w(TAG,"bundle is null,use default params");
            mf.setInteger(MediaFormat.KEY_BIT_RATE, 1048576);
            mf.setInteger(MediaFormat.KEY_FRAME_RATE,30);
            mf.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 4);
        }
    }

    public void  setAspectRatio(double aspectRatio){
        ViewGroup videoWindowParent = mManager.getVideoWindowContainer();
        // Only an AspectFrameLayout container is resized; any other container or null is ignored.
        if(videoWindowParent != null && videoWindowParent instanceof AspectFrameLayout){
            ((AspectFrameLayout)videoWindowParent).setAspectRatio(aspectRatio);
        }
    }

    public void onActivityResume(){
    }

    public void onActivityPause(){
    }

    public void onActivityDestroy(){
    }

}
