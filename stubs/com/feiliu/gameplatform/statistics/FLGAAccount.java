/* Stand-in for an analytics service's account reports (stubs/): not the service; it logs what it gets. */
package com.feiliu.gameplatform.statistics;

import android.util.Log;

public class FLGAAccount {
	private static final String TAG = "FLGAAccount";

	public static void setAccountID(String accountId) {
		Log.i(TAG, "setAccountID " + accountId);
	}

	public static void setAccountName(String accountName) {
		Log.i(TAG, "setAccountName " + accountName);
	}

	public static void setAccountType(String accountType) {
		Log.i(TAG, "setAccountType " + accountType);
	}

	public static void setLevel(int level) {
		Log.i(TAG, "setLevel " + level);
	}

	public static void setRoleID(String roleId) {
		Log.i(TAG, "setRoleID " + roleId);
	}

	public static void setRoleName(String roleName) {
		Log.i(TAG, "setRoleName " + roleName);
	}

	public static void setServerID(String serverId) {
		Log.i(TAG, "setServerID " + serverId);
	}

	public static void accountLogin(String accountId, String serverId) {
		Log.i(TAG, "accountLogin " + accountId + " " + serverId);
	}

	public static void accountLogout() {
		Log.i(TAG, "accountLogout");
	}
}
