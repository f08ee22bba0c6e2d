/* Stand-in for the sign-in and payment platform's sign-in callback (stubs/). */
package mobi.shoumeng.integrate.game;

public interface GameSDKLoginListener {
	void onLoginCancel();

	void onLoginFailed(int code, String message);

	void onLoginSuccess(UserInfo userInfo);
}
