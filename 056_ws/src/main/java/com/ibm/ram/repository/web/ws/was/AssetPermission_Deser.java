/*
 * Builds an AssetPermission bean from XML for the web services engine. createValue puts a new bean
 * in the inherited value field, and tryElementSetFromString fills it from the text of each child
 * element. All eleven properties are simple-typed, so none is set from an object, an attribute or
 * a list. Each hook returns true only when it has handled the element.
 */
package com.ibm.ram.repository.web.ws.was;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializer;
import com.ibm.ws.webservices.engine.encoding.ser.SimpleDeserializer;

public class AssetPermission_Deser extends BeanDeserializer {
    /**
    * Constructor
    */
    public AssetPermission_Deser(
           java.lang.Class javaType, javax.xml.namespace.QName xmlType, TypeDesc typeDesc) {
        super(javaType, xmlType, typeDesc);
    }

    /**
     * Must run before the hooks below, since each casts value and calls a setter on it.
     */
    public void createValue() {
        value = new AssetPermission();
    }

    /**
     * The user ID, asset ID and asset version are stored as given, and the eight flags go through
     * parseboolean. The == tests compare object identity, so a match relies on qName being the
     * same instance that QNameTable.createQName returned for the constants below. Any unknown name
     * returns false and leaves the bean unchanged.
     */
    protected boolean tryElementSetFromString(javax.xml.namespace.QName qName,
                                              java.lang.String strValue) {
        if (qName == USER_ID_QNAME) {
            ((AssetPermission)value).setUserID((java.lang.String)strValue);
            return true;
        }else
        if (qName == ASSET_ID_QNAME) {
            ((AssetPermission)value).setAssetID((java.lang.String)strValue);
            return true;
        }else
        if (qName == ASSET_VERSION_QNAME) {
            ((AssetPermission)value).setAssetVersion((java.lang.String)strValue);
            return true;
        }else
        if (qName == ADD_ARTIFACT_ALLOWED_QNAME) {
            ((AssetPermission)value).setAddArtifactAllowed(SimpleDeserializer.parseboolean(strValue));
            return true;
        }else
        if (qName == BROWSE_ARTIFACTS_ALLOWED_QNAME) {
            ((AssetPermission)value).setBrowseArtifactsAllowed(SimpleDeserializer.parseboolean(strValue));
            return true;
        }else
        if (qName == BROWSE_ASSET_ALLOWED_QNAME) {
            ((AssetPermission)value).setBrowseAssetAllowed(SimpleDeserializer.parseboolean(strValue));
            return true;
        }else
        if (qName == DELETE_ASSET_ALLOWED_QNAME) {
            ((AssetPermission)value).setDeleteAssetAllowed(SimpleDeserializer.parseboolean(strValue));
            return true;
        }else
        if (qName == DOWNLOAD_ASSET_ALLOWED_QNAME) {
            ((AssetPermission)value).setDownloadAssetAllowed(SimpleDeserializer.parseboolean(strValue));
            return true;
        }else
        if (qName == READ_ASSET_DETAIL_ALLOWED_QNAME) {
            ((AssetPermission)value).setReadAssetDetailAllowed(SimpleDeserializer.parseboolean(strValue));
            return true;
        }else
        if (qName == REVIEW_ASSET_ALLOWED_QNAME) {
            ((AssetPermission)value).setReviewAssetAllowed(SimpleDeserializer.parseboolean(strValue));
            return true;
        }else
        if (qName == SUBSCRIBE_ASSET_ALLOWED_QNAME) {
            ((AssetPermission)value).setSubscribeAssetAllowed(SimpleDeserializer.parseboolean(strValue));
            return true;
        }
        return false;
    }

    /**
     * No AssetPermission property is carried as an attribute, so every attribute returns false.
     */
    protected boolean tryAttributeSetFromString(javax.xml.namespace.QName qName,
                                                java.lang.String strValue) {
        return false;
    }
    
    protected boolean tryElementSetFromObject(javax.xml.namespace.QName qName,
                                             java.lang.Object objValue) {
        // The name is never checked here, so a null value returns true for any element and leaves
        // that property at its default, false or null.
        if (objValue==null) {
            // nothing to set.  But we return true, since we actually 
            // do recognize the element.
            return true;
        } else 
        return false;
    }

    /**
     * No property arrives as a list, so this hook returns false for every name.
     */
    protected boolean tryElementSetFromList(javax.xml.namespace.QName qName,
                                           java.util.List listValue) {
        return false;
    }



    /**
     * The names use the empty namespace and must match those in AssetPermission_Ser for a written
     * bean to be read back.
     */
    static private final javax.xml.namespace.QName SUBSCRIBE_ASSET_ALLOWED_QNAME =
            com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "subscribeAssetAllowed");

    static private final javax.xml.namespace.QName ASSET_VERSION_QNAME =
            com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "assetVersion");

    static private final javax.xml.namespace.QName BROWSE_ARTIFACTS_ALLOWED_QNAME =
            com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "browseArtifactsAllowed");

    static private final javax.xml.namespace.QName DOWNLOAD_ASSET_ALLOWED_QNAME =
            com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "downloadAssetAllowed");

    static private final javax.xml.namespace.QName ASSET_ID_QNAME =
            com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "assetID");

    static private final javax.xml.namespace.QName REVIEW_ASSET_ALLOWED_QNAME =
            com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "reviewAssetAllowed");

    static private final javax.xml.namespace.QName READ_ASSET_DETAIL_ALLOWED_QNAME =
            com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "readAssetDetailAllowed");

    static private final javax.xml.namespace.QName DELETE_ASSET_ALLOWED_QNAME =
            com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "deleteAssetAllowed");

    static private final javax.xml.namespace.QName ADD_ARTIFACT_ALLOWED_QNAME =
            com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "addArtifactAllowed");

    static private final javax.xml.namespace.QName BROWSE_ASSET_ALLOWED_QNAME =
            com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "browseAssetAllowed");

    static private final javax.xml.namespace.QName USER_ID_QNAME =
            com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "userID");

}
