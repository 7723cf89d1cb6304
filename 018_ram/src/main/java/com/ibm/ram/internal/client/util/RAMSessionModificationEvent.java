/*
 * Carries one session and a set of independent flags, each false until its setter is called. A
 * caller builds the event with the session, sets the flags for what changed and hands it to
 * SessionManager.handleSessionModificationEvent. ClientValidationManager.refreshAssetType does
 * this with only the asset-type flag set.
 */
package com.ibm.ram.internal.client.util;

import com.ibm.ram.client.RAMSession;

/**
 * Tells the session manager what a session changed on its server in a commit, so that the
 * values it keeps for that server are read again.
 */
public class RAMSessionModificationEvent {

	/**
	 * The session is fixed at construction while every flag stays mutable, so a caller may set
	 * several flags on one event before handing it over.
	 */
	private final RAMSession session;
	private boolean assetsModified;
	private boolean assetTypesModified;
	private boolean attributesModified;
	private boolean categorizationsModified;
	private boolean communitiesModified;
	private boolean relationshipTypesModified;
	private boolean usersModified;

	/**
	 * A new event reports nothing as modified until a setter is called.
	 */
	public RAMSessionModificationEvent(RAMSession session) {
		this.session = session;
	}

	public RAMSession getSession() {
		return session;
	}

	public boolean isAssetsModified() {
		return assetsModified;
	}

	public void setAssetsModified(boolean modified) {
		assetsModified = modified;
	}

	public boolean isAssetTypesModified() {
		return assetTypesModified;
	}

	/**
	 * ClientValidationManager.refreshAssetType sets only this flag, so that the asset types of its
	 * session are read again.
	 */
	public void setAssetTypesModified(boolean modified) {
		assetTypesModified = modified;
	}

	public boolean isAttributesModified() {
		return attributesModified;
	}

	public void setAttributesModified(boolean modified) {
		attributesModified = modified;
	}

	public boolean isCategorizationsModified() {
		return categorizationsModified;
	}

	public void setCategorizationsModified(boolean modified) {
		categorizationsModified = modified;
	}

	public boolean isCommunitiesModified() {
		return communitiesModified;
	}

	public void setCommunitiesModified(boolean modified) {
		communitiesModified = modified;
	}

	public boolean isRelationshipTypesModified() {
		return relationshipTypesModified;
	}

	public void setRelationshipTypesModified(boolean modified) {
		relationshipTypesModified = modified;
	}

	public boolean isUsersModified() {
		return usersModified;
	}

	public void setUsersModified(boolean modified) {
		usersModified = modified;
	}
}
