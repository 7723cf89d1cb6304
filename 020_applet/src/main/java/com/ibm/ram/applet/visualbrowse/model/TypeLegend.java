/*
 * Gives each distinct asset type name a pair of colors, a base color and a gradient color, taken
 * in turn from a fixed palette of 20 pairs. The palette wraps around once it is used up. All state
 * is static and shared by every caller. getTypeColor is the only call that assigns colors to a new
 * name, and it also records the palette index for that name so the assignments can be exported and
 * later restored through setSerializableTypeColorMap. getTypeMap reports only the types that are
 * both colored and in the set given to setVisibleTypes.
 */
package com.ibm.ram.applet.visualbrowse.model;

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

public class TypeLegend
{
  /**
   * Maps each trimmed type name to its palette index as an autoboxed Integer.
   * getSerializableTypeColorMap returns this live map itself.
   */
  private static Map serializableTypeColorMap = Collections.synchronizedMap(new HashMap());
  private static Map typeColors = Collections.synchronizedMap(new HashMap());
  private static Map gradientColors = Collections.synchronizedMap(new HashMap());
  private static List predefinedColors;
  /**
   * Replaced as a whole by setVisibleTypes. Until then it is empty, so getTypeMap returns an empty
   * map.
   */
  private static Set visibleTypes = new HashSet();
  
  static
  {
    predefinedColors = new ArrayList();
    predefinedColors.add(new GradientColor(new Color(9750670), new Color(13362376)));
    predefinedColors.add(new GradientColor(new Color(13795667), new Color(15319467)));
    predefinedColors.add(new GradientColor(new Color(15128976), new Color(15986121)));
    predefinedColors.add(new GradientColor(new Color(10773342), new Color(13874097)));
    predefinedColors.add(new GradientColor(new Color(11513003), new Color(14210774)));
    predefinedColors.add(new GradientColor(new Color(9538918), new Color(13223860)));
    predefinedColors.add(new GradientColor(new Color(13935210), new Color(15389110)));
    predefinedColors.add(new GradientColor(new Color(14078817), new Color(15460825)));
    predefinedColors.add(new GradientColor(new Color(12834995), new Color(14806233)));
    predefinedColors.add(new GradientColor(new Color(7245148), new Color(12109743)));
    predefinedColors.add(new GradientColor(new Color(6858116), new Color(11916227)));
    predefinedColors.add(new GradientColor(new Color(12374715), new Color(14608862)));
    predefinedColors.add(new GradientColor(new Color(13289149), new Color(15066334)));
    predefinedColors.add(new GradientColor(new Color(12570203), new Color(14739119)));
    predefinedColors.add(new GradientColor(new Color(12959615), new Color(14868672)));
    predefinedColors.add(new GradientColor(new Color(11117197), new Color(14013127)));
    predefinedColors.add(new GradientColor(new Color(6515538), new Color(11777707)));
    predefinedColors.add(new GradientColor(new Color(6847574), new Color(11911084)));
    predefinedColors.add(new GradientColor(new Color(9602943), new Color(13223104)));
    predefinedColors.add(new GradientColor(new Color(7825520), new Color(12367288)));
  }

  private static class GradientColor
  {
    Color color1;
    Color color2;
    
    public GradientColor(Color color1, Color color2)
    {
      this.color1 = color1;
      this.color2 = color2;
    }
    
    public Color getColor1()
    {
      return color1;
    }
    
    public Color getColor2()
    {
      return color2;
    }
  }
  
  /**
   * Palette index for the next new type name. It goes back to 0 once it reaches the palette size,
   * so the 21st distinct type reuses the first pair.
   */
  private static int nextColor = 0;
  public static Color getTypeColor(String typeName)
  {
    // Trims the name, so " Asset" and "Asset" share a color. Null, empty and whitespace-only names
    // all fall back to the single key "No Type".
    if(typeName != null)
    {
      typeName = typeName.trim();
    }
    if(typeName == null || typeName.length() == 0)
    {
      typeName = "No Type";
    }
    
    if(!typeColors.containsKey(typeName))
    {
      if(nextColor >= predefinedColors.size())
      { 
        nextColor = 0;
      }
      
      // The index is stored before it is incremented. The first new type gets 0, the second gets
      // 1, and so on.
      serializableTypeColorMap.put(typeName, nextColor);
      typeColors.put(typeName, ((GradientColor)predefinedColors.get(nextColor)).getColor1());
      gradientColors.put(typeName, ((GradientColor)predefinedColors.get(nextColor)).getColor2());
      nextColor++;
    }
    return (Color) typeColors.get(typeName);
  }
  
  public static Color getGradientColor(String typeName)
  {
    if(typeName != null)
    {
      typeName = typeName.trim();
    }
    if(typeName == null || typeName.length() == 0)
    {
      typeName = "No Type";
    }
    // Only looks the name up and never assigns a color. A name that has not yet gone through
    // getTypeColor, or been restored, yields null.
    return (Color) gradientColors.get(typeName);
  }

  @SuppressWarnings("unchecked")
  public static Map getTypeMap()
  {
    // A TreeMap, so the result is sorted by type name in natural String order.
    Map retVal = new TreeMap();
    
    Iterator iter = typeColors.keySet().iterator();
    while(iter.hasNext())
    {
      String type = (String)iter.next();
      if(visibleTypes.contains(type))
      {
        retVal.put(type, typeColors.get(type));
      }
    }
    return retVal;
  }

  public static Map getSerializableTypeColorMap()
  {      
    return serializableTypeColorMap;
  }

  /**
   * Rebuilds both color maps from a name-to-index map. Each value must be an Integer. An index at
   * or beyond the palette size is dropped. The serializable map and nextColor are left unchanged,
   * and keys are not trimmed.
   */
  public static void setSerializableTypeColorMap(Map map)
  {
    typeColors.clear();
    gradientColors.clear();
    
    Iterator iter = map.keySet().iterator();
    while(iter.hasNext())
    {
      Object key = iter.next();
      int colorLocation = (Integer)map.get(key);
      if (colorLocation < predefinedColors.size())
      {
        typeColors.put(key, ((GradientColor)predefinedColors.get(colorLocation)).getColor1());
        gradientColors.put(key, ((GradientColor)predefinedColors.get(colorLocation)).getColor2());
      }
    }
  }

  public static void setVisibleTypes(Set types)
  {
    // Keeps the caller's set without copying it, so later changes to that set show up in
    // getTypeMap.
    visibleTypes = types;
  }
}
