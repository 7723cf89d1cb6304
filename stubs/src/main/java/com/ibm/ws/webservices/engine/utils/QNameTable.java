// Stand-in for WebSphere's web-services engine (not served by any registry): the table of shared QNames. Each
// (namespace, local part) pair gives one QName object, so that generated code may compare QNames with ==.
package com.ibm.ws.webservices.engine.utils;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import javax.xml.namespace.QName;

public class QNameTable {
	private static final ConcurrentMap<QName, QName> table = new ConcurrentHashMap<QName, QName>();

	public static QName createQName(String namespaceURI, String localPart) {
		QName qName = new QName(namespaceURI == null ? "" : namespaceURI, localPart);
		QName shared = table.putIfAbsent(qName, qName);
		return shared == null ? qName : shared;
	}
}
