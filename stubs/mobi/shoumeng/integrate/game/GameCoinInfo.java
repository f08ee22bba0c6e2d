/* Stand-in for the sign-in and payment platform's game-coin report (stubs/): holds what it is given, to be logged. */
package mobi.shoumeng.integrate.game;

public class GameCoinInfo {
	private int coinNumber;
	private String roleId;
	private String roleName;
	private String roleLevel;
	private String serverId;
	private long coinTime;

	public void setCoinNumber(int coinNumber) {
		this.coinNumber = coinNumber;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public void setCoinTime(long coinTime) {
		this.coinTime = coinTime;
	}

	@Override
	public String toString() {
		return "coinNumber=" + coinNumber + " roleId=" + roleId + " roleName=" + roleName + " roleLevel="
				+ roleLevel + " serverId=" + serverId + " coinTime=" + coinTime;
	}
}
