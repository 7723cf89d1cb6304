package com.ibm.ram.repository.web.ws.ccmdb.wsdl.MXCLASSIFICATION;

/**
 * The configuration database's MXCLASSIFICATION service: the address of its port and the port itself.
 */
public interface MXCLASSIFICATION extends javax.xml.rpc.Service {
	String getMXCLASSIFICATIONSOAP11PortAddress();

	MXCLASSIFICATIONPortType getMXCLASSIFICATIONSOAP11Port() throws javax.xml.rpc.ServiceException;

	MXCLASSIFICATIONPortType getMXCLASSIFICATIONSOAP11Port(java.net.URL portAddress) throws javax.xml.rpc.ServiceException;
}
