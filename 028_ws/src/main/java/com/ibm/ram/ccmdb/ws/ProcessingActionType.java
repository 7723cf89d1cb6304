/*
 * Closed set of five processing actions (Add, Change, Replace, Delete, AddChange), each one shared
 * instance that the constructor registers under its string in a static map. fromValue and
 * fromString turn a string back into that instance. Equality is by identity, and it holds across
 * Java serialization because readResolve returns the registered instance.
 */
package com.ibm.ram.ccmdb.ws;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.HashMap;

public class ProcessingActionType
implements Serializable, com.ibm.ram.ccmdb.simpletype.ProcessingActionType
{
	private String _value_;

	private static HashMap<String, ProcessingActionType> _table_ = new HashMap<String, ProcessingActionType>();

	/**
	 * Registers every new instance; a second instance with the same string would replace the first
	 * in the map.
	 */
	protected ProcessingActionType(String value)
	{
		_value_ = value;
		_table_.put(_value_,this);
	}

	public static final String _Add = "Add";

	public static final String _Change = "Change";
	public static final String _Replace = "Replace";
	public static final String _Delete = "Delete";
	public static final String _AddChange = "AddChange";
	public static final ProcessingActionType Add = new ProcessingActionType(_Add);
	public static final ProcessingActionType Change = new ProcessingActionType(_Change);
	public static final ProcessingActionType Replace = new ProcessingActionType(_Replace);
	public static final ProcessingActionType Delete = new ProcessingActionType(_Delete);
	public static final ProcessingActionType AddChange = new ProcessingActionType(_AddChange);

	public String getValue()
	{
		return _value_;
	}

	public static ProcessingActionType fromValue(String value)
	throws IllegalArgumentException
	{
		// HashMap.get returns null for an unknown string or a null argument, and both end in
		// IllegalArgumentException; "AddChange" maps to AddChange, not to Add.
		ProcessingActionType enumeration = _table_.get(value);
		if (enumeration==null)
		{
			throw new IllegalArgumentException();
		}
		return enumeration;
	}

	public static ProcessingActionType fromString(String value)
	throws IllegalArgumentException
	{
		return fromValue(value);
	}

	public boolean equals(Object obj)
	{
		if(obj == this)
		{
			return true;
		}
		return false;
	}

	public int hashCode()
	{
		return toString().hashCode();
	}

	public String toString()
	{
		return _value_;
	}

	private Object readResolve()
	throws ObjectStreamException
	{
		return fromValue(_value_);
	}

	/**
	 * These getters ignore the receiver and return the shared constants.
	 */
	public ProcessingActionType getAdd()
	{
		return Add;
	}

	public ProcessingActionType getAddChange()
	{
		return AddChange;
	}

	public ProcessingActionType getChange()
	{
		return Change;
	}

	public ProcessingActionType getDelete()
	{
		return Delete;
	}

	public ProcessingActionType getReplace()
	{
		return Replace;
	}

}
