/* Stand-in for the sign-in and payment platform's init callback (stubs/). */
package mobi.shoumeng.integrate.game;

public interface GameSDKInitListener {
	void onInitSuccess();

	void onInitFailed(int code, String message);
}
