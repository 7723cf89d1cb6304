/*
 * Builds an AssetSO from parsed XML children, extending the Asset deserializer so the inherited
 * asset fields are still filled. The engine first calls createValue to make the empty bean and
 * then offers each child either as raw text or as an already-built object. Each try method sets
 * the matching field and returns true, or hands names it does not know to the parent. Names are
 * matched by reference against constants made through QNameTable.
 */
package com.ibm.ram.repository.web.ws.was;

public class AssetSO_Deser extends com.ibm.ram.repository.web.ws.was.Asset_Deser {
    public AssetSO_Deser(java.lang.Class _javaType, javax.xml.namespace.QName _xmlType, com.ibm.ws.webservices.engine.description.TypeDesc _typeDesc) {
        super(_javaType, _xmlType, _typeDesc);
    }

    /**
     * This must run before any try method, since each of them casts the shared value field to
     * AssetSO.
     */
    public void createValue() {
        value = new AssetSO();
    }

    /**
     * Text children are handled here: manifest is stored as given, and expirationTime is parsed as
     * a long, so "1200" becomes 1200L. Any other name goes to the Asset deserializer.
     */
    protected boolean tryElementSetFromString(javax.xml.namespace.QName qName, java.lang.String strValue) {
        // Matching uses ==, so it depends on the engine passing the same QName instance that
        // createQName returns for this name. An equal QName built another way would fall through
        // to the parent.
        if (qName == MANIFEST_ELEMENT) {
            ((AssetSO) value).setManifest(strValue);
            return true;
        } else if (qName == EXPIRATION_TIME_ELEMENT) {
            ((AssetSO) value).setExpirationTime(com.ibm.ws.webservices.engine.encoding.ser.SimpleDeserializer.parselong(strValue));
            return true;
        } else {
            return super.tryElementSetFromString(qName, strValue);
        }
    }

    protected boolean tryAttributeSetFromString(javax.xml.namespace.QName qName, java.lang.String strValue) {
        // Attributes are left entirely to the Asset deserializer.
        return super.tryAttributeSetFromString(qName, strValue);
    }

    protected boolean tryElementSetFromObject(javax.xml.namespace.QName qName, java.lang.Object objValue) {
        // A null child is reported as handled before any name is checked. The field keeps its
        // current value (null for a fresh bean), and the parent is not consulted even for
        // inherited names.
        if (objValue == null) {
            return true;
        } else {
            if (qName == METRICS_ELEMENT) {
                ((AssetSO) value).setMetrics((AssetMetricsSO) objValue);
                return true;
            } else if (qName == PERMISSION_ELEMENT) {
                ((AssetSO) value).setPermission((AssetPermissionSO) objValue);
                return true;
            } else if (qName == ARTIFACTS_ELEMENT) {
                // Repeated elements may arrive as a List. The list is copied into an array of
                // exactly its size, so a list of three artifacts yields an Artifact[3]. If the
                // list holds some other element type, toArray throws ArrayStoreException.
                if (objValue instanceof java.util.List) {
                    Artifact[] array = new Artifact[((java.util.List) objValue).size()];
                    ((java.util.List) objValue).toArray(array);
                    ((AssetSO) value).setArtifacts(array);
                } else {
                    ((AssetSO) value).setArtifacts((Artifact[]) objValue);
                }
                return true;
            } else if (qName == EVENTS_ELEMENT) {
                // Events follow the same List-or-array rule, producing an AssetEventSO array.
                if (objValue instanceof java.util.List) {
                    AssetEventSO[] array = new AssetEventSO[((java.util.List) objValue).size()];
                    ((java.util.List) objValue).toArray(array);
                    ((AssetSO) value).setEvents(array);
                } else {
                    ((AssetSO) value).setEvents((AssetEventSO[]) objValue);
                }
                return true;
            } else if (qName == ASSET_VERSIONS_ELEMENT) {
                // Asset versions follow the same rule, producing an AssetInformation array.
                if (objValue instanceof java.util.List) {
                    AssetInformation[] array = new AssetInformation[((java.util.List) objValue).size()];
                    ((java.util.List) objValue).toArray(array);
                    ((AssetSO) value).setAssetVersions(array);
                } else {
                    ((AssetSO) value).setAssetVersions((AssetInformation[]) objValue);
                }
                return true;
            } else {
                // Names this type does not declare, such as the inherited asset fields, are set by
                // the parent.
                return super.tryElementSetFromObject(qName, objValue);
            }
        }
    }

    protected boolean tryElementSetFromList(javax.xml.namespace.QName qName, java.util.List listValue) {
        // List values are not handled here; the parent handles them.
        return super.tryElementSetFromList(qName, listValue);
    }

    /**
     * Created once at class load, so the == comparisons above always compare against the same
     * instances.
     */
    private static final javax.xml.namespace.QName PERMISSION_ELEMENT = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "permission");

    private static final javax.xml.namespace.QName ARTIFACTS_ELEMENT = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "artifacts");

    private static final javax.xml.namespace.QName EVENTS_ELEMENT = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "events");

    private static final javax.xml.namespace.QName ASSET_VERSIONS_ELEMENT = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "assetVersions");

    private static final javax.xml.namespace.QName METRICS_ELEMENT = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "metrics");

    private static final javax.xml.namespace.QName MANIFEST_ELEMENT = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "manifest");

    private static final javax.xml.namespace.QName EXPIRATION_TIME_ELEMENT = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "expirationTime");
}
