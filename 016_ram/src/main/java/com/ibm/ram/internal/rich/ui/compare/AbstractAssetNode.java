/*
 * Base for the items in the asset structure comparison: each subclass returns one of the display
 * priority constants below, and each instance gets its own logger.
 */
package com.ibm.ram.internal.rich.ui.compare;

import org.apache.log4j.Logger;
import org.eclipse.compare.ITypedElement;

/**
 * A data item in the structure comparator
 * for the asset attributes.
 */
public abstract class AbstractAssetNode implements ITypedElement {
	
	/**
	 * Single-valued asset fields use 0 to 7, and the later groups start at 90, 100 and 200; within
	 * a group the member's value is one above its container's, as in 100 and 101.
	 */
	protected static final int DISPLAY_PRIORITY_OVERVIEW = 0;
	protected static final int DISPLAY_PRIORITY_NAME = 1;
	protected static final int DISPLAY_PRIORITY_VERSION = 2;
	protected static final int DISPLAY_PRIORITY_SHORTDESC = 3;
	protected static final int DISPLAY_PRIORITY_DESC = 4;
	protected static final int DISPLAY_PRIORITY_ASSETTYPE = 5;
	protected static final int DISPLAY_PRIORITY_COMMUNITY = 6;
	protected static final int DISPLAY_PRIORITY_ATTRIBUTE = 7;
	
	protected static final int DISPLAY_PRIORITY_REVISION = 90;
	
	protected static final int DISPLAY_PRIORITY_CATEGORIES = 100;
	protected static final int DISPLAY_PRIORITY_CATEGORY = 101;
	
	protected static final int DISPLAY_PRIORITY_RELATEDASSETS = 200;
	protected static final int DISPLAY_PRIORITY_RELATEDASSET = 201;
	
	
	/**
	 * getClass() gives the runtime subclass, so the logger is named after the concrete node class.
	 */
	protected Logger logger = Logger.getLogger(getClass().getName());

	protected abstract int getDisplayPriority();
}
