/*
 * Stand-in for the Jazz team server's file system client (not served by any registry): shares,
 * pending changes and check-ins of this workspace against the loopback team server (LoopbackSCM).
 */
package com.ibm.team.filesystem.client.operations;

import java.util.Collection;

/** Decides what a load does where it collides with the workspace's content. */
public class LoadDilemmaHandler {

	/** @return 0 to go on with the load */
	public int collision(Collection collisions, Collection otherCollisions) {
		return 0;
	}
}
