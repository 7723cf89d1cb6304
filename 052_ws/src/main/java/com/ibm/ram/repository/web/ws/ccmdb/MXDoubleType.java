package com.ibm.ram.repository.web.ws.ccmdb;

/**
 * A data bean of the service, with the fields that its serializer and deserializer read and set.
 */
public class MXDoubleType {
    private java.lang.Boolean changed;
    private double _value;

    public MXDoubleType() {
    }

    public java.lang.Boolean getChanged() {
        return changed;
    }

    public void setChanged(java.lang.Boolean changed) {
        this.changed = changed;
    }

    public double get_value() {
        return _value;
    }

    public void set_value(double _value) {
        this._value = _value;
    }
}
