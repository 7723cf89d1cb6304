/*
 * Plain stand-in for the Jazz team repository client (com.ibm.team.*): no Jazz server can be had
 * here, so no repository can be logged in to.
 */
package com.ibm.team.repository.common;

/**
 * An item fetched from a team repository.
 */
public interface IItem extends IItemHandle {

	/**
	 * The property of an item's identifier, for partial fetches.
	 */
	public static final String ITEM_ID_PROPERTY = "itemId"; //$NON-NLS-1$

	public IItemHandle getItemHandle();

	/**
	 * The identifier of this state of the item: it changes with each saved change.
	 */
	public UUID getStateId();
}
