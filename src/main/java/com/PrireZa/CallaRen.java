/*
 * CallaRen bridges a native call engine (CallaRenJni) with Android audio, video and UI. Native
 * callbacks deliver remote audio, remote video and text events. Audio goes to a lazily started
 * render thread. Video is copied into VideoCache. Events are posted to the main thread, where
 * call-state flags change and a DecodeThread is started or stopped. DecodeThread waits until
 * SPS/PPS and a remote surface exist, then decodes cached frames with MediaCodec onto that
 * surface. For outgoing media, startStream (after setLocalVideoContainer) starts audio capture and
 * a VideoDeviceManager, whose frames and samples flow back through onVideoFrameReady and
 * onAudioCapture into the native engine.
 */
package com.PrireZa;

import android.content.Context;
import android.content.Intent;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.ViewGroup;

import com.AlnoZo.VideoDevice;
import com.AlnoZo.VideoDeviceManager;
import com.dalravik.AudioCaptureThread;
import com.dalravik.AudioRenderThread;
import com.tool.Base64;
import com.tool.ByteTool;
import com.tool.FileDump;
import com.tool.ShellTool;
import com.tool.TextProtocol;
import com.video.VideoCache;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;

public class CallaRen implements
		CallaRenJni.ICallBack,
		VideoDevice.VideoDeviceCB,
		AudioCaptureThread.IAudioCaptureCB 
{
	static {
		// Libraries load in this order, with callaren last.
		System.loadLibrary("corelooper");
		System.loadLibrary("crypt");
		System.loadLibrary("http");
		System.loadLibrary("cloudp2p");
		System.loadLibrary("callaren");
	}
	private static String TAG="Bear/CallaRen";
	Context mContext;
	CallaRenJni.ICallBack mCB;
	SurfaceHolder mSurfaceHolder;
	private ViewGroup mLocalVideoContainer;
	VideoDeviceManager mManager;
	/**
	 * Shared between the receive path (onRecvVideoFrame writes) and DecodeThread (reads); it is
	 * reset on EVT_HangUp.
	 */
	VideoCache mVideoCache=new VideoCache();
	/**
	 * mWidth/mHeight size only the decoder format; setVideoSize changes mVideoWidth/mVideoHeight,
	 * the local capture size, instead.
	 */
	int mWidth=640;
	int mHeight=480;
	AudioCaptureThread mAudioCapture;
	AudioRenderThread mAudioRender;
	boolean mStreamRunning=false;
	boolean mCalling=false;
	boolean mRinging=false;
	boolean mTalking=false;
	/**
	 * Counts every received video frame, including skipped ones.
	 */
	int mRecvVideoFrameIndex=-1;
	/**
	 * One reusable 512*1024 = 524288-byte direct buffer; any received frame longer than this is
	 * dropped from decoding.
	 */
	ByteBuffer mVideoFrame=ByteBuffer.allocateDirect(512*1024);
	int mMsgIndex=-1;
	/**
	 * Incremented by each DecodeThread constructor and used only in its log line.
	 */
	private int mDecodeThreadTimes=0;
	int mFps=30;
	int mVideoWidth=640;
	int mVideoHeight=480;
	/**
	 * 192*8*1024 = 1572864, handed to the device manager at startStream.
	 */
	int mBps=(192*8)*1024;
	int mH264Index=-1;
	FileDump mFileDump;
	private CallaRenJni mPhoneJni;
	public 
		CallaRen(Context context, CallaRenJni.ICallBack cb,String srcid)
		{
			mContext=context;
			mCB=cb;
		    // The handler is created before the native object, so an event delivered during init
		    // passes the null check in onPhoneEvent and is queued.
		    mPhoneHandler = new PhoneHandler(new WeakReference<CallaRen>(this)); 
		    mPhoneJni=new CallaRenJni(this,srcid); //this is CallaRen
		}
	/**
	 * DecodeThread polls this holder until it and its surface are non-null, and reads it again
	 * when configuring the decoder.
	 */
	public void setRemoteSurfaceHolder(SurfaceHolder holder,String desc) {
			mSurfaceHolder=holder;
			if (mSurfaceHolder!=null) {
				Log.v(TAG,"mSurfaceHolder="+mSurfaceHolder.toString()
						+",desc="+desc);				
			} else {
				Log.v(TAG,"mSurfaceHolder=null"+
				",desc="+desc);
			}
	  }
	/**
	 * Must be set before startStream, which otherwise returns -1.
	 */
	public void setLocalVideoContainer(ViewGroup viewGroup) {
		mLocalVideoContainer=viewGroup;
		
	}
	public static String getVersion()
	{
		return CallaRenJni.getVersion();
	}
	public int call(String target_srcid,String profile) {
		// The flag is set before the native call and is kept whatever that call returns.
		mCalling=true;
		return mPhoneJni.call(target_srcid, profile);
	}
	/* 被叫端使用此函数反向呼叫呼叫端，请求发送视频到本端 */
	public void reverseCall(String target_srcid) {
		mPhoneJni.reverseCall(target_srcid);
	}
	//--- only for caller
	public void enableLocalSendingVideo(boolean b) {
		mPhoneJni.enableLocalSendingVideo(b);
	}
	public int acceptRing(String caller_srcid) {
		return mPhoneJni.acceptRing(caller_srcid);
	}
	/**
	 * Only clears local flags; the decoder thread is stopped when the EVT_HangUp event arrives.
	 */
	public void hangUp() {
		Log.v(TAG,"hangup");
		mCalling=false;
		mRinging=false;
		mTalking=false;
		mPhoneJni.hangUp();
	}
	public int startRecord(String path) {
		return mPhoneJni.startRecord(path);
	}
	public void stopRecord() {
		mPhoneJni.stopRecord();
	}
	public void snap(String path) {
		mPhoneJni.snap(path);
	}
	public int startRecordLocalAudio(String path)
	{
		return mPhoneJni.startRecordLocalAudio(path);
	}
	public void stopRecordLocalAudio()
	{
		mPhoneJni.stopRecordLocalAudio();
	}
	public boolean isRecordingLocalAudio()
	{
		return mPhoneJni.isRecordingLocalAudio();
	}
	/* 录制本端的音频+视频 */
	public int startRecordLocal(String path) {
		return mPhoneJni.startLocalRecord(path);
	}
	public void stopRecordLocal() {
		mPhoneJni.stopLocalRecord();
	}
	public boolean isRecordingLocal() {
		return mPhoneJni.isRecordingLocal();
	}
	public void monitor(String target_srcid,String profile) {
		if (mPhoneJni!=null) {
			mPhoneJni.monitor(target_srcid,profile);
		}
	}
	/**
	 * Frees the native engine once; a second call does nothing because the field is then null.
	 */
	public void release() {
		if (mPhoneJni!=null) {
			mPhoneJni.release();
			mPhoneJni=null;
		}
	}
	@Override
	public void onRecvAudioFrame(byte[] adata) {
		// The render thread starts on the first received frame; stopStream stops it, so a later
		// frame starts a new one.
		if (mAudioRender==null) {
			mAudioRender=new AudioRenderThread();
			mAudioRender.start();
		}
		mAudioRender.addAudio(adata);
		if (mCB!=null) {
			mCB.onRecvAudioFrame(adata);
		}
	}
	@Override
	public void onRecvVideoFrame(byte[] vdata) {
		mRecvVideoFrameIndex++;
		// Null or oversized frames skip the cache but are still forwarded to mCB below.
		if (vdata==null || vdata.length>mVideoFrame.capacity()) {
			Log.w(TAG,"video frame exceeds buffer capacity,skip it");
		} else {
			/* copy the frame into the direct buffer and pass it to VideoCache */
			mVideoFrame.clear();
			mVideoFrame.put(vdata);
			// flip sets position 0 and limit to the copied length, e.g. a 1000-byte frame gives
			// limit 1000, which becomes the size passed to inputFrame.
			mVideoFrame.flip();
			mVideoCache.inputFrame(mVideoFrame,mVideoFrame.limit());
		}
		if (mCB!=null) {
			mCB.onRecvVideoFrame(vdata);
		}
	}

	@Override
	public void onPhoneEvent(String msg) {
	      // The text travels in the Bundle under key "msg" and is handled on the main looper by
	      // PhoneHandler.
	      if(mPhoneHandler != null) {  
	            Bundle bundle = new Bundle();  
	            bundle.putString("msg", msg);  
	            Message message = Message.obtain();  
	            message.what = TAG_PHONE_EVENT_CB;  
	            message.setData(bundle);  
	            mPhoneHandler.sendMessage(message); //handler  
		  }
	}
	
	  /*
	   * frame is MUST be direct byte buffer
	   */
	  public void inputVideoFrame(ByteBuffer inbuf,int size,long pts) {		  
		  // A null buffer passes this check; only non-direct buffers are rejected.
		  if (inbuf!=null && inbuf.isDirect()==false ) {
			  Log.w(TAG,"frame should be direct,skip it");
			  return;
		  }
		  // Frames arriving while the stream is stopped are dropped rather than sent to the native
		  // engine.
		  if (mStreamRunning) {
			  if (inbuf!=null) {
				  if (mFileDump!=null) {
					  byte[] nd=ByteTool.peakBuffer(inbuf, size);
					  mFileDump.write(nd, nd.length);
				  }
			  }
			  mPhoneJni.inputVideoFrame(inbuf,size,pts);
		  } else {
			  Log.w(TAG,"skip video frame due to stream is NOT started");
		  }
	  }
	  
	  static final int TAG_PHONE_EVENT_CB = 1; 
	  private PhoneHandler mPhoneHandler;
	  /**
	   * Runs each engine event on the UI thread; a phone already collected drops it.
	   */
	  private static class PhoneHandler extends Handler {
		  WeakReference<CallaRen> mPhone;
		  PhoneHandler(WeakReference<CallaRen> phone) {
			  super(Looper.getMainLooper());
			  mPhone=phone;
		  }
		  @Override
		  public void handleMessage(Message msg) {
			  CallaRen phone=mPhone.get();
			  if (phone!=null && msg.what==TAG_PHONE_EVENT_CB) {
				  phone.onPhoneEvent_MainUIThread(msg.getData().getString("msg"));
			  }
		  }
	  }
	  /**
	   * One decoder thread per session; it ends on notifyExit or when the cache reports EOF,
	   * releasing its MediaCodec on the way out.
	   */
	  private class DecodeThread extends Thread {
		  MediaCodec mDecoder;
		  int mFrameIndex=-1;
		  String TAG="Bear/DecodeThread";
		  /**
		   * Volatile because the main thread sets it while this thread reads it.
		   */
		  volatile boolean mNotifyExit=false;
		  public DecodeThread() {
			  super();
			  mDecodeThreadTimes++;
			  Log.i(TAG,"new DecodeThread,this="+this
					  +",times="+mDecodeThreadTimes);
		  }
		  
		  /**
		   * Builds an AVC format with SPS as csd-0 and PPS as csd-1 at mWidth×mHeight. If creating
		   * or configuring the codec throws, mDecoder is left null and run ends without decoding.
		   */
		  void onSpsPpsReady() {
			  Log.i(TAG,"onSpsPpsReady,this="+this);
			  ByteBuffer sps=mVideoCache.getSps();
			  ByteBuffer pps=mVideoCache.getPps();				
			  // Create a MediaFormat with the basic sample info
			  MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC,
					  mWidth, mHeight);
			  format.setLong(MediaFormat.KEY_DURATION, -33358430208L);			   									
			  format.setByteBuffer("csd-0", sps);
			  format.setByteBuffer("csd-1", pps);
			  // 256*1024 = 262144 bytes, half of mVideoFrame's capacity.
			  format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 256*1024);
			  Surface surf=mSurfaceHolder.getSurface();
			  // A null surface is only logged here; configure still runs with it.
			  if (surf==null) {
				  Log.w(TAG,"surface is null");
			  }
			  Log.i(TAG,"file format="+format.toString());
			  Log.i(TAG,"mSurfaceHolder="+mSurfaceHolder
					  +",surface="+surf);
			  try {
				  
				  mDecoder = MediaCodec.createDecoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
				  
				  Log.w(TAG,"bear#fmt="+format.toString());
				  Log.w(TAG,"beginConfig#"+mDecoder.toString());
				  mDecoder.configure(format, surf, null, 0);
				  Log.w(TAG,"endConfig#"+mDecoder.toString());
			  } catch(Exception e) {
				  Log.w(TAG,e.toString());
				  if (mDecoder!=null) {
					  mDecoder.release();
					  mDecoder=null;
				  }
			  }
			  
		  }
		  public void notifyExit() {
			  Log.i(TAG,"notifyExit,this="+this);
			  mNotifyExit=true;
		  }

		@Override
		public void run() {
			Log.i(TAG,"run,this="+this);
			// Polls every 100 ms until SPS/PPS, holder and surface are all present; notifyExit is
			// checked on each pass, so a hang-up during the wait ends the thread before any codec
			// exists.
			while(true) {
				String msg=null;
				if (mVideoCache.isPpsReady()==false) { //pps/sps
					msg="pps is not ready";
				} else if(mSurfaceHolder==null) {
					msg="surfaceHold is null";
				} else if (mSurfaceHolder.getSurface()==null) {
					msg="surface is null";
				}
				if (mNotifyExit) {
					Log.w(TAG,"exit DecodeThread#1,this="+this);
					return;
				}
				if (msg!=null) {
					Log.i(TAG,"sleep desc=" + msg+",this="+this);
					ShellTool.sleep(100);					
				} else {
					break;
				}
			}
			onSpsPpsReady();
			if (mDecoder==null) {
				return;
			}
			long loopMaxTime=0;
			
			mDecoder.start();
			
			// The input buffer array is fetched once, after start, and indexed by
			// dequeueInputBuffer results.
			ByteBuffer[] inputBuffers =mDecoder.getInputBuffers();
			MediaCodec.BufferInfo info=new MediaCodec.BufferInfo();
			VideoCache.FrameInfo frameInfo = null;
			while (!mNotifyExit && mVideoCache.isEOF()==false) {			
				long tb=System.currentTimeMillis();
				boolean hasInput=false;
				boolean hasOutput=false;
				
				// A frame not yet queued is kept for the next pass, so with no free input buffer
				// the same frame is retried instead of skipped.
				if (frameInfo == null) {
					frameInfo=mVideoCache.getNextFrame(mFrameIndex);
				}
				if (frameInfo!=null) 
				{
					mFrameIndex=frameInfo.mFrameIndex;
					// Timeout is in microseconds: 10*1000 = 10 ms.
					int inputIndex=mDecoder.dequeueInputBuffer(10*1000);
					{
						if (inputIndex >= 0) {
							ByteBuffer ibuf=inputBuffers[inputIndex];
							ibuf.clear();						
							int limit=frameInfo.mFrame.limit();
							// The frame's position is saved and restored around the copy so the
							// cached buffer is not consumed by put.
							int pos=frameInfo.mFrame.position();
							ibuf.put(frameInfo.mFrame);
							ibuf.position(0);
							frameInfo.mFrame.position(pos);
							// Queues limit bytes, with presentation time 0 and no flags.
							mDecoder.queueInputBuffer(inputIndex, 0, limit, 0, 0);
							hasInput=true;
							frameInfo=null;
						} 
					}
				}
				
				// Also waits at most 10 ms; the non-negative case in default is a filled buffer,
				// released with render=true to draw it on the surface.
				int outputIndex=mDecoder.dequeueOutputBuffer(info, 10*1000);
				switch(outputIndex) {
				case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
					Log.i(TAG,"INFO_OUTPUT_FORMAT_CHANGED,new output fmt="+mDecoder.getOutputFormat());
					break;
				case MediaCodec.INFO_TRY_AGAIN_LATER:  //-1
					break;
				case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
					Log.i(TAG,"INFO_OUTPUT_BUFFERS_CHANGED");
					break;
				default: //idx
					mDecoder.releaseOutputBuffer(outputIndex, true); //render to the surface
					hasOutput=true;
					break;
				}
				
				long interval=System.currentTimeMillis()-tb;
				// Logs only when a pass sets a new maximum duration.
				if (interval>loopMaxTime) {
					loopMaxTime=interval;
					Log.w(TAG,"maxLoopMs="+loopMaxTime+",hasInput="+hasInput+",hasOutput="+hasOutput);
				}
			}
			Log.i(TAG,"prepare exit DecodeThread,this="+this);
			mDecoder.stop();
			mDecoder.release();
			mDecoder=null;
			// EVT_HangUp may already have cleared the field, and a newer thread may hold it, so it
			// is cleared only if it still points here.
			if (mDecodeThread==this) {
				mDecodeThread=null;
			}
			Log.w(TAG,"exit DecodeThread,this="+this);
		}
		  
	  }

	  private DecodeThread mDecodeThread;
	
	/**
	 * Callers repeat this on several events; while a thread is held, the call does nothing.
	 */
	private void startDecoder() {
		if (mDecodeThread==null) {
			mDecodeThread=new DecodeThread();
			mDecodeThread.start();
		}
	}
  void onPhoneEvent_MainUIThread(String msg) {//handler  
		mMsgIndex++;
		Log.w(TAG,"onPhoneEvent["+mMsgIndex+"]:"+msg);
		TextProtocol protocol=new TextProtocol();
		// Each event is a TextProtocol text whose "event" key selects the branch below.
		protocol.parse(msg);
		
		String event=protocol.getString("event");
		if (event.equals("EVT_Connected")) {
			mCalling=false;
			mRinging=false;
			mTalking=true;
			startDecoder();
		} else if (event.equals("EVT_MonitorConnected")) {
			mCalling=false;
			mRinging=false;
			mTalking=false;
			startDecoder();
		} else if (event.equals("EVT_Ringing")) { 
			mRinging=true;
		} else if (event.equals("EVT_HangUp")) {
			// Exit is signalled and the reference dropped at once; the thread stops its codec
			// asynchronously, and the cache is reset right after.
			if (mDecodeThread!=null) {
				mDecodeThread.notifyExit();
				mDecodeThread=null;
			}
			mVideoCache.reset();
			mCalling=false;
			mRinging=false;
			mTalking=false;
		} else if (event.equals("EVT_RECV_CUSTOM_DATA")) {
			String strCustomData=protocol.getString("data");
			// The custom payload arrives Base64-encoded under the "data" key.
			Log.v(TAG,"android UI:recv custom data="+Base64.decode(strCustomData));
		} else if (event.equals("EVT_StartPlayMasterVideo")) {
			//video is ready to show
			startDecoder();
		}
		// The broadcast is sent only when a callback was given, and only to this app.
		if (mCB!=null) {
			mCB.onPhoneEvent(msg);			
			mContext.sendBroadcast(new Intent("com.prireza.phone.CGSEvent").setPackage(mContext.getPackageName()).putExtra("msg",msg));
		}
	}
	void startAudioCapture() {
		if (mAudioCapture==null) {
			mAudioCapture=new AudioCaptureThread();
			mAudioCapture.setCB(this);
			// A nonzero result means capture failed to start; clearing the field lets the next
			// startStream retry.
			if (mAudioCapture.startThread()!=0) {
				mAudioCapture=null;
			}
		}
	}
	void stopAudioCapture() {
		if (mAudioCapture!=null) {
			mAudioCapture.stopThread();
			mAudioCapture=null;			
		}
	}
	public int test(String env) {
		return mPhoneJni.test(env);
	}
	@Override
	public void onAudioCapture(byte[] abyte,long pts) {
		mPhoneJni.inputAudioFrame(abyte,pts);
	}
	/**
	 * Takes effect at the next startStream, when the values are handed to a new
	 * VideoDeviceManager.
	 */
	public void setVideoSize(int w,int h) {
		mVideoWidth=w;
		mVideoHeight=h;
	}
	public void setFps(int fps) {
		mFps=fps;
	}
	public void setBps(double bps) {
		// The fractional part is truncated.
		mBps=(int)bps;
	}
	public int startStream() {
		if (mLocalVideoContainer==null) {
			Log.w(TAG,"please call setLocalVideoContainer first");
			return -1;
		}
		if (mStreamRunning) {
			Log.i(TAG,"stream is started already");
			return 0;
		}
		if( mFileDump!=null) {
			mFileDump.close();
			mFileDump=null;
		}
		// Each call builds a new VideoDeviceManager with the stored size, bps and fps, and uses
		// device 0.
		startAudioCapture();
		
		/* 初始化视频设备 */
		mManager=new VideoDeviceManager(mContext);
		mManager.setVideoWindowContainer(mLocalVideoContainer);
		mManager.setVideoSize(mVideoWidth,mVideoHeight);
		mManager.setBps(mBps);
		mManager.setFps(mFps);
		mManager.initDevices();
		Log.w(TAG,"video device count="+mManager.getDeviceCount());
		mManager.selectDevice(0);
		mManager.setCB(this);                   //this is CallaRen
		
		submitRequest("cmd=StartStream"+"\r\n");
		
		// The flag is raised before the manager starts so that early frames are not dropped by
		// inputVideoFrame.
		mStreamRunning=true;
		
		mManager.startStream();
		return 0;
	}
	/**
	 * Stops capture, rendering and the device stream; the manager is kept so the activity
	 * lifecycle calls below still reach it.
	 */
	public void stopStream() {
		stopAudioCapture();		
		if (mAudioRender!=null) {
			mAudioRender.stopThread();
			mAudioRender=null;
		}
		if (mManager!=null) {
			mManager.stopStream();
		}		
		if (mFileDump!=null) {
			mFileDump.close();
			mFileDump=null;
		}
		mStreamRunning=false;
		// The native StopStream request is sent after the flag is cleared, so late local frames
		// are already being dropped.
		submitRequest("cmd=StopStream"+"\r\n");
	}
	/**
	 * Lifecycle calls are forwarded only once startStream has created a manager.
	 */
	public void onActivityResume() {
		if (mManager!=null) {
			mManager.onActivityResume();
		}

	}
	public void onActivityPause() {
		if (mManager!=null) {
			mManager.onActivityPause();
		}
	}
	public void onActivityDestroy() {
		if (mManager!=null) {
			mManager.onActivityDestroy();
		}
	}
	
	public void submitRequest(String req) {
		mPhoneJni.submitRequest(req);
	}
	
	public int sendCustomData(String data) {
		return mPhoneJni.sendCustomData(data);
	}
	
	@Override
	public void onVideoFrameReady(ByteBuffer frame,int size,long ts_ms) {
		mH264Index++;
		// A null frame is logged with its index and size and still passed on; inputVideoFrame
		// forwards null to the native engine while streaming.
		if (frame==null) {
			Log.v(TAG,String.format("onRecvFrame[%04d]=%06d", mH264Index,size));
		}
		inputVideoFrame(frame,size,ts_ms);
	}

	@Override
	public void onYuvFrameReady(int frameIndex, byte[] yuv, int size,int newFmt_id) {
		
	}

	public boolean isStreamRunning() {
		return mStreamRunning;
	}
	public boolean isCalling() {
		return mCalling;
	}
	public boolean isRinging() {
		return mRinging;
	}
	public boolean isTalking() {
		return mTalking;
	}
	
	
	public int setMasterAudioFile(String fileName) {
		return mPhoneJni.setMasterAudioFile(fileName);
	}
	public int setMasterVideoFile(String fileName) {
		return mPhoneJni.setMasterVideoFile(fileName);
	}
	public void requestPeerPlayMasterAudioFile() {
		mPhoneJni.requestPeerPlayMasterAudioFile();	
	}
	public void requestPeerPlayMasterVideoFile() {
		mPhoneJni.requestPeerPlayMasterVideoFile();	
	}
	public void requestCallerSendVideo() {
		mPhoneJni.requestCallerSendVideo();		
		// The local decoder starts at once and waits in its polling loop until SPS/PPS arrive.
		startDecoder();
	}
	public void configP2P( String configInfo) {
		mPhoneJni.configP2P( configInfo);
		
		
	}
	public void startRecordPeerAudio(String fileName) {
		mPhoneJni.startRecordPeerAudio(fileName);		
	}
	public void stopRecordPeerAudio() {
		mPhoneJni.stopRecordPeerAudio();
	}
	public boolean isRecordingPeerAudio() {
		return mPhoneJni.isRecordingPeerAudio();		
	}
	public boolean isRecording() {
		return mPhoneJni.isRecording();		
	}
}
