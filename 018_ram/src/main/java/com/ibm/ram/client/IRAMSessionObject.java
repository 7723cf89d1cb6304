package com.ibm.ram.client;

/**
 * An object of the client API that a RAMSession caches and puts to the server when it is dirty:
 * an asset, asset type, attribute, category schema, community, relationship type or user.
 */
public interface IRAMSessionObject {

	/** True when the object has changes that the next put sends to the server. */
	boolean isDirty();
}
