package com.ibm.ram.repository.internal.preview.user;

/**
 * A link that a user's profile preview shows, with its icon.
 */
public interface IUserLink {

	public String getName();

	public String getLink();

	public String getIconLink();
}
