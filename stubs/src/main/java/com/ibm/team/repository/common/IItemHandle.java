/*
 * Plain stand-in for the Jazz team repository client (com.ibm.team.*): no Jazz server can be had
 * here, so no repository can be logged in to.
 */
package com.ibm.team.repository.common;

/**
 * A reference to an item of a team repository.
 */
public interface IItemHandle {

	public UUID getItemId();
}
