/*
 * Stand-in for the Jazz team server's source control client (not served by any registry): no
 * repository workspace is reachable here, so every call that would ask the server fails.
 */
package com.ibm.team.scm.common.dto;

import java.util.List;

public interface IAncestorReport {
	/** The path from the component's root down to the item, as names and folders. */
	List<INameItemPair> getNameItemPairs();
}
