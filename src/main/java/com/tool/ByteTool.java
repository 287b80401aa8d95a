package com.tool;

import java.nio.ByteBuffer;

public class ByteTool {
	/**
	 * A copy of size bytes from the buffer's position (fewer if fewer remain); the buffer's
	 * position is left as it was.
	 */
	public static byte[] peakBuffer(ByteBuffer buf,int size) {
		byte[] data=new byte[Math.min(size,buf.remaining())];
		buf.duplicate().get(data);
		return data;
	}
}
