package com.PrireZa;

import java.nio.ByteBuffer;

/* 回调式，C调用Java
 * 
 * C回调Java后，若Java不面临UI则直接返回，否则发送到UI线程执行。
 * 
 */
public class CallaRenJni {
	static 
	{   
			System.loadLibrary("callaren");  //so file    
	}
	private static String TAG="Bear/CallaRenJni";
	public native static String getVersion();

	 public interface ICallBack {
		 void onRecvAudioFrame(byte[] adata);
		 void onRecvVideoFrame(byte[] vdata);
		 void onPhoneEvent(String msg);
	 }
	
	/**
	 * init receives the callback and srcid before any other native method is used.
	 */
	public CallaRenJni(ICallBack cb, String srcid)
	{
			init(cb,srcid);
	}

	/**
	 * No Java method of this class writes it; it starts at 0.
	 */
	protected long mThisPtr=0; //CallaRen
 
    /*------- 以下方法供 Java 使用---  */
 
	protected native int init(ICallBack cb ,String srcid);
	public native int call(String target_srcid,String profile);
	public native int acceptRing(String srcid);
	public native void hangUp();
	public native int startRecord(String path);
	public native void stopRecord();
	public native boolean isRecording();
	public native int startRecordLocalAudio(String path);
	public native void stopRecordLocalAudio();
	public native boolean isRecordingLocalAudio();
	//------------------
	public native 
		int startLocalRecord(String path);   //to start local record
	
	public native 
		void stopLocalRecord();            // to stop local record

	public native 
		boolean isRecordingLocal();         // to check record is recording ?

	//------------------
	public native void snap(String path);
	public native int monitor(String target_srcid,String profile);

	/**
	 * CallaRen passes only direct buffers or null here; size counts the bytes from the buffer's
	 * position.
	 */
	public native void inputVideoFrame(ByteBuffer frame,int size,long pts);
//-----------------------------------
	public native void inputAudioFrame(byte[] aframe,long pts);
	public native void reverseCall(String target_srcid);//索要本端摄像头视频
	public native int test(String env);
	/**
	 * CallaRen sends text requests such as "cmd=StartStream" terminated by CRLF.
	 */
	public native int submitRequest(String req);
	public native int sendCustomData(String userDefinedData);
	public native int setMasterAudioFile(String fileName);
	public native int setMasterVideoFile(String fileName);
	public native void requestPeerPlayMasterAudioFile();
	public native void requestPeerPlayMasterVideoFile();
	public native void requestCallerSendVideo();
	
	//------------------
	public native void configP2P(String strConfig);
	public native void startRecordPeerAudio(String fileName);
	public native void stopRecordPeerAudio();
	public native boolean isRecordingPeerAudio();
	//------------------

	public native 
		void enableLocalSendingVideo(boolean b); //暂停/启动 本端发送视频
	

	/**
	 * CallaRen drops its reference right after this call.
	 */
	public native void release();
}
