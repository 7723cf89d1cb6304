/*
 * Plain data holder for a domain value. It has a string text value and two optional attributes: a
 * string maxvalue and a Boolean changed flag. Each is read and written through its own getter and
 * setter.
 */
package com.ibm.ram.repository.web.ws.ccmdb;

public class MXDomainType  {
    private String maxvalue;
    private Boolean changed;
    private String _value;

    public java.lang.String getMaxvalue() {
        return maxvalue;
    }

    public void setMaxvalue(java.lang.String maxvalue) {
        this.maxvalue = maxvalue;
    }


    public java.lang.Boolean getChanged() {
        return changed;
    }

    public void setChanged(java.lang.Boolean changed) {
        this.changed = changed;
    }


    public java.lang.String get_value() {
        return _value;
    }

    public void set_value(java.lang.String _value) {
        this._value = _value;
    }


}
