/*
 * Backs the "isLinked" expression property, which is true only for resources that have RAM builder
 * properties and false for any other receiver or property name.
 */
package com.ibm.ram.internal.rich.ui.rambuild;

import com.ibm.ram.internal.rich.core.builder.RAMBuilderUtilities;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.core.resources.IResource;

public class LinkedResourcePropertyTester extends PropertyTester {

	public boolean test(Object receiver, String property, Object[] args, Object expectedValue) {

		if (receiver instanceof IResource && property.equals("isLinked")) {
			IResource resource = (IResource) receiver;
			return RAMBuilderUtilities.hasBuilderProperties(resource);
		}
		return false;
	}
}
