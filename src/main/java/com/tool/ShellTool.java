package com.tool;

import android.os.Build;

public class ShellTool {
	public static void sleep(int ms) {
		try {
			Thread.sleep(ms);
		} catch(InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * True only on the JJY MTK6572 device model.
	 */
	public static boolean isJJYMTK6572() {
		return "JJYMTK6572".equalsIgnoreCase(Build.MODEL);
	}
}
