/*
 * Streams byte chunks into one file opened by the constructor; write adds each chunk after the
 * last, and a failed open leaves mOut null so write and close do nothing.
 */
package com.tool;

import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Appends data to one file until closed.
 */
public class FileDump {
	private static String TAG="Bear/FileDump";
	FileOutputStream mOut;

	public FileDump(String path) {
		try {
			mOut=new FileOutputStream(path);
		} catch(IOException e) {
			Log.w(TAG,e.toString());
		}
	}

	public void write(byte[] data,int len) {
		if (mOut==null) {
			return;
		}
		try {
			mOut.write(data,0,len);
		} catch(IOException e) {
			Log.w(TAG,e.toString());
		}
	}

	public void close() {
		if (mOut==null) {
			return;
		}
		try {
			mOut.close();
		} catch(IOException e) {
			Log.w(TAG,e.toString());
		}
		// Clearing mOut makes any later write or close do nothing.
		mOut=null;
	}
}
