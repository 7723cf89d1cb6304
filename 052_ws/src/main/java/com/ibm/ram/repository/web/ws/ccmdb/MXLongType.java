package com.ibm.ram.repository.web.ws.ccmdb;

/**
 * A whole-number field of a record: its value and whether it changed.
 */
public class MXLongType {
    private Boolean changed;
    private long _value;

    public MXLongType() {
    }

    public Boolean getChanged() {
        return changed;
    }

    public void setChanged(Boolean changed) {
        this.changed = changed;
    }

    public long get_value() {
        return _value;
    }

    public void set_value(long _value) {
        this._value = _value;
    }
}
