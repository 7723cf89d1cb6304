/*
 * Picks the class used to choose property tabs for a selected object. An ItemInstance has its item
 * created on demand, and the item's runtime class is used, falling back to the ItemInstance's own
 * class when no item exists. Any other non-null object maps to its own class, and null maps to
 * null.
 */
package com.ibm.ram.internal.rich.ui.properties;

import com.ibm.ram.internal.rich.ui.myrepositories.ItemInstance;
import com.ibm.ram.rich.ui.myrepositories.AbstractRepositoryItem;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.ui.views.properties.tabbed.ITypeMapper;

public class MyRepositoriesViewPropertiesTypeMapper implements ITypeMapper{

	private static Logger logger = Logger.getLogger(MyRepositoriesViewPropertiesTypeMapper.class.getName());
	
	public Class mapType(Object object) {
		Class clazz = null;
		if (object instanceof ItemInstance) {
			ItemInstance item = (ItemInstance)object;
			AbstractRepositoryItem itemInstance = item.getItemClass();
			if (itemInstance == null) {
				try {
					// Failure is only logged, so the fallback below still yields a class.
					item.instantiateItem();
				} catch (CoreException e) {
					logger.warn("Unable to determine the instance",e);
				}
			}
			
			itemInstance = item.getItemClass();
			// fall back to the item's own class when no instance could be created
			clazz = (itemInstance != null) ? itemInstance.getClass() : object.getClass();
		} else if (object != null) {
			clazz = object.getClass();
		}
		return clazz;
	}

}
