/*
 * Stand-in for the Jazz team server's file system client (not served by any registry): shares,
 * pending changes and check-ins of this workspace against the loopback team server (LoopbackSCM).
 */
package com.ibm.team.filesystem.client.operations;

import java.util.Collection;

/** A folder that a load would put where something already is. */
public interface ICollision {
	boolean collidedWithExistingContent();

	Collection getLocations();

	void setLoadLocation(ILoadLocation location);
}
