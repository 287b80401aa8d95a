/*
 * Plays queued 8 kHz mono 16-bit PCM chunks through an AudioTrack on a dedicated thread. addAudio
 * appends under this object's monitor and notifies. run waits on that monitor, takes the oldest
 * chunk and writes it outside the lock. The playback rate rises as the backlog grows so the queue
 * drains faster. stopThread sets the flag, wakes the thread, polls until it dies and then releases
 * the track.
 */
package com.dalravik;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class AudioRenderThread extends Thread {
	private String TAG = "Bear/AudioRender";
	private AudioTrack mAudioTrack = null;

	public AudioRenderThread() {
		// The track is created and already playing before the thread starts.
		initAudioTrack();

		mExitThread = false;
	}

	int mSampleIndex = 0;
	int mEverMaxSampleCount = 0;

	int mCurrentFreq = 8000;
	public void addAudio(byte[] audio) {

		synchronized (this) {
			int count = mAudioList.size();
			// speed up playback as the queue grows
			int freq = 8000;
			// count is the queue length before this chunk is added. Above 100 the rate is 16000,
			// above 50 it is 12000, above 30 it is 9600, above 10 it is 8800, and otherwise it is
			// 8000.
			if (count > 100)
			{
				freq = 16000;
			}
			else if (count > 50)
			{
				freq = (int)(8000*1.5);
			}
			else if (count > 30)
			{
				freq = (int)(8000*1.2);
			}
			else if (count > 10)
			{
				freq = (int)(8000*1.1);
			}


			// setPlaybackRate is called only when the tier changes, not for every chunk.
			if (freq != mCurrentFreq) {
				mCurrentFreq = freq;
				mAudioTrack.setPlaybackRate(freq);
			}
			mAudioList.add(audio);

			int sampleCount = mAudioList.size();
			notify();

			// High-water mark of the queue length.
			if (sampleCount > mEverMaxSampleCount) {
				mEverMaxSampleCount = sampleCount;
			}
		}
		mSampleIndex++;
	}

	int initAudioTrack() {
		if (mAudioTrack == null) {
			int minBufSize = AudioTrack.getMinBufferSize(
					8000,
					AudioFormat.CHANNEL_CONFIGURATION_MONO,
					AudioFormat.ENCODING_PCM_16BIT);
			Log.w(TAG, "android mMinBufSize=" + minBufSize);
			// The buffer is at least 8000 bytes, which is 4000 samples or 0.5 s at 8 kHz.
			if (minBufSize < 8000) {
				minBufSize = 8000;
			}
			Log.w(TAG, "use mMinBufSize=" + minBufSize);
			if (minBufSize > 0) {
				mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 8000, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, minBufSize, AudioTrack.MODE_STREAM);
				mAudioTrack.play();
			}
		}
		return 0;
	}

	private boolean mExitThread = false;

	public void stopThread() {
		mExitThread = true;

		Log.d(TAG, "wait audio thread to exit#begin");

		synchronized (this) {
			notify();
		}
		// Polls every 1 ms until run has returned. Only then is the track stopped, so run never
		// writes to a released track.
		while (isAlive()) {
			try {
				Thread.sleep(1);
			} catch (Exception e) {
				Log.w(TAG, e.toString());
			}
		}


		if (mAudioTrack != null) {
			mAudioTrack.stop();
			mAudioTrack.release();
			mAudioTrack = null;
		}
		Log.d(TAG, "wait audio thread to exit#end");
	}

	public List<byte[]> mAudioList = new ArrayList<byte[]>();

	public void run() {
		while (!mExitThread) {
			byte[] item = null;

			synchronized (this) {
				// The flag is checked under the lock too, so a stopThread that came after the loop
				// check is not missed.
				if (mAudioList.isEmpty() && !mExitThread) {
					try {
						wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
						continue;
					}
				}

				if (!mAudioList.isEmpty()) {
					// The oldest chunk is played first.
					item = mAudioList.remove(0);
				}
			}

			// The item is null when the thread woke with an empty queue, as happens on stop, so
			// the loop rechecks the flag.
			if (item == null) {
				continue;
			}
			// In streaming mode this write blocks while the track buffer is full, which paces the
			// loop to the playback rate.
			mAudioTrack.write(item, 0, item.length);


		}
	}
}
