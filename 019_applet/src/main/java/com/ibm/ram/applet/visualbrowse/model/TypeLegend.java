package com.ibm.ram.applet.visualbrowse.model;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * 
 * This static TypeLegend class provides asset type -> color lookups.
 * It keeps an ordered list of GradientColor instances that define the color assignments.
 * The index at which a type's assigned color appears is what's used to communicate the color type to
 * clients (outside of this class).  Types are assigned GradientColors in encounter order.
 * 
 * This class is also responsible for keeping track of what types are "visible".
 * 
 */
public class TypeLegend {
	
	private static class GradientColor {
		Color color1;
		Color color2;
		public GradientColor (Color color1, Color color2) {
			this.color1 = color1;
			this.color2 = color2;
		}
		public Color getColor1() {
			return color1;
		}
		public Color getColor2() {
			return color2;
		}
	}
	
	/**
	 * Twenty color pairs, so color indices run from 0 to 19.
	 */
	private static List<GradientColor> predefinedColors;
	
	//Map of type -> color index
	private static Map<String, Integer> serializableTypeColorMap = Collections.synchronizedMap(new HashMap<String, Integer>());
	
	//Map of type -> Color
	private static Map<String, Color> typeColors = Collections.synchronizedMap(new HashMap<String, Color>());
	
	//Map of type -> gradient Color
	private static Map<String, Color> gradientColors = Collections.synchronizedMap(new HashMap<String, Color>());
	
	//Set of type names that are to be represented in the legend/background color
	private static Set<String> visibleTypes = new HashSet<String>();
	
	private static int nextColor = 0;
	
	static {
		predefinedColors = new ArrayList<GradientColor>();
		predefinedColors.add(new GradientColor(new Color(0x94C88E),new Color(0xCBE4C8)));
		predefinedColors.add(new GradientColor(new Color(0xD28153),new Color(0xE9C1AB)));
		predefinedColors.add(new GradientColor(new Color(0xE6D990),new Color(0xF3EDC9)));
		predefinedColors.add(new GradientColor(new Color(0xA4635E),new Color(0xD3B3B1)));
		predefinedColors.add(new GradientColor(new Color(0xAFACAB),new Color(0xD8D6D6)));
		predefinedColors.add(new GradientColor(new Color(0x918D66),new Color(0xC9C7B4)));
		predefinedColors.add(new GradientColor(new Color(0xD4A26A),new Color(0xEAD1B6)));
		predefinedColors.add(new GradientColor(new Color(0xD6D361),new Color(0xEBE9D9)));
		predefinedColors.add(new GradientColor(new Color(0xC3D8B3),new Color(0xE1ECD9)));
		predefinedColors.add(new GradientColor(new Color(0x6E8D5C),new Color(0xB8C7AF)));
		predefinedColors.add(new GradientColor(new Color(0x68A584),new Color(0xB5D3C3)));
		predefinedColors.add(new GradientColor(new Color(0xBCD2BB),new Color(0xDEE9DE)));
		predefinedColors.add(new GradientColor(new Color(0xCAC6BD),new Color(0xE5E4DE)));
		predefinedColors.add(new GradientColor(new Color(0xBFCE5B),new Color(0xE0E6AF)));
		predefinedColors.add(new GradientColor(new Color(0xC5BF7F),new Color(0xE2E0C0)));
		predefinedColors.add(new GradientColor(new Color(0xA9A28D),new Color(0xD5D2C7)));
		predefinedColors.add(new GradientColor(new Color(0x636B52),new Color(0xB3B6AB)));
		predefinedColors.add(new GradientColor(new Color(0x687C56),new Color(0xB5BFAC)));
		predefinedColors.add(new GradientColor(new Color(0x92877F),new Color(0xC9C4C0)));
		predefinedColors.add(new GradientColor(new Color(0x776870),new Color(0xBCB5B8)));
	}
	
	/** Get the type color for the typename if a color exists.  If not then assign one.**/
	public static Color getTypeColor(String typeName) {
		// Null or blank names share the "No Type" entry. Names are trimmed, so " A " and "A" are
		// one type.
		if (typeName == null || typeName.trim().length() == 0) {
			typeName = "No Type";
		}
		typeName = typeName.trim();

		//if we haven't colored the type yet record the type and color it.
		if (typeColors.containsKey(typeName) == false) {
			// Colors are reused round-robin: the 21st new type gets index 0 again, like the first.
			if (nextColor >= predefinedColors.size())
				nextColor = 0;
			serializableTypeColorMap.put(typeName, nextColor);
			typeColors.put(typeName, predefinedColors.get(nextColor).getColor1());
			gradientColors.put(typeName, predefinedColors.get(nextColor).getColor2());
			nextColor++;
		}

		return typeColors.get(typeName);
	}
	
	/** Get the gradient color that pairs with the type color **/
	public static Color getGradientColor(String typeName) {
		if (typeName == null || typeName.trim().length() == 0) {
			typeName = "No Type";
		}
		typeName = typeName.trim();
		
		// Returns null for a type that getTypeColor() has not colored yet; no color is assigned
		// here.
		return gradientColors.get(typeName);
	}
	
	/** Return a map of non-hidden types and their colors **/
	public static Map<String, Color> getTypeMap() {
		// TreeMap sorts the result by type name. Only types in visibleTypes are included, so the
		// result stays empty until setVisibleTypes() supplies some.
		Map<String, Color> retVal = new TreeMap<String, Color>();
		for (Map.Entry<String, Color> e : typeColors.entrySet()) {
			String type = e.getKey();
			if (visibleTypes.contains(type))
				retVal.put(type, e.getValue());
		}
		return retVal;
	}

	/** Returns the set of types and their associated color index **/
	public static Map<String, Integer> getSerializableTypeColorMap() {
		// Returns the live synchronized map, not a copy.
		return serializableTypeColorMap;
	}
	
	public static void setSerializableTypeColorMap(Map<String, Integer> map) {
		// Rebuilds the colors from the given indices, and an entry whose index is out of range is
		// left uncolored. serializableTypeColorMap and nextColor keep their values, so types
		// colored later continue from the current nextColor.
		typeColors.clear();
		gradientColors.clear();
		for (Map.Entry<String, Integer> e : map.entrySet()) {
			Integer colorLocation = e.getValue();
			if (colorLocation < predefinedColors.size()) {
				typeColors.put(e.getKey(), predefinedColors.get(colorLocation).getColor1());
				gradientColors.put(e.getKey(), predefinedColors.get(colorLocation).getColor2());
			}
		}
	}
	
	public static void setVisibleTypes(Set<String> types) {
		// Keeps the caller's set itself, so later changes to that set change what getTypeMap()
		// returns.
		visibleTypes = types;
	}
	
	
	
}
