/* Stand-in for the sign-in and payment platform's payment callback (stubs/). */
package mobi.shoumeng.integrate.game;

public interface GameSDKPaymentListener {
	void onPaySuccess();

	void onPayFailed(int code, String message);

	void onPayCancel();
}
