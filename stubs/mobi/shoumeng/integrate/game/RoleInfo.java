/* Stand-in for the sign-in and payment platform's role report (stubs/): holds what it is given, to be logged. */
package mobi.shoumeng.integrate.game;

public class RoleInfo {
	private String roleId;
	private String roleName;
	private String areaId;
	private String area;
	private String level;
	private long roleCreateTime;
	private String roleType;

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public void setRoleCreateTime(long roleCreateTime) {
		this.roleCreateTime = roleCreateTime;
	}

	public void setRoleType(String roleType) {
		this.roleType = roleType;
	}

	@Override
	public String toString() {
		return "roleType=" + roleType + " roleId=" + roleId + " roleName=" + roleName + " areaId=" + areaId
				+ " area=" + area + " level=" + level + " roleCreateTime=" + roleCreateTime;
	}
}
