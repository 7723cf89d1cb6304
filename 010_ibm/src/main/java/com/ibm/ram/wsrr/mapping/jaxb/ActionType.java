package com.ibm.ram.wsrr.mapping.jaxb;

/**
 * What an action does to the object it targets.
 */
public enum ActionType {

	CREATE, UPDATE
}
