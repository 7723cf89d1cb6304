package com.ibm.ram.internal.jaxb.atom;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * Creates the Atom feed element. The QNames name the OpenSearch attributes that page a feed.
 */
@XmlRegistry
public class ObjectFactory {

	private static final String ATOM = "http://www.w3.org/2005/Atom";
	private static final String OPENSEARCH = "http://a9.com/-/spec/opensearch/1.1/";

	private static final QName FEED_QNAME = new QName(ATOM, "feed");
	public static final QName TOTAL_COUNT_QNAME = new QName(OPENSEARCH, "totalResults");
	public static final QName START_INDEX_QNAME = new QName(OPENSEARCH, "startIndex");
	public static final QName PAGE_SIZE_QNAME = new QName(OPENSEARCH, "itemsPerPage");

	@XmlElementDecl(namespace = ATOM, name = "feed")
	public JAXBElement<FeedType> createFeed(FeedType value) {
		return new JAXBElement<FeedType>(FEED_QNAME, FeedType.class, null, value);
	}
}
