/*
 * Stand-in for the Jazz team repository client (com.ibm.team.*): the team server on this machine is
 * the loopback stand-in (LoopbackServer).
 */
package com.ibm.team.workitem.common.model;

import java.sql.Timestamp;

/**
 * A comment on a work item.
 */
public interface IComment {

	public String getCreator();

	public Timestamp getCreationDate();

	public String getHTMLContent();
}
