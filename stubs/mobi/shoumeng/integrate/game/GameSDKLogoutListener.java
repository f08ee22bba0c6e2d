/* Stand-in for the sign-in and payment platform's sign-out callback (stubs/). */
package mobi.shoumeng.integrate.game;

public interface GameSDKLogoutListener {
	void onLogoutFailed(int code, String message);

	void onLogoutSuccess();
}
