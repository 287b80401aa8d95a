package com.tool;

public class HexTool {
	/**
	 * The first len bytes as upper-case hex pairs, e.g. {0,0,0,1,0x67} gives "0000000167".
	 */
	public static String byte2HexStr(byte[] data,int len) {
		StringBuilder sb=new StringBuilder();
		for (int i=0;i<len;i++) {
			sb.append(String.format("%02X",data[i]&0xFF));
		}
		return sb.toString();
	}
}
