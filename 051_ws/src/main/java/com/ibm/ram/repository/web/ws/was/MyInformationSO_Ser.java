/*
 * Turns a MyInformationSO into one XML element whose nine children are its fields. serialize opens
 * the element, lets addElements write the children in a fixed order and then closes it;
 * addAttributes adds nothing of its own. addElements reads each property through the bean's getter
 * and passes it to the inherited serializeChild with its element name and XML type. Those names
 * and types come from QName constants that match the ones in MyInformationSO_Helper and
 * MyInformationSO_Deser.
 */
package com.ibm.ram.repository.web.ws.was;

public class MyInformationSO_Ser
extends com.ibm.ws.webservices.engine.encoding.ser.BeanSerializer {
    /**
     * Constructor
     */
    public MyInformationSO_Ser(
           Class _javaType, 
           javax.xml.namespace.QName _xmlType, 
           com.ibm.ws.webservices.engine.description.TypeDesc _typeDesc) {
        super(_javaType, _xmlType, _typeDesc);
    }
    
    /**
     * Serialize an element. This is done directly.
     */
    public void serialize(javax.xml.namespace.QName xmlName, org.xml.sax.Attributes attributes, 
                        Object value, 
                        com.ibm.ws.webservices.engine.encoding.SerializationContext context)
          throws java.io.IOException {
            // Start, children, end must stay in this order so that the children are nested inside
            // the element named xmlName.
            context.startElement(xmlName, addAttributes(attributes, value, context));
            addElements(value, context);
            context.endElement();
    } 
    /**
     * Adds attributes to the current startElement list.
     */
    protected org.xml.sax.Attributes addAttributes(org.xml.sax.Attributes attrs,
            Object value, com.ibm.ws.webservices.engine.encoding.SerializationContext context)
            throws java.io.IOException {
          // Returning attrs unchanged means the element carries only the attributes the caller
          // supplied, since no bean field maps to an attribute.
          return attrs;
    }
    /**
     * Adds all elements.
     */
    protected void addElements(Object value, com.ibm.ws.webservices.engine.encoding.SerializationContext context) throws java.io.IOException {
        // The cast throws ClassCastException for any other type, and a null value would reach the
        // getters below and throw NullPointerException.
        MyInformationSO bean = (MyInformationSO) value;
        javax.xml.namespace.QName name = null;
        Object propValue = null;
        
        // The write order here sets the child order in the output: five arrays, then tags, then
        // the three totals.
        name = recentAssetsToReviewQName;
        // The array is passed as it is, including null; how a null or empty array is written is
        // left to serializeChild.
        propValue = bean.getRecentAssetsToReview();
        serializeChild(recentAssetsToReviewQName, null, 
                          propValue, arrayOfAssetInformationQName, true, null, context);
          
        name = recentDownloadedAssetsQName;
        propValue = bean.getRecentDownloadedAssets();
        serializeChild(recentDownloadedAssetsQName, null, 
                          propValue, arrayOfRecentDownloadSOQName, true, null, context);
          
        name = recentSubscriptionsQName;
        propValue = bean.getRecentSubscriptions();
        serializeChild(recentSubscriptionsQName, null, 
                          propValue, arrayOfSubscriptionQName, true, null, context);
          
        name = recentTasksQName;
        propValue = bean.getRecentTasks();
        serializeChild(recentTasksQName, null, 
                          propValue, arrayOfTaskSOQName, true, null, context);
          
        // recentUpdatedAssets reuses the AssetInformation array type that recentAssetsToReview
        // uses.
        name = recentUpdatedAssetsQName;
        propValue = bean.getRecentUpdatedAssets();
        serializeChild(recentUpdatedAssetsQName, null, 
                          propValue, arrayOfAssetInformationQName, true, null, context);
          
        name = tagsQName;
        propValue = bean.getTags();
        // tags is written as a single SearchFilter element, not an array.
        serializeChild(tagsQName, null, 
                          propValue, searchFilterQName, true, null, context);
          
        name = totalAssetsToReviewQName;
        // The int total is boxed because serializeChild takes an Object, so it is always passed
        // on, even when it is 0. A bean with totalAssetsToReview 5 sends Integer 5 typed xsd:int.
        propValue = new Integer(bean.getTotalAssetsToReview());
        serializeChild(totalAssetsToReviewQName, null, 
                          propValue, intQName, true, null, context);
          
        name = totalSubscriptionsQName;
        // Same boxing as above, for totalSubscriptions.
        propValue = new Integer(bean.getTotalSubscriptions());
        serializeChild(totalSubscriptionsQName, null, 
                          propValue, intQName, true, null, context);
          
        name = totalTasksQName;
        // Same boxing as above, for totalTasks.
        propValue = new Integer(bean.getTotalTasks());
        serializeChild(totalTasksQName, null, 
                          propValue, intQName, true, null, context);
          
    }
    
        /**
         * Element names are in the empty namespace. Types are array types, SearchFilter from its
         * own namespace, or XML Schema int.
         */
        private static final javax.xml.namespace.QName arrayOfTaskSOQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://core.ws.web.repository.ram.ibm.com", "ArrayOf_tns2_nillable_TaskSO");
    private static final javax.xml.namespace.QName recentDownloadedAssetsQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "recentDownloadedAssets");
    private static final javax.xml.namespace.QName recentSubscriptionsQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "recentSubscriptions");
    private static final javax.xml.namespace.QName arrayOfSubscriptionQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://core.ws.web.repository.ram.ibm.com", "ArrayOf_tns4_nillable_Subscription");
    private static final javax.xml.namespace.QName recentAssetsToReviewQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "recentAssetsToReview");
    private static final javax.xml.namespace.QName totalAssetsToReviewQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "totalAssetsToReview");
    private static final javax.xml.namespace.QName arrayOfRecentDownloadSOQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://core.ws.web.repository.ram.ibm.com", "ArrayOf_tns2_nillable_RecentDownloadSO");
    private static final javax.xml.namespace.QName recentUpdatedAssetsQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "recentUpdatedAssets");
    private static final javax.xml.namespace.QName searchFilterQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://data.common.ram.ibm.com", "SearchFilter");
    private static final javax.xml.namespace.QName arrayOfAssetInformationQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://core.ws.web.repository.ram.ibm.com", "ArrayOf_tns4_nillable_AssetInformation");
    private static final javax.xml.namespace.QName totalSubscriptionsQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "totalSubscriptions");
    private static final javax.xml.namespace.QName intQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("http://www.w3.org/2001/XMLSchema", "int");
    private static final javax.xml.namespace.QName totalTasksQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "totalTasks");
    private static final javax.xml.namespace.QName recentTasksQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "recentTasks");
    private static final javax.xml.namespace.QName tagsQName = com.ibm.ws.webservices.engine.utils.QNameTable.createQName("", "tags");
    }
