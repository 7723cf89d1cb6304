/*
 * Binds an Atom id element whose whole content is one string, read and written through value.
 */
package com.ibm.ram.jaxb.atom;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * An Atom element whose content is one text value.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "IdType")
public class IdType {

    /**
     * The element's text content, taken as it is.
     */
    @XmlValue
    protected String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
