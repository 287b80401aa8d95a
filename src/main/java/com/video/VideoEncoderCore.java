package com.video;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.SystemClock;
import android.util.Log;
import android.view.Surface;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;

/**
 * The H.264 encoder fed through its input Surface. Each output buffer, the codec-config one
 * holding SPS and PPS included, is handed to the VideoFrameCB as an Annex-B frame.
 */
public class VideoEncoderCore {
    private static final String TAG = "Bear/VideoEncoderCore";
    private static final String MIME_TYPE = MediaFormat.MIMETYPE_VIDEO_AVC;
    /**
     * Same frame rate and key frame interval as VideoDevice's defaults.
     */
    private static final int FRAME_RATE = 30;
    private static final int IFRAME_INTERVAL = 4;
    private static final int TIMEOUT_US = 10 * 1000;

    /**
     * Gets each encoded frame: a direct buffer holding exactly length bytes from position 0,
     * valid only during the call.
     */
    public interface VideoFrameCB {
        void onRecvFrame(ByteBuffer frameBuffer, int length, long utc);
    }

    MediaCodec mEncoder;
    private final Surface mInputSurface;
    private final MediaCodec.BufferInfo mBufferInfo = new MediaCodec.BufferInfo();
    private final WeakReference<VideoFrameCB> mVideoFrameCB;

    VideoEncoderCore(int width, int height, int bitRate, WeakReference<VideoFrameCB> cb) throws IOException {
        mVideoFrameCB = cb;
        MediaFormat format = MediaFormat.createVideoFormat(MIME_TYPE, width, height);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, FRAME_RATE);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, IFRAME_INTERVAL);
        Log.d(TAG, "format=" + format);
        mEncoder = MediaCodec.createEncoderByType(MIME_TYPE);
        mEncoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        mInputSurface = mEncoder.createInputSurface();
        mEncoder.start();
    }

    Surface getInputSurface() {
        return mInputSurface;
    }

    /**
     * Passes on all output ready now. With endOfStream the input is closed first and this waits
     * for the codec's last buffer.
     */
    void drainEncoder(boolean endOfStream) {
        if (endOfStream) {
            mEncoder.signalEndOfInputStream();
        }
        while (true) {
            int index = mEncoder.dequeueOutputBuffer(mBufferInfo, TIMEOUT_US);
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                if (!endOfStream) {
                    break;
                }
            } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                Log.d(TAG, "output format=" + mEncoder.getOutputFormat());
            } else if (index >= 0) {
                if (mBufferInfo.size > 0) {
                    VideoFrameCB cb = mVideoFrameCB == null ? null : mVideoFrameCB.get();
                    if (cb != null) {
                        ByteBuffer out = mEncoder.getOutputBuffer(index);
                        out.limit(mBufferInfo.offset + mBufferInfo.size);
                        out.position(mBufferInfo.offset);
                        // The slice starts at the frame, as CallaRen's engine reads a direct
                        // buffer from its address.
                        cb.onRecvFrame(out.slice(), mBufferInfo.size, SystemClock.elapsedRealtime());
                    }
                }
                mEncoder.releaseOutputBuffer(index, false);
                if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    break;
                }
            }
            // INFO_OUTPUT_BUFFERS_CHANGED needs nothing: buffers are fetched by index.
        }
    }

    void release() {
        mEncoder.stop();
        mEncoder.release();
        mInputSurface.release();
    }
}
