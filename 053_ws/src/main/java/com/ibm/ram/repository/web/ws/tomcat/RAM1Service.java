package com.ibm.ram.repository.web.ws.tomcat;

/**
 * The SOAP service RAM1 as a client sees it: the address of its port and the port itself.
 */
public interface RAM1Service extends javax.xml.rpc.Service {

	public java.lang.String getRAM1Address();

	public RAM1 getRAM1() throws javax.xml.rpc.ServiceException;

	public RAM1 getRAM1(java.net.URL portAddress) throws javax.xml.rpc.ServiceException;
}
