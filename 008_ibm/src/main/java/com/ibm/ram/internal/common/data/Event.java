package com.ibm.ram.internal.common.data;

import com.ibm.ram.internal.jaxb.Asset;
import com.ibm.ram.internal.jaxb.EventType;
import com.ibm.ram.internal.jaxb.User;

/**
 * Something that happened to an asset in its lifecycle, done by a user. The type of the event
 * decides which of a state's policies run.
 */
public abstract class Event {

	private Asset fAsset;

	private User fUser;

	public abstract EventType getType();

	public Asset getAsset() {
		return fAsset;
	}

	public void setAsset(Asset asset) {
		fAsset = asset;
	}

	public User getUser() {
		return fUser;
	}

	public void setUser(User user) {
		fUser = user;
	}
}
