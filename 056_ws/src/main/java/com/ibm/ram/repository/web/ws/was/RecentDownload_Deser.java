/*
 * Rebuilds a RecentDownload from XML for the web services engine. createValue makes an empty bean,
 * and the engine then offers parsed content to the try methods: timestamp is set from text and
 * asset from an already built object. Each try method returns true only when it accepted the
 * value.
 */
package com.ibm.ram.repository.web.ws.was;

import com.ibm.ws.webservices.engine.description.TypeDesc;
import com.ibm.ws.webservices.engine.encoding.ser.BeanDeserializer;
import com.ibm.ws.webservices.engine.encoding.ser.SimpleDeserializer;

import java.util.List;

import javax.xml.namespace.QName;

public class RecentDownload_Deser extends BeanDeserializer {
	public RecentDownload_Deser(Class _javaType, QName _xmlType,
			TypeDesc _typeDesc) {
		super(_javaType, _xmlType, _typeDesc);
	}

	public void createValue() {
		value = new RecentDownload();
	}

	private static final QName ASSET_QNAME = com.ibm.ws.webservices.engine.utils.QNameTable
			.createQName("", "asset");
	private static final QName TIMESTAMP_QNAME = com.ibm.ws.webservices.engine.utils.QNameTable
			.createQName("", "timestamp");

	// Deserializers can override tryElementSetFromString, tryElementSetFromObject,
	// or tryElementSetFromList...
	protected boolean tryElementSetFromString(QName qName, String strValue) {
		// == compares references, so this match depends on the engine passing the very QName
		// instance that QNameTable.createQName returns here. For example, the text 1200 sets the
		// timestamp to 1200L.
		if (qName == TIMESTAMP_QNAME) {
			((RecentDownload) value).setTimestamp(SimpleDeserializer
					.parselong(strValue));
			return true;
		} else {
			return false;
		}
	}

	protected boolean tryAttributeSetFromString(QName qName, String strValue) {
		return false;
	}

	protected boolean tryElementSetFromObject(QName qName, Object objValue) {
		// A null object counts as handled but sets nothing, so asset keeps the bean's default
		// value.
		if (objValue == null) {
			return true;
		}
		if (qName == ASSET_QNAME) {
			((RecentDownload) value).setAsset((AssetInformation) objValue);
			return true;
		} else {
			return false;
		}
	}

	protected boolean tryElementSetFromList(QName qName, List listValue) {
		return false;
	}
}
