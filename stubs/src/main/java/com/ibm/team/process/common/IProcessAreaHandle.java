/*
 * Plain stand-in for the Jazz team repository client (com.ibm.team.*): no Jazz server can be had
 * here, so no repository can be logged in to.
 */
package com.ibm.team.process.common;

import com.ibm.team.repository.common.IAuditableHandle;

/**
 * A reference to a process area: a project area or a team area.
 */
public interface IProcessAreaHandle extends IAuditableHandle {
}
