/*
 * Plain stand-in for the Jazz team repository client (com.ibm.team.*): no Jazz server can be had
 * here, so no repository can be logged in to.
 */
package com.ibm.team.repository.common.query;

import com.ibm.team.repository.common.IItemHandle;

/**
 * A page of the items that a query found.
 */
public interface IItemQueryPage {

	public IItemHandle[] handlesAsArray();
}
