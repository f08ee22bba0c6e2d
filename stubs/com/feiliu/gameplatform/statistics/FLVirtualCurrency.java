/* Stand-in for an analytics service's payment reports (stubs/): not the service; it logs what it gets. */
package com.feiliu.gameplatform.statistics;

import android.util.Log;

public class FLVirtualCurrency {
	private static final String TAG = "FLVirtualCurrency";

	public static void payRequest(String orderId, String productId, String currency, String description,
			String amount, String coins, String coinName) {
		Log.i(TAG, "payRequest " + orderId + " " + productId + " " + currency + " " + description + " "
				+ amount + " " + coins + " " + coinName);
	}

	public static void paySuccess(String orderId) {
		Log.i(TAG, "paySuccess " + orderId);
	}

	public static void payFailed(String orderId, String reason) {
		Log.i(TAG, "payFailed " + orderId + " " + reason);
	}
}
