/*
 * Sends the SDK's messages to the debug log under one tag, so they can be filtered together.
 */
package com.ralrorix.banner.util;

import android.util.Log;

/**
 * 广告SDK的日志输出
 */
public class Logger {

	private static final String TAG = "ralrorix";

	public static void log(String msg) {
		Log.d(TAG, msg);
	}
}
