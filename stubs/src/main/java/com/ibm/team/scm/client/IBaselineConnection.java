/*
 * Stand-in for the Jazz team server's source control client (not served by any registry): a
 * repository on this machine answers from the loopback team server's source control items (LoopbackSCM).
 */
package com.ibm.team.scm.client;

import com.ibm.team.scm.common.IBaseline;

public interface IBaselineConnection {
	IBaseline getBaseline();

	/** The number that people know the baseline by. */
	int getId();
}
