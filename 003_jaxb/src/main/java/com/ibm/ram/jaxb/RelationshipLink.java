package com.ibm.ram.jaxb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for RelationshipLink complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="RelationshipLink">
 *   &lt;complexContent>
 *     &lt;extension base="{http://jazz.net/xmlns/alm/ram/v7.1.1}Link">
 *       &lt;sequence>
 *         &lt;element name="relationship" type="{http://www.omg.org/ras/v2.2}RelatedAssetType" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RelationshipLink", namespace = "http://jazz.net/xmlns/alm/ram/v7.1.1", propOrder = {
    "relationship"
})
public class RelationshipLink
    extends Link
{

    // This field has no annotation. Field access still binds it as repeated relationship elements
    // after the inherited title. A null or empty list writes none, which matches minOccurs=0.
    protected List<RelatedAssetType> relationship;

    /**
     * Gets the value of the relationship property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the relationship property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getRelationship().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link RelatedAssetType }
     * 
     * 
     */
    public List<RelatedAssetType> getRelationship() {
        // The list is created lazily. With no setter, callers change its contents in place.
        if (relationship == null) {
            relationship = new ArrayList<RelatedAssetType>();
        }
        return this.relationship;
    }

}
