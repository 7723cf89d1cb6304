/*
 * Stand-in for the Jazz team server's source control client (not served by any registry): no
 * repository workspace is reachable here, so every call that would ask the server fails.
 */
package com.ibm.team.scm.common;

import com.ibm.team.repository.common.IItemHandle;

public interface IComponentHandle extends IItemHandle {
}
