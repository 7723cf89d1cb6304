package com.ibm.ram.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for RelatedAssetType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="RelatedAssetType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="relName" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="assetName" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="assetId" type="{http://www.omg.org/ras/v2.2}AssetIDType"/>
 *       &lt;/sequence>
 *       &lt;attribute name="aref" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RelatedAssetType", namespace = "http://www.omg.org/ras/v2.2", propOrder = {
    "relName",
    "assetName",
    "assetId"
})
public class RelatedAssetType {

    // These elements take the RAS namespace of this class and appear in the order relName,
    // assetName, assetId. Marshalling without a schema does not check required=true, so null
    // values are simply left out.
    @XmlElement(required = true)
    protected String relName;
    @XmlElement(required = true)
    protected String assetName;
    // This reuses AssetIDType, so it nests guid and version in that order, with their whitespace
    // normalized on read.
    @XmlElement(required = true)
    protected AssetIDType assetId;
    // Aref is an attribute, unlike the three elements above. When it is null, the attribute is not
    // written.
    @XmlAttribute
    protected String aref;

    /**
     * Gets the value of the relName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getRelName() {
        return relName;
    }

    /**
     * Sets the value of the relName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setRelName(String value) {
        this.relName = value;
    }

    /**
     * Gets the value of the assetName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAssetName() {
        return assetName;
    }

    /**
     * Sets the value of the assetName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAssetName(String value) {
        this.assetName = value;
    }

    /**
     * Gets the value of the assetId property.
     * 
     * @return
     *     possible object is
     *     {@link AssetIDType }
     *     
     */
    public AssetIDType getAssetId() {
        return assetId;
    }

    /**
     * Sets the value of the assetId property.
     * 
     * @param value
     *     allowed object is
     *     {@link AssetIDType }
     *     
     */
    public void setAssetId(AssetIDType value) {
        this.assetId = value;
    }

    /**
     * Gets the value of the aref property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAref() {
        return aref;
    }

    /**
     * Sets the value of the aref property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAref(String value) {
        this.aref = value;
    }

}
