/*
 * Adapts a FileSystemDataSource to an IPropertySource by wrapping it in a
 * DataSourcePropertySource; any other adapter type yields null.
 */
package com.ibm.ram.internal.batch.filesystem;

import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.ui.views.properties.IPropertySource;

public class DataSourcePropertiesSourceAdapterFactory implements
		IAdapterFactory {

	public Object getAdapter(Object adaptableObject, Class key) {
		if (key == IPropertySource.class) {
			return new DataSourcePropertySource(
					(FileSystemDataSource) adaptableObject);
		}
		return null;
	}

	public Class[] getAdapterList() {
		return new Class[] { IPropertySource.class };
	}

}
