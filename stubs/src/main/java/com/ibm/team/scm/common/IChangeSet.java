/*
 * Stand-in for the Jazz team server's source control client (not served by any registry): a
 * repository on this machine answers from the loopback team server's source control items (LoopbackSCM).
 */
package com.ibm.team.scm.common;

import com.ibm.team.repository.common.IItem;

import java.util.List;

public interface IChangeSet extends IChangeSetHandle, IItem {
	String CHANGES_PROPERTY = "changes"; //$NON-NLS-1$

	List changes();

	String getComment();

	IComponentHandle getComponent();
}
