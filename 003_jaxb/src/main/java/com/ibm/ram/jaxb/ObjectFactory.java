/*
 * Registers global XML element declarations so JAXB can marshal and unmarshal the asset,
 * searchResult, searchEntry and relatedAsset elements. Each factory method wraps its value in a
 * JAXBElement whose QName supplies the element name. The null scope argument marks each
 * declaration as global.
 */
package com.ibm.ram.jaxb;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * The elements of the RAM namespace: the types of this package have no root-element annotation,
 * so each is wrapped in a JAXBElement that gives its element name.
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * The shared namespace of the first three elements.
     */
    private final static String NS = "http://jazz.net/xmlns/alm/ram/v7.1.1";

    @XmlElementDecl(namespace = NS, name = "asset")
    public JAXBElement<AssetType> createAsset(AssetType value) {
        return new JAXBElement<AssetType>(new QName(NS, "asset"), AssetType.class, null, value);
    }

    @XmlElementDecl(namespace = NS, name = "searchResult")
    public JAXBElement<SearchResultType> createSearchResult(SearchResultType value) {
        return new JAXBElement<SearchResultType>(new QName(NS, "searchResult"), SearchResultType.class, null, value);
    }

    @XmlElementDecl(namespace = NS, name = "searchEntry")
    public JAXBElement<SearchResultEntryType> createSearchEntry(SearchResultEntryType value) {
        return new JAXBElement<SearchResultEntryType>(new QName(NS, "searchEntry"), SearchResultEntryType.class, null, value);
    }

    /**
     * This element sits in a different namespace from the others, so its QName is built with that
     * URI instead of NS.
     */
    @XmlElementDecl(namespace = "http://www.omg.org/ras/v2.2", name = "relatedAsset")
    public JAXBElement<RelatedAssetType> createRelatedAsset(RelatedAssetType value) {
        return new JAXBElement<RelatedAssetType>(new QName("http://www.omg.org/ras/v2.2", "relatedAsset"),
                RelatedAssetType.class, null, value);
    }
}
