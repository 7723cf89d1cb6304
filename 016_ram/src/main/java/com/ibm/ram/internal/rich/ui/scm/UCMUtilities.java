/*
 * Static helpers for component selectors written as a name followed by '@', given as an array of
 * modifiable components. parseComponentNames keeps the part before the first '@' of each entry.
 * The two find methods use those names to locate a component inside a path, and
 * getComponentSelectorForName maps a name back to its full entry.
 */
package com.ibm.ram.internal.rich.ui.scm;

import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;

public class UCMUtilities {
	/**
	 * Returns null rather than an empty list for null or empty input. An entry without '@' makes
	 * indexOf return -1, and substring then throws StringIndexOutOfBoundsException.
	 */
	public static ArrayList parseComponentNames (String[] modifiableComponents) {
		ArrayList parsedComponents = new ArrayList();
		if (modifiableComponents == null || modifiableComponents.length < 1) {
			return null;
		}
		for (int i=0;i<modifiableComponents.length;i++) {
			// For example, "comp@\vob" yields "comp".
			parsedComponents.add(modifiableComponents[i].substring(0, modifiableComponents[i].indexOf('@')));
		}
		return parsedComponents;
	}
	
	public static String findResourceComponentFromPath(String[] modifiableComponents, String projectPath) {
		ArrayList parsedComponents = parseComponentNames(modifiableComponents);
		if (parsedComponents == null) {
			return null;
		}
		String componentName = null;
		int componentIndex = -1;
		// The first name in array order that occurs anywhere in the path wins, as a plain
		// substring match.
		for (Iterator iter = parsedComponents.iterator(); iter.hasNext(); ) {
			String component = (String)iter.next();
			componentIndex = projectPath.indexOf(component);
			if (componentIndex != -1) {
				// Returns the path up to and including the name. For example, names ["src"] and
				// path "/vobs/src/proj" give index 6 and the result "/vobs/src".
				componentName = projectPath.substring(0, (componentIndex+component.length()));
				break;
			}
		}
		return componentName;
	}
	
	/**
	 * Searches the resource's file system location and returns the bare component name, not a
	 * path. A resource without a location gives null.
	 */
	public static String findResourceComponent(String[] modifiableComponents, IResource resource) {
		ArrayList parsedComponents = parseComponentNames(modifiableComponents);
		IPath assetPath = resource.getLocation();
		if (assetPath == null) {
			return null;
		}
		String assetFilePath = assetPath.toOSString();
		if (assetFilePath == null) {
			return null;
		}
		if (parsedComponents == null) {
			return null;
		}
		String componentName = null;
		int componentIndex = -1;
		for (Iterator iter = parsedComponents.iterator(); iter.hasNext(); ) {
			String component = (String)iter.next();
			componentIndex = assetFilePath.indexOf(component);
			if (componentIndex != -1) {
				componentName = component;
				break;
			}
		}
		return componentName;
	}
	
	public static String getComponentSelectorForName(String[] modifiableComponents, String componentName) {
		String componentSelector = null;
		// A null array throws here. Names are compared case-sensitively, and null is returned when
		// no entry matches.
		for (int i=0; i<modifiableComponents.length; i++) {
			String currentComponentName = modifiableComponents[i].substring(0, modifiableComponents[i].indexOf('@'));
			if (currentComponentName.equals(componentName)) {
				componentSelector = modifiableComponents[i];
				break;
			}
		}
		return componentSelector;
	}
}
