// Stand-in for WebSphere's web-services engine (not served by any registry): the generated description of a
// service's types and operations.
package com.ibm.ws.webservices.multiprotocol;

import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

public interface ServiceInformation {
	Map getTypeMappings();

	Class getJavaType(QName xmlType);

	Map getOperationDescriptions(String portName);

	List getOperationDescriptions(String portName, String operationName);
}
