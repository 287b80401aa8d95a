/*
 * Checks VideoCache when every frame arrives in the same reused direct buffer. Parameter-set data
 * is held apart from the frame queue, and each queued frame is kept intact after the buffer is
 * overwritten. Frames are read by passing the index of the last one read, starting from -1, and
 * reset clears both the queue and the parameter sets.
 */
package com.video;

import org.junit.Test;

import java.nio.ByteBuffer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class VideoCacheTest {
    static final byte[] SPS = {0, 0, 0, 1, 0x67, 1};
    static final byte[] PPS_IDR = {0, 0, 1, 0x68, 2, 0, 0, 0, 1, 0x65, 3};
    static final byte[] P = {0, 0, 0, 1, 0x41, 4};
    final VideoCache mCache = new VideoCache();
    /**
     * One direct buffer for every frame, as CallaRen.onRecvVideoFrame uses it.
     */
    final ByteBuffer mReused = ByteBuffer.allocateDirect(64);

    /**
     * After clear, put and flip, the position is 0 and the limit is the frame's length, so
     * inputFrame gets exactly the frame's bytes.
     */
    void input(byte[] frame) {
        mReused.clear();
        mReused.put(frame);
        mReused.flip();
        mCache.inputFrame(mReused, mReused.limit());
    }

    /**
     * Reads the remaining bytes through a duplicate, so the buffer's own position stays where it
     * was.
     */
    static byte[] bytes(ByteBuffer buf) {
        byte[] b = new byte[buf.remaining()];
        buf.duplicate().get(b);
        return b;
    }

    @Test
    public void spsAndPpsAreKeptAsideAndOtherFramesQueueInOrder() {
        input(SPS);
        assertFalse(mCache.isPpsReady());
        assertNull(mCache.getNextFrame(-1));
        // The assertions below show this one input split in two: its first five bytes are kept as
        // the PPS, and the rest is queued as frame 0.
        input(PPS_IDR);
        input(P);

        assertTrue(mCache.isPpsReady());
        assertArrayEquals(SPS, bytes(mCache.getSps()));
        assertArrayEquals(new byte[]{0, 0, 1, 0x68, 2}, bytes(mCache.getPps()));
        VideoCache.FrameInfo idr = mCache.getNextFrame(-1);
        assertEquals(0, idr.mFrameIndex);
        // still the IDR, though the buffer it came in now holds the P frame
        assertArrayEquals(new byte[]{0, 0, 0, 1, 0x65, 3}, bytes(idr.mFrame));
        VideoCache.FrameInfo p = mCache.getNextFrame(idr.mFrameIndex);
        assertEquals(1, p.mFrameIndex);
        assertArrayEquals(P, bytes(p.mFrame));
        // When nothing newer than the given index is queued the result is null, and isEOF stays
        // false.
        assertNull(mCache.getNextFrame(p.mFrameIndex));
        assertFalse(mCache.isEOF());
    }

    @Test
    public void resetDropsFramesAndParameterSets() {
        input(SPS);
        input(PPS_IDR);
        mCache.reset();
        assertFalse(mCache.isPpsReady());
        assertNull(mCache.getNextFrame(-1));
        input(P);
        // After reset the frame index starts again at 0.
        assertEquals(0, mCache.getNextFrame(-1).mFrameIndex);
    }
}
