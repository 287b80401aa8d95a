package com.tool;

import java.util.HashMap;

/**
 * Parses the engine's event and config text: CRLF-separated key=value lines, for example
 * "event=EVT_SnapAck\r\nerror=0\r\nfilePath=/x.jpg\r\n". An absent key reads as "", 0 or false.
 */
public class TextProtocol {
	HashMap<String,String> mValues=new HashMap<String,String>();

	public void parse(String text) {
		mValues.clear();
		if (text==null) {
			return;
		}
		for (String line:text.split("\r\n|\n")) {
			// Only the first '=' splits, so a value may itself hold '='.
			int pos=line.indexOf('=');
			if (pos>0) {
				mValues.put(line.substring(0,pos).trim(),line.substring(pos+1));
			}
		}
	}

	public String getString(String key) {
		String value=mValues.get(key);
		return value==null ? "" : value;
	}

	public int getInt(String key) {
		try {
			return Integer.parseInt(getString(key).trim());
		} catch(NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * "1" and "true" are true.
	 */
	public boolean getBool(String key) {
		String value=getString(key).trim();
		return value.equals("1") || value.equalsIgnoreCase("true");
	}
}
