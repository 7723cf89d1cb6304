/*
 * Stand-in for the Jazz team server's file system client (not served by any registry): nothing in
 * this workspace is shared with a Jazz repository, and every call that would ask the server fails.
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
