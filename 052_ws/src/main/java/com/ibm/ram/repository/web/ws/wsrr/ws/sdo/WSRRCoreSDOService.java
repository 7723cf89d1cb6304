package com.ibm.ram.repository.web.ws.wsrr.ws.sdo;

import java.net.URL;

import javax.xml.rpc.Service;
import javax.xml.rpc.ServiceException;

/**
 * JAX-RPC service for the registry's core port; one getter uses the configured address, the other
 * a caller-supplied URL.
 */
public interface WSRRCoreSDOService extends Service {
    public String getWSRRCoreSDOPortAddress();

    public WSRRCoreSDOPortType getWSRRCoreSDOPort() throws ServiceException;

    public WSRRCoreSDOPortType getWSRRCoreSDOPort(URL portAddress) throws ServiceException;
}
