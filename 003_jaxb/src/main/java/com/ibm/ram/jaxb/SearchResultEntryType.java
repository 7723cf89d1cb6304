package com.ibm.ram.jaxb;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for SearchResultEntryType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="SearchResultEntryType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="relevance" type="{http://www.w3.org/2001/XMLSchema}integer"/>
 *         &lt;element name="asset" type="{http://jazz.net/xmlns/alm/ram/v7.1.1}AssetType"/>
 *         &lt;element name="matchingArtifacts" type="{http://jazz.net/xmlns/alm/ram/v7.1.1}Link" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="matchingAssets" type="{http://jazz.net/xmlns/alm/ram/v7.1.1}Link" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SearchResultEntryType", namespace = "http://jazz.net/xmlns/alm/ram/v7.1.1", propOrder = {
    "relevance",
    "asset",
    "matchingArtifacts",
    "matchingAssets"
})
public class SearchResultEntryType {

    // Relevance is an unbounded BigInteger, and no range is checked. For example, JaxTest sets it
    // with new BigInteger("1"). A null value omits the element.
    @XmlElement(required = true)
    protected BigInteger relevance;
    // The asset is written as a nested element with its full AssetType content, which follows that
    // class's own propOrder.
    @XmlElement(required = true)
    protected AssetType asset;
    // Neither list is annotated. Field access binds each Link as its own matchingArtifacts or
    // matchingAssets element. All matchingArtifacts elements come before any matchingAssets
    // element, following propOrder.
    protected List<Link> matchingArtifacts;
    protected List<Link> matchingAssets;

    /**
     * Gets the value of the relevance property.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getRelevance() {
        return relevance;
    }

    /**
     * Sets the value of the relevance property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setRelevance(BigInteger value) {
        this.relevance = value;
    }

    /**
     * Gets the value of the asset property.
     * 
     * @return
     *     possible object is
     *     {@link AssetType }
     *     
     */
    public AssetType getAsset() {
        return asset;
    }

    /**
     * Sets the value of the asset property.
     * 
     * @param value
     *     allowed object is
     *     {@link AssetType }
     *     
     */
    public void setAsset(AssetType value) {
        this.asset = value;
    }

    /**
     * Gets the value of the matchingArtifacts property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the matchingArtifacts property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getMatchingArtifacts().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Link }
     * 
     * 
     */
    public List<Link> getMatchingArtifacts() {
        // The list is created on first access, so this getter never returns null. Items are
        // written in list order, and duplicates are kept.
        if (matchingArtifacts == null) {
            matchingArtifacts = new ArrayList<Link>();
        }
        return this.matchingArtifacts;
    }

    /**
     * Gets the value of the matchingAssets property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the matchingAssets property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getMatchingAssets().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Link }
     * 
     * 
     */
    public List<Link> getMatchingAssets() {
        // Same lazy creation as matchingArtifacts. There is no setter, so callers replace contents
        // through the live list.
        if (matchingAssets == null) {
            matchingAssets = new ArrayList<Link>();
        }
        return this.matchingAssets;
    }

}
