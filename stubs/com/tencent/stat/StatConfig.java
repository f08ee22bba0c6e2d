/* Stand-in for an analytics service's StatConfig (stubs/): not the service; it logs what it gets. */
package com.tencent.stat;

import android.content.Context;
import android.util.Log;

public class StatConfig {
	private static final String TAG = "StatConfig";

	public static void setDebugEnable(boolean enable) {
		Log.i(TAG, "setDebugEnable " + enable);
	}

	public static void setAppKey(String appKey) {
		Log.i(TAG, "setAppKey " + appKey);
	}

	public static void initNativeCrashReport(Context context, String dir) {
		Log.i(TAG, "initNativeCrashReport " + dir);
	}

	public static void setInstallChannel(String channel) {
		Log.i(TAG, "setInstallChannel " + channel);
	}
}
