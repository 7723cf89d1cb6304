package com.ibm.ram.repository.web.ws.ccmdb.wsdl.MXAUTHCI;

/**
 * The configuration database's MXAUTHCI service: the address of its port and the port itself.
 */
public interface MXAUTHCI extends javax.xml.rpc.Service {
	String getMXAUTHCISOAP11PortAddress();

	MXAUTHCIPortType getMXAUTHCISOAP11Port() throws javax.xml.rpc.ServiceException;

	MXAUTHCIPortType getMXAUTHCISOAP11Port(java.net.URL portAddress) throws javax.xml.rpc.ServiceException;
}
