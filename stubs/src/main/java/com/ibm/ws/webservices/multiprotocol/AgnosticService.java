// Stand-in for WebSphere's web-services engine (not served by any registry): the base of generated service
// locators, an Axis 1.4 client service that makes a port's generated stub for an address.
package com.ibm.ws.webservices.multiprotocol;

import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.rpc.Call;
import javax.xml.rpc.ServiceException;

public abstract class AgnosticService extends org.apache.axis.client.Service {
	protected ServiceContext context;
	private final QName serviceName;

	public AgnosticService(QName serviceName) {
		this.serviceName = serviceName;
		this.context = new ServiceContext();
	}

	public AgnosticService(ServiceContext context) {
		this.serviceName = null;
		this.context = context;
	}

	public QName getServiceName() {
		return serviceName;
	}

	/** A new stub of the class named, for the port's address (its constructor takes the address and a service). */
	protected java.rmi.Remote getStub(String portName, String portNamespace, Class portType, String stubClassName,
			String address) throws ServiceException {
		try {
			Class stubClass = Class.forName(stubClassName, true, portType.getClassLoader());
			return (java.rmi.Remote) stubClass.getConstructor(URL.class, javax.xml.rpc.Service.class)
					.newInstance(new URL(address), null);
		} catch (Exception e) {
			throw new ServiceException(e);
		}
	}

	public Call createCall(QName portName, String operationName, String inputName) throws ServiceException {
		return createCall(portName, operationName);
	}
}
