/* Stand-in for the sign-in and payment platform's signed-in user (stubs/). */
package mobi.shoumeng.integrate.game;

public class UserInfo {
	private final String loginAccount;
	private final String sessionId;

	public UserInfo(String loginAccount, String sessionId) {
		this.loginAccount = loginAccount;
		this.sessionId = sessionId;
	}

	public String getLoginAccount() {
		return loginAccount;
	}

	public String getSessionId() {
		return sessionId;
	}
}
