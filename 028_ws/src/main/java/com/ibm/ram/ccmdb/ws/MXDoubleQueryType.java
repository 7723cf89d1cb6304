package com.ibm.ram.ccmdb.ws;

/**
 * A data bean of the service, with the fields that its serializer and deserializer read and set.
 */
public class MXDoubleQueryType {
    private QueryOperatorType operator;
    private double _value;

    public MXDoubleQueryType() {
    }

    public QueryOperatorType getOperator() {
        return operator;
    }

    public void setOperator(QueryOperatorType operator) {
        this.operator = operator;
    }

    public double get_value() {
        return _value;
    }

    public void set_value(double _value) {
        this._value = _value;
    }
}
