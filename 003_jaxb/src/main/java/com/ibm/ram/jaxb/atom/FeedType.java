/*
 * Binds an Atom feed, written in the order propOrder fixes when marshalling. The head elements
 * come first: generator, id, links, title and updated. The entries follow, then any extension
 * elements. Lists are created by their getters on first use and filled in place; single values
 * have a getter and a setter.
 */
package com.ibm.ram.jaxb.atom;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * An Atom feed: its head, its entries, and extension elements of other namespaces.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FeedType", propOrder = {
    "generator", "id", "link", "title", "updated", "entry", "any"
})
public class FeedType {

    protected GeneratorType generator;
    protected IdType id;
    protected List<LinkType> link;
    protected TextType title;
    protected DateTimeType updated;
    // Each entry element becomes one EntryType, kept in document order.
    protected List<EntryType> entry;
    // Catches children that no named field matches. With lax set, those whose element the JAXB
    // context knows bind to objects, and the others remain DOM elements.
    @XmlAnyElement(lax = true)
    protected List<Object> any;
    @XmlAttribute(namespace = "http://www.w3.org/XML/1998/namespace")
    @XmlSchemaType(name = "anyURI")
    protected String base;

    public GeneratorType getGenerator() {
        return generator;
    }

    public void setGenerator(GeneratorType value) {
        this.generator = value;
    }

    public IdType getId() {
        return id;
    }

    public void setId(IdType value) {
        this.id = value;
    }

    public List<LinkType> getLink() {
        if (link == null) {
            link = new ArrayList<LinkType>();
        }
        return this.link;
    }

    public TextType getTitle() {
        return title;
    }

    public void setTitle(TextType value) {
        this.title = value;
    }

    public DateTimeType getUpdated() {
        return updated;
    }

    public void setUpdated(DateTimeType value) {
        this.updated = value;
    }

    public List<EntryType> getEntry() {
        if (entry == null) {
            entry = new ArrayList<EntryType>();
        }
        return this.entry;
    }

    // This list is last in propOrder, so extension elements are written after every entry.
    public List<Object> getAny() {
        if (any == null) {
            any = new ArrayList<Object>();
        }
        return this.any;
    }

    public String getBase() {
        return base;
    }

    public void setBase(String value) {
        this.base = value;
    }
}
