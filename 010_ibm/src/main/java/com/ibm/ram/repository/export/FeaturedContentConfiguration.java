/*
 * A raw HashMap that stores a count and a list of file-name patterns under two fixed keys, with
 * typed getters and setters. Each getter supplies a default when its key is missing, and
 * getFeaturedContent also stores its default list in the map. Values put under these keys directly
 * must be an Integer and a List, or the getters throw ClassCastException.
 */
package com.ibm.ram.repository.export;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeaturedContentConfiguration extends HashMap 
{
	private static final long serialVersionUID = 1L;
	private int DEFAULT_NUMBER = 3;
	private static final String NO_OF_CONTENT = "NO_OF_CONTENT";
			
	private static final String FEATURED_CONTENTS = "FEATURED_CONTENTS";
	
	/**
	 * Copies the given entries without storing a count, so getCount falls back to 3 unless the map
	 * had one. A null map gives an empty configuration.
	 */
	public FeaturedContentConfiguration(Map map)
	{
		if (map != null)
		{
			putAll(map);
		}
	}
	
	public FeaturedContentConfiguration()
	{
		setCount(DEFAULT_NUMBER);
	}
	
	public List<String> getFeaturedContent ()
	{
		// The default list of 23 patterns is stored in the map before it is returned, so later
		// changes to the returned list change this configuration.
		List<String> list = (List<String>)get(FEATURED_CONTENTS);
		if (list == null)
		{
			list = new ArrayList<String>();
			put(FEATURED_CONTENTS, list);
		    list.add("*.ppt");
		    list.add("*.pps");
		    list.add("*.doc");
		    list.add("*.docx");
		    list.add("*.odp");
		    list.add("*.odt");
		    list.add("*.otp");
		    list.add("*.pdf");
		    list.add("*.xls");
		    list.add("*.rtf");
		    list.add("index.html");
		    list.add("index.htm");
		    list.add("default.html");
		    list.add("default.htm");
		    list.add("*.html");
		    list.add("*.htm");
		    list.add("*.jpeg");
		    list.add("*.jpg");
		    list.add("*.gif");
		    list.add("*.bmp");
		    list.add("*.png");
		    list.add("site.xml");
		    list.add("artifacts.jar");
		}
		return list;
	}
	
	public void setFeaturedContent (List<String> list)
	{
		put(FEATURED_CONTENTS, list);
	}
	
	public int getCount()
	{
		Integer count = (Integer) get(NO_OF_CONTENT);
		if (count!=null)
		{
			return count.intValue();
		}
		
		// Reached only when no count is stored, for example when the Map constructor was given a
		// map without this key.
		return DEFAULT_NUMBER;
	}
	
	public void setCount(int count)
	{
		Integer i = new Integer(count);
		put(NO_OF_CONTENT, i);
	}
}
