/*
 * Fixed set of five processing actions, each a single shared instance keyed by its string. The
 * constructor adds each instance to the static map, and fromValue and fromString look values up
 * there. The map is declared above the constants, so it is initialised before they register;
 * reversing that order would throw NullPointerException during class loading.
 */
package com.ibm.ram.repository.web.ws.ccmdb;

import java.util.HashMap;

public class ProcessingActionType {
    private String _value_;
    private static HashMap _table_ = new HashMap();

    protected ProcessingActionType(String value) {
        _value_ = value;
        // Registering under the raw string means lookup keys match these spellings exactly.
        _table_.put(_value_,this);
    }

    public static final String _Add = "Add";
    public static final String _Change = "Change";
    public static final String _Replace = "Replace";
    public static final String _Delete = "Delete";
    public static final String _AddChange = "AddChange";
    /**
     * Creating each constant also registers it, so all five can be looked up once the class loads.
     */
    public static final ProcessingActionType Add = new ProcessingActionType(_Add);
    public static final ProcessingActionType Change = new ProcessingActionType(_Change);
    public static final ProcessingActionType Replace = new ProcessingActionType(_Replace);
    public static final ProcessingActionType Delete = new ProcessingActionType(_Delete);
    public static final ProcessingActionType AddChange = new ProcessingActionType(_AddChange);
    public String getValue() { return _value_;}
    public static ProcessingActionType fromValue(String value)
          throws IllegalArgumentException {
        ProcessingActionType enumValue = (ProcessingActionType)
            _table_.get(value);
        // For example, fromValue("Delete") returns Delete, but "delete" or null throws
        // IllegalArgumentException, since the map lookup is case-sensitive.
        if (enumValue==null) throw new IllegalArgumentException();
        return enumValue;
    }
    /**
     * A plain alias of fromValue, with the same exceptions.
     */
    public static ProcessingActionType fromString(String value)
          throws IllegalArgumentException {
        return fromValue(value);
    }
    /**
     * Compares by reference; works because lookups return the registered instances.
     */
    public boolean equals(Object obj) {return (obj == this);}
    public int hashCode() { return toString().hashCode();}
    public String toString() { return _value_;}
}
