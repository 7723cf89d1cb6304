/*
 * Binds an Atom text construct, such as a title or summary, as one mixed list of text and child
 * elements.
 */
package com.ibm.ram.jaxb.atom;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlMixed;
import javax.xml.bind.annotation.XmlType;

/**
 * An Atom text construct (title, summary): mixed content.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TextType", propOrder = {
    "content"
})
public class TextType {

    @XmlMixed
    @XmlAnyElement(lax = true)
    protected List<Object> content;

    // Never returns null: an empty list is created on the first call. Text appears as Strings, and
    // unknown markup appears as DOM elements.
    public List<Object> getContent() {
        if (content == null) {
            content = new ArrayList<Object>();
        }
        return this.content;
    }
}
