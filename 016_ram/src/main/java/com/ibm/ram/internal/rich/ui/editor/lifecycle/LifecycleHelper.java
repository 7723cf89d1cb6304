/*
 * Maps an integer component type to a visualizer class. createVisualizer builds a new instance of
 * that class by reflection each time it is called, so no visualizer is shared between callers.
 */
package com.ibm.ram.internal.rich.ui.editor.lifecycle;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class LifecycleHelper {

	private static final Logger logger = Logger.getLogger(LifecycleHelper.class.getName());
	
	private static Map<Integer, Class<? extends ComponentVisualizer>> map;
	
	// component type -> visualizer class (1 = state, 2 = exit condition, -1 = default)
	static {
		map = new HashMap<Integer, Class<? extends ComponentVisualizer>>();
		map.put(1, StateVisualizer.class);
		map.put(2, ExitConditionVisualizer.class);
		map.put(-1, EmptyVisualizer.class);
	}
	
	public static ComponentVisualizer createVisualizer(int componentType) {
		try {
			// newInstance calls the class's no-argument constructor. A reflection failure is
			// logged as a warning, and the method then returns null.
			return map.get(componentType).newInstance();
		} catch (IllegalAccessException iae) {					
			logger.warn(iae.getMessage());
		} catch (InstantiationException ie) {
			logger.warn(ie.getMessage());
		}
		return null;
	}
}
