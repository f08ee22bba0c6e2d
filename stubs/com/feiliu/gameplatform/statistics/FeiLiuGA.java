/* Stand-in for an analytics service's FeiLiuGA (stubs/): not the service; it logs what it gets. */
package com.feiliu.gameplatform.statistics;

import android.content.Context;
import android.util.Log;

public class FeiLiuGA {
	private static final String TAG = "FeiLiuGA";

	public static void init(Context context) {
		Log.i(TAG, "init " + context.getPackageName());
	}

	public static void onPause() {
		Log.i(TAG, "onPause");
	}

	public static void onResume() {
		Log.i(TAG, "onResume");
	}
}
