/*
 * Binds one Atom entry: authors and links repeat as lists, the other children appear at most once,
 * and xml:base is an attribute. With field access and no XmlElement annotations, each field maps
 * to a child element named after the field. Elements are written in the order propOrder gives.
 */
package com.ibm.ram.jaxb.atom;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * An Atom entry.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EntryType", propOrder = {
    "author", "content", "id", "link", "summary", "title", "updated"
})
public class EntryType {

    // Each author element becomes one PersonType in this list.
    protected List<PersonType> author;
    protected ContentType content;
    protected IdType id;
    protected List<LinkType> link;
    protected TextType summary;
    protected TextType title;
    protected DateTimeType updated;
    // Bound as xml:base in the XML namespace and typed anyURI in the schema.
    @XmlAttribute(namespace = "http://www.w3.org/XML/1998/namespace")
    @XmlSchemaType(name = "anyURI")
    protected String base;

    // Like getLink, this creates the list on the first call, so the result is never null. There is
    // no setter, so entries are added to the returned list.
    public List<PersonType> getAuthor() {
        if (author == null) {
            author = new ArrayList<PersonType>();
        }
        return this.author;
    }

    public ContentType getContent() {
        return content;
    }

    public void setContent(ContentType value) {
        this.content = value;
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

    public TextType getSummary() {
        return summary;
    }

    public void setSummary(TextType value) {
        this.summary = value;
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

    public String getBase() {
        return base;
    }

    public void setBase(String value) {
        this.base = value;
    }
}
