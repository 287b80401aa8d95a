/*
 * Runs one frame through TextureMovieEncoder and VideoDevice_OpenGL to the manager's callback. The
 * encoder builds mCore on its own thread, and the test polls until it exists. The test then writes
 * codec-config bytes straight into the codec input and signals a frame, and the callback must
 * receive exactly those bytes once.
 */
package com.video;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.opengl.EGL14;

import com.AlnoZo.VideoDevice;
import com.AlnoZo.VideoDeviceManager;
import com.AlnoZo.VideoDevice_OpenGL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/**
 * The encoder thread under Robolectric: EGL and GLES are stand-in handles and no-ops, and the
 * MediaCodec shadow passes input through, so the test queues the "encoded" bytes itself, in
 * place of the GPU drawing into the codec's input Surface.
 */
@RunWith(RobolectricTestRunner.class)
public class TextureMovieEncoderTest {
    /**
     * Written as a single codec-config buffer; the first frame delivered must equal it byte for
     * byte.
     */
    static final byte[] SPS_PPS = {0, 0, 0, 1, 0x67, 1, 0, 0, 0, 1, 0x68, 2};

    @Test
    public void eachAvailableFrameDrainsEncodedFramesToTheVideoDevice() throws Exception {
        // A CopyOnWriteArrayList, because the callback adds from the encoder thread while the test
        // thread polls the list.
        List<byte[]> frames = new CopyOnWriteArrayList<>();
        VideoDeviceManager manager = new VideoDeviceManager(RuntimeEnvironment.getApplication());
        manager.setCB(new VideoDevice.VideoDeviceCB() {
            public void onYuvFrameReady(int frameFormat, byte[] data, int width, int height) {
            }

            public void onVideoFrameReady(ByteBuffer frameBuffer, int length, long utc) {
                byte[] frame = new byte[length];
                // Copies through a duplicate so the sender's buffer position is left untouched.
                frameBuffer.duplicate().get(frame);
                frames.add(frame);
            }
        });
        VideoDevice_OpenGL device = new VideoDevice_OpenGL(manager, null);
        TextureMovieEncoder encoder = new TextureMovieEncoder();
        encoder.setVideoFrameCB(new WeakReference<VideoEncoderCore.VideoFrameCB>(device));
        encoder.startRecording(new TextureMovieEncoder.EncoderConfig(
                new File(System.getProperty("out"), "rec.mp4"), 320, 240, 100000, EGL14.eglGetCurrentContext()));
        // Waits up to 200 × 10 ms, about 2 s, for the encoder thread to create mCore; if it never
        // does, the next line fails with NullPointerException.
        for (int i = 0; i < 200 && encoder.mCore == null; i++) {
            Thread.sleep(10);
        }
        MediaCodec codec = encoder.mCore.mEncoder;
        int in = codec.dequeueInputBuffer(0);
        codec.getInputBuffer(in).put(SPS_PPS);
        // Flagged as codec config and queued before any frame is signalled, so these bytes are
        // ready for the drain that frameAvailable causes.
        codec.queueInputBuffer(in, 0, SPS_PPS.length, 0, MediaCodec.BUFFER_FLAG_CODEC_CONFIG);

        encoder.setTextureId(1);
        // Signalling a frame leads the encoder thread to drain its output to the device; the loop
        // waits up to about 2 s for the first delivery.
        encoder.frameAvailable(new SurfaceTexture(1));
        for (int i = 0; i < 200 && frames.isEmpty(); i++) {
            Thread.sleep(10);
        }
        assertEquals(1, frames.size());
        assertArrayEquals(SPS_PPS, frames.get(0));
    }
}
