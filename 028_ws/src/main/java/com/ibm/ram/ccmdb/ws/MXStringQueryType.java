package com.ibm.ram.ccmdb.ws;

/**
 * A text condition of a query: the value and how it is compared (operator).
 */
public class MXStringQueryType {
    private QueryOperatorType operator;
    private String _value;

    public MXStringQueryType() {
    }

    public QueryOperatorType getOperator() {
        return operator;
    }

    public void setOperator(QueryOperatorType operator) {
        this.operator = operator;
    }

    public String get_value() {
        return _value;
    }

    public void set_value(String _value) {
        this._value = _value;
    }
}
