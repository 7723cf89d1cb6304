/*
 * JAXB binding for a text value with an optional xml:lang attribute. Its mixed content keeps the
 * text and any child markup in one list, in document order.
 */
package com.ibm.ram.jaxb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlMixed;
import javax.xml.bind.annotation.XmlType;

/**
 * The Dublin Core simpleLiteral: mixed text content with an optional xml:lang attribute. Titles and
 * descriptions are written with it.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SimpleLiteral", namespace = "http://purl.org/dc/elements/1.1/", propOrder = {
    "content"
})
public class SimpleLiteral {

    // Under XmlMixed, character data arrives as String entries interleaved with element entries.
    @XmlMixed
    protected List<Object> content;
    @XmlAttribute(namespace = "http://www.w3.org/XML/1998/namespace")
    protected String lang;

    // Created on the first call and returned live; there is no setter, so callers fill it by
    // adding to it.
    public List<Object> getContent() {
        if (content == null) {
            content = new ArrayList<Object>();
        }
        return this.content;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String value) {
        this.lang = value;
    }
}
