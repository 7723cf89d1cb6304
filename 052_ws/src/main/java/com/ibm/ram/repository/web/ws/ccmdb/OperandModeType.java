/*
 * Fixed set of two operand modes, OR and AND, each a single shared instance that is looked up by
 * its string value. The constructor registers each instance in a static map, and fromValue reads
 * that map. The map is declared above the constants, so it exists when they register; if the
 * constants were moved above it, the put would throw NullPointerException.
 */
package com.ibm.ram.repository.web.ws.ccmdb;

import java.util.HashMap;

public class OperandModeType {
    private String _value_;
    private static HashMap _table_ = new HashMap();

    protected OperandModeType(String value) {
        _value_ = value;
        // A second instance with the same string would replace the first entry in the map.
        _table_.put(_value_,this);
    }

    public static final String _OR = "OR";
    public static final String _AND = "AND";
    public static final OperandModeType OR = new OperandModeType(_OR);
    public static final OperandModeType AND = new OperandModeType(_AND);
    public String getValue() { return _value_;}
    public static OperandModeType fromValue(String value)
          throws IllegalArgumentException {
        OperandModeType enumValue = (OperandModeType)
            _table_.get(value);
        // Lookup is exact and case-sensitive: "and" or null finds no entry and throws.
        if (enumValue==null) throw new IllegalArgumentException();
        return enumValue;
    }
    public static OperandModeType fromString(String value)
          throws IllegalArgumentException {
        return fromValue(value);
    }
    /**
     * Identity equality holds because lookups return the registered instances, so equal objects
     * share the same string hash code.
     */
    public boolean equals(Object obj) {return (obj == this);}
    public int hashCode() { return toString().hashCode();}
    public String toString() { return _value_;}
}
