/* Stand-in for the sign-in and payment platform's exit callback (stubs/). */
package mobi.shoumeng.integrate.game;

public interface GameSDKExitListener {
	void onExit(int code, String message);

	void onCancel(int code, String message);
}
