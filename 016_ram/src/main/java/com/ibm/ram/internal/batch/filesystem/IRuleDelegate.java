package com.ibm.ram.internal.batch.filesystem;

import com.ibm.ram.common.data.Asset;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Handles one kind of source object for rules. canHandle decides whether this delegate applies,
 * and the priority orders delegates when they are sorted.
 */
public interface IRuleDelegate {

	/**
	 * Initialize the asset based on the source
	 * @param object
	 * @param rule
	 * @param monitor
	 * @return
	 */
	public Asset apply(Object object, IRule rule, IProgressMonitor monitor);

	/**
	 * Applies the rule to the object given the asset and the folder/wildcard.
	 * @param object
	 * @param asset
	 * @param rule
	 * @param monitor
	 */
	public void apply(Object object, Asset asset, IRule rule, IProgressMonitor monitor);

	/**
	 * Returns true if the delegate can handle the object
	 * @param object
	 * @return
	 */
	public boolean canHandle(Object object, IRule rule);

	/**
	 * The priority when sorting the delegates
	 */
	public int getPriority();

	/**
	 * Setting the (priority) 
	 */
	public void setPriority(int i);

	/**
	 * Returns the entries of targetContainer that match the filter pattern.
	 */
	public Object[] filter(Object targetContainer, String filter);

}
