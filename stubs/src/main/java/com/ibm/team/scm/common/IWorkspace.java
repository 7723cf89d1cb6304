/*
 * Stand-in for the Jazz team server's source control client (not served by any registry): a
 * repository on this machine answers from the loopback team server's source control items (LoopbackSCM).
 */
package com.ibm.team.scm.common;

import com.ibm.team.repository.common.IAuditableHandle;
import com.ibm.team.repository.common.IItem;
import com.ibm.team.repository.common.IItemType;

public interface IWorkspace extends IWorkspaceHandle, IItem {
	String STREAM_PROPERTY = "stream"; //$NON-NLS-1$

	IItemType ITEM_TYPE = ItemTypes.type();

	boolean isStream();

	IAuditableHandle getOwner();
}
