/*
 * Checks the audio playback thread in two ways. Its playback rate rises in steps as queued buffers
 * pile up, and once started it plays the whole queue into the shadowed AudioTrack. A stop that
 * lands while run() waits for the thread object's lock still ends the thread.
 */
package com.dalravik;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioTrack;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AudioRenderThreadTest {
	@Test
	public void playbackSpeedsUpAsTheQueueGrowsAndTheQueueIsPlayed() throws Exception {
		AudioRenderThread render = new AudioRenderThread();
		// Each rate is read once the queue holds counts[i]+1 buffers: 11 give 8000, 31 give 8800,
		// 51 give 9600, 101 give 12000 and 102 give 16000.
		int[] rates = {8000, 8800, 9600, 12000, 16000};
		int[] counts = {10, 30, 50, 100, 101};
		for (int i = 0, added = 0; i < rates.length; i++) {
			for (; added <= counts[i]; added++) {
				render.addAudio(new byte[1000]);
			}
			assertEquals(rates[i], render.mCurrentFreq);
		}
		AtomicInteger played = new AtomicInteger();
		ShadowAudioTrack.addAudioDataListener((track, audioData, format) -> played.addAndGet(audioData.length));
		render.start();
		long end = System.currentTimeMillis() + 5000;
		// 102 buffers of 1000 bytes each must all be played, 102000 bytes in total.
		while (played.get() < 102 * 1000 && System.currentTimeMillis() < end) {
			Thread.sleep(10);
		}
		render.stopThread();
		assertEquals(102 * 1000, played.get());
		assertTrue(render.mAudioList.isEmpty());
	}

	@Test
	public void stopBetweenTheLoopCheckAndTheLockEndsTheThread() throws Exception {
		AudioRenderThread render = new AudioRenderThread();
		Field exit = AudioRenderThread.class.getDeclaredField("mExitThread");
		exit.setAccessible(true);
		// Holding the thread object's monitor before start keeps run() out of its synchronized
		// section, so the BLOCKED state means it is waiting there.
		synchronized (render) {
			render.start();
			// run has passed its loop check and waits for the lock with an empty queue
			while (render.getState() != Thread.State.BLOCKED) {
				Thread.sleep(1);
			}
			// what stopThread does before it waits for the thread
			exit.setBoolean(render, true);
			render.notify();
		}
		render.join(2000);
		assertFalse(render.isAlive());
		// stopThread on a thread that has already ended must still return normally.
		render.stopThread();
	}
}
