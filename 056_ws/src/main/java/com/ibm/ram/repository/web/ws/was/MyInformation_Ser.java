/*
 * Writes a MyInformation bean as one XML element for the web services engine. serialize opens the
 * element with whatever addAttributes returns, which adds nothing. It then calls addElements to
 * write nine child elements in a fixed order and closes the element. Each child goes through the
 * inherited serializeChild, using an element QName and a type QName from the static constants at
 * the end of the class. Those names and types match the TypeDesc built in MyInformation_Helper.
 */
package com.ibm.ram.repository.web.ws.was;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.SerializationContext;
import com.ibm.ws.webservices.engine.encoding.ser.BeanSerializer;

import java.io.IOException;

import javax.xml.namespace.QName;

import org.xml.sax.Attributes;

public class MyInformation_Ser extends BeanSerializer {

	public MyInformation_Ser(Class _javaType, QName _xmlType,
			TypeDesc _typeDesc) {
		super(_javaType, _xmlType, _typeDesc);
	}

	public void serialize(QName name, Attributes attributes, Object value,
			SerializationContext context) throws IOException {
		// startElement must come before the children and endElement after them, so that all nine
		// children nest inside this one element. The element name comes from the caller, not from
		// a constant in this class.
		context.startElement(name, addAttributes(attributes, value, context));
		addElements(value, context);
		context.endElement();
	}

	protected Attributes addAttributes(Attributes attributes, Object value,
			SerializationContext context) throws IOException {
		// No bean property is sent as an XML attribute, so the caller's attributes pass through
		// unchanged.
		return attributes;
	}

	protected void addElements(Object value, SerializationContext context)
			throws IOException {
		// The cast assumes value is a MyInformation. Any other object fails here with a
		// ClassCastException after the start tag is written but before any child is written.
		MyInformation bean = (MyInformation) value;
		QName propQName;
		Object propValue;
		// Children are written in the same order the helper adds its field descriptions: the five
		// recent lists, then tags, then the three totals.
		propQName = RECENT_ASSETS_TO_REVIEW_QNAME;
		propValue = bean.getRecentAssetsToReview();
		serializeChild(propQName, null, propValue,
				ARRAY_OF_ASSET_INFORMATION_TYPE_QNAME, true, null, context);
		propQName = RECENT_DOWNLOADED_ASSETS_QNAME;
		propValue = bean.getRecentDownloadedAssets();
		serializeChild(propQName, null, propValue,
				ARRAY_OF_RECENT_DOWNLOAD_TYPE_QNAME, true, null, context);
		propQName = RECENT_SUBSCRIPTIONS_QNAME;
		propValue = bean.getRecentSubscriptions();
		serializeChild(propQName, null, propValue,
				ARRAY_OF_SUBSCRIPTION_TYPE_QNAME, true, null, context);
		propQName = RECENT_TASKS_QNAME;
		propValue = bean.getRecentTasks();
		serializeChild(propQName, null, propValue, ARRAY_OF_TODO_TYPE_QNAME,
				true, null, context);
		propQName = RECENT_UPDATED_ASSETS_QNAME;
		propValue = bean.getRecentUpdatedAssets();
		serializeChild(propQName, null, propValue,
				ARRAY_OF_ASSET_INFORMATION_TYPE_QNAME, true, null, context);
		propQName = TAGS_QNAME;
		propValue = bean.getTags();
		serializeChild(propQName, null, propValue, FACET_TYPE_QNAME, true, null,
				context);
		propQName = TOTAL_ASSETS_TO_REVIEW_QNAME;
		// The int getters are boxed because serializeChild takes an Object. For example, a bean
		// whose getTotalAssetsToReview() returns 4 is written as the element totalAssetsToReview
		// with the xsd:int type and the value 4.
		propValue = new Integer(bean.getTotalAssetsToReview());
		serializeChild(propQName, null, propValue, INT_TYPE_QNAME, true, null,
				context);
		propQName = TOTAL_SUBSCRIPTIONS_QNAME;
		propValue = new Integer(bean.getTotalSubscriptions());
		serializeChild(propQName, null, propValue, INT_TYPE_QNAME, true, null,
				context);
		propQName = TOTAL_TASKS_QNAME;
		propValue = new Integer(bean.getTotalTasks());
		serializeChild(propQName, null, propValue, INT_TYPE_QNAME, true, null,
				context);
	}

	/**
	 * Element names are created in the empty namespace, and type names in either the repository
	 * core namespace or the XML Schema namespace. Each pair must match the helper's TypeDesc entry
	 * for the same field.
	 */
	private static final QName ARRAY_OF_SUBSCRIPTION_TYPE_QNAME = com.ibm.ws.webservices.engine.utils.QNameTable
			.createQName("http://core.ws.web.repository.ram.ibm.com",
					"ArrayOfSubscription");
	private static final QName RECENT_DOWNLOADED_ASSETS_QNAME = com.ibm.ws.webservices.engine.utils.QNameTable
			.createQName("", "recentDownloadedAssets");
	private static final QName ARRAY_OF_RECENT_DOWNLOAD_TYPE_QNAME = com.ibm.ws.webservices.engine.utils.QNameTable
			.createQName("http://core.ws.web.repository.ram.ibm.com",
					"ArrayOfRecentDownload");
	private static final QName FACET_TYPE_QNAME = com.ibm.ws.webservices.engine.utils.QNameTable
			.createQName("http://core.ws.web.repository.ram.ibm.com", "Facet");
	private static final QName ARRAY_OF_TODO_TYPE_QNAME = com.ibm.ws.webservices.engine.utils.QNameTable
			.createQName("http://core.ws.web.repository.ram.ibm.com",
					"ArrayOfTODO");
	private static final QName RECENT_SUBSCRIPTIONS_QNAME = com.ibm.ws.webservices.engine.utils.QNameTable
			.createQName("", "recentSubscriptions");
	private static final QName RECENT_ASSETS_TO_REVIEW_QNAME = com.ibm.ws.webservices.engine.utils.QNameTable
			.createQName("", "recentAssetsToReview");
	private static final QName TOTAL_ASSETS_TO_REVIEW_QNAME = com.ibm.ws.webservices.engine.utils.QNameTable
			.createQName("", "totalAssetsToReview");
	private static final QName RECENT_UPDATED_ASSETS_QNAME = com.ibm.ws.webservices.engine.utils.QNameTable
			.createQName("", "recentUpdatedAssets");
	private static final QName TOTAL_SUBSCRIPTIONS_QNAME = com.ibm.ws.webservices.engine.utils.QNameTable
			.createQName("", "totalSubscriptions");
	private static final QName INT_TYPE_QNAME = com.ibm.ws.webservices.engine.utils.QNameTable
			.createQName("http://www.w3.org/2001/XMLSchema", "int");
	private static final QName TOTAL_TASKS_QNAME = com.ibm.ws.webservices.engine.utils.QNameTable
			.createQName("", "totalTasks");
	private static final QName RECENT_TASKS_QNAME = com.ibm.ws.webservices.engine.utils.QNameTable
			.createQName("", "recentTasks");
	private static final QName ARRAY_OF_ASSET_INFORMATION_TYPE_QNAME = com.ibm.ws.webservices.engine.utils.QNameTable
			.createQName("http://core.ws.web.repository.ram.ibm.com",
					"ArrayOfAssetInformation");
	private static final QName TAGS_QNAME = com.ibm.ws.webservices.engine.utils.QNameTable
			.createQName("", "tags");
}
