/*
 * Stand-in for the Jazz team server's source control client (not served by any registry): no
 * repository workspace is reachable here, so every call that would ask the server fails.
 */
package com.ibm.team.scm.client;

import com.ibm.team.scm.common.IBaseline;

public interface IBaselineConnection {
	IBaseline getBaseline();

	/** The number that people know the baseline by. */
	int getId();
}
