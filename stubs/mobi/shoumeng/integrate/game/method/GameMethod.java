/*
 * Stand-in for the sign-in and payment platform's GameMethod (stubs/): not the platform. It logs
 * every call and answers through the listeners it was given: init succeeds; login signs in as the
 * account the system property gamesdk.account names, with a fresh session id, and fails when none is
 * set; logout succeeds; payment answers unpaid unless a test called setPaid(true); exit confirms.
 */
package mobi.shoumeng.integrate.game.method;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import java.util.UUID;

import mobi.shoumeng.integrate.game.GameCoinInfo;
import mobi.shoumeng.integrate.game.GameSDKExitListener;
import mobi.shoumeng.integrate.game.GameSDKInitListener;
import mobi.shoumeng.integrate.game.GameSDKLoginListener;
import mobi.shoumeng.integrate.game.GameSDKLogoutListener;
import mobi.shoumeng.integrate.game.GameSDKPaymentListener;
import mobi.shoumeng.integrate.game.PayInfo;
import mobi.shoumeng.integrate.game.RoleInfo;
import mobi.shoumeng.integrate.game.UserInfo;

public class GameMethod {
	/** 登录账户的设置名 */
	public static final String ACCOUNT_SETTING = "gamesdk.account";
	private static final String TAG = "GameMethod";
	private static final GameMethod instance = new GameMethod();

	private GameSDKInitListener initListener;
	private GameSDKLoginListener loginListener;
	private GameSDKLogoutListener logoutListener;
	private GameSDKPaymentListener paymentListener;
	private GameSDKExitListener exitListener;
	private boolean paid = false;

	public static GameMethod getInstance() {
		return instance;
	}

	public static void setDebug(boolean debug) {
		Log.i(TAG, "setDebug " + debug);
	}

	/** Only a test's own call makes later payments answer paid. */
	public void setPaid(boolean paid) {
		this.paid = paid;
	}

	public void setGameName(String name) {
		Log.i(TAG, "setGameName " + name);
	}

	public void setGameSDKInitListener(GameSDKInitListener listener) {
		initListener = listener;
	}

	public void setGameSDKLoginListener(GameSDKLoginListener listener) {
		loginListener = listener;
	}

	public void setGameSDKLogoutListener(GameSDKLogoutListener listener) {
		logoutListener = listener;
	}

	public void setGameSDKPaymentListener(GameSDKPaymentListener listener) {
		paymentListener = listener;
	}

	public void setGameSDKExitListener(GameSDKExitListener listener) {
		exitListener = listener;
	}

	public void onCreate(Context context) {
		Log.i(TAG, "onCreate");
		initListener.onInitSuccess();
	}

	public void login(Context context) {
		String account = System.getProperty(ACCOUNT_SETTING, "");
		Log.i(TAG, "login " + account);
		if (account.isEmpty()) {
			loginListener.onLoginFailed(-1, "no account set in " + ACCOUNT_SETTING);
		} else {
			loginListener.onLoginSuccess(new UserInfo(account, UUID.randomUUID().toString()));
		}
	}

	public void logout(Context context) {
		Log.i(TAG, "logout");
		logoutListener.onLogoutSuccess();
	}

	public void pay(Context context, PayInfo payInfo) {
		Log.i(TAG, "pay " + payInfo);
		if (paid) {
			paymentListener.onPaySuccess();
		} else {
			paymentListener.onPayFailed(-1, "unpaid");
		}
	}

	public void exit(Context context) {
		Log.i(TAG, "exit");
		exitListener.onExit(0, "confirmed");
	}

	public void consumeGameCoin(Context context, GameCoinInfo coinInfo) {
		Log.i(TAG, "consumeGameCoin " + coinInfo);
	}

	public void gainGameCoin(Context context, GameCoinInfo coinInfo) {
		Log.i(TAG, "gainGameCoin " + coinInfo);
	}

	public void saveRoleInfo(Context context, RoleInfo roleInfo) {
		Log.i(TAG, "saveRoleInfo " + roleInfo);
	}

	public void showFloatButton(Context context, boolean show) {
		Log.i(TAG, "showFloatButton " + show);
	}

	public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
		Log.i(TAG, "onActivityResult " + requestCode + " " + resultCode);
	}

	public void onConfigurationChanged(Context context, Configuration newConfig) {
		Log.i(TAG, "onConfigurationChanged");
	}

	public void onNewIntent(Context context, Intent intent) {
		Log.i(TAG, "onNewIntent");
	}

	public void onStart(Context context) {
		Log.i(TAG, "onStart");
	}

	public void onRestart(Context context) {
		Log.i(TAG, "onRestart");
	}

	public void onResume(Context context) {
		Log.i(TAG, "onResume");
	}

	public void onPause(Context context) {
		Log.i(TAG, "onPause");
	}

	public void onStop(Context context) {
		Log.i(TAG, "onStop");
	}

	public void onDestroy(Context context) {
		Log.i(TAG, "onDestroy");
	}
}
