package com.ibm.ram.repository.web.ws.ccmdb;

/**
 * A text field of a record: its value and whether it changed.
 */
public class MXStringType {
    private Boolean changed;
    private String _value;

    public MXStringType() {
    }

    public Boolean getChanged() {
        return changed;
    }

    public void setChanged(Boolean changed) {
        this.changed = changed;
    }

    public String get_value() {
        return _value;
    }

    public void set_value(String _value) {
        this._value = _value;
    }
}
