package com.ibm.ram.jaxb;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.NormalizedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>
 * Java class for AssetType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="AssetType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="id" type="{http://www.omg.org/ras/v2.2}AssetIDType"/>
 *         &lt;element name="name" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element ref="{http://purl.org/dc/elements/1.1/}description"/>
 *         &lt;element name="state" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="type" type="{http://jazz.net/xmlns/alm/ram/v7.1.1}Link"/>
 *         &lt;element name="owner" type="{http://jazz.net/xmlns/alm/ram/v7.1.1}LinkwithID" maxOccurs="unbounded"/>
 *         &lt;element name="avgRating" type="{http://www.w3.org/2001/XMLSchema}double" minOccurs="0"/>
 *         &lt;element name="ratings" type="{http://jazz.net/xmlns/alm/ram/v7.1.1}Link"/>
 *         &lt;element name="lastModified" type="{http://www.w3.org/2001/XMLSchema}anySimpleType"/>
 *         &lt;element name="community" type="{http://jazz.net/xmlns/alm/ram/v7.1.1}Link"/>
 *         &lt;element name="relatedAssets" type="{http://jazz.net/xmlns/alm/ram/v7.1.1}RelationshipLink"/>
 *         &lt;element name="artifacts" type="{http://jazz.net/xmlns/alm/ram/v7.1.1}Link"/>
 *         &lt;element name="forums" type="{http://jazz.net/xmlns/alm/ram/v7.1.1}Link"/>
 *         &lt;element name="categories" type="{http://jazz.net/xmlns/alm/ram/v7.1.1}Link"/>
 *         &lt;element name="tags" type="{http://jazz.net/xmlns/alm/ram/v7.1.1}Link"/>
 *         &lt;element name="statistics" type="{http://jazz.net/xmlns/alm/ram/v7.1.1}Link"/>
 *         &lt;element name="htmlRef" type="{http://www.w3.org/2001/XMLSchema}normalizedString"/>
 *         &lt;element name="rasManifest" type="{http://jazz.net/xmlns/alm/ram/v7.1.1}Link"/>
 *         &lt;element name="rasFile" type="{http://jazz.net/xmlns/alm/ram/v7.1.1}Link"/>
 *       &lt;/sequence>
 *       &lt;attribute name="href" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="managementStyle" type="{http://www.w3.org/2001/XMLSchema}integer" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AssetType", namespace = "http://jazz.net/xmlns/alm/ram/v7.1.1", propOrder = {
    "id",
    "name",
    "description",
    "state",
    "type",
    "owner",
    "avgRating",
    "ratings",
    "lastModified",
    "community",
    "relatedAssets",
    "artifacts",
    "forums",
    "categories",
    "tags",
    "statistics",
    "htmlRef",
    "rasManifest",
    "rasFile"
})
public class AssetType {

    // propOrder fixes the element order. A new field must also be listed there, or JAXB rejects
    // the class when the context is built. Both id and state name the RAS namespace explicitly.
    // The other elements take the namespace of this class.
    @XmlElement(namespace = "http://www.omg.org/ras/v2.2", required = true)
    protected AssetIDType id;
    // Marshalling without a schema does not enforce required=true. Any required field left null,
    // such as state, lastModified or htmlRef when unset, is left out of the output rather than
    // causing an error.
    @XmlElement(required = true)
    protected String name;
    // Description is written in the Dublin Core namespace. It has no required flag, so null only
    // drops the element.
    @XmlElement(namespace = "http://purl.org/dc/elements/1.1/")
    protected SimpleLiteral description;
    // State is the only plain string element here in the RAS namespace. Its neighbours use the
    // class namespace.
    @XmlElement(namespace = "http://www.omg.org/ras/v2.2", required = true)
    protected String state;
    @XmlElement(required = true)
    protected Link type;
    // No setter exists. Callers fill this list through getOwner. The schema expects at least one
    // owner, but a null or empty list writes no owner element at all.
    @XmlElement(required = true)
    protected List<LinkwithID> owner;
    // This field has no annotation, but field access still binds it as an element. Being a Double,
    // null means the element is omitted, which matches minOccurs=0. JaxTest sets it to 3.0 through
    // autoboxing.
    protected Double avgRating;
    @XmlElement(required = true)
    protected Link ratings;
    // The schema types this as anySimpleType. It is written as the calendar's lexical form, and
    // null omits it.
    @XmlElement(required = true)
    protected XMLGregorianCalendar lastModified;
    @XmlElement(required = true)
    protected Link community;
    // Because RelationshipLink extends Link, this element writes the Link title and attributes
    // plus any nested relationship elements.
    @XmlElement(required = true)
    protected RelationshipLink relatedAssets;
    @XmlElement(required = true)
    protected Link artifacts;
    @XmlElement(required = true)
    protected Link forums;
    // Categories, tags and statistics are each a single Link, not a list. Setting one again
    // replaces the earlier value.
    @XmlElement(required = true)
    protected Link categories;
    @XmlElement(required = true)
    protected Link tags;
    @XmlElement(required = true)
    protected Link statistics;
    // Like the ids, htmlRef has its whitespace normalized on read, and it is written unchanged.
    @XmlElement(required = true)
    @XmlJavaTypeAdapter(NormalizedStringAdapter.class)
    protected String htmlRef;
    @XmlElement(required = true)
    protected Link rasManifest;
    @XmlElement(required = true)
    protected Link rasFile;
    // Href and managementStyle are attributes, not elements. Null leaves the attribute off.
    // managementStyle is a BigInteger, so any xs:integer value fits without overflow, and no range
    // is checked.
    @XmlAttribute
    protected String href;
    @XmlAttribute
    protected BigInteger managementStyle;

    /**
     * Gets the value of the id property.
     * 
     * @return
     *     possible object is
     *     {@link AssetIDType }
     *     
     */
    public AssetIDType getId() {
        return id;
    }

    /**
     * Sets the value of the id property.
     * 
     * @param value
     *     allowed object is
     *     {@link AssetIDType }
     *     
     */
    public void setId(AssetIDType value) {
        this.id = value;
    }

    /**
     * Gets the value of the name property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Gets the value of the description property.
     * 
     * @return
     *     possible object is
     *     {@link SimpleLiteral }
     *     
     */
    public SimpleLiteral getDescription() {
        return description;
    }

    /**
     * Sets the value of the description property.
     * 
     * @param value
     *     allowed object is
     *     {@link SimpleLiteral }
     *     
     */
    public void setDescription(SimpleLiteral value) {
        this.description = value;
    }

    /**
     * Gets the value of the state property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getState() {
        return state;
    }

    /**
     * Sets the value of the state property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setState(String value) {
        this.state = value;
    }

    /**
     * Gets the value of the type property.
     * 
     * @return
     *     possible object is
     *     {@link Link }
     *     
     */
    public Link getType() {
        return type;
    }

    /**
     * Sets the value of the type property.
     * 
     * @param value
     *     allowed object is
     *     {@link Link }
     *     
     */
    public void setType(Link value) {
        this.type = value;
    }

    /**
     * Gets the value of the owner property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the owner property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getOwner().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link LinkwithID }
     * 
     * 
     */
    public List<LinkwithID> getOwner() {
        // The list is created on first call. The field stays null until someone asks, but this
        // getter never returns null.
        if (owner == null) {
            owner = new ArrayList<LinkwithID>();
        }
        return this.owner;
    }

    /**
     * Gets the value of the avgRating property.
     * 
     * @return
     *     possible object is
     *     {@link Double }
     *     
     */
    public Double getAvgRating() {
        // Returns null when no rating was set or after setAvgRating(null).
        return avgRating;
    }

    /**
     * Sets the value of the avgRating property.
     * 
     * @param value
     *     allowed object is
     *     {@link Double }
     *     
     */
    public void setAvgRating(Double value) {
        // Passing null removes avgRating from the next marshalled output.
        this.avgRating = value;
    }

    /**
     * Gets the value of the ratings property.
     * 
     * @return
     *     possible object is
     *     {@link Link }
     *     
     */
    public Link getRatings() {
        return ratings;
    }

    /**
     * Sets the value of the ratings property.
     * 
     * @param value
     *     allowed object is
     *     {@link Link }
     *     
     */
    public void setRatings(Link value) {
        this.ratings = value;
    }

    /**
     * Gets the value of the lastModified property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getLastModified() {
        return lastModified;
    }

    /**
     * Sets the value of the lastModified property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setLastModified(XMLGregorianCalendar value) {
        this.lastModified = value;
    }

    /**
     * Gets the value of the community property.
     * 
     * @return
     *     possible object is
     *     {@link Link }
     *     
     */
    public Link getCommunity() {
        return community;
    }

    /**
     * Sets the value of the community property.
     * 
     * @param value
     *     allowed object is
     *     {@link Link }
     *     
     */
    public void setCommunity(Link value) {
        this.community = value;
    }

    /**
     * Gets the value of the relatedAssets property.
     * 
     * @return
     *     possible object is
     *     {@link RelationshipLink }
     *     
     */
    public RelationshipLink getRelatedAssets() {
        return relatedAssets;
    }

    /**
     * Sets the value of the relatedAssets property.
     * 
     * @param value
     *     allowed object is
     *     {@link RelationshipLink }
     *     
     */
    public void setRelatedAssets(RelationshipLink value) {
        this.relatedAssets = value;
    }

    /**
     * Gets the value of the artifacts property.
     * 
     * @return
     *     possible object is
     *     {@link Link }
     *     
     */
    public Link getArtifacts() {
        return artifacts;
    }

    /**
     * Sets the value of the artifacts property.
     * 
     * @param value
     *     allowed object is
     *     {@link Link }
     *     
     */
    public void setArtifacts(Link value) {
        this.artifacts = value;
    }

    /**
     * Gets the value of the forums property.
     * 
     * @return
     *     possible object is
     *     {@link Link }
     *     
     */
    public Link getForums() {
        return forums;
    }

    /**
     * Sets the value of the forums property.
     * 
     * @param value
     *     allowed object is
     *     {@link Link }
     *     
     */
    public void setForums(Link value) {
        this.forums = value;
    }

    /**
     * Gets the value of the categories property.
     * 
     * @return
     *     possible object is
     *     {@link Link }
     *     
     */
    public Link getCategories() {
        return categories;
    }

    /**
     * Sets the value of the categories property.
     * 
     * @param value
     *     allowed object is
     *     {@link Link }
     *     
     */
    public void setCategories(Link value) {
        this.categories = value;
    }

    /**
     * Gets the value of the tags property.
     * 
     * @return
     *     possible object is
     *     {@link Link }
     *     
     */
    public Link getTags() {
        return tags;
    }

    /**
     * Sets the value of the tags property.
     * 
     * @param value
     *     allowed object is
     *     {@link Link }
     *     
     */
    public void setTags(Link value) {
        this.tags = value;
    }

    /**
     * Gets the value of the statistics property.
     * 
     * @return
     *     possible object is
     *     {@link Link }
     *     
     */
    public Link getStatistics() {
        return statistics;
    }

    /**
     * Sets the value of the statistics property.
     * 
     * @param value
     *     allowed object is
     *     {@link Link }
     *     
     */
    public void setStatistics(Link value) {
        this.statistics = value;
    }

    /**
     * Gets the value of the htmlRef property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getHtmlRef() {
        return htmlRef;
    }

    /**
     * Sets the value of the htmlRef property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setHtmlRef(String value) {
        this.htmlRef = value;
    }

    /**
     * Gets the value of the rasManifest property.
     * 
     * @return
     *     possible object is
     *     {@link Link }
     *     
     */
    public Link getRasManifest() {
        return rasManifest;
    }

    /**
     * Sets the value of the rasManifest property.
     * 
     * @param value
     *     allowed object is
     *     {@link Link }
     *     
     */
    public void setRasManifest(Link value) {
        this.rasManifest = value;
    }

    /**
     * Gets the value of the rasFile property.
     * 
     * @return
     *     possible object is
     *     {@link Link }
     *     
     */
    public Link getRasFile() {
        return rasFile;
    }

    /**
     * Sets the value of the rasFile property.
     * 
     * @param value
     *     allowed object is
     *     {@link Link }
     *     
     */
    public void setRasFile(Link value) {
        this.rasFile = value;
    }

    /**
     * Gets the value of the href property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getHref() {
        return href;
    }

    /**
     * Sets the value of the href property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setHref(String value) {
        this.href = value;
    }

    /**
     * Gets the value of the managementStyle property.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getManagementStyle() {
        return managementStyle;
    }

    /**
     * Sets the value of the managementStyle property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setManagementStyle(BigInteger value) {
        this.managementStyle = value;
    }

}
