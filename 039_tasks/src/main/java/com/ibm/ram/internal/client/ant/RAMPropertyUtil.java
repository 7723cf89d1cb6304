package com.ibm.ram.internal.client.ant;

import java.lang.reflect.Method;

import org.apache.tools.ant.Project;

/**
 * Resolves RAM placeholders: a name "ref.property.property" starts at the project reference
 * "ref" (a server, an asset, an element that the iterate task binds) and follows its bean
 * properties, so "search.assets" gives the assets of the reference "search".
 */
public class RAMPropertyUtil {

	private RAMPropertyUtil() {
	}

	/**
	 * @return the value, or null when no reference has the first part of the name or a property
	 * along the path is missing or null
	 */
	public static Object getPropertyValue(Project project, String name) {
		if (project == null || name == null) {
			return null;
		}
		String[] parts = name.split("\\."); //$NON-NLS-1$
		Object value = project.getReference(parts[0]);
		for (int i = 1; i < parts.length && value != null; i++) {
			value = getProperty(value, parts[i]);
		}
		return value;
	}

	private static Object getProperty(Object bean, String property) {
		if (property.length() == 0) {
			return null;
		}
		String suffix = Character.toUpperCase(property.charAt(0)) + property.substring(1);
		String[] names = { "get" + suffix, "is" + suffix, property }; //$NON-NLS-1$ //$NON-NLS-2$
		for (int i = 0; i < names.length; i++) {
			try {
				Method m = bean.getClass().getMethod(names[i]);
				return m.invoke(bean);
			} catch (NoSuchMethodException e) {
				// try the next form
			} catch (Exception e) {
				return null;
			}
		}
		return null;
	}
}
