// Stand-in for WebSphere's web-services engine (not served by any registry): a declared fault of an operation,
// Axis 1.4's FaultDesc (the exception class that the fault's detail element becomes).
package com.ibm.ws.webservices.engine.description;

import javax.xml.namespace.QName;

public class FaultDesc extends org.apache.axis.description.FaultDesc {
	public FaultDesc(QName qName, QName messageQName, String className, QName elementQName, QName xmlType) {
		super(elementQName, className, xmlType, true);
		setName(messageQName == null ? qName.getLocalPart() : messageQName.getLocalPart());
	}
}
