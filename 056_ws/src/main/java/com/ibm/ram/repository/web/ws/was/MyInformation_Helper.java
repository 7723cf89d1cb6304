/*
 * Describes the XML shape of MyInformation for the web services engine and hands out its
 * serializer and deserializer. A static block builds one TypeDesc when the class loads and adds
 * nine element descriptions in a fixed order. Both factory methods pass that same TypeDesc to a
 * new MyInformation_Ser or MyInformation_Deser. The element and type names here must agree with
 * the QName constants in the serializer, so change both together when a field changes.
 */
package com.ibm.ram.repository.web.ws.was;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.Deserializer;
import com.ibm.ws.webservices.engine.encoding.Serializer;

import javax.xml.namespace.QName;

public class MyInformation_Helper {
	public MyInformation_Helper() {
	}

	/**
	 * Built once in the static block and never reassigned; every serializer and deserializer made
	 * by this class shares this one instance.
	 */
	private static final TypeDesc typeDesc;

	static {
		typeDesc = new TypeDesc(MyInformation.class);
		// Sets the buildNum option on the description before any field is added.
		typeDesc.setOption("buildNum", "cf150632.18");

		// One variable is reused for every field. Each block creates a fresh ElementDesc, sets the
		// bean property name, the element name in the empty namespace and the XML type, and then
		// adds it. The TypeDesc therefore holds the fields in the order they appear here.
		com.ibm.ws.webservices.engine.description.FieldDesc field;
		field = new com.ibm.ws.webservices.engine.description.ElementDesc();
		field.setFieldName("recentAssetsToReview");
		field.setXmlName(com.ibm.ws.webservices.engine.utils.QNameTable
				.createQName("", "recentAssetsToReview"));
		// recentAssetsToReview and recentUpdatedAssets both use the ArrayOfAssetInformation type.
		field
				.setXmlType(com.ibm.ws.webservices.engine.utils.QNameTable
						.createQName("http://core.ws.web.repository.ram.ibm.com",
								"ArrayOfAssetInformation"));
		typeDesc.addFieldDesc(field);
		field = new com.ibm.ws.webservices.engine.description.ElementDesc();
		field.setFieldName("recentDownloadedAssets");
		field.setXmlName(com.ibm.ws.webservices.engine.utils.QNameTable
				.createQName("", "recentDownloadedAssets"));
		field
				.setXmlType(com.ibm.ws.webservices.engine.utils.QNameTable
						.createQName("http://core.ws.web.repository.ram.ibm.com",
								"ArrayOfRecentDownload"));
		typeDesc.addFieldDesc(field);
		field = new com.ibm.ws.webservices.engine.description.ElementDesc();
		field.setFieldName("recentSubscriptions");
		field.setXmlName(com.ibm.ws.webservices.engine.utils.QNameTable
				.createQName("", "recentSubscriptions"));
		field
				.setXmlType(com.ibm.ws.webservices.engine.utils.QNameTable
						.createQName("http://core.ws.web.repository.ram.ibm.com",
								"ArrayOfSubscription"));
		typeDesc.addFieldDesc(field);
		field = new com.ibm.ws.webservices.engine.description.ElementDesc();
		field.setFieldName("recentTasks");
		field.setXmlName(com.ibm.ws.webservices.engine.utils.QNameTable
				.createQName("", "recentTasks"));
		field
				.setXmlType(com.ibm.ws.webservices.engine.utils.QNameTable
						.createQName("http://core.ws.web.repository.ram.ibm.com",
								"ArrayOfTODO"));
		typeDesc.addFieldDesc(field);
		field = new com.ibm.ws.webservices.engine.description.ElementDesc();
		field.setFieldName("recentUpdatedAssets");
		field.setXmlName(com.ibm.ws.webservices.engine.utils.QNameTable
				.createQName("", "recentUpdatedAssets"));
		field
				.setXmlType(com.ibm.ws.webservices.engine.utils.QNameTable
						.createQName("http://core.ws.web.repository.ram.ibm.com",
								"ArrayOfAssetInformation"));
		typeDesc.addFieldDesc(field);
		field = new com.ibm.ws.webservices.engine.description.ElementDesc();
		field.setFieldName("tags");
		field.setXmlName(com.ibm.ws.webservices.engine.utils.QNameTable
				.createQName("", "tags"));
		// Unlike the recent lists, tags is described with the single Facet type rather than an
		// ArrayOf type.
		field.setXmlType(com.ibm.ws.webservices.engine.utils.QNameTable
				.createQName("http://core.ws.web.repository.ram.ibm.com",
						"Facet"));
		typeDesc.addFieldDesc(field);
		field = new com.ibm.ws.webservices.engine.description.ElementDesc();
		field.setFieldName("totalAssetsToReview");
		field.setXmlName(com.ibm.ws.webservices.engine.utils.QNameTable
				.createQName("", "totalAssetsToReview"));
		// The three totals are the only fields typed as XML Schema int; the serializer boxes the
		// bean's int getters to match this type.
		field.setXmlType(com.ibm.ws.webservices.engine.utils.QNameTable
				.createQName("http://www.w3.org/2001/XMLSchema", "int"));
		typeDesc.addFieldDesc(field);
		field = new com.ibm.ws.webservices.engine.description.ElementDesc();
		field.setFieldName("totalSubscriptions");
		field.setXmlName(com.ibm.ws.webservices.engine.utils.QNameTable
				.createQName("", "totalSubscriptions"));
		field.setXmlType(com.ibm.ws.webservices.engine.utils.QNameTable
				.createQName("http://www.w3.org/2001/XMLSchema", "int"));
		typeDesc.addFieldDesc(field);
		field = new com.ibm.ws.webservices.engine.description.ElementDesc();
		field.setFieldName("totalTasks");
		field.setXmlName(com.ibm.ws.webservices.engine.utils.QNameTable
				.createQName("", "totalTasks"));
		field.setXmlType(com.ibm.ws.webservices.engine.utils.QNameTable
				.createQName("http://www.w3.org/2001/XMLSchema", "int"));
		typeDesc.addFieldDesc(field);
	}

	/**
	 * Returns the shared instance itself, so any change made through it reaches every serializer
	 * and deserializer that uses it.
	 */
	public static TypeDesc getTypeDesc() {
		return typeDesc;
	}

	/**
	 * mechType is ignored; each call builds a new serializer for the given Java and XML types
	 * around the shared description.
	 */
	public static Serializer getSerializer(String mechType, Class _javaType,
			QName _xmlType) {
		return new MyInformation_Ser(_javaType, _xmlType, typeDesc);
	}

	/**
	 * mechType is ignored here as well; each call builds a new deserializer around the same shared
	 * description.
	 */
	public static Deserializer getDeserializer(String mechType, Class _javaType,
			QName _xmlType) {
		return new MyInformation_Deser(_javaType, _xmlType, typeDesc);
	}
}
