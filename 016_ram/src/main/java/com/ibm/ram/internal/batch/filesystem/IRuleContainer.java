package com.ibm.ram.internal.batch.filesystem;

/**
 * Used to group rules together into a logical hierarchy
 */
public interface IRuleContainer {

	/**
	 * Containers group rules. add and remove change what getRules returns.
	 */
	public void add(IRule rule);
	
	public IRule[] getRules();
	
	public void remove(IRule rule);
}
