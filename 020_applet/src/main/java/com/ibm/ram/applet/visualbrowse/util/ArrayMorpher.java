package com.ibm.ram.applet.visualbrowse.util;

import java.lang.reflect.Array;

import net.sf.ezmorph.array.AbstractArrayMorpher;

/**
 * An ArrayMorpher extends an AbstractArrayMorpher and copies the given array into
 * an array of the class type passed in.
 */
public class ArrayMorpher extends AbstractArrayMorpher {
	Class arrayClass;
	
	public ArrayMorpher(Class c){
		arrayClass = c;
	}
	
	public Object morph(Object value) {		
		if(value.getClass().isArray()) {
			if(value.getClass() == arrayClass){
				// Already the requested array type, so the same instance is returned rather than
				// copied.
				return value;
			} else{
				// The cast expects an object array; a primitive array here throws
				// ClassCastException.
				int len = ((Object[])value).length;
				Object newArray = Array.newInstance( arrayClass.getComponentType(), len );
				System.arraycopy( value, 0, newArray, 0, len );
				return newArray;
			}
		}
		return value;
	}	 

	public Class morphsTo() {
		return arrayClass;
	}
}
