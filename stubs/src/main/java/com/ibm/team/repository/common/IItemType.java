/*
 * Plain stand-in for the Jazz team repository client (com.ibm.team.*): no Jazz server can be had
 * here, so no repository can be logged in to.
 */
package com.ibm.team.repository.common;

/**
 * A type of item, which makes references to its items.
 */
public interface IItemType {

	public IItemHandle createItemHandle(UUID itemId, UUID stateId);
}
