/*
 * Rebuilds a MyInformationSO from incoming XML elements. createValue puts an empty bean into the
 * inherited value field, and then each child element reaches one of the try methods. Text for the
 * three totals goes through tryElementSetFromString, and decoded objects for the five arrays and
 * for tags go through tryElementSetFromObject. Each try method returns true when it has stored the
 * element and false for a name it does not handle. No field is ever taken from an attribute or
 * through tryElementSetFromList.
 */
package com.ibm.ram.repository.web.ws.was;

public class MyInformationSO_Deser
extends com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializer {
    /**
     * Constructor
     */
    public MyInformationSO_Deser(
           Class _javaType, 
           javax.xml.namespace.QName _xmlType, 
           com.ibm.ws.webservices.engine.description.TypeDesc _typeDesc) {
        super(_javaType, _xmlType, _typeDesc);
    } 
    
    /**
     * This must run before any try method, since each of them casts value to MyInformationSO and
     * would throw NullPointerException on a null value.
     */
    public void createValue() {
        value = new MyInformationSO();
    }
    protected boolean tryElementSetFromString(javax.xml.namespace.QName qName, String strValue)
    {
          // The == compares references, so a match needs the exact QName instance held in these
          // constants, not just an equal name. The text is converted by
          // SimpleDeserializer.parseint before it is stored.
          if (qName == totalAssetsToReviewQName) 
          {
                ((MyInformationSO)value).setTotalAssetsToReview(com.ibm.ws.webservices.engine.encoding.ser.SimpleDeserializer.parseint(strValue));
                return true;
          }
          if (qName == totalSubscriptionsQName) 
          {
                ((MyInformationSO)value).setTotalSubscriptions(com.ibm.ws.webservices.engine.encoding.ser.SimpleDeserializer.parseint(strValue));
                return true;
          }
          if (qName == totalTasksQName) 
          {
                ((MyInformationSO)value).setTotalTasks(com.ibm.ws.webservices.engine.encoding.ser.SimpleDeserializer.parseint(strValue));
                return true;
          }
          else return false;
    }

    /**
     * Always false, because no field of this bean maps to an XML attribute.
     */
    protected boolean tryAttributeSetFromString(javax.xml.namespace.QName qName, String strValue)
    {
        return false;
    }
    protected boolean tryElementSetFromObject(javax.xml.namespace.QName qName, Object objValue)
    {
          // A null object counts as handled without touching the bean, so the field keeps its
          // current value, which is null for the arrays and tags of a fresh bean.
          if ( objValue == null ) return true;
          if (qName == recentAssetsToReviewQName) 
          {
                // The decoded value may arrive as a List or already as an array. A List is copied
                // into a new array of its size, so three entries give a length-3
                // AssetInformation[], and toArray throws ArrayStoreException if an entry is not an
                // AssetInformation. Any other object is cast straight to the array type and throws
                // ClassCastException if it is not one.
                if (objValue instanceof java.util.List) {
                    AssetInformation[] array = new AssetInformation[((java.util.List) objValue).size()];
                    ((java.util.List) objValue).toArray(array);
                    ((MyInformationSO)value).setRecentAssetsToReview(array);
                } else {
                    ((MyInformationSO)value).setRecentAssetsToReview((AssetInformation[])objValue);
                }
                return true;
          }
          if (qName == recentDownloadedAssetsQName) 
          {
                // Same List-or-array handling as above, for RecentDownloadSO entries.
                if (objValue instanceof java.util.List) {
                    RecentDownloadSO[] array = new RecentDownloadSO[((java.util.List) objValue).size()];
                    ((java.util.List) objValue).toArray(array);
                    ((MyInformationSO)value).setRecentDownloadedAssets(array);
                } else {
                    ((MyInformationSO)value).setRecentDownloadedAssets((RecentDownloadSO[])objValue);
                }
                return true;
          }
          if (qName == recentSubscriptionsQName) 
          {
                if (objValue instanceof java.util.List) {
                    Subscription[] array = new Subscription[((java.util.List) objValue).size()];
                    ((java.util.List) objValue).toArray(array);
                    ((MyInformationSO)value).setRecentSubscriptions(array);
                } else {
                    ((MyInformationSO)value).setRecentSubscriptions((Subscription[])objValue);
                }
                return true;
          }
          if (qName == recentTasksQName) 
          {
                if (objValue instanceof java.util.List) {
                    TaskSO[] array = new TaskSO[((java.util.List) objValue).size()];
                    ((java.util.List) objValue).toArray(array);
                    ((MyInformationSO)value).setRecentTasks(array);
                } else {
                    ((MyInformationSO)value).setRecentTasks((TaskSO[])objValue);
                }
                return true;
          }
          if (qName == recentUpdatedAssetsQName) 
          {
                if (objValue instanceof java.util.List) {
                    AssetInformation[] array = new AssetInformation[((java.util.List) objValue).size()];
                    ((java.util.List) objValue).toArray(array);
                    ((MyInformationSO)value).setRecentUpdatedAssets(array);
                } else {
                    ((MyInformationSO)value).setRecentUpdatedAssets((AssetInformation[])objValue);
                }
                return true;
          }
          // tags is a single SearchFilter, not an array, so it is cast directly and has no List
          // step.
          if (qName == tagsQName) 
          {
                ((MyInformationSO)value).setTags((SearchFilter)objValue);
                return true;
          }
          else return false;
    }
    
    
    /**
     * Always false; List values for the array fields are instead taken by the List branches in
     * tryElementSetFromObject.
     */
    protected boolean tryElementSetFromList(javax.xml.namespace.QName qName, java.util.List listValue) {
          return false;
    }
    /**
     * All names are unqualified, in the empty namespace, and they must match the XML names set in
     * MyInformationSO_Helper.
     */
    private static final javax.xml.namespace.QName recentDownloadedAssetsQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "recentDownloadedAssets");
    private static final javax.xml.namespace.QName recentSubscriptionsQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "recentSubscriptions");
    private static final javax.xml.namespace.QName recentAssetsToReviewQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "recentAssetsToReview");
    private static final javax.xml.namespace.QName totalAssetsToReviewQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "totalAssetsToReview");
    private static final javax.xml.namespace.QName recentUpdatedAssetsQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "recentUpdatedAssets");
    private static final javax.xml.namespace.QName totalSubscriptionsQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "totalSubscriptions");
    private static final javax.xml.namespace.QName totalTasksQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "totalTasks");
    private static final javax.xml.namespace.QName recentTasksQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "recentTasks");
    private static final javax.xml.namespace.QName tagsQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "tags");
}
