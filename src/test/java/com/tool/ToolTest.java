/*
 * Checks three small helpers: the CRLF-separated key=value parser and its typed getters, Base64
 * decoding to text, and copying bytes out of a ByteBuffer followed by hex formatting.
 */
package com.tool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ToolTest {
	@Test
	public void textProtocolReadsEventTextAndAbsentKeysAsEmpty() {
		TextProtocol p = new TextProtocol();
		// A line splits at its first '=' only, so filePath keeps "/x=1.jpg". An absent key reads
		// as "", 0 and false.
		p.parse("event=EVT_SnapAck\r\nerror=-1\r\nfilePath=/x=1.jpg\r\nonline=1\r\n");
		assertEquals("EVT_SnapAck", p.getString("event"));
		assertEquals(-1, p.getInt("error"));
		assertEquals("/x=1.jpg", p.getString("filePath"));
		assertTrue(p.getBool("online"));
		assertEquals("", p.getString("data"));
		assertEquals(0, p.getInt("data"));
		assertFalse(p.getBool("data"));
	}

	@Test
	public void base64DecodesToText() {
		assertEquals("hello\r\nfrom\r\nandroid", Base64.decode("aGVsbG8NCmZyb20NCmFuZHJvaWQ="));
	}

	@Test
	public void peakBufferCopiesWithoutMovingTheBuffer() {
		ByteBuffer buf = ByteBuffer.allocateDirect(8).put(new byte[]{9, 0, 0, 0, 1, 0x67, 7, 7});
		// Position 1 skips the leading 9, so the copy starts at the start code; afterwards the
		// position must still be 1.
		buf.position(1);
		byte[] head = ByteTool.peakBuffer(buf, 5);
		assertArrayEquals(new byte[]{0, 0, 0, 1, 0x67}, head);
		assertEquals(1, buf.position());
		// Two hex digits per byte: 5 bytes give 10 characters.
		assertEquals("0000000167", HexTool.byte2HexStr(head, head.length));
	}
}
