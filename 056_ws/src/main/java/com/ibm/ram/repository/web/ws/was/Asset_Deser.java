/*
 * Builds an Asset bean from XML by extending the AssetInformation deserializer. createValue makes
 * an Asset, and each try method first handles the elements that Asset adds, then hands any other
 * name to the superclass. Plain text elements (description, manifest) arrive as strings. Nested
 * beans and arrays arrive as objects the engine has already deserialized, and each is cast into
 * the matching setter. Repeated elements may come as a List, which is copied into a typed array
 * before it is set.
 */
package com.ibm.ram.repository.web.ws.was;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import java.util.List;

import javax.xml.namespace.QName;

public class Asset_Deser
    extends AssetInformation_Deser
{
    /**
     * Constructor
     */
    public Asset_Deser(
        Class _javaType, QName _xmlType, TypeDesc _typeDesc) {
        super(_javaType, _xmlType, _typeDesc);
    }

    /**
     * Overrides the superclass so that the value created is an Asset; the casts in this class
     * require it.
     */
    public void createValue() {
        value = new Asset();
    }

    /**
     * Names matched here never reach the superclass. Anything else falls through to it, and its
     * answer is returned.
     */
    protected boolean tryElementSetFromString(QName qName, String strValue)
    {
        if( qName == DESCRIPTION_ELEMENT_QNAME )
        {
            ((Asset) value).setDescription(strValue);
            return true;
        }
        if( qName == MANIFEST_ELEMENT_QNAME )
        {
            ((Asset) value).setManifest(strValue);
            return true;
        }
        return super.tryElementSetFromString(qName, strValue);
    }
    /**
     * Adds no attributes of its own, so the result rests entirely with the superclass.
     */
    protected boolean tryAttributeSetFromString(QName qName, String strValue)
    {
        return super.tryAttributeSetFromString(qName, strValue);
    }
    /**
     * Returns true for null before any cast, so a null value is accepted without calling a setter.
     * A non-null value of another class throws ClassCastException at its cast.
     */
    protected boolean tryElementSetFromObject(QName qName, Object objValue)
    {
        if (objValue == null) {
            return true;
        }
        if( qName == GROUP_ELEMENT_QNAME )
        {
            ((Asset) value).setGroup((Group) objValue);
            return true;
        }
        if( qName == ASSET_TYPE_ELEMENT_QNAME )
        {
            ((Asset) value).setAssetType((AssetType) objValue);
            return true;
        }
        if( qName == OWNERS_ELEMENT_QNAME )
        {
            // Owners may come as a List or as an array. A List of 3 owners is copied into a new
            // UserInformation[3] through toArray, which throws ArrayStoreException if an element
            // is of another type.
            if (objValue instanceof List) {
                UserInformation[] array=
                    new UserInformation[((List) objValue).size()];
                ((List) objValue).toArray(array);
                ((Asset) value).setOwners(array);
            } else {
                ((Asset) value).setOwners((UserInformation[]) objValue);
            }
            return true;
        }
        if( qName == STATE_ELEMENT_QNAME )
        {
            ((Asset) value).setState((State) objValue);
            return true;
        }
        if( qName == TAGS_ELEMENT_QNAME )
        {
            // Tags follow the same List-or-array rule and produce an AssetTag[] sized to the list.
            if (objValue instanceof List) {
                AssetTag[] array=
                    new AssetTag[((List) objValue).size()];
                ((List) objValue).toArray(array);
                ((Asset) value).setTags(array);
            } else {
                ((Asset) value).setTags((AssetTag[]) objValue);
            }
            return true;
        }
        if( qName == RATINGS_ELEMENT_QNAME )
        {
            ((Asset) value).setRatings((AssetRatings) objValue);
            return true;
        }
        if( qName == METRICS_ELEMENT_QNAME )
        {
            ((Asset) value).setMetrics((AssetMetrics) objValue);
            return true;
        }
        if( qName == PERMISSION_ELEMENT_QNAME )
        {
            ((Asset) value).setPermission((AssetPermission) objValue);
            return true;
        }
        if( qName == ARTIFACTS_ELEMENT_QNAME )
        {
            // Artifacts use the same conversion, into an Artifact[].
            if (objValue instanceof List) {
                Artifact[] array=
                    new Artifact[((List) objValue).size()];
                ((List) objValue).toArray(array);
                ((Asset) value).setArtifacts(array);
            } else {
                ((Asset) value).setArtifacts((Artifact[]) objValue);
            }
            return true;
        }
        if( qName == FORUMS_ELEMENT_QNAME )
        {
            // Forums use the same conversion, into an AssetDiscussionForum[].
            if (objValue instanceof List) {
                AssetDiscussionForum[] array=
                    new AssetDiscussionForum[((List) objValue).size()];
                ((List) objValue).toArray(array);
                ((Asset) value).setForums(array);
            } else {
                ((Asset) value).setForums((AssetDiscussionForum[]) objValue);
            }
            return true;
        }
        if( qName == EVENTS_ELEMENT_QNAME )
        {
            // Events use the same conversion, into an AssetEvent[].
            if (objValue instanceof List) {
                AssetEvent[] array=
                    new AssetEvent[((List) objValue).size()];
                ((List) objValue).toArray(array);
                ((Asset) value).setEvents(array);
            } else {
                ((Asset) value).setEvents((AssetEvent[]) objValue);
            }
            return true;
        }
        // Unmatched names go to AssetInformation_Deser, including any element defined by the
        // parent type.
        return super.tryElementSetFromObject(qName, objValue);
    }
    /**
     * Adds no list handling and returns whatever the superclass decides.
     */
    protected boolean tryElementSetFromList(QName qName, List listValue)
    {
        return super.tryElementSetFromList(qName, listValue);
    }
    /**
     * Unqualified element names. The try methods compare them by reference, so they must be the
     * very instances QNameTable hands out for these names.
     */
    private static final QName STATE_ELEMENT_QNAME=
        QNameTable.createQName("", "state");
    private static final QName MANIFEST_ELEMENT_QNAME=
        QNameTable.createQName("", "manifest");
    private static final QName RATINGS_ELEMENT_QNAME=
        QNameTable.createQName("", "ratings");
    private static final QName OWNERS_ELEMENT_QNAME=
        QNameTable.createQName("", "owners");
    private static final QName FORUMS_ELEMENT_QNAME=
        QNameTable.createQName("", "forums");
    private static final QName ASSET_TYPE_ELEMENT_QNAME=
        QNameTable.createQName("", "assetType");
    private static final QName ARTIFACTS_ELEMENT_QNAME=
        QNameTable.createQName("", "artifacts");
    private static final QName METRICS_ELEMENT_QNAME=
        QNameTable.createQName("", "metrics");
    private static final QName GROUP_ELEMENT_QNAME=
        QNameTable.createQName("", "group");
    private static final QName DESCRIPTION_ELEMENT_QNAME=
        QNameTable.createQName("", "description");
    private static final QName EVENTS_ELEMENT_QNAME=
        QNameTable.createQName("", "events");
    private static final QName PERMISSION_ELEMENT_QNAME=
        QNameTable.createQName("", "permission");
    private static final QName TAGS_ELEMENT_QNAME=
        QNameTable.createQName("", "tags");
}
