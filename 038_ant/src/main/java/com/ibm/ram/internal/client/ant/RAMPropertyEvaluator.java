package com.ibm.ram.internal.client.ant;

import org.apache.tools.ant.PropertyHelper;

/**
 * Property evaluator for RAM placeholders.
 * 
 * @see PropertyHelper.PropertyEvaluator
 */
public class RAMPropertyEvaluator implements PropertyHelper.PropertyEvaluator {

	/**
	 * @see PropertyHelper.PropertyEvaluator#evaluate(String, PropertyHelper)
	 */
	public Object evaluate(String value, PropertyHelper helper) {
		// Ant moves on to the next evaluator when this returns null, so unknown names fall
		// through.
		return RAMPropertyUtil.getPropertyValue(helper.getProject(), value);
	}

}
