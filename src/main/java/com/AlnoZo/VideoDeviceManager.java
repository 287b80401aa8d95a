/*
 * Owns the video devices, their shared settings and the selected device, and relays frames from
 * devices to one registered callback. initDevices packs width, height, fps and bps into a Bundle
 * for each device it creates, so setVideoSize, setFps and setBps affect only devices created after
 * them. Start, stop and lifecycle calls go to the selected device alone and do nothing while none
 * is selected. As each device's callback it forwards frames to mCB, logging video frames that
 * arrive with no callback set.
 */
package com.AlnoZo;

import android.content.Context;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class VideoDeviceManager implements VideoDevice.VideoDeviceCB{
    static String TAG = "Bear/VideoDeviceManager";
    /**
     * Receiver of relayed frames; set by setCB, which can happen after streaming starts.
     */
    VideoDevice.VideoDeviceCB mCB;
    Context mContext;
    ViewGroup mVideoWindowParent;
    ArrayList<VideoDevice> mDevices = new ArrayList<>();
    /**
     * -1 means no device selected.
     */
    int mCurrentDeviceIndex = -1;
    int mFps = 30;
    int mVideoWidth = 640;
    int mVideoHeight = 480;
    /**
     * Default bitrate, 1.5 × 1048576 bits per second.
     */
    int mBps = 1572864;
    public VideoDeviceManager(Context ctx){
        mContext = ctx;
    }

    public Context getContext(){
        return mContext;
    }

    public void setCB(VideoDevice.VideoDeviceCB cb){
        mCB = cb;
    }

    public int getDeviceCount(){
        return mDevices.size();
    }

    public void setVideoWindowContainer(ViewGroup videoWindowContainer){
        mVideoWindowParent = videoWindowContainer;
    }

    public ViewGroup getVideoWindowContainer(){
        return  mVideoWindowParent;
    }

    public void setVideoSize(int width,int height){
        mVideoWidth = width;
        mVideoHeight = height;
    }

    public void setFps(int fps){
        mFps  = fps;
    }

    public void setBps(int bps){
        mBps  = bps;
    }

    /**
     * Does nothing once devices exist; the loop always creates one device for camera 0, adds it
     * whatever openCamera returns, and any exception ends creation silently.
     */
    public void initDevices(){
        if(mDevices.size() > 0)
            return;
        try{
            Camera.getNumberOfCameras();
            for(int i = 0;i < 1;i++){
                Bundle bundle = new Bundle();
                bundle.putInt("width",mVideoWidth);
                bundle.putInt("height",mVideoHeight);
                bundle.putInt("fps",mFps);
                bundle.putInt("bps", mBps);
                VideoDevice vDevice = createVideoDevice(bundle);
                vDevice.setManager(this);
                vDevice.openCamera(i);
                mDevices.add(vDevice);
            }
        }catch (Exception exp){

        }
    }

    /**
     * Reselecting the current index returns 0 with no side effect; an out-of-range index returns
     * -1 and keeps the old selection. Otherwise the old device's stream is stopped, but the new
     * one is not started.
     */
    public int selectDevice(int videoDeviceIndex){
        if(mCurrentDeviceIndex == videoDeviceIndex)
            return 0;
        if(videoDeviceIndex < 0 || videoDeviceIndex >= getDeviceCount())
            return -1;
        if(mCurrentDeviceIndex != -1)
            mDevices.get(mCurrentDeviceIndex).stopStream();
        mCurrentDeviceIndex = videoDeviceIndex;
        return 0;
    }

    public void startStream(){
        if(mCurrentDeviceIndex != -1)
            mDevices.get(mCurrentDeviceIndex).startStream();
    }

    public void startStream(Bundle bundle){
        if(mCurrentDeviceIndex != -1)
            mDevices.get(mCurrentDeviceIndex).startStream(bundle);
    }

    public void stopStream(){
        if(mCurrentDeviceIndex != -1)
            mDevices.get(mCurrentDeviceIndex).stopStream();
        // Resets the count so the next stream's frames are numbered from 0.
        mH264Index = -1;
    }

    public void onActivityResume(){
        Log.w(TAG,"onActivityResume,mCurrentDeviceIndex="+mCurrentDeviceIndex);
        if(mCurrentDeviceIndex != -1)
            mDevices.get(mCurrentDeviceIndex).onActivityResume();
    }

    public void onActivityPause(){
        if(mCurrentDeviceIndex != -1)
            mDevices.get(mCurrentDeviceIndex).onActivityPause();
    }

    public void onActivityDestroy(){
        if(mCurrentDeviceIndex != -1)
            mDevices.get(mCurrentDeviceIndex).onActivityDestroy();
    }

    @Override
    public void onYuvFrameReady(int frameFormat, byte[] data, int width, int height) {
        // YUV frames are dropped silently with no callback, unlike video frames.
        if(mCB != null){
            mCB.onYuvFrameReady(frameFormat,data,width,height);
        }
    }


    /**
     * Counts every video frame, including those skipped for lack of a callback.
     */
    int mH264Index = -1;
    @Override
    public void onVideoFrameReady(ByteBuffer frameBuffer, int length, long utc) {
        mH264Index+=1;
        if(mCB != null){
            mCB.onVideoFrameReady(frameBuffer,length,utc);
        }else{
            Log.w(TAG,"mCB is null,skip h.264 frame,idx="+mH264Index);
        }
    }

    // default create opengl
    VideoDevice createVideoDevice(Bundle bundle){
        // Each device gets this manager and its own parameter Bundle.
        return new VideoDevice_OpenGL(this,bundle);
    }
}
