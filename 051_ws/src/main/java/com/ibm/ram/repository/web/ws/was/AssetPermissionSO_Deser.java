/*
 * Rebuilds an AssetPermissionSO from parsed XML child elements. The base deserializer first calls
 * createValue to make an empty bean in the inherited value field. It then offers each child
 * element to one of the try methods. This class matches the element's QName against its constants
 * and calls the matching setter. Strings pass through unchanged, and the eleven flags are parsed
 * as booleans. Attributes, object values and lists are never mapped to properties here.
 */
package com.ibm.ram.repository.web.ws.was;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializer;
import com.ibm.ws.webservices.engine.encoding.ser.SimpleDeserializer;
import com.ibm.ws.webservices.engine.utils.QNameTable;

import java.util.List;

import javax.xml.namespace.QName;

public class AssetPermissionSO_Deser
    extends BeanDeserializer
{
    /**
     * The element names have no namespace, so they match unqualified child elements. The tests
     * below compare them with == against the incoming QName. A name matches only when it is the
     * very same QName object as one of these constants, not just an equal one.
     */
    private static final QName subscribeAssetAllowedQName =
        QNameTable.createQName("", "subscribeAssetAllowed");
    private static final QName assetVersionQName =
        QNameTable.createQName("", "assetVersion");
    private static final QName browseArtifactsAllowedQName =
        QNameTable.createQName("", "browseArtifactsAllowed");
    private static final QName discussionsAllowedQName =
        QNameTable.createQName("", "discussionsAllowed");
    private static final QName forumAdministrationAllowedQName =
        QNameTable.createQName("", "forumAdministrationAllowed");
    private static final QName downloadAssetAllowedQName =
        QNameTable.createQName("", "downloadAssetAllowed");
    private static final QName assetIdQName = QNameTable.createQName("", "assetID");
    private static final QName createNewVersionAllowedQName =
        QNameTable.createQName("", "createNewVersionAllowed");
    private static final QName reviewAssetAllowedQName =
        QNameTable.createQName("", "reviewAssetAllowed");
    private static final QName readAssetDetailAllowedQName =
        QNameTable.createQName("", "readAssetDetailAllowed");
    private static final QName deleteAssetAllowedQName =
        QNameTable.createQName("", "deleteAssetAllowed");
    private static final QName addArtifactAllowedQName =
        QNameTable.createQName("", "addArtifactAllowed");
    private static final QName browseAssetAllowedQName =
        QNameTable.createQName("", "browseAssetAllowed");
    private static final QName userIdQName = QNameTable.createQName("", "userID");

    /**
     * All three arguments go straight to BeanDeserializer. The TypeDesc comes from the type's
     * helper class.
     */
    public AssetPermissionSO_Deser(Class javaType,
                                   QName xmlType,
                                   TypeDesc typeDesc)
    {
        super(javaType, xmlType, typeDesc);
    }

    /**
     * Must run before any try method. Every setter below casts value to AssetPermissionSO and
     * would fail if value had not been set yet.
     */
    public void createValue()
    {
        value = new AssetPermissionSO();
    }

    /**
     * Works as a chain of reference checks. The first constant that matches gets the text, and the
     * method returns true to report that the element was handled.
     */
    protected boolean tryElementSetFromString(QName qName,
                                              String strValue)
    {
        // The three string properties take the element text as it stands, with no trimming or
        // conversion.
        if (qName == userIdQName)
        {
            ((AssetPermissionSO)value).setUserID(strValue);
            return true;
        }
        if (qName == assetIdQName)
        {
            ((AssetPermissionSO)value).setAssetID(strValue);
            return true;
        }
        if (qName == assetVersionQName)
        {
            ((AssetPermissionSO)value).setAssetVersion(strValue);
            return true;
        }
        // The eleven flag properties parse the text with SimpleDeserializer.parseboolean before
        // calling the setter. A flag element that is absent leaves the field at false.
        if (qName == addArtifactAllowedQName)
        {
            ((AssetPermissionSO)value).setAddArtifactAllowed(SimpleDeserializer.parseboolean(strValue));
            return true;
        }
        if (qName == browseArtifactsAllowedQName)
        {
            ((AssetPermissionSO)value).setBrowseArtifactsAllowed(SimpleDeserializer.parseboolean(strValue));
            return true;
        }
        if (qName == browseAssetAllowedQName)
        {
            ((AssetPermissionSO)value).setBrowseAssetAllowed(SimpleDeserializer.parseboolean(strValue));
            return true;
        }
        if (qName == deleteAssetAllowedQName)
        {
            ((AssetPermissionSO)value).setDeleteAssetAllowed(SimpleDeserializer.parseboolean(strValue));
            return true;
        }
        if (qName == downloadAssetAllowedQName)
        {
            ((AssetPermissionSO)value).setDownloadAssetAllowed(SimpleDeserializer.parseboolean(strValue));
            return true;
        }
        if (qName == readAssetDetailAllowedQName)
        {
            ((AssetPermissionSO)value).setReadAssetDetailAllowed(SimpleDeserializer.parseboolean(strValue));
            return true;
        }
        if (qName == reviewAssetAllowedQName)
        {
            ((AssetPermissionSO)value).setReviewAssetAllowed(SimpleDeserializer.parseboolean(strValue));
            return true;
        }
        if (qName == subscribeAssetAllowedQName)
        {
            ((AssetPermissionSO)value).setSubscribeAssetAllowed(SimpleDeserializer.parseboolean(strValue));
            return true;
        }
        if (qName == forumAdministrationAllowedQName)
        {
            ((AssetPermissionSO)value).setForumAdministrationAllowed(SimpleDeserializer.parseboolean(strValue));
            return true;
        }
        if (qName == discussionsAllowedQName)
        {
            ((AssetPermissionSO)value).setDiscussionsAllowed(SimpleDeserializer.parseboolean(strValue));
            return true;
        }
        if (qName == createNewVersionAllowedQName)
        {
            ((AssetPermissionSO)value).setCreateNewVersionAllowed(SimpleDeserializer.parseboolean(strValue));
            return true;
        }
        // No property matched this QName, so false reports the element as unhandled.
        return false;
    }

    /**
     * Properties always travel as child elements, so no attribute is ever mapped.
     */
    protected boolean tryAttributeSetFromString(QName qName,
                                                String strValue)
    {
        return false;
    }

    /**
     * A null object value, such as a nil element, is accepted as handled and changes nothing. The
     * affected field keeps its default.
     */
    protected boolean tryElementSetFromObject(QName qName,
                                              Object objValue)
    {
        // The null check comes first so that a nil element counts as consumed for any QName.
        if (objValue == null)
        {
            return true;
        }
        // No property of this bean arrives as a whole object, so any non-null value is reported as
        // unhandled.
        return false;
    }

    /**
     * No property of this bean is a list.
     */
    protected boolean tryElementSetFromList(QName qName,
                                            List listValue)
    {
        return false;
    }
}
