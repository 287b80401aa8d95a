/*
 * Records 8 kHz mono 16-bit PCM from the microphone on its own thread and hands each chunk,
 * stamped with elapsedRealtime, to an IAudioCaptureCB. Calls must come in order: setCB before the
 * thread is alive, then startThread to start the recorder and the thread, then stopThread to stop,
 * join and release. When the loop ends, the callback receives a null array with timestamp 0 as an
 * end marker.
 */
package com.dalravik;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.util.Log;

public class AudioCaptureThread extends Thread {
	public static final String TAG = "Bear/AudioCapture";
	/**
	 * volatile so that the run loop sees a flag set from another thread.
	 */
	volatile boolean mExitThread = false;

	AudioRecord mAudioRecord = null;

	IAudioCaptureCB mCB;

	public void notifyExit() {
		mExitThread = true;
	}

	/**
	 * Returns -1 while the thread runs, so the callback that run reads cannot be swapped
	 * mid-stream.
	 */
	public int setCB(IAudioCaptureCB cb) {
		if (isAlive()) {
			return -1;
		}
		mCB = cb;
		return 0;
	}

	public int startThread() {
		Log.d(TAG, "AudioCaptureThread start");
		int sampleRateInHz = 8000;
		Log.d(TAG, "sampleRateInHz=" + sampleRateInHz);

		int minBufSize = AudioRecord.getMinBufferSize(sampleRateInHz,
				AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT);
		Log.d(TAG, "sampleRateInHz=" + sampleRateInHz + ",record minBufferSize=" + minBufSize);
		// The buffer is at least 25600 bytes, which is 12800 samples or 1.6 s at 8000 Hz.
		if (minBufSize < 25600)
		{
			minBufSize = 25600;
		}
		mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
				sampleRateInHz, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT, minBufSize);

		// Without the mic or its permission the recorder stays uninitialized; nothing is started.
		if (mAudioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
			mAudioRecord.release();
			mAudioRecord = null;
			return -1;
		}
		mAudioRecord.startRecording();

		mExitThread = false;
		// Thread.start may only succeed once per object, so this instance cannot be restarted
		// after stopThread.
		start();
		return 0;
	}

	public void stopThread() {
		mExitThread = true;
		mAudioRecord.stop();
		Log.d(TAG, "AudioCaptureThread.join#begin");
		try {
			join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		Log.d(TAG, "AudioCaptureThread.join#end");
		// The recorder is released only after join, so run never reads from a released recorder.
		mAudioRecord.release();

		mAudioRecord = null;
	}


	public void run() {

		// 1000 bytes is 500 samples, or 62.5 ms per read at 8 kHz.
		byte[] audioBuffer = new byte[1000];
		while (!mExitThread) {

			int cc = mAudioRecord.read(audioBuffer, 0, audioBuffer.length);
			// An error code or a zero count ends the loop. This also happens once the recorder has
			// been stopped.
			if (cc <= 0) {
				Log.d(TAG, "fail read audio");
				break;
			}
			if (mCB != null) {
				// The callback gets its own exact-length copy because audioBuffer is reused by the
				// next read.
				byte[] ccArray = new byte[cc];
				System.arraycopy(audioBuffer, 0, ccArray, 0, cc);
				long ts = SystemClock.elapsedRealtime();
				mCB.onAudioCapture(ccArray, ts);
			}
		}

		if (mCB != null) {
			mCB.onAudioCapture(null, 0);
		}
		synchronized (this) {
			notify();
		}
		return;
	}

	public interface IAudioCaptureCB {
		public void onAudioCapture(byte[] audio, long ts);
	}

}
