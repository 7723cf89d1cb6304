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
			// An array already of the target class is returned as is, not copied.
			if(value.getClass() == arrayClass)
				return value;
			else
			{
				int len = ((Object[])value).length;
				Object tempArray = Array.newInstance(arrayClass.getComponentType(), len);
				// Shallow copy; an element not assignable to the target component type throws
				// ArrayStoreException.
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
