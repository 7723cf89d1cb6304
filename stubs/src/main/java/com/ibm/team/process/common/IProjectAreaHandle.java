/*
 * Plain stand-in for the Jazz team repository client (com.ibm.team.*): no Jazz server can be had
 * here, so no repository can be logged in to.
 */
package com.ibm.team.process.common;

import com.ibm.team.repository.common.IAuditableHandle;

/**
 * A reference to a project area.
 */
public interface IProjectAreaHandle extends IAuditableHandle {
}
