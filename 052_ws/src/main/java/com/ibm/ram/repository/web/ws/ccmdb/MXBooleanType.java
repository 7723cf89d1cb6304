package com.ibm.ram.repository.web.ws.ccmdb;

/**
 * A data bean of the service, with the fields that its serializer and deserializer read and set.
 */
public class MXBooleanType {
    private java.lang.Boolean changed;
    private boolean _value;

    public MXBooleanType() {
    }

    public java.lang.Boolean getChanged() {
        return changed;
    }

    public void setChanged(java.lang.Boolean changed) {
        this.changed = changed;
    }

    public boolean is_value() {
        return _value;
    }

    public void set_value(boolean _value) {
        this._value = _value;
    }
}
