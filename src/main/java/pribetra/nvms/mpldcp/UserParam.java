package pribetra.nvms.mpldcp;

import java.io.Serializable;

/**
 * A user name and password tried on the devices a search finds.
 */
public class UserParam implements Serializable {
	private static final long serialVersionUID = 1L;

	private String userName = "";
	private String password = "";

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
