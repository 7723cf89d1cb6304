/*
 * Gives each asset type name a pair of colors from a fixed palette of gradient pairs, handing out
 * pairs in order of first request and starting over when the palette runs out. All state is static
 * and shared across the whole program. getTypeColor is the only call that assigns colors, so
 * getGradientColor returns null for a type that has not yet gone through getTypeColor. The
 * type-to-palette-index map can be read out and later passed back to setSerializableTypeColorMap
 * to restore the same colors, while getTypeMap lists only the types last given to setVisibleTypes.
 */
package com.ibm.ram.applet.navigation.model;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class TypeLegend {
	
	//Map for serialization
	//type, colorId
	private static Map serializableTypeColorMap;//(String, Integer)
	
	//type, Color
	private static Map typeColors;
	
	//Map of gradient colors
	//type, Color
	private static Map gradientColors;
	
	//List of predefined colors
	private static List predefinedColors;
	
	//Set of currently used asset types
	private static Set visibleTypes;
	
	//Incrementable value allowing to retrieve next available color
	private static int nextColor = 0;
	
	static{
		serializableTypeColorMap = Collections.synchronizedMap(new HashMap());
		typeColors = Collections.synchronizedMap(new HashMap());
		gradientColors = Collections.synchronizedMap(new HashMap());
		visibleTypes = new HashSet();
		
		
		// The palette holds 20 pairs, and saved maps store positions in this list, so reordering
		// or inserting entries changes the colors restored from an earlier saved map.
		predefinedColors = new ArrayList();
		
		predefinedColors.add(new GradientColor(new Color(9750670), new Color(13362376)));
		predefinedColors.add(new GradientColor(new Color(13795667), new Color(15319467)));
		predefinedColors.add(new GradientColor(new Color(15128976),new Color(15986121)));
		predefinedColors.add(new GradientColor(new Color(10773342), new Color(13874097)));
		predefinedColors.add(new GradientColor(new Color(11513003), new Color(14210774)));
		predefinedColors.add(new GradientColor(new Color(9538918),new Color(13223860)));
		
		predefinedColors.add(new GradientColor(new Color(13935210),new Color(15389110)));
		predefinedColors.add(new GradientColor(new Color(14078817),new Color(15460825)));
		predefinedColors.add(new GradientColor(new Color(12834995),new Color(14806233)));
		predefinedColors.add(new GradientColor(new Color(7245148),new Color(12109743)));
		predefinedColors.add(new GradientColor(new Color(6858116),new Color(11916227)));
		predefinedColors.add(new GradientColor(new Color(12374715),new Color(14608862)));
		
		predefinedColors.add(new GradientColor(new Color(13289149), new Color(15066334)));
		predefinedColors.add(new GradientColor(new Color(12570203), new Color(14739119)));
		predefinedColors.add(new GradientColor(new Color(12959615), new Color(14868672)));
		predefinedColors.add(new GradientColor(new Color(11117197), new Color(14013127)));
		predefinedColors.add(new GradientColor(new Color(6515538), new Color(11777707)));
		predefinedColors.add(new GradientColor(new Color(6847574), new Color(11911084)));
		predefinedColors.add(new GradientColor(new Color(9602943), new Color(13223104)));
		predefinedColors.add(new GradientColor(new Color(7825520), new Color(12367288)));
	}
	
	/**
	 * color1 is the type color that getTypeColor returns, and color2 is the matching gradient
	 * color that getGradientColor returns.
	 */
	private static class GradientColor{
		Color color1;
		Color color2;
		
		public GradientColor(Color color1, Color color2) {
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
	 * Retrieve color for specified type
	 * @param typeName
	 * @return
	 */
	public static Color getTypeColor(String typeName){
		// Trimming and the "No Type" fallback make null, "" and "  " share one entry, and make "
		// Foo " and "Foo" share another.
		if(typeName != null){
			typeName = typeName.trim();
		}
		
		if(typeName == null || typeName.length() == 0){
			typeName = "No Type";
		}

		if(!typeColors.containsKey(typeName)){
			// The palette wraps around: with 20 pairs, the 21st new type finds nextColor at 20,
			// which is reset to 0, so it gets the same pair as the first type.
			if(nextColor >= predefinedColors.size()){
				nextColor = 0;
			}
			// All three maps get the same key at once, so after this step getGradientColor and the
			// saved map agree with typeColors.
			serializableTypeColorMap.put(typeName, Integer.valueOf(nextColor));
			typeColors.put(typeName, ((GradientColor)predefinedColors.get(nextColor)).getColor1());
			gradientColors.put(typeName, ((GradientColor)predefinedColors.get(nextColor)).getColor2());
			nextColor ++;
		}
		
		return (Color)typeColors.get(typeName);
	}
	
	/**
	 * Retrieve gradient color for specified type
	 * @param typeName
	 * @return
	 */
	public static Color getGradientColor(String typeName){
		if(typeName != null){
			typeName = typeName.trim();
		}

		if(typeName == null || typeName.length() == 0){
			typeName = "No Type";
		}		

		// Only reads, so it gives null for a type whose color has not yet been assigned.
		return (Color)gradientColors.get(typeName);		
	}
	
	/**
	 * Retrieves a Map containing type - Color mappings of the visible types
	 * @return
	 */
	public static Map getTypeMap(){
		// A TreeMap keeps the result sorted by type name; types that are visible but have no
		// color, and types that have a color but are not visible, are both left out.
		Map retVal = new TreeMap();
		
		Iterator iter = typeColors.keySet().iterator();
		String type;
		
		while(iter.hasNext()){
			type = (String)iter.next();
			if(visibleTypes.contains(type)){
				retVal.put(type, typeColors.get(type));
			}
		}
		
		return retVal;
	}
	
	
	/**
	 * Map for serialization
	 * Key=type, value=colorId
	 * @return
	 */
	public static Map getSerializableTypeColorMap() {
		// Returns the internal map itself, so the caller sees later assignments and any change the
		// caller makes alters what is saved.
		return serializableTypeColorMap;
	}
	
	/**
	 * Rebuilds the type colors from a map of type - colorId
	 * @param serializableTypeColorMap
	 */
	public static void setSerializableTypeColorMap(
			Map serializableTypeColorMap) {
		// The color maps, the saved-index map and nextColor are all rebuilt from the given map.
		typeColors.clear();
		gradientColors.clear();
		// Skips the clear when the caller passes back this same map; clearing it would empty the
		// source before it is read.
		if(TypeLegend.serializableTypeColorMap != serializableTypeColorMap){
			TypeLegend.serializableTypeColorMap.clear();
		}
		// Reset, then raised to one past the highest restored index; for example a saved map of
		// {A=0, B=5} leaves nextColor at 6.
		nextColor = 0;
		
		Iterator iter = serializableTypeColorMap.keySet().iterator();
		Object key;
		int colorLocation;
		
		while(iter.hasNext()){
			key = iter.next();
			// The map's values must be Integer, otherwise the cast throws ClassCastException.
			colorLocation = ((Integer)serializableTypeColorMap.get(key)).intValue();
			// An index at or past the palette size is dropped, so that type gets a fresh color on
			// its next getTypeColor call.
			if(colorLocation < predefinedColors.size()){
				typeColors.put(key, ((GradientColor)predefinedColors.get(colorLocation)).getColor1());
				gradientColors.put(key, ((GradientColor)predefinedColors.get(colorLocation)).getColor2());
				TypeLegend.serializableTypeColorMap.put(key, Integer.valueOf(colorLocation));
				if(colorLocation >= nextColor){
					nextColor = colorLocation + 1;
				}
			}
		}
	}
	
	/**
	 * Sets the set of currently visible types
	 * @param types
	 */
	public static void setVisibleTypes(Set types) {
		// Stores the caller's set without copying it, so later changes to it show up in
		// getTypeMap; it must not be null while any type has a color, because getTypeMap calls
		// contains on it.
		visibleTypes = types;
	}

}
