/* Stand-in for WebSphere Application Server's admin API (not served by any registry): a plain replacement that lets the setup application run without WebSphere. */
package com.ibm.websphere.management.configservice;

import java.util.Iterator;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.AttributeNotFoundException;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;

public class ConfigServiceHelper {

	public static final String DOMAIN = "Websphere";
	public static final String TYPE = "_Websphere_Config_Data_Type";
	public static final String DISPLAY_NAME = "_Websphere_Config_Data_Display_Name";
	public static final String ID = "_Websphere_Config_Data_Id";

	/** A pattern that matches the configuration objects of the given type (and name, when given). */
	public static ObjectName createObjectName(Object configDataId, String type, String name) {
		// This stub ignores configDataId and always returns a pattern ending in ",*", whereas
		// WebSphere's helper puts a given id into the name it builds.
		try {
			return new ObjectName(DOMAIN + ":" + TYPE + "=" + type + (name != null ? "," + DISPLAY_NAME + "=" + ObjectName.quote(name) : "") + ",*");
		} catch (MalformedObjectNameException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public static ObjectName createObjectName(Object configDataId, String type) {
		return createObjectName(configDataId, type, null);
	}

	public static String getConfigDataType(ObjectName objectName) {
		return objectName.getKeyProperty(TYPE);
	}

	public static String getDisplayName(ObjectName objectName) {
		String name = objectName.getKeyProperty(DISPLAY_NAME);
		return name != null && name.startsWith("\"") ? ObjectName.unquote(name) : name;
	}

	public static Object getAttributeValue(AttributeList list, String name) throws AttributeNotFoundException {
		for (Iterator it = list.iterator(); it.hasNext();) {
			Attribute attribute = (Attribute) it.next();
			if (attribute.getName().equals(name)) {
				return attribute.getValue();
			}
		}
		throw new AttributeNotFoundException(name);
	}

	public static void setAttributeValue(AttributeList list, String name, Object value) {
		for (int i = 0; i < list.size(); i++) {
			if (((Attribute) list.get(i)).getName().equals(name)) {
				list.set(i, new Attribute(name, value));
				return;
			}
		}
		list.add(new Attribute(name, value));
	}
}
