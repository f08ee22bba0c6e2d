/* Stand-in for an analytics service's StatService (stubs/): not the service; it logs what it gets. */
package com.tencent.stat;

import android.content.Context;
import android.util.Log;

import java.util.Properties;

public class StatService {
	private static final String TAG = "StatService";

	public static boolean startStatService(Context context, String appKey, String version) throws MtaSDkException {
		Log.i(TAG, "startStatService " + appKey + " " + version);
		return true;
	}

	public static void trackCustomKVEvent(Context context, String event, Properties properties) {
		Log.i(TAG, "trackCustomKVEvent " + event + " " + properties);
	}
}
