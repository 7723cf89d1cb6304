package com.ibm.ram.client;

import com.ibm.ram.common.data.RelationshipType;

/**
 * Client side relationship type. Each type has a reverse type of the reverse name; the server
 * keeps the pair under the preferred end.
 */
public class RAMRelationshipType extends RelationshipType implements IRAMSessionObject {

	private static String RELATIONSHIP_TYPE_HASH_KEY = "RELATIONSHIP_TYPE:"; //$NON-NLS-1$

	private RAMSession fSession;

	private RAMAction fAction;

	private boolean fDirty = false;

	RAMRelationshipType(RAMSession session, RelationshipType webServiceType) {
		fSession = session;
		setName(webServiceType.getName());
		setDisplayName(webServiceType.getDisplayName());
		setReverseName(webServiceType.getReverseName());
		setPreferredEnd(webServiceType.isPreferredEnd());
		fAction = RAMAction.UPDATE;
	}

	RAMRelationshipType(RAMSession session, String name, String reverseName, boolean preferredEnd) {
		fSession = session;
		setName(name);
		setDisplayName(name);
		setReverseName(reverseName);
		setPreferredEnd(preferredEnd);
		fAction = RAMAction.CREATE;
		fDirty = true;
	}

	/**
	 * @return the type of the reverse name in the session
	 */
	public RelationshipType getReverseType() {
		return fSession.getRelationshipType(getReverseName());
	}

	public RAMAction getAction() {
		return fAction;
	}

	void relationshipTypeCommited() {
		fAction = RAMAction.UPDATE;
		fDirty = false;
		fSession.uncache(this);
	}

	public boolean isDirty() {
		return fDirty;
	}

	String getSessionKey() {
		return RELATIONSHIP_TYPE_HASH_KEY + getName();
	}

	public String toString() {
		return getDisplayName();
	}
}
