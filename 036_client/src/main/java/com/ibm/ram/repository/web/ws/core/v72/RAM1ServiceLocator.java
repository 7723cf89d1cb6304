package com.ibm.ram.repository.web.ws.core.v72;

import java.net.URL;

import javax.xml.rpc.ServiceException;

import org.apache.axis.client.Service;
import org.apache.axis.encoding.TypeMappingDelegate;

/**
 * Axis service factory of the v7.2 RAM1 service: it gives a SOAP (rpc/encoded) stub of the port
 * for an endpoint address. The data classes are mapped as beans, each in the namespace of its
 * package, as the server maps them.
 */
public class RAM1ServiceLocator extends Service {

	public RAM1ServiceLocator() {
		((TypeMappingDelegate) getTypeMappingRegistry().getDefaultTypeMapping()).setDoAutoTypes(true);
	}

	public RAM1 getRAM1(URL portAddress) throws ServiceException {
		return (RAM1) getPort(portAddress.toString(), RAM1.class);
	}
}
