/*
 * Holds the figures for one user's summary view as a serializable bean whose fields move to and
 * from SOAP XML through Apache Axis. Five nullable arrays hold recent items. One Facet holds tags.
 * Three int counts stand apart from the arrays. The static type descriptor maps each field to an
 * XML element, and getSerializer and getDeserializer hand that same descriptor to Axis bean
 * (de)serializers. equals and hashCode compare by content and use per-instance flags to stop
 * endless recursion on cyclic object graphs.
 */
package com.ibm.ram.repository.web.ws.tomcat;

/**
 * The public no-argument constructor and the get/set pairs let the bean deserializer returned by
 * getDeserializer create an empty instance and fill it field by field.
 */
public class MyInformation  implements java.io.Serializable {
    /**
     * May be null. A null array and an empty array are different states: equals treats them as
     * unequal, although hashCode gives both the same contribution (nothing).
     */
    private com.ibm.ram.repository.web.ws.tomcat.AssetInformation[] recentAssetsToReview;

    private com.ibm.ram.repository.web.ws.tomcat.RecentDownload[] recentDownloadedAssets;

    private com.ibm.ram.repository.web.ws.tomcat.Subscription[] recentSubscriptions;

    private com.ibm.ram.repository.web.ws.tomcat.TODO[] recentTasks;

    private com.ibm.ram.repository.web.ws.tomcat.AssetInformation[] recentUpdatedAssets;

    /**
     * A single Facet, not an array, so the type descriptor gives it no item element name.
     */
    private com.ibm.ram.repository.web.ws.tomcat.Facet tags;

    /**
     * Plain ints that default to 0. Nothing in this class ties them to the lengths of the arrays,
     * so totalAssetsToReview can be 40 while recentAssetsToReview holds 5 entries.
     */
    private int totalAssetsToReview;

    private int totalSubscriptions;

    private int totalTasks;

    /**
     * Leaves every array and tags null and every count 0 until setters or the deserializer fill
     * them.
     */
    public MyInformation() {
    }

    /**
     * Stores each array reference as passed, without copying. Later changes a caller makes to
     * those arrays show through the getters and change equals and hashCode results.
     */
    public MyInformation(
           com.ibm.ram.repository.web.ws.tomcat.AssetInformation[] recentAssetsToReview,
           com.ibm.ram.repository.web.ws.tomcat.RecentDownload[] recentDownloadedAssets,
           com.ibm.ram.repository.web.ws.tomcat.Subscription[] recentSubscriptions,
           com.ibm.ram.repository.web.ws.tomcat.TODO[] recentTasks,
           com.ibm.ram.repository.web.ws.tomcat.AssetInformation[] recentUpdatedAssets,
           com.ibm.ram.repository.web.ws.tomcat.Facet tags,
           int totalAssetsToReview,
           int totalSubscriptions,
           int totalTasks) {
           this.recentAssetsToReview = recentAssetsToReview;
           this.recentDownloadedAssets = recentDownloadedAssets;
           this.recentSubscriptions = recentSubscriptions;
           this.recentTasks = recentTasks;
           this.recentUpdatedAssets = recentUpdatedAssets;
           this.tags = tags;
           this.totalAssetsToReview = totalAssetsToReview;
           this.totalSubscriptions = totalSubscriptions;
           this.totalTasks = totalTasks;
    }


    /**
     * Gets the recentAssetsToReview value for this MyInformation.
     * 
     * @return recentAssetsToReview
     */
    public com.ibm.ram.repository.web.ws.tomcat.AssetInformation[] getRecentAssetsToReview() {
        // Returns the stored array itself, so writing into it changes this object's state.
        return recentAssetsToReview;
    }


    /**
     * Sets the recentAssetsToReview value for this MyInformation.
     * 
     * @param recentAssetsToReview
     */
    public void setRecentAssetsToReview(com.ibm.ram.repository.web.ws.tomcat.AssetInformation[] recentAssetsToReview) {
        // Accepts null. The field is marked nillable in the type descriptor, so null is a valid
        // serialized state.
        this.recentAssetsToReview = recentAssetsToReview;
    }


    /**
     * Gets the recentDownloadedAssets value for this MyInformation.
     * 
     * @return recentDownloadedAssets
     */
    public com.ibm.ram.repository.web.ws.tomcat.RecentDownload[] getRecentDownloadedAssets() {
        return recentDownloadedAssets;
    }


    /**
     * Sets the recentDownloadedAssets value for this MyInformation.
     * 
     * @param recentDownloadedAssets
     */
    public void setRecentDownloadedAssets(com.ibm.ram.repository.web.ws.tomcat.RecentDownload[] recentDownloadedAssets) {
        this.recentDownloadedAssets = recentDownloadedAssets;
    }


    /**
     * Gets the recentSubscriptions value for this MyInformation.
     * 
     * @return recentSubscriptions
     */
    public com.ibm.ram.repository.web.ws.tomcat.Subscription[] getRecentSubscriptions() {
        return recentSubscriptions;
    }


    /**
     * Sets the recentSubscriptions value for this MyInformation.
     * 
     * @param recentSubscriptions
     */
    public void setRecentSubscriptions(com.ibm.ram.repository.web.ws.tomcat.Subscription[] recentSubscriptions) {
        this.recentSubscriptions = recentSubscriptions;
    }


    /**
     * Gets the recentTasks value for this MyInformation.
     * 
     * @return recentTasks
     */
    public com.ibm.ram.repository.web.ws.tomcat.TODO[] getRecentTasks() {
        return recentTasks;
    }


    /**
     * Sets the recentTasks value for this MyInformation.
     * 
     * @param recentTasks
     */
    public void setRecentTasks(com.ibm.ram.repository.web.ws.tomcat.TODO[] recentTasks) {
        this.recentTasks = recentTasks;
    }


    /**
     * Gets the recentUpdatedAssets value for this MyInformation.
     * 
     * @return recentUpdatedAssets
     */
    public com.ibm.ram.repository.web.ws.tomcat.AssetInformation[] getRecentUpdatedAssets() {
        return recentUpdatedAssets;
    }


    /**
     * Sets the recentUpdatedAssets value for this MyInformation.
     * 
     * @param recentUpdatedAssets
     */
    public void setRecentUpdatedAssets(com.ibm.ram.repository.web.ws.tomcat.AssetInformation[] recentUpdatedAssets) {
        this.recentUpdatedAssets = recentUpdatedAssets;
    }


    /**
     * Gets the tags value for this MyInformation.
     * 
     * @return tags
     */
    public com.ibm.ram.repository.web.ws.tomcat.Facet getTags() {
        return tags;
    }


    /**
     * Sets the tags value for this MyInformation.
     * 
     * @param tags
     */
    public void setTags(com.ibm.ram.repository.web.ws.tomcat.Facet tags) {
        this.tags = tags;
    }


    /**
     * Gets the totalAssetsToReview value for this MyInformation.
     * 
     * @return totalAssetsToReview
     */
    public int getTotalAssetsToReview() {
        return totalAssetsToReview;
    }


    /**
     * Sets the totalAssetsToReview value for this MyInformation.
     * 
     * @param totalAssetsToReview
     */
    public void setTotalAssetsToReview(int totalAssetsToReview) {
        this.totalAssetsToReview = totalAssetsToReview;
    }


    /**
     * Gets the totalSubscriptions value for this MyInformation.
     * 
     * @return totalSubscriptions
     */
    public int getTotalSubscriptions() {
        return totalSubscriptions;
    }


    /**
     * Sets the totalSubscriptions value for this MyInformation.
     * 
     * @param totalSubscriptions
     */
    public void setTotalSubscriptions(int totalSubscriptions) {
        this.totalSubscriptions = totalSubscriptions;
    }


    /**
     * Gets the totalTasks value for this MyInformation.
     * 
     * @return totalTasks
     */
    public int getTotalTasks() {
        return totalTasks;
    }


    /**
     * Sets the totalTasks value for this MyInformation.
     * 
     * @param totalTasks
     */
    public void setTotalTasks(int totalTasks) {
        this.totalTasks = totalTasks;
    }

    /**
     * Holds the object currently being compared while equals runs, and null otherwise. It is the
     * reentrancy marker that lets a comparison that loops back to this instance end instead of
     * recursing forever.
     */
    private Object __equalsCalc = null;
    /**
     * Synchronized because __equalsCalc is shared instance state: two threads comparing the same
     * object at once would otherwise see each other's marker.
     */
    public synchronized boolean equals(Object obj) {
        // instanceof is false for null, so a null argument returns false here before any other
        // check.
        if (!(obj instanceof MyInformation)) return false;
        MyInformation other = (MyInformation) obj;
        if (obj == null) return false;
        if (this == obj) return true;
        // A non-null marker means this call is nested inside a comparison already in progress. It
        // then answers only by identity with the object being compared, which ends the cycle.
        if (__equalsCalc != null) {
            return (__equalsCalc == obj);
        }
        // Set before the field checks so that any nested equals reaching this instance takes the
        // identity path above.
        __equalsCalc = obj;
        boolean _equals;
        // Compares every field with short-circuit &&. Each array must be null on both sides or
        // element-wise equal by Arrays.equals, which uses each element's equals. Example: both
        // recentTasks null gives true, but null against an empty array gives false.
        _equals = true && 
            ((this.recentAssetsToReview==null && other.getRecentAssetsToReview()==null) || 
             (this.recentAssetsToReview!=null &&
              java.util.Arrays.equals(this.recentAssetsToReview, other.getRecentAssetsToReview()))) &&
            ((this.recentDownloadedAssets==null && other.getRecentDownloadedAssets()==null) || 
             (this.recentDownloadedAssets!=null &&
              java.util.Arrays.equals(this.recentDownloadedAssets, other.getRecentDownloadedAssets()))) &&
            ((this.recentSubscriptions==null && other.getRecentSubscriptions()==null) || 
             (this.recentSubscriptions!=null &&
              java.util.Arrays.equals(this.recentSubscriptions, other.getRecentSubscriptions()))) &&
            ((this.recentTasks==null && other.getRecentTasks()==null) || 
             (this.recentTasks!=null &&
              java.util.Arrays.equals(this.recentTasks, other.getRecentTasks()))) &&
            ((this.recentUpdatedAssets==null && other.getRecentUpdatedAssets()==null) || 
             (this.recentUpdatedAssets!=null &&
              java.util.Arrays.equals(this.recentUpdatedAssets, other.getRecentUpdatedAssets()))) &&
            ((this.tags==null && other.getTags()==null) || 
             (this.tags!=null &&
              this.tags.equals(other.getTags()))) &&
            this.totalAssetsToReview == other.getTotalAssetsToReview() &&
            this.totalSubscriptions == other.getTotalSubscriptions() &&
            this.totalTasks == other.getTotalTasks();
        // Cleared before returning so the next top-level comparison starts fresh.
        __equalsCalc = null;
        return _equals;
    }

    /**
     * True only while hashCode is running on this instance. A nested call that reaches it again
     * gets 0 instead of recursing.
     */
    private boolean __hashCodeCalc = false;
    /**
     * Builds the hash as a plain sum. It starts at 1, adds the hash of every non-null, non-array
     * element of each array, then adds tags' hash and the three counts. Example: recentTasks holds
     * two items hashing 5 and 7, the other arrays and tags are null, and the totals are 2, 3 and
     * 4. The result is 1+5+7+2+3+4 = 22. Addition ignores order, so arrays holding the same items
     * in different orders hash alike while still being unequal.
     */
    public synchronized int hashCode() {
        if (__hashCodeCalc) {
            // A nested call during an ongoing computation contributes 0 and ends the recursion.
            return 0;
        }
        __hashCodeCalc = true;
        int _hashCode = 1;
        if (getRecentAssetsToReview() != null) {
            // Reads the array through java.lang.reflect.Array. The getter is called again on each
            // pass, so the array must not be replaced during the loop.
            for (int i=0;
                 i<java.lang.reflect.Array.getLength(getRecentAssetsToReview());
                 i++) {
                Object obj = java.lang.reflect.Array.get(getRecentAssetsToReview(), i);
                // Null elements add nothing. Elements that are themselves arrays are skipped
                // because their identity-based hashCode would break agreement with the
                // content-based equals.
                if (obj != null &&
                    !obj.getClass().isArray()) {
                    _hashCode += obj.hashCode();
                }
            }
        }
        if (getRecentDownloadedAssets() != null) {
            for (int i=0;
                 i<java.lang.reflect.Array.getLength(getRecentDownloadedAssets());
                 i++) {
                Object obj = java.lang.reflect.Array.get(getRecentDownloadedAssets(), i);
                if (obj != null &&
                    !obj.getClass().isArray()) {
                    _hashCode += obj.hashCode();
                }
            }
        }
        if (getRecentSubscriptions() != null) {
            for (int i=0;
                 i<java.lang.reflect.Array.getLength(getRecentSubscriptions());
                 i++) {
                Object obj = java.lang.reflect.Array.get(getRecentSubscriptions(), i);
                if (obj != null &&
                    !obj.getClass().isArray()) {
                    _hashCode += obj.hashCode();
                }
            }
        }
        if (getRecentTasks() != null) {
            for (int i=0;
                 i<java.lang.reflect.Array.getLength(getRecentTasks());
                 i++) {
                Object obj = java.lang.reflect.Array.get(getRecentTasks(), i);
                if (obj != null &&
                    !obj.getClass().isArray()) {
                    _hashCode += obj.hashCode();
                }
            }
        }
        if (getRecentUpdatedAssets() != null) {
            for (int i=0;
                 i<java.lang.reflect.Array.getLength(getRecentUpdatedAssets());
                 i++) {
                Object obj = java.lang.reflect.Array.get(getRecentUpdatedAssets(), i);
                if (obj != null &&
                    !obj.getClass().isArray()) {
                    _hashCode += obj.hashCode();
                }
            }
        }
        // tags adds its own hashCode only when present. A null tags adds 0.
        if (getTags() != null) {
            _hashCode += getTags().hashCode();
        }
        // The counts are added directly, and int overflow wraps silently, which is harmless for a
        // hash.
        _hashCode += getTotalAssetsToReview();
        _hashCode += getTotalSubscriptions();
        _hashCode += getTotalTasks();
        // Cleared so later calls compute normally.
        __hashCodeCalc = false;
        return _hashCode;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(MyInformation.class, true);

    static {
        // Gives the bean's XML type name in the service namespace. The RAM1 service locator uses
        // that same namespace in its service and port names.
        typeDesc.setXmlType(new javax.xml.namespace.QName("http://core.ws.web.repository.ram.ibm.com", "MyInformation"));
        // One ElementDesc is built per Java field, linking the bean property name to its XML
        // element name. Element names use the empty namespace.
        org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("recentAssetsToReview");
        elemField.setXmlName(new javax.xml.namespace.QName("", "recentAssetsToReview"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://core.ws.web.repository.ram.ibm.com", "AssetInformation"));
        // Array fields are nillable, matching that the Java fields may be null.
        elemField.setNillable(true);
        // Names the element that wraps each item of the array, here one per AssetInformation.
        elemField.setItemQName(new javax.xml.namespace.QName("", "AssetInformation"));
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("recentDownloadedAssets");
        elemField.setXmlName(new javax.xml.namespace.QName("", "recentDownloadedAssets"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://core.ws.web.repository.ram.ibm.com", "RecentDownload"));
        elemField.setNillable(true);
        elemField.setItemQName(new javax.xml.namespace.QName("", "RecentDownload"));
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("recentSubscriptions");
        elemField.setXmlName(new javax.xml.namespace.QName("", "recentSubscriptions"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://core.ws.web.repository.ram.ibm.com", "Subscription"));
        elemField.setNillable(true);
        elemField.setItemQName(new javax.xml.namespace.QName("", "Subscription"));
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("recentTasks");
        elemField.setXmlName(new javax.xml.namespace.QName("", "recentTasks"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://core.ws.web.repository.ram.ibm.com", "TODO"));
        elemField.setNillable(true);
        elemField.setItemQName(new javax.xml.namespace.QName("", "TODO"));
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("recentUpdatedAssets");
        elemField.setXmlName(new javax.xml.namespace.QName("", "recentUpdatedAssets"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://core.ws.web.repository.ram.ibm.com", "AssetInformation"));
        elemField.setNillable(true);
        elemField.setItemQName(new javax.xml.namespace.QName("", "AssetInformation"));
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("tags");
        elemField.setXmlName(new javax.xml.namespace.QName("", "tags"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://core.ws.web.repository.ram.ibm.com", "Facet"));
        elemField.setNillable(true);
        // tags is registered without an item name because it is a single Facet rather than an
        // array.
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("totalAssetsToReview");
        elemField.setXmlName(new javax.xml.namespace.QName("", "totalAssetsToReview"));
        // The three counts use the XML Schema int type.
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "int"));
        // Not nillable: the Java fields are primitive ints, so there is always a value to write
        // and never a null to represent.
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("totalSubscriptions");
        elemField.setXmlName(new javax.xml.namespace.QName("", "totalSubscriptions"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "int"));
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("totalTasks");
        elemField.setXmlName(new javax.xml.namespace.QName("", "totalTasks"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "int"));
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
    }

    /**
     * Return type metadata object
     */
    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        // Returns the single static descriptor that both factory methods below also use.
        return typeDesc;
    }

    /**
     * Get Custom Serializer
     */
    public static org.apache.axis.encoding.Serializer getSerializer(
           String mechType, 
           Class _javaType,  
           javax.xml.namespace.QName _xmlType) {
        // Builds a new bean serializer on every call from the given Java and XML types plus the
        // shared descriptor. mechType is not consulted.
        return 
          new  org.apache.axis.encoding.ser.BeanSerializer(
            _javaType, _xmlType, typeDesc);
    }

    /**
     * Get Custom Deserializer
     */
    public static org.apache.axis.encoding.Deserializer getDeserializer(
           String mechType, 
           Class _javaType,  
           javax.xml.namespace.QName _xmlType) {
        // Mirrors getSerializer. The deserializer relies on the no-argument constructor and the
        // setters to rebuild the bean from the descriptor's element names.
        return 
          new  org.apache.axis.encoding.ser.BeanDeserializer(
            _javaType, _xmlType, typeDesc);
    }

}
