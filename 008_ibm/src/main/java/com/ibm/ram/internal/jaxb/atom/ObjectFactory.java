/*
 * Registers the Atom feed root element with JAXB, so a FeedType can be marshalled and unmarshalled
 * as a feed element in the Atom namespace.
 */
package com.ibm.ram.internal.jaxb.atom;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * Creates the Atom feed element.
 */
@XmlRegistry
public class ObjectFactory {

	private static final String ATOM = "http://www.w3.org/2005/Atom";

	private static final QName FEED_QNAME = new QName(ATOM, "feed");

	@XmlElementDecl(namespace = ATOM, name = "feed")
	public JAXBElement<FeedType> createFeed(FeedType value) {
		// A null scope makes the element global.
		return new JAXBElement<FeedType>(FEED_QNAME, FeedType.class, null, value);
	}
}
