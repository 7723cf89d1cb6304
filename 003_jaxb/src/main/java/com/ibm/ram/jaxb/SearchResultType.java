package com.ibm.ram.jaxb;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for SearchResultType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="SearchResultType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="count" type="{http://www.w3.org/2001/XMLSchema}integer"/>
 *         &lt;element name="tag" type="{http://jazz.net/xmlns/alm/ram/v7.1.1}SearchFilterItem" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="facet" type="{http://jazz.net/xmlns/alm/ram/v7.1.1}SearchFilterType" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="assetEntry" type="{http://jazz.net/xmlns/alm/ram/v7.1.1}SearchResultEntryType" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="offset" type="{http://www.w3.org/2001/XMLSchema}integer" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SearchResultType", namespace = "http://jazz.net/xmlns/alm/ram/v7.1.1", propOrder = {
    "count",
    "tag",
    "facet",
    "assetEntry"
})
public class SearchResultType {

    // Count is set independently. Nothing ties it to the size of assetEntry, and no range is
    // checked on it.
    @XmlElement(required = true)
    protected BigInteger count;
    // Tag reuses SearchFilterItem directly, while facet wraps such items in a SearchFilterType.
    // Each list writes one element per entry in propOrder, so all tag elements come before all
    // facet elements, and facet elements come before assetEntry elements.
    protected List<SearchFilterItem> tag;
    protected List<SearchFilterType> facet;
    protected List<SearchResultEntryType> assetEntry;
    // Offset is an optional attribute. A null value leaves it off. Being a BigInteger, it holds
    // any xs:integer value without range checking.
    @XmlAttribute
    protected BigInteger offset;

    /**
     * Gets the value of the count property.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getCount() {
        return count;
    }

    /**
     * Sets the value of the count property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setCount(BigInteger value) {
        this.count = value;
    }

    /**
     * Gets the value of the tag property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the tag property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getTag().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link SearchFilterItem }
     * 
     * 
     */
    public List<SearchFilterItem> getTag() {
        // The list is created on first access, so callers can add to it without a null check. An
        // empty list writes no tag elements.
        if (tag == null) {
            tag = new ArrayList<SearchFilterItem>();
        }
        return this.tag;
    }

    /**
     * Gets the value of the facet property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the facet property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getFacet().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link SearchFilterType }
     * 
     * 
     */
    public List<SearchFilterType> getFacet() {
        // Same lazy creation as tag. Facets are written in list order.
        if (facet == null) {
            facet = new ArrayList<SearchFilterType>();
        }
        return this.facet;
    }

    /**
     * Gets the value of the assetEntry property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the assetEntry property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getAssetEntry().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link SearchResultEntryType }
     * 
     * 
     */
    public List<SearchResultEntryType> getAssetEntry() {
        // Same lazy creation as tag. Each entry becomes one assetEntry element.
        if (assetEntry == null) {
            assetEntry = new ArrayList<SearchResultEntryType>();
        }
        return this.assetEntry;
    }

    /**
     * Gets the value of the offset property.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getOffset() {
        return offset;
    }

    /**
     * Sets the value of the offset property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setOffset(BigInteger value) {
        this.offset = value;
    }

}
