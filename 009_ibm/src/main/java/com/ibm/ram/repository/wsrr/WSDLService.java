package com.ibm.ram.repository.wsrr;

/**
 * A WSDL service of the service registry and its ports.
 */
public class WSDLService extends LogicalObject {

	private WSDLPort[] ports;

	public WSDLPort[] getPorts() {
		return ports;
	}

	public void setPorts(WSDLPort[] ports) {
		this.ports = ports;
	}

	public WSDLPort getPorts(int i) {
		return ports[i];
	}
}
