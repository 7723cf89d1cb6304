/*
 * Pairs an inherited canvas position and element type with the user information shown there; the
 * user stays null until it is set.
 */
package com.ibm.ram.internal.common.data;

import com.ibm.ram.common.data.UserInformation;

/**
 * A user saved from the visual browse canvas.
 */
public class VisualBrowseUserElementSO extends VisualBrowseAbstractElement {

	private UserInformation userInformation;


	public UserInformation getUserInformation() {
		return userInformation;
	}

	public void setUserInformation(UserInformation userInformation) {
		this.userInformation = userInformation;
	}

}
