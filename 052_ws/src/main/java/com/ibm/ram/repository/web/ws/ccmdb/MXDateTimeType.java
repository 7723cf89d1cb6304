package com.ibm.ram.repository.web.ws.ccmdb;

/**
 * A data bean of the service, with the fields that its serializer and deserializer read and set.
 */
public class MXDateTimeType {
    private java.lang.Boolean changed;
    private java.util.Calendar _value;

    public MXDateTimeType() {
    }

    public java.lang.Boolean getChanged() {
        return changed;
    }

    public void setChanged(java.lang.Boolean changed) {
        this.changed = changed;
    }

    public java.util.Calendar get_value() {
        return _value;
    }

    public void set_value(java.util.Calendar _value) {
        this._value = _value;
    }
}
