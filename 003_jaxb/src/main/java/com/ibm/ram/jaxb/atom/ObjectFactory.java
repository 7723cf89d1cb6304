/*
 * Declares Atom elements for JAXB: feed as a global element, and name as a local element scoped to
 * PersonType.
 */
package com.ibm.ram.jaxb.atom;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * The Atom elements: the feed, and the name of a person.
 */
@XmlRegistry
public class ObjectFactory {

    private final static String NS = "http://www.w3.org/2005/Atom";

    @XmlElementDecl(namespace = NS, name = "feed")
    public JAXBElement<FeedType> createFeed(FeedType value) {
        return new JAXBElement<FeedType>(new QName(NS, "feed"), FeedType.class, null, value);
    }

    /**
     * The PersonType scope lets the element reference on PersonType's list match name children and
     * wrap each one as a JAXBElement of String.
     */
    @XmlElementDecl(namespace = NS, name = "name", scope = PersonType.class)
    public JAXBElement<String> createPersonTypeName(String value) {
        return new JAXBElement<String>(new QName(NS, "name"), String.class, PersonType.class, value);
    }
}
