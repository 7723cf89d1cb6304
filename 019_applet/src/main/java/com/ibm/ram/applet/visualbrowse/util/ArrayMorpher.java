/*
 * Converts a value to the configured array class for ezmorph, returning it unchanged when it is
 * not an array or already has that class, otherwise copying its elements into a new array of that
 * class.
 */
package com.ibm.ram.applet.visualbrowse.util;

import java.lang.reflect.Array;

import net.sf.ezmorph.array.AbstractArrayMorpher;

public class ArrayMorpher extends AbstractArrayMorpher
{
	Class<?> arrayClass;
	
	public ArrayMorpher(Class<?> arrayClass)
	{
		super();
		this.arrayClass = arrayClass;
	}	

	public Object morph(Object value)
	{
		if(value.getClass().isArray())
		{
			if(value.getClass() == arrayClass)
				return value;
			else
			{
				int len = Array.getLength(value);
				// The copy keeps the source length, and arrayClass must be an array type so that
				// its component type is not null.
				Object tempArray = Array.newInstance(arrayClass.getComponentType(), len);
				// Primitive elements are copied one by one, wrapped or widened as needed.
				if(value.getClass().getComponentType().isPrimitive())
				{
					for(int i = 0; i < len; i++)
						Array.set(tempArray, i, Array.get(value, i));
				}
				else
					System.arraycopy(value, 0, tempArray, 0, len);
				return tempArray;
			}
		}
		else
			return value;
	}

	public Class<?> morphsTo()
	{
		return arrayClass;
	}
}
