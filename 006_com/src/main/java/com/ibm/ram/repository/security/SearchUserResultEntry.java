package com.ibm.ram.repository.security;

/**
 * An entry of a search for users and user groups: its name and description, what it is, and
 * whether the user selected it in the results.
 */
public abstract class SearchUserResultEntry {

	private boolean selected;

	public abstract String getName();

	public abstract String getDescription();

	public abstract boolean isUser();

	public abstract boolean isUserGroup();

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
