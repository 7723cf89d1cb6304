/*
 * Stand-in for the Jazz team server's file system client (not served by any registry): nothing in
 * this workspace is shared with a Jazz repository, and every call that would ask the server fails.
 */
package com.ibm.team.filesystem.client.operations;

import java.util.Collection;

/** A folder that a load would put where something already is. */
public interface ICollision {
	boolean collidedWithExistingContent();

	Collection getLocations();

	void setLoadLocation(ILoadLocation location);
}
