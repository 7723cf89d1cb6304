package com.ibm.ram.repository.setup.web.access;

import com.ibm.ram.repository.setup.web.WASServer;

/**
 * Restarts the server after a change that needs it. The security pages leave the administrator
 * that the server runs under from then on; the restart page gives the current administrator's
 * password, which stops the running server.
 */
public class RestartServerBean extends AbstractAccessBean {

	private final RAMConfigurationBean ramConfigurationBean;

	private String oldAdminUser;

	private String oldAdminPassword;

	private String newAdminUser;

	private String newAdminPassword;

	public RestartServerBean(RAMConfigurationBean ramConfigurationBean) {
		this.ramConfigurationBean = ramConfigurationBean;
	}

	/**
	 * @return the administrator set on this bean, else the user of the request
	 */
	public String getOldAdminUser() {
		if (oldAdminUser == null && getRequest() != null) {
			return getRequest().getRemoteUser();
		}
		return oldAdminUser;
	}

	public void setOldAdminUser(String oldAdminUser) {
		this.oldAdminUser = oldAdminUser;
	}

	public void setOldAdminPassword(String oldAdminPassword) {
		this.oldAdminPassword = oldAdminPassword;
	}

	/**
	 * @return the administrator after the restart; the current one when no security page set it
	 */
	public String getNewAdminUser() {
		return newAdminUser != null ? newAdminUser : getOldAdminUser();
	}

	public void setNewAdminUser(String newAdminUser) {
		this.newAdminUser = newAdminUser;
	}

	public void setNewAdminPassword(String newAdminPassword) {
		this.newAdminPassword = newAdminPassword;
	}

	/**
	 * Restarts the server (its Windows service where there is one). The restart flag lives in the
	 * application, which the restart starts anew.
	 */
	public void restartServer() {
		((WASServer) getServer()).restartServer(getOldAdminUser(), oldAdminPassword, getNewAdminUser(),
				newAdminPassword != null ? newAdminPassword : oldAdminPassword);
	}
}
