/*
 * Builds the list of rule delegates contributed to the UI plugin's "batchRuleDelegate" extension
 * point on the first call, then hands the same cached array to every later caller.
 */
package com.ibm.ram.internal.batch.filesystem;

import com.ibm.ram.internal.rich.ui.UIExtensionPlugin;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;

public class RuleDelegateExtensionManager {

	private static final Logger logger = Logger.getLogger(RuleDelegateExtensionManager.class.getName());

	private static final String RULE_DELEGATE_EXT_PT_ID = "batchRuleDelegate"; //$NON-NLS-1$

	private static final String RULE_DELEGATE_ATTR_CLASS = "class"; //$NON-NLS-1$
	private static final String RULE_DELEGATE_ATTR_PRIORITY = "priority"; //$NON-NLS-1$
	
	/**
	 * Stays null until the first getDelegates call; after that the array, possibly empty, is
	 * reused without reading the registry again.
	 */
	private static IRuleDelegate[] ruleDelegates = null;
	
	public static IRuleDelegate[] getDelegates() {
		if (ruleDelegates == null) {
			IConfigurationElement[] extensions = 
				Platform.getExtensionRegistry().getConfigurationElementsFor(UIExtensionPlugin.getPluginId(), RULE_DELEGATE_EXT_PT_ID);
			List delegates = new ArrayList();
			for (int i = 0; i < extensions.length; i++) {
				IConfigurationElement extension = extensions[i];
				try {
					Object obj = extension.createExecutableExtension(RULE_DELEGATE_ATTR_CLASS);
					// Contributions whose class does not implement IRuleDelegate are dropped
					// without logging; a CoreException while creating one is logged and that
					// contribution is skipped.
					if (obj instanceof IRuleDelegate) {
						IRuleDelegate delegate = (IRuleDelegate)obj;
						String priorityStr = extension.getAttribute(RULE_DELEGATE_ATTR_PRIORITY);
						// A missing priority leaves the delegate's default; a non-numeric one,
						// such as "high", is logged and the delegate is still added.
						if (priorityStr != null) {
							try {
								int priority = Integer.parseInt(priorityStr);
								delegate.setPriority(priority);
							} catch (NumberFormatException nfe) {
								logger.error(null, nfe);
							}
						}
						delegates.add(delegate);
					}
				} catch (CoreException e) {
					logger.error(null, e);
				}
			}
			// The array keeps the order in which the registry returned the elements, not an order
			// by priority.
			ruleDelegates = (IRuleDelegate[])delegates.toArray(new IRuleDelegate[delegates.size()]);
		}
		return ruleDelegates;
	}
}
