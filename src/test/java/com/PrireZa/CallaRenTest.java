package com.PrireZa;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CallaRenTest {
	static final byte[] SPS = {0, 0, 0, 1, 0x67, 1}, PPS = {0, 0, 0, 1, 0x68, 2};
	static final byte[] IDR = {0, 0, 0, 1, 0x65, 3}, P = {0, 0, 0, 1, 0x41, 4};

	@Test
	public void receivedFramesAreDecodedToTheRemoteSurfaceUntilHangUp() throws Exception {
		List<byte[]> decoded = new CopyOnWriteArrayList<>();
		ShadowMediaCodec.addDecoder("video/avc", new ShadowMediaCodec.CodecConfig(256 * 1024, 256 * 1024, (in, out) -> {
			byte[] frame = new byte[in.remaining()];
			in.get(frame);
			decoded.add(frame);
		}));
		System.setProperty("callaren.address", "127.0.0.13");
		CallaRen phone = new CallaRen(RuntimeEnvironment.getApplication(), null, "port=8554\r\n");
		Surface surface = new Surface(new SurfaceTexture(false));
		phone.setRemoteSurfaceHolder(new ShadowSurfaceView.FakeSurfaceHolder() {
			@Override
			public Surface getSurface() {
				return surface;
			}
		}, "test");
		phone.onPhoneEvent("event=EVT_Connected\r\n");
		ShadowLooper.idleMainLooper();
		assertTrue(phone.isTalking());
		for (byte[] frame : new byte[][]{SPS, PPS, IDR, P}) {
			phone.onRecvVideoFrame(frame);
		}
		long end = System.currentTimeMillis() + 5000;
		while (decoded.size() < 2 && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		assertEquals(2, decoded.size());
		assertArrayEquals(IDR, decoded.get(0));
		assertArrayEquals(P, decoded.get(1));

		phone.onPhoneEvent("event=EVT_HangUp\r\n");
		ShadowLooper.idleMainLooper();
		assertFalse(phone.isTalking());
		assertFalse(phone.mVideoCache.isPpsReady());
		phone.release();
	}
}
