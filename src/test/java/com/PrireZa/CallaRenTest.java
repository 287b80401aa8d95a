/*
 * Checks the phone class against shadowed Android media in three cases: H.264 frames it receives
 * are decoded onto a remote surface, its decode thread ends without a crash when no decoder can be
 * built, and it streams without audio when the microphone can't open. The two nested shadows
 * replace MediaCodec construction and AudioRecord native setup, and each test picks them through
 * @Config. Each test sets "callaren.address" to its own loopback address, builds a phone with a
 * "port=8554" config, feeds text events through onPhoneEvent and frames through onRecvVideoFrame,
 * idles the main looper so posted work runs, and releases the phone at the end.
 */
package com.PrireZa;

import android.graphics.SurfaceTexture;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.os.Parcel;
import android.view.Surface;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CallaRenTest {
	/**
	 * Each frame is a 4-byte Annex B start code, then a NAL header byte (0x67 SPS, 0x68 PPS, 0x65
	 * IDR slice, 0x41 non-IDR slice), then one payload byte.
	 */
	static final byte[] SPS = {0, 0, 0, 1, 0x67, 1}, PPS = {0, 0, 0, 1, 0x68, 2};
	static final byte[] IDR = {0, 0, 0, 1, 0x65, 3}, P = {0, 0, 0, 1, 0x41, 4};

	/** A device without an H.264 decoder. */
	@Implements(MediaCodec.class)
	public static class NoDecoder extends ShadowMediaCodec {
		/**
		 * Throwing from the constructor makes every MediaCodec creation fail in a test that uses
		 * this shadow, for decoders and encoders alike.
		 */
		@Implementation
		protected void __constructor__(String name, boolean nameIsType, boolean encoder) {
			throw new IllegalArgumentException("no codec for " + name);
		}
	}

	/** A device whose mic can't be opened. */
	@Implements(AudioRecord.class)
	public static class NoMic {
		@Implementation
		protected int native_setup(Object recorder, Object attributes, int[] sampleRate, int channelMask,
				int channelIndexMask, int audioFormat, int buffSizeInBytes, int[] session, Parcel attributionSource,
				long nativeRecord, int maxSharedAudioHistoryMs, int halInputFlags) {
			// An error from native setup leaves the AudioRecord uninitialized, as on a device
			// whose mic can't be opened.
			return AudioRecord.ERROR;
		}
	}

	/**
	 * The holder's getSurface returns a real Surface over a new SurfaceTexture, so a decoder has
	 * an output to render to.
	 */
	CallaRen phoneWithSurface() {
		CallaRen phone = new CallaRen(RuntimeEnvironment.getApplication(), null, "port=8554\r\n");
		Surface surface = new Surface(new SurfaceTexture(false));
		phone.setRemoteSurfaceHolder(new ShadowSurfaceView.FakeSurfaceHolder() {
			@Override
			public Surface getSurface() {
				return surface;
			}
		}, "test");
		return phone;
	}

	@Test
	@Config(shadows = NoDecoder.class)
	public void decodeThreadEndsQuietlyWhenNoDecoderCanBeMade() throws Exception {
		List<Throwable> crashes = new CopyOnWriteArrayList<>();
		Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();
		// The default handler collects a crash from any thread, the decode thread included;
		// finally restores the old handler so later tests keep the usual behaviour.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashes.add(e));
		try {
			System.setProperty("callaren.address", "127.0.0.14");
			CallaRen phone = phoneWithSurface();
			phone.onPhoneEvent("event=EVT_Connected\r\n");
			ShadowLooper.idleMainLooper();
			phone.onRecvVideoFrame(SPS);
			phone.onRecvVideoFrame(PPS);
			// Looks up the decode thread by class name among live threads and joins each match for
			// up to 5 seconds; if none is alive, the loop does nothing.
			for (Thread t : Thread.getAllStackTraces().keySet()) {
				if (t.getClass().getName().equals("com.PrireZa.CallaRen$DecodeThread")) {
					t.join(5000);
				}
			}
			assertEquals("[]", crashes.toString());
			phone.release();
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(old);
		}
	}

	@Test
	@Config(shadows = NoMic.class)
	public void streamRunsWithoutAudioWhenTheMicCannotBeOpened() {
		System.setProperty("callaren.address", "127.0.0.15");
		CallaRen phone = new CallaRen(RuntimeEnvironment.getApplication(), null, "port=8554\r\n");
		phone.setLocalVideoContainer(new FrameLayout(RuntimeEnvironment.getApplication()));
		// startStream must still return 0 while mAudioCapture stays null, so the failed mic only
		// leaves the stream without audio.
		assertEquals(0, phone.startStream());
		assertNull(phone.mAudioCapture);
		phone.stopStream();
		assertFalse(phone.isStreamRunning());
		phone.release();
	}

	@Test
	public void receivedFramesAreDecodedToTheRemoteSurfaceUntilHangUp() throws Exception {
		List<byte[]> decoded = new CopyOnWriteArrayList<>();
		// The decoder callback copies each input buffer into decoded, so the list holds exactly
		// what the phone queued. The 256 KiB buffers fit any test frame.
		ShadowMediaCodec.addDecoder("video/avc", new ShadowMediaCodec.CodecConfig(256 * 1024, 256 * 1024, (in, out) -> {
			byte[] frame = new byte[in.remaining()];
			in.get(frame);
			decoded.add(frame);
		}));
		System.setProperty("callaren.address", "127.0.0.13");
		CallaRen phone = phoneWithSurface();
		phone.onPhoneEvent("event=EVT_Connected\r\n");
		ShadowLooper.idleMainLooper();
		assertTrue(phone.isTalking());
		for (byte[] frame : new byte[][]{SPS, PPS, IDR, P}) {
			phone.onRecvVideoFrame(frame);
		}
		// Decoding runs on another thread, so this polls for up to 5 seconds before asserting.
		long end = System.currentTimeMillis() + 5000;
		while (decoded.size() < 2 && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		// SPS and PPS are fed but never show up as decoder inputs of their own; only IDR and P do,
		// in that order.
		assertEquals(2, decoded.size());
		assertArrayEquals(IDR, decoded.get(0));
		assertArrayEquals(P, decoded.get(1));

		phone.onPhoneEvent("event=EVT_HangUp\r\n");
		ShadowLooper.idleMainLooper();
		assertFalse(phone.isTalking());
		// After hang-up the video cache no longer reports its parameter sets as ready.
		assertFalse(phone.mVideoCache.isPpsReady());
		phone.release();
	}
}
