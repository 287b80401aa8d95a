package com.tool;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public class NetTool {
	/**
	 * This device's first IPv4 address that is not a loopback address, or "" when it has none.
	 */
	public static String getIPAddress() {
		try {
			for (NetworkInterface ni:Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress addr:Collections.list(ni.getInetAddresses())) {
					if (addr instanceof Inet4Address && !addr.isLoopbackAddress()) {
						return addr.getHostAddress();
					}
				}
			}
		} catch(SocketException e) {
		}
		return "";
	}
}
