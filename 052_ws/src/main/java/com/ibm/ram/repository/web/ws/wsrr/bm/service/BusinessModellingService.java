package com.ibm.ram.repository.web.ws.wsrr.bm.service;

import com.ibm.ram.repository.web.ws.wsrr.bm.porttype.BusinessModelling;

import java.net.URL;

import javax.xml.rpc.Service;
import javax.xml.rpc.ServiceException;

public interface BusinessModellingService extends Service
{

    /**
     * Get the WSRR Business Modelling Web Service Port and return a service
     * stub.
     * 
     * @return BusinessModelling
     * @throws ServiceException
     */
    public BusinessModelling getWSRRBusinessModellingPort() throws ServiceException;

    /**
     * Returns the endpoint address used by the no-argument port getter.
     */
    public String getWSRRBusinessModellingPortAddress();

    /**
     * Builds a stub for the given address instead of the configured one.
     */
    public BusinessModelling getWSRRBusinessModellingPort( URL portAddress ) throws ServiceException;
}
