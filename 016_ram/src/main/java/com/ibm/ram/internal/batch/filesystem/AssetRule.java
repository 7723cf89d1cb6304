/*
 * Container rule with no fixed value; only its delegate and child rules act on assets.
 */
package com.ibm.ram.internal.batch.filesystem;

public class AssetRule extends AbstractRuleContainer {

	public static final String ID = AssetRule.class.getName();
	
	/*
	 * (non-Javadoc)
	 * @see com.ibm.ram.internal.batch.filesystem.IRule#getId()
	 */
	public String getId() {
		return ID;
	}
}
