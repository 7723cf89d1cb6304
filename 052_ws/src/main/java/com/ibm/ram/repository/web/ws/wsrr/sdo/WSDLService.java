package com.ibm.ram.repository.web.ws.wsrr.sdo;

/**
 * A service of a WSDL document, with its ports.
 */
public class WSDLService extends LogicalObject {
    private WSDLPort[] ports;

    /**
     * Default constructor
     */
    public WSDLService() {
        super();
    }

    /**
     * Gets the value of ports.
     * @return ports
     */
    public WSDLPort[] getPorts() {
        return ports;
    }

    /**
     * Sets the ports property for this object.
     * @param _ports The new ports
     */
    public void setPorts(WSDLPort[] _ports) {
        this.ports = _ports;
    }

    /**
     * Gets one entry of ports.
     * @param i the index of the entry
     * @return the entry at index i
     */
    public WSDLPort getPorts(int i) {
        return ports[i];
    }

    /**
     * Sets one entry of ports (the engine fills an indexed property this way).
     * @param i the index of the entry
     * @param _value the entry
     */
    public void setPorts(int i, WSDLPort _value) {
        this.ports[i] = _value;
    }

}
