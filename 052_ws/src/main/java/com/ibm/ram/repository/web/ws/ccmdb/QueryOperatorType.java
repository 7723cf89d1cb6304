/*
 * A closed set of eight query comparison operators. Each operator is a shared constant keyed by
 * its text in a static table, so text from a message maps back to the same object. Building an
 * instance with a value registers it. fromValue and fromString look up that table, and readResolve
 * does the same after Java deserialization, which lets equals compare by identity.
 */
package com.ibm.ram.repository.web.ws.ccmdb;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.HashMap;

public class QueryOperatorType
implements Serializable, com.ibm.ram.ccmdb.simpletype.QueryOperatorType
{
	private String _value_;

	/**
	 * This table must be declared before value1 to value8. Static fields initialize in text order,
	 * and the constants' constructors put themselves into it; if it were moved below them, the put
	 * would hit null.
	 */
	private static HashMap<String, QueryOperatorType> _table_ = new HashMap<String, QueryOperatorType>();

	protected QueryOperatorType() {}

	private static class QueryOperatorTypeInstance
	{
		/**
		 * Made by the no-argument constructor, so its value is null and it is not in the table.
		 */
		private static final QueryOperatorType _instance = new QueryOperatorType();
	}
	
	public static QueryOperatorType getInstance()
    {
      return  QueryOperatorTypeInstance._instance;
    }

	protected QueryOperatorType(String value)
	{
		_value_ = value;
		// A second instance with the same text replaces the earlier table entry.
		_table_.put(_value_,this);
	}

	public static final String _value1 = "=";

	public static final String _value2 = "!=";

	public static final String _value3 = "<";

	public static final String _value4 = "<=";

	public static final String _value5 = ">";

	public static final String _value6 = ">=";

	public static final String _value7 = "EW";

	public static final String _value8 = "SW";
	public static final QueryOperatorType value1 = new QueryOperatorType(_value1);
	public static final QueryOperatorType value2 = new QueryOperatorType(_value2);
	public static final QueryOperatorType value3 = new QueryOperatorType(_value3);
	public static final QueryOperatorType value4 = new QueryOperatorType(_value4);
	public static final QueryOperatorType value5 = new QueryOperatorType(_value5);
	public static final QueryOperatorType value6 = new QueryOperatorType(_value6);
	public static final QueryOperatorType value7 = new QueryOperatorType(_value7);
	public static final QueryOperatorType value8 = new QueryOperatorType(_value8);

	public String getValue()
	{
		return _value_;
	}

	public static QueryOperatorType fromValue(String value)
	throws IllegalArgumentException
	{
		// For example, fromValue("<=") returns value4, while text not in the table, such as
		// "LIKE", throws an IllegalArgumentException with no message.
		QueryOperatorType enumeration = _table_.get(value);
		if (enumeration==null)
		{
			throw new IllegalArgumentException();
		}
		return enumeration;
	}

	public static QueryOperatorType fromString(String value)
	throws IllegalArgumentException
	{
		return fromValue(value);
	}

	/**
	 * Two objects with the same text are unequal here.
	 */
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
		// Swaps the freshly read copy for the registered constant with the same text, keeping
		// identity equality. Unknown text throws.
		return fromValue(_value_);
	}

	public QueryOperatorType getValue1()
	{
		return value1;
	}

	public QueryOperatorType getValue2()
	{
		return value2;
	}

	public QueryOperatorType getValue3()
	{
		return value3;
	}

	public QueryOperatorType getValue4()
	{
		return value4;
	}

	public QueryOperatorType getValue5()
	{
		return value5;
	}

	public QueryOperatorType getValue6()
	{
		return value6;
	}

	public QueryOperatorType getValue7()
	{
		return value7;
	}

	public QueryOperatorType getValue8()
	{
		return value8;
	}

}
