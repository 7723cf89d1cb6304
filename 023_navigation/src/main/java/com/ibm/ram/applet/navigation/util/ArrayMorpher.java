/*
 * Converts an array into an array of the configured array class by copying its elements with
 * System.arraycopy; values that are not arrays, and arrays already of that class, come back
 * unchanged.
 */
package com.ibm.ram.applet.navigation.util;

import java.lang.reflect.Array;

import net.sf.ezmorph.array.AbstractArrayMorpher;

public class ArrayMorpher extends AbstractArrayMorpher {

	Class arrayClass;
	
	public ArrayMorpher(Class c)
	{
		arrayClass = c;
	}
	
	/* (non-Javadoc)
	 * @see net.sf.ezmorph.options.OptionsAwareMorpher#morph(java.lang.Object)
	 */
	public Object morph(Object value) 
	{
		if(value.getClass().isArray())
		{
			if(value.getClass() == arrayClass)
			{
				return value;
			}
			
			int len = Array.getLength(value);
			Object newArray = Array.newInstance(arrayClass.getComponentType(), len);
			// arraycopy throws ArrayStoreException when an element cannot be stored in the target
			// component type.
			System.arraycopy(value, 0, newArray, 0, len);			
			return newArray;
		}
		return value;
	}

	/* (non-Javadoc)
	 * @see net.sf.ezmorph.Morpher#morphsTo()
	 */
	public Class morphsTo() 
	{
		return arrayClass;
	}

}
