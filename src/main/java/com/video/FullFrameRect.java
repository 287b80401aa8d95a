package com.video;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * A rectangle covering the whole viewport, drawn with a Texture2dProgram.
 */
public class FullFrameRect {
    /**
     * Corners in strip order: bottom-left, bottom-right, top-left, top-right.
     */
    private static final FloatBuffer VERTICES = floatBuffer(new float[]{
            -1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f});
    private static final FloatBuffer TEX_COORDS = floatBuffer(new float[]{
            0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f});

    private Texture2dProgram mProgram;

    public FullFrameRect(Texture2dProgram program) {
        mProgram = program;
    }

    public int createTextureObject() {
        return mProgram.createTextureObject();
    }

    /**
     * texMatrix is the SurfaceTexture's transform for the latest image.
     */
    public void drawFrame(int textureId, float[] texMatrix) {
        mProgram.draw(textureId, texMatrix, VERTICES, TEX_COORDS, 4);
    }

    /**
     * With doEglCleanup false the program is only dropped, for when its EGL context is already
     * gone or about to go.
     */
    public void release(boolean doEglCleanup) {
        if (mProgram != null) {
            if (doEglCleanup) {
                mProgram.release();
            }
            mProgram = null;
        }
    }

    private static FloatBuffer floatBuffer(float[] values) {
        FloatBuffer fb = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        fb.put(values).position(0);
        return fb;
    }
}
