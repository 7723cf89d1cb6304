// Stand-in for WebSphere's web-services engine (not served by any registry): one value of a call's reply.
package com.ibm.ws.webservices.engine.xmlsoap.ext;

import javax.xml.namespace.QName;

public class ParamValue {
	private final QName qName;
	private final Object value;

	public ParamValue(QName qName, Object value) {
		this.qName = qName;
		this.value = value;
	}

	public QName getQName() {
		return qName;
	}

	public Object getValue() {
		return value;
	}
}
