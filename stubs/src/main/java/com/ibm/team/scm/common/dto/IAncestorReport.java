/*
 * Stand-in for the Jazz team server's source control client (not served by any registry): a
 * repository on this machine answers from the loopback team server's source control items (LoopbackSCM).
 */
package com.ibm.team.scm.common.dto;

import java.util.List;

public interface IAncestorReport {
	/** The path from the component's root down to the item, as names and folders. */
	List<INameItemPair> getNameItemPairs();
}
