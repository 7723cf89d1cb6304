/*
 * Stand-in for the Jazz team server's source control client (not served by any registry): no
 * repository workspace is reachable here, so every call that would ask the server fails.
 */
package com.ibm.team.scm.common;

public interface IWorkspaceHandle extends IContextHandle, IFlowNodeHandle {
}
