package com.ibm.ram.internal.rich.ui.properties;

import com.ibm.ram.internal.rich.ui.util.ErrorReporter;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;

/**
 * Lists an object's properties, found through reflection or IPropertySource, into a table or a
 * tree viewer.
 */
public class PropertiesSectionUtil {

	private final static String CLASS_NAME = PropertiesSectionUtil.class.getName();

	static Logger logger = Logger.getLogger(CLASS_NAME); 
	
	/**
	 * Reads all properties in the given object parameter by using reflection
	 * and appends each property name, value and type to the given lists.
	 * The lists are used to fill the property (tab)'s UI
	 * @param parent object
	 * @param listMap Three lists receiving the property names, the respective
	 * property values and the property types
	 * @param objectsVisited The objects whose rows are being listed, the top one down to parent;
	 * a child that refers back to one of them adds no rows of its own
	 * @throws IllegalArgumentException 
	 * @throws IllegalAccessException 
	 * @throws InvocationTargetException 
	 * @throws SecurityException 
	 * @throws NoSuchMethodException
	 */
	private static void getPropertyWithValues(Object parent, ArrayList[] listMap, Hashtable objectsVisited) throws IllegalArgumentException, IllegalAccessException, InvocationTargetException, SecurityException, NoSuchMethodException {
		if (parent == null || objectsVisited.containsKey(parent)) return; 
		objectsVisited.put(parent, parent);
		// Only fields declared on the runtime class itself are read. Inherited fields are not
		// listed.
		Field[] fields = parent.getClass().getDeclaredFields();
		String getterName;
		for (int i=0; i<fields.length; i++) {
			// Skips underscore-prefixed fields, static fields and displayedPassword.
			if (fields[i].getName().startsWith("_")) continue;
			if (Modifier.isStatic(fields[i].getModifiers())) continue;
			if (fields[i].getName().equalsIgnoreCase("displayedPassword")) continue;
			// For example, field "url" reads through getUrl(). A primitive boolean "enabled" reads
			// through isEnabled(), but a Boolean wrapper still uses get.
			getterName = "get" + fields[i].getName().substring(0, 1).toUpperCase() + fields[i].getName().substring(1);
			if (fields[i].getType().getName().equals("boolean")) {
				getterName = "is" + fields[i].getName().substring(0, 1).toUpperCase() + fields[i].getName().substring(1);
			}
			// Any field named password, in any case, is read through getDisplayedPassword instead
			// of its own getter.
			if (fields[i].getName().equalsIgnoreCase("password")) {
				getterName = "getDisplayedPassword";
			}
		    Method getter = null;
			try {
				// getMethod finds only public, no-argument getters. Fields without one are
				// reported on stdout and left out.
				getter = parent.getClass().getMethod(getterName);
			} catch (NoSuchMethodException err) {
				System.out.println(parent.toString() + " NO GETTER method for " + getterName);
				continue;
			} catch (SecurityException err) {
				System.out.println(parent.toString() + " NO public GETTER method for " + fields[i].getName());
				continue;
			}
			if (getter != null) {
			    // An exception thrown by a getter propagates and ends the whole walk. Rows added
			    // before it stay in the lists.
			    Object child = getter.invoke(parent);
			    if (child == null) {
			    	listMap[0].add(fields[i].getName());
			    	listMap[1].add(null);
			    	listMap[2].add(fields[i].getType().getName());
			    	continue;
			    }
			    // An array of objects gives a header row, then a row "name[0]", "name[1]", and so on
			    // for each element. Each element row is followed by that element's own property rows.
			    // An array of primitives (byte[] content) is listed as a plain value.
			    if (getter.getReturnType().isArray() && !getter.getReturnType().getComponentType().isPrimitive()) {
			    	listMap[0].add(fields[i].getName());
			    	listMap[1].add(null);
			    	listMap[2].add(fields[i].getType().getName());
			    	Object[] children = (Object[]) child;
			    	for (int j=0; j<children.length; j++) {
				    	listMap[0].add(fields[i].getName() + "[" + String.valueOf(j) + "]");
				    	listMap[1].add(null);
				    	listMap[2].add(children[j] == null ? null : children[j].getClass().getName());
				    	getPropertyWithValues(children[j], listMap, objectsVisited);
			    	}
			    } else if (getter.getReturnType().getName().equals("java.util.List")||getter.getReturnType().getName().equals("java.util.Vector")||getter.getReturnType().getName().equals("java.util.ArrayList")) {
			    	listMap[0].add(fields[i].getName());
			    	listMap[1].add(null);
			    	listMap[2].add(fields[i].getType().getName());
					getter = getter.getReturnType().getMethod("iterator");
			    	Iterator it = (Iterator) getter.invoke(child);
			    	int index = 0;
			    	while (it.hasNext()) {
			    		Object currentIt = it.next(); 
			    		listMap[0].add(fields[i].getName() + "(" + String.valueOf(index) + ")");
				    	listMap[1].add(null);
				    	listMap[2].add(currentIt == null ? null : currentIt.getClass().getName());
				    	getPropertyWithValues(currentIt, listMap, objectsVisited);
			    		index ++;
			    	}
			    } else {
				    // Only types in the dto package are expanded into their own rows. An object
				    // reached twice is listed twice, but one that refers back to an object above it is not
				    // expanded again.
				    if (fields[i].getType().getName().startsWith("com.ibm.ram.rich.ui.extension.dto")) { 
				    	listMap[0].add(fields[i].getName());
				    	listMap[1].add(null);
				    	listMap[2].add(fields[i].getType().getName());
				    	getPropertyWithValues(child, listMap, objectsVisited);
				    } else {
				    	listMap[0].add(fields[i].getName());
				    	listMap[1].add(child.toString());
				    	listMap[2].add(fields[i].getType().getName());
				    }
			    }
			}
		}
		objectsVisited.remove(parent);
	}
	
	/**
	 * Method to fill the given table with the properties of the given object
	 * @param table the table widget to fill
	 * @param object 
	 */
	public static void fillTable (Table table, Object object) {
		// Three parallel lists, one row per index. Every add must touch all three, or the rows in
		// fillTable fall out of step.
		ArrayList[] listMap = new ArrayList[3];
		listMap[0] = new ArrayList(); // property
		listMap[1] = new ArrayList(); // value
		listMap[2] = new ArrayList(); // type
		// On an exception, an error dialog is shown, and any rows gathered before the failure are
		// still added.
		try {
			getPropertyWithValues(object, listMap, new Hashtable());
		} catch (IllegalArgumentException e) {
			logger.error(e.getMessage());
			ErrorReporter.openErrorDialog(Display.getCurrent(), e);
		} catch (SecurityException e) {
			logger.error(e.getMessage());
			ErrorReporter.openErrorDialog(Display.getCurrent(), e);
		} catch (IllegalAccessException e) {
			logger.error(e.getMessage());
			ErrorReporter.openErrorDialog(Display.getCurrent(), e);
		} catch (InvocationTargetException e) {
			logger.error(e.getMessage());
			ErrorReporter.openErrorDialog(Display.getCurrent(), e);
		} catch (NoSuchMethodException e) {
			logger.error(e.getMessage());
			ErrorReporter.openErrorDialog(Display.getCurrent(), e);
		}
		// With no properties the table is left as it is.
		if ((listMap == null) || (listMap[0].size() == 0)) return;
		Iterator propertyIt = listMap[0].iterator();
		Iterator valueIt = listMap[1].iterator();
		Iterator typeIt = listMap[2].iterator();
		TableItem[] items = new TableItem[listMap[0].size()];
		int i = 0;
		while (propertyIt.hasNext()) {
			// Rows are appended. The table is not cleared here.
			items[i] = new TableItem(table, SWT.BORDER);
			items[i].setText(new String[] {(String) propertyIt.next(), (String) valueIt.next(), (String) typeIt.next()});
			i++;
		}
	}

	/**
	 * Method to fill the given tree viewer with the properties of the given object
	 * @param viewer the tree viewer to fill
	 * @param object 
	 */
	public static void fillTree(TreeViewer viewer, Object object) {
		ArrayList list = null;
		IPropertySource propertySource = null;
		// Uses the object's IPropertySource when it is one or can be adapted to one. Otherwise
		// falls back to the reflective walk.
		if (object instanceof IPropertySource) {
			propertySource = (IPropertySource) object;
		} else if (object != null) {
			if (Platform.getAdapterManager().hasAdapter(object, IPropertySource.class.getName()))
				propertySource = (IPropertySource) Platform.getAdapterManager().loadAdapter(object, IPropertySource.class.getName());
		}
		
		try {
			if (propertySource != null)
				list = getSCMPropertyTree(propertySource);
			else {
				// Keyed by equals/hashCode, so distinct but equal objects share one result list.
				Hashtable objectsVisited = new Hashtable();
				list = getPropertyTree(object, objectsVisited);
			}
		} catch (IllegalArgumentException e) {
			logger.error(e.getMessage());
			ErrorReporter.openErrorDialog(Display.getCurrent(), e);
		} catch (SecurityException e) {
			logger.error(e.getMessage());
			ErrorReporter.openErrorDialog(Display.getCurrent(), e);
		} catch (IllegalAccessException e) {
			logger.error(e.getMessage());
			ErrorReporter.openErrorDialog(Display.getCurrent(), e);
		} catch (InvocationTargetException e) {
			logger.error(e.getMessage());
			ErrorReporter.openErrorDialog(Display.getCurrent(), e);
		} catch (NoSuchMethodException e) {
			logger.error(e.getMessage());
			ErrorReporter.openErrorDialog(Display.getCurrent(), e);
		}
		// If an exception occurred, list is still null and the viewer gets null input.
		viewer.setInput(list);		
	}
	
	/**
	 * Builds a flat list of property nodes from an IPropertySource instance.
	 */
	private static ArrayList getSCMPropertyTree(IPropertySource propertySource) throws SecurityException, NoSuchMethodException, IllegalArgumentException, IllegalAccessException, InvocationTargetException {
		ArrayList resultList = new ArrayList();
		IPropertyDescriptor[] pDescriptors = propertySource.getPropertyDescriptors();
		for (int i=0; i<pDescriptors.length; i++) {
			PropertyNode propNode = new PropertyNode();
			propNode.setProperty(pDescriptors[i].getDisplayName());
			// The value is the property value's toString. The type is its runtime class name; an unset
			// (null) value leaves both empty. This gives a flat list with no children.
			Object value = propertySource.getPropertyValue(pDescriptors[i].getId());
			propNode.setValue(value == null ? null : value.toString());
			propNode.setType(value == null ? null : value.getClass().getName());
			propNode.setChidrenList(null);
			resultList.add(propNode);
		}
		return resultList;
	}
	
	/**
	 * Reads all properties in the given object parameter and creates 
	 * an arrayList of complex type such as: array of Object, List or other extended Object. 
	 * The returned arrayList is used to fill the property (tab)'s UI
	 * @param parent object
	 * @param objectsVisited The objects already processed, mapped to their result lists
	 * @throws IllegalArgumentException 
	 * @throws IllegalAccessException 
	 * @throws InvocationTargetException 
	 * @throws SecurityException 
	 * @throws NoSuchMethodException
	 */
	private static ArrayList getPropertyTree(Object parent, Hashtable objectsVisited) throws IllegalArgumentException, IllegalAccessException, InvocationTargetException, SecurityException, NoSuchMethodException {
		ArrayList resultList = new ArrayList();
		// A null parent yields an empty list, not null.
		if (parent == null) return resultList;
		if (objectsVisited.containsKey(parent)) {
			return (ArrayList) objectsVisited.get(parent);
		}
		// Registered before the fields are walked. A cycle back to this object then gets this
		// same, partly filled list instead of recursing forever.
		objectsVisited.put(parent, resultList);
		Field[] fields = parent.getClass().getDeclaredFields();
		String getterName;
		for (int i=0; i<fields.length; i++) {
			if (fields[i].getName().startsWith("_")) continue;
			if (Modifier.isStatic(fields[i].getModifiers())) continue;
			if (fields[i].getName().equalsIgnoreCase("displayedPassword")) continue;
			getterName = "get" + fields[i].getName().substring(0, 1).toUpperCase() + fields[i].getName().substring(1);
			if (fields[i].getType().getName().equals("boolean")) {
				getterName = "is" + fields[i].getName().substring(0, 1).toUpperCase() + fields[i].getName().substring(1);
			}
			if (fields[i].getName().equalsIgnoreCase("password")) {
				getterName = "getDisplayedPassword";
			}
		    Method getter = null;
			try {
				getter = parent.getClass().getMethod(getterName);
			} catch (NoSuchMethodException err) {
				System.out.println(parent.toString() + " NO GETTER method for " + fields[i].getName());
				continue;
			} catch (SecurityException err) {
				System.out.println(parent.toString() + " NO public GETTER method for " + fields[i].getName());
				continue;
			}
			if (getter != null) {
			    Object child = getter.invoke(parent);
			    if (child == null) {
			    	PropertyNode propNode = new PropertyNode();
			    	propNode.setProperty(fields[i].getName());
			    	propNode.setValue(null);
			    	propNode.setType(fields[i].getType().getName());
			    	resultList.add(propNode);
			    	continue;
			    }
			    if (getter.getReturnType().isArray() && !getter.getReturnType().getComponentType().isPrimitive()) {
			    	PropertyNode arrayNode = new PropertyNode();
			    	arrayNode.setProperty(fields[i].getName());
			    	arrayNode.setValue(null);
			    	arrayNode.setType(fields[i].getType().getName());
			    	ArrayList arrayItemList = new ArrayList();
			    	Object[] children = (Object[]) child;
			    	for (int j=0; j<children.length; j++) {
			    		PropertyNode propNode = new PropertyNode();
			    		propNode.setProperty(fields[i].getName() + "[" + String.valueOf(j) + "]");
			    		propNode.setValue(null);
			    		propNode.setType(children[j] == null ? null : children[j].getClass().getName());
			    		propNode.setChidrenList(getPropertyTree(children[j], objectsVisited));
				    	arrayItemList.add(propNode);
			    	}
			    	// An empty array leaves the children null, so getChildrenNodes returns null
			    	// for it.
			    	if (arrayItemList.size() != 0) {
			    		arrayNode.setChidrenList(arrayItemList);
			    	}
			    	resultList.add(arrayNode);
			    } else if (getter.getReturnType().getName().equals("java.util.List")||getter.getReturnType().getName().equals("java.util.Vector")||getter.getReturnType().getName().equals("java.util.ArrayList")) {
			    	PropertyNode listNode = new PropertyNode();
			    	listNode.setProperty(fields[i].getName());
			    	listNode.setValue(null);
			    	listNode.setType(fields[i].getType().getName());
			    	ArrayList listItemList = new ArrayList();
					getter = getter.getReturnType().getMethod("iterator");
			    	Iterator it = (Iterator) getter.invoke(child);
			    	int index = 0;
			    	while (it.hasNext()) {
			    		Object currentIt = it.next();
			    		PropertyNode propNode = new PropertyNode();
			    		propNode.setProperty(fields[i].getName() + "(" + String.valueOf(index) + ")");
			    		propNode.setValue(null);
			    		propNode.setType(currentIt == null ? null : currentIt.getClass().getName());
			    		propNode.setChidrenList(getPropertyTree(currentIt, objectsVisited));
			    		listItemList.add(propNode);
			    		index ++;
			    	}
			    	if (listItemList.size() != 0) {
			    		listNode.setChidrenList(listItemList);
			    	}
			    	resultList.add(listNode);
			    } else {
				    // A wider prefix than fillTable's dto prefix. Any extension type is expanded
				    // here.
				    if (fields[i].getType().getName().startsWith("com.ibm.ram.rich.ui.extension")) { 
				    	PropertyNode propNode = new PropertyNode();
				    	propNode.setProperty(fields[i].getName());
				    	propNode.setValue(null);
				    	propNode.setType(fields[i].getType().getName());
				    	propNode.setChidrenList(getPropertyTree(child, objectsVisited));
				    	resultList.add(propNode);
				    } else {
				    	PropertyNode propNode = new PropertyNode();
				    	propNode.setProperty(fields[i].getName());
				    	// Plain values get no type, unlike the other node kinds.
				    	propNode.setValue(child.toString());
				    	propNode.setChidrenList(null);
				    	resultList.add(propNode);
				    }
			    }
			}
		}
		return resultList;
	}

}
