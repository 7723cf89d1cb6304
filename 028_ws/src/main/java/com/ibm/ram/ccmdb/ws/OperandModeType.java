/*
 * Fixed set of two operand modes, OR and AND, each a single shared instance that the constructor
 * registers under its string in a static map. Because equals compares identity, readResolve swaps
 * a deserialized copy for the registered instance.
 */
package com.ibm.ram.ccmdb.ws;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.HashMap;

public class OperandModeType
implements Serializable, com.ibm.ram.ccmdb.simpletype.OperandModeType
{
	private String _value_;

	/**
	 * Must be declared before OR and AND: static fields initialise in text order, and the
	 * constructor puts into this map.
	 */
	private static HashMap<String, OperandModeType> _table_ = new HashMap<String, OperandModeType>();

	protected OperandModeType(String value)
	{
		_value_ = value;
		_table_.put(_value_,this);
	}

	public static final String _OR = "OR";

	public static final String _AND = "AND";
	public static final OperandModeType OR = new OperandModeType(_OR);
	public static final OperandModeType AND = new OperandModeType(_AND);

	public String getValue()
	{
		return _value_;
	}

	public static OperandModeType fromValue(String value)
	throws IllegalArgumentException
	{
		// Lookup is exact and case-sensitive: "AND" gives AND, while "and" or null finds nothing
		// and throws.
		OperandModeType enumeration = _table_.get(value);
		if (enumeration==null)
		{
			throw new IllegalArgumentException();
		}
		return enumeration;
	}

	public static OperandModeType fromString(String value)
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

	public OperandModeType getAND()
	{
		return AND;
	}

	public OperandModeType getOR()
	{
		return OR;
	}

}
