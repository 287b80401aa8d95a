/*
 * Test screen that runs one video device and logs the encoded frames it produces. onCreate starts
 * two timers whose tasks post messages to mTimerHandler, refreshing an uptime label each second
 * and sending a keep-alive broadcast every five seconds. It then builds a VideoDeviceManager,
 * gives it the video container, creates devices, selects device 0, registers itself as the frame
 * callback and starts streaming. Buttons start and stop the stream, lifecycle events go to the
 * manager, and onDestroy cancels both timers.
 */
package com.AlnoZo;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.jjyip.libvideophone.R;
import com.tool.ByteTool;
import com.tool.HexTool;
import com.tool.NetTool;
import com.tool.ShellTool;

import java.nio.ByteBuffer;
import java.util.Timer;
import java.util.TimerTask;

public class VideoDeviceActivity extends Activity implements View.OnClickListener, VideoDevice.VideoDeviceCB {
    static String TAG = "Bear/VDActivity";
    VideoDeviceManager mManager;
    Timer mTimer;
    final int ID_REFRESH_STATUS = 0;
    final int ID_KEEP_ALIVE = 2;
    /**
     * Counts onResume calls for the info label.
     */
    int mResumeTimes = 0;
    /**
     * Uptime baseline that refreshStatus subtracts to show seconds since creation.
     */
    long mAppStartTick;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_device);
        if(ShellTool.isJJYMTK6572()){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        mAppStartTick = SystemClock.uptimeMillis();
        refreshStatus();
        mTimer = new Timer();
        // TimerTask runs on the Timer's own thread, so it posts a message and mTimerHandler
        // updates views on the main thread; first after 1000 ms, then every 1000 ms.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = ID_REFRESH_STATUS;
                mTimerHandler.sendMessage(msg);
            }
        }, 1000, 1000);
        mKeepAliveTimer = new Timer();
        // Delay 0 sends the first keep-alive at once, then every 5000 ms.
        mKeepAliveTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mTimerHandler.sendEmptyMessage(ID_KEEP_ALIVE);
            }
        }, 0, 1000*5);

        mManager = new VideoDeviceManager(this);
        // The container is set before devices exist because VideoDevice.setAspectRatio reads it
        // through the manager.
        ViewGroup videoWindowContainer = (ViewGroup)findViewById(R.id.videoParent);
        mManager.setVideoWindowContainer(videoWindowContainer);
        mManager.initDevices();
        Log.w(TAG,"video device count="+mManager.getDeviceCount());
        // If initDevices created no device, this returns -1 and startStream below does nothing.
        mManager.selectDevice(0);
        // Registering before startStream lets the first frames reach this activity instead of
        // being logged as skipped by the manager.
        mManager.setCB(this);
        mManager.startStream();

        int[] resIds = new int[]{
                R.id.startStream,
                R.id.stopStream
        };
        // Both buttons share onClick, which branches on the view id.
        for (int resid : resIds) {
            Button btn = (Button) findViewById(resid);
            btn.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if(vid == R.id.startStream){
            mManager.startStream();
        }else if(vid == R.id.stopStream){
            mManager.stopStream();
        }
    }

    @Override
    protected void onResume() {
        Log.d(TAG, "onResume");
        super.onResume();
        mResumeTimes+=1;
        ((TextView)findViewById(R.id.info)).setText(String.format("resumeTimes=%d,ip=%s",mResumeTimes, NetTool.getIPAddress()));
        mManager.onActivityResume();
    }
    @Override
    protected void onPause() {
        Log.d(TAG, "onPause");
        super.onPause();
        mManager.onActivityPause();
    }
    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy");
        super.onDestroy();
        // Cancelling the timers stops further posts to mTimerHandler after the activity is gone.
        mTimer.cancel();
        mKeepAliveTimer.cancel();

        mManager.onActivityDestroy();
    }
    @Override
    public void onYuvFrameReady(int frameFormat, byte[] data, int width, int height) {

    }

    int mH264Index = -1;
    @Override
    public void onVideoFrameReady(ByteBuffer frameBuffer, int length, long utc) {
        mH264Index+=1;
        if(frameBuffer == null){
            Log.v(TAG,String.format("onRecvFrame[%04d]=%06d",mH264Index,length));
        }else{
            byte[] header = ByteTool.peakBuffer(frameBuffer, 5);
            String str = HexTool.byte2HexStr(header,header.length);
            Log.v(TAG, String.format("onRecvFrame[%04d]=%06d,hex=%s",mH264Index,length,str));
        }
    }

    Timer mKeepAliveTimer;
    int mKeepAliveTestIndex = 0;
    /**
     * Sends an implicit broadcast with this action; mKeepAliveTestIndex counts the sends.
     */
    void fireKeepAliveBroadcast() {
        mKeepAliveTestIndex +=1;
        Intent intent = new Intent();
        intent.setAction("com.zxht.appalive");
        sendBroadcast(intent);
    }

    //TimerTask Handler

    final Handler mTimerHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Unknown message ids are ignored.
            switch (msg.what) {
                case ID_REFRESH_STATUS: {
                    refreshStatus();
                    break;
                }
                case ID_KEEP_ALIVE:{
                    fireKeepAliveBroadcast();
                    break;
                }
            }
        }
    };

    /**
     * Integer division shows whole seconds, e.g. 65432 ms elapsed gives "appRun:0065".
     */
    void refreshStatus(){
        long t = SystemClock.uptimeMillis();

        ((TextView)findViewById(R.id.status)).setText(String.format("appRun:%04d", (t-mAppStartTick)/1000));
    }
}
