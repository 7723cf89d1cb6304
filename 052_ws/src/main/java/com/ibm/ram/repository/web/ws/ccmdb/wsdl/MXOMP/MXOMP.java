package com.ibm.ram.repository.web.ws.ccmdb.wsdl.MXOMP;

/**
 * The configuration database's MXOMP service: the address of its port and the port itself.
 */
public interface MXOMP extends javax.xml.rpc.Service {
	String getMXOMPSOAP11PortAddress();

	MXOMPPortType getMXOMPSOAP11Port() throws javax.xml.rpc.ServiceException;

	MXOMPPortType getMXOMPSOAP11Port(java.net.URL portAddress) throws javax.xml.rpc.ServiceException;
}
