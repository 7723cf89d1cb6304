/*
 * Lets the Eclipse adapter mechanism turn an IRule into a RulePropertySource for the Properties
 * view; a request for any other adapter type yields null.
 */
package com.ibm.ram.internal.batch.filesystem;

import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.ui.views.properties.IPropertySource;

public class RulePropertiesSourceAdapterFactory implements IAdapterFactory {

	public Object getAdapter(Object adaptableObject, Class adapterType) {
		if (adapterType == IPropertySource.class) {
			// The adaptable object must be an IRule, or the cast throws ClassCastException.
			return new RulePropertySource((IRule)adaptableObject);
		}
		return null;
	}

	public Class[] getAdapterList() {
		return new Class[]{IPropertySource.class};
	}

}
