/*
 * Holds one row of the property tree built by PropertiesSectionUtil: a name, a display value, a
 * type name and an optional list of child nodes. getChildrenNodes turns that list into an array
 * for tree display. getAdapter always returns null, so no adapters are offered.
 */
package com.ibm.ram.internal.rich.ui.properties;

import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.core.runtime.IAdaptable;

public class PropertyNode implements IAdaptable {
	private String property;
	private String value;
	private String type;
	private ArrayList chidrenList;
	
	public PropertyNode[] getChildrenNodes() {
		// Null and empty lists both give null, so a leaf reports no children either way. Every
		// element must be a PropertyNode, or the cast below fails.
		if ((getChidrenList() == null) || (getChidrenList().size() == 0)) return null;
		PropertyNode[] results = new PropertyNode[getChidrenList().size()];
		ArrayList children = getChidrenList();
		Iterator it = children.iterator();
		int i = 0;
		while (it.hasNext()) {
			results[i] = (PropertyNode) it.next();
			i ++;
		}
		return results;
	}

	public Object getAdapter(Class adapter) {
		return null;
	}

	public ArrayList getChidrenList() {
		return chidrenList;
	}

	public void setChidrenList(ArrayList chidrenList) {
		this.chidrenList = chidrenList;
	}


	public String getProperty() {
		return property;
	}


	public void setProperty(String property) {
		this.property = property;
	}


	public String getValue() {
		return value;
	}


	public void setValue(String value) {
		this.value = value;
	}


	public String getType() {
		return type;
	}


	public void setType(String type) {
		this.type = type;
	}
	

}
