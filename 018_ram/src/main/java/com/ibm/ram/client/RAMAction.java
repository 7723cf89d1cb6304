package com.ibm.ram.client;

/**
 * What a put does with an object of the session: create it, update it or delete it; for an asset
 * also create or update it as-is or as a draft, retire it or archive it. The actions are compared
 * by identity.
 */
public class RAMAction {

	public static final RAMAction CREATE = new RAMAction("create", "Create"); //$NON-NLS-1$ //$NON-NLS-2$

	public static final RAMAction UPDATE = new RAMAction("update", "Update"); //$NON-NLS-1$ //$NON-NLS-2$

	public static final RAMAction DELETE = new RAMAction("delete", "Delete"); //$NON-NLS-1$ //$NON-NLS-2$

	public static final RAMAction CREATE_AS_IS = new RAMAction("createAsIs", "Create as-is"); //$NON-NLS-1$ //$NON-NLS-2$

	public static final RAMAction CREATE_DRAFT = new RAMAction("createDraft", "Create draft"); //$NON-NLS-1$ //$NON-NLS-2$

	public static final RAMAction UPDATE_AS_IS = new RAMAction("updateAsIs", "Update as-is"); //$NON-NLS-1$ //$NON-NLS-2$

	public static final RAMAction UPDATE_DRAFT = new RAMAction("updateDraft", "Update draft"); //$NON-NLS-1$ //$NON-NLS-2$

	public static final RAMAction RETIRE = new RAMAction("retire", "Retire"); //$NON-NLS-1$ //$NON-NLS-2$

	public static final RAMAction ARCHIVE = new RAMAction("archive", "Archive"); //$NON-NLS-1$ //$NON-NLS-2$

	private final String identifier;

	private final String name;

	RAMAction(String identifier, String name) {
		this.identifier = identifier;
		this.name = name;
	}

	public String getIdentifier() {
		return identifier;
	}

	public String getName() {
		return name;
	}

	public String toString() {
		return name;
	}
}
